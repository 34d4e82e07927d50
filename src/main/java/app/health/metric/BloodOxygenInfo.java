/*
 * Holds one batch of blood-oxygen readings: a start timestamp, a DayOffset value, the list of
 * integer readings and the spacing between them. It only stores what callers pass in. Nothing
 * checks that the list is non-null, that the interval is positive or that the start time fits the
 * offset, so reading code must handle those cases itself.
 */
package app.health.metric;

import app.model.type.DayOffset;
import java.util.List;

public class BloodOxygenInfo {
    private long startTime;
    private DayOffset type;
    /**
     * The list reference is stored as given, so later changes by whoever built the list show
     * through getOxygenList.
     */
    private List<Integer> oxygenList;
    private int timeInterval;

    /**
     * 构造方法
     */
    public BloodOxygenInfo() {
    }

    /**
     * 构造方法
     *
     * @param startTime    开始时间戳
     * @param type         日期偏移类型
     * @param oxygenList   血氧数据列表
     * @param timeInterval 时间间隔
     */
    public BloodOxygenInfo(long startTime, DayOffset type, List<Integer> oxygenList, int timeInterval) {
        this.startTime = startTime;
        this.type = type;
        this.oxygenList = oxygenList;
        this.timeInterval = timeInterval;
    }

    /**
     * 获取血氧数据列表
     *
     * @return 血氧数据
     */
    public List<Integer> getOxygenList() {
        return oxygenList;
    }

    /**
     * 获取起始时间戳
     *
     * @return 起始时间戳
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 获取时间间隔
     *
     * @return 时间间隔
     */
    public int getTimeInterval() {
        return timeInterval;
    }

    /**
     * 获取日期偏移类型
     *
     * @return 日期偏移类型
     */
    public DayOffset getType() {
        return type;
    }

    /**
     * 设置血氧数据
     */
    public void setOxygenList(List<Integer> oxygenList) {
        this.oxygenList = oxygenList;
    }

    /**
     * 设置起始时间戳
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置时间间隔
     */
    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * 设置日期偏移量
     */
    public void setType(DayOffset type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Labels the list as "list" rather than by its field name.
        return "CRPBloodOxygenInfo{" +
                "startTime=" + startTime +
                ", type=" + type +
                ", list=" + oxygenList +
                ", timeInterval=" + timeInterval +
                '}';
    }
}
