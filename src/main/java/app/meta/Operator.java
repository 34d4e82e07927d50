package app.meta;

/** 条件操作符 */
public enum Operator {
	/** is null */
	IS_NULL,
	/** is */
	IS,
	/** is not */
	IS_NOT,
	/** like %v% */
	LIKE,
	/** like %v */
	LIKE_L,
	/** like v% */
	LIKE_R,
	/** not like %v% */
	NOT_LIKE,
	/** not like %v */
	NOT_LIKE_L,
	/** not like v% */
	NOT_LIKE_R,
	/** &lt; */
	LESS_THAN,
	/** &lt;= */
	LESS_THAN_OR_EQUAL_TO,
	/** &gt; */
	GREATER_THAN,
	/** &gt;= */
	GREAT_THAN_OR_EQUAL_TO,
	/** = */
	EQUAL_TO,
	/** &lt;&gt; */
	NOT_EQUAL_TO,
	/** in */
	IN,
	/** not in */
	NOT_IN,
	/** between */
	BETWEEN;
}
