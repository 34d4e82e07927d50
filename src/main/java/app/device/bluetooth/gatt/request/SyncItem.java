package app.device.bluetooth.gatt.request;

/**
 * Kept on the DeviceSession by DeviceCommandSender.requestMtu while the MTU request runs. Its
 * callbacks come with the reply decoding.
 */
public interface SyncItem {
}
