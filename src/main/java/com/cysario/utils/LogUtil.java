/*
 * Debug and info logging gated by DEBUG, which is public and can be changed at run time; a null
 * message prints as "null".
 */
package com.cysario.utils;

import android.util.Log;

/**
 * 日志，DEBUG 为 false 时不输出
 */
public class LogUtil {
	public static boolean DEBUG = true;

	public static void d(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (DEBUG)
			Log.i(tag, String.valueOf(msg));
	}
}
