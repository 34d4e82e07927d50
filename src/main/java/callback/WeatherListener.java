/*
 * Reports a success flag, a count, lists of weather items, an index and blood oxygen info.
 */
package callback;

import app.health.metric.BloodOxygenInfo;
import app.health.device.sdk.metric.WeatherItem;

import java.util.List;

public interface WeatherListener {
    void onResult(boolean isSuccess);
    void onCount(int status);
    void onItems(List<WeatherItem> byteList);
    void onIndex(int index);
    void onInfo(BloodOxygenInfo bloodOxygenInfo);
}
