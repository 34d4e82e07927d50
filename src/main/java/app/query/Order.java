package app.query;

import app.meta.OrderParser;
import java.io.Serializable;

/**
 * Class Order
 *
 * <pre>
 * 排序项，Column的扩展，增加sql sort 属性
 * </pre>
 */

public class Order extends ColumnRef implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ASC only applies to the no-arg constructor. The other constructors overwrite it with
     * whatever is passed, including null.
     */
    private OrderParser sort = OrderParser.ASC;

    public Order() {
    }

    public OrderParser getSort() {
        return sort;
    }

    public void setSort(OrderParser sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        // Only the sort is printed, not the column it applies to.
        return "Order{" +
                "sqlSort=" + sort +
                '}';
    }

    /**
     * 构造器
     *
     * @param columnName 列名
     * @param sort       排序
     */
    public Order(String columnName, OrderParser sort) {
        // The table alias is empty, so the order carries no table alias.
        this("", columnName, sort);
    }

    /**
     * 构造器
     *
     * @param column 列
     * @param sort   排序
     */
    public Order(ColumnRef column, OrderParser sort) {
        this(column.getTable(), column.getName(), sort);
    }

    /**
     * 构造器
     *
     * @param tableAlias 表别名
     * @param columnName 列名
     * @param sort       排序
     */
    public Order(String tableAlias, String columnName, OrderParser sort) {
        // The label is always empty for an order item.
        super(tableAlias, columnName, "");
        this.sort = sort;
    }


}
