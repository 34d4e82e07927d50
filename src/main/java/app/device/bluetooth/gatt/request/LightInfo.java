package app.device.bluetooth.gatt.request;

/**
 * Reply receiver DeviceCommandSender hands to the dispatcher before it queues a query. Its
 * callbacks come with the reply decoding.
 */
public interface LightInfo {
}
