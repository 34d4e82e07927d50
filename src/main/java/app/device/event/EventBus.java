package app.device.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process bus: every registered subscriber gets each posted PacketEvent, on the posting
 * thread.
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * A subscriber registered twice still gets each event once.
     */
    public void register(Subscriber subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(PacketEvent event) {
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }

    public interface Subscriber {
        void onEvent(PacketEvent event);
    }
}
