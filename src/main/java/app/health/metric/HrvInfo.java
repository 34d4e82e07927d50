/*
 * Holds a Date, an integer activity level and a list of integer RRI averages. The no-argument
 * constructor leaves date and rriList null and activeLevel 0. Code that builds an instance that
 * way must call the setters before reading the list or date.
 */
package app.health.metric;

import java.util.Date;
import java.util.List;

public class HrvInfo {
    private Date date;
    private int activeLevel;
    /**
     * Kept by reference; the constructor and setter store the caller's list itself.
     */
    private List<Integer> rriList;

    /**
     * 构造方法
     */
    public HrvInfo() {
    }

    /**
     * 构造方法
     *
     * @param date        时间对象
     * @param activeLevel 活跃度
     * @param rriList     rri平均值列表
     */
    public HrvInfo(Date date, int activeLevel, List<Integer> rriList) {
        this.date = date;
        this.activeLevel = activeLevel;
        this.rriList = rriList;
    }

    /**
     * 获取活跃度
     *
     * @return 活跃度
     */
    public int getActiveLevel() {
        return activeLevel;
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
     * 获取rri平均值列表
     *
     * @return rri平均值列表
     */
    public List<Integer> getRriList() {
        return rriList;
    }

    /**
     * 设置活跃度
     */
    public void setActiveLevel(int activeLevel) {
        this.activeLevel = activeLevel;
    }

    /**
     * 设置时间对象
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * 设置rri平均值列表
     */
    public void setRriList(List<Integer> rriList) {
        this.rriList = rriList;
    }

    @Override
    public String toString() {
        // The date prints via Date.toString, and a null list prints as "null".
        return "CRPHrvInfo{" +
                "date=" + date +
                ", ativeLevel=" + activeLevel +
                ", rriList=" + rriList +
                '}';
    }

}
