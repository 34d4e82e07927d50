package app.device.bluetooth.gatt.callback;

/**
 * Listener DeviceCommandSender keeps on the DeviceSession. Its callbacks come with the reply
 * decoding.
 */
public interface DeviceListener {
}
