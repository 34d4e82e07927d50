/*
 * Pairs a DayIndex value with a list of integer stress readings. Both come from the constructor
 * and can be replaced through setters, with no null or range checks.
 */
package app.health.metric;

import app.model.type.DayIndex;
import java.util.List;

public class TimingStressInfo {
    private DayIndex day;
    private List<Integer> stressList;

    /**
     * 构造方法
     *
     * @param day        日期序号
     * @param stressList stress 列表
     */
    public TimingStressInfo(DayIndex day, List<Integer> stressList) {
        this.day = day;
        this.stressList = stressList;
    }

    /**
     * 获取日期序号
     *
     * @return 日期序号
     */
    public DayIndex getDay() {
        return day;
    }

    /**
     * 获取stress列表
     *
     * @return stress 列表
     */
    public List<Integer> getStressList() {
        return stressList;
    }

    /**
     * 设置日期序号
     */
    public void setDay(DayIndex day) {
        this.day = day;
    }

    /**
     * 设置stress列表
     */
    public void setStressList(List<Integer> stressList) {
        this.stressList = stressList;
    }

    @Override
    public String toString() {
        // Labels the day as "date" and the list as "list", so log text does not match the field
        // names day and stressList.
        return "CRPTimingStressInfo{" +
                "date=" + day +
                ", list=" + stressList +
                '}';
    }
}
