/*
 * Delivers lists of sensor types, lists of integer ids, watch info together with its watch types,
 * and a success flag.
 */
package callback;

import app.health.metric.WatchInfo;
import app.health.device.sdk.type.SensorType;
import app.model.type.WatchType;

import java.util.List;

public interface HeartRateListener {
    void onTypes(List<SensorType> sensorTypes);

    void onIds(List<Integer> byteList);

    void onInfo(WatchInfo watchInfo, List<WatchType> watchTypes);

    void onResult(boolean isSuccess);
}
