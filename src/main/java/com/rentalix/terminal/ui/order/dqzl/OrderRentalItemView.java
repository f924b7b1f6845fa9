/*
 * Shows one rental order as a list row and runs that order's actions. The constructor inflates the
 * row layout, binds its text views and installs the button listeners once. setData stores the
 * OrderObj and calls refreshView, which fills the text and shows or hides each button from the
 * order's boolean flags. Buttons either open other screens through UIHelper or send an HttpClient
 * request. Each request's handler parses the JSON reply, shows its message and, when type is 1,
 * changes the shared OrderObj and redraws or notifies the ICoallBack.
 */
package com.rentalix.terminal.ui.order.dqzl;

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
 * @Description: (订单频道——电器租赁  item 类) 
 * @ClassNmae: OrderRentalItemView 
 */
public class OrderRentalItemView extends LinearLayout {

	/**
	 * Cast to Activity when sizing the cancel dialog, so that path needs an Activity context.
	 */
	private Context mContext;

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
	private Button order_btn_xgdd; // 修改订单
	private Button order_btn_qrxg;// 确认修改

	/**
	 * Optional listener, called only after a confirm request succeeds; it may stay null.
	 */
	private ICoallBack mCoallBack;
	/**
	 * Same object passed to setData, not a copy; response handlers change its flags in place and
	 * then call refreshView.
	 */
	private OrderObj data;

	/**
	 * Holds the items from the most recent successful modify-order reply.
	 */
	private ArrayList<DropDown> dropDowns;

	/**
	 * Set from data.id before each request; subCancel reads this field rather than data, so the
	 * cancel button must set it first.
	 */
	private String orderId;

	/**
	 * Built again each time the cancel dialog opens; its buttons dismiss it.
	 */
	private Dialog mDialog;

	private View mView;

	/**
	 * Reset each time the confirm dialog is built and read later by its neutral button.
	 */
	boolean isEdit = false;

	/**
	 * Inflating with attachToRoot true makes the layout's views children of this row, so findView
	 * can look them up on this.
	 */
	public OrderRentalItemView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_electric_item_1,
				this, true);
		findView();
	}

	public OrderRentalItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_electric_item_1,
				this, true);
		findView();
	}

	private void findView() {
		order_num = (TextView) findViewById(R.id.order_num);
		order_status = (TextView) findViewById(R.id.order_status);
		order_tgfy = (TextView) findViewById(R.id.order_tgfy);
		order_xdsj = (TextView) findViewById(R.id.order_xdsj);
		order_smsj = (TextView) findViewById(R.id.order_smsj);
		order_yqsmsj = (TextView) findViewById(R.id.order_yqsmsj);

		order_btn_xgbj = (Button) findViewById(R.id.order_btn_xgbj);
		order_btn_zxzf = (Button) findViewById(R.id.order_btn_zxzf);
		order_btn_ljpj = (Button) findViewById(R.id.order_btn_ljpj);
		order_btn_zcbx = (Button) findViewById(R.id.order_btn_zcbx);

		order_btn_tswq = (Button) findViewById(R.id.order_btn_tswq);
		order_btn_xgdd = (Button) findViewById(R.id.order_btn_xgdd);
		order_btn_qrxg = (Button) findViewById(R.id.order_btn_qrxg);
		// Listeners read data only when clicked, so setData can swap orders without attaching them
		// again; a click before setData would fail on null data.
		setListener();
	}

	private void setListener() {
		// 修改报价
		order_btn_xgbj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderRentalUpdataQuoteAc(mContext, data.id);
			}
		});

		// 立即评价 电器租赁
		order_btn_ljpj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderCommentAc(mContext, data.id);
			}
		});

		// 查看评价详情
		order_btn_zcbx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderCommenDetailtAc(mContext, data.id);
			}
		});

		// 请求修改订单
		order_btn_xgdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showModifyDailog();
			}
		});

		// 确认修改订单
		order_btn_qrxg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showConfirmDailog();

			}
		});

		// 取消订单
		order_btn_zxzf.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Stored before the dialog opens because subCancel sends this id once a reason is
				// entered.
				orderId = data.id;
				showCancelDailog();
			}
		});

		// 接受订单
		order_btn_tswq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showTswqDailog();
			}
		});
	}

	public void setData(OrderObj data) {
		this.data = data;
		refreshView();
	}

	/**
	 * Requires data to be set; every visible field and button state comes from it.
	 */
	public void refreshView() {
		order_num.setText(data.order_no);
		order_status.setText(data.order_status);
		order_tgfy.setText(Util.moneyStr(data.orderMoney));
		order_xdsj.setText(data.placeorder_time);
		order_smsj.setText(data.appoint_time);
		order_yqsmsj.setText(data.expect_time);

		// The quote button needs both the flag and a non-empty expect_time, e.g. xgbj true with an
		// empty expect_time leaves it GONE.
		if (data.xgbj && !StringUtils.isEmpty(data.expect_time)) {
			order_btn_xgbj.setVisibility(View.VISIBLE);
		} else {
			order_btn_xgbj.setVisibility(View.GONE);
		}

		if (data.tswq) {
			order_btn_tswq.setVisibility(View.VISIBLE);
		} else {
			order_btn_tswq.setVisibility(View.GONE);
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

		// One flag controls both the modify and the confirm-modify buttons, so they always appear
		// together.
		if (data.xgdd) {
			order_btn_xgdd.setVisibility(View.VISIBLE);
			order_btn_qrxg.setVisibility(View.VISIBLE);
		} else {
			order_btn_xgdd.setVisibility(View.GONE);
			order_btn_qrxg.setVisibility(View.GONE);
		}

		// -1 is the fallback passed in and skips this check; otherwise an order whose owner id is
		// 25, viewed by user 7, gets all seven action buttons made unclickable.
		int userid = Convert.strToInt(data.userid, -1);
		int uid = AppContext.getInstance().user.id;
		if (userid != -1 && userid != uid) {
			order_btn_xgbj.setClickable(false);
			order_btn_zxzf.setClickable(false);
			order_btn_ljpj.setClickable(false);
			order_btn_zcbx.setClickable(false);

			order_btn_tswq.setClickable(false);
			order_btn_xgdd.setClickable(false);
			order_btn_qrxg.setClickable(false);
		}
	}

	/**
	 * 
	 * @Description:接受订单
	 */
	private void showTswqDailog() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {

			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content, mContext);
				Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				// On success the local flags change so the accept button hides and the modify pair
				// shows without reloading the order.
				if (baen.type == 1) {
					data.tswq = false;
					data.xgdd = true;
					data.modify_sure = "0";
					data.order_statusid = "139";
					refreshView();
				}

			}

		};
		orderId = data.id;
		// Sends the logged-in user's id with the order id.
		HttpClient.appUserAcceptOrderElectric(handler, AppContext.getInstance().user.id, orderId);

	}

	/**
	 * 
	 * @Description:请求确认改单
	 */
	private void showModifyDailog() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {

			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content, mContext);
				// Only a type-1 reply opens the device dialog, passing the reply items and the
				// orderId set just before the request; other replies show their message.
				if (baen.type == 1) {
					dropDowns = baen.items;
					ChangesDeviceDialog deviceDialog = new ChangesDeviceDialog(
							mContext, dropDowns, 4, String.valueOf(orderId));
					deviceDialog.show();
				} else {
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				}
			}
		};
		orderId = data.id;
		HttpClient.appModifyOrderItem(handler, orderId);
	}

	/**
	 * 
	 * @Description:确认订单改单
	 */
	private void showConfirmDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String btn1 = "确定";
		String btn2 = "取消";
		String title = "是否确认修改此次订单？";
		isEdit = false;
		// A blank amount or exactly "0" switches to the zero-amount prompt and sets isEdit; "0.00"
		// does not match and keeps the normal title.
		if (StringUtils.isBlank(data.orderMoney) || "0".equals(data.orderMoney)) {
			title = "订单金额为0元，是否确认订单？";
			btn1 = "确认修改";
			btn2 = "修改订单";
			isEdit = true;
		}
		builder.setMessage(title);
		builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CustomResponseHandler handler = new CustomResponseHandler(
						mContext, true) {

					@Override
					public void onRefreshData(String content) {
						ExplainJson explainJson = ExplainJson
								.jsonToHashMap(content);
						Toast.makeText(mContext, explainJson.getStrVar("msg"),
								Toast.LENGTH_LONG).show();
						// Success reloads through the callback instead of refreshView, so the
						// owner must register one for the row to change.
						if (explainJson.getIntVar("type") == 1
								&& mCoallBack != null) {
							mCoallBack.orderRefresh();
						}
					}
				};
				orderId = data.id;
				// The dialog closes at once, without waiting for the reply.
				HttpClient.makePayrecord(handler, orderId);
				dialog.dismiss();
			}
		});
		builder.setNeutralButton(btn2, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// In the zero-amount case this button reruns the modify-order flow by clicking the
				// modify button; otherwise it only closes the dialog.
				if (isEdit) {
					order_btn_xgdd.performClick();
				}
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 
	 * @Description:取消订单
	 */
	private void showCancelDailog() {
		// Inflated fresh each time, so the reason field starts empty and mView always points at
		// the open dialog.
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
				// An empty reason keeps the dialog open and sends nothing.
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
		// Fails if mContext is not an Activity.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The window is sized from the screen, e.g. 1080 by 1920 gives 864 wide and 768 high.
		lp.height = (int) (d.getHeight() * 0.4);
		lp.width = (int) (d.getWidth() * 0.8);
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}

	/**
	 * Sends the cancel request using the orderId field, the logged-in user's id and the typed
	 * reason.
	 */
	private void subCancel(String cancleReason) {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {

			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content, mContext);
				Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				// On success the cancel button hides and the status id changes locally before
				// redrawing.
				if (baen.type == 1) {
					data.zxzf = false;
					data.order_statusid = "999";
					refreshView();
				}
			}
		};
		HttpClient.appUserCancleOrder(handler, orderId, AppContext.getInstance().user.id, cancleReason);
	}

	public void setICoallBack(ICoallBack coallBack) {
		this.mCoallBack = coallBack;
	}

	/**
	 * Set by the owner through setICoallBack to reload orders after a confirm succeeds.
	 */
	public interface ICoallBack {
		public void orderRefresh();
	}

	/**
	 * Inner reply holder used by the accept, modify and cancel handlers.
	 */
	public class OrderElectricDetailBean extends BaseBaen {

		private static final long serialVersionUID = 1L;
		public OrderBasic basic;
		public ArrayList<DropDown> items;

		/**
		 * Parses into a separate instance with Gson and copies type, msg and items into this one;
		 * basic is never copied. If parsing throws, the error text is shown and the fields keep
		 * the values they had.
		 */
		public void explainJson(String json, Context context) {
			// 从json中获得订单详情
			Gson gson = new Gson();
			try {
				OrderElectricDetailBean baen = gson.fromJson(json,
						OrderElectricDetailBean.class);
				this.type = baen.type;
				this.msg = baen.msg;
				this.items = baen.items;
			} catch (Exception e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
