/*
 * Query carrying one boolean flag, false by default; the constructor binds the fluent methods to
 * this instance through init(this).
 */
package app.query;

import java.io.Serializable;

public class FlagQuery extends Query<FlagQuery> implements Serializable {

	private boolean flag = false;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(final boolean flag) {
		this.flag = flag;
	}

	public FlagQuery() {
		super.init(this);
	}
}
