/*
 * Holds a DayPeriod value, an interval and a list of integer calorie values. All three are set
 * once by the constructor and there are no setters. Only the contents of the list can change
 * afterwards, through the caller's own reference or the list returned by getCaloriesList.
 */
package app.health.metric;

import app.model.type.DayPeriod;
import java.util.List;

public class CaloriesCategoryInfo {
    private DayPeriod historyDay;
    private int timeInterval;
    private List<Integer> caloriesList;

    /**
     * 构造方法
     *
     * @param historyDay   历史日期偏移量
     * @param timeInterval 时间间隔
     * @param caloriesList 热量列表
     */
    public CaloriesCategoryInfo(DayPeriod historyDay, int timeInterval, List<Integer> caloriesList) {
        this.historyDay = historyDay;
        this.timeInterval = timeInterval;
        this.caloriesList = caloriesList;
    }

    /**
     * 获取热量列表
     *
     * @return 热量列表
     */
    public List<Integer> getCaloriesList() {
        return caloriesList;
    }

    /**
     * 获取历史日期偏移量
     *
     * @return 历史日期偏移量
     */
    public DayPeriod getHistoryDay() {
        return historyDay;
    }

    /**
     * 获取时间间隔
     *
     * @return 时间间隔
     */
    public int getTimeInterval() {
        return timeInterval;
    }

    @Override
    public String toString() {
        return "CRPCaloriesCategoryInfo{" +
                "historyDay=" + historyDay +
                ", timeInterval=" + timeInterval +
                ", caloriesList=" + caloriesList +
                '}';
    }
}
