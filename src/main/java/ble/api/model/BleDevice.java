/*
 * Common view of a Bluetooth LE device: its scan info, platform device object, address and name,
 * plus connection state and disconnect.
 */
package ble.api.model;

import android.bluetooth.BluetoothDevice;

import bluetooth.scan.ScanResult;

public interface BleDevice {
    ScanResult getInfo();

    BluetoothDevice getBluetoothDevice();

    String getAddress();

    void disconnect();

    String getName();

    boolean isConnected();
}
