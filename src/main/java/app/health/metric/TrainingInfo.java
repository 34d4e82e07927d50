/*
 * Holds one training session: an integer type, start and end timestamps, a valid time, steps,
 * distance, calories and a list of heart-rate readings. There is no constructor, so every number
 * starts at 0 and hrList at null, and callers fill the fields through setters. Nothing checks that
 * endTime follows startTime or that validTime fits between them.
 */
package app.health.metric;

import java.util.List;

/**
 * 训练信息
 */
public class TrainingInfo {
    private int type;
    private long startTime;
    private long endTime;
    /**
     * An int, while startTime and endTime are longs; it is not derived from them, so it holds
     * whatever the caller passes to the setter.
     */
    private int validTime;
    private int steps;
    private int distance;
    private int calories;
    /**
     * Null until setHrList runs, so readers cannot assume a list exists; once set, the caller's
     * list is kept by reference.
     */
    private List<Integer> hrList;

    public int getCalories() {
        return calories;
    }

    /**
     * @return distance
     */
    public int getDistance() {
        return distance;
    }

    /**
     * @return endTime
     */
    public long getEndTime() {
        return endTime;
    }

    public List<Integer> getHrList() {
        return hrList;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * @return steps
     */
    public int getSteps() {
        return steps;
    }

    /**
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * @return validTime
     */
    public int getValidTime() {
        return validTime;
    }

    /**
     * @param calories 锻炼热量
     */
    public void setCalories(int calories) {
        this.calories = calories;
    }

    /**
     * @param distance 距离
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * @param endTime 结束时间
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHrList(List<Integer> hrList) {
        this.hrList = hrList;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * @param step 步数
     */
    public void setSteps(int step) {
        this.steps = step;
    }

    /**
     * @param type 锻炼类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @param validTime 有效时间
     */
    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

    @Override
    public String toString() {
        return "CRPTrainingInfo{" +
                "type=" + type +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", validTime=" + validTime +
                ", steps=" + steps +
                ", distance=" + distance +
                ", calories=" + calories +
                ", hrList=" + hrList +
                '}';
    }
}
