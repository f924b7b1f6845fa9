/*
 * String checks that treat the literal text "null" as empty, plus formatting of a comma-separated
 * weekday list.
 */
package com.cysario.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	private static final String[] WEEK_DAYS = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	/** null、空串或 "null" 都算空 */
	public static boolean isEmpty(String str) {
		// The four-letter text "null" counts as empty, e.g. what String.valueOf gives for a null
		// value.
		return str == null || str.length() == 0 || "null".equals(str);
	}

	/** null 或没有元素 */
	public static boolean isEmpty(java.util.Collection<?> list) {
		return list == null || list.isEmpty();
	}

	/** 未选择：与 isEmpty 相同 */
	public static boolean isEmptyNOT(String str) {
		return isEmpty(str);
	}

	/** 只含空白也算空 */
	public static boolean isBlank(String str) {
		return isEmpty(str) || str.trim().length() == 0;
	}

	/**
	 * 接单周期 "1,3,5" 转为 "周一、周三、周五"
	 */
	public static String formapOrderDateForDay(String cycle) {
		if (isBlank(cycle))
			return "";
		StringBuilder sb = new StringBuilder();
		for (String day : cycle.split(",")) {
			// Entries that do not parse become 0, and they are skipped along with anything outside
			// 1..7, so "1,x,9,3" gives 周一、周三.
			int i = Convert.strToInt(day.trim(), 0);
			if (i < 1 || i > WEEK_DAYS.length)
				continue;
			if (sb.length() > 0)
				sb.append("、");
			sb.append(WEEK_DAYS[i - 1]);
		}
		return sb.toString();
	}
}
