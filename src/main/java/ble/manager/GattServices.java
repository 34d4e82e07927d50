package ble.manager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import ble.gatt.GattConstants;

import java.util.List;
import java.util.UUID;

/**
 * The band's characteristics found in one service discovery: the one commands are written to,
 * the one replies are notified on, and the file service.
 */
public class GattServices {
    private final List<BluetoothGattService> services;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private boolean ready;

    public GattServices(List<BluetoothGattService> services) {
        this.services = services;
    }

    /**
     * Ready once both a write characteristic (ff02, or the 6e40 TX form) and a notify
     * characteristic (ff03, or 6e40 RX) are found.
     */
    public boolean initialize() {
        writeCharacteristic = find(GattConstants.writeCharUuid, GattConstants.nordicTxUuid);
        notifyCharacteristic = find(GattConstants.notifyCharUuid, GattConstants.nordicRxUuid);
        ready = writeCharacteristic != null && notifyCharacteristic != null;
        return ready;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The service holding the file characteristic, or null when the band has none.
     */
    public BluetoothGattService getFileService() {
        for (BluetoothGattService service : services) {
            if (service.getCharacteristic(GattConstants.customCharUuid) != null) {
                return service;
            }
        }
        return null;
    }

    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return writeCharacteristic;
    }

    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        return notifyCharacteristic;
    }

    private BluetoothGattCharacteristic find(UUID uuid, UUID alternative) {
        for (BluetoothGattService service : services) {
            BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
            if (c == null) {
                c = service.getCharacteristic(alternative);
            }
            if (c != null) {
                return c;
            }
        }
        return null;
    }
}
