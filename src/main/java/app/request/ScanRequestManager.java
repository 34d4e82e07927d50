/*
 * Runs one search at a time. scan records the target and the listener, starts either an LE scan or
 * a classic discovery, and arms a 10-second timeout. Every exit path ends in end: a match, the
 * timeout, an LE scan failure, discovery finishing, failing to start, or a new scan. end tears
 * down whichever search is running and reports to the listener once. The listener is read and
 * cleared under the object's lock, so a second end reports nothing.
 */
package app.request;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.AppContext;
import callback.NotificationListener;

/**
 * Looks for one device by name and/or address, with an LE scan or a classic discovery. The
 * listener hears onStart, then onResult(true) for the first match or onResult(false) when the
 * search ends without one, then onStop.
 */
public class ScanRequestManager {
    private static final long SEARCH_PERIOD_MS = 10_000L;

    /**
     * Runs on the main looper, so the timeout fires on the main thread whichever thread called
     * scan.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String name;
    private String address;
    private NotificationListener listener;
    private BluetoothLeScanner leScanner;
    /**
     * Set only while the receiver is registered, so end unregisters it exactly once.
     */
    private boolean discovering;

    /**
     * Held in a field so that end can cancel this same instance with removeCallbacks.
     */
    private final Runnable timeout = () -> end(false);

    private final ScanCallback leCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            check(result.getDevice(), result.getScanRecord() != null
                    ? result.getScanRecord().getDeviceName() : null);
        }

        @Override
        public void onScanFailed(int errorCode) {
            end(false);
        }
    };

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                check(device, intent.getStringExtra(BluetoothDevice.EXTRA_NAME));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                end(false);
            }
        }
    };

    /**
     * A search still running is ended (reporting no match) before the new one starts.
     */
    @SuppressLint("MissingPermission")
    public synchronized void scan(String name, String address, boolean leScan, NotificationListener listener) {
        // Clears any earlier search first, so an earlier listener hears onResult(false) and onStop
        // before the fields are overwritten.
        end(false);
        this.name = name;
        this.address = address;
        // Set before the search starts, because results can arrive as soon as startScan or
        // startDiscovery runs.
        this.listener = listener;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean started = false;
        if (adapter != null && adapter.isEnabled()) {
            if (leScan) {
                leScanner = adapter.getBluetoothLeScanner();
                if (leScanner != null) {
                    leScanner.startScan(leCallback);
                    started = true;
                }
            } else if (AppContext.get() != null) {
                IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                // The receiver is registered before discovery starts, and discovering is set even
                // when startDiscovery then returns false, so end still unregisters it.
                AppContext.get().registerReceiver(discoveryReceiver, filter);
                discovering = true;
                started = adapter.startDiscovery();
            }
        }
        // onStart is sent even when nothing started. The listener then hears onStart,
        // onResult(false) and onStop in that order.
        if (listener != null) {
            listener.onStart();
        }
        if (started) {
            handler.postDelayed(timeout, SEARCH_PERIOD_MS);
        } else {
            end(false);
        }
    }

    @SuppressLint("MissingPermission")
    private void check(BluetoothDevice device, String advertisedName) {
        if (device == null) {
            return;
        }
        // The advertised name wins. The name the system has cached for the device is only a
        // fallback.
        String deviceName = !TextUtils.isEmpty(advertisedName) ? advertisedName : device.getName();
        // An empty name or address matches any device. With both empty, the first device seen ends
        // the search with true.
        boolean nameOk = TextUtils.isEmpty(name) || name.equals(deviceName);
        // The address comparison ignores case, so "aa:bb:…" matches "AA:BB:…".
        boolean addressOk = TextUtils.isEmpty(address) || address.equalsIgnoreCase(device.getAddress());
        if (nameOk && addressOk) {
            end(true);
        }
    }

    @SuppressLint("MissingPermission")
    private synchronized void end(boolean found) {
        // Cancels the pending timeout, so a search that ended early cannot end a later search.
        handler.removeCallbacks(timeout);
        if (leScanner != null) {
            leScanner.stopScan(leCallback);
            leScanner = null;
        }
        if (discovering) {
            discovering = false;
            AppContext.get().unregisterReceiver(discoveryReceiver);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
        }
        // The listener is cleared before it is called, so callbacks that arrive while stopping
        // find no listener and report nothing.
        NotificationListener l = listener;
        listener = null;
        if (l != null) {
            l.onResult(found);
            l.onStop();
        }
    }
}
