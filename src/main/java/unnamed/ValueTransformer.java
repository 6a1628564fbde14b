/*
 * Maps a TransformInput and a wrapped value to another wrapped value.
 */
package unnamed;

public interface ValueTransformer {
    ValueWrapper<?> transform(TransformInput transformInput, ValueWrapper<?> valueWrapper);
}
