package app.config;

/**
 * The configuration a BluetoothConnection hands out through getConfig(). Nothing reads a member
 * of it yet.
 */
public class DeviceConfig {
}
