package app.event;

/**
 * Transformer from T to U
 */
public interface Transformer<T, U> {
    /**
     * The only abstract method, so a lambda can implement it.
     */
    U apply(T input);
}
