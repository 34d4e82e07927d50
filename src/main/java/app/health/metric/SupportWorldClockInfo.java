/*
 * Holds a maximum world-clock count and a list of world-clock ids. Nothing ties the two together:
 * a list longer than maxCount, or a negative maxCount, is accepted by the constructor and the
 * setters alike.
 */
package app.health.metric;

import java.util.List;

public class SupportWorldClockInfo {
    private int maxCount;
    /**
     * Stored and returned by reference, not copied, and may be null if the caller passes null.
     */
    private List<Integer> idList;

    /**
     * 构造方法
     *
     * @param maxCount 当前支持的最大世界时钟数
     * @param idList   世界时钟列表
     */
    public SupportWorldClockInfo(int maxCount, List<Integer> idList) {
        this.maxCount = maxCount;
        this.idList = idList;
    }

    /**
     * 获取世界时钟列表
     *
     * @return 世界时钟列表
     */
    public List<Integer> getIdList() {
        return idList;
    }

    /**
     * 获取最大的世界时钟个数
     *
     * @return 最大的世界时钟个数
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * 设置世界时钟列表
     */
    public void setIdList(List<Integer> idList) {
        this.idList = idList;
    }

    /**
     * 设置最大的世界时钟个数
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public String toString() {
        return "CRPSupportWorldClockInfo{" +
                "maxCount=" + maxCount +
                ", idList=" + idList +
                '}';
    }
}
