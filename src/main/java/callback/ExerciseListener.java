/*
 * A single callback carrying calories category info.
 */
package callback;

import app.health.metric.CaloriesCategoryInfo;

public interface ExerciseListener {
    void onInfo(CaloriesCategoryInfo info);
}
