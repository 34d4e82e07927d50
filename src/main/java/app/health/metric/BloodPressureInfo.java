/*
 * Holds one batch of blood-pressure readings: a start timestamp, a today-or-yesterday marker, a
 * list of diastolic/systolic pairs and the interval between them. The nested PressureValue pairs
 * the two pressures, and the nested PressureDayType limits the day marker to two constants. All
 * values are stored as passed, with no range or null checks.
 */
package app.health.metric;

import java.util.List;

public class BloodPressureInfo {
    private long startTime;
    private PressureDayType type;
    /**
     * Each element carries both readings; the list reference is kept as given, not copied.
     */
    private List<PressureValue> pressureList;
    private int timeInterval;

    /**
     * 构造方法
     */
    public BloodPressureInfo() {
    }

    /**
     * 构造方法
     *
     * @param startTime    起始时间戳
     * @param type         日期偏移类型
     * @param pressureList 血压数据列表
     * @param timeInterval 时间间隔
     */
    public BloodPressureInfo(long startTime, PressureDayType type, List<PressureValue> pressureList, int timeInterval) {
        this.startTime = startTime;
        this.type = type;
        this.pressureList = pressureList;
        this.timeInterval = timeInterval;
    }

    /**
     * 获取血压数据列表
     *
     * @return 血压数据列表
     */
    public List<PressureValue> getPressureList() {
        return pressureList;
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
     * @return PressureDayType 日期偏移类型
     */
    public PressureDayType getType() {
        return type;
    }

    /**
     * 设置pressure数据
     */
    public void setPressureList(List<PressureValue> pressureList) {
        this.pressureList = pressureList;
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
    public void setType(PressureDayType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The list prints with "list=", and each PressureValue shows as Object's default text
        // because PressureValue defines no toString.
        return "CRPBloodPressureInfo{" +
                "startTime=" + startTime +
                ", type=" + type +
                ", list=" + pressureList +
                ", timeInterval=" + timeInterval +
                '}';
    }

    /**
     * Only TODAY and YESTERDAY exist, so a batch can describe only one of those two days. The
     * trailing comma after YESTERDAY is legal and adds nothing.
     */
    public enum PressureDayType {
        TODAY, YESTERDAY,
    }

    /**
     * Static, so instances can be built without an enclosing BloodPressureInfo.
     */
    public static class PressureValue {
        private int diastolic;
        private int systolic;

        /**
         * 血压值构造类
         *
         * @param diastolic 舒张压
         * @param systolic  收缩压
         */
        public PressureValue(int diastolic, int systolic) {
            // Diastolic comes first, so new PressureValue(80, 120) stores diastolic 80 and
            // systolic 120; nothing checks that systolic exceeds diastolic.
            this.diastolic = diastolic;
            this.systolic = systolic;
        }

        /**
         * 获取收缩压
         *
         * @return 收缩压
         */
        public int getSystolic() {
            return systolic;
        }

        /**
         * 获取舒张压
         *
         * @return 舒张压
         */
        public int getDiastolic() {
            return diastolic;
        }

        /**
         * 设置收缩压
         */
        public void setSystolic(int systolic) {
            this.systolic = systolic;
        }

        /**
         * 设置舒张压
         */
        public void setDiastolic(int diastolic) {
            this.diastolic = diastolic;
        }
    }
}
