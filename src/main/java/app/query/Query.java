/*
 * Generic query base whose setters return the concrete subtype so calls chain. Subclasses must
 * call init(this) in their constructor; otherwise entity and criteria stay null, setSql and
 * setPager return null and getCriteria yields null.
 */
package app.query;

public class Query<T> extends QueryBase {
	private String sql = "";
	private Object[] params = null;
	private T entity;
	private Criteria<T> criteria;
	private app.criteria.Criteria pager;

	public Object[] getParams() {
		return params;
	}
	public String getSql() {
		return sql;
	}
	public app.criteria.Criteria getPager() {
		return pager;
	}
	/**
	 * Creates a fresh Criteria each time, so calling init again discards conditions already added.
	 */
	protected void init(final T entity) {
		this.entity = entity;
		this.criteria = new Criteria<>(entity);
	}
	public Criteria<T> getCriteria() {
		return this.criteria;
	}
	public T setPager(final app.criteria.Criteria pager) {
		this.pager = pager;
		return this.entity;
	}
	/**
	 * Params may be empty; the varargs array is kept by reference.
	 */
	public T setSql(final String sql, final Object... params) {
		this.sql = sql;
		this.params = params;
		return this.entity;
	}
}
