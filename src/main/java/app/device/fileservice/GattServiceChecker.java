/*
 * Checks a discovered service list by asking each service for GattConstants.customCharUuid and
 * stopping at the first service that has it.
 */
package app.device.fileservice;

import android.bluetooth.BluetoothGattService;

import ble.gatt.GattConstants;

import java.util.List;

/**
 * Valid when a discovered service holds the file characteristic (a6ed0403).
 */
public class GattServiceChecker {
    private final List<BluetoothGattService> services;

    public GattServiceChecker(List<BluetoothGattService> services) {
        this.services = services;
    }

    /**
     * An empty list gives false; a null list throws when the loop starts.
     */
    public boolean isValid() {
        for (BluetoothGattService service : services) {
            if (service.getCharacteristic(GattConstants.customCharUuid) != null) {
                return true;
            }
        }
        return false;
    }
}
