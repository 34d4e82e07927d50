/*
 * Plain holder filled one field at a time through its setters; no setter checks its value, so a
 * field never set reads back as 0.
 */
package app.health.device.sdk.metric;

/**
 * 一段心率记录: 起止时间 (毫秒), 平均, 最低与静息心率, 以及手环另报的最高与最低值
 * (HealthDataListener.onHeartRateList 收到它们; 解码见 device.codec.HeartRateParser).
 */
public class HeartRateItem {
    /**
     * Start and end are kept as given; nothing here keeps endTime at or after startTime.
     */
    private long startTime;
    private long endTime;
    private int averageHeartRate;
    private int minimalHeartRate;
    /**
     * maximalHr and minimalHr are stored apart from averageHeartRate and minimalHeartRate and are
     * never derived from or checked against them, so the two minimums can differ. For example,
     * minimalHeartRate 58 and minimalHr 52 can sit side by side.
     */
    private int maximalHr;
    private int minimalHr;
    private int restingHeartRate;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getAverageHeartRate() {
        return averageHeartRate;
    }

    public void setAverageHeartRate(int averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public int getMinimalHeartRate() {
        return minimalHeartRate;
    }

    public void setMinimalHeartRate(int minimalHeartRate) {
        this.minimalHeartRate = minimalHeartRate;
    }

    public int getMaximalHr() {
        return maximalHr;
    }

    public void setMaximalHr(int maximalHr) {
        this.maximalHr = maximalHr;
    }

    public int getMinimalHr() {
        return minimalHr;
    }

    public void setMinimalHr(int minimalHr) {
        this.minimalHr = minimalHr;
    }

    public int getRestingHeartRate() {
        return restingHeartRate;
    }

    public void setRestingHeartRate(int restingHeartRate) {
        this.restingHeartRate = restingHeartRate;
    }
}
