/*
 * Query subtype that also holds a column array, a name and an alias. Its constructor calls
 * init(this) so the inherited setSql and setPager return this AliasedQuery and its criteria are
 * owned by it.
 */
package app.query;

public class AliasedQuery extends Query<AliasedQuery> {
	private ColumnRef[] columnRefs;
	private String name;
	private String alias;
	public ColumnRef[] getColumnRefs() {
		return columnRefs;
	}
	public String getName() {
		return name;
	}
	public String getAlias() {
		return alias;
	}
	public void setColumns(final ColumnRef[] columnRefs) {
		this.columnRefs = columnRefs;
	}
	public void setName(final String name) {
		this.name = name;
	}
	public void setAlias(final String alias) {
		this.alias = alias;
	}

	public AliasedQuery() {
		super.init(this);
	}
}
