/*
 * Checks that a string is a date in an exact SimpleDateFormat pattern.
 */
package com.cysario.wight.selectDate;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 判断字符串是否是给定格式的时间
 */
public class JudgeDate {

	public static boolean isDate(String str, String format) {
		if (str == null || str.length() == 0)
			return false;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		// Strict parsing plus a full-length check: with yyyy-MM-dd, 2020-01-01x stops at index 10
		// of 11 and fails.
		return sdf.parse(str, pos) != null && pos.getIndex() == str.length();
	}
}
