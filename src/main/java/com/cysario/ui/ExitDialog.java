/*
 * Confirm/cancel dialog whose two buttons only forward to a QuitDialogListener. The dialog does
 * not close itself, so the listener decides whether to dismiss or exit. mListener is read at click
 * time, so it can be set before or after show.
 */
package com.cysario.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 退出确认框（布局 exit_dialog）
 */
public class ExitDialog extends Dialog {
	private QuitDialogListener mListener;

	public ExitDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog);
		findViewById(R.id.exit_dialog_confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a click does nothing.
				if (mListener != null)
					mListener.onConfirmClick();
			}
		});
		findViewById(R.id.exit_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onCancelClick();
			}
		});
	}

	public void setQuitDialogListener(QuitDialogListener listener) {
		mListener = listener;
	}

	public interface QuitDialogListener {
		public void onConfirmClick();

		public void onCancelClick();
	}
}
