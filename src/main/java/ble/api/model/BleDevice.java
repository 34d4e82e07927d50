package ble.api.model;

import android.bluetooth.BluetoothDevice;

/**
 * BleClient.getDevice always returns an implementation, though every getter may return null.
 */
public interface BleDevice {
    DeviceInfo getInfo();

    BluetoothDevice getBluetoothDevice();

    String getAddress();

    void disconnect();

    String getName();

    boolean isConnected();
}
