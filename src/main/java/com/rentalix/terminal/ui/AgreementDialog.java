/*
 * Wraps a Dialog that shows agreement text fetched from the server for the given id. The layout
 * and buttons are built in the constructor. showDialog opens the dialog at once, fills in the text
 * when the request returns, and sends a new request on each call. Either button calls the optional
 * callback and then dismisses the dialog.
 */
package com.rentalix.terminal.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.utils.ExplainJson;
import com.rentalix.terminal.R;

/**
 * 协议框：按 id 从服务器取协议内容（queryRegistrationInfo），同意或取消后回调并关闭。
 */
public class AgreementDialog {
	private Context mContext;
	private int mId;
	private Dialog mDialog;
	private TextView mContentTv;
	private AgreementDialogCoallBack mCoallBack;

	public AgreementDialog(Context context, int id) {
		mContext = context;
		mId = id;
		View view = LayoutInflater.from(context).inflate(R.layout.agreement_dialog, null);
		mContentTv = (TextView) view.findViewById(R.id.agreement_dialog_content_tv);
		view.findViewById(R.id.agreement_dialog_agree_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback is optional, and the dialog closes either way.
				if (mCoallBack != null)
					mCoallBack.onAgr();
				mDialog.dismiss();
			}
		});
		view.findViewById(R.id.agreement_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCoallBack != null)
					mCoallBack.oncancel();
				mDialog.dismiss();
			}
		});
		mDialog = new Dialog(context, R.style.agreement_dialog_style);
		mDialog.setContentView(view);
	}

	public void showDialog() {
		// The dialog opens before the request, so the content area stays as laid out until the
		// response arrives.
		mDialog.show();
		HttpClient.queryRegistrationInfo(new CustomResponseHandler(mContext, false) {
			@Override
			public void onRefreshData(String content) {
				ExplainJson json = ExplainJson.jsonToHashMap(content);
				// When type is 1, the data field is rendered as HTML. Otherwise the msg field is
				// shown as plain text.
				mContentTv.setText(json.getIntVar("type") == 1 ? Html.fromHtml(json.getStrVar("data")) : json.getStrVar("msg"));
			}
		}, mId);
	}

	public void setAgreementDialogCoallBack(AgreementDialogCoallBack coallBack) {
		mCoallBack = coallBack;
	}

	public interface AgreementDialogCoallBack {
		public void onAgr();

		public void oncancel();
	}
}
