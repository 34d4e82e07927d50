/*
 * Holds a batch of float temperature readings with a DayType value, a start timestamp and a
 * measurement interval. The constructor sets the type, start time and list but never the interval.
 * Each instance therefore starts with DEFAULT_INTERVAL until setMeasureInterval changes it.
 */
package app.health.metric;

import app.model.type.DayType;
import java.util.List;

public class TempInfo {
    /**
     * The value is 30, with no unit fixed by this class; getMeasureInterval returns it until
     * setMeasureInterval is called.
     */
    public static final int DEFAULT_INTERVAL = 30;
    private int measureInterval = DEFAULT_INTERVAL;
    private DayType type;
    private long startTime;
    /**
     * Boxed Floats, so an entry may be null; the list is stored by reference rather than copied.
     */
    private List<Float> tempList;

    /**
     * 构造方法
     *
     * @param type      时间类型
     * @param startTime 开始时间戳
     * @param tempList  温度列表
     */
    public TempInfo(DayType type, long startTime, List<Float> tempList) {
        this.type = type;
        this.startTime = startTime;
        this.tempList = tempList;
    }

    /**
     * 获取检测间隔
     *
     * @return 检测间隔
     */
    public int getMeasureInterval() {
        return measureInterval;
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
     * 获取温度列表
     *
     * @return 温度列表
     */
    public List<Float> getTempList() {
        return tempList;
    }

    /**
     * 获取时间类型
     *
     * @return 时间类型
     */
    public DayType getType() {
        return type;
    }

    /**
     * 设置检测间隔
     */
    public void setMeasureInterval(int measureInterval) {
        this.measureInterval = measureInterval;
    }

    /**
     * 设置起始时间戳
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置温度列表
     */
    public void setTempList(List<Float> tempList) {
        this.tempList = tempList;
    }

    /**
     * 设置时间类型
     */
    public void setType(DayType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // measureInterval is printed even when left at its default of 30.
        return "CRPTempInfo{" +
                "type=" + type +
                ", startTime=" + startTime +
                ", measureInterval=" + measureInterval +
                ", tempList=" + tempList +
                '}';
    }
}
