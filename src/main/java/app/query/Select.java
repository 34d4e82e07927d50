/*
 * Builds a select query step by step: the column, join, group and order methods each append to
 * their own list and return this, so calls chain, while withPage, withSql, withOptions and
 * withFields replace a single setting. Conditions go through the one Criteria held in where, which
 * is created with this Select as its argument. The from overloads pass table details to the
 * inherited Query methods. deepCopy gives an independent copy by serializing the whole object
 * graph.
 */
package app.query;

import app.meta.JoinType;
import app.meta.OrderParser;
import app.criteria.Aliases;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class Select
 * <pre>
 * select 构造器
 * </pre>
 */
public class Select extends Query<Select> implements Serializable {
    /**
     * Fixed so the bytes deepCopy writes and reads back, and any other serialized form, match this
     * class across recompiles.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 是否消除重复项
     */
    private boolean distinct;
    /**
     * 是否共享
     */
    private boolean shared = false;
    /**
     * 是否为副本（如分页时复制出的计数查询）
     */
    private boolean clone = false;

    /**
     * Selected columns in the order added; addColumn, columnAs and the addColumns overloads all
     * append here.
     */
    private List<ColumnRef> columns4 = new ArrayList<>();

    /**
     * 关联项
     */
    private List<Join> joins = new ArrayList<>();
    /**
     * 分组项： group by table1.c5b2  group by c5b2
     */
    private List<SimpleColumnRef> groups = new ArrayList<>();
    /**
     * 排序：order by table1.birthday
     */
    private List<Order> orders = new ArrayList<>();
    /**
     * 分页
     */
    private Page page = null;

    /**
     * 字段名集合
     */
    private String[] fields = null;

    /**
     * 自定义sql片段及其参数
     */
    private String sql2 = null;
    /**
     * Arguments for sql2, stored as the array passed to withSql.
     */
    private Object[] params2 = null;
    /**
     * 选项
     */
    private QueryOptions options = new QueryOptions();

    /**
     * 条件sql（where）语句的主体，不带where
     */
    private Criteria<Select> where = new Criteria<>(this);

    //--------------------------------------------------------------------------------------------------
    public Select() {
        // Hands this instance to the inherited Query init, the same call Param's constructor
        // makes.
        super.init(this);
    }


    /**
     * Deep Copy
     */
    public Select deepCopy() throws IOException, ClassNotFoundException {
        //序列内存
        ByteArrayOutputStream memoryBuffer = new ByteArrayOutputStream();
        // Serializes into memory, so every object reachable from this Select must be Serializable
        // or writeObject throws NotSerializableException.
        ObjectOutputStream out = new ObjectOutputStream(memoryBuffer);
        out.writeObject(this);
        //反序列录入内存
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(memoryBuffer.toByteArray()));
        // Reads the bytes back into a new graph; objects shared inside the original, such as one
        // ColumnRef in two lists, stay shared within the copy but not with the original.
        return (Select) in.readObject();
    }

    //--------------------------------------------------------------------------------------------------

    public Select withShared(boolean shared) {
        // Returns this so the flag can be set mid-chain, unlike setClone.
        this.shared = shared;
        return this;
    }

    public void setClone(boolean clone) {
        this.clone = clone;
    }


    public Select withFields(String... fields) {
        // Stores the array reference itself; calling with no arguments gives an empty array, not
        // null.
        this.fields = fields;
        return this;
    }


    public List<ColumnRef> getColumns4() {
        // Returns the live list, so callers that add to it change this query directly.
        return columns4;
    }

    /**
     * 字段名集合
     */
    public String[] getFields() {
        return fields;
    }

    public List<SimpleColumnRef> getGroups() {
        return groups;
    }

    public String getSql2() {
        return sql2;
    }

    public Object[] getParams2() {
        return params2;
    }


    public QueryOptions getOptions() {
        return options;
    }

    public List<Join> getJoins() {
        return joins;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public Page getPage() {
        return page;
    }

    //--------------------------------------------------------------------------------------------------

    public Select groupBy(ColumnRef column) {
        // Only the column's table and name are kept; its label is dropped.
        return addGroup(column.getTable(), column.getName());
    }

    public Select groupBy(String columnName) {
        return addGroup("", columnName);
    }

    public Select addGroup(String tableAlias, String columnName) {
        // Groups keep call order and duplicates are not removed.
        groups.add(new SimpleColumnRef(tableAlias, columnName));
        return this;
    }

    public Criteria<Select> getWhere() {
        // Always the same Criteria, created in the field initializer with this Select as its
        // argument.
        return where;

    }

    public Select withOptions(QueryOptions options) {
        // Replaces the whole options object, including the default one made at construction.
        this.options = options;
        return this;
    }

    /**
     * 自定义sql片段及其参数
     */
    public Select withSql(String sql, Object... params) {
        // Keeps both as given; with no params the array is empty rather than null.
        this.sql2 = sql;
        this.params2 = params;
        return this;
    }


    //--------------------------------------------------------------------------------------------------

    public boolean isDistinct() {
        return distinct;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isClone() {
        return clone;
    }

    //--------------------------------------------------------------------------------------------------

    public Select join(JoinType joinType, String tableName, String on) {
        // Uses the table name as its alias too and leaves the schema empty.
        return addJoin(joinType, "", tableName, tableName, on);
    }

    public Select join(JoinType joinType, String tableName, String leftColumn, String rightColumn) {
        return addJoin(joinType, "", tableName, tableName, leftColumn, rightColumn);
    }


    /**
     * 添加join关联项
     *
     * @param joinType   关联类型
     * @param schemaName 表属模式
     * @param tableName  表名
     * @param tableAlias 表别名
     * @param on         连接的表达式，直接用，如：t1.c=t2.c and ...
     * @return 构造器本身
     */
    public Select addJoin(JoinType joinType, String schemaName, String tableName, String tableAlias, String on) {
        // Raw-expression form: left and right columns are set to empty strings.
        this.joins.add(new Join(joinType, schemaName, tableName, tableAlias, "", "", on));
        return this;
    }

    /**
     * 添加join关联项
     *
     * @param joinType    关联类型
     * @param schemaName  表属模式
     * @param tableName   表名
     * @param tableAlias  表别名
     * @param leftColumn  连接的表达式的左-列名
     * @param rightColumn 连接的表达式的右-列名
     * @return 构造器本身
     */
    public Select addJoin(JoinType joinType, String schemaName, String tableName, String tableAlias, String leftColumn, String rightColumn) {
        // Column-pair form: on is set to an empty string.
        this.joins.add(new Join(joinType, schemaName, tableName, tableAlias, leftColumn, rightColumn, ""));
        return this;
    }

    public Select innerJoin(String tableName, String on) {
        return addJoin(JoinType.INNER_JOIN, "", tableName, tableName, on);
    }

    public Select innerJoin(String tableName, String leftColumn, String rightColumn) {
        return addJoin(JoinType.INNER_JOIN, "", tableName, tableName, leftColumn, rightColumn);
    }

    public Select innerJoin(String schemaName, String tableName, String tableAlias, String leftColumn, String rightColumn) {
        return addJoin(JoinType.INNER_JOIN, schemaName, tableName, tableAlias, leftColumn, rightColumn);
    }

    /**
     * @param columnName 列名
     * @param sort       排序
     */
    public Select orderBy(String columnName, OrderParser sort) {
        // Passes an empty alias, the same as calling the three-argument form with "".
        this.orders.add(new Order("", columnName, sort));
        return this;
    }

    /**
     * @param tableAlias 表别名
     * @param columnName 列名
     * @param sort       排序
     */
    public Select orderBy(String tableAlias, String columnName, OrderParser sort) {
        this.orders.add(new Order(tableAlias, columnName, sort));
        return this;
    }

    /**
     * @param columns 排序
     */
    public Select addOrders(Order[] columns) {
        // Null or empty arrays are ignored; otherwise each Order is appended in array order,
        // keeping the same references.
        if (columns != null && columns.length > 0) {
            this.orders.addAll(Arrays.asList(columns));
        }
        return this;
    }

    public Select orderByAsc(ColumnRef column) {
        // Copies the column's table and name into a new Order; the column's label is not used.
        return orderBy(column.getTable(), column.getName(), OrderParser.ASC);
    }

    public Select orderByAsc(String columnName) {
        return orderBy("", columnName, OrderParser.ASC);
    }

    public Select orderByDesc(ColumnRef column) {
        return orderBy(column.getTable(), column.getName(), OrderParser.DESC);
    }

    public Select orderByDesc(String columnName) {
        return orderBy("", columnName, OrderParser.DESC);
    }


    public Select withPage(Integer pagenum, Integer pagesize) {
        // Each withPage call replaces any earlier page; this form leaves countTotal false, because
        // the two-argument Page constructor passes false, even though Page's field default is
        // true.
        this.page = new Page(pagenum, pagesize);
        return this;
    }

    public Select withPage(Integer pagenum, Integer pagesize, boolean hasTotial) {
        this.page = new Page(pagenum, pagesize, hasTotial);
        return this;
    }

    public Select withPage(String id, Integer pagenum, Integer pagesize) {
        this.page = new Page(id, pagenum, pagesize);
        return this;
    }

    public Select withPage(String id, Integer pagenum, Integer pagesize, boolean hasTotial) {
        // Only form that sets both the count root column and the count flag.
        this.page = new Page(id, pagenum, pagesize, hasTotial);
        return this;
    }


    /**
     * Protected, and the only shown writer of distinct, so it stays false unless a subclass or
     * same-package code calls this.
     */
    protected void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }


    public Select addColumn(ColumnRef column) {
        // Adds the given object itself, so later changes to it show up in this query.
        this.columns4.add(column);
        return this;
    }

    public void addColumns(List<ColumnRef> columns) {
        // Unlike the array overloads, a null list is not skipped: ArrayList.addAll throws
        // NullPointerException.
        this.columns4.addAll(columns);
    }


    public Select columnAs(ColumnRef column, String columnLabel) {
        // Builds a new ColumnRef from the column's table and name with the given label, leaving
        // the passed column unchanged.
        return addColumn(column.getTable(), column.getName(), columnLabel);
    }


    public Select from(Class<?> clazz) {
        super.applyEntityClass(clazz);
        return this;
    }

    public Select columnAs(Select table, String columnLabel) {
        // Turns the given Select into a column reference through Aliases.of, then labels it like
        // any other column.
        return columnAs(Aliases.of(table), columnLabel);
    }


    public Select from(String tableName) {
        // Uses the table name as its own alias.
        super.setAliasedColumn(tableName, tableName);
        return this;
    }

    public Select column(String columnName) {
        return addColumn("", columnName, "");
    }


    public Select from(String tableName, String alias) {
        super.setAliasedColumn(tableName, alias);
        return this;
    }

    public Select columnAs(String columnName, String columnLabel) {
        return addColumn("", columnName, columnLabel);
    }

    /**
     * 全名构造
     */
    public Select from(String schemaName, String tableName, String tableAlias) {
        // Schema, table name and alias are passed through unchanged to the inherited setter.
        super.setFullColumn(schemaName, tableName, tableAlias);
        return this;
    }


    /**
     * @param tableAlias  表别名
     * @param columnName  列名
     * @param columnLabel 列标签
     * @return 构造器本身
     */
    public Select addColumn(String tableAlias, String columnName, String columnLabel) {
        this.columns4.add(new ColumnRef(tableAlias, columnName, columnLabel));
        return this;
    }


    /**
     * @param columns 列
     * @return 构造器本身
     */
    public Select addColumns(ColumnRef... columns) {
        if (columns != null && columns.length > 0) {
            // Same null and empty guard as addOrders; elements are appended as the same
            // references.
            this.columns4.addAll(Arrays.asList(columns));
        }
        return this;
    }

    public Select addColumns(String[] columns) {
        if (columns != null && columns.length > 0) {
            for (String column : columns) {
                // Each string goes through the one-argument ColumnRef constructor, so no alias or
                // label is supplied here.
                this.columns4.add(new ColumnRef(column));
            }
        }
        return this;
    }


}
