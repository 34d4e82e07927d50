package app.meta;

/** 条件连接符 */
public enum Connector {
	/** 并且 */
	AND,
	/** 或者 */
	OR;
}
