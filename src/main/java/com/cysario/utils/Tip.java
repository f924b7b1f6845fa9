/*
 * Static helpers for user feedback: toasts, input errors and simple dialogs.
 */
package com.cysario.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cysario.wight.TipsToast;

/**
 * 提示：带图标的 Toast、输入框错误、提示框
 */
public class Tip {

	/**
	 * @param iconResId 图标，如 R.drawable.tips_toast_success / warning / error
	 */
	public static void showTips(Context context, int iconResId, String msg) {
		TipsToast.makeText(context, iconResId, msg, Toast.LENGTH_SHORT).show();
	}

	/** 输入框标出错误并取得焦点 */
	public static void showInputError(Context context, View view, String msg) {
		// Only TextViews, such as EditText, get the error mark; other views still get focus and
		// the toast.
		if (view instanceof TextView)
			((TextView) view).setError(msg);
		view.requestFocus();
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 只有确定按钮的提示框 */
	public static void showTipDialog(Context context, String msg) {
		// With a null listener, the button just closes the dialog.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
	}

	/** 可取消的等待框 */
	public static ProgressDialog showLoadDialog(Context context, String msg) {
		// The dialog is indeterminate and cancelable, and the caller must dismiss the returned
		// dialog.
		return ProgressDialog.show(context, null, msg, true, true);
	}
}
