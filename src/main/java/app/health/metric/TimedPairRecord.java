/*
 * Immutable record of a Date and two ints taken from the two bytes before it, named as start and
 * end minutes.
 */
package app.health.metric;

import java.util.Date;

/**
 * PairedRecordParser.parseTimeRecords 解出的一条: 时间与其前的两个字节值.
 */
public class TimedPairRecord {
    /**
     * Keeps the Date reference it is given; Date is mutable, so changing that object later also
     * changes this record.
     */
    private Date date;
    private int startMin;
    private int endMin;

    public TimedPairRecord(Date date, int startMin, int endMin) {
        this.date = date;
        this.startMin = startMin;
        this.endMin = endMin;
    }
}
