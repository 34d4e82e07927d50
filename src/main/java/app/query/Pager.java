package app.query;

/**
 * 数据表的一项索引信息，由 SchemaManager.getIndexes 的实现给出
 */
public class Pager {
}
