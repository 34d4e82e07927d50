package app.adapter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Collections;
import java.util.Set;

/**
 * Null-safe view of the system Bluetooth adapter. A host without Bluetooth hands in null; every
 * call then answers as if Bluetooth were off.
 */
public class AdapterWrapper {
    private final BluetoothAdapter adapter;

    public AdapterWrapper(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Null for no adapter or an address the adapter refuses.
     */
    public BluetoothDevice getRemoteDevice(String address) {
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return adapter.getRemoteDevice(address);
    }

    @SuppressLint("MissingPermission")
    public Set<BluetoothDevice> getBondedDevices() {
        if (adapter == null) {
            return Collections.emptySet();
        }
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        return bonded != null ? bonded : Collections.<BluetoothDevice>emptySet();
    }

    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }
}
