/*
 * Base for view delegates that caches the owner's context at construction and declares
 * scroll-position checks, header and footer views, and empty lifecycle and pull hooks for
 * subclasses to override.
 */
package com.mob.tools.widget;

import android.content.Context;
import android.view.View;

/** 
 * 视图委托对象，用于获取与视图有关的属性和操作
 */
public abstract class ViewDelegate {

	private Context context;
	private ViewOwner owner;
	
	public ViewDelegate(ViewOwner owner) {
		this.context = owner.getContext();
		this.owner = owner;
	}
	
	/** 获取该控件的上下文，取自所有者对象 */
	public Context getContext() {
		return context;
	}
	
	/** 获取控件的所有者对象 */
	protected ViewOwner getOwner() {
		return owner;
	}
	
	/** 刷新列表的内容，并通知所有者对象 */
	public void refresh() {
		// The list and grid delegates call this first and then notify their adapter.
		owner.refresh();
	}
	
	/** 获取Scrollable对象 */
	public abstract Scrollable getScrollable();
	
	/** 获取位于列表上方的头部视图 */
	public abstract View getHeaderView();
	
	/** 获取位于列表下方的尾部视图 */
	public abstract View getFooterView();
	
	/** 判断列表当前是否已经滑到了顶部 */
	public abstract boolean isAtTop();
	
	/** 判断列表当前是否已经滑到了底部 */
	public abstract boolean isAtBottom();
	
	public void onPullOffset(int pullOffset) {}
	
	public void onStateChanged(int state) {}
	
	public void onStart() {}
	
	public void onStop() {}
	
	public void onRelease() {}
	
}
