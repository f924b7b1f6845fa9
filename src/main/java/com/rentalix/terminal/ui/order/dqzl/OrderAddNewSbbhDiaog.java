/*
 * Builds a dialog with one text field and an OK button, sized to the screen when it is
 * constructed. showDialog displays it, and pressing OK passes the trimmed text to the callback
 * registered through setCoallBack, then closes the dialog. The callback has to be set before OK is
 * pressed, or the text is lost. The context must be an Activity, because the window size is read
 * from its window manager.
 */
package com.rentalix.terminal.ui.order.dqzl;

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
import com.rentalix.terminal.ui.order.dqekx.ElectricChildrenBean;

public class OrderAddNewSbbhDiaog {

	private View mView;
	private Dialog mDialog;
	private Context mContext;
	private ElectricChildrenBean mData;
	private OrderAddNewSbbhDiaogCoallBack mCoallBack;
	
	private EditText sbbh_view_sbname_edit;
	private Button sbbh_view_ok_btn;
	
	public OrderAddNewSbbhDiaog(Context mContext) {
		this.mContext = mContext;
		// The whole dialog is built during construction, so showDialog only has to display it.
		cancelDailog();
	}
	
	private void cancelDailog() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.order_addnew_sbbh_view, null);
		mDialog = new Dialog(mContext, R.style.alert_dialog);
		
		mDialog.setContentView(mView);
		
		sbbh_view_sbname_edit = (EditText) mView.findViewById(R.id.sbbh_view_sbname_edit);
		sbbh_view_ok_btn = (Button) mView.findViewById(R.id.sbbh_view_ok_btn);
		sbbh_view_ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback set, the entered text is dropped, but the dialog still closes
				// below.
				if (mCoallBack != null) {
					String sbname = sbbh_view_sbname_edit.getText().toString().trim();
					mCoallBack.orderOk(sbname);
				}
				mDialog.dismiss();
			}
		});
		
		Window dialogWindow = mDialog.getWindow();
		// The cast requires mContext to be an Activity; any other Context throws a
		// ClassCastException here, during construction.
		WindowManager windowManager = ((Activity) mContext).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is 40% of the display height and 90% of its width; a 1000x2000 display gives
		// a window 900 wide and 800 high.
		lp.height = (int) (display.getHeight() * 0.4);
		lp.width = (int) (display.getWidth() * 0.9);
		dialogWindow.setAttributes(lp);
	}
	
	public void showDialog() {
		// The guard stops repeated calls from showing a dialog that is already visible.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}
	
	public void setCoallBack(OrderAddNewSbbhDiaogCoallBack mCoallBack) {
		this.mCoallBack = mCoallBack;
	}
	
	public interface OrderAddNewSbbhDiaogCoallBack {
		public void orderOk(String sbName);
	}
	
}
