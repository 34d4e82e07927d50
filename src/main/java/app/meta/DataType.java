package app.meta;

/** 数据表字段的类型 */
public enum DataType {
	/** 未指定，按属性的java类型推定 */
	NOTHING;
}
