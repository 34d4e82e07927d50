package app.device.bluetooth.gatt.callback;

/**
 * Listener DeviceCommandSender hands to the dispatcher. Its callbacks come with the reply
 * decoding.
 */
public interface StepListener {
}
