package bluetooth.callback;

import java.util.List;

import bluetooth.scan.ScanResult;

public interface ScanListener {

    /**
     * Receives several results in one call, unlike onScanResult below.
     */
    void onScanResults(List<ScanResult> results);

    /**
     * Callback when a BLE advertisement has been found.
     *
     * @param result A Bluetooth LE scan result.
     */
    void onScanResult( ScanResult result);
}
