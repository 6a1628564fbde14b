package unnamed;

/**
 * Base of the resources that a theme can replace.
 */
public class ThemedResourceBase {
}
