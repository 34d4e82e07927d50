/*
 * Declares raw-SQL execution plus Criteria- and FlagQuery-driven inserts and updates and deletes
 * by id; only ID is generic, so no entity type is needed.
 */
package app.dao;

import app.criteria.Criteria;
import app.query.FlagQuery;

/**
 * SQL 语句和批量侧：原生 SQL、批量 id。
 */
public interface SqlExecutor<ID> {

    int deleteByIds(ID... ids);

    int execute(String sql, Object... args);

    int executeUpdate(String sql, Object... args);

    int insert(Criteria by);

    int update(Criteria by);

    int updateByTemplate(FlagQuery flagQuery);

    int removeIds(ID... ids);

    int updateSelective(FlagQuery flagQuery, boolean onlyNotNull);

}
