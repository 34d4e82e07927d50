/*
 * Abstract data source that answers the queries a list adapter makes, plus fling and scroll hooks,
 * so a delegate can feed its own adapter.
 */
package com.mob.tools.widget;

import android.view.View;
import android.view.ViewGroup;

/** 
 * 数据源，用于和视图交互，由业务逻辑提供 
 */
public abstract class AbsDataSource extends ViewDelegate {

	public AbsDataSource(ViewOwner owner) {
		super(owner);
	}

	public abstract int getCount();
	
	public abstract Object getItem(int position);
	
	public abstract long getItemId(int position);
	
	/**
	 * Every position maps to view type 0, matching the single type that getViewTypeCount reports.
	 */
	public int getItemViewType(int position) {return 0;}
	
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	public int getViewTypeCount() {return 1;}
	
	/** 判断列表是否正在惯性滑动 */
	public abstract boolean isFling();
	
	/** 列表滚动的时候 */
	public abstract void onScroll(Scrollable view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

}
