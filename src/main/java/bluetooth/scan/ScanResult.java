/*
 * Wraps a scan result object supplied by a plugin and reads its fields by passing method names to
 * the inherited invokePlugin, getString and getInt helpers. The device and scan record getters
 * check the returned type and give null on a mismatch.
 */
package bluetooth.scan;

import android.bluetooth.BluetoothDevice;

import app.plugin.bridge.PluginWrapper;

public final class ScanResult extends PluginWrapper {
    private ScanResult(Object plugin) {
        super(plugin);
    }

    public static ScanResult fromPlugin(Object plugin) {
        // A null plugin gives null rather than a wrapper, so callers must check the result.
        return plugin == null ? null : new ScanResult(plugin);
    }

    public BluetoothDevice getBluetoothDevice() {
        Object device = invokePlugin("getDevice");
        return device instanceof BluetoothDevice ? (BluetoothDevice) device : null;
    }

    public String getAddress() {
        BluetoothDevice device = getBluetoothDevice();
        return device == null ? null : device.getAddress();
    }

    public String getName()     {
        return getString("getName");
    }
    public int getRssi(){
        return getInt("getRssi");
    }

    public byte[] getScanRecord(){
        Object value = invokePlugin("getScanRecord");
        return value instanceof byte[] ? (byte[]) value : null;
    }
}
