package app.meta;

/** 保存模式 */
public enum SaveMode {
	/** 插入模式 */
	INSERT,
	/** 更新模式 */
	UPDATE,
	/** 插入以及更新 */
	TOGETHER;
}
