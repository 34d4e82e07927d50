/*
 * Builds a column reference that lets an outer query select a subquery's result through the
 * subquery's alias.
 */
package app.criteria;

import app.query.ColumnRef;
import app.query.Select;

import java.util.List;

/**
 * 子查询的列引用
 */
public class Aliases {

    /**
     * 以子查询的表别名限定其第一列（无列时为 *），供外层查询当作一列选出
     */
    public static ColumnRef of(Select select) {
        List<ColumnRef> columns = select.getColumns4();
        // An empty column list falls back to *; otherwise only the first column's name is used.
        String name = columns.isEmpty() ? "*" : columns.get(0).getName();
        return new ColumnRef(select.getColumns().getAlias(), name, "");
    }
}
