package app.query;

import app.meta.OrderParser;
import java.io.Serializable;

/**
 * Class Limits
 * <pre>
 * 分页及排序项
 * </pre>
 */
public class Limits implements Serializable {
    /**
     * enabled defaults to true and is the field every hasTotial argument is written into.
     */
    private boolean enabled = true;
    private Integer offset;
    private Integer limit;
    private Order[] orders;

    /**
     * offset, limit and orders stay null here.
     */
    public Limits() {
    }

    public Order[] getOrders() {
        return orders;
    }

    public Integer getOffset() {
        return offset;
    }

    public Integer getLimit() {
        return limit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Replaces any previous orders with the caller's array reference, not a copy.
     */
    public Limits withOrders(Order[] orders) {
        this.orders = orders;
        return this;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 页数从1起，第 pageNum 页跳过前 (pageNum - 1) * pageSize 行；页数或行数未给时为null
     */
    private static Integer offsetOf(Integer pageNum, Integer pageSize) {
        return pageNum == null || pageSize == null ? null : Math.max(pageNum - 1, 0) * pageSize;
    }

    /**
     * 构造器
     *
     * @param pageNum  页数
     * @param pageSize 每页行数
     */
    public Limits(Integer pageNum, Integer pageSize) {
        // offset counts rows skipped: pageNum 3 with pageSize 20 gives offset 40.
        this.offset = offsetOf(pageNum, pageSize);
        this.limit = pageSize;
    }

    /**
     * 构造器
     *
     * @param pageNum   页数
     * @param pageSize  每页行数
     * @param hasTotial 是否需要数据总计
     */
    public Limits(Integer pageNum, Integer pageSize, boolean hasTotial) {
        this.offset = offsetOf(pageNum, pageSize);
        this.limit = pageSize;
        // hasTotial is stored as enabled.
        this.enabled = hasTotial;
    }

    /**
     * 构造器
     *
     * @param pageNum  页数
     * @param pageSize 每页行数
     * @param order    排序项
     */
    public Limits(Integer pageNum, Integer pageSize, Order order) {
        // Forms without hasTotial pass true. A null order still yields a one-element array holding
        // null.
        this(pageNum, pageSize, true, new Order[]{order});
    }

    /**
     * 构造器
     *
     * @param pageNum   页数
     * @param pageSize  每页行数
     * @param hasTotial 是否需要数据总计
     * @param order     排序项
     */
    public Limits(Integer pageNum, Integer pageSize, boolean hasTotial, Order order) {
        this(pageNum, pageSize, hasTotial, new Order[]{order});
    }

    /**
     * 构造器
     *
     * @param pageNum    页数
     * @param pageSize   每页行数
     * @param columnName 列名
     * @param sort       排序项
     */
    public Limits(Integer pageNum, Integer pageSize, String columnName, OrderParser sort) {
        // Wraps a single unqualified order built from the column name.
        this(pageNum, pageSize, true, new Order[]{new Order(columnName, sort)});
    }

    /**
     * 构造器
     *
     * @param pageNum    页数
     * @param pageSize   每页行数
     * @param hasTotial  是否需要数据总计
     * @param columnName 列名
     * @param sort       排序项
     */
    public Limits(Integer pageNum, Integer pageSize, boolean hasTotial, String columnName, OrderParser sort) {
        this(pageNum, pageSize, hasTotial, new Order[]{new Order(columnName, sort)});
    }

    /**
     * 构造器
     *
     * @param pageNum  页数
     * @param pageSize 每页行数
     * @param column   列
     * @param sort     排序项
     */
    public Limits(Integer pageNum, Integer pageSize, ColumnRef column, OrderParser sort) {
        // Takes table and name from the column. Its label is not carried into the Order.
        this(pageNum, pageSize, true, new Order[]{new Order(column, sort)});
    }

    /**
     * 构造器
     *
     * @param pageNum   页数
     * @param pageSize  每页行数
     * @param hasTotial 是否需要数据总计
     * @param column    列
     * @param sort      排序项
     */
    public Limits(Integer pageNum, Integer pageSize, boolean hasTotial, ColumnRef column, OrderParser sort) {
        this(pageNum, pageSize, hasTotial, new Order[]{new Order(column, sort)});
    }

    /**
     * 构造器
     *
     * @param pageNum   页数
     * @param pageSize  每页行数
     * @param hasTotial 是否需要数据总计
     * @param orders    多个排序项
     */
    public Limits(Integer pageNum, Integer pageSize, boolean hasTotial, Order[] orders) {
        this.offset = offsetOf(pageNum, pageSize);
        this.limit = pageSize;
        this.enabled = hasTotial;
        this.orders = orders;
    }


}
