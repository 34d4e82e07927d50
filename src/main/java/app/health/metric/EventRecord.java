package app.health.metric;

import java.util.Date;

/**
 * EventParser.parseEvents 解出的一条带时间的数值, 即 SleepListener 收到的 HRV 记录.
 */
public class EventRecord extends HistoryHrvInfo {
    public EventRecord(Date date, int value) {
        super(date, value);
    }
}
