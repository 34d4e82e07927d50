package device.listener;

import app.core.feature.device.model.DeviceInfo;

import java.util.List;

/**
 * Receives discovered devices either as one list or one at a time.
 */
public interface DeviceListener {

    /**
     * Delivers a whole batch at once; onDeviceFound delivers single results.
     */
    void onDevicesFound(List<DeviceInfo> deviceOnBondedList);

    void onDeviceFound(DeviceInfo deviceInfo);

}
