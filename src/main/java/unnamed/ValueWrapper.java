package unnamed;

/**
 * A value passed through a ValueTransformer.
 */
public class ValueWrapper<T> {
    public final T value;

    public ValueWrapper(T value) {
        this.value = value;
    }
}
