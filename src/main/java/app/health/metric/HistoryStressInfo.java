/*
 * Pairs a Date with one integer stress value, set by the constructor and replaceable through
 * setters. The Date is kept by reference rather than copied, so changes made to that Date
 * elsewhere show up here. The stress number has no range check.
 */
package app.health.metric;

import java.util.Date;

public class HistoryStressInfo {
    private Date date;
    private int stress;

    /**
     * 构造方法
     *
     * @param date   时间对象
     * @param stress stress 数据
     */
    public HistoryStressInfo(Date date, int stress) {
        this.date = date;
        this.stress = stress;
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
     * 获取stress数据
     *
     * @return stress 数据
     */
    public int getStress() {
        return stress;
    }

    /**
     * 设置时间对象
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * 设置stress数据
     */
    public void setStress(int stress) {
        this.stress = stress;
    }

    @Override
    public String toString() {
        return "CRPHistoryStressInfo{" +
                "date=" + date +
                ", stress=" + stress +
                '}';
    }
}
