package app.health.metric;

/**
 * 时间段闹钟: 开始, 结束 (秒级时间戳) 与间隔, 各以 4 字节写出.
 */
public class AlarmInfo {
    private long startTime;
    private long endTime;
    private long interval;

    /**
     * 构造方法
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param interval  间隔
     */
    public AlarmInfo(long startTime, long endTime, long interval) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.interval = interval;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getInterval() {
        return interval;
    }
}
