package android;

/**
 * Receives one value, e.g. a requested ad placement (null when there is none).
 */
public interface ResponseAction<T> {

    /**
     * The value may be null; implementations must handle it.
     */
    void call(T value);
}
