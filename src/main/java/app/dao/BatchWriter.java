/*
 * Declares three batch-insert entry points for T: from a ListQuery, a List, or varargs.
 */
package app.dao;

import app.query.ListQuery;

import java.util.List;

/**
 * 批量写入。
 */
public interface BatchWriter<T> {

    int insertBatch(ListQuery<T> batchQuery);

    int insertList(List<T> list);

    int insertArray(T... array);

}
