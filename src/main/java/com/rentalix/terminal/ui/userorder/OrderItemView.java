/*
 * Shows one order as a list row and decides which action buttons the user may press for it.
 * setData stores an OrderObj and calls refreshItemView, which fills the text fields and then
 * refreshCZView, which picks visible buttons from the deposit state, type, order_statusid,
 * is_choice_own, modify_sure and the logged-in user id. Button clicks open screens through
 * UIHelper, open order dialogs, or send HttpClient requests. The response handlers change fields
 * of the same OrderObj and call refreshItemView, so the row re-renders from local data without a
 * reload. setUid, setModuleType and setData must run before any click, because every handler reads
 * these values.
 */
package com.rentalix.terminal.ui.userorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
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
import com.rentalix.terminal.ui.order.DropDown;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.ui.DropDownBoxView;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderItemView extends LinearLayout {
	/**
	 * Used for inflation, dialogs, toasts and navigation; showUpdateDailog casts it to Activity,
	 * so the view must live in an Activity context.
	 */
	private Context mContext;
	/**
	 * The order shown by this row. Handlers mutate it in place, so the caller's object sees the
	 * same changes.
	 */
	private OrderObj data;
	/**
	 * Notified only when a cancel succeeds; it must be set through
	 * setOrderEquipmentSignItemViewCoallBack before a cancel can finish.
	 */
	private OrderEquipmentSignItemViewCoallBack mCoallBack;
	private Button order_item_ckbj_btn;
	private Button order_item_qx_btn;
	private Button order_item_ljpj_btn;
	private Button order_item_ckpj_btn;
	private Button order_item_tswq_btn;
	private Button order_item_pay_btn;
	private Button order_item_bx_btn;
	private Button order_item_wysm_btn;
	private Button order_item_xgdd_btn;
	private Button order_item_qrxg_btn;
	private TextView order_num,order_status,order_tgfy,order_xdsj,order_smsj;
	/**
	 * Both stay 0 until their setters run. With mModuleType 0, the switch in showUpdateDailog
	 * matches no case.
	 */
	private int mUid, mModuleType;
	
	public void setUid(int uid) {
		mUid = uid;
	}

	public void setModuleType(int moduleType) {
		mModuleType = moduleType;
	}

	public OrderItemView(Context context) {
		super(context);
		mContext  =context;
		// attachToRoot is true, so the inflated children become children of this layout, and
		// findView can locate them with this view's findViewById.
		LayoutInflater.from(context).inflate(R.layout.order_item_view, this,
				true);
		findView();
		setListener();
	}

	public OrderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_item_view, this,
				true);
		findView();
		setListener();
	}

	private void findView() {
		order_num = (TextView) findViewById(R.id.order_num);
		order_status = (TextView) findViewById(R.id.order_status);
		order_tgfy = (TextView) findViewById(R.id.order_tgfy);
		order_xdsj = (TextView) findViewById(R.id.order_xdsj);
		order_smsj = (TextView) findViewById(R.id.order_smsj);
		order_item_ckbj_btn = (Button) findViewById(R.id.order_item_ckbj_btn);
		order_item_qx_btn = (Button) findViewById(R.id.order_item_qx_btn);
		order_item_ljpj_btn = (Button) findViewById(R.id.order_item_ljpj_btn);
		order_item_ckpj_btn = (Button) findViewById(R.id.order_item_ckpj_btn);
		order_item_tswq_btn = (Button) findViewById(R.id.order_item_tswq_btn);
		order_item_pay_btn = (Button) findViewById(R.id.order_item_pay_btn);
		order_item_bx_btn = (Button) findViewById(R.id.order_item_bx_btn);
		order_item_wysm_btn = (Button) findViewById(R.id.order_item_wysm_btn);
		order_item_xgdd_btn = (Button) findViewById(R.id.order_item_xgdd_btn);
		order_item_qrxg_btn = (Button) findViewById(R.id.order_item_qrxg_btn);
	}

	private void setListener() {
		order_item_ckbj_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 查看报价
				UIHelper.showOrderCkbjActivity(mContext, data.id,mModuleType);
			}
		});
		order_item_ljpj_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The order id is converted to an int for the dialog, with -1 as the fallback
				// value passed to Convert.
				int id = Convert.strToInt(data.id, -1);
				OrderCommentDialog dialog = new OrderCommentDialog(mContext, id,mUid);
				dialog.showDialog();
				dialog.setOrderCommentDialogCoallBack(new OrderCommentDialog.OrderCommentDialogCoallBack() {
					@Override
					public void onCompleteComment() {
						// The row is moved to status id "141" locally after a comment is saved, so
						// on re-render refreshCZView shows the ckpj and bx buttons instead of
						// ljpj.
						data.order_statusid = "141";
						data.order_status = "服务评定";
						refreshItemView();
					}
				});
			}
		});
		order_item_ckpj_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderCommenDetailtAc(mContext, data.id);
			}
		});
		order_item_pay_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// feeType starts at 1 and becomes 2 if the deposit is paid or the type is 2. For
				// example, paydeposit_state 0 with type 1 keeps 1, and paydeposit_state 1 with
				// type 1 gives 2.
				int feeType = 1;
				if (data.paydeposit_state == 1) {
					feeType = 2;
				}
				if (data.type == 2) {
					feeType = 2;
				}
				UIHelper.showOnlinePaymentAc(mContext, data.id, mModuleType,
						feeType, data.placeorder_user,"1");
			}
		});
		order_item_qx_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int orderId = Convert.strToInt(data.id, -1);
				OrderCancelDiaog diaog = new OrderCancelDiaog(mContext,orderId, mModuleType);
				diaog.setOrderCancelDiaogCoallBack(new OrderCancelDiaog.OrderCancelDiaogCoallBack() {
					@Override
					public void orderCanceOk() {
						// Removing the row is left to the owner through the callback; this view
						// does not re-render itself after a cancel.
						mCoallBack.orderCance(data);
					}
				});
				diaog.showDialog();
			}
		});
		order_item_tswq_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int id = Convert.strToInt(data.id, -1);
				OrderTstksqDialog dialog = new OrderTstksqDialog(mContext, id,
						data.order_no, data.deposit_money,mUid);
				dialog.showDialog();
			}
		});
		order_num.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderGroupDetailAc(mContext, data.id, mUid);
			}
		});
		order_item_bx_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bx();
			}
		});
		order_item_wysm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wysm();
				
			}
		});
		order_item_xgdd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xgdd();
			}
		});
		order_item_qrxg_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("是否确认修改此次订单？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						qrxg();
						dialog.dismiss();
					}
				});
				builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});
	}
	
	/**
	 * 确认修改订单
	 */
	private void qrxg(){
		// On a reply with type 1, modify_sure is set to 1 and the row is redrawn. In status "139"
		// this hides xgdd and qrxg and lets the pay button show, because the final modify_sure
		// check no longer hides it. The message is shown for every reply.
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true){
			@Override
			public void onRefreshData(String content) {
				ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
				Toast.makeText(mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
				if(explainJson.getIntVar("type") == 1){
					data.modify_sure = 1;
					refreshItemView();
				}
			}
		};
		int orderId = Convert.strToInt(data.id, -1);
		HttpClient.makePayrecord(handler,orderId + "");
	}
	
	/**
	 * 修改订单
	 */
	private void xgdd(){
		// Only a type 1 reply opens the edit dialog. Its "items" list is kept in mDropDowns, which
		// showUpdateDailog reads, so this assignment must come before that call.
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true){
			@Override
			public void onRefreshData(String content) {
				ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
				if(explainJson.getIntVar("type") == 1){
					HashMap<String, Object> map = ExplainJson.parseJson(content);
					mDropDowns = (ArrayList<DropDown>) map.get("items");
					showUpdateDailog();
				}else{
					Toast.makeText(mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
				}
			}
		};
		String orderId = data.id;
		HttpClient.appModifyOrderItem(handler,orderId);
	}
	
	/**
	 * 保修
	 */
	private void bx() {
		// Reports the server's msg with a success or error tip. The order data and buttons are
		// left unchanged.
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true){
			@Override
			public void onRefreshData(String content) {
				ExplainJson eJson = ExplainJson.jsonToHashMap(content);
				if(eJson.getIntVar("type") == 1){
					Tip.showTips(mContext, R.drawable.tips_toast_success, eJson.getStrVar("msg"));
				}else{
					Tip.showTips(mContext, R.drawable.tips_toast_error, eJson.getStrVar("msg"));
				}
			}
		};
		HttpClient.appReworkOrder(handler, data.id);
	}
	
	/**
	 * Entry point for binding. It replaces the order and redraws at once, so a recycled row picks
	 * up both the new text and the new button set.
	 */
	public void setData(OrderObj data) {
		this.data = data;
		refreshItemView();
	}

	public void refreshItemView() {
		order_num.setText(data.order_no);
		order_status.setText(data.order_status);
		// The deposit amount is shown after a yuan sign as it comes, with no number formatting.
		order_tgfy.setText("￥" + data.deposit_money);
		order_xdsj.setText(data.placeorder_time);
		order_smsj.setText(data.appoint_time);
		refreshCZView();
	}

	/**
	 * 确认实施完成
	 */
	private void wysm(){
		// A type 1 reply sets status id "139" and modify_sure 0 locally. On re-render this enters
		// the "139" branch, where pay is then hidden and xgdd and qrxg appear for the submitting
		// user who chose their own provider.
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true){
			@Override
			public void onRefreshData(String content) {
				ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
				Toast.makeText(mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
				if(explainJson.getIntVar("type") == 1){
					data.modify_sure = 0;
					data.order_statusid = "139";
					data.order_status = "实施完成";
					refreshItemView();
				}
			}
		};
		String orderId = data.id;
		HttpClient.appUserAcceptOrderElectric(handler, AppContext.getInstance().user.id,orderId);
	}
	
	/**
	 * Every button is hidden first, so each call starts clean. This matters when a row is reused
	 * for another order or redrawn after a status change.
	 */
	private void refreshCZView() {
		order_item_ckbj_btn.setVisibility(View.GONE);
		order_item_qx_btn.setVisibility(View.GONE);
		order_item_ljpj_btn.setVisibility(View.GONE);
		order_item_ckpj_btn.setVisibility(View.GONE);
		order_item_tswq_btn.setVisibility(View.GONE);
		order_item_pay_btn.setVisibility(View.GONE);
		order_item_bx_btn.setVisibility(View.GONE);
		order_item_wysm_btn.setVisibility(View.GONE);
		order_item_xgdd_btn.setVisibility(View.GONE);
		order_item_qrxg_btn.setVisibility(View.GONE);
		// If the deposit is unpaid and type is 1, only cancel and pay are shown, whatever the
		// status. The modify_sure check below is skipped in this case.
		if (data.paydeposit_state == 0 && data.type == 1) { 
			order_item_qx_btn.setVisibility(View.VISIBLE);
			order_item_pay_btn.setVisibility(View.VISIBLE);
		} else {
			if (data.order_statusid.equals("142")) {
				order_item_qx_btn.setVisibility(View.GONE);
				order_item_pay_btn.setVisibility(View.GONE);
			} else if (data.order_statusid.equals("137")) {
				order_item_qx_btn.setVisibility(View.VISIBLE);
				// A blank appoint_skilluser shows ckbj; otherwise tswq is shown.
				if (StringUtils.isBlank(data.appoint_skilluser)) {
					// 非指定
					order_item_ckbj_btn.setVisibility(View.VISIBLE);
				} else {
					// 指定
					order_item_tswq_btn.setVisibility(View.VISIBLE);
				}
			} else if (data.order_statusid.equals("138")) {
				// The logged-in user's id is turned into a string to compare with submit_user_id,
				// so both must match as text.
				if(data.is_choice_own == 1 && (AppContext.getInstance().user.id+"").equals(data.submit_user_id)){
					order_item_wysm_btn.setVisibility(View.VISIBLE);
				}
				order_item_tswq_btn.setVisibility(View.VISIBLE);
			} else if (data.order_statusid.equals("139")) {
				// 实施完成
				order_item_pay_btn.setVisibility(View.VISIBLE);
				if(data.is_choice_own == 1 && (AppContext.getInstance().user.id+"").equals(data.submit_user_id) && data.modify_sure == 0){
					order_item_xgdd_btn.setVisibility(View.VISIBLE);
					order_item_qrxg_btn.setVisibility(View.VISIBLE);
				}
				//判断自选用户
				if(data.is_choice_own == 0){
					order_item_tswq_btn.setVisibility(View.VISIBLE);
				}
			} else if (data.order_statusid.equals("140")) {
				order_item_ljpj_btn.setVisibility(View.VISIBLE);
			} else if (data.order_statusid.equals("141")) {
				// 服务评定
				order_item_ckpj_btn.setVisibility(View.VISIBLE);
				order_item_bx_btn.setVisibility(View.VISIBLE);
			}
			// This applies after every status branch. For example, status "139" with modify_sure 0
			// shows pay, then hides it here, leaving only the edit buttons and, when is_choice_own
			// is 0, tswq.
			if(data.modify_sure == 0){
				order_item_pay_btn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The dialog state is rebuilt on each showUpdateDailog call; mDialog is kept so the button
	 * handlers can dismiss it.
	 */
	private Dialog mDialog;
	private View mView;
	private ArrayList<DropDown> mDropDowns;

	private void showUpdateDailog() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.order_electric_update_dailog, null);
		mDialog = new Dialog(mContext, R.style.alert_dialog);
		mDialog.setContentView(mView);
		Button btn_yes = (Button) mView.findViewById(R.id.comfrim);
		Button btn_no = (Button) mView.findViewById(R.id.close);
		
		final DropDownBoxView boxView = (DropDownBoxView) mView.findViewById(R.id.order_electric_update_type);
		// The drop-down options are passed to the box as the Gson JSON of the server's items list.
		boxView.setData(new Gson().toJson(mDropDowns));
		boxView.setHint("请选择电器");
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("test", mModuleType+"");
				// The box's tag holds the picked option. A tag that converts to -1 is taken as no
				// selection, so a toast is shown and the dialog stays open.
				if(Convert.strToInt(boxView.getTag()+"", -1) == -1){
					Toast.makeText(mContext, "请选择需要修改的内容", Toast.LENGTH_LONG).show();
				}else{
					// The screen opened depends on mModuleType. Cases 1 and 5 pass string ids.
					// Cases 2 and 4 open the same screen with a true or false flag. Cases 3 and 7
					// open the same screen with their module type. Any other value opens nothing,
					// but the dialog is still dismissed.
					switch (mModuleType) {
					case 1:
						UIHelper.showOrderMoveDeliveryUpdateAc(mContext,boxView.getTag().toString(), data.id);
						break;
					case 2:
						UIHelper.showOrderRentalUpdateAc(mContext, Convert.strToInt(boxView.getTag().toString(), -1),Convert.strToInt(data.id, -1),true);
						break;
					case 3:
						UIHelper.showOrderElectricUpdateAc(mContext,Convert.strToInt(boxView.getTag().toString(), -1),Convert.strToInt(data.id, -1),mModuleType);
						break;
					case 4:
						UIHelper.showOrderRentalUpdateAc(mContext,Convert.strToInt(boxView.getTag().toString(), -1), Convert.strToInt(data.id, -1),false);
						break;
					case 5:
						UIHelper.showOrderGroupUpdateAc(mContext,boxView.getTag().toString(), data.id);
						break;
					case 7:
						Log.i("test", "7");
						UIHelper.showOrderElectricUpdateAc(mContext,Convert.strToInt(boxView.getTag().toString(), -1),Convert.strToInt(data.id, -1),7);
						break;
					default:
						break;
					}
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
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is sized from the display: on a 1080 by 1920 display it is 864 wide and 768
		// tall (0.8 and 0.4 of the screen).
		lp.height = (int) (d.getHeight() * 0.4);
		lp.width = (int) (d.getWidth() * 0.8);
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}
	
	/**
	 * Implemented by the list owner to react when an order is cancelled from this row.
	 */
	public interface OrderEquipmentSignItemViewCoallBack {
		public void orderCance(OrderObj data);
	}

	public void setOrderEquipmentSignItemViewCoallBack(
			OrderEquipmentSignItemViewCoallBack coallBack) {
		mCoallBack = coallBack;
	}
}
