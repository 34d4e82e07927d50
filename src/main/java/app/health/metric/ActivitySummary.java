package app.health.metric;

import app.health.device.sdk.metric.RecordInfo;

/**
 * CounterParser 解出的运动计数, 即 RecordListener 收到的 RecordInfo.
 */
public class ActivitySummary extends RecordInfo {
    /**
     * 构造方法
     *
     * @param steps    步数
     * @param distance 距离
     * @param calories 热量
     */
    public ActivitySummary(int steps, int distance, int calories) {
        super(steps, distance, calories);
    }
}
