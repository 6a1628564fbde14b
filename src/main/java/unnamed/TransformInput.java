package unnamed;

/**
 * What a ValueTransformer is given besides the value.
 */
public interface TransformInput {
}
