package app.device.bluetooth.gatt.request;

/**
 * Reply receiver DeviceCommandSender.querySpeed hands to the TaskQueue. Its
 * callbacks come with the reply decoding.
 */
public interface SpeedInfo {
}
