/*
 * Declares a device contract: Bluetooth handle, MAC, name, connection state, disconnect, and a
 * DeviceInfo returned by getGatt.
 */
package cn.brimetec.chat.app.main.wearable.ble.device;

import android.bluetooth.BluetoothDevice;

import app.health.ble.model.DeviceInfo;

public interface BleDevice {
    BluetoothDevice getBluetoothDevice();
    String getMac();
    void disconnect();
    String getName();
    boolean isConnected();
    DeviceInfo getGatt();
}
