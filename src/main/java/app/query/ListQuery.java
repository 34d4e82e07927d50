/*
 * QueryBase that gathers items into a list created lazily, so getItems returns null until the
 * first non-null addItem.
 */
package app.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListQuery<T> extends QueryBase implements Serializable {

	private List<T> items = null;

	public List<T> getItems() {
		return items;
	}

	/**
	 * Null items are ignored; an array item is flattened, so adding an Integer array {1, 2} adds 1
	 * and then 2.
	 */
	public void addItem(final T item) {
		if (item == null) {
			return;
		}
		if (items == null) {
			items = new ArrayList<>();
		}
		if (item.getClass().isArray()) {
			for (final T t : (T[]) item) {// 将相应的数组元素加入
				items.add(t);
			}
		} else {
			items.add(item);
		}
	}

	public void setItems(final List<T> items) {
		this.items = items;
	}
}
