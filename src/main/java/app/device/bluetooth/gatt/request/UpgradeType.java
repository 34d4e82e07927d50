package app.device.bluetooth.gatt.request;

/**
 * Kind of firmware handed to the upgrader by DeviceCommandSender.startUpgrade. Its kinds come with
 * the firmware upgrade work; nothing names one yet.
 */
public enum UpgradeType {
}
