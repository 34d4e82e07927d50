/*
 * Delivers a count with a list of device items, a device status, and a success flag paired with an
 * int bind status.
 */
package callback;

import app.health.device.sdk.metric.DeviceItem;
import app.health.device.sdk.metric.DeviceStatus;

import java.util.List;

public interface GoalListener {
    void onItems(int count,List<DeviceItem> deviceItems);
    void onStatus(DeviceStatus status);
    void onResult(boolean success, int bindStatus);
}
