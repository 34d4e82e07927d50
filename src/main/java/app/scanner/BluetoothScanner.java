package app.scanner;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.os.Handler;
import android.os.Looper;

import bluetooth.scan.ScanResult;
import device.listener.DeviceListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One LE scan at a time. Each sighting goes to onDeviceFound as it comes; when the timeout ends
 * the scan, onDevicesFound gets the last sighting of every address seen. stopScan ends a scan
 * without reporting anything.
 */
public class BluetoothScanner {
    private final BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, ScanResult> found = new LinkedHashMap<>();
    private BluetoothLeScanner leScanner;
    private DeviceListener listener;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            report(result);
        }

        @Override
        public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
            for (android.bluetooth.le.ScanResult result : results) {
                report(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            finish();
        }
    };

    private final Runnable timeout = this::finish;

    public BluetoothScanner(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Starts a scan that ends after timeout ms; a scan already running is stopped first.
     *
     * @return false when Bluetooth is missing or off, so nothing was started
     */
    @SuppressLint("MissingPermission")
    public synchronized boolean submitRequest(DeviceListener request, long timeout) {
        stopScan();
        if (request == null || adapter == null || !adapter.isEnabled()) {
            return false;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return false;
        }
        found.clear();
        listener = request;
        leScanner = scanner;
        scanner.startScan(scanCallback);
        handler.postDelayed(this.timeout, timeout);
        return true;
    }

    @SuppressLint("MissingPermission")
    public synchronized void stopScan() {
        handler.removeCallbacks(timeout);
        if (leScanner != null) {
            leScanner.stopScan(scanCallback);
        }
        leScanner = null;
        listener = null;
    }

    private synchronized void report(android.bluetooth.le.ScanResult result) {
        if (listener == null || result == null || result.getDevice() == null) {
            return;
        }
        ScanResult device = ScanResult.fromPlugin(result);
        found.put(result.getDevice().getAddress(), device);
        listener.onDeviceFound(device);
    }

    private void finish() {
        DeviceListener request;
        List<ScanResult> devices;
        synchronized (this) {
            request = listener;
            devices = new ArrayList<>(found.values());
            stopScan();
        }
        if (request != null) {
            request.onDevicesFound(devices);
        }
    }
}
