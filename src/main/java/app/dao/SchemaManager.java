/*
 * Declares DDL and structure operations for one table: create, drop, rename and alter tables, add
 * or change columns, create indexes, and read back column and index lists. Column definitions
 * arrive as ColumnRef arrays, with extra options passed in a Criteria.
 */
package app.dao;

import app.criteria.Criteria;
import app.query.ColumnInfo;
import app.query.ColumnRef;
import app.query.Pager;

import java.util.List;

/**
 * 单表 DDL 与结构查询。
 */
public interface SchemaManager {

    Class<?> getModelClass();

    int createTable(String tableName, ColumnRef[] columns, Criteria options);

    void dropTable(String tableName);

    int addColumn(String tableName, String columnSql, Criteria criteria);

    void dropAllTables();

    int createIndex(String indexName, Criteria spec);

    void init();

    void renameTable(String from, String to);

    List<ColumnInfo> getColumns(String tableName);

    List<Pager> getIndexes(String tableName);

    void alterColumn(String tableName, String oldColumnName, ColumnRef[] columns, Criteria options);

    void reset();

    String getTableName();

    void alterTable(String tableName, ColumnRef[] columns, Criteria options);

    int modifyColumn(String tableName, String oldColumnName, ColumnRef[] columns, Criteria options);
}
