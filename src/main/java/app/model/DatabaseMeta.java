/*
 * Carries one database type code, fixed at construction and readable through getDbType.
 */
package app.model;

import java.io.Serializable;

/**
 * 数据库信息（方言）
 */
public class DatabaseMeta implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	/** 数据库类型，1 时列类型取 TYPE_NAME */
	private final int dbType;

	public DatabaseMeta(int dbType) {
		this.dbType = dbType;
	}

	public int getDbType() {
		return dbType;
	}
}
