/*
 * Reports steps with calories both as changes and as summaries, a clear status, and HRV info,
 * either alone or with an error code and position.
 */
package callback;

import app.health.metric.HrvInfo;

public interface StepCountListener {
    void onStepsChanged(int step, int calorie);
    void onStepsSummary(int step, int calorie);
    void onStepsCleared(int status);
    void onHrvInfo(HrvInfo info);
    void onHrvResult(int errorCode, int position, HrvInfo info);
}
