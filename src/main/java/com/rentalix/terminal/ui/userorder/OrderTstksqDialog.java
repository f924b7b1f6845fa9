/*
 * Builds a complaint dialog for one order that shows its number and amount, takes a text from the
 * user and posts it with the user and order ids. The constructor builds the whole dialog at once,
 * so showDialog can be called right after it. A successful reply runs the registered callback and
 * closes the dialog, while any other reply leaves it open with the server's message shown.
 */
package com.rentalix.terminal.ui.userorder;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseBaen;
import com.cysario.ui.ActionBar;
import com.cysario.utils.LogUtil;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

public class OrderTstksqDialog {

	private Context mContext;
	
	private Dialog mDialog;//自定义dialog

	private View mView;//自定义view
	
	private TextView number,tmoney;//订单号，金额
	private EditText comment;//说明
	private Button submint;//提交
	
	
	private int  mOrderId,mUid;//订单id，用户id
	private String mOrder_no,mMoney;
	public OrderTstksqDialog(Context context,int id,String no,String money,int uid) {
		mContext = context;
		mOrderId  = id;
		mOrder_no = no;
		mMoney = money;
		mUid = uid; 
		cancelDailog();
	}
	private void cancelDailog(){
		mView = LayoutInflater.from(mContext).inflate(R.layout.order_tstksq_view, null);
	
		// setContentView has to come before initActionBar, which finds the action bar through the
		// dialog's content.
		mDialog = new Dialog(mContext, R.style.photo_dialog); 
		mDialog.setContentView(mView);
		initActionBar();
		onFindViews();
	}
	
	/*
	 * 描述：显示dialog
	 */
	public void showDialog(){
		// Calling this while the dialog is already showing does nothing.
		if(mDialog !=null && !mDialog.isShowing()){
			mDialog.show();
		}
	}
	
	//设置actionBar
	protected void initActionBar() {
		ActionBar mActionBar = (ActionBar)mDialog.findViewById(R.id.action_bar);
		mActionBar.setTitleName("投诉维权");
		mActionBar.setLeftBtnVisibility(View.VISIBLE);
		mActionBar.setRightBtnVisibility(View.GONE);
	}
	
	/*
	 * 描述：找到各个view
	 */
	protected void onFindViews() {
		number = (TextView) mView.findViewById(R.id.tstksq_number);
		number.setText(mOrder_no);
		tmoney = (TextView) mView.findViewById(R.id.tstksq_money);
		tmoney.setText(mMoney);
		comment = (EditText) mView.findViewById(R.id.tstksq_comment);
		submint = (Button) mView.findViewById(R.id.tstksq_submint);
		submint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty comment only shows a toast, and no request is sent.
				if(StringUtils.isEmpty(comment.getText().toString())){
					Toast.makeText(mContext, "投诉维权内容", Toast.LENGTH_LONG).show();
				}else{
					sub();
				}
				
			}
		});
	}
	
	private void sub(){
		CustomResponseHandler re = new CustomResponseHandler(mContext, false) {
			
			@Override
			public void onRefreshData(String responseBody) {
				OrderElectricUpdateBaen data = new OrderElectricUpdateBaen();
				data.explainJson(responseBody, mContext);
				// Type 1 means success: a tip, then the callback, then dismiss; any other type
				// shows msg as an error tip and keeps the dialog open for another try.
				if (data.type == 1) {
					Tip.showTips(mContext, R.drawable.tips_toast_success,data.msg);
					if(mCoallBack !=null){
						mCoallBack.orderComplaintsOk();
					}
					mDialog.dismiss();
				} else {
					Tip.showTips(mContext, R.drawable.tips_toast_error,data.msg);
				}
			}
		};
		// The comment text is read again here when the request is built, after the click handler's
		// empty check.
		String c = comment.getText().toString();
		HttpClient.appPersonComplaints(re, mUid, c, mOrderId);
	}
	
	/**
	 * Reads only type and msg from the complaint reply; on a parse error it shows a toast and
	 * keeps the earlier values.
	 */
	public class OrderElectricUpdateBaen extends BaseBaen{
		private static final long serialVersionUID = 1L;
		
		public void explainJson(String jsonData, Context context){
			Gson gson = new Gson();
			try {
				OrderElectricUpdateBaen data = gson.fromJson(jsonData, OrderElectricUpdateBaen.class);
				this.type = data.type;
				this.msg = data.msg;
			} catch (Exception e) {
				LogUtil.d("HelpDetailsBaen", e.toString());
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	// 事件回调
	private OrderTstksqDialogCoallBack mCoallBack;

	public interface OrderTstksqDialogCoallBack {
		public void orderComplaintsOk();
	}

	public void setOrderTstksqDialogCoallBack(
			OrderTstksqDialogCoallBack callback) {
		mCoallBack = callback;
	}
}
