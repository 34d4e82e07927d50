package app.device.bluetooth.event.services;

import android.bluetooth.BluetoothGattService;

import ble.gatt.GattConstants;

import java.util.List;

/**
 * Valid when a discovered service holds a characteristic the band notifies events on (ff03 or
 * 6e40 RX). A null list is not valid.
 */
public class ServiceListChecker {
    private final List<BluetoothGattService> services;

    public ServiceListChecker(List<BluetoothGattService> services) {
        this.services = services;
    }

    public boolean isValid() {
        if (services == null) {
            return false;
        }
        for (BluetoothGattService service : services) {
            if (service.getCharacteristic(GattConstants.notifyCharUuid) != null
                    || service.getCharacteristic(GattConstants.nordicRxUuid) != null) {
                return true;
            }
        }
        return false;
    }
}
