package app.device.bluetooth.gatt.request;

/**
 * Request data DeviceCommandSender keeps in SportStore for the connection to apply later. Its
 * callbacks come with the reply decoding.
 */
public interface SportInfo {
}
