package app.device.bluetooth.gatt.callback;

/**
 * Record flag DeviceCommandSender.setRecordFlag keeps in StatsStore; nothing is sent for it.
 */
public class RecordFlag {
}
