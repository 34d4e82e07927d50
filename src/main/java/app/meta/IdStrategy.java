package app.meta;

/** ID生成策略 */
public enum IdStrategy {
	NORMAL,
	/** 数据库自增 */
	AUTO,
	/** UUID */
	UUID,
	/** 基于雪花算法 */
	SNOWFLAKE_ID_16,
	/** 基于雪花算法 */
	SNOWFLAKE_ID_18;
}
