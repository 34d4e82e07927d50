/*
 * Holds an enabled flag and a count of training days, set by the constructor and changeable by
 * setters.
 */
package app.health.metric;

public class TrainingDayInfo {
    private boolean enable;
    /**
     * A signed byte, so 0 to 127 days fit; casting an int above 127 wraps, e.g. (byte) 130 is
     * -126. Nothing here rejects negative counts.
     */
    private byte trainingDays;

    /**
     * 构造方法
     *
     * @param enable        是否启用
     * @param trainingDays  训练计划天数
     */
    public TrainingDayInfo(boolean enable, byte trainingDays) {
        this.enable = enable;
        this.trainingDays = trainingDays;
    }

    /**
     * 获取已安排的天数
     *
     * @return 已安排的天数
     */
    public byte getTrainingDays() {
        return trainingDays;
    }

    /**
     * 获取是否启用
     *
     * @return 是否启用
     */
    public boolean isEnable() {
        return enable;
    }

    /**
     * 设置是否启用
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * 设置已安排的天数
     */
    public void setTrainingDays(byte trainingDays) {
        this.trainingDays = trainingDays;
    }

    @Override
    public String toString() {
        // The byte prints as a signed decimal number.
        return "CRPTrainingDayInfo{" +
                "enable=" + enable +
                ", trainingDays=" + trainingDays +
                '}';
    }
}
