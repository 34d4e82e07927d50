package app.device.bluetooth.gatt.callback;

/**
 * Reply receiver DeviceCommandSender hands to the dispatcher. Its callbacks come with the reply
 * decoding.
 */
public interface ScoreInfo {
}
