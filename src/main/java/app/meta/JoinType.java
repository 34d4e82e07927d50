package app.meta;

/** 关联类型 */
public enum JoinType {
	/** 内连接 */
	INNER_JOIN;
}
