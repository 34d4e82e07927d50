/*
 * ColumnRef built from a table and a column only, with an empty alias.
 */
package app.query;

public class SimpleColumnRef extends ColumnRef {
	public SimpleColumnRef() {
		super();
	}
	public SimpleColumnRef(final String table, final String column) {
		super(table, column, "");
	}
}
