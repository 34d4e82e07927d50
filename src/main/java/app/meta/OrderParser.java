package app.meta;

/** 排序方向 */
public enum OrderParser {
	/** 升序 */
	ASC,
	/** 降序 */
	DESC;

	/**
	 * 由文本得到排序方向：desc（不分大小写）为降序，其余（含null）为升序
	 */
	public static OrderParser parse(String sort) {
		// Trims before comparing, so " desc " and "DESC" give DESC, while null, "" and
		// "descending" give ASC.
		return sort != null && DESC.name().equalsIgnoreCase(sort.trim()) ? DESC : ASC;
	}
}
