/*
 * Wraps an async-http request so a caller only overrides onRefreshData. onStart opens a cancelable
 * progress dialog when mShowDialog is set, onSuccess passes the body on, onFailure logs and shows
 * an error toast, and onFinish closes the dialog. mDialog is set in onStart and read in onFinish,
 * so both calls must reach the same instance.
 */
package com.cysario.api;

import android.app.ProgressDialog;
import android.content.Context;

import com.cysario.ui.R;
import com.cysario.utils.LogUtil;
import com.cysario.utils.Tip;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 一般请求的回调：成功时把返回内容交给 onRefreshData；showDialog 为 true 时请求期间显示进度框，
 * 失败时提示网络错误。
 */
public class CustomResponseHandler extends AsyncHttpResponseHandler {
	private static final String TAG = "CustomResponseHandler";
	protected Context mContext;
	private boolean mShowDialog;
	private ProgressDialog mDialog;

	public CustomResponseHandler(Context context) {
		// The one-argument form shows the progress dialog.
		this(context, true);
	}

	public CustomResponseHandler(Context context, boolean showDialog) {
		mContext = context;
		mShowDialog = showDialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mShowDialog) {
			try {
				// Showing a dialog can throw, for example when the Activity is already finishing.
				// The catch leaves mDialog null, so onFinish skips the dismiss.
				mDialog = ProgressDialog.show(mContext, null, "正在加载...", true, true);
			} catch (Exception e) {
				LogUtil.d(TAG, e.toString());
			}
		}
	}

	@Override
	public void onSuccess(String content) {
		onRefreshData(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		LogUtil.d(TAG, String.valueOf(error));
		Tip.showTips(mContext, R.drawable.tips_toast_error, "网络连接失败，请稍后重试");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// The null check covers both showDialog false and a show that failed.
		if (mDialog != null && mDialog.isShowing()) {
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				LogUtil.d(TAG, e.toString());
			}
		}
	}

	/**
	 * 返回内容
	 */
	public void onRefreshData(String content) {
	}
}
