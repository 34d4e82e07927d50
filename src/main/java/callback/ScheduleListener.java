/*
 * Delivers a result flag together with an id list, and an id list on its own.
 */
package callback;

import java.util.List;

public interface ScheduleListener {
    void onResult(boolean result,List<Integer> bytes);
    void onIdList(List<Integer> bytes);
}
