/*
 * Maps Java classes to JDBC type constants and builds INFORMATION_SCHEMA queries that read table
 * and column metadata. Each constant holds the Java classes it accepts, and forJavaType scans the
 * constants in declaration order, returning the first whose list contains the exact class. The two
 * query builders put schema and table into single-quoted literals after escape doubles their
 * quotes, and use schema 'PUBLIC' when none is given.
 */
package app.meta;

import app.model.DatabaseMeta;
import app.util.StringUtil;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Jdbc映射表
 */
public enum JdbcType {
	/**
	 * Primitive and wrapper share one constant, so int.class and Integer.class both give INT;
	 * java.util.Date falls under TIMESTAMP and Object under BLOB.
	 */
	INT(int.class, Integer.class), BIGINT(long.class, Long.class), TINYINT(byte.class, Byte.class), SMALLINT(
			short.class,
			Short.class), BOOLEAN(boolean.class, Boolean.class), REAL(float.class, Float.class), DOUBLE(double.class,
					Double.class), DECIMAL(BigDecimal.class), CHAR(char.class, Character.class), VARCHAR(
							String.class), DATE(Date.class), TIME(Time.class), TIMESTAMP(Timestamp.class,
									java.util.Date.class), CLOB(Clob.class), BLOB(Blob.class, Object.class);

	private Class<?>[] javaTypes;

	JdbcType(Class<?>... javaTypes) {
		this.javaTypes = javaTypes;
	}

	/** 转义SQL字符串字面量中的单引号 */
	private static String escape(String value) {
		// A name such as O'Brien becomes O''Brien, which keeps it inside the quoted literal; null
		// is returned as is.
		return value == null ? null : value.replace("'", "''");
	}

	public static String buildColumnQuery(final DatabaseMeta metaInfo, String schema, final String table) {
		StringBuffer query = new StringBuffer();
		query.append("SELECT cl.ORDINAL_POSITION AS cid, ");
		query.append("cl.COLUMN_NAME AS name, ");
		// A dbType of 1 reads the type from TYPE_NAME; any other value reads DATA_TYPE.
		if (metaInfo.getDbType() == 1) {
			query.append("cl.TYPE_NAME AS type, ");
		} else {
			query.append("cl.DATA_TYPE AS type, ");
		}
		query.append("CASE WHEN cl.IS_NULLABLE  = 'NO' THEN 1 ELSE 0 END AS notnull, ");
		query.append("cl.COLUMN_DEFAULT AS dflt_value, ");
		query.append("cl.CHARACTER_MAXIMUM_LENGTH AS length, ");
		query.append("cl.NUMERIC_SCALE AS scale, ");
		query.append("CASE WHEN tc.CONSTRAINT_TYPE = 'PRIMARY KEY' THEN 1 ELSE 0 END AS pk, ");
		query.append("CASE WHEN tc.CONSTRAINT_TYPE = 'FOREIGN KEY' THEN 1 ELSE 0 END AS fk, ");
		query.append("cl.REMARKS AS remarks ");
		query.append("FROM INFORMATION_SCHEMA.COLUMNS cl ");
		// The LEFT JOINs keep columns that belong to no constraint, where tc.CONSTRAINT_TYPE is
		// null and both pk and fk come out 0; a column in two constraints yields two rows.
		query.append("LEFT JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE kcu ");
		query.append("ON kcu.TABLE_NAME = cl.TABLE_NAME AND kcu.COLUMN_NAME = cl.COLUMN_NAME ");
		query.append("LEFT JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS tc ");
		query.append("ON tc.CONSTRAINT_NAME = kcu.CONSTRAINT_NAME ");
		query.append("WHERE cl.TABLE_SCHEMA = ");
		// A null or empty schema uses 'PUBLIC'.
		if (StringUtil.isNotEmpty(schema)) {
			query.append("'" + escape(schema) + "'");
		} else {
			query.append("'PUBLIC'");
		}
		query.append(" AND cl.TABLE_NAME = '").append(escape(table)).append("'");

		return query.toString();
	}

	/**
	 * 构建获取表数据库
	 */
	public static String buildTableQuery(final DatabaseMeta metaInfo, String schema, String table) {
		StringBuffer query = new StringBuffer();
		query.append("SELECT TABLE_SCHEMA AS schema,TABLE_NAME AS name,REMARKS AS remarks ");
		query.append("FROM information_schema.tables ");
		query.append("WHERE (table_type = 'TABLE' OR TABLE_TYPE = 'BASE TABLE') ");
		query.append(" AND TABLE_SCHEMA = ");
		if (StringUtil.isNotEmpty(schema)) {
			query.append("'" + escape(schema) + "'");
		} else {
			query.append("'PUBLIC'");
		}
		// Without a table name the query returns every base table in the schema.
		if (StringUtil.isNotEmpty(table)) {
			query.append(" AND TABLE_NAME = '" + escape(table) + "'");
		}
		return query.toString();
	}

	public static JdbcType forJavaType(Class<?> javaType) {
		for (JdbcType jdbcType : JdbcType.values()) {
			for (Class<?> clazz : jdbcType.javaTypes) {
				// Matching is by identity, so a subclass of a listed class finds no constant.
				if (clazz == javaType) {
					return jdbcType;
				}
			}
		}

		// nameForJavaType calls name() on this result, so an unmapped class there throws a
		// NullPointerException.
		return null;
	}

	public static String nameForJavaType(Class<?> javaType) {
		return forJavaType(javaType).name();
	}
}
