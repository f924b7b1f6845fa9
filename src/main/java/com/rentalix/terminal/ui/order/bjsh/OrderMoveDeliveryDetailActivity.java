/*
 * Displays one moving-and-delivery order fetched from the server and lets the viewer act on it
 * according to its status and their role. onCreate reads the extras, and onResume calls initData.
 * initData requests the detail for the "orderId" extra, parses it into the inner bean, rebuilds
 * the dropDowns list and hands the bean to updateUI. updateUI lists the move items, computes
 * orderPrice and shows or hides the action buttons. Most actions send an HttpClient request whose
 * success handler calls initData again. Leaving through the action-bar back button or the back key
 * returns result code 40 with the price, id and status fields, and the cancel flag when it is set.
 */
package com.rentalix.terminal.ui.order.bjsh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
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
import com.rentalix.terminal.ui.order.OrderCenterCzViewHolder;
import com.rentalix.terminal.ui.order.OrderUpdataQuoteActivity;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;

import java.util.ArrayList;

/**
 * 搬迁送货>>>>>>>>>>>>>>退单or退购or改地点或其他
 */
public class OrderMoveDeliveryDetailActivity extends BaseActivity{
	/**
	 * Latest detail bean, assigned in initData's callback before parsing, so after any response it
	 * is non-null even when parsing failed and basic stayed null.
	 */
	private OrderElectricDetailBean data;
	/**
	 * Owner id passed in the extras, or -1 when absent or unreadable; a value other than -1 that
	 * differs from the logged-in user's id disables and hides the action buttons.
	 */
	private int userid;
	/**
	 * Selects the button panel in updateUI: 1 shows the order-center panel, anything else the
	 * status-driven buttons; defaults to 2 when the extra is missing.
	 */
	private int mSource;
	private LinearLayout layout;
	/**
	 * Set only after a successful cancel request, and then reported back to the caller as the
	 * "is_cancle_order" extra.
	 */
	private boolean is_cancle_order=false;
	private String status = "0";
	/**
	 * Recomputed on every showConfirOrderDialog call; true only when orderPrice is zero, so that
	 * the neutral button opens the edit dialog instead of just closing.
	 */
	boolean isEdit = false;
	/**
	 * Kept as fields so the cancel dialog's button listeners can reach the dialog and read the
	 * reason field from its inflated view.
	 */
	private Dialog mDialog;
	private Button order_btn_xgbj,order_btn_wysm,order_btn_xgdd,order_btn_ljpj,order_btn_ckpj,order_btn_qx;
	private View mView;
	private String cancle_reason; //取消订单的原因
	private TextView order_num,order_ddzt,order_tjsj,order_yjsm,order_jnr,order_lxfs,order_ddje,order_tgfy,order_zffs,
	order_zjfy, order_fffy, order_bsfy, order_xm, order_phone,order_bz,type,yjhwzl,lc,bz ;
	/**
	 * One entry per move item (its id and service_name), rebuilt on each successful detail load
	 * and passed to ChangesDeviceDialog; it is null until the first load completes.
	 */
	private ArrayList<DropDown> dropDowns;
	private Button order_btn_qrxg,order_btn_fpyj,order_btn_qrfp,order_btn_fpdd;
	/**
	 * Re-read from the "orderId" extra before most requests, so once initData has run it matches
	 * that extra.
	 */
	private String orderId;		//订单id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "source" extra falls back to 2, which selects the status-driven button panel.
		mSource = getIntent().getExtras().getInt("source",2);
		// Any exception while reading the extra leaves userid at -1, which counts as viewing one's
		// own order.
		try {
			userid = getIntent().getExtras().getInt("userid",-1);
		} catch (Exception e) {
			userid=-1;
		}
		status = getIntent().getStringExtra("status");
		if (status==null) {
			status="0";
		}
		baseSetContentView(R.layout.order_move_delivery_tdtg);
		// Mirrors onKeyDown: returns result code 40 with the current price and id. The status
		// fields are added only when a detail has been parsed, because data or data.basic may
		// still be null.
		mActionBar.setLeftBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("orderPrice", orderPrice);
				i.putExtra("orderId", orderId + "");
				if (data != null && data.basic != null) {
					i.putExtra("order_status", data.basic.order_status);
					i.putExtra("order_statusid", data.basic.order_statusid);
					i.putExtra("expect_time", data.basic.expect_time);
					i.putExtra("modify_sure", data.basic.modify_sure);
				}
				if (is_cancle_order) {
					i.putExtra("is_cancle_order", true);
				}
				setResult(40, i);
				finish();
			}
		});
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("搬迁送货订单详情");
	}

	@Override
	protected void onFindViews() {
		order_num = (TextView) findViewById(R.id.order_num);
		order_ddzt = (TextView) findViewById(R.id.order_ddzt);
		order_tjsj = (TextView) findViewById(R.id.order_tjsj);
		order_yjsm = (TextView) findViewById(R.id.order_yjsm);
		order_jnr = (TextView) findViewById(R.id.order_jnr);
		order_lxfs = (TextView) findViewById(R.id.order_lxfs);
		order_ddje = (TextView) findViewById(R.id.order_ddje);
		order_tgfy = (TextView) findViewById(R.id.order_tgfy);
		order_zjfy = (TextView) findViewById(R.id.order_zjfy);
		order_fffy = (TextView) findViewById(R.id.order_fffy);
		order_bsfy = (TextView) findViewById(R.id.order_bsfy);

		order_xm = (TextView) findViewById(R.id.order_xm);
		order_bz = (TextView) findViewById(R.id.order_address);
		order_phone = (TextView) findViewById(R.id.order_phone);
		type = (TextView) findViewById(R.id.type);
		yjhwzl = (TextView) findViewById(R.id.yjhwzl);
		lc = (TextView) findViewById(R.id.lc);
		bz = (TextView) findViewById(R.id.bz);
		order_zffs = (TextView) findViewById(R.id.order_zffs);
		layout = (LinearLayout) findViewById(R.id.bxxx_layout);
		order_btn_xgbj = (Button) findViewById(R.id.order_btn_xgbj);
		order_btn_qx = (Button) findViewById(R.id.order_btn_qx);
		order_btn_wysm = (Button) findViewById(R.id.order_btn_wysm);
		order_btn_xgdd = (Button) findViewById(R.id.order_btn_xgdd);

		order_btn_ckpj = (Button) findViewById(R.id.order_btn_ckpj);
		order_btn_ljpj = (Button) findViewById(R.id.order_btn_ljpj);
		order_btn_qrxg = (Button) findViewById(R.id.order_btn_qrxg);
		order_btn_fpyj = (Button) findViewById(R.id.order_btn_fpyj);
		order_btn_qrfp = (Button) findViewById(R.id.order_btn_qrfp);
		order_btn_fpdd = (Button) findViewById(R.id.order_btn_fpdd);
	}

	@Override
	protected void onSetListener() {
		
		order_btn_qrxg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showConfirOrderDialog();
			}
		});
	
		// Both phone fields dial whatever number updateUI last wrote into them.
		order_lxfs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.CallTel(mContext, order_lxfs.getText().toString());
			}
		});

		order_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.CallTel(mContext, order_phone.getText().toString());
			}
		});

		/*重新编辑报价*/
		order_btn_xgbj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the quote editor with pro_type 2 and request code 100; returning here
				// triggers onResume, which reloads the detail.
				Intent intent=new Intent(OrderMoveDeliveryDetailActivity.this,OrderUpdataQuoteActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("pro_type", 2);
				startActivityForResult(intent, 100);
			}
		});

		/*取消订单*/
		order_btn_qx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showCancelDailog();
			}
		});

		/*我要上门*/
		order_btn_wysm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// On a response type of 1 the detail is reloaded so the buttons follow the new
				// status; otherwise the server message is shown.
				CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
					@Override
					public void onRefreshData(String content) {
						OrderElectricDetailBean baen = new OrderElectricDetailBean();
						baen.explainJson(content,mContext);
						if (baen.type==1) {
							initData();
						}else{
							Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
						}
					}
				};
				orderId = getIntent().getExtras().getString("orderId");
				HttpClient.appUserAcceptOrderElectric(handler, 
						AppContext.getInstance().user.id, orderId);
			}
		});
		/********************修改订单******************/
		order_btn_xgdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Receives the move list built by initData, the literal 1 and the current order
				// id.
				ChangesDeviceDialog deviceDialog=new ChangesDeviceDialog(mContext, dropDowns,1,orderId);
				deviceDialog.show();
			}
		});

		/**************查看评价****************/
		order_btn_ckpj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderCommenDetailtAc(mContext, orderId);
			}
		});


		/********************录入评价******************/
		order_btn_ljpj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderCommentAc(mContext, orderId);
			}
		});

		//分配业绩
		order_btn_fpyj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Uses the order number from the last loaded detail and the orderPrice computed by
				// updateUI.
				UIHelper.showFenPeiYeJiAc(mContext,orderId,data.basic.order_no,orderPrice+"");
			}
		});
		// Confirmation goes through showqrfpDialog, which calls the server only after the user
		// agrees.
		order_btn_qrfp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showqrfpDialog();
			}
		});
		//分配订单
		order_btn_fpdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				orderId = getIntent().getExtras().getString("orderId");
				UIHelper.showFenPeiDDAc(mContext,orderId);
			}
		});

		// 查看他人的订单时禁用操作按钮
		int uid = AppContext.getInstance().user.id;
		if (userid!=-1&&userid!=uid) {
			order_btn_xgbj.setClickable(false);
			order_btn_qx.setClickable(false);
			order_btn_wysm.setClickable(false);
			order_btn_xgdd.setClickable(false);
			
			order_btn_ckpj.setClickable(false);
			order_btn_ljpj.setClickable(false);
			order_btn_qrxg.setClickable(false);
			order_btn_fpdd.setClickable(false);
		}
	}

	/*********************
	 * 用户确定修改信息
	 ****************************/
	private void showConfirOrderDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String btn1 = "确定";
		String btn2 = "取消";
		String title = "是否确认修改此次订单？";
		isEdit = false;
		// A zero price changes the prompt and both labels. For example, with orderPrice 0.0 the
		// neutral button reads the edit label and isEdit becomes true; with any other price the
		// neutral button only closes the dialog.
		if (orderPrice == 0) {
			title = "订单金额为0元，是否确认订单？";
			btn1 = "确认修改";
			btn2 = "修改订单";
			isEdit = true;
		}
		builder.setMessage(title);
		builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
					@Override
					public void onRefreshData(String content) {
						ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
						Toast.makeText(mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
						if (explainJson.getIntVar("type") == 1) {
							initData();
						}
					}
				};
				// Submits the confirmation for the order id taken from the extras; a response type
				// of 1 reloads the detail, and the server message is shown in every case.
				orderId = getIntent().getExtras().getString("orderId");
				HttpClient.makePayrecord(handler, orderId+"");
				dialog.dismiss();
			}
		});
		builder.setNeutralButton(btn2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reuses the edit button's listener, which opens ChangesDeviceDialog, rather than
				// building the dialog again.
				if(isEdit){
					order_btn_xgdd.performClick();
				}
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/********************取消订单*************************/
	private void showCancelDailog(){
		// The view is inflated again on every call, so a reason typed earlier does not carry over
		// to the next dialog.
		mView = LayoutInflater.from(mContext).inflate(R.layout.order_electric_cancel_dailog, null);
		mDialog = new Dialog(mContext,R.style.alert_dialog);
		mDialog.setContentView(mView);
		Button btn_yes = (Button) mView.findViewById(R.id.comfrim);
		Button btn_no = (Button) mView.findViewById(R.id.close);
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView cr = (TextView) mView.findViewById(R.id.cancle_reason);
				cancle_reason = cr.getText().toString();
				// An empty reason keeps the dialog open and shows a prompt; only a non-empty
				// reason dismisses it and submits the cancellation.
				if (StringUtils.isEmpty(cancle_reason)) {
					Toast.makeText(mContext, "请填写取消理由", Toast.LENGTH_LONG).show();
				}else {
					mDialog.dismiss();
					subCancel();//提交请求服务器取消订单
				}
			}
		});
		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		Window dialogWindow =mDialog.getWindow();
		// The cast requires mContext to be an Activity so its window manager can give the display
		// size.
		WindowManager m = ((Activity)mContext).getWindowManager(); 
		Display d = m.getDefaultDisplay();   //为获取屏幕宽、高  
		LayoutParams lp = dialogWindow.getAttributes();     
		// Sizes the dialog relative to the screen: on a 1080×1920 display it becomes 864 wide and
		// 768 high in pixels.
		lp.height = (int) (d.getHeight() * 0.4);   //高度设置为屏幕的0.4  
		lp.width = (int) (d.getWidth() * 0.8);   //宽度设置为屏幕的0.8  
		dialogWindow.setAttributes(lp); 
		mDialog.show();
	}

	/********************取消订单，请求服务器*************************/
	private void subCancel() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content,mContext);
				Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				// On success the detail is reloaded and the flag is set, so leaving afterwards
				// reports the cancellation to the caller.
				if(baen.type ==1){
					initData();
					is_cancle_order = true;
				}
			}

		};
		orderId = getIntent().getExtras().getString("orderId");
		HttpClient.appUserCancleOrder(handler, orderId,  
				AppContext.getInstance().user.id, cancle_reason);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume keeps the screen current after returning from the quote,
		// comment and assignment screens.
		initData();
	}

	//获取订单详情
	protected void initData() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true){
			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				// Assigned before parsing, so a failed parse still replaces the previous data and
				// leaves data.basic null.
				data = baen;
				baen.explainJson(content,mContext);
				// explainJson sets type 2 on a parse exception, so any other type, including a
				// server error code, is rendered.
				if (baen.type!=2) {
					dropDowns = new ArrayList<DropDown>();
					for(OrderElectricDetailBean.Moves item:baen.moves){
						DropDown t = new DropDown();
						t.id = item.id;
						t.name = item.service_name;
						dropDowns.add(t);
					}
					updateUI(baen);
				}else{
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				}

			}
		};
		orderId = getIntent().getExtras().getString("orderId");
		// A non-numeric or missing order id is sent as -1.
		HttpClient.appOrderMoveDetail(handler, Convert.strToInt(orderId, -1));
	}

	public void updateUI(OrderElectricDetailBean data){
		// Each basic amount is parsed with a default of 0 and then passed through
		// Convert.getDecimal before it is summed.
		Double deposit_money = Convert.getDecimal(Convert.strToDouble(data.basic.deposit_money, 0));
		Double  cost_add = Convert.getDecimal(Convert.strToDouble(data.basic.deposit_add, 0));   //加收费用
		Double cost_return = Convert.getDecimal(Convert.strToDouble(data.basic.deposit_return, 0)); //返还费用
		String packingname = "";
		String distancename = "";
		String weightname = "";
		String projectname = "";


		// Clearing first keeps rows from piling up, because updateUI runs on every reload and
		// after a performance confirmation.
		layout.removeAllViews();
		Double fees = 0d;
		for(OrderElectricDetailBean.Moves electrics:data.moves){
			//服务类型
			View view=LayoutInflater.from(mContext).inflate(R.layout.order_move_delivery_tdtg_item, null);
			TextView order_electric_item_fwlx=(TextView) view.findViewById(R.id.order_electric_item_fwlx);
			TextView order_electric_item_tgf=(TextView) view.findViewById(R.id.order_electric_item_tgf);
			TextView order_electric_item_bz=(TextView) view.findViewById(R.id.order_electric_item_bz);
			order_electric_item_tgf.setText(Util.moneyStr(electrics.fees));
			order_electric_item_bz.setText(electrics.remark);
			order_electric_item_fwlx.setText(electrics.service_name);
			// 点击查看详细的
			order_electric_item_fwlx.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					orderId = getIntent().getExtras().getString("orderId");
					// Opens the item detail for this move's id together with the order id from the
					// extras.
					UIHelper.showOrderMoveDeliveryMxDetailAc(mContext,electrics.id,orderId);
				}
			});

			// These four names are overwritten on each pass, so the last move's values are shown;
			// with an empty move list they stay empty strings.
			packingname = electrics.packingname;
			distancename = electrics.distancename;
			weightname = electrics.weightname;
			projectname = electrics.projectname;
			// The extra and returned totals start from the basic amounts and then add each move's
			// amounts; fees is summed but not displayed.
			cost_add = cost_add + Convert.getDecimal(Convert.strToDouble(electrics.cost_add, 0));
			cost_return = cost_return + Convert.getDecimal(Convert.strToDouble(electrics.cost_return, 0));
			fees = fees + Convert.strToDouble(electrics.move_price, 0);
			layout.addView(view);
		}


		// For example, a deposit of 100, extras of 10 plus a move's 20, and a return of 5 give
		// orderPrice = 100 + 30 − 5 = 125.0.
		orderPrice = deposit_money + cost_add - cost_return;

		type.setText(projectname);
		yjhwzl.setText(weightname);			//预计货物重量
		lc.setText(distancename);
		bz.setText(packingname);
		order_num.setText(data.basic.order_no);
		order_ddzt.setText(data.basic.order_status);		//订单状态
		order_tjsj.setText(data.basic.placeorder_time);
		order_yjsm.setText(data.basic.appoint_time);		//预约上门
		order_jnr.setText(data.basic.appoint_skilluser);
		order_lxfs.setText(data.basic.appoint_skillusertel);
		// Concatenating the Double shows Java's default text, so 125 appears as "125.0".
		order_ddje.setText(orderPrice+"");
		order_tgfy.setText(data.basic.deposit_money);			//定金
		order_zjfy.setText(cost_add.toString());
		order_fffy.setText(cost_return.toString());
		order_xm.setText(data.basic.placeorder_user);
		order_phone.setText(data.basic.placeorder_usertel);
		order_zffs.setText(data.basic.pay_mode);
		order_bz.setText(data.basic.order_address);

		if (mSource==1) {
			findViewById(R.id.order_cz_layout).setVisibility(View.GONE);
			findViewById(R.id.order_center_cz_layout).setVisibility(View.VISIBLE);
			// For source 1 the order-center panel builds its own buttons from the ids and flags of
			// the basic record.
			new OrderCenterCzViewHolder(mContext, getRootView(), orderId, data.basic.person_select_user, 
					data.basic.user_accept_order,data.basic.type+"",data.basic.order_typeid,data.basic.placeorder_user);
		}else {
			findViewById(R.id.order_cz_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.order_center_cz_layout).setVisibility(View.GONE);

			//状态
			String orderStatus = data.basic.order_statusid;
			// Each branch hides the buttons that do not apply. Buttons marked VISIBLE only when
			// appoint_skilluserid equals the current user's id as text keep their previous
			// visibility when it does not.
			if (orderStatus.equals("137")) {
				if(data.basic.appoint_skilluserid.equals(AppContext.getInstance().user.id+"")){
					order_btn_xgbj.setVisibility(View.VISIBLE);	//修改报价
					order_btn_qx.setVisibility(View.VISIBLE);		//取消订单
				}
				order_btn_xgdd.setVisibility(View.GONE);	//修改订单
				order_btn_wysm.setVisibility(View.GONE);	//我要上门
				order_btn_ckpj.setVisibility(View.GONE);		//查看评价
				order_btn_ljpj.setVisibility(View.GONE);		//录入评价
				order_btn_qrxg.setVisibility(View.GONE);		//确认修定
				order_btn_fpdd.setVisibility(View.GONE);		//分配订单
			}else if (orderStatus.equals("138")) {
				order_btn_xgbj.setVisibility(View.GONE);	//修改报价
				order_btn_qx.setVisibility(View.GONE);		//取消订单
				order_btn_xgdd.setVisibility(View.GONE);	//修改订单
				order_btn_wysm.setVisibility(View.VISIBLE);	//我要上门
				// Order assignment is offered only when the current user's skilluser_type is
				// "236".
				if (AppContext.getInstance().user.skilluser_type.equals("236")) {
					order_btn_fpdd.setVisibility(View.VISIBLE);		//分配订单
				}
				order_btn_ckpj.setVisibility(View.GONE);		//查看评价
				order_btn_ljpj.setVisibility(View.GONE);		//录入评价
				order_btn_qrxg.setVisibility(View.GONE);		//确认修定
			}
			// 修改尚未确认（modify_sure为"0"）时，指派的技术员可以确认修订或修改订单
			else if (orderStatus.equals("139")&&data.basic.modify_sure.equals("0")) {
				if(data.basic.appoint_skilluserid.equals(AppContext.getInstance().user.id+"")){
					order_btn_qrxg.setVisibility(View.VISIBLE);	//确认修订
					order_btn_xgdd.setVisibility(View.VISIBLE);	//修改订单
				}
				order_btn_xgbj.setVisibility(View.GONE);	//修改报价
				order_btn_qx.setVisibility(View.GONE);		//取消订单
				order_btn_wysm.setVisibility(View.GONE);	//我要上门
				order_btn_fpdd.setVisibility(View.GONE);		//分配订单
				order_btn_ckpj.setVisibility(View.GONE);		//查看评价
				order_btn_ljpj.setVisibility(View.GONE);		//录入评价
			}
			else if (orderStatus.equals("142")) {
				order_btn_xgbj.setVisibility(View.GONE);	//修改报价
				order_btn_qx.setVisibility(View.GONE);		//取消订单
				order_btn_xgdd.setVisibility(View.GONE);	//修改订单
				order_btn_wysm.setVisibility(View.GONE);	//我要上门
				order_btn_fpdd.setVisibility(View.GONE);		//分配订单
				order_btn_ckpj.setVisibility(View.GONE);		//查看评价
				order_btn_ljpj.setVisibility(View.GONE);		//录入评价
				order_btn_qrxg.setVisibility(View.GONE);		//确认修定
			}
			// 指派的技术员可查看评价；用户尚未评价（user_evaluate为0）时还可录入评价
			else if (orderStatus.equals("141")) {
				if(data.basic.appoint_skilluserid.equals(AppContext.getInstance().user.id+"")){
					order_btn_ckpj.setVisibility(View.VISIBLE);	//查看评价
				}
				order_btn_xgbj.setVisibility(View.GONE);	//修改报价
				order_btn_qx.setVisibility(View.GONE);		//取消订单
				order_btn_xgdd.setVisibility(View.GONE);	//修改订单
				order_btn_wysm.setVisibility(View.GONE);	//我要上门
				order_btn_fpdd.setVisibility(View.GONE);		//分配订单
				// Reached only for status "141"; a value other than 0 hides the comment-entry
				// button.
				if (data.basic.user_evaluate==0) {
					if(data.basic.appoint_skilluserid.equals(AppContext.getInstance().user.id+"")){
						order_btn_ljpj.setVisibility(View.VISIBLE);	//录入评价
					}
				}else{
					order_btn_ljpj.setVisibility(View.GONE);		//录入评价
				}
				order_btn_qrxg.setVisibility(View.GONE);		//确认修定
			}else{
				order_btn_xgbj.setVisibility(View.GONE);	//修改报价
				order_btn_qx.setVisibility(View.GONE);		//取消订单
				order_btn_xgdd.setVisibility(View.GONE);	//修改订单
				order_btn_wysm.setVisibility(View.GONE);	//我要上门
				order_btn_fpdd.setVisibility(View.GONE);		//分配订单
				order_btn_ckpj.setVisibility(View.GONE);		//查看评价
				order_btn_ljpj.setVisibility(View.GONE);		//录入评价
				order_btn_qrxg.setVisibility(View.GONE);		//确认修定
			}
			// 没有指派技术员时不显示取消按钮
			if(StringUtils.isEmpty(data.basic.appoint_skilluser+""))
				order_btn_qx.setVisibility(View.GONE);
			// Runs after the status branches, so another user's order has all eight buttons hidden
			// whatever its status.
			int uid = AppContext.getInstance().user.id;
			if (userid!=-1&&userid!=uid) {
				order_btn_xgbj.setVisibility(View.GONE);
				order_btn_qx.setVisibility(View.GONE);
				order_btn_wysm.setVisibility(View.GONE);
				order_btn_xgdd.setVisibility(View.GONE);
				order_btn_ckpj.setVisibility(View.GONE);
				order_btn_ljpj.setVisibility(View.GONE);
				order_btn_qrxg.setVisibility(View.GONE);
				order_btn_fpdd.setVisibility(View.GONE);
			}
			layout.invalidate();
		}
	}

	/**
	 * Non-static inner bean. explainJson parses the JSON into a new instance and copies type, msg,
	 * basic and moves into this one; any exception sets type to 2 and shows the exception text.
	 */
	public class OrderElectricDetailBean extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public OrderBasic basic;
		public ArrayList<Moves> moves;
		public void explainJson(String json,Context context) {
			Gson gson = new Gson();
			try {
				// Parsing into a separate instance lets this object keep its fields if parsing
				// throws before the copy.
				OrderElectricDetailBean baen = gson.fromJson(json,OrderElectricDetailBean.class);
				type = baen.type;
				msg = baen.msg;
				basic = baen.basic;
				moves = baen.moves;
			} catch (Exception e) {
				type = 2;
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
		/**
		 * All amounts arrive as strings and are converted with Convert.strToDouble, defaulting to
		 * 0 when they cannot be read.
		 */
		public class Moves {
			//搬迁送货
			public String id;
			public String distancename;
			public String packingname;
			public String weightname;
			public String projectname;
			public String order_id;
			public String move_price;
			public String fees;	//托管费
			public String money;	//定金
			public String cost_add;	//加收费用
			public String cost_return;	//返还费用
			public String service_name;
			public String remark;
		}
		
	}
	
	/**
	 * Starts at 0 and is recomputed by each updateUI; it is returned to the caller on exit, passed
	 * to the performance screen and checked by showConfirOrderDialog.
	 */
	private Double orderPrice = 0D;	//订单金额

	/**
	 * 物理键返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Builds the same result as the action-bar back button; super.onKeyDown still runs after
		// finish is called.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			i.putExtra("orderPrice", orderPrice);
			i.putExtra("orderId", orderId + "");
			if (data != null && data.basic != null) {
				i.putExtra("order_status", data.basic.order_status);
				i.putExtra("order_statusid", data.basic.order_statusid);
				i.putExtra("expect_time", data.basic.expect_time);
				i.putExtra("modify_sure", data.basic.modify_sure);
			}
			if (is_cancle_order) {
				i.putExtra("is_cancle_order", true);
			}
			setResult(40, i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*********************确认分配业绩****************************/
	void showqrfpDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String btn1 = "确定";
		String btn2 = "取消";
		String title = "是否确认分配此次订单业绩？";
		builder.setMessage(title);
		builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On a response type of 1 the status is reset to "0" and the screen is redrawn
				// from the cached data without fetching again; otherwise the raw response is
				// shown.
				CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
					@Override
					public void onRefreshData(String content) {
						ExplainJson je=ExplainJson.jsonToHashMap(content);
						int type=je.getIntVar("type");
						if (type==1) {
							status = "0";
							updateUI(data);
						}else {
							Toast.makeText(mContext, "fail content="+content, Toast.LENGTH_SHORT).show();
						}
						
					}
				};
				// Sends the confirmation using the orderId field, which initData set from the
				// extras.
				HttpClient.YejiConfir(handler, orderId);//分配业绩确认
				dialog.dismiss(); 
			}
		});
		builder.setNeutralButton(btn2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
}
