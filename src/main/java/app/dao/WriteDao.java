/*
 * Declares entity-based writes for T: save, insert, delete and many update variants. Most take
 * boolean flags and field-name lists that shape which properties the write covers. The target rows
 * come from a Criteria, a Param, an id, or a raw SQL suffix with varargs arguments.
 */
package app.dao;

import app.criteria.Criteria;
import app.query.Param;

/**
 * 写入与精细更新侧。
 */
public interface WriteDao<T, ID> {

    int deleteWhere(Param<T> param);

    int deleteAllWhere(Param<T> param, boolean lenient);

    int updateWhere(T entity, boolean mapUnderscore, boolean lenient, String[] includeFields, Criteria param);

    int updateColumn(T entity, String field);

    int save(T entity, boolean mapUnderscore, boolean trimString);

    int updateBy(T entity, Criteria param);

    int delete(T entity);

    int deleteById(T entity, ID id);

    int updateById(T entity, ID id, boolean mapUnderscore, boolean trimString);

    int updateBySql(T entity, boolean mapUnderscore, boolean trimString, String[] includeFields, String whereSql, Object... args);

    int updateNotNull(T entity, boolean mapUnderscore, boolean trimString, Criteria param);

    int executeWrite(T entity, String whereSql, Object... args);

    int updateByArgs(T entity, boolean ignoreNull, boolean trimString, String includeFields, Object... args);

    int updateWithSuffix(T entity, boolean trimString, boolean mapUnderscore, String[] includeFields, String whereSql);

    int updateTemplate(T entity, boolean ignoreNull, boolean trimString, String includeFields);

    int insertWith(T entity, boolean ignoreNull, boolean trimString, String[] excludeFields);

    int updateByIdWith(T entity, ID id, boolean trimString, boolean ignoreNull, String[] excludeFields);
}
