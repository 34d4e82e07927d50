package app.core.ack;

import java.util.function.IntConsumer;

/**
 * Waits for the band's acknowledgement of an upgrade header: what waits runs with the value the
 * band sent once acknowledge is called (by whoever reads the band's replies).
 */
public final class AckWaiter {
    private static final AckWaiter INSTANCE = new AckWaiter();

    private IntConsumer waiting;

    private AckWaiter() {
    }

    public static AckWaiter getInstance() {
        return INSTANCE;
    }

    public synchronized void await(IntConsumer onAck) {
        waiting = onAck;
    }

    public synchronized void reset() {
        waiting = null;
    }

    /**
     * The band acknowledged with value; nothing happens when nothing waits.
     */
    public void acknowledge(int value) {
        IntConsumer onAck;
        synchronized (this) {
            onAck = waiting;
        }
        if (onAck != null) {
            onAck.accept(value);
        }
    }
}
