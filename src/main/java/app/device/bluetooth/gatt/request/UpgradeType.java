package app.device.bluetooth.gatt.request;

/**
 * Kind of firmware handed to the upgrader by DeviceCommandSender.startUpgrade: FIRMWARE is
 * downloaded as UpgradeManager describes it (firmware.upgrade), FILE is a file on the phone
 * (firmware.file).
 */
public enum UpgradeType {
    FIRMWARE,
    FILE
}
