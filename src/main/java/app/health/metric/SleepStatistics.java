/*
 * Sleep statistics that add a per-segment list to what PairingInfo carries. Each Detail is a
 * mutable bean holding a state code, start and end times as strings and a duration in minutes. A
 * parser fills these through setters.
 */
package app.health.metric;

import app.health.device.sdk.metric.PairingInfo;

import java.util.List;

/**
 * SleepStateParser 解出的睡眠统计 (即 PairingListener 收到的 PairingInfo), 另带逐段明细.
 */
public class SleepStatistics extends PairingInfo {
    /**
     * Stays null until setDetails is called; getDetails returns the same list reference that was
     * set, so callers share one list.
     */
    private List<Detail> details;

    public List<Detail> getDetails() {
        return details;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    /**
     * 一段睡眠: 状态 (0 清醒, 1 浅睡, 2 深睡, 3 快速眼动), 起止时刻 "HH:mm" 与分钟数.
     */
    public static class Detail {
        /**
         * Codes 0 to 3, as given in the class comment; nothing here rejects other values.
         */
        private int state;
        private String startTime;
        private String endTime;
        /**
         * Minutes as stored; this value is not computed from startTime and endTime, so the three
         * can disagree.
         */
        private int duration;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
