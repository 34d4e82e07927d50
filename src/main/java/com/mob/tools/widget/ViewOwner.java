/*
 * Gives view helpers a Context and receives their refresh calls.
 */
package com.mob.tools.widget;

import android.content.Context;

/** 
 * 控件的所有者，为视图委托对象提供上下文并接收刷新通知
 */
public interface ViewOwner {

	Context getContext();

	/** 列表内容刷新时回调 */
	void refresh();

}
