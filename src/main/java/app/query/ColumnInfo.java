package app.query;

/**
 * 数据表的一列结构信息，由 SchemaManager.getColumns 的实现给出
 */
public class ColumnInfo {
}
