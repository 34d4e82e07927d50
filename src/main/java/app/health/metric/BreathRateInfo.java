/*
 * Pairs a BreathHistoryDay value with a list of integer breath-rate readings. There is only the
 * two-argument constructor, so both values must be supplied at creation. Setters can replace
 * either later, and neither value is checked for null.
 */
package app.health.metric;

import app.model.type.BreathHistoryDay;
import java.util.List;

public class BreathRateInfo {
    private BreathHistoryDay historyDay;
    /**
     * Stored by reference; edits to the caller's list are visible through getBreathRateList.
     */
    private List<Integer> breathRateList;

    /**
     * 构造方法
     *
     * @param historyDay     历史日期偏移量
     * @param breathRateList 呼吸率数据列表
     */
    public BreathRateInfo(BreathHistoryDay historyDay, List<Integer> breathRateList) {
        this.historyDay = historyDay;
        this.breathRateList = breathRateList;
    }

    /**
     * 获取呼吸率列表
     *
     * @return 呼吸率列表
     */
    public List<Integer> getBreathRateList() {
        return breathRateList;
    }

    /**
     * 获取历史日期偏移量
     *
     * @return 历史日期偏移量
     */
    public BreathHistoryDay getHistoryDay() {
        return historyDay;
    }

    /**
     * 设置呼吸率
     */
    public void setBreathRateList(List<Integer> breathRateList) {
        this.breathRateList = breathRateList;
    }

    /**
     * 设置历史日期偏移量
     */
    public void setHistoryDay(BreathHistoryDay historyDay) {
        this.historyDay = historyDay;
    }

    @Override
    public String toString() {
        return "CRPBreathRateInfo{" +
                "historyDay=" + historyDay +
                ", breathRateList=" + breathRateList +
                '}';
    }


}
