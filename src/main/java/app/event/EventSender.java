package app.event;

/**
 * Sender of {@link Event}s.
 */
public interface EventSender<T> {

    /**
     * Sends an event and reports failures to the given listener.
     */
    void send(Event<T> event, FailureListener failureListener);

    /**
     * Sends an event without a failure listener.
     */
    void sendFireAndForget(Event<T> event);
}
