/*
 * Reports id lists, a status with a map of setting keys to boolean values, a record pair, an empty
 * signal, and a success flag with an id list.
 */
package callback;

import app.health.metric.RecordPair;
import app.health.device.sdk.type.SettingKey;

import java.util.List;
import java.util.Map;

public interface SettingsListener {
    void onIdList(List<Integer> ids);
    void onSettings(boolean status, Map<SettingKey,Boolean> settings);
    void onRecord(RecordPair pair);
    void onEmpty();
    void onIdResult(boolean isSuccess,List<Integer> idList);
}
