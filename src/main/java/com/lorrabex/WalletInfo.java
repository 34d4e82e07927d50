/*
 * Static accessors over a private SharedPreferences file that holds the current user's login and
 * session values. Each getter returns an empty string when its key is absent, and each setter
 * writes one key and commits synchronously. isLoggedIn depends only on the user id, and clear
 * removes every stored key except the open page, which therefore survives logout.
 */
package com.lorrabex;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 保存登录信息的工具类
 */
public class WalletInfo {
    /**
     * Every method opens this same file, so a value written by any setter is visible to all
     * getters.
     */
    public static final String PREF_NAME = "config";
	public static final String KEY_USER_ID = "user_id";// 用户id
	public static final String KEY_TOKEN = "token";// token
	public static final String KEY_CHAT_ID = "chat_id";// 聊天id
	public static final String KEY_ACCOUNT_ID = "account_id";// 账户id
	/**
	 * Has no getter or setter here; only clear touches it, by removing it.
	 */
	public static final String KEY_WTUSER_ID = "wtuser_id";
	/**
	 * clear does not remove this key, so it persists across logout.
	 */
	public static final String KEY_OPEN_PAGE = "openpage";// 打开的页面
	public static final String KEY_PORTRAIT = "portrait";// 头像
	public static final String KEY_NAME = "name";// 名称

	public static String getAccountId(Context context) {
		SharedPreferences p = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return p.getString(KEY_ACCOUNT_ID, "");
	}

	public static String getChatId(Context context) {
		SharedPreferences p = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return p.getString(KEY_CHAT_ID, "");
	}

	public static String getName(Context context) {
		SharedPreferences p = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return p.getString(KEY_NAME, "");
	}

	public static String getOpenPage(Context context) {
		SharedPreferences p = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return p.getString(KEY_OPEN_PAGE, "");
	}

	public static String getToken(Context context) {
		SharedPreferences p = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return p.getString(KEY_TOKEN, "");
	}

	public static String getUserId(Context context) {
		SharedPreferences p = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return p.getString(KEY_USER_ID, "");
	}
	
	public static String getPortrait(Context context) {
		SharedPreferences p = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return p.getString(KEY_PORTRAIT, "");
	}

	/**
	 * Logged in means a non-empty user id; a stored token alone does not count, and an empty
	 * string stored by setUserId reads as logged out.
	 */
	public static boolean isLoggedIn(Context context) {
		SharedPreferences p = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return !TextUtils.isEmpty(p.getString(KEY_USER_ID, ""));
	}

	/**
	 * All removals are batched in one editor and applied by a single commit.
	 */
	public static void clear(Context context) {
		SharedPreferences p = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.remove(KEY_USER_ID);
		e.remove(KEY_TOKEN);
		e.remove(KEY_CHAT_ID);
		e.remove(KEY_ACCOUNT_ID);
		e.remove(KEY_WTUSER_ID);
		e.remove(KEY_PORTRAIT);
		e.remove(KEY_NAME);
		// commit writes on the calling thread, and its success result is ignored here.
		e.commit();
	}

	public static void setAccountId(Context context, String id) {
		SharedPreferences p = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putString(KEY_ACCOUNT_ID, id);
		e.commit();
	}

	public static void setChatId(Context context, String id) {
		SharedPreferences p = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putString(KEY_CHAT_ID, id);
		e.commit();
	}

	public static void setName(Context context, String id) {
		SharedPreferences p = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putString(KEY_NAME, id);
		e.commit();
	}

	public static void setOpenPage(Context context, String id) {
	System.out.println(id);
		SharedPreferences p = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putString(KEY_OPEN_PAGE, id);
		e.commit();
	}

	public static void setToken(Context context, String id) {
		SharedPreferences p = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putString(KEY_TOKEN, id);
		e.commit();
	}

	public static void setUserId(Context context, String id) {
		SharedPreferences p = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putString(KEY_USER_ID, id);
		e.commit();
	}
	
	/**
	 * The value stored under KEY_PORTRAIT is the argument named userId.
	 */
	public static void setPortrait(Context context, String userId){
        SharedPreferences p = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        e.putString(KEY_PORTRAIT, userId);
        e.commit();
	}
}
