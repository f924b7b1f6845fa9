/*
 * A list row that shows one OrderObj's number, status, amount and times, and shows or hides a set
 * of action buttons from boolean flags on that order. setData stores the order and calls
 * refreshView, and every click listener reads the stored data, so setData must run before any
 * button is tapped. Some buttons open other screens through UIHelper with the order id. Others
 * send an HttpClient request with a CustomResponseHandler, parse the reply, and on type 1 either
 * change the order's flags and redraw or pass the order id to the hosting OrderElectricActivity.
 * The isekx flag picks module code 3 or 7 for the payment screen and the device-change dialog.
 */
package com.rentalix.terminal.ui.order.dqekx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.order.ChangesDeviceDialog;
import com.rentalix.terminal.ui.order.DropDown;
import com.rentalix.terminal.ui.order.OrderBasic;
import com.rentalix.terminal.ui.order.OrderObj;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseBaen;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;

import java.util.ArrayList;

/**
 * 小家电或快修 列表的条目item
 * */
public class OrderElectricItemView extends LinearLayout {
	private TextView order_num;
	private TextView order_status;
	private TextView order_tgfy;
	private TextView order_xdsj;
	private TextView order_smsj;
	private TextView order_yqsmsj;
	private Button order_btn_xgbj;
	private Button order_btn_zxzf;
	private Button order_btn_ljpj;
	private Button order_btn_zcbx;
	private Button order_btn_tswq;
	private Button order_btn_xgdd;
	private Button order_btn_qrxg;
	private Button order_btn_yjsm;
	private Button order_btn_fpjy;
	private Button order_btn_qrfp;
	private Button order_btn_fpdd;
	private Button order_btn_dtzf;
	
	/**
	 * The order being shown; it is null until setData, and every listener and response handler
	 * dereferences it.
	 */
	private OrderObj data;
	private Context mContext;
	/**
	 * Cancel dialog and its inflated content; they are fields so the confirm listener can read the
	 * reason box and dismiss the dialog. Each showCancelDailog call replaces both.
	 */
	private Dialog mDialog;
	private View mView;
	
	/**
	 * Filled from a successful modify-order reply and handed to ChangesDeviceDialog.
	 */
	private ArrayList<DropDown> dropDowns;

	/**
	 * Shared order id that each action overwrites from data.id just before its request; subCancel
	 * sends whatever value the 自行支付 click last stored here.
	 */
	private String orderId;
	
	private ICoallBack mCoallBack;
	/**
	 * Left at false unless setIsekx is called, which selects module 7 in the payment and
	 * device-change calls.
	 */
	private boolean isekx;
	
	/** 判断是否为快修单  **/
	public void setIsekx(boolean isekx){
		this.isekx=isekx;
	}
	
	public interface ICoallBack{
		/** 功能执行成功后，刷新界面  **/
		public void orderRefresh();
	}
	
	public OrderElectricItemView(Context context) {
		super(context);
		mContext = context;
		// Inflates with attachToRoot true, so the layout's views become children of this
		// LinearLayout and findView can look them up directly.
		LayoutInflater.from(context).inflate(R.layout.order_electric_item, this, true);
		findView();
	}
	
	public OrderElectricItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_electric_item, this, true);
		findView();
	}

	/**
	 * Binds views, then attaches listeners once; because listeners read data at click time rather
	 * than capture it, the same row can be reused by calling setData with another order.
	 */
	private void findView(){
		order_num = (TextView) findViewById(R.id.order_num);
		order_status = (TextView) findViewById(R.id.order_status);
		order_tgfy = (TextView) findViewById(R.id.order_tgfy);
		order_xdsj = (TextView) findViewById(R.id.order_xdsj);
		order_smsj = (TextView) findViewById(R.id.order_smsj);
		order_yqsmsj = (TextView) findViewById(R.id.order_yqsmsj);
		
		order_btn_xgbj = (Button) findViewById(R.id.order_btn_xgbj);//修改报价
		order_btn_zxzf = (Button) findViewById(R.id.order_btn_zxzf);//自行支付
		order_btn_ljpj = (Button) findViewById(R.id.order_btn_ljpj);//立即评价
		order_btn_zcbx = (Button) findViewById(R.id.order_btn_zcbx);//查看报修
		order_btn_tswq = (Button) findViewById(R.id.order_btn_tswq);//退换或取回
		order_btn_xgdd = (Button) findViewById(R.id.order_btn_xgdd);//修改订单
		order_btn_qrxg = (Button) findViewById(R.id.order_btn_qrxg);//确认修改
		order_btn_yjsm = (Button) findViewById(R.id.order_btn_yjsm);//延迟上门
		order_btn_fpjy = (Button) findViewById(R.id.order_btn_fpjy);//分配业绩
		order_btn_qrfp = (Button) findViewById(R.id.order_btn_qrfp);//确认分配
		order_btn_fpdd = (Button) findViewById(R.id.order_btn_fpdd);//分配订单
		order_btn_dtzf = (Button) findViewById(R.id.order_btn_dtzf);//到体验收(线上支付)
		
		setListener();
	}
	
	private void setListener(){
		/** 延迟上门   OrderRentalUpdataQuoteAc**/
		order_btn_yjsm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.showOrderRentalUpdataQuoteAc(mContext,data.id,1);
			}
		});

		/** 修改报价 **/
		order_btn_xgbj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.showOrderUpdateQuoteAc(mContext, data.id,1);
			}
		});
		
		/** 立即评价 **/
		order_btn_ljpj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.showOrderCommentAc(mContext, data.id);
			}
		});
		
		/** 查看报修 **/
		order_btn_zcbx.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.showOrderCommenDetailtAc(mContext, data.id);
			}
		});
		
		/**修改订单**/ 
		order_btn_xgdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showModifyDailog();
			}
		});
		
		/**确认修改**/
		order_btn_qrxg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showConfirmDailog();
			}
		});
		
		//自行支付
		order_btn_zxzf.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				// Stored here because subCancel, reached only after the dialog's confirm button,
				// reads orderId instead of data.id.
				orderId=data.id;
				showCancelDailog();
			}
		});
		
		//退换或取回
		order_btn_tswq.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTswqDailog();
			}
		});
		
		/** 分配业绩   **/
		order_btn_fpjy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				UIHelper.showFenPeiYeJiAc(mContext, data.id,data.order_no,data.orderMoney);
			}
		});
		
		/** 确认分配  **/
		order_btn_qrfp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showqrfpDialog();
			}
		});
		
		//分配订单
		order_btn_fpdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				orderId=data.id;
				UIHelper.showFenPeiDDAc(mContext,orderId);
			}
		});
		
		order_btn_dtzf.setOnClickListener(new OnClickListener() {
			
			// An electric repair list pays as module 3, a deep-clean list as 7.
			@Override
			public void onClick(View v) {
				orderId = data.id;
				// The order's placeorder_user is passed as the last payment argument in both
				// branches.
				String appoint_skilluser = data.placeorder_user;
				if( isekx ){
					UIHelper.showOnlinePaymentAc( mContext , orderId, 3, 2, 3, appoint_skilluser);
				}else{
					UIHelper.showOnlinePaymentAc( mContext, orderId , 7, 2, 3, appoint_skilluser);
				}
			}
		});
	}

	/**
	 * Replaces the shown order and redraws at once; the order's flags are later changed in place
	 * by the response handlers.
	 */
	public void setData(OrderObj data){
		this.data = data;
		refreshView();
	}
	
	/**
	 * 刷新所有界面内容 
	 * 按钮可见性根据订单数据设置，非本人订单的按钮不可点击
	 * 
	 * */
	public void refreshView(){
		// Text fields are copied straight from the order; the amount goes through Util.moneyStr
		// first.
		order_num.setText(data.order_no);
		order_status.setText(data.order_status);
		order_tgfy.setText(Util.moneyStr(data.orderMoney));
		order_xdsj.setText(data.placeorder_time);
		order_smsj.setText(data.expect_time);
		order_yqsmsj.setText(data.appoint_time);

		if (data.yjsm) {
			order_btn_yjsm.setVisibility(View.VISIBLE);
		} else {
			order_btn_yjsm.setVisibility(View.GONE);
		}
		
		if (data.xgbj) {
			order_btn_xgbj.setVisibility(View.VISIBLE);
		} else {
			order_btn_xgbj.setVisibility(View.GONE);
		}

		// fpdd is shown only when tswq is true and the logged-in user's skilluser_type equals
		// "236", and it is hidden together with tswq.
		if (data.tswq) {
			order_btn_tswq.setVisibility(View.VISIBLE);
			if (AppContext.getInstance().user.skilluser_type.equals("236")) {
				order_btn_fpdd.setVisibility(View.VISIBLE);
			}
		} else {
			order_btn_tswq.setVisibility(View.GONE);
			order_btn_fpdd.setVisibility(View.GONE);
		}

		if (data.zxzf) {
			order_btn_zxzf.setVisibility(View.VISIBLE);
		} else {
			order_btn_zxzf.setVisibility(View.GONE);
		}

		if (data.ljpj) {
			order_btn_ljpj.setVisibility(View.VISIBLE);
		} else {
			order_btn_ljpj.setVisibility(View.GONE);
		}

		if (data.zcbx) {
			order_btn_zcbx.setVisibility(View.VISIBLE);
		} else {
			order_btn_zcbx.setVisibility(View.GONE);
		}
		
		// Edit and confirm-edit appear and disappear as a pair, as do allocate and
		// confirm-allocate below.
		if (data.xgdd) {
			order_btn_xgdd.setVisibility(View.VISIBLE);
			order_btn_qrxg.setVisibility(View.VISIBLE);
		} else {
			order_btn_xgdd.setVisibility(View.GONE);
			order_btn_qrxg.setVisibility(View.GONE);
		}
		
		if (data.fpyj) {
			order_btn_fpjy.setVisibility(View.VISIBLE);
			order_btn_qrfp.setVisibility(View.VISIBLE);
		} else {
			order_btn_fpjy.setVisibility(View.GONE);
			order_btn_qrfp.setVisibility(View.GONE);
		}
		if( data.dtzf ){
			order_btn_dtzf.setVisibility( View.VISIBLE );
		}else{
			order_btn_dtzf.setVisibility( View.GONE );
		}
		
		// A non-numeric or missing userid becomes -1 and disables nothing; for example userid "15"
		// with a logged-in id 20 makes the eight listed buttons unclickable, while yjsm, qrxg,
		// fpjy and qrfp keep their clickability.
		int userid = Convert.strToInt(data.userid,-1);
		int uid = AppContext.getInstance().user.id;
		if(userid!=-1&&userid!=uid){
			order_btn_xgbj.setClickable(false);
			order_btn_zxzf.setClickable(false);
			order_btn_ljpj.setClickable(false);
			order_btn_zcbx.setClickable(false);
			order_btn_tswq.setClickable(false);
			order_btn_xgdd.setClickable(false);
			order_btn_fpdd.setClickable(false);
			order_btn_dtzf.setClickable(false);
		}
	}

	/** 退换或取回   **/
	private void showTswqDailog(){
		// On type 1 the order moves locally to the edit stage: tswq off, xgdd and modify_sure set,
		// status text "实施完成" and statusid "139", and refreshView then hides tswq and fpdd and
		// shows xgdd and qrxg. The reply message is toasted whatever the type.
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content,mContext);
				Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();;
				if(baen.type==1){
					data.tswq=false;
					data.xgdd=true;
					data.modify_sure="0";
					data.order_status="实施完成";
					data.order_statusid="139";
					refreshView();
				}
			}
		};
		orderId = data.id;
		// Sends the logged-in user's id with the order id.
		HttpClient.appUserAcceptOrderElectric(handler, AppContext.getInstance().user.id, orderId);
	}

	/**
	 * 进入订单修改 
	 */
	private void showModifyDailog(){
		// On type 1 the reply's items become dropDowns and a ChangesDeviceDialog opens with module
		// 3 for a quick-repair list or 7 otherwise; any other type only toasts the message.
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content,mContext);
				if(baen.type==1){
					OrderElectricItemView.this.dropDowns = baen.items;
					ChangesDeviceDialog deviceDialog;
					if( isekx ){
						deviceDialog = new ChangesDeviceDialog(mContext, dropDowns, 3, orderId+"");
					}else{
						deviceDialog = new ChangesDeviceDialog(mContext, dropDowns, 7, orderId+"");
					}
					deviceDialog.show();
				}else{
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();;
				}
			}
		};
		orderId = data.id;
		HttpClient.appModifyOrderItem(handler, orderId);
	}
	
	/**
	 * Records whether the confirm dialog was built for the zero-amount case, so its neutral button
	 * knows to start the edit flow instead of just closing.
	 */
	boolean isEdit=false;
	/**
	 * 修改后二次确认
	 */
	private void showConfirmDailog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String btn1 = "确定";
		String btn2 = "取消";
		String title= "是否确认修改此次订单？"; 
		isEdit=false;
		// Only a blank amount or exactly "0" counts as zero; "0.00" keeps the normal wording,
		// whereas "" switches the title and buttons and sets isEdit.
		if( StringUtils.isBlank(data.orderMoney) || "0".equals( data.orderMoney ) ){
			title = "订单金额为0元，是否确认订单？";
			btn1 = "确认修改";
			btn2 = "修改订单";
			isEdit = true;
		}
		builder.setMessage(title);
		builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				CustomResponseHandler handler = new CustomResponseHandler( mContext, true) {
					@Override
					public void onRefreshData(String content) {
						ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
						Toast.makeText( mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
						if( explainJson.getIntVar("type")==1 ){
							if (mContext instanceof OrderElectricActivity) {
								((OrderElectricActivity) mContext).confrim_modify(data.id);
							}
						}
					}
				};
				orderId = data.id;
				// On type 1 the hosting activity's confrim_modify receives the order id, but only
				// when mContext is an OrderElectricActivity; otherwise just the message is
				// toasted.
				HttpClient.makePayrecord(handler, orderId+"");
				dialog.dismiss();
			}
		});
		builder.setNeutralButton(btn2, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if( isEdit ){
					// Re-runs the 修改订单 listener, which requests the editable items and opens the
					// device-change dialog.
					order_btn_xgdd.performClick();
				}
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/** 确认分配   **/
	void showqrfpDialog(){
		// Two-button confirmation; confirming sends YejiConfir for this order, cancelling only
		// closes.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String btn1 = "确定";
			String btn2 = "取消";
			String title= "是否确认分配此次订单业绩？"; 
		builder.setMessage(title);
		builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				CustomResponseHandler handler=new CustomResponseHandler(mContext, true) {
					@Override
					public void onRefreshData(String content) {
						// On type 1 the hosting OrderElectricActivity's QRFPYJ receives the order
						// id; any other type toasts the raw reply text.
						if(ExplainJson.jsonToHashMap(content).getIntVar("type")==1){
							if( mContext instanceof OrderElectricActivity ){
								((OrderElectricActivity)mContext).QRFPYJ(orderId+"");
							}
						}else{
							Toast.makeText(mContext, "fail content="+content, Toast.LENGTH_SHORT).show();
						}
					}
				};
				orderId = data.id;
				HttpClient.YejiConfir(handler, orderId);
				dialog.dismiss();
			}
		});
		builder.setNeutralButton( btn2, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**快修单   -  取消
	 */
	private void showCancelDailog(){
		// Builds a fresh custom dialog each time, with a free-text reason box, a confirm and a
		// close button.
		mView = LayoutInflater.from(mContext).inflate(R.layout.order_electric_cancel_dailog, null);
		mDialog = new Dialog(mContext, R.style.alert_dialog);
		mDialog.setContentView(mView);
		Button btn_yes = (Button) mView.findViewById(R.id.comfrim);
		Button btn_no = (Button) mView.findViewById(R.id.close);
		
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView cr = (TextView) mView.findViewById(R.id.cancle_reason);
				String cancle_reason = cr.getText().toString();
				// An empty reason keeps the dialog open with a prompt; only a non-empty reason is
				// sent and closes it.
				if( StringUtils.isEmpty( cancle_reason ) ){
					Toast.makeText(mContext, "请填写取消理由", Toast.LENGTH_LONG).show();
				}else{
					subCancel(cancle_reason);
					mDialog.dismiss();
				}
			}
		});

		btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		Window dialogWindow = mDialog.getWindow();
		// Casts mContext to Activity, so this row must be built with an Activity context to open
		// the dialog.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Sizes the dialog from the default display; on a 1080×1920 portrait screen it becomes 864
		// wide and 768 high.
		lp.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}
	
	/**
	 * Uses the orderId set by the 自行支付 click. The response updates zxzf and order_statusid only
	 * when type is 1.
	 */
	private void subCancel(String cr){
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {

			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content, mContext);
				Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				// The row is not redrawn here; after updating the flags, the id is handed to the
				// hosting OrderElectricActivity's cancleOrder.
				if(baen.type==1){
					data.zxzf = false;
					data.order_statusid="999";
					if( mContext instanceof OrderElectricActivity ){
						((OrderElectricActivity)mContext).cancleOrder( OrderElectricItemView.this.data.id );
					}
				}
			}
		};
		// Sends the order id, the logged-in user's id and the typed reason.
		HttpClient.appUserCancleOrder(handler, orderId, AppContext.getInstance().user.id, cr);
	}

	public void setICoallBack(ICoallBack coallBack){
		this.mCoallBack=coallBack;
	}
	
	
	
	/**
	 * DQEKX:数据解析类
	 */
	public class OrderElectricDetailBean extends BaseBaen {
		private static final long serialVersionUID = 1L;
		 public OrderBasic basic;
		 public ArrayList<DropDown> items;

		 public void explainJson(String json, Context context) {
				Gson gson = new Gson();
				try {
					OrderElectricDetailBean baen = gson.fromJson(json, OrderElectricDetailBean.class);
					type = baen.type;
					msg = baen.msg;
					items = baen.items;
				} catch (Exception e) {
					Toast.makeText( context, e.toString() , Toast.LENGTH_SHORT).show();
				}
			}
	 }
	
	
}
