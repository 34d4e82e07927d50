package app.meta;

/** 操作符操作对象类型 where\having */
public enum ConditionScope {
	/** where条件 */
	WHERE,
	/** having条件 */
	HAVING;
}
