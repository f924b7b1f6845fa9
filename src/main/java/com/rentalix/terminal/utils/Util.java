/*
 * Formats values for display: money as a yuan sign followed by two decimals, and joins of the
 * non-blank parts of a list.
 */
package com.rentalix.terminal.utils;

import android.content.Context;
import android.net.Uri;

import com.cysario.utils.StringUtils;

/**
 * 显示用的格式化
 */
public class Util {

	/** 金额："￥" 加两位小数；不是数字时原样返回 */
	public static String moneyStr(String money) {
		// Blank input counts as zero, so a missing amount shows as ￥0.00 and not as an empty
		// field.
		if (StringUtils.isBlank(money))
			return "￥0.00";
		try {
			// The input is trimmed first, so " 12.5 " becomes ￥12.50; text that is not a number
			// comes back unchanged from the catch.
			return moneyStr(Double.parseDouble(money.trim()));
		} catch (NumberFormatException e) {
			return money;
		}
	}

	public static String moneyStr(double money) {
		// %.2f always prints two decimals, so 88 gives ￥88.00.
		return "￥" + String.format("%.2f", money);
	}

	/** 用 separator 连接非空的各项，如 ("/", "空调", "", "格力") 为 "空调/格力" */
	public static String CharacterStr(String separator, String... items) {
		StringBuilder sb = new StringBuilder();
		for (String item : items) {
			if (StringUtils.isBlank(item))
				continue;
			// The separator is added only before a kept item that follows another, so skipped
			// blanks never leave a doubled, leading or trailing separator.
			if (sb.length() > 0)
				sb.append(separator);
			sb.append(item);
		}
		return sb.toString();
	}

	/** 直接连接非空的各项 */
	public static String CharacterStrs(String... items) {
		return CharacterStr("", items);
	}

	/** 选中的图片对应的文件路径 */
	public static String getImagePathFromUri(Context context, Uri uri) {
		return FileUtil.getPath(context, uri);
	}
}
