/*
 * Renders one order row and handles its three actions: assign, accept and cancel. updateUI fills
 * the text fields, formats the distance and binds click handlers that capture the given order. It
 * then shows buttons according to Config.skilluser_type and the order's assignment and acceptance
 * flags. Cancel opens a dialog that requires a reason; the reason is saved in cancle_reason and
 * then posted by subCancel, which toasts the server's msg. mView, mDialog and cancle_reason are
 * fields shared between the dialog's click handlers and the request.
 */
package com.rentalix.terminal.ui.order.missedorders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.constants.Order;
import com.rentalix.terminal.utils.Util;
import com.cysario.Config;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCenterItemView extends LinearLayout{
	
	private Context mContext;
	
	private TextView order_num_tv;//订单号
	private TextView order_type_tv;//订单类型
	private TextView tgf_tv;//托管费
	private TextView tjsj_tv;//提交时间
	private TextView jl_tv;//距离
	
	private Button fp_btn;//分配按钮
	private Button jd_btn;//接单
	private Button qx_btn;//取消
	
	private Dialog mDialog;
	private View mView;
	private String cancle_reason;
	
	public OrderCenterItemView(Context context){
		super(context);
		mContext = context;
		// The row layout is attached to this view itself, so findView can look up its children
		// directly.
		LayoutInflater.from(context).inflate(R.layout.order_center_item, this,true);
		findView();
	}
	
	public OrderCenterItemView(Context context, AttributeSet attrs){
		super(context,attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_center_item, this,true);
		findView();
	}
	private void findView(){
		order_num_tv=(TextView)findViewById(R.id.order_num);
		order_type_tv=(TextView)findViewById(R.id.order_type);
		tgf_tv=(TextView)findViewById(R.id.tgf);
		tjsj_tv=(TextView)findViewById(R.id.tjsj);
		jl_tv=(TextView)findViewById(R.id.jl);
		fp_btn=(Button)findViewById(R.id.fp);
		jd_btn=(Button)findViewById(R.id.jd);
		qx_btn=(Button)findViewById(R.id.qx);
	}
	
	public void updateUI(final Order data){
		if(data == null){
			Toast.makeText(mContext, "没有数据", Toast.LENGTH_LONG).show();
		}else{
			order_num_tv.setText(data.order_no);
			order_type_tv.setText(data.order_typename);
			// A null deposit is shown as "/" before Util.moneyStr formats it.
			tgf_tv.setText(Util.moneyStr(data.deposit_money == null ? "/" : data.deposit_money));
			tjsj_tv.setText(data.placeorder_time);
			
			// 距离超过1000米时以公里显示
			double length = Convert.strToDouble(data.distinces, -1.0);
			// If the distance doesn't parse, -1.0 (the given default) is used. For example, "2500"
			// shows "2.5KM" and "800" shows "800.0M". Because the test is strict, exactly 1000
			// shows "1000.0M".
			double km = length / 1000.0;
			jl_tv.setText(length > 1000.0 ? km + "KM" : length + "M");
			
			fp_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					UIHelper.showOrderSelectAc(mContext, data.id);
				}
			});
			jd_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Types 126 and 1000 open the quote screen in mode 1, and 129 opens it in mode
					// 2. Every other type opens the rental quote screen.
					if (data.order_type.equals("126")||data.order_type.equals("1000")) {
						UIHelper.showOrderUpdateQuoteAc(mContext,data.id,1);
					}else if (data.order_type.equals("129")) {
						UIHelper.showOrderUpdateQuoteAc(mContext,data.id,2);
					}else {
						UIHelper.showOrderRentalUpdataQuoteAc(mContext, data.id);;
					}
				}
			});
			qx_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showCancelDailog(data.id);
				}
			});
			//隐藏所有的按钮
			fp_btn.setVisibility(View.GONE);
			// Rows are reused by the adapter, so every button is reset to GONE here before the
			// flags decide which ones show. Otherwise a previous order's buttons would stay
			// visible.
			qx_btn.setVisibility(View.GONE);
			jd_btn.setVisibility(View.GONE);
			// With skilluser_type "235", the assign button never shows. Otherwise it appears
			// alongside accept in both the unassigned and the assigned-but-unaccepted cases.
			if(Config.skilluser_type.equals("235")){
				if(data.person_select_user.equals("0") && data.user_accept_order.equals("0")){//未分配未接单
					jd_btn.setVisibility(View.VISIBLE);
				}else if(data.person_select_user.equals("1") && data.user_accept_order.equals("0")){//已分配未接单
					qx_btn.setVisibility(View.VISIBLE);
					jd_btn.setVisibility(View.VISIBLE);
				}else{//已接单
					qx_btn.setVisibility(View.VISIBLE);
				}
			}else{
				if(data.person_select_user.equals("0") && data.user_accept_order.equals("0")){//未分配未接单
					jd_btn.setVisibility(View.VISIBLE);
					fp_btn.setVisibility(View.VISIBLE);
				}else if(data.person_select_user.equals("1") && data.user_accept_order.equals("0")){//已分配未接单
					qx_btn.setVisibility(View.VISIBLE);
					jd_btn.setVisibility(View.VISIBLE);
					fp_btn.setVisibility(View.VISIBLE);
				}else{//已接单
					qx_btn.setVisibility(View.VISIBLE);
				}
			}
			
		}
	}
	
	private void showCancelDailog(final String orderId) {// 弹出取消订单dailog
		// A new dialog and view are built on each tap and stored in fields, so the confirm handler
		// reads the reason from the current dialog.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.order_electric_cancel_dailog, null);
		// 创建对象
		mDialog = new Dialog(mContext, R.style.alert_dialog);
		mDialog.setContentView(mView);
		// 初始化控件
		Button btn_yes = (Button) mView.findViewById(R.id.comfrim);
		Button btn_no = (Button) mView.findViewById(R.id.close);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason is read when confirm is pressed. If it is empty, the dialog stays
				// open and shows a prompt.
				TextView cr = (TextView) mView.findViewById(R.id.cancle_reason);
				cancle_reason = cr.getText().toString();
				if (StringUtils.isEmpty(cancle_reason)) {
					Toast.makeText(mContext, "请填写取消理由", Toast.LENGTH_LONG).show();
				} else {
					// cancle_reason must be set before this call, because subCancel sends that
					// field.
					subCancel(orderId);//取消订单请求
					
					mDialog.dismiss();
				}
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		Window dialogWindow = mDialog.getWindow();
		// The view's context must be an Activity, because this cast needs it for the window
		// manager.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The dialog is sized to 40% of the screen height and 80% of its width, so a 1080x1920
		// display gives 864x768.
		lp.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}
	
	/**
	 * 提交取消
	 */
	private void subCancel(final String orderId) {
		CustomResponseHandler responseHandler = new CustomResponseHandler(mContext, true) {

			@Override
			public void onRefreshData(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					Toast.makeText(mContext, jsonObject.getString("msg"),
							Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					// If the response isn't valid JSON, or it lacks msg, the error is only printed
					// and no toast is shown.
					e.printStackTrace();
				}
			}

		};
		HttpClient.appUserCancleOrder(responseHandler, orderId, AppContext
				.getInstance().user.id, cancle_reason);
	}
}
