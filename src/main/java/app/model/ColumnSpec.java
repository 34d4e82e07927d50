/*
 * Holds per-column insert and null flags plus an ID generator, where each value can be set only
 * once: setters write only while the field is still null, so the first value wins. Getters for the
 * flag and generator fill in defaults lazily.
 */
package app.model;

import app.idgen.DefaultIdGenerator;
import app.idgen.IdGenerator;

import java.io.Serializable;

/**
 * 列转换及特征
 */
public class ColumnSpec implements Serializable {

	private Boolean insertable;
	/** ID生成器 */
	private IdGenerator converter;
	private Boolean nullable;

	public boolean isInsertable() {
		// An unset flag is stored as true, so any later setInsertable call is ignored.
		if (this.insertable == null) {
			this.insertable = Boolean.TRUE;
		}
		return this.insertable.booleanValue();
	}

	public Boolean getNullable() {
		return nullable;
	}

	public IdGenerator getConverter() {
		if (this.converter == null) {
			// The default generator created here also blocks any later setConverter.
			this.converter = new DefaultIdGenerator();
		}
		return converter;
	}

	public void setInsertable(boolean insertable) {
		if (this.insertable == null) {
			this.insertable = Boolean.valueOf(insertable);
		}
	}

	public void setNullable(Boolean nullable) {
		if (this.nullable == null) {
			this.nullable = nullable;
		}
	}

	public void setConverter(IdGenerator converter) {
		if (this.converter == null) {
			this.converter = converter;
		}
	}
}
