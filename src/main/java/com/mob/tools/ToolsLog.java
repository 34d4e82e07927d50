/*
 * Shares one logger instance that writes warnings under the MobTools tag.
 */
package com.mob.tools;

import android.util.Log;

/** 
 * 工具库的日志输出
 */
public class ToolsLog {
	private static final String TAG = "MobTools";
	private static final ToolsLog INSTANCE = new ToolsLog();

	public static ToolsLog getInstance() {
		return INSTANCE;
	}

	public void warn(String msg) {
		Log.w(TAG, msg);
	}

}
