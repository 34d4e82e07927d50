package com.mob.tools.widget;

/** 
 * 滚动空闲时的回调
 */
public interface ScrollIdleListener {

	/** 
	 * 滚动空闲时回调
	 * @param firstVisible 第一个可见的条目索引
	 * @param totalVisible 可见的条目总数
	 * */
	void onScrollIdle(int firstVisible, int totalVisible);
	
}
