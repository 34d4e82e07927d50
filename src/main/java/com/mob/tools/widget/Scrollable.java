/*
 * Defines the at-top query for list views. The static isAtTop holds the single test that
 * ScrollListView and ScrollGridView both call.
 */
package com.mob.tools.widget;

import android.view.View;
import android.widget.AbsListView;

/** 
 * 可滚动的列表控件
 */
public interface Scrollable {

	/** 判断列表当前是否已经滑到了顶部 */
	boolean isAtTop();

	/** 没有子项，或第一项完整显示在顶部时为true */
	static boolean isAtTop(AbsListView list) {
		View first = list.getChildAt(0);
		return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
	}

}
