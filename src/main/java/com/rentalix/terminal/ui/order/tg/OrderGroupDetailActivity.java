/*
 * Shows one group-purchase order loaded from the server and offers the actions allowed for its
 * status and viewer. Each onResume calls initData, which reads the "orderId" extra, requests the
 * group detail and parses it into the inner OrderElectricDetailBean. It then builds dropDowns from
 * the groups and hands the bean to updateUI, which draws one row per group, sums the amounts into
 * orderPrice and sets the action buttons. The cancel, accept and pay-record handlers each send a
 * request and call initData again when the server answers with type 1. The userid and mSource
 * extras read in onCreate decide which panel appears and whether its buttons can be used.
 */
package com.rentalix.terminal.ui.order.tg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.rentalix.terminal.ui.order.OrderCenterCzViewHolder;
import com.rentalix.terminal.ui.order.OrderExpectedDoorActivity;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;

import java.util.ArrayList;

public class OrderGroupDetailActivity extends BaseActivity {
	private int mSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mSource defaults to 2 when the extra is absent, and only the value 1 makes updateUI show
		// the order-center panel instead of the status buttons.
		mSource = getIntent().getExtras().getInt("source", 2);
		// If reading the extra throws, userid falls back to -1, and -1 makes both owner checks
		// skip, so every button stays usable.
		try {
			userid = getIntent().getExtras().getInt("userid", -1);
		} catch (Exception e) {
			userid = -1;
		}
		baseSetContentView(R.layout.order_group_tdtg);
	}
 
	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("团购订单详情");
	}

	private LinearLayout layout;
	/**
	 * Filled only by updateUI, from the order's basic data and from the amounts summed over its
	 * groups.
	 */
	private TextView order_num, order_ddzt, order_tjsj, order_yjsm, order_jnr,
			order_lxfs, order_ddje, order_tgfy, order_tgfy1, order_zjfy,
			order_fffy, order_xm, order_bz, order_phone, order_zffs;
	/**
	 * updateUI sets each button's visibility from the status id, and the owner checks can later
	 * hide or disable them.
	 */
	private Button order_btn_xgbj, order_btn_qx, order_btn_wysm, order_btn_xgdd,
			order_btn_ckpj, order_btn_ljpj, order_btn_qrxg;
	/**
	 * The order owner's id, taken from the intent; -1 means no owner was given.
	 */
	private int userid;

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
		order_tgfy1 = (TextView) findViewById(R.id.order_tgfy1);
		order_zjfy = (TextView) findViewById(R.id.order_zjfy);
		order_fffy = (TextView) findViewById(R.id.order_fffy);
		order_tgfy = (TextView) findViewById(R.id.order_tgfy);
		order_xm = (TextView) findViewById(R.id.order_xm);
		// order_bz is bound to the order_address view, and updateUI writes the order address into
		// it.
		order_bz = (TextView) findViewById(R.id.order_address);
		order_phone = (TextView) findViewById(R.id.order_phone);
		order_zffs = (TextView) findViewById(R.id.order_zffs);
		layout = (LinearLayout) findViewById(R.id.bxxx_layout);

		order_btn_xgbj = (Button) findViewById(R.id.order_btn_xgbj);
		order_btn_qx = (Button) findViewById(R.id.order_btn_qx);
		order_btn_wysm = (Button) findViewById(R.id.order_btn_wysm);
		order_btn_xgdd = (Button) findViewById(R.id.order_btn_xgdd);
		order_btn_ckpj = (Button) findViewById(R.id.order_btn_ckpj);
		order_btn_ljpj = (Button) findViewById(R.id.order_btn_ljpj);
		order_btn_qrxg = (Button) findViewById(R.id.order_btn_qrxg);
	}

	@Override
	protected void onSetListener() {
		// 确认修改
		order_btn_qrxg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showConfirOrderDialog();
			}
		});
		order_lxfs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dials whatever text updateUI last put into the view.
				UIHelper.CallTel(mContext, order_lxfs.getText().toString());
			}
		});
		order_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIHelper.CallTel(mContext, order_phone.getText().toString());
			}
		});
		// 修改上门
		order_btn_xgbj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(OrderGroupDetailActivity.this,
						OrderExpectedDoorActivity.class);
				intent.putExtra("orderId", orderId);
				// Sends the orderId field, which initData sets on every resume before the user can
				// tap.
				startActivityForResult(intent, 100);
			}
		});
		// 取消订单
		order_btn_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showCancelDailog();
			}
		});
		// 物业扫码
		order_btn_wysm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CustomResponseHandler response = new CustomResponseHandler(
						mContext, true) {
					@Override
					public void onRefreshData(String content) {
						OrderElectricDetailBean baen = new OrderElectricDetailBean();
						baen.explainJson(content, mContext);
						// Any type other than 1 is treated as failure, and only the server message
						// is shown; on 1 the screen reloads so the new status and buttons appear.
						if (baen.type != 1) {
							Toast.makeText(mContext, baen.msg,
									Toast.LENGTH_LONG).show();
						} else {
							initData();
						}
					}
				};
				orderId = getIntent().getExtras().getString("orderId");
				HttpClient.appUserAcceptOrderElectric(response,
						AppContext.getInstance().user.id, orderId);
			}
		});
		// 修改订单
		order_btn_xgdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// dropDowns holds the groups from the last successful load, and initData rebuilds
				// it on every load.
				ChangesDeviceDialog deviceDialog = new ChangesDeviceDialog(
						mContext, dropDowns, 5, String.valueOf(orderId));
				deviceDialog.show();
			}
		});
		// 查看评价
		order_btn_ckpj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIHelper.showOrderCommenDetailtAc(mContext, orderId);
			}
		});
		// 立即评价
		order_btn_ljpj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIHelper.showOrderCommentAc(mContext, orderId);
			}
		});

		// 查看的不是当前用户的订单时禁用操作按钮
		int uid = AppContext.getInstance().user.id;
		// This owner check only stops clicks; updateUI also hides the same seven buttons. For
		// example, userid 7 with logged-in user 9 disables all seven, while userid -1 or 9
		// disables none.
		if (userid != -1 && userid != uid) {
			order_btn_xgbj.setClickable(false);
			order_btn_qx.setClickable(false);
			order_btn_wysm.setClickable(false);
			order_btn_xgdd.setClickable(false);
			order_btn_ckpj.setClickable(false);
			order_btn_ljpj.setClickable(false);
			order_btn_qrxg.setClickable(false);
		}
	}

	/**
	 * 弹出提示框提醒用户确认订单
	 */
	private void showConfirOrderDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		String btn1 = "确定";
		String btn2 = "取消";
		String title = "是否确认修改此次订单？";
		// Reset on each opening, so a zero-price dialog shown earlier cannot make the neutral
		// button of this one open the edit dialog.
		isEdit = false;
		// orderPrice comes from the last updateUI and starts at 0.0. For example, a group price of
		// 100 with a return of 100 and nothing else gives exactly 0, which switches to the
		// zero-price wording and labels.
		if (orderPrice == 0) {
			title = "订单金额为0元，是否确认订单？";
			btn1 = "确认修改";
			btn2 = "修改订单";
			isEdit = true;
		}
		builder.setMessage(title);
		// Whichever wording is shown, the positive button sends the same pay-record request for
		// the order.
		builder.setPositiveButton(btn1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CustomResponseHandler response = new CustomResponseHandler(
								mContext, true) {
							@Override
							public void onRefreshData(String content) {
								ExplainJson explainJson = ExplainJson
										.jsonToHashMap(content);
								Toast.makeText(mContext,
										explainJson.getStrVar("msg"),
										Toast.LENGTH_LONG).show();
								// The server message is shown whatever the outcome, but only type
								// 1 reloads the detail.
								int type = explainJson.getIntVar("type");
								if (type == 1) {
									initData();
								}
							}
						};
						orderId = getIntent().getExtras().getString("orderId");
						HttpClient.makePayrecord(response,
								orderId + "");
						dialog.dismiss();
					}
				});
		builder.setNeutralButton(btn2,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// In zero-price mode the neutral button fakes a tap on order_btn_xgdd,
						// reusing its modify dialog with the current dropDowns; otherwise it only
						// closes the dialog.
						if (isEdit) {
							order_btn_xgdd.performClick();
						}
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * 取消订单Dialog
	 */
	private View mView;
	/**
	 * mView and mDialog are rebuilt on every showCancelDailog call, so the confirm handler reads
	 * the reason from the dialog currently shown.
	 */
	private Dialog mDialog;
	/**
	 * subCancel takes its reason from this field rather than from a parameter.
	 */
	private String cancle_reason;

	private void showCancelDailog() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.order_electric_cancel_dailog, null);
		mDialog = new Dialog(mContext, R.style.alert_dialog);
		mDialog.setContentView(mView);

		Button btn_yes = (Button) mView.findViewById(R.id.comfrim);
		Button btn_no = (Button) mView.findViewById(R.id.close);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView cr = (TextView) mView
						.findViewById(R.id.cancle_reason);
				cancle_reason = cr.getText().toString();
				// An empty reason keeps the dialog open with a hint, so a cancel request is only
				// sent with some text.
				if (StringUtils.isEmpty(cancle_reason)) {
					Toast.makeText(mContext, "请填写取消理由", Toast.LENGTH_LONG).show();
				} else {
					// cancle_reason must be assigned before this call, because subCancel reads the
					// field.
					subCancel();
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

		// The window is sized from the default display. On a 1080 by 1920 screen it becomes 864
		// wide and 768 high, with the int cast dropping any fraction.
		Window dialogWindow = mDialog.getWindow();
		// mContext must be an Activity here, or this cast throws ClassCastException.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		lp.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}

	private void subCancel() {
		CustomResponseHandler response = new CustomResponseHandler(mContext,
				true) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content, mContext);
				// The server message is shown every time, and the detail reloads only when type is
				// 1.
				Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				if (baen.type == 1) {
					initData();
				}
			}
		};
		orderId = getIntent().getExtras().getString("orderId");
		// Sends the order id as a string, together with the logged-in user's id and the entered
		// reason.
		HttpClient.appUserCancleOrder(response, orderId,
				AppContext.getInstance().user.id, cancle_reason);
	}

	/**
	 * Replaced on each load that returns groups; the modify-order dialog shows its entries.
	 */
	private ArrayList<DropDown> dropDowns;
	/**
	 * True only while the last confirm dialog was opened with a zero order price.
	 */
	boolean isEdit = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from the door-change or comment screens refreshes
		// the status and buttons.
		initData();
	}

	private String orderId;

	protected void initData() {
		CustomResponseHandler response = new CustomResponseHandler(mContext,
				true) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content, mContext);
				// Any type other than 2 is drawn as a result when it holds groups; otherwise only
				// the server message is shown.
				if (baen.type != 2 && baen.groups != null) {
					dropDowns = new ArrayList<DropDown>();
					for (OrderElectricDetailBean.groups item : baen.groups) {
						DropDown t = new DropDown();
						t.id = item.id;
						// The display name joins brands, devices, functions and models with no
						// separator, and Java string concatenation turns a null part into the text
						// "null".
						t.name = item.brands + item.devices + item.functions
								+ item.models;
						dropDowns.add(t);
					}

					updateUI(baen);
				} else {
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG)
							.show();
				}
			}
		};
		// The detail request needs an int id, so an unparseable orderId is sent as -1, while the
		// other requests send the string as it is.
		orderId = getIntent().getExtras().getString("orderId");
		HttpClient
				.appOrderGroupDetail(response, Convert.strToInt(orderId, -1));
	}

	/**
	 * Starts at 0.0, so before the first load the confirm dialog uses its zero-price wording.
	 */
	private Double orderPrice = 0.0;

	/**
	 * 更新界面
	 */
	public void updateUI(OrderElectricDetailBean data) {
		// A missing or unparseable deposit becomes 0.0 through the strToDouble default before it
		// is passed to getDecimal.
		Double deposit_money = Convert.getDecimal(Convert.strToDouble(
				data.basic.deposit_money, 0.0));
		Double cost_add = 0.0;
		Double cost_return = 0.0;
		Double group_price = 0.0;
		// Old rows are removed first, so repeated loads on each resume do not stack duplicate
		// rows.
		layout.removeAllViews();

		// initData only calls updateUI after checking that groups is not null, so this loop never
		// sees a null list.
		for (OrderElectricDetailBean.groups electrics : data.groups) {

			View view = LayoutInflater.from(mContext).inflate(
					R.layout.order_move_delivery_tdtg_item, null);
			TextView order_electric_item_fwlx = (TextView) view
					.findViewById(R.id.order_electric_item_fwlx);
			TextView order_electric_item_tgf = (TextView) view
					.findViewById(R.id.order_electric_item_tgf);
			TextView order_electric_item_bz = (TextView) view
					.findViewById(R.id.order_electric_item_bz);
			order_electric_item_tgf.setText(electrics.service_name);
			order_electric_item_bz.setText(electrics.remark);

			String name = Util.CharacterStr("/", electrics.devices,
					electrics.functions, electrics.brands, electrics.models);

			order_electric_item_fwlx.setText(name);

			// Each listener captures its own loop item, so tapping a row opens the detail for that
			// group's id along with the order id.
			order_electric_item_fwlx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					orderId = getIntent().getExtras().getString("orderId");
					UIHelper.showOrderGroupMxDetailAc(mContext, electrics.id,
							orderId);
				}
			});
			// Amounts are summed over all groups, and empty or bad strings count as 0.0. With
			// prices 50 and 30, adds 10 and empty, returns 0 and 5, and a deposit of 20, the total
			// is 80+20+10-5 = 105.
			group_price += Convert.getDecimal(Convert.strToDouble(
					electrics.group_price, 0.0));
			cost_add += Convert.getDecimal(Convert.strToDouble(
					electrics.cost_add, 0.0));
			cost_return += Convert.getDecimal(Convert.strToDouble(
					electrics.cost_return, 0.0));
			layout.addView(view);
		}
		// 订单总金额 = 团购费用+保证金+增加费用-返还费用
		orderPrice = group_price + deposit_money + cost_add - cost_return;
		order_num.setText(data.basic.order_no);
		order_ddzt.setText(data.basic.order_status);
		order_tjsj.setText(data.basic.placeorder_time);
		order_yjsm.setText(data.basic.appoint_time);
		order_jnr.setText(data.basic.appoint_skilluser);
		order_lxfs.setText(data.basic.appoint_skillusertel);
		order_ddje.setText(Util.moneyStr(orderPrice));
		order_tgfy.setText(Util.moneyStr(deposit_money));
		order_tgfy1.setText(Util.moneyStr(group_price));
		order_zjfy.setText(Util.moneyStr(cost_add.toString()));
		order_fffy.setText(Util.moneyStr(cost_return.toString()));
		order_xm.setText(data.basic.placeorder_user);
		order_phone.setText(data.basic.placeorder_usertel);
		order_zffs.setText(data.basic.pay_mode);
		order_bz.setText(data.basic.order_address);

		// With mSource 1 the center panel takes over, and the status button rules and the owner
		// hiding below are skipped entirely.
		if (mSource == 1) {
			findViewById(R.id.order_cz_layout).setVisibility(View.GONE);
			findViewById(R.id.order_center_cz_layout).setVisibility(
					View.VISIBLE);
			new OrderCenterCzViewHolder(mContext, getRootView(), orderId,
					data.basic.person_select_user, data.basic.user_accept_order,
					data.basic.type + "", data.basic.order_typeid,
					data.basic.placeorder_user);
		} else {
			// 按订单状态显示操作按钮
			findViewById(R.id.order_cz_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.order_center_cz_layout).setVisibility(View.GONE);
			// The status id is matched as an exact string. Each branch sets all seven buttons, so
			// nothing carries over from a previous load, and any unlisted status hides them all.
			if (data.basic.order_statusid.equals("137")) {
				order_btn_xgbj.setVisibility(View.VISIBLE); // 修改上门
				order_btn_qx.setVisibility(View.VISIBLE); // 取消订单
				order_btn_xgdd.setVisibility(View.GONE); // 修改订单
				order_btn_wysm.setVisibility(View.GONE); // 物业扫码
				order_btn_ckpj.setVisibility(View.GONE); // 查看评价
				order_btn_ljpj.setVisibility(View.GONE); // 立即评价
				order_btn_qrxg.setVisibility(View.GONE); // 确认修改
			} else if (data.basic.order_statusid.equals("138")) {
				order_btn_xgbj.setVisibility(View.GONE); // 修改上门
				order_btn_qx.setVisibility(View.GONE); // 取消订单
				order_btn_xgdd.setVisibility(View.GONE); // 修改订单
				order_btn_wysm.setVisibility(View.VISIBLE); // 物业扫码
				order_btn_ckpj.setVisibility(View.GONE); // 查看评价
				order_btn_ljpj.setVisibility(View.GONE); // 立即评价
				order_btn_qrxg.setVisibility(View.GONE); // 确认修改
			} else if (data.basic.order_statusid.equals("139")
					&& data.basic.modify_sure.equals("0")) {
				order_btn_xgbj.setVisibility(View.GONE); // 修改上门
				order_btn_qx.setVisibility(View.GONE); // 取消订单
				order_btn_xgdd.setVisibility(View.VISIBLE); // 修改订单
				order_btn_wysm.setVisibility(View.GONE); // 物业扫码
				order_btn_ckpj.setVisibility(View.GONE); // 查看评价
				order_btn_ljpj.setVisibility(View.GONE); // 立即评价
				order_btn_qrxg.setVisibility(View.VISIBLE); // 确认修改
			} else if (data.basic.order_statusid.equals("142")) {
				order_btn_xgbj.setVisibility(View.GONE); // 修改上门
				order_btn_qx.setVisibility(View.GONE); // 取消订单
				order_btn_xgdd.setVisibility(View.GONE); // 修改订单
				order_btn_wysm.setVisibility(View.GONE); // 物业扫码
				order_btn_ckpj.setVisibility(View.GONE); // 查看评价
				order_btn_ljpj.setVisibility(View.GONE); // 立即评价
				order_btn_qrxg.setVisibility(View.GONE); // 确认修改
			} else if (data.basic.order_statusid.equals("141")) {
				order_btn_xgbj.setVisibility(View.GONE); // 修改上门
				order_btn_qx.setVisibility(View.GONE); // 取消订单
				order_btn_xgdd.setVisibility(View.GONE); // 修改订单
				order_btn_wysm.setVisibility(View.GONE); // 物业扫码
				order_btn_ckpj.setVisibility(View.VISIBLE); // 查看评价
				// A user_evaluate of 0 shows the evaluate-now button; any other value hides it,
				// while the view-comment button stays visible.
				if (data.basic.user_evaluate == 0) {
					order_btn_ljpj.setVisibility(View.VISIBLE); // 立即评价
				} else {
					order_btn_ljpj.setVisibility(View.GONE); // 立即评价
				}
				order_btn_qrxg.setVisibility(View.GONE); // 确认修改
			} else {
				order_btn_xgbj.setVisibility(View.GONE); // 修改上门
				order_btn_qx.setVisibility(View.GONE); // 取消订单
				order_btn_xgdd.setVisibility(View.GONE); // 修改订单
				order_btn_wysm.setVisibility(View.GONE); // 物业扫码
				order_btn_ckpj.setVisibility(View.GONE); // 查看评价
				order_btn_ljpj.setVisibility(View.GONE); // 立即评价
				order_btn_qrxg.setVisibility(View.GONE); // 确认修改
			}

			// 未指派技能人员时去掉取消订单按钮
			if (data.basic.appoint_skilluser == null || StringUtils.isEmpty(String
					.valueOf(data.basic.appoint_skilluser))) {
				// This runs after the status branch and overrides it: status "137" with an empty
				// appoint_skilluser leaves only order_btn_xgbj visible.
				order_btn_qx.setVisibility(View.GONE);
			}
			// 查看的不是当前用户的订单时隐藏操作按钮
			int uid = AppContext.getInstance().user.id;
			// Hides the buttons even when the status branch showed them, matching the disabling
			// done in onSetListener.
			if (userid != -1 && userid != uid) {
				order_btn_xgbj.setVisibility(View.GONE); // 修改上门
				order_btn_qx.setVisibility(View.GONE); // 取消订单
				order_btn_wysm.setVisibility(View.GONE); // 物业扫码
				order_btn_xgdd.setVisibility(View.GONE); // 修改订单
				order_btn_ckpj.setVisibility(View.GONE); // 查看评价
				order_btn_ljpj.setVisibility(View.GONE); // 立即评价
				order_btn_qrxg.setVisibility(View.GONE); // 确认修改
			}
			layout.invalidate();
		}
	}

	/**
	 * Holds one detail response; type and msg are inherited fields that explainJson copies over.
	 * Amounts are kept as strings and converted with defaults only in updateUI.
	 */
	public class OrderElectricDetailBean extends BaseBaen {
		private static final long serialVersionUID = 1L;

		public OrderBasic basic;

		public ArrayList<groups> groups;

		public class groups {
			public String id;
			public String service_name;
			public String group_price;
			public String remark;
			public String cost_add;
			public String devices;
			public String functions;
			public String brands;
			public String models;
			public String cost_return;
		}

		/**
		 * Gson parses into a fresh instance whose fields are then copied onto this one. If parsing
		 * throws, the exception text is toasted and the fields keep their defaults, so groups
		 * stays null and initData falls to its message branch.
		 */
		public void explainJson(String json, Context context) {
			Gson gson = new Gson();
			try {
				OrderElectricDetailBean baen = gson.fromJson(json,
						OrderElectricDetailBean.class);
				OrderElectricDetailBean.this.type = baen.type;
				OrderElectricDetailBean.this.msg = baen.msg;
				basic = baen.basic;
				groups = baen.groups; 
			} catch (Exception e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
}
