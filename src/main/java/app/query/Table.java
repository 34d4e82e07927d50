/*
 * Names one database table by schema, name and alias, each starting as an empty string, and
 * reports through isComplete whether StringUtil.hasText accepts all three.
 */
package app.query;

import app.util.StringUtil;
import java.io.Serializable;

/**
 * Class Table
 *
 * <pre>
 * Table object
 * </pre>
 */
public class Table implements Serializable {
    /**
     * 表所属模式名
     */
    private String schema = "";

    /**
     * 表名(如实际数据库命名)
     */
    private String name = "";

    /**
     * 表别名
     */
    private String alias = "";

    public Table() {
    }

    public String getAlias() {
        return alias;
    }

    public String getName() {
        return name;
    }

    public String getSchema() {
        return schema;
    }

    /**
     * 是否完整
     */
    public boolean isComplete() {
        // Short-circuits left to right, so name and alias are checked only after the schema passes
        // hasText.
        return StringUtil.hasText(getSchema()) && StringUtil.hasText(getName()) && StringUtil.hasText(getAlias());
    }

    public void setAlias(String tableAlias) {
        this.alias = tableAlias;
    }

    public void setName(String tableName) {
        this.name = tableName;
    }

    public void setSchema(String schemaName) {
        this.schema = schemaName;
    }

    @Override
    public String toString() {
        return "Table{" +
                "schema='" + schema + '\'' +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                '}';
    }

    /**
     * 构造器
     *
     * @param tableName 表名(如实际数据库命名)
     */
    public Table(String tableName) {
        // Schema and alias keep their empty-string defaults.
        this.name = tableName;
    }

    /**
     * 构造器
     *
     * @param tableName  表名(如实际数据库命名)
     * @param tableAlias 别名
     */
    public Table(String tableName, String tableAlias) {
        // Delegates with an empty schema, so only name and alias come from the caller.
        this("", tableName, tableAlias);
    }

    /**
     * 构造器
     *
     * @param schemaName 表所属模式名
     * @param tableName  表名(如实际数据库命名)
     * @param tableAlias 别名
     */
    public Table(String schemaName, String tableName, String tableAlias) {
        // No checks here: null arguments replace the empty-string defaults as given.
        this.schema = schemaName;
        this.name = tableName;
        this.alias = tableAlias;
    }


}
