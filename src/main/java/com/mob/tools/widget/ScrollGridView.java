/*
 * GridView that answers isAtTop with the shared Scrollable check, the same test ScrollListView
 * uses.
 */
package com.mob.tools.widget;

import android.content.Context;
import android.widget.GridView;

/** 
 * 能判断是否位于顶部的GridView
 */
public class ScrollGridView extends GridView implements Scrollable {

	public ScrollGridView(Context context) {
		super(context);
	}

	public boolean isAtTop() {
		return Scrollable.isAtTop(this);
	}

}
