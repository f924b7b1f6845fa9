/*
 * Builds a dialog form for adding an accessory by hand, with fields for name, unit price, warranty
 * and quantity. The constructor inflates the layout, wires the OK button and sizes the window to
 * 90% of the screen width. For this, the Context must be an Activity. On OK, each field is checked
 * in order, and the first blank one shows an input error and stops. Otherwise the values are
 * copied into an ElectricChildrenBean, which is passed to the registered callback before the
 * dialog closes.
 */
package com.rentalix.terminal.ui.order.dqekx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.rentalix.terminal.R;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

import java.util.Date;

public class OrderAddNewPjDiaog {

	private Context mContext;
	private View mView;
	private Dialog mDialog;

	private EditText order_add_pj_view_name_edit,
			order_add_pj_view_price_edit, order_add_pj_view_warranty_edit,
			order_add_pj_view_sl_edit;
	private Button order_add_pj_view_ok_btn;
	/**
	 * mData is created on the first successful OK and reused afterwards, so later submissions
	 * overwrite the same object already handed to the callback.
	 */
	private ElectricChildrenBean mData;

	public OrderAddNewPjDiaog(Context mContext) {
		super();
		this.mContext = mContext;
		// The whole dialog is built here once, and showDialog only reuses it, so field text stays
		// between openings.
		cancelDailog();
	}

	private void cancelDailog() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.order_add_pj_view, null);
		mDialog = new Dialog(mContext, R.style.alert_dialog);
		mDialog.setContentView(mView);

		order_add_pj_view_name_edit = (EditText) mView
				.findViewById(R.id.order_add_pj_view_name_edit);
		order_add_pj_view_price_edit = (EditText) mView
				.findViewById(R.id.order_add_pj_view_price_edit);
		order_add_pj_view_warranty_edit = (EditText) mView
				.findViewById(R.id.order_add_pj_view_warranty_edit);
		order_add_pj_view_sl_edit = (EditText) mView
				.findViewById(R.id.order_add_pj_view_sl_edit);
		order_add_pj_view_ok_btn = (Button) mView

		.findViewById(R.id.order_add_pj_view_ok_btn);

		order_add_pj_view_ok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = order_add_pj_view_name_edit.getText().toString()
						.trim();
				// The input is trimmed first, so whitespace-only text counts as blank. Only
				// emptiness is checked, and price and quantity are stored as entered text.
				if (StringUtils.isBlank(name)) {
					Tip.showInputError(mContext,
							order_add_pj_view_name_edit, "输入配件名称");
					return;
				}
				String price = order_add_pj_view_price_edit.getText().toString()
						.trim();
				if (StringUtils.isBlank(price)) {
					Tip.showInputError(mContext,
							order_add_pj_view_price_edit, "输入配件单价");
					return;
				}
				String Warranty = order_add_pj_view_warranty_edit.getText()
						.toString().trim();
				if (StringUtils.isBlank(Warranty)) {
					Tip.showInputError(mContext,
							order_add_pj_view_warranty_edit, "输入配件保修期");
					return;
				}
				String sl = order_add_pj_view_sl_edit.getText().toString()
						.trim();
				if (StringUtils.isBlank(sl)) {
					Tip.showInputError(mContext,
							order_add_pj_view_sl_edit, "输入配件数量");
					return;
				}
				if (mData == null) {
					mData = new ElectricChildrenBean();
				}
				Date date = new Date();
				// The id is the current time in milliseconds as text, so a time of 123456789 ms
				// gives "123456789". Two entries made in the same millisecond would share an id.
				mData.id = date.getTime() + "";
				mData.fitting = name;
				mData.stock = "-1";
				mData.warranty = Warranty;
				mData.moeny = price;
				mData.num = sl;
				mData.fitting_Id = "-1";

				// Without a callback the entered data is dropped, but the dialog still closes.
				if (mCoallBack != null) {
					mCoallBack.orderOk(mData);
				}
				mDialog.dismiss();
			}
		});
		Window dialogWindow = mDialog.getWindow();
		// This cast throws ClassCastException if the dialog was constructed with a non-Activity
		// Context.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes(); // 获取对话框当前的参数值
		// As a worked value, a 1080-pixel-wide display gives a dialog width of 972.
		lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(lp);

	}

	public void showDialog() {
		// Showing is skipped while the dialog is already visible, so repeated calls do not stack.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	private OrderAddNewPjDiaogCoallBack mCoallBack;

	public void setOrderAddNewPjDiaogCoallBack(
			OrderAddNewPjDiaogCoallBack mCoallBack) {
		this.mCoallBack = mCoallBack;
	}

	public interface OrderAddNewPjDiaogCoallBack {

		public void orderOk(ElectricChildrenBean bean);
	}
}
