/*
 * Shows one order as a row: order number, status, money and times, plus action buttons whose
 * visibility comes from the order's flags. setData stores the OrderObj and calls refreshView,
 * which also makes most buttons clickable only when the order belongs to the logged-in user.
 * Button listeners read the current data when clicked and either open another screen through
 * UIHelper or start an HttpClient request. Request callbacks patch the OrderObj in place, refresh
 * this row or notify an enclosing OrderMoveDeliveryActivity. orderId is shared: each action sets
 * it before its request, and the cancel flow reads it later in subCancel.
 */
package com.rentalix.terminal.ui.order.bjsh;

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

public class OrderMoveDeliveryItemView extends LinearLayout {

	private TextView order_num;
	private TextView order_status;
	private TextView order_tgfy;
	private TextView order_xdsj;
	private TextView order_yqsmsj;
	private TextView order_smsj;
	private Button order_btn_xgbj;
	private Button order_btn_zxzf;
	private Button order_btn_ljpj;
	private Button order_btn_zcbx;
	private Button order_btn_tswq;
	private Button order_btn_xgdd;
	private Button order_btn_qrxg;
	private Button order_btn_yjsm;
	/**
	 * The order currently shown; replaced by setData and read by every listener when it fires.
	 */
	private OrderObj data;

	private Button order_btn_fpjy;
	private Button order_btn_qrfp;
	private Button order_btn_fpdd;
	private Dialog mDialog;
	private View mView;
	/**
	 * Last order id an action worked on; the zxzf click sets it before showCancelDailog so that
	 * subCancel, which runs later, still has it.
	 */
	private String orderId;
	private Context mContext;

	private ArrayList<DropDown> dropDowns;
	/**
	 * Set by showConfirmDailog so that its neutral button knows whether to open the modify flow.
	 */
	boolean isEdit=false;

	public OrderMoveDeliveryItemView(Context context) {
		super(context);
		this.mContext = context;
		// Inflating with attachToRoot true makes this LinearLayout the parent, so findView can
		// look the children up on this.
		LayoutInflater.from(context).inflate(R.layout.order_electric_item, this,
				true);
		findView();
	}

	public OrderMoveDeliveryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_electric_item, this,
				true);
		findView();
	}

	/**
	 * Caches the child views and then wires the listeners, so every constructor leaves the buttons
	 * ready even though data stays null until setData.
	 */
	private void findView() {
		this.order_num = (TextView) this.findViewById(R.id.order_num);
		this.order_status = (TextView) this.findViewById(R.id.order_status);
		this.order_tgfy = (TextView) this.findViewById(R.id.order_tgfy);
		this.order_xdsj = (TextView) this.findViewById(R.id.order_xdsj);
		this.order_smsj = (TextView) this.findViewById(R.id.order_smsj);
		this.order_yqsmsj = (TextView) this.findViewById(R.id.order_yqsmsj);

		this.order_btn_xgbj = (Button) this.findViewById(R.id.order_btn_xgbj);
		this.order_btn_zxzf = (Button) this.findViewById(R.id.order_btn_zxzf);
		this.order_btn_ljpj = (Button) this.findViewById(R.id.order_btn_ljpj);
		this.order_btn_zcbx = (Button) this.findViewById(R.id.order_btn_zcbx);
		this.order_btn_tswq = (Button) this.findViewById(R.id.order_btn_tswq);
		this.order_btn_xgdd = (Button) this.findViewById(R.id.order_btn_xgdd);
		this.order_btn_qrxg = (Button) this.findViewById(R.id.order_btn_qrxg);
		this.order_btn_yjsm = (Button) this.findViewById(R.id.order_btn_yjsm);
		this.order_btn_fpjy = (Button) this.findViewById(R.id.order_btn_fpjy);
		this.order_btn_qrfp = (Button) this.findViewById(R.id.order_btn_qrfp);
		this.order_btn_fpdd = (Button) this.findViewById(R.id.order_btn_fpdd);
		setListener();
	}

	/**
	 * Each listener reads data when clicked, not when wired, so a row that setData reuses for
	 * another order acts on the new order.
	 */
	private void setListener() {
		this.order_btn_xgbj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderUpdateQuoteAc(mContext, data.id, 2);
			}
		});
		this.order_btn_ljpj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderCommentAc(mContext, data.id);
			}
		});
		this.order_btn_zcbx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderCommenDetailtAc(mContext, data.id);
			}
		});
		this.order_btn_xgdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showModifyDailog();
			}
		});
		this.order_btn_qrxg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showConfirmDailog();
			}
		});
		this.order_btn_zxzf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// orderId must be set here, before the dialog opens, because subCancel only runs
				// after the user confirms.
				orderId = data.id;
				showCancelDailog();
			}
		});
		this.order_btn_tswq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showTswqDailog();
			}
		});
		this.order_btn_fpjy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showFenPeiYeJiAc(mContext, data.id, data.order_no,data.orderMoney);

			}
		});
		this.order_btn_qrfp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showqrfpDialog();
			}
		});

		this.order_btn_fpdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String orderId = data.id;
				UIHelper.showFenPeiDDAc(mContext, orderId);
			}
		});
	}

	/**
	 * Entry point for showing an order; refreshView reads data directly, so nothing else should
	 * run before this.
	 */
	public void setData(OrderObj obj) {
		data = obj;
		this.refreshView();
	}

	public void refreshView() {
		order_num.setText(data.order_no);
		order_status.setText(data.order_status);
		order_tgfy.setText(Util.moneyStr(data.orderMoney));
		order_xdsj.setText(data.placeorder_time);
		order_smsj.setText(data.appoint_time);
		order_yqsmsj.setText(data.expect_time);

		// Each boolean flag on the order picks VISIBLE or GONE for its button; xgdd controls two
		// buttons together, and so does fpyj.
		if (data.xgbj) {
			order_btn_xgbj.setVisibility(View.VISIBLE);
		} else {
			order_btn_xgbj.setVisibility(View.GONE);
		}

		if (data.tswq) {
			order_btn_tswq.setVisibility(View.VISIBLE);
			// The fpdd button is shown only when tswq is set and the user's skilluser_type equals
			// "236"; if tswq is set and the type differs, it keeps its earlier visibility.
			if (AppContext.getInstance().user.skilluser_type.equals("236")) {
				this.order_btn_fpdd.setVisibility(View.VISIBLE);
			}

		} else {
			order_btn_tswq.setVisibility(View.GONE);
			this.order_btn_fpdd.setVisibility(View.GONE);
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

		// own is false only when the order carries a user id that differs from the current user.
		// Example: userid 5 and uid 7 give false; userid 7 and uid 7 give true; a userid of -1
		// gives true.
		int userid = Convert.strToInt(data.userid, -1);
		int uid = AppContext.getInstance().user.id;
		boolean own = !(userid != -1 && userid != uid);
		// Only clickability changes here, so buttons owned by another user stay visible but ignore
		// taps; qrxg, fpjy and qrfp are left out.
		order_btn_xgbj.setClickable(own);
		order_btn_zxzf.setClickable(own);
		order_btn_ljpj.setClickable(own);
		order_btn_zcbx.setClickable(own);
		order_btn_tswq.setClickable(own);
		order_btn_xgdd.setClickable(own);
		this.order_btn_fpdd.setClickable(own);
	}

	private void showTswqDailog() {
		// Captures the order now, so a response that arrives after setData has switched this view
		// updates the original object and redraws only if it is still shown.
		final OrderObj order = data;
		CustomResponseHandler CRH = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content, mContext);
				Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				// On success the order is patched locally, with no reload: tswq is turned off,
				// xgdd is turned on so the modify and confirm buttons appear, and the status text
				// and id are replaced.
				if (baen.type == 1) {
					order.tswq = false;
					order.xgdd = true;
					order.modify_sure="0";
					order.order_status="实施完成";
					order.order_statusid="139";
					if (order == data) refreshView();

				}
			}
		};

		orderId = data.id;

		HttpClient.appUserAcceptOrderElectric(CRH,
				AppContext.getInstance().user.id, orderId);
	}

	private void showModifyDailog() {
		CustomResponseHandler CRH = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content, mContext);
				// On success the server's item list goes into a ChangesDeviceDialog for this
				// order; on failure only the server message is shown.
				if (baen.type == 1) {

					dropDowns = baen.items;
					ChangesDeviceDialog changesDialog = new ChangesDeviceDialog(
							mContext, dropDowns, 1, String.valueOf(orderId));
					changesDialog.show();
				} else {
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				}
			}
		};
		orderId = data.id;
		HttpClient.appModifyOrderItem(CRH, orderId);

	}

	/**
	 * Holds the response for several requests; only type, msg and items are copied from the parsed
	 * object, and basic is never filled here.
	 */
	public class OrderElectricDetailBean extends BaseBaen {

		private static final long serialVersionUID = 1L;
		public ArrayList<DropDown> items;
		public OrderBasic basic;

		public void explainJson(String json, Context context) {
			Gson gson = new Gson();
			OrderElectricDetailBean baen;
			// When parsing fails, only a toast appears and no field is copied, so callers then see
			// whatever type and msg the object already held.
			try {
				baen = gson.fromJson(json, OrderElectricDetailBean.class);
				type = baen.type;
				msg = baen.msg;
				items = baen.items;
			} catch (Exception e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	private void showConfirmDailog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String btn1="确定";
		String btn2="取消";
		String title="是否确认修改此次订单？";
		// Reset on every call, because the field outlives the dialog and an earlier zero-money
		// dialog may have set it.
		isEdit=false;
		// A blank or "0" amount switches to the zero-money wording and turns the neutral button
		// into a shortcut to the modify flow; the positive button sends makePayrecord in both
		// cases.
		if (StringUtils.isBlank(data.orderMoney)||"0".equals(data.orderMoney)){
			title="订单金额为0元，是否确认订单？";
			btn1="确认修改";
			btn2="修改订单";
			isEdit=true;
		}
		builder.setMessage(title);
		builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CustomResponseHandler CRH = new CustomResponseHandler(mContext, true) {
					@Override
					public void onRefreshData(String content) {
						ExplainJson ej = ExplainJson.jsonToHashMap(content);
						Toast.makeText(mContext, ej.getStrVar("msg"), Toast.LENGTH_LONG)
								.show();
						if (ej.getIntVar("type") == 1) {
							// The activity is told about the confirmation only when this view sits
							// directly in an OrderMoveDeliveryActivity; in any other context only
							// the toast appears.
							if (mContext instanceof OrderMoveDeliveryActivity){
								((OrderMoveDeliveryActivity)mContext).confrim_modify(data.id);
							}
						}
					}
				};
				orderId = data.id;
				HttpClient.makePayrecord(CRH, orderId);

				dialog.dismiss();
			}
		});

		// When isEdit is true, this calls performClick on order_btn_xgdd, which runs the same
		// showModifyDailog path as a real tap, so the item list is fetched.
		builder.setNeutralButton(btn2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//修改订单异动记录
				if (isEdit) order_btn_xgdd.performClick();
				dialog.dismiss();
			}
		});

		builder.show();
	}

	// 显示取消的dailog
	private void showCancelDailog() {
		// Inflated with a null parent and then set as the content of a custom-styled Dialog; mView
		// is kept so the confirm listener can read the reason field.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.order_electric_cancel_dailog, null);
		mDialog = new Dialog(mContext, R.style.alert_dialog);
		mDialog.setContentView(mView);

		Button btn_yes = (Button) mView.findViewById(R.id.comfrim);
		Button btn_no = (Button) mView.findViewById(R.id.close);

		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView cr = (TextView) mView.findViewById(R.id.cancle_reason);
				String cancleReason = cr.getText().toString();
				// An empty reason keeps the dialog open with a prompt; a non-empty one sends the
				// cancel request and closes the dialog.
				if (StringUtils.isEmpty(cancleReason)) {
					Toast.makeText(mContext, "请填写取消理由", Toast.LENGTH_LONG).show();
				} else {
					subCancel(cancleReason);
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
		// The cast requires mContext to be an Activity, since its WindowManager supplies the
		// screen size.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The dialog is sized from the screen: on a 1080x1920 display it gets height
		// (int)(1920*0.4)=768 and width (int)(1080*0.8)=864.
		lp.height = (int) (d.getHeight() * 0.4);
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);

		mDialog.show();
	}
	/**
	 * Uses the shared orderId set by the zxzf click, not data.id, to pick which order to cancel.
	 */
	private void subCancel(String cancleReason) {
		CustomResponseHandler CRH = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
                OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content, mContext);
				Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				// On success the cancel button is switched off and the status id is set to "999"
				// on the OrderObj, and the enclosing OrderMoveDeliveryActivity, if there is one,
				// is told to cancel the order by id.
				if (baen.type == 1) {
					data.zxzf = false;
					data.order_statusid="999";
					if(mContext instanceof OrderMoveDeliveryActivity){
						((OrderMoveDeliveryActivity)mContext).cancleOrder(data.id);
					}
				}
			}
		};
		HttpClient.appUserCancleOrder(CRH, orderId,
				AppContext.getInstance().user.id, cancleReason);

	}

	public interface ICoallBack {
		public void orderRefresh();
	}

	private ICoallBack mCoallBack;

	public void setICoallBack(ICoallBack coallBack) {
		this.mCoallBack = coallBack;
	}

	/**
	 * Asks for confirmation, then sends YejiConfir for the current order; a success is passed to
	 * the activity and a failure shows the raw response content.
	 */
	void showqrfpDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String btn1="确定";
		String btn2="取消";
		String title="是否确认分配此次订单业绩？";
		builder.setMessage(title);
		builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CustomResponseHandler CRH = new CustomResponseHandler(mContext, true) {
					@Override
					public void onRefreshData(String content) {
						ExplainJson ej = ExplainJson.jsonToHashMap(content);

						if (ej.getIntVar("type") == 1) {
							// The callback reads the shared orderId when the response arrives, and
							// that value comes from the assignment just before the request.
							if (mContext instanceof OrderMoveDeliveryActivity){
								((OrderMoveDeliveryActivity)mContext).QRFPYJ(orderId+"");
							}

						} else {
							Toast.makeText(mContext, "fail content="+content, Toast.LENGTH_SHORT).show();
						}
					}
				};
				orderId = data.id;
				HttpClient.YejiConfir(CRH, orderId);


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
