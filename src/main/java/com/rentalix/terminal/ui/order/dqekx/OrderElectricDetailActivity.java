/*
 * Shows one service order fetched from the server by the "orderId" intent extra, and offers action
 * buttons whose visibility depends on the order's status id, the logged-in user and the launch
 * extras. onResume calls ininData, which sends the detail request; its handler parses the reply
 * into OrderElectricDetailBean, stores it in data, rebuilds dropDowns and calls updateUI. updateUI
 * fills one row per device, sums the fees into orderPrice, and either hands the action area to
 * OrderCenterCzViewHolder or runs refreshCzView. Actions such as accept, cancel and confirm post a
 * request and reload through ininData on success. Leaving by the action bar's left button or the
 * back key returns result code 40 with the price, status fields and cancel flag.
 */
package com.rentalix.terminal.ui.order.dqekx;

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
 * 电器e快修订单详细
 */
public class OrderElectricDetailActivity extends BaseActivity {

	/**
	 * Text views bound in onFindViews and filled by updateUI after each successful load.
	 */
	private TextView order_num, order_ddzt, order_tjsj, order_yjsm, order_jnr, order_lxfs, order_ddje, order_tgfy, order_pjfy,
			order_zjfy, order_fffy, order_xm, order_bz, order_phone, order_zffs;
	private LinearLayout bxxx_layout;

	/**
	 * Action buttons; refreshCzView sets their visibility from the order state, and onSetListener
	 * makes most of them unclickable when userid names another user.
	 */
	private Button order_btn_xgbj, order_btn_qx, order_btn_wysm, order_btn_xgdd, order_btn_ckpj, order_btn_ljpj, order_btn_qrxg,
			order_btn_yjsm, order_btn_fpyj, order_btn_qrfp, order_btn_fpdd, order_btn_dtzf;
	/**
	 * Read from the "userid" extra; -1 when absent or when reading it throws. When it is not -1
	 * and differs from the logged-in user id, the action buttons are disabled and hidden.
	 */
	private int userid;
	/**
	 * Set only after a successful cancel reply; when true it is added to the result intent so the
	 * caller can tell the order was cancelled.
	 */
	boolean is_cancle_order = false;

	/**
	 * Recomputed by each updateUI; stays 0 until the first successful load, which drives the
	 * zero-amount branch of showConfirOrderDialog.
	 */
	private Double orderPrice = 0d;
	private String orderId;
	/**
	 * Rebuilt from data.electrics after each successful load and passed to ChangesDeviceDialog;
	 * null until the first load succeeds.
	 */
	private ArrayList<DropDown> dropDowns;
	/**
	 * Defaults to true. It selects the title, the second argument of the detail request (126 or
	 * 1000), and the type passed to ChangesDeviceDialog and the payment screen (3 or 7).
	 */
	private boolean isEkx;
	/**
	 * "1" makes refreshCzView offer the performance allocation buttons for status 141; reset to
	 * "0" once allocation is confirmed.
	 */
	private String status = "0";
	/**
	 * Set by showConfirOrderDialog; when true its neutral button opens the device-change dialog
	 * instead of only closing.
	 */
	boolean isEdit = false;
	/**
	 * Defaults to 2; only the value 1 switches the action area to OrderCenterCzViewHolder.
	 */
	private int mSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is dereferenced directly, so the launching intent is expected to carry
		// extras.
		mSource = this.getIntent().getExtras().getInt("source", 2);
		isEkx = this.getIntent().getBooleanExtra("isEkx", true);
		status = this.getIntent().getStringExtra("status");
		if (status == null) {
			status = "0";
		}
		// Any exception while reading the extra leaves userid at -1, which turns the ownership
		// checks off.
		try {
			userid = this.getIntent().getExtras().getInt("userid", -1);
		} catch (Exception e) {
			userid = -1;
		}
		this.baseSetContentView(R.layout.order_electric_detail);

		mActionBar.setLeftBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the same result intent as onKeyDown. If no load has succeeded, data or
				// data.basic is null and only price, id and status are sent.
				Intent i = new Intent();
				i.putExtra("orderPrice", orderPrice);
				// String concatenation turns a null orderId into the text "null" rather than a
				// missing extra.
				i.putExtra("orderId", "" + orderId);
				if (data != null && data.basic != null) {
					i.putExtra("order_status", data.basic.order_status);
					i.putExtra("order_statusid", data.basic.order_statusid);
					i.putExtra("expect_time", data.basic.expect_time);
					i.putExtra("modify_sure", data.basic.modify_sure);
				}
				i.putExtra("status", status);
				if (is_cancle_order) {
					i.putExtra("is_cancle_order", true);
				}
				// Result code 40 is the value the calling screen receives for this activity.
				setResult(40, i);
				finish();
			}
		});
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// Only the title differs between the two order kinds; the layout is shared.
		if (isEkx) {
			mActionBar.setTitleName("电器E快修订单详情");
		} else {
			mActionBar.setTitleName("上门精洗订单详情");
		}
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
		order_pjfy = (TextView) findViewById(R.id.order_pjfy);
		order_zjfy = (TextView) findViewById(R.id.order_zjfy);
		order_fffy = (TextView) findViewById(R.id.order_fffy);
		order_xm = (TextView) findViewById(R.id.order_xm);
		// order_bz is bound to the address view and shows data.basic.order_address.
		order_bz = (TextView) findViewById(R.id.order_address);
		order_phone = (TextView) findViewById(R.id.order_phone);
		order_zffs = (TextView) findViewById(R.id.order_zffs);
		bxxx_layout = (LinearLayout) findViewById(R.id.bxxx_layout);

		order_btn_xgbj = (Button) findViewById(R.id.order_btn_xgbj);
		order_btn_qx = (Button) findViewById(R.id.order_btn_qx);
		order_btn_wysm = (Button) findViewById(R.id.order_btn_wysm);
		order_btn_xgdd = (Button) findViewById(R.id.order_btn_xgdd);
		order_btn_ckpj = (Button) findViewById(R.id.order_btn_ckpj);
		order_btn_ljpj = (Button) findViewById(R.id.order_btn_ljpj);
		order_btn_qrxg = (Button) findViewById(R.id.order_btn_qrxg);
		order_btn_yjsm = (Button) findViewById(R.id.order_btn_yjsm);
		order_btn_fpyj = (Button) findViewById(R.id.order_btn_fpyj);
		order_btn_qrfp = (Button) findViewById(R.id.order_btn_qrfp);
		order_btn_fpdd = (Button) findViewById(R.id.order_btn_fpdd);
		order_btn_dtzf = (Button) findViewById(R.id.order_btn_dtzf);

	}

	@Override
	protected void onSetListener() {
		order_btn_qrxg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showConfirOrderDialog();
			}
		});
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
		order_btn_xgbj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the quote editor for request code 100. When the user comes back, onResume
				// reloads the order, so the new quote appears.
				Intent intent = new Intent(OrderElectricDetailActivity.this, OrderUpdataQuoteActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("pro_type", 1);
				startActivityForResult(intent, 100);
			}
		});
		order_btn_qx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showCancelDailog();
			}
		});
		order_btn_wysm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Accept request: a failure message is shown as a toast, and the order is reloaded
				// in both cases so the buttons match the server state.
				CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
					@Override
					public void onRefreshData(String content) {
						OrderElectricDetailBean baen = new OrderElectricDetailBean();
						baen.explainJson(content, mContext);
						if (baen.type != 1) {
							Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
						}
						ininData();
					}
				};
				// orderId is re-read from the intent before every request, so a request never
				// depends on a finished load.
				orderId = getIntent().getExtras().getString("orderId");
				HttpClient.appUserAcceptOrderElectric(handler, AppContext.getInstance().user.id, orderId);
			}
		});
		order_btn_fpdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				orderId = getIntent().getExtras().getString("orderId");
				UIHelper.showFenPeiDDAc(mContext, orderId);
			}
		});

		order_btn_xgdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog lists the devices of the last successful load; its type argument is 3
				// or 7 depending on isEkx.
				ChangesDeviceDialog deviceDialog;
				if (isEkx) {
					deviceDialog = new ChangesDeviceDialog(mContext, dropDowns, 3, orderId);
				} else {
					deviceDialog = new ChangesDeviceDialog(mContext, dropDowns, 7, orderId);
				}

				deviceDialog.show();
			}
		});


		order_btn_ckpj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderCommenDetailtAc(mContext, orderId);
			}
		});


		order_btn_ljpj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderCommentAc(mContext, orderId);
			}
		});


		order_btn_yjsm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderRentalUpdataQuoteAc(mContext, orderId, 1);
			}
		});


		order_btn_fpyj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Uses data.basic from the last load and passes the current orderPrice as text,
				// e.g. 155.0 becomes "155.0".
				UIHelper.showFenPeiYeJiAc(mContext, orderId, data.basic.order_no, orderPrice + "");
			}
		});


		order_btn_qrfp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showqrfpDialog();
			}
		});


		order_btn_dtzf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The order's submit_user_id is passed in the payment screen's skill-user slot;
				// the other arguments are fixed apart from the 3 or 7 type.
				String appoint_skilluser = data.basic.submit_user_id;
				if (isEkx) {
					UIHelper.showOnlinePaymentAc(mContext, orderId, 3, 2, 3, appoint_skilluser);
				} else {
					UIHelper.showOnlinePaymentAc(mContext, orderId, 7, 2, 3, appoint_skilluser);
				}
			}
		});

		// Ownership guard: an order opened for a different user keeps its buttons unclickable, and
		// refreshCzView also hides them after each load.
		int uid = AppContext.getInstance().user.id;
		if (userid != -1) {
			if (userid != uid) {
				order_btn_xgbj.setClickable(false);
				order_btn_qx.setClickable(false);
				order_btn_wysm.setClickable(false);
				order_btn_xgdd.setClickable(false);
				order_btn_ckpj.setClickable(false);
				order_btn_ljpj.setClickable(false);
				order_btn_qrxg.setClickable(false);
				order_btn_yjsm.setClickable(false);
				order_btn_fpdd.setClickable(false);
				order_btn_dtzf.setClickable(false);
			}
		}
	}

	/**
	 * 确认订单修改
	 */
	private void showConfirOrderDialog() {
		// Message and buttons depend on orderPrice. With a price of 0.0 the dialog asks to confirm
		// a zero amount, and its neutral button opens the device-change dialog. With any other
		// price the neutral button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String btn1 = "确定";
		String btn2 = "取消";
		String title = "是否确认修改此次订单？";
		isEdit = false;
		// The Double is unboxed for this comparison, so the 0.0 that updateUI computes when every
		// fee is empty or unparsable matches.
		if (orderPrice == 0.0) {
			title = "订单金额为0元，是否确认订单？";
			btn1 = "确认修改";
			btn2 = "修改订单";
			isEdit = true;
		}
		builder.setMessage(title);
		builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sends the confirm request, shows the server's "msg" whichever way it ends, and
				// reloads only when "type" is 1.
				CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
					@Override
					public void onRefreshData(String content) {
						ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
						Toast.makeText(mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
						if (explainJson.getIntVar("type") == 1) {
							ininData();
						}
					}
				};
				orderId = getIntent().getExtras().getString("orderId");
				HttpClient.makePayrecord(handler, orderId + "");
				dialog.dismiss();
			}
		});
		builder.setNeutralButton(btn2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isEdit) {
					// performClick runs order_btn_xgdd's listener, which opens ChangesDeviceDialog
					// with the current dropDowns.
					order_btn_xgdd.performClick();
				}
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Kept in fields so the confirm listener can read the reason field from the inflated view and
	 * dismiss the same dialog.
	 */
	private Dialog mDialog;
	private View mView;
	/**
	 * Filled from the dialog when confirm is pressed, then sent by subCancel.
	 */
	private String cancle_reason;

	private void showCancelDailog() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.order_electric_cancel_dailog, null);
		mDialog = new Dialog(mContext, R.style.alert_dialog);
		mDialog.setContentView(mView);
		Button btn_yes = (Button) mView.findViewById(R.id.comfrim);
		Button btn_no = (Button) mView.findViewById(R.id.close);
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView cr = (TextView) mView.findViewById(R.id.cancle_reason);
				cancle_reason = cr.getText().toString();
				// An empty reason keeps the dialog open and shows a prompt; the request is sent
				// only when some text was entered.
				if (StringUtils.isEmpty(cancle_reason)) {
					Toast.makeText(mContext, "请填写取消理由", Toast.LENGTH_LONG).show();
				} else {
					mDialog.dismiss();
					subCancel();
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
		// The cast requires mContext to be an Activity.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is sized from the default display; for example, a 1920 by 1080 display gives
		// 768 pixels high and 864 wide, with the int cast dropping any fraction.
		lp.height = (int) (d.getHeight() * 0.4);
		lp.width = (int) (d.getWidth() * 0.8);
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}

	private void subCancel() {
		// Shows the server message in both cases. Only a type of 1 reloads the order and sets
		// is_cancle_order for the result intent.
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content, mContext);
				Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				if (baen.type == 1) {
					ininData();
					is_cancle_order = true;
				}
			}
		};
		orderId = getIntent().getExtras().getString("orderId");
		int uid = AppContext.getInstance().user.id;
		HttpClient.appUserCancleOrder(handler, orderId, uid, cancle_reason);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the screen after returning from the quote, payment,
		// comment or allocation screens.
		ininData();
	}

	private void ininData() {
		// data is replaced before the type check, so after a failed reply it holds that reply's
		// type and msg. The UI and dropDowns change only when type is 1.
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				data = new OrderElectricDetailBean();
				data.explainJson(content, mContext);
				if (data.type != 1) {
					Toast.makeText(mContext, data.msg, Toast.LENGTH_LONG).show();
				} else {
					updateUI();
					dropDowns = new ArrayList<DropDown>();
					for (OrderElectricDetailBean.Electrics item : data.electrics) {
						DropDown down = new DropDown();
						down.id = item.id;
						// Each entry's label is brand, device, functions, model and service type
						// joined with no separator; a null field adds the text "null".
						down.name = item.brand + item.device + item.functions + item.model + item.servicetype;
						dropDowns.add(down);
					}
				}
			}
		};
		orderId = getIntent().getExtras().getString("orderId");
		if (isEkx) {
			// Same request for both order kinds; only the second argument differs.
			HttpClient.appOrderElectricDetail(handler, orderId, 126);
		} else {
			HttpClient.appOrderElectricDetail(handler, orderId, 1000);
		}
	}

	private OrderElectricDetailBean data;

	public void updateUI() {
		// Totals start from the order-level amounts; strToDouble falls back to 0.0 when a value
		// cannot be parsed.
		Double deposit_money = Convert.getDecimal(Convert.strToDouble(data.basic.deposit_money, 0.0));
		Double device_fitmoney = Convert.getDecimal(Convert.strToDouble(data.basic.device_fitmoney, 0.0)); // 配件费用
		Double cost_add = Convert.getDecimal(Convert.strToDouble(data.basic.deposit_add, 0.0)); // 增加费用
		Double cost_return = Convert.getDecimal(Convert.strToDouble(data.basic.deposit_return, 0.0)); // 返回费用
		// Earlier rows are removed first so a reload does not append the device list a second
		// time.
		if (bxxx_layout.getChildCount() > 0) {
			bxxx_layout.removeAllViews();
		}
		for (final OrderElectricDetailBean.Electrics electrics : data.electrics) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.order_electric_tdtg_item, null);
			TextView order_electric_item_sb = (TextView) view.findViewById(R.id.order_electric_item_sb);
			TextView order_electric_item_fwlx = (TextView) view.findViewById(R.id.order_electric_item_fwlx);
			TextView order_electric_item_ts = (TextView) view.findViewById(R.id.order_electric_item_ts);
			TextView order_electric_item_tgf = (TextView) view.findViewById(R.id.order_electric_item_tgf);
			TextView order_electric_item_pjfy = (TextView) view.findViewById(R.id.order_electric_item_pjfy);
			TextView order_electric_item_bz = (TextView) view.findViewById(R.id.order_electric_item_bz);

			order_electric_item_sb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Each row's device label opens that device's repair detail, using the id
					// captured by the final loop variable.
					UIHelper.showOrderElectricRepairDetailAc(mContext, electrics.id);
				}
			});
			String sname = Util.CharacterStr("/", electrics.device, electrics.functions, electrics.brand,
					electrics.model);

			order_electric_item_sb.setText(sname); // 设备
			order_electric_item_fwlx.setText(electrics.servicetype); // 服务类型
			order_electric_item_ts.setText(electrics.stations);// 台数
			order_electric_item_tgf.setText(Util.moneyStr(electrics.fees)); // 台次费用
			order_electric_item_pjfy.setText(Util.moneyStr(electrics.device_fitmoney));// 配件费用
			order_electric_item_bz.setText(electrics.remark);// 备注

			// Per-device amounts are added on top of the order-level totals, so the summary shows
			// both combined.
			device_fitmoney += Convert.getDecimal(Convert.strToDouble(electrics.device_fitmoney, 0.0));
			cost_add += Convert.getDecimal(Convert.strToDouble(electrics.cost_add, 0.0));
			cost_return += Convert.getDecimal(Convert.strToDouble(electrics.cost_return, 0.0));
			bxxx_layout.addView(view);
		}
		// Example: deposit 100, fittings 20 at order level plus 30 on one device, added 10,
		// returned 5 gives 100 + 50 + 10 - 5 = 155.
		orderPrice = deposit_money + device_fitmoney + cost_add - cost_return;
		order_num.setText(data.basic.order_no);//订单编号
		order_ddzt.setText(data.basic.order_status);//订单状态
		order_tjsj.setText(data.basic.placeorder_time);//提交时间
		order_yjsm.setText(data.basic.expect_time); // 预计上门时间
		order_jnr.setText(data.basic.appoint_skilluser);//技能人
		order_lxfs.setText(data.basic.appoint_skillusertel);//联系方式
		order_ddje.setText(Util.moneyStr(orderPrice));//订单金额
		order_tgfy.setText(Util.moneyStr(deposit_money));//台工费用
		order_pjfy.setText(Util.moneyStr(device_fitmoney));//配件费用
		order_zjfy.setText(Util.moneyStr(cost_add));//增加费用 
		order_fffy.setText(Util.moneyStr(cost_return));//返返费用
		order_xm.setText(data.basic.placeorder_user);//下单人
		order_phone.setText(data.basic.placeorder_usertel);//联系电话
		order_zffs.setText(data.basic.pay_mode);//支付方式 
		order_bz.setText(data.basic.order_address);//地址备注
		// Source 1 uses the order-center action layout, built by OrderCenterCzViewHolder from the
		// basic fields. Any other source uses this screen's own buttons.
		if (mSource == 1) {
			findViewById(R.id.order_cz_layout).setVisibility(View.GONE);
			findViewById(R.id.order_center_cz_layout).setVisibility(View.VISIBLE);
			new OrderCenterCzViewHolder(mContext, getRootView(), orderId, data.basic.person_select_user,
					data.basic.user_accept_order, data.basic.type + "", data.basic.order_typeid, data.basic.placeorder_user);
		} else {
			findViewById(R.id.order_cz_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.order_center_cz_layout).setVisibility(View.GONE);
			refreshCzView();
		}

	}

	/**
	 * Hides eight buttons first, then shows the ones the status branch allows. order_btn_fpdd,
	 * order_btn_dtzf, order_btn_fpyj and order_btn_qrfp are not reset here, so they keep their
	 * visibility unless a branch sets them.
	 */
	private void refreshCzView() {

		order_btn_xgbj.setVisibility(View.GONE);
		order_btn_qx.setVisibility(View.GONE);
		order_btn_xgdd.setVisibility(View.GONE);
		order_btn_wysm.setVisibility(View.GONE);
		order_btn_ckpj.setVisibility(View.GONE);
		order_btn_ljpj.setVisibility(View.GONE);
		order_btn_qrxg.setVisibility(View.GONE);
		order_btn_yjsm.setVisibility(View.GONE);

		String orderStatus = data.basic.order_statusid;
		// Status ids are compared as strings; an id outside the listed values leaves only the
		// checks after the chain.
		if (orderStatus.equals("137"))
		{
			// The appointed skill user's id is compared with the logged-in id turned to text, so
			// only that user sees these buttons.
			if (data.basic.appoint_skilluserid
					.equals(AppContext.getInstance().user.id + "")) {
				order_btn_xgbj.setVisibility(View.VISIBLE);
				order_btn_qx.setVisibility(View.VISIBLE);
			}
		} else if (orderStatus.equals("138"))
		{
			// 按钮组
			if ("236".equals(AppContext.getInstance().user.skilluser_type)) {
				// Users whose skilluser_type is "236" also get the allocate-order button next to
				// accept.
				order_btn_wysm.setVisibility(View.VISIBLE);
				order_btn_fpdd.setVisibility(View.VISIBLE);
			} else {
				order_btn_wysm.setVisibility(View.VISIBLE);
			}
		} else if (orderStatus.equals("139")
				&& data.basic.modify_sure.equals("0"))
		{
			if (data.basic.appoint_skilluserid
					.equals(AppContext.getInstance().user.id + "")) {
				order_btn_xgdd.setVisibility(View.VISIBLE);
				order_btn_qrxg.setVisibility(View.VISIBLE);
				order_btn_fpdd.setVisibility(View.GONE);
			}
		} else if (orderStatus.equals("139")
				&& data.basic.modify_sure.equals("1")) {
			// 按钮组
			if (data.basic.appoint_skilluserid
					.equals(AppContext.getInstance().user.id + "")) { // 如果技能人登录
				order_btn_dtzf.setVisibility(View.VISIBLE);
				order_btn_qrfp.setVisibility(View.GONE);
				order_btn_qrxg.setVisibility(View.GONE);
				order_btn_fpdd.setVisibility(View.GONE);
			}
		} else if (orderStatus.equals("142"))
		{

		} else if (orderStatus.equals("141"))
		{
			order_btn_xgbj.setVisibility(View.GONE);
			order_btn_qx.setVisibility(View.GONE);
			order_btn_xgdd.setVisibility(View.GONE);
			order_btn_wysm.setVisibility(View.GONE);
			order_btn_fpdd.setVisibility(View.GONE);
			order_btn_qrxg.setVisibility(View.GONE);
			order_btn_yjsm.setVisibility(View.GONE);
			order_btn_dtzf.setVisibility(View.GONE);

			// status comes from the launch extra and is reset to "0" after allocation is
			// confirmed, which moves this branch to its else part.
			if (status.equals("1")) {
				if (data.basic.appoint_skilluserid
						.equals(AppContext.getInstance().user.id + "")) { // 如果技能人登录
					order_btn_fpyj.setVisibility(View.VISIBLE);
					order_btn_qrfp.setVisibility(View.VISIBLE);
					order_btn_ljpj.setVisibility(View.GONE);
					order_btn_ckpj.setVisibility(View.GONE);
				}
			} else {
				if (data.basic.appoint_skilluserid
						.equals(AppContext.getInstance().user.id + "")) { // 如果技能人登录
					order_btn_fpyj.setVisibility(View.GONE);
					order_btn_qrfp.setVisibility(View.GONE);
					order_btn_ckpj.setVisibility(View.VISIBLE);
				}
				// The comment button appears only while user_evaluate is 0, and only for the
				// appointed user.
				if (data.basic.user_evaluate == 0) { // 没有评价时候显示 评价按钮
					if (data.basic.appoint_skilluserid
							.equals(AppContext.getInstance().user.id + "")) { // 如果技能人登录
						order_btn_ljpj.setVisibility(View.VISIBLE);
					}
				} else {
					order_btn_ljpj.setVisibility(View.GONE);
				}

			}
		}

		// Runs after the status branches, so it can hide a cancel button that status 137 just
		// showed.
		if (StringUtils.isEmpty(String.valueOf(data.basic.appoint_skilluser))) {// 没有分配
			order_btn_qx.setVisibility(View.GONE);
		}

		// 如果预计上门时间为null 并且有父订单
		if (StringUtils.isEmpty(data.basic.expect_time)
				&& data.basic.orderfather_id != -1) {
			order_btn_yjsm.setVisibility(View.VISIBLE);
			order_btn_wysm.setVisibility(View.GONE);
		}
		// Last step, so it overrides every branch above for an order opened on behalf of another
		// user.
		int uid = AppContext.getInstance().user.id;
		if (userid != -1) {
			if (userid != uid) {
				order_btn_xgbj.setVisibility(View.GONE);
				order_btn_qx.setVisibility(View.GONE);
				order_btn_wysm.setVisibility(View.GONE);
				order_btn_xgdd.setVisibility(View.GONE);
				order_btn_ckpj.setVisibility(View.GONE);
				order_btn_ljpj.setVisibility(View.GONE);
				order_btn_qrxg.setVisibility(View.GONE);
				order_btn_yjsm.setVisibility(View.GONE);
				order_btn_fpdd.setVisibility(View.GONE);
				order_btn_dtzf.setVisibility(View.GONE);
			}
		}
	}

	@SuppressWarnings("hiding")
	public class OrderElectricDetailBean extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public OrderBasic basic;
		public ArrayList<Electrics> electrics;

		public void explainJson(String json, Context context) {
			Gson gson = new Gson();
			try {
				OrderElectricDetailBean baen = gson.fromJson(json, OrderElectricDetailBean.class);
				this.type = baen.type;
				this.msg = baen.msg;
				this.basic = baen.basic;
				this.electrics = baen.electrics;
			} catch (Exception e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * All values stay as strings; updateUI parses the money fields with a 0.0 fallback and
		 * shows the rest as they are.
		 */
		public class Electrics {
			public String brand;
			public String cost_add;
			public String cost_return;
			public String device;
			public String device_fitmoney;
			public String fees;
			public String functions;
			public String id;
			public String model;
			public String remark;
			public String servicetype;
			public String stations;
		}
	}

	/**
	 * Returns its argument unchanged.
	 */
	public <T> Class<T> fff(Class<T> clazz) {
		return clazz;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same result as the left action-bar button; super.onKeyDown is
		// still called afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键

			Intent i = new Intent();
			i.putExtra("orderPrice", orderPrice);
			i.putExtra("orderId", "" + orderId);
			if (data != null && data.basic != null) {
				i.putExtra("order_status", data.basic.order_status);
				i.putExtra("order_statusid", data.basic.order_statusid);
				i.putExtra("expect_time", data.basic.expect_time);
				i.putExtra("modify_sure", data.basic.modify_sure);
			}
			i.putExtra("status", status);
			if (is_cancle_order) {
				i.putExtra("is_cancle_order", true);
			}
			setResult(40, i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Confirms the performance allocation. On a type 1 reply, status becomes "0" and updateUI
	 * redraws from the existing data without a new request, so status 141 then shows comment
	 * buttons instead of allocation. Other replies show the raw content in a toast.
	 */
	void showqrfpDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String btn1 = "确定";
		String btn2 = "取消";
		String title = "是否确认分配此次订单业绩？";
		builder.setMessage(title);
		builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
					@Override
					public void onRefreshData(String content) {
						if (ExplainJson.jsonToHashMap(content).getIntVar("type") == 1) {
							status = "0";
							updateUI();
						} else {
							Toast.makeText(mContext, "fail content=" + content, Toast.LENGTH_SHORT).show();
						}
					}
				};
				HttpClient.YejiConfir(handler, orderId);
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
