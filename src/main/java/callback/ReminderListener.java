/*
 * Callbacks for a start signal, lists of schedule items and single items, settings and profile
 * info, and int count, index and type status values, where onType pairs a
 * ScheduleItem.ScheduleType with its status.
 */
package callback;

import app.health.metric.ProfileInfo;
import app.health.metric.ScheduleItem;
import app.health.metric.SettingsInfo;

import java.util.List;

public interface ReminderListener {
    void onStart();

    void onItems(List<ScheduleItem> medicineList);

    void onSettings(SettingsInfo settingsInfo);
    void onCount(int status);
    void onType(ScheduleItem.ScheduleType type,int status);
    void onProfile(ProfileInfo profileInfo);

    void onIndex(int status);

    void onItem(ScheduleItem medicine);
}
