/*
 * A started service that, while it is alive, listens for ACTION_DOWNLOAD broadcasts carrying a
 * downloadUrl extra. It fetches that URL into update.apk under the app's external files directory
 * and reports the outcome with toasts. The receiver lives from onCreate to onDestroy, so downloads
 * are only handled while the service runs.
 */
package com.rentalix.terminal.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.Toast;

import com.cysario.api.HttpClient;
import com.cysario.utils.LogUtil;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 后台服务：接收 UpdateManager 发出的下载广播，把新版本安装包下载到应用的外部文件目录。
 */
public class AppService extends Service {
	public static final String ACTION_DOWNLOAD = "com.com.mhyt.DOWNLOAD";

	private final BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			download(intent.getStringExtra("downloadUrl"));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Not exported, so broadcasts from other apps are not delivered to this receiver.
		registerReceiver(mDownloadReceiver, new IntentFilter(ACTION_DOWNLOAD), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mDownloadReceiver);
		super.onDestroy();
	}

	private void download(String url) {
		if (url == null || url.length() == 0) {
			Toast.makeText(this, "下载地址无效", Toast.LENGTH_LONG).show();
			return;
		}
		// The .* pattern lets the handler accept any response content type.
		HttpClient.get(url, new BinaryHttpResponseHandler(new String[] { ".*" }) {
			@Override
			public void onSuccess(byte[] data) {
				try {
					// Each download overwrites the same file name, so only the latest package is
					// kept.
					File apk = new File(getExternalFilesDir(null), "update.apk");
					FileOutputStream out = new FileOutputStream(apk);
					try {
						out.write(data);
					} finally {
						out.close();
					}
					Toast.makeText(AppService.this, "新版本已下载", Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					LogUtil.d("AppService", e.toString());
					Toast.makeText(AppService.this, "下载失败", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(AppService.this, "下载失败", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service is only used by starting it.
		return null;
	}
}
