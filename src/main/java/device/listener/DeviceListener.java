/*
 * Receives scan results, either as a whole list in one call or as one result per call.
 */
package device.listener;

import bluetooth.scan.ScanResult;

import java.util.List;

public interface DeviceListener {

    void onDevicesFound(List<ScanResult> deviceOnBondedList);

    void onDeviceFound(ScanResult deviceInfo);

}
