/*
 * Displays one order as a list row with its number, status, amount and three times, and turns the
 * order's boolean flags into visible action buttons. setData stores the OrderObj and refreshView
 * redraws from it; every button listener reads that stored object, so setData must run before any
 * tap. Server actions (accept, cancel, confirm, load modifiable items) go through HttpClient with
 * a CustomResponseHandler whose onRefreshData parses the reply. Accept and cancel patch the local
 * OrderObj and call refreshView, while confirm reports through the ICoallBack set by
 * setICoallBack. orderId is copied from data.id before each request and read again later by the
 * cancel and modify paths.
 */
package com.rentalix.terminal.ui.order.tg;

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

public class OrderGroupItemView extends LinearLayout {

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
	/**
	 * Order currently shown; null until setData, yet refreshView and every click listener
	 * dereference it.
	 */
	private OrderObj data;
	/**
	 * Shared between a click and the request it leads to: showCancelDailog's later subCancel and
	 * the modify handler read this field rather than data.id.
	 */
	private String orderId;
	private Context mContext;
	private Dialog mDialog;
	private View mView;
	private ArrayList<DropDown> dropDowns;

	/**
	 * Recomputed each time the confirm dialog opens; true when the amount is blank or exactly "0",
	 * which turns the neutral button into a jump to the modify flow.
	 */
	boolean isEdit = false;

	private Button order_btn_yjsm;

	/**
	 * Both constructors inflate the same layout into this view and wire the listeners, so the row
	 * works whether built in code or from XML.
	 */
	public OrderGroupItemView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_electric_item_1,
				this, true);
		findView();
	}

	public OrderGroupItemView(Context context, AttributeSet attrs) {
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

		setListener();
	}

	private void setListener() {
		// Confirm button; it shares visibility with the modify button, both driven by data.xgdd in
		// refreshView.
		order_btn_qrxg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showConfirmDailog();
			}
		});

		/**
		 * 修改报价
		 */
		order_btn_xgbj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showOrderRentalUpdataQuoteAc(mContext, data.id);
			}
		});

		/**
		 * 评价订单
		 */
		order_btn_ljpj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showOrderCommentAc(mContext, data.id);
			}
		});

		/**
		 * 查看评论
		 */
		order_btn_zcbx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showOrderCommenDetailtAc(mContext, data.id);
			}
		});

		/**
		 * 修改订单
		 */
		order_btn_xgdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showModifyDailog();
			}
		});

		/**
		 * 取消订单
		 */
		order_btn_zxzf.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Must be set here because subCancel runs later from the dialog's confirm button
				// and sends this field, not data.id.
				orderId = data.id;
				showCancelDailog();
			}
		});
		/**
		 * 接受订单
		 */
		order_btn_tswq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTswqDailog();
			}
		});
	}

	/**
	 * 绑定订单数据
	 * 
	 * @param data
	 */
	public void setData(OrderObj data) {
		this.data = data;
		refreshView();
	}

	public void refreshView() {
		order_num.setText(data.order_no);
		order_status.setText(data.order_status);
		order_tgfy.setText(Util.moneyStr(data.orderMoney));
		order_xdsj.setText(data.placeorder_time);
		order_smsj.setText(data.appoint_time);
		order_yqsmsj.setText(data.expect_time);

		// Each flag shows or hides one button, except xgdd below, which controls both the modify
		// and the confirm button together.
		if (data.xgbj) {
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
		if (data.xgdd) {
			order_btn_xgdd.setVisibility(View.VISIBLE);
			order_btn_qrxg.setVisibility(View.VISIBLE);

		} else {
			order_btn_xgdd.setVisibility(View.GONE);
			order_btn_qrxg.setVisibility(View.GONE);
		}

		// 判断订单归属
		int userid = Convert.strToInt(data.userid, -1);
		int uid = AppContext.getInstance().user.id;
		boolean own = !(userid != -1 && userid != uid);
		// setClickable only blocks taps; whether a button is visible still follows the flags
		// above.
		order_btn_xgbj.setClickable(own);
		order_btn_zxzf.setClickable(own);
		order_btn_ljpj.setClickable(own);
		order_btn_zcbx.setClickable(own);
		order_btn_tswq.setClickable(own);
		order_btn_xgdd.setClickable(own);
		order_btn_qrxg.setClickable(own);
	}

	private void showTswqDailog() {
		// On type 1 the accept button is hidden and, because xgdd becomes true, the modify and
		// confirm buttons appear after refreshView; any other type only shows the message.
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content, mContext);
				Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				if (baen.type == 1) {
					data.tswq = false;
					/**
					 * 修改订单
					 */
					data.xgdd = true;
					data.modify_sure = "0";// 修改订单未确认
					data.order_statusid = "139";
					refreshView();
				}
			}
		};
		// Set before the request so the field matches the order this row shows.
		orderId = data.id;
		HttpClient.appUserAcceptOrderElectric(handler, AppContext.getInstance().user.id, orderId);
	}

	private void showModifyDailog() {
		// On type 1 the returned items feed a ChangesDeviceDialog built with 5 and the current
		// orderId; otherwise only the server message is shown.
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content, mContext);
				if (baen.type == 1) {
					dropDowns = baen.items;
					ChangesDeviceDialog deviceDialog = new ChangesDeviceDialog(mContext, dropDowns, 5, orderId + "");
					deviceDialog.show();
				} else {
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				}
			}
		};
		// The success handler reads orderId when the reply arrives, so it is assigned here before
		// the call.
		orderId = data.id;
		HttpClient.appModifyOrderItem(handler, orderId);
	}

	/**
	 * 确认修改订单,订单金额为0时可转去修改订单
	 */
	private void showConfirmDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String title = "是否确认修改此次订单？";
		String btn1 = "确定";
		String btn2 = "取消";

		// Reset on every open so a zero-amount result from an earlier open does not carry over.
		isEdit = false;
		// Example: orderMoney "12.5" keeps the default title and buttons; blank or "0" switches to
		// the zero-amount texts; "0.00" is neither blank nor "0", so it gets the default.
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
				// Parses the reply generically rather than into a bean; on type 1 the owner is
				// asked to reload through the callback instead of patching data here.
				CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
					@Override
					public void onRefreshData(String content) {
						ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
						Toast.makeText(mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
						if (explainJson.getIntVar("type") == 1) {
							if (mCoallBack != null) {
								mCoallBack.orderRefresh();
							}
						}
					}
				};
				orderId = data.id;
				HttpClient.makePayrecord(handler, orderId + "");
				dialog.dismiss();
			}
		});
		// When isEdit is true, performClick runs the modify button's listener, which calls
		// showModifyDailog; that button is visible whenever this confirm button is, since both
		// follow xgdd.
		builder.setNeutralButton(btn2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isEdit)
					order_btn_xgdd.performClick();
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 显示取消订单dailog
	 */
	private void showCancelDailog() {
		// A new content view and dialog are built on each call; mView keeps the current one so the
		// confirm listener reads the reason from this dialog.
		mView = LayoutInflater.from(mContext).inflate(R.layout.order_electric_cancel_dailog, null);
		mDialog = new Dialog(mContext, R.style.alert_dialog);
		mDialog.setContentView(mView);
		Button btn_yes = (Button) mView.findViewById(R.id.comfrim);
		Button btn_no = (Button) mView.findViewById(R.id.close);

		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView cr = (TextView) mView.findViewById(R.id.cancle_reason);
				String cancleReason = cr.getText().toString();
				// An empty reason keeps the dialog open and only shows a toast; no request is
				// sent.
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
		// The cast requires this view to have been created with an Activity context. Example: a
		// 1080x1920 display gives a dialog 864 wide and 768 high.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}

	/**
	 * Like the other handlers, this one hides order_btn_zxzf and sets order_statusid to "999"
	 * only when the server returns type 1.
	 */
	private void subCancel(String cancleReason) {
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content, mContext);
				Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				if (baen.type == 1) {
					data.zxzf = false;
					data.order_statusid = "999";
					refreshView();
				}
			}
		};
		// Sends the orderId stored by the cancel button's click, plus the logged-in user's id.
		HttpClient.appUserCancleOrder(handler, orderId, AppContext.getInstance().user.id, cancleReason);
	}

	/**
	 * Optional listener; only the confirm path calls it, and only when it is non-null.
	 */
	private ICoallBack mCoallBack;

	public void setICoallBack(ICoallBack coallBack) {
		this.mCoallBack = coallBack;
	}

	public interface ICoallBack {
		void orderRefresh();
	}

	/**
	 * Reply holder for accept, cancel and load-items requests; it relies on the type and msg
	 * fields from BaseBaen.
	 */
	public class OrderElectricDetailBean extends BaseBaen {
		private static final long serialVersionUID = 1L;

		public ArrayList<DropDown> items;
		public OrderBasic basic;

		/**
		 * Copies only type, msg and items from the parsed object, so basic stays unchanged; on a
		 * parse exception the error text is shown and all fields keep their previous values.
		 */
		public void explainJson(String json, Context context) {
			Gson gson = new Gson();
			try {
				OrderElectricDetailBean baen = gson.fromJson(json, OrderElectricDetailBean.class);
				this.type = baen.type;
				this.msg = baen.msg;
				this.items = baen.items;
			} catch (Exception e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
