package app.meta;

/** 包装模式 */
public enum ArityMode {
	/** 单个 */
	SINGLE,
	/** 两个 */
	DOUBLE;
}
