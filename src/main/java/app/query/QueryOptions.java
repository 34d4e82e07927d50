/*
 * Serializable bag of query modifiers: paging, offset, ordering, grouping, having, distinct,
 * locking and a hint. The object-typed fields stay null until set, so callers can tell an unset
 * option from false, while pageSize and offset are ints that default to 0.
 */
package app.query;

import java.io.Serializable;

public class QueryOptions implements Serializable {
	/**
	 * Integer rather than int, so an unset page number reads as null, not 0.
	 */
	private Integer pageNo;
	private String having;
	private Boolean lock;
	/**
	 * A zero here cannot be told apart from a size that was never set.
	 */
	private int pageSize;
	/**
	 * Like pageSize, this defaults to 0 when never set.
	 */
	private int offset;
	private String orderBy;
	private Boolean distinct;
	private Boolean forUpdate;
	private String hint;
	private String groupBy;
	public Integer getPageNo() {
		return pageNo;
	}
	public String getHaving() {
		return having;
	}
	public Boolean getLock() {
		return lock;
	}
	public int getPageSize() {
		return pageSize;
	}
	public String getOrderBy() {
		return orderBy;
	}
	public Boolean getDistinct() {
		return distinct;
	}
	public Boolean getForUpdate() {
		return forUpdate;
	}
	public String getHint() {
		return hint;
	}
	public int getOffset() {
		return offset;
	}
	public String getGroupBy() {
		return groupBy;
	}
	public void setPageNo(final Integer pageNo) {
		this.pageNo = pageNo;
	}
	public void setHaving(final String having) {
		this.having = having;
	}
	public void setLock(final Boolean lock) {
		this.lock = lock;
	}
	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}
	public void setOrderBy(final String orderBy) {
		this.orderBy = orderBy;
	}
	public void setDistinct(final Boolean distinct) {
		this.distinct = distinct;
	}
	public void setForUpdate(final Boolean forUpdate) {
		this.forUpdate = forUpdate;
	}
	public void setHint(final String hint) {
		this.hint = hint;
	}
	public void setOffset(final int offset) {
		this.offset = offset;
	}
	public void setGroupBy(final String groupBy) {
		this.groupBy = groupBy;
	}
}
