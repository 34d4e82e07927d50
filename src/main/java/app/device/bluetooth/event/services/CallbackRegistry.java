package app.device.bluetooth.event.services;

/**
 * Holds the ServiceCallback GattManager tells about a ready event service. Nothing in the tree
 * registers one yet, so it answers null.
 */
public final class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();

    private ServiceCallback callback;

    private CallbackRegistry() {
    }

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public ServiceCallback getCallback() {
        return callback;
    }
}
