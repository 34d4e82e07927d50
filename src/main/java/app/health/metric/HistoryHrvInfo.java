/*
 * Pairs a Date with one integer HRV value. The Date is stored by reference, so mutating the
 * caller's Date object later also changes what getDate returns. The HRV value is not
 * range-checked.
 */
package app.health.metric;

import java.util.Date;

public class HistoryHrvInfo {
    private Date date;
    private int hrv;

    /**
     * 构造方法
     *
     * @param date 时间对象
     * @param hrv  HRV数据
     */
    public HistoryHrvInfo(Date date, int hrv) {
        this.date = date;
        this.hrv = hrv;
    }

    /**
     * 获取时间对象
     *
     * @return 时间对象
     */
    public Date getDate() {
        return date;
    }

    /**
     * 获取HRV数据
     *
     * @return HRV数据
     */
    public int getHrv() {
        return hrv;
    }

    /**
     * 设置时间对象
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * 设置HRV数据
     */
    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    @Override
    public String toString() {
        // The Date prints through Date.toString, which uses the default time zone.
        return "CRPHistoryHrvInfo{" +
                "date=" + date +
                ", hrv=" + hrv +
                '}';
    }
}
