/*
 * Checks whether the installed app version differs from a version supplied by the caller. If it
 * differs, it offers an update dialog; if the user accepts, a broadcast carries the download URL
 * and version name. One shared instance keeps the activity, URL and version fields between calls.
 */
package com.cysario.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class UpdateManager {
	private Activity mActivity;

	private String downloadUrl = "";
	private String desc = "检测到新版本，是否更新？";
	private String versionName = "";
	private int versionCode = 1;

	private static UpdateManager updateManager;

	/**
	 * Created lazily on the first call. Every caller shares this instance, and each resolveUpdate
	 * call overwrites its activity and URL.
	 */
	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * Both version strings are converted to double, with 1.0 as the fallback argument. For
	 * example, installed "1.2" against given "1.3" shows the dialog, and so does any other
	 * difference, whether higher or lower.
	 */
	public void resolveUpdate(Activity ac, String downloadUrl, String version) {
		this.mActivity = ac;
		this.downloadUrl = downloadUrl;

		// Must run before the comparison, because it fills versionName from the installed package.
		getVersionInfo();
		double vc_local = Convert.strToDouble(versionName, 1.0);
		double vc = Convert.strToDouble(version, 1.0);

		// Exact double equality is used, so "1.10" and "1.1" both become 1.1 and count as the same
		// version.
		if (vc_local == vc) {
			Toast.makeText(mActivity, "当前版本已是最新版本!", Toast.LENGTH_LONG).show();
		} else {
			updateTip();
		}
	}

	public void updateTip() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(desc);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				sendBroad();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * The download itself is left to whatever receiver handles this action.
	 */
	private void sendBroad() {
		Intent intent = new Intent();
		intent.setAction("com.com.mhyt.DOWNLOAD");
		intent.putExtra("downloadUrl", downloadUrl);
		intent.putExtra("versionName", versionName);
		mActivity.sendBroadcast(intent);
	}

	private void getVersionInfo() {
		try {
			PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
