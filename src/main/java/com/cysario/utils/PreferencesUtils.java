/*
 * Reads and writes strings in the app's private "cysario" preference file.
 */
package com.cysario.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class PreferencesUtils {
	public static final String PREFERENCE_NAME = "cysario";

	public static boolean putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously and returns whether the value was saved.
		return settings.edit().putString(key, value).commit();
	}

	/** 没有时返回 null */
	public static String getString(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, null);
	}
}
