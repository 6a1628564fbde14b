/*
 * Final subclass of ThemedResourceBase that adds no members of its own.
 */
package unnamed;

public final class DefaultThemedResource extends ThemedResourceBase {
}
