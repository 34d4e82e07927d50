/*
 * Serializable reference to a column by table, name and alias, and the base type for
 * OperatorCondition. The shorter constructors fill a missing table or alias with an empty string,
 * while the no-argument constructor leaves all three null.
 */
package app.query;

import java.io.Serializable;

public class ColumnRef implements Serializable {
	private String table;
	private String name;
	private String alias;
	public ColumnRef() {
		super();
	}
	public String getAlias() {
		return alias;
	}
	public String getName() {
		return name;
	}
	public String getTable() {
		return table;
	}
	public void setAlias(final String alias) {
		this.alias = alias;
	}
	public void setName(final String name) {
		this.name = name;
	}
	public void setTable(final String table) {
		this.table = table;
	} @Override
	public String toString() {
		// Yields only the column name, without table or alias, and null when no name was set.
		return this.name;
	}
	public ColumnRef(final String name) {
		this("", name, "");
	}
	public ColumnRef(final String name, final String alias) {
		this("", name, alias);
	}
	public ColumnRef(final String table, final String name, final String alias) {
		super();
		this.table = table;
		this.name = name;
		this.alias = alias;
	}
}
