/*
 * Reads a string meta-data value from the manifest's application element. It gives null when the
 * package lookup fails, when there is no meta-data, or when the key is absent.
 */
package com.rentalix.terminal.utils.baiduts;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送用的工具
 */
public class Utils {

	/** 清单中 application 的 meta-data 值，没有时为 null */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (Exception e) {
			return null;
		}
	}
}
