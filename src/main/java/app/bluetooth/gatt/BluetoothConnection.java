/*
 * Describes one device connection: its name, address and BluetoothDevice, the GattProtocol and
 * ConnectionLink used over it, its DeviceConfig, a connected check and disconnect.
 */
package app.bluetooth.gatt;

import android.bluetooth.BluetoothDevice;

import app.bluetooth.link.model.ConnectionLink;
import app.config.DeviceConfig;

public interface BluetoothConnection {
    String getName();

    String getAddress();

    GattProtocol getProtocol();

    ConnectionLink getLink();

    void disconnect();

    boolean isConnected();

    DeviceConfig getConfig();

    BluetoothDevice getDevice();
}
