/*
 * ListView that answers isAtTop with the shared Scrollable check, the same test ScrollGridView
 * uses.
 */
package com.mob.tools.widget;

import android.content.Context;
import android.widget.ListView;

/** 
 * 能判断是否位于顶部的ListView
 */
public class ScrollListView extends ListView implements Scrollable {

	public ScrollListView(Context context) {
		super(context);
	}

	public boolean isAtTop() {
		return Scrollable.isAtTop(this);
	}

}
