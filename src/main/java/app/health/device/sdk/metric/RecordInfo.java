/*
 * Steps, distance and calories are fixed in the constructor and have no setters; only floors can
 * change later, and it reads 0 until set.
 */
package app.health.device.sdk.metric;

/**
 * 运动计数: 步数, 距离, 热量, 以及手环报了时的楼层数 (RecordListener 收到它; 解码见
 * device.codec.CounterParser).
 */
public class RecordInfo {
    private int steps;
    private int distance;
    private int calories;
    private int floors;

    public RecordInfo(int steps, int distance, int calories) {
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
    }

    public int getSteps() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    /**
     * A 0 here does not tell an unset floor count from a reported zero.
     */
    public int getFloors() {
        return floors;
    }

    public void setFloors(int floors) {
        this.floors = floors;
    }
}
