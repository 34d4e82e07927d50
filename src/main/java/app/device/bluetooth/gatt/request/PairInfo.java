package app.device.bluetooth.gatt.request;

/**
 * Request data DeviceCommandSender keeps in PairStore for the connection to apply later. Its
 * callbacks come with the reply decoding.
 */
public interface PairInfo {
}
