package app.bluetooth.link.model;

/**
 * The link a BluetoothConnection hands out through getLink(). Nothing reads a member of it yet.
 */
public class ConnectionLink {
}
