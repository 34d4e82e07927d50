package app.event;

/**
 * Factory for creating an {@link EventSender}
 */
public interface TransportFactory {

    /**
     * Creates an {@link EventSender} that uses the given {@link Encoding} and {@link Transformer}.
     */
    <T> EventSender<T> newTransportWithEncoding(
            String title, Class<T> type, Encoding encoding, Transformer<T, byte[]> transform);

    /**
     * Creates an {@link EventSender} with a custom {@link Transformer} and no {@link Encoding}.
     */
    @Deprecated
    <T> EventSender<T> newTransport(String title, Class<T> type, Transformer<T, byte[]> transform);

}
