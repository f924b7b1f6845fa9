/*
 * Shows a modal dialog that asks the user to confirm choosing a person for an order, and on
 * confirmation sends a select-user request chosen by the module type. A reply of type 1 opens the
 * matching order detail screen, finishes the current activity's class and dismisses the dialog;
 * any other reply shows an error tip. The constructor builds the view, wires both buttons and
 * sizes the window, and showDialog then displays it. The context must be an Activity, because the
 * constructor casts it to reach the window manager.
 */
package com.rentalix.terminal.ui.userorder.ckbj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.utils.AppManager;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.Tip;

/**
 * 选择人员选中
 */
public class OrderCkbjSkillspopleDialog {
	/**
	 * Kept for the whole dialog's life; used to inflate, to start the next screen and to name the
	 * activity class finished after success.
	 */
	private Context mContext;
	private Dialog mDialog;
	private View mView;
	/**
	 * Kept as a string and sent as is in requests; only parsed to int when the next detail screen
	 * is opened.
	 */
	private String mUId;
	// 报修订单Id
	private String mOrderid;

	/**
	 * Passed only to the electric and move select-user requests; types 2 and 4 ignore it.
	 */
	private String mSids;

	/**
	 * Selects both the request sent and the detail screen opened afterwards; the shown code
	 * handles 1, 2, 3, 4, 5 and 7.
	 */
	private int mModuleType;

	/**
	 * userName is inserted into the xzjnrtip string resource with String.format, and the result is
	 * rendered as HTML, so markup in that resource is styled.
	 */
	public OrderCkbjSkillspopleDialog(Context context, String orderId,
			String uId, int moduleType, String sids, String userName) {
		mContext = context;
		mOrderid = orderId;
		mUId = uId;
		mModuleType = moduleType;
		mSids = sids;
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		mView = mInflater.inflate(R.layout.order_ckbj_choseskillpeople_view,
				null);
		String xzjnrtip = mContext.getResources().getString(R.string.xzjnrtip);
		TextView name_tv = (TextView) mView
				.findViewById(R.id.choseskillpeople_name_tv);
		name_tv.setText(Html.fromHtml(String.format(xzjnrtip, userName)));
		mDialog = new Dialog(mContext, R.style.alert_dialog);
		mDialog.setContentView(mView);
		Button save_pz = (Button) mView.findViewById(R.id.save_pz);
		Button cancle = (Button) mView.findViewById(R.id.canclebt);
		save_pz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectUser();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		Window dialogWindow = mDialog.getWindow();
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The int cast truncates, so a 1080 px wide display gives 864 px and a 1079 px display
		// gives 863 px.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(p);
	}

	/**
	 * 展示Dialog
	 */
	public void showDialog() {
		mDialog.show();
	}

	/**
	 * Sends the request for the current module type; a type outside those handled sends nothing
	 * and the dialog stays open.
	 */
	private void selectUser() {

		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {
			@Override
			public void onRefreshData(String content) {
				int type = ExplainJson.jsonToHashMap(content).getIntVar("type");
				if (type == 1) {
					// A non-numeric or missing mUId becomes 0 before it is passed to the detail
					// screen.
					int uid = Convert.strToInt(mUId, 0);
					// Types 3 and 7 open the same detail screen and differ only in the last flag
					// (true for 3, false for 7); types 2 and 4 share a screen with true for 2 and
					// false for 4.
					if (mModuleType == 3) {
						UIHelper.showOrderDqekxDetailAc(mContext, mOrderid,
								uid, true);
					} else if (mModuleType == 5) {
						UIHelper.showOrderGroupDetailAc(mContext, mOrderid,
								uid);
					} else if (mModuleType == 4) {
						UIHelper.showOrderDqqbDetailAc(mContext, mOrderid,
								false, uid);
					} else if (mModuleType == 2) {
						UIHelper.showOrderDqqbDetailAc(mContext, mOrderid,
								true, uid);
					} else if (mModuleType == 1) {
						UIHelper.showOrderBjshDetailAc(mContext, mOrderid, uid);
					} else if (mModuleType == 7) {
						UIHelper.showOrderDqekxDetailAc(mContext, mOrderid,
								uid, false);
					}
					// 关闭当前详情页面
					AppManager.getAppManager().finishActivity(mContext.getClass());
					// 关闭dialog
					mDialog.dismiss();
				} else {
					// Any reply type other than 1 leaves the dialog open so the user can retry or
					// cancel.
					Tip.showTips(mContext, R.drawable.tips_toast_error, "选择失败！");
				}

			}
		};
		// Types 3, 5 and 7 share one request, and 2 and 4 share another, which takes no sids.
		if (mModuleType == 3 || mModuleType == 7) {
			HttpClient.appOrderElectricSelectUser(handler, mOrderid, mUId,
					mSids);
		} else if (mModuleType == 5) {
			HttpClient.appOrderElectricSelectUser(handler, mOrderid, mUId,
					mSids);
		} else if (mModuleType == 2
				|| mModuleType == 4) {
			HttpClient.appEquipmentRentalSelectUser(handler, mOrderid, mUId);
		} else if (mModuleType == 1) {
			HttpClient.appOrderMoveSelectUser(handler, mOrderid, mUId, mSids);
		}
	}

}
