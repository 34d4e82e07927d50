/*
 * Declares the read side of a single-entity DAO over type T keyed by ID: lookups by id, counts,
 * single entities, lists, maps, scalar values and pages. Each kind of read comes in several input
 * shapes: a Criteria, a Select, Limits, or a raw SQL string with trailing varargs arguments. The
 * generic overloads take a Class<R> and return R instead of T, so results can be read into another
 * type. The interface also extends Mapper.
 */
package app.dao;

import app.criteria.Criteria;
import app.paging.Mapper;
import app.paging.PageQuery;
import app.paging.PageResult;
import app.query.Limits;
import app.query.Select;

import java.util.List;
import java.util.Map;

/**
 * 读取与分页侧：各类 query*、分页等。
 */
public interface QueryDao<T, ID> extends Mapper {

    T findById(ID id);

    /**
     * Varargs ids, so one id, several ids or an existing array can be passed.
     */
    List<T> findListByIds(ID... ids);

    int count();

    T queryEntity(Criteria query);

    T queryEntityBySql(String sql, Object... args);

    T queryEntityWhere(Select select);

    List<T> queryListOf(Limits limits);

    List<T> queryListFor(Criteria query);

    List<T> queryListWhere(Select select);

    List<T> queryListBySql(String sql, Object... args);

    List<T> queryListByTemplate(Limits limits, String sql, Object... args);

    List<T> queryListBy(Limits limits, Criteria cb);

    List<T> queryAll();

    List<Map<String, Object>> queryMaps(Select select);

    int countBy(Criteria query);

    int countByClass(Class<?> entityClass, Select select);

    int countWhere(Select select);

    int countBySql(String sql, Object... args);

    /**
     * Two paging forms: a PageQuery object here, or plain page and size numbers in queryPage
     * below.
     */
    PageResult<T> queryPageOf(Select select, PageQuery<T> pageable);

    PageResult<T> queryPage(Select select, int page, int size);

    <R> PageResult<R> queryPageAs(Class<R> clazz, Select select, int page, int size);

    <R> PageResult<R> queryPageWith(Class<R> clazz, Select select, PageQuery<R> pageable);

    <R> List<R> queryListAs(Class<R> clazz , Criteria cb);

    <R> R findAs(Class<R> clazz, ID id);

    <R> List<R> queryListWhereAs(Class<R> clazz, Select select);

    <R> List<R> queryListAsBy(Class<R> clazz, Limits limits, Criteria cb);

    <R> List<R> queryListAsSql(Class<R> clazz, Limits limits, String sql, Object... args);

    <R> List<R> queryListTemplateAs(Class<R> clazz, Limits limits);

    <R> List<R> queryListSqlAs(Class<R> clazz, String sql, Object... args);

    <R> List<R> findByIds(Class<R> clazz, ID... ids);

    <R> List<R> queryAllAs(Class<R> clazz);

    <R> R queryValue(Class<R> clazz, Criteria cb);

    <R> R queryValueWhere(Class<R> clazz, Select select);

    <R> R queryScalar(Class<R> clazz, String sql, Object... args);

    Map<String,Object> queryMapWhere(Select select);
}
