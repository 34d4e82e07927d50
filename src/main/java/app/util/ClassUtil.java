/*
 * Builds a query Table from the @Table annotation on an entity class, so the table's schema, name
 * and alias come from one place.
 */
package app.util;

import app.exception.QueryException;
import app.query.Table;

/**
 * 类工具
 */
public class ClassUtil {

    /**
     * 读实体类上的 @app.mapping.Table 得到表；未给别名时以表名为别名，与 Select.from(tableName) 一致。
     * 未标注时抛 QueryException。
     */
    public static Table tableOf(Class<?> clazz) {
        app.mapping.Table mapping = clazz.getAnnotation(app.mapping.Table.class);
        if (mapping == null) {
            throw new QueryException(clazz.getName() + " has no @Table");
        }
        // hasText counts a blank alias as missing. For example, @Table("user") with no alias gives
        // Table(schema, "user", "user").
        String alias = StringUtil.hasText(mapping.alias()) ? mapping.alias() : mapping.value();
        return new Table(mapping.schema(), mapping.value(), alias);
    }
}
