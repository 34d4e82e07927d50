package app.device.bluetooth.gatt.request;

/**
 * Request data DeviceCommandSender keeps in MeasureStore for the connection to apply later. Its
 * callbacks come with the reply decoding.
 */
public interface MeasureInfo {
}
