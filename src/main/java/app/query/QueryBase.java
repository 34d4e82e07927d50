/*
 * Serializable holder of what a query targets: the entity class, optional join metadata, and a
 * Table describing the column selection. applyEntityClass replaces that Table with one derived
 * from the class through ClassUtil.tableOf, while the column helpers write into whichever Table is
 * current.
 */
package app.query;

import app.model.DatabaseMeta;
import app.util.ClassUtil;

import java.io.Serializable;

public class QueryBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private DatabaseMeta joinInfo = null;
	private Class<?> entityClass;
	/**
	 * Starts as a new Table, so the column helpers have an object to write into before
	 * applyEntityClass is called.
	 */
	private Table columns = new Table();

	public DatabaseMeta getJoinInfo() {
		return joinInfo;
	}
	public Class<?> getEntityClass() {
		return entityClass;
	}
	public Table getColumns() {
		return columns;
	}
	public void setEntityClass(final Class<?> entityClass) {
		this.entityClass = entityClass;
	}
	public void setJoinInfo(final DatabaseMeta joinInfo) {
		this.joinInfo = joinInfo;
	}
	public void setColumns(final Table columns) {
		this.columns = columns;
	}
	public void applyEntityClass(final Class<?> entityClass) {
		columns = ClassUtil.tableOf(entityClass);
		this.entityClass = entityClass;
	}
	/**
	 * Uses the name as its own alias, so "id" gives name id and alias id.
	 */
	public void setSimpleColumn(final String columnName) {
		columns.setName(columnName);
		columns.setAlias(columnName);
	}
	public void setAliasedColumn(final String columnName, final String alias) {
		columns.setName(columnName);
		columns.setAlias(alias);
	}
	/**
	 * The table argument goes into the Table's name and the column into its alias.
	 */
	public void setFullColumn(final String schema, final String table, final String column) {
		columns.setSchema(schema);
		columns.setName(table);
		columns.setAlias(column);
	}
}
