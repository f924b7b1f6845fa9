/*
 * Static parsers and helpers that do not throw on bad text. Each parse trims its input and returns
 * the given default on null or malformed input.
 */
package com.cysario.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 类型转换：转换失败时返回给定的默认值
 */
public class Convert {

	public static int strToInt(String str, int defValue) {
		try {
			// Null fails at trim and is caught. " 12 " gives 12, while "1.5" or "abc" give
			// defValue.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static double strToDouble(String str, double defValue) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static float strToFloat(String str, float defValue) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/** 金额保留两位小数（四舍五入） */
	public static Double getDecimal(double value) {
		// Going through Double.toString rounds the decimal text rather than the binary value, so
		// 2.675 becomes 2.68, not 2.67.
		return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** "a,b," 转为 {"a","b"}，空项略去 */
	public static String[] getArrayString(String str) {
		ArrayList<String> list = new ArrayList<String>();
		if (str != null) {
			// split drops trailing empty items, but leading or middle ones, as in ",a,,b", come
			// back empty and are skipped here.
			for (String item : str.split(",")) {
				if (item.length() > 0)
					list.add(item);
			}
		}
		return list.toArray(new String[list.size()]);
	}

	/** 去掉重复项，保留首次出现的顺序 */
	public static <T> ArrayList<T> removeDuplicateWithOrder(ArrayList<T> list) {
		// Duplicates are found by equals and hashCode.
		return new ArrayList<T>(new LinkedHashSet<T>(list));
	}
}
