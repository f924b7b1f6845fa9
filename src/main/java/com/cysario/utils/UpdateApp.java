/*
 * Reads this app's version name and code from PackageManager, with fallbacks when the lookup
 * fails, and hands update checks to UpdateManager.
 */
package com.cysario.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 版本信息与更新检查；提示和下载交给 UpdateManager。
 */
public class UpdateApp {
	private Context mContext;

	public UpdateApp(Context context) {
		mContext = context;
	}

	private PackageInfo getPackageInfo() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		} catch (Exception e) {
			LogUtil.d("UpdateApp", e.toString());
			return null;
		}
	}

	/** 版本名，取不到时为空串 */
	public String getVersion() {
		PackageInfo info = getPackageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** 版本号，取不到时为 1 */
	public int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 1 : info.versionCode;
	}

	public void checkNewUpdate(String downloadUrl, String version) {
		// mContext must be an Activity here because of this cast.
		UpdateManager.getUpdateManager().resolveUpdate((Activity) mContext, downloadUrl, version);
	}
}
