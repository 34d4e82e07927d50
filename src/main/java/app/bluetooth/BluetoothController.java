package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.adapter.AdapterWrapper;
import app.bluetooth.gatt.BluetoothConnection;
import callback.NotificationListener;
import device.listener.DeviceListener;
import app.connection.DeviceConnection;
import app.request.ScanRequestManager;
import app.scanner.BluetoothScanner;
import app.util.AppContext;

import java.util.Set;

/**
 * Bluetooth controller<br/>
 *
 * Only one instance of controller is created.
 */

public class BluetoothController {
    // single instance
    private static volatile BluetoothController instance;
    // bluetooth manager
    private BluetoothManager bluetoothManager;
    // adapter
    private AdapterWrapper adapterWrapper;
    // scanner
    private BluetoothScanner scanner;
    // scan requests
    private ScanRequestManager scanRequests;

    /**
     * Initialize a new instance
     *
     * @param context application context
     */
    private BluetoothController(Context context) {
        // AppContext is set before anything else, because getDeviceConnection reads it back when
        // building connections.
        AppContext.init(context);

        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        // The wrapper and the scanner share this one adapter instance.
        BluetoothAdapter adapter = bluetoothManager.getAdapter();

        adapterWrapper = new AdapterWrapper(adapter);
        scanner = new BluetoothScanner(adapter);
    }

    /**
     * Controller instance
     *
     * @param context context, its application context is used
     * @return bluetooth controller
     */
    public static BluetoothController getInstance(@NonNull Context context) {
        // Only the first call's context is used. Later calls return the existing instance without
        // looking at their argument, even if it is null.
        if (instance == null) {

            synchronized (BluetoothController.class) {

                if (instance == null) {
                    if (context == null) {
                        throw new IllegalArgumentException("the provided context must not be null!");
                    }

                    // The application context is kept so the singleton does not hold on to an
                    // activity.
                    instance = new BluetoothController(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Stop scan
     */
    public void stopScan() {
        // scan() goes through ScanRequestManager, but stopping talks to the scanner directly.
        scanner.stopScan();
    }

    /**
     * Scan for devices
     *
     * @param device device name
     * @param address device address
     * @param leScan scan mode flag
     * @param listener scan listener
     */
    public void scan(String device,
                            String address,
                            boolean leScan,
                            NotificationListener listener) {
        // Created on the first scan, so a controller that never scans never builds it.
        if (scanRequests == null) {
            scanRequests = new ScanRequestManager();
        }
        scanRequests.scan(device, address, leScan, listener);
    }

    /**
     * Device connection
     *
     * @param address bluetooth device mac address
     * @return connection or null if the address is empty or no device is found
     */
    public BluetoothConnection getDeviceConnection(String address) {
        // A null or empty address returns null before the adapter is asked.
        if (TextUtils.isEmpty(address)) {
            return null;
        }

        BluetoothDevice device = adapterWrapper.getRemoteDevice(address);

        if (device == null) {
            return null;
        }

        // Each call builds a new connection object, so repeated calls with one address do not
        // return the same instance.
        return new DeviceConnection(AppContext.get(), device, bluetoothManager);
    }

    /**
     * Fetch bonded devices from system
     *
     * @return offered bonded devices
     */
    public Set<BluetoothDevice> getBondedDevices() {
        return adapterWrapper.getBondedDevices();
    }

    /**
     * Bluetooth power state.
     *
     * @return true if the adapter is enabled, otherwise false
     */
    public boolean isBluetoothEnabled() {
        return adapterWrapper.isEnabled();
    }


    /**
     * Submit scan request
     *
     * @param request scan request
     * @param timeout scan timeout
     * @return result reported by the scanner
     */
    public boolean submitRequest(DeviceListener request, long timeout) {
        return scanner.submitRequest(request, timeout);
    }

}
