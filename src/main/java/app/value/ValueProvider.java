package app.value;

/**
 * Supplies one value of type T on request.
 */
public interface ValueProvider<T> {

    /**
     * Returns the value.
     */
    T getValue();
}
