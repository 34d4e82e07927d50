/*
 * Combines the query, batch-insert, write and raw-SQL interfaces for one entity, adding
 * getDialect.
 */
package app.dao;

import app.model.DatabaseMeta;

/**
 * 单表领域仓储：组合查询、批量插入、写入封装与通用 SQL 执行。
 */
public interface Repository<T, ID> extends QueryDao<T, ID>, BatchWriter<T>, WriteDao<T, ID>,
        SqlExecutor<ID> {

    DatabaseMeta getDialect();

}
