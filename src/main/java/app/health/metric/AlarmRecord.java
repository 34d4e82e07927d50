package app.health.metric;

import java.util.Date;

/**
 * AlarmParser.parseAlarms 解出的一条带时间的数值, 即 DeviceInfoListener 收到的压力记录.
 */
public class AlarmRecord extends HistoryStressInfo {
    public AlarmRecord(Date date, int value) {
        super(date, value);
    }
}
