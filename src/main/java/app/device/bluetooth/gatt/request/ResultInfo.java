package app.device.bluetooth.gatt.request;

/**
 * Result callback of a multi-frame request from DeviceCommandSender. Its
 * callbacks come with the reply decoding.
 */
public interface ResultInfo {
}
