/*
 * Loads one group-purchase order's details from the server, shows them, and offers action buttons
 * that depend on the order's state. onIninData reads the "orderId" extra and requests the detail.
 * The response fills `data` and calls refreshUI, which rebuilds the item rows, totals the fees
 * into orderPrice, fills the text fields and then calls resetBtn to decide which buttons to show.
 * Button handlers open dialogs or send requests, and several success callbacks change data.basic
 * locally and call refreshUI again instead of reloading the order. Handlers that read data,
 * order_no or orderPrice assume the detail response has already arrived.
 */
package com.rentalix.terminal.ui.userorder.tg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.order.DropDown;
import com.rentalix.terminal.ui.userorder.OrderBasic;
import com.rentalix.terminal.ui.userorder.OrderBcpzDiaog;
import com.rentalix.terminal.ui.userorder.OrderCancelDiaog;
import com.rentalix.terminal.ui.userorder.OrderCommentDialog;
import com.rentalix.terminal.ui.userorder.OrderTstksqDialog;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.ui.DropDownBoxView;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.LogUtil;
import com.cysario.utils.StringUtils;
import com.cysario.wight.CustomScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderTgDetailActivity extends BaseActivity{
	private RelativeLayout tgf_layout;
	private TextView order_num, order_ddzt, order_tjsj,order_yjsm, order_ycsm_tv ,order_jnr ,order_lxfs,order_ddje ,order_tgfy, order_tgfeet_tv, order_zjfy, order_fffy;
	private LinearLayout bxxx_layout;
	private TextView order_name_tv, order_address_tv, order_phone_tv, order_zffs_tv;
	private Button order_ckbj_btn, order_qx_btn, order_wqsc_btn, order_zszf_btn, order_ckpj_btn,order_ljpj_btn,order_bcpz_btn, order_wysm_btn,order_xgdd_btn,order_qrxg_btn;
	private ArrayList<DropDown> items;
	private OrderTgDetailBean data;
	private Dialog mDialog;
	private View mView;
	/**
	 * orderId comes from the intent extra and is sent as text in every request; order_no is copied
	 * from data.basic on each refreshUI and handed to the complaint dialog.
	 */
	private String order_no, orderId;
	/**
	 * Recomputed on every refreshUI as item fees plus additions minus returns plus deposit; passed
	 * as text to the complaint dialog.
	 */
	private Double orderPrice; 
	/**
	 * Read from the "uid" extra, 0 when absent, and passed to the complaint and comment dialogs.
	 */
	private int mUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUid = getIntent().getIntExtra("uid", 0);
		mAcitonBavVar = new AcitonBavVar();
		mAcitonBavVar.titlename = "团购订单";
		mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
		mAcitonBavVar.rightBtnVisibility = View.GONE;
		baseSetContentView(R.layout.order_tg_detail);
	}
	
	@Override
	protected void onFindViews() {
		tgf_layout = (RelativeLayout)findViewById(R.id.tgf_layout);
		order_num = (TextView)findViewById(R.id.order_num);
		order_ddzt = (TextView)findViewById(R.id.order_ddzt);
		order_tjsj = (TextView)findViewById(R.id.order_tjsj);
		order_yjsm = (TextView)findViewById(R.id.order_yjsm);
		order_ycsm_tv = (TextView)findViewById(R.id.order_ycsm_tv);
		order_jnr = (TextView)findViewById(R.id.order_jnr);
		order_lxfs = (TextView)findViewById(R.id.order_lxfs);
		order_ddje = (TextView)findViewById(R.id.order_ddje);
		order_tgfy = (TextView)findViewById(R.id.order_tgfy);
		order_zjfy = (TextView)findViewById(R.id.order_zjfy);
		order_fffy = (TextView)findViewById(R.id.order_fffy);
		order_tgfeet_tv = (TextView)findViewById(R.id.order_tgfeet_tv);
		bxxx_layout = (LinearLayout)findViewById(R.id.bxxx_layout);
		order_name_tv = (TextView)findViewById(R.id.order_name_tv);
		order_address_tv = (TextView)findViewById(R.id.order_address_tv);
		order_phone_tv = (TextView)findViewById(R.id.order_phone_tv);
		order_zffs_tv = (TextView)findViewById(R.id.order_zffs_tv);
		order_ckbj_btn = (Button)findViewById(R.id.order_ckbj_btn);
		order_qx_btn = (Button)findViewById(R.id.order_qx_btn);
		order_wqsc_btn = (Button)findViewById(R.id.order_wqsc_btn);
		order_zszf_btn = (Button)findViewById(R.id.order_zszf_btn);
		order_ckpj_btn = (Button)findViewById(R.id.order_ckpj_btn);
		order_ljpj_btn = (Button)findViewById(R.id.order_ljpj_btn);
		order_bcpz_btn = (Button)findViewById(R.id.order_bcpz_btn);
		order_wysm_btn = (Button)findViewById(R.id.order_wysm_btn);
		order_xgdd_btn = (Button)findViewById(R.id.order_xgdd_btn);
		order_qrxg_btn = (Button)findViewById(R.id.order_qrxg_btn);
	}
	
	@Override
	protected void onSetListener() {
		order_ckbj_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderCkbjActivity(mContext, orderId,5);
			}
		});
		
		//取消
		order_qx_btn .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The text order id is parsed with -1 as the fallback value before it goes to the
				// cancel dialog.
				int id = Convert.strToInt(orderId, -1);
				OrderCancelDiaog diaog = new OrderCancelDiaog(OrderTgDetailActivity.this.mContext, id,5);
				diaog.setOrderCancelDiaogCoallBack(new OrderCancelDiaog.OrderCancelDiaogCoallBack() {
					@Override
					public void orderCanceOk() {
						// "142" is the code resetBtn treats as cancelled, so refreshUI hides the
						// cancel and pay buttons without refetching.
						data.basic.order_statusid = "142";
						data.basic.order_status = "已取消";
						refreshUI();
					}
				});
				diaog.showDialog();
				
			}
		});
		order_wqsc_btn .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int id = Convert.strToInt(orderId, -1);
				OrderTstksqDialog dialog = new OrderTstksqDialog(
						OrderTgDetailActivity.this.mContext, id, order_no, String.valueOf(orderPrice) + "",mUid);
				dialog.showDialog();
				
			}
		});
		//在线支付
		order_zszf_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Fee type defaults to 2 and becomes 1 while the deposit is unpaid, but a pure
				// group order (type 2) is forced back to 2. For example, paydeposit_state 0 on
				// type 1 gives 1, while the same state on type 2 gives 2.
				int feeType = 2;
				if (data.basic.paydeposit_state == 0) {
					feeType = 1;
				}
				if (data.basic.type == 2) {// 纯团购
					feeType = 2;
				}
				UIHelper.showOnlinePaymentAc(mContext, orderId, 5,
						feeType, data.basic.placeorder_userid, "1");
			}
		});
		//查看评价
		order_ckpj_btn .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderCommenDetailtAc(mContext, orderId);
			}
		});
		//立即评价
		order_ljpj_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int id = Convert.strToInt(orderId, -1);
				OrderCommentDialog dialog = new OrderCommentDialog(
						OrderTgDetailActivity.this.mContext, id, mUid);
				dialog.showDialog();
				// After a completed comment the order moves locally to "141", which resetBtn maps
				// to the view-comment and supplement-photo buttons.
				dialog.setOrderCommentDialogCoallBack(
						new OrderCommentDialog.OrderCommentDialogCoallBack() {
							@Override
							public void onCompleteComment() {
								data.basic.order_statusid = "141";
								data.basic.order_status = "结单";
								refreshUI();
							}
						});
			}
		});
		order_bcpz_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog gets the layout's scroll view and the order number from the loaded
				// detail.
				OrderBcpzDiaog diaog = new OrderBcpzDiaog(OrderTgDetailActivity.this.mContext,
						(CustomScrollView) findViewById(R.id.order_electric_tdtg_scrollView),
						data.basic.order_no);
				diaog.show();
			}
		});
		// 未应上门
		order_wysm_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				wysm();
			}
		});
		// 修改订单
		order_xgdd_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				xgdd();
			}
		});
		// 确认修改
		order_qrxg_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("是否确认修改此次订单？");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Only the positive button sends the confirm-modification request through
						// qrxg; the neutral button just closes the prompt.
						qrxg();
						dialog.dismiss();
					}
				});

				builder.setNeutralButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});

				builder.show();
			}
		});

	}
	@Override
	protected void onIninData() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {	
				data = new OrderTgDetailBean();
				// explainJson copies type, msg, basic and groups into this bean. A type of 2 is
				// treated as a server refusal whose msg is shown, and the screen is left unfilled.
				data.explainJson(content,mContext);
				if (data.type == 2) {
					Toast.makeText(mContext, data.msg, Toast.LENGTH_LONG).show();
				}else{
					refreshUI();
				}
			}
		};
		// orderId is set here, before the request, so the button handlers that read it depend on
		// this method having run.
		orderId = getIntent().getExtras().getString("orderId");
		HttpClient.appOrderGroupDetail(handler, Convert.strToInt(orderId,-1), 1);
	}
	
	//刷新UI
	public void refreshUI() {
		// Totals start at zero on each call, so a repeated refreshUI recalculates the amounts
		// instead of adding to the previous result.
		Double allfees =(double) 0, cost_add=(double) 0, cost_return=(double) 0;
		orderPrice = (double) 0;//订单总金额
		// Old rows are cleared first so that each refresh rebuilds the list rather than appending
		// duplicate rows.
		bxxx_layout.removeAllViews();
		for (OrderTgDetailBean.Groups electrics : data.groups) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.order_bjsh_detail_tdtg_item, null);
			
			TextView order_electric_item_fwlx = (TextView) view.findViewById(R.id.order_electric_item_fwlx);
			TextView order_electric_item_tgf = (TextView) view.findViewById(R.id.order_electric_item_tgf);
			TextView order_electric_item_bz = (TextView) view.findViewById(R.id.order_electric_item_bz);

			// The service-type label is built by passing "/" and the device, function, brand and
			// model fields to Util.CharacterStr.
			String sbStr = Util.CharacterStr("/",
					electrics.devices, electrics.functions,
					electrics.brands, electrics.models);
			order_electric_item_fwlx.setText(sbStr);
			order_electric_item_bz.setText(electrics.remark);
			order_electric_item_tgf.setText(electrics.service_name);
			
			order_electric_item_fwlx.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderId = getIntent().getExtras()
									.getString("orderId");
							Util.CharacterStr("/",
									electrics.devices,
									electrics.functions,
									electrics.brands,
									electrics.models);
						}
					});
			// Each amount arrives as text, is parsed with a 0.0 fallback so a missing or
			// unparseable value adds nothing, and is passed through Convert.getDecimal before
			// summing.
			allfees += Convert.getDecimal(Convert.strToDouble(
					electrics.fees, 0.0));//拼卖+自营（团购费）的费用之和
			cost_add += Convert.getDecimal(Convert.strToDouble(
					electrics.cost_add, 0.0));//增减费用
			cost_return += Convert.getDecimal(Convert.strToDouble(
					electrics.cost_return, 0.0));//返返费用
			bxxx_layout.addView(view);
		}
		// Worked example: item fees 100 and 50, additions 20, returns 10 and deposit_money "30"
		// give 150 + 20 - 10 + 30 = 190.
		orderPrice = allfees + cost_add - cost_return+Convert.strToDouble(data.basic.deposit_money,0.0);
		OrderBasic basic = data.basic;
		// Pure group orders hide tgf_layout. Nothing in this class sets it back to visible.
		if (basic.type == 2) {// 纯团购
			tgf_layout.setVisibility(View.GONE);
		}
		order_no = basic.order_no;
		order_num.setText(order_no);
		order_ddzt.setText(basic.order_status);
		order_tjsj.setText(basic.placeorder_time);
		order_yjsm.setText(basic.expect_time);
		order_ycsm_tv.setText(basic.appoint_time);
		order_jnr.setText(basic.appoint_skilluser);
		order_lxfs.setText(basic.appoint_skillusertel);
		order_name_tv.setText(basic.placeorder_user);
		order_phone_tv.setText(basic.placeorder_usertel);
		order_address_tv.setText(basic.order_address);
		order_zffs_tv.setText(basic.pay_mode);
		order_tgfeet_tv.setText(Util.moneyStr(allfees));
		order_zjfy.setText(Util.moneyStr(cost_add));
		order_fffy.setText(Util.moneyStr(cost_return));
		order_ddje.setText(Util.moneyStr(orderPrice));
		order_tgfy.setText(Util.moneyStr(basic.deposit_money));
		// resetBtn runs last so that button visibility reflects the data just displayed, including
		// any locally patched status.
		resetBtn();
	}

	 //对各个按钮的显示与隐藏设置
	private void resetBtn(){
		// Every button is hidden first, so each branch below only has to turn on the buttons it
		// needs.
		order_ckbj_btn.setVisibility(View.GONE);
		order_qx_btn.setVisibility(View.GONE);//取消
		order_zszf_btn.setVisibility(View.GONE);
		order_wqsc_btn.setVisibility(View.GONE);
		order_ckpj_btn.setVisibility(View.GONE);
		order_ljpj_btn.setVisibility(View.GONE);
		order_bcpz_btn.setVisibility(View.GONE);
		order_wysm_btn.setVisibility(View.GONE);
		order_xgdd_btn.setVisibility(View.GONE);
		order_qrxg_btn.setVisibility(View.GONE);
		
		// The status codes used below are 137 in sale, 138 awaiting visit, 139 finished awaiting
		// charge, 140 paid awaiting comment, 141 closed and 142 cancelled.
		String orderStatusid = data.basic.order_statusid;
		// An unpaid deposit on a type 1 order shows only cancel and pay, unless it is cancelled. The
		// early return also skips the modify_sure check at the end, so pay stays visible even when
		// modify_sure is 0.
		if (data.basic.paydeposit_state == 0 && !"142".equals(orderStatusid)) {//未支付押金
			if (data.basic.type == 1) {//订单类型:0=免费订单,1=有费订单,2=纯团购订单,3=其他
				order_qx_btn.setVisibility(View.VISIBLE);//取消
				order_zszf_btn.setVisibility(View.VISIBLE);
				return;
			}
		}
		if(orderStatusid.equals("142")){//取消
			order_qx_btn.setVisibility(View.GONE);
			order_zszf_btn.setVisibility(View.GONE);
		}else if(orderStatusid.equals("137")){//拼卖中
			order_qx_btn.setVisibility(View.VISIBLE);
			// In sale with no assigned worker, the quote button is offered; once a worker is
			// assigned, the complaint button takes its place.
			if (StringUtils.isBlank(data.basic.appoint_skilluser)) {
				order_ckbj_btn.setVisibility(View.VISIBLE);
			}else{
				order_wqsc_btn.setVisibility(View.VISIBLE);
			}
		}else if(orderStatusid.equals("138")){//待上门
			// The not-visited button appears only on own-choice orders, and only when the
			// logged-in user's id, as text, equals submit_user_id.
			if (data.basic.is_choice_own == 1) {
				if(String.valueOf(AppContext.getInstance().user.id).equals(data.basic.submit_user_id)){
					order_wysm_btn.setVisibility(View.VISIBLE);
				}
			}
			order_wqsc_btn.setVisibility(View.VISIBLE);
		}else if(orderStatusid.equals("139")){//完成待收费
			if (data.basic.is_choice_own == 1) {
				// The modify and confirm buttons appear only to the submitter of an own-choice
				// order while modify_sure is 0. After qrxg sets it to 1 they disappear.
				if(String.valueOf(AppContext.getInstance().user.id).equals(data.basic.submit_user_id)
						&& data.basic.modify_sure == 0){
					order_xgdd_btn.setVisibility(View.VISIBLE);
					order_qrxg_btn.setVisibility(View.VISIBLE);
				}
			}
			order_zszf_btn.setVisibility(View.VISIBLE);
			if (data.basic.is_choice_own == 0) {//非自营
				order_wqsc_btn.setVisibility(View.VISIBLE);
			}
		}else if(orderStatusid.equals("140")){//已支付待评价
			order_ljpj_btn.setVisibility(View.VISIBLE);
		}else if(orderStatusid.equals("141")){//结单
			order_ckpj_btn.setVisibility(View.VISIBLE);
			order_bcpz_btn.setVisibility(View.VISIBLE);
		}
		
		// This check applies to every status that reaches this point. For example, status 139 with
		// modify_sure 0 first shows pay above, and this line hides it again until the modification
		// is confirmed.
		if(data.basic.modify_sure==0){
			order_zszf_btn.setVisibility(View.GONE);
		}
	}
	/**
	 * The server msg is always toasted. On type 1 the order moves locally to "139" with
	 * modify_sure 0, so the submitter sees modify and confirm and the pay button stays hidden.
	 */
	private void wysm(){//未应上门
		CustomResponseHandler handler = new CustomResponseHandler(mContext,true) {
			@Override
			public void onRefreshData(String content) {
				ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
				Toast.makeText(mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
				if (explainJson.getIntVar("type") == 1) {
					data.basic.modify_sure = 0;
					data.basic.order_statusid = "139";
					data.basic.order_status = "实施完成";
					refreshUI();
				}
			}
		};
		HttpClient.appUserAcceptOrderElectric(handler, AppContext.getInstance().user.id, orderId);
	}
	/**
	 * Fetches the items that can be modified. On type 1 it stores them and opens the selection
	 * dialog; otherwise it only shows the server message.
	 */
	private void xgdd(){//修改订单
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true){
			@Override
			public void onRefreshData(String content) {
				ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
				if (explainJson.getIntVar("type") == 1) {
					HashMap<String, Object> map = ExplainJson.parseJson(content);
					// items holds whatever parseJson placed under "items" and is serialised back
					// to JSON for the drop-down in showUpdateDailog.
					items = (ArrayList<DropDown>) map.get("items");
					showUpdateDailog();
				} else {
					Toast.makeText(mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
				}
			}
		};
		HttpClient.appModifyOrderItem(handler, orderId);
	}
	/**
	 * Sends the confirmation through makePayrecord. On type 1 it sets modify_sure to 1, so the
	 * next resetBtn hides modify and confirm and lets pay show for status 139.
	 */
	private void qrxg(){//确认修改
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true){
			@Override
			public void onRefreshData(String content) {
				ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
				Toast.makeText(mContext, explainJson.getStrVar("msg") , Toast.LENGTH_LONG).show();
				if(explainJson.getIntVar("type")==1){
					data.basic.modify_sure=1;
					refreshUI();
				}
			}
		};
		HttpClient.makePayrecord(handler, orderId);
	}
	
	//修改订单弹框
	@SuppressWarnings("deprecation")
	private void showUpdateDailog() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.order_electric_update_dailog, null);
		mDialog = new Dialog(mContext, R.style.alert_dialog);
		mDialog.setContentView(mView);
		Button btn_yes = (Button) mView.findViewById(R.id.comfrim);
		Button btn_no = (Button) mView.findViewById(R.id.close);
		final DropDownBoxView boxView = (DropDownBoxView) mView.findViewById(R.id.order_electric_update_type);
		// The drop-down receives the fetched items re-encoded as JSON by Gson.
		boxView.setData(new Gson().toJson(items));
		boxView.setHint("请选择电器");

		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The chosen entry is read from the box's tag. A tag that does not parse as an
				// integer becomes -1 and triggers the prompt to choose.
				int tId = Convert.strToInt(String.valueOf(boxView.getTag()), -1);
				if (tId == -1) {
					Toast.makeText(mContext, "请选择需要修改的内容", Toast.LENGTH_LONG).show();
				} else {
					
					// The raw tag text, not the parsed number, is passed on as the item id
					// together with the order id.
					UIHelper.showOrderGroupUpdateAc(mContext, boxView.getTag().toString(), orderId);
					LogUtil.d("dddddddddd", boxView.getTag().toString());
					mDialog.dismiss();
				}
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		// 设置弹框尺寸
		Window dialogWindow = mDialog.getWindow();
		// mContext is cast to Activity to reach the window manager, so it must be an Activity
		// here.
		WindowManager m = ((Activity) mContext).getWindowManager();
		@SuppressWarnings("deprecation")
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		// On a screen 1920 pixels high and 1080 wide, the dialog becomes 768 high and 864 wide.
		lp.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}
}
