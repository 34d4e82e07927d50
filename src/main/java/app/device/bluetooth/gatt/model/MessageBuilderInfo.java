package app.device.bluetooth.gatt.model;

/**
 * Request data DeviceCommandSender hands to a BatchSender. No member of it is read in the tree.
 */
public class MessageBuilderInfo {
}
