/*
 * Holds sleep minutes set one by one. totalMinutes is its own field and is not recomputed here, so
 * it equals deep + light + REM only when whoever fills it sets it that way. For example, 120
 * light, 90 deep and 30 REM give 240, with awake minutes left out.
 */
package app.health.device.sdk.metric;

/**
 * 睡眠时长, 以分钟计: 清醒, 浅睡, 深睡, 快速眼动, 以及总睡眠 (深睡 + 浅睡 + 快速眼动)
 * (PairingListener 收到它; 解码见 device.codec.SleepStateParser).
 */
public class PairingInfo {
    private int awakeMinutes;
    private int lightMinutes;
    private int deepMinutes;
    private int remMinutes;
    private int totalMinutes;

    public int getAwakeMinutes() {
        return awakeMinutes;
    }

    public void setAwakeMinutes(int awakeMinutes) {
        this.awakeMinutes = awakeMinutes;
    }

    public int getLightMinutes() {
        return lightMinutes;
    }

    public void setLightMinutes(int lightMinutes) {
        this.lightMinutes = lightMinutes;
    }

    public int getDeepMinutes() {
        return deepMinutes;
    }

    public void setDeepMinutes(int deepMinutes) {
        this.deepMinutes = deepMinutes;
    }

    public int getRemMinutes() {
        return remMinutes;
    }

    public void setRemMinutes(int remMinutes) {
        this.remMinutes = remMinutes;
    }

    public int getTotalMinutes() {
        return totalMinutes;
    }

    /**
     * Stores the total unchanged; setting a part later does not update it.
     */
    public void setTotalMinutes(int totalMinutes) {
        this.totalMinutes = totalMinutes;
    }
}
