/*
 * Shows the detail of one order and lets the user act on it. The order id is read from the
 * launching intent and sent in a detail request. The answer is parsed with Gson into an
 * OrderRentalDetailBean held in data. refreshUI then fills the header fields, one row per rental
 * item and one row per payment record, and calls resetBtn to pick which action buttons are
 * visible. The button handlers and the request callbacks in wysm and qrxg read data.basic. Several
 * of them change its status fields on the device and call refreshUI again instead of reloading, so
 * data, order_no and orderPrice are state shared by all of these paths.
 */
package com.rentalix.terminal.ui.userorder.dqzl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.cysario.base.BaseBaen;
import com.cysario.ui.DropDownBoxView;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.LogUtil;
import com.cysario.utils.StringUtils;
import com.cysario.wight.CustomScrollView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 电器租赁--订单详情
 * 
 */
public class OrderDqzlDetailActivity extends BaseActivity {

	/**
	 * Numeric user id from the intent extra "uid", 0 when absent; passed to the refund and comment
	 * dialogs.
	 */
	private int mUid;
	/**
	 * Kept as a string; each use converts it with Convert.strToInt and -1 as the fallback.
	 */
	private String orderId;
	private TextView order_num, order_ddzt, order_tjsj, order_yjsm,
			order_ycsm_tv, order_jnr, order_lxfs, order_ddje, order_tgfy,
			order_pjfy, order_zjfy, order_fffy;
	private LinearLayout bxxx_layout;
	private LinearLayout fy_list_layout;

	private TextView order_name_tv, order_address_tv, order_phone_tv,
			order_zffs_tv;
	private Button order_ckbj_btn, order_qx_btn, order_wqsc_btn,
			order_zszf_btn, order_ckpj_btn, order_ljpj_btn, order_bcpz_btn,
			order_wysm_btn, order_xgdd_btn, order_qrxg_btn;

	/**
	 * Set only in the detail response handler; every click handler and refreshUI dereference
	 * data.basic.
	 */
	private OrderRentalDetailBean data;
	/**
	 * Copied from basic.order_no in refreshUI and handed to the OrderTstksqDialog.
	 */
	private String order_no;
	private RelativeLayout tgf_layout;
	/**
	 * Sum computed in refreshUI; until it runs, the field is null.
	 */
	private Double orderPrice;
	/**
	 * Chooses the title and section heading; the item-click and update-dialog handlers read the
	 * same extra again before passing it on.
	 */
	private boolean isQb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUid = getIntent().getIntExtra("uid", 0);
		orderId = getIntent().getStringExtra("orderId");
		isQb = getIntent().getBooleanExtra("isQb", false);
		mAcitonBavVar = new AcitonBavVar();
		// The same screen serves both order kinds; only the title text differs here.
		if (isQb) {
			mAcitonBavVar.titlename = "VIP尊享订单";
		} else {
			mAcitonBavVar.titlename = "电器租赁订单";
		}
		mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
		mAcitonBavVar.rightBtnVisibility = View.GONE;
		baseSetContentView(R.layout.order_dqzl_detail);
	}

	@Override
	protected void onFindViews() {
		tgf_layout = (RelativeLayout) findViewById(R.id.tgf_layout);
		order_num = (TextView) findViewById(R.id.order_num);
		order_ddzt = (TextView) findViewById(R.id.order_ddzt);
		order_tjsj = (TextView) findViewById(R.id.order_tjsj);
		order_yjsm = (TextView) findViewById(R.id.order_yjsm);
		order_ycsm_tv = (TextView) findViewById(R.id.order_ycsm_tv);
		order_jnr = (TextView) findViewById(R.id.order_jnr);
		order_lxfs = (TextView) findViewById(R.id.order_lxfs);
		order_ddje = (TextView) findViewById(R.id.order_ddje);
		order_tgfy = (TextView) findViewById(R.id.order_tgfy);
		order_pjfy = (TextView) findViewById(R.id.order_pjfy);
		order_zjfy = (TextView) findViewById(R.id.order_zjfy);
		order_fffy = (TextView) findViewById(R.id.order_fffy);
		bxxx_layout = (LinearLayout) findViewById(R.id.bxxx_layout);
		fy_list_layout = (LinearLayout) findViewById(R.id.fy_list_layout);
		order_name_tv = (TextView) findViewById(R.id.order_name_tv);
		order_address_tv = (TextView) findViewById(R.id.order_address_tv);
		order_phone_tv = (TextView) findViewById(R.id.order_phone_tv);
		order_zffs_tv = (TextView) findViewById(R.id.order_zffs_tv);

		order_ckbj_btn = (Button) findViewById(R.id.order_ckbj_btn);
		order_qx_btn = (Button) findViewById(R.id.order_qx_btn);
		order_wqsc_btn = (Button) findViewById(R.id.order_wqsc_btn);
		order_zszf_btn = (Button) findViewById(R.id.order_zszf_btn);
		order_ckpj_btn = (Button) findViewById(R.id.order_ckpj_btn);
		order_ljpj_btn = (Button) findViewById(R.id.order_ljpj_btn);
		order_bcpz_btn = (Button) findViewById(R.id.order_bcpz_btn);
		order_wysm_btn = (Button) findViewById(R.id.order_wysm_btn);
		order_xgdd_btn = (Button) findViewById(R.id.order_xgdd_btn);
		order_qrxg_btn = (Button) findViewById(R.id.order_qrxg_btn);

		// The heading above the rental item list follows the same flag as the title.
		if (isQb) {
			((TextView) findViewById(R.id.order_dqzl_info_tv)).setText("签保信息");
		} else {
			((TextView) findViewById(R.id.order_dqzl_info_tv)).setText("租赁信息");
		}
	}

	@Override
	protected void onSetListener() {
		order_ckbj_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderCkbjActivity(mContext, orderId, 4);
			}
		});
		order_qx_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A non-numeric orderId reaches the dialog as -1.
				int id = Convert.strToInt(orderId, -1);
				OrderCancelDiaog diaog = new OrderCancelDiaog(mContext, id, 4);
				diaog.setOrderCancelDiaogCoallBack(new OrderCancelDiaog.OrderCancelDiaogCoallBack() {

					@Override
					public void orderCanceOk() {
						// After a cancel succeeds the local status is set without a reload;
						// resetBtn then shows no action buttons for status 142.
						data.basic.order_statusid = "142";
						data.basic.order_status = "已取消";
						refreshUI();
					}
				});
				diaog.showDialog();
			}
		});
		order_wqsc_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int id = Convert.strToInt(orderId, -1);
				OrderTstksqDialog dialog = new OrderTstksqDialog(mContext, id,
						order_no, orderPrice + "", mUid);
				dialog.showDialog();
			}
		});

		order_zszf_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Fee type trace: it starts at 2 and drops to 1 when the deposit is unpaid, but a
				// type 2 order forces it back to 2. With paydeposit_state 0 and type 1 it is 1;
				// with paydeposit_state 0 and type 2 it is 2.
				int feeType = 2;
				if (data.basic.paydeposit_state == 0) {
					feeType = 1;
				}
				if (data.basic.type == 2) {
					feeType = 2;
				}
				UIHelper.showOnlinePaymentAc(mContext, orderId, 4, feeType,
						data.basic.placeorder_userid, "1");
			}
		});
		order_ckpj_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				UIHelper.showOrderCommenDetailtAc(mContext, orderId);
			}
		});

		order_ljpj_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int id = Convert.strToInt(orderId, -1);
				OrderCommentDialog dialog = new OrderCommentDialog(mContext,
						id, mUid);
				dialog.showDialog();

				// The callback is attached after showDialog. On completion the order moves to 141,
				// so resetBtn shows the view-comment and bcpz buttons.
				dialog.setOrderCommentDialogCoallBack(new OrderCommentDialog.OrderCommentDialogCoallBack() {

					@Override
					public void onCompleteComment() {
						data.basic.order_statusid = "141";
						data.basic.order_status = "结单";
						refreshUI();
					}
				});
			}
		});

		order_bcpz_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog gets the page's scroll view and the order number from the loaded
				// data.
				OrderBcpzDiaog diaog = new OrderBcpzDiaog(mContext,
						(CustomScrollView) findViewById(R.id.order_electric_tdtg_scrollView),
						data.basic.order_no);
				diaog.show();

			}
		});

		order_wysm_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wysm();
			}
		});
		order_xgdd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				xgdd();
			}
		});
		order_qrxg_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// qrxg runs only from the positive button; the neutral button just closes the
				// prompt.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("是否确认修改此次订单？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						qrxg();
						dialog.dismiss();
					}
				});
				builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});
	}

	@Override
	protected void onIninData() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {

			@Override
			public void onRefreshData(String content) {
				data = new OrderRentalDetailBean();
				data.explainJson(content, mContext);

				// A type of 2 shows only the server message. With any other type, nothing is drawn
				// unless basic is present, which also covers a failed parse.
				if (data.type == 2) {
					Toast.makeText(mContext, data.msg, Toast.LENGTH_LONG)
							.show();
				} else if (data.basic != null) {
					refreshUI();
				}
			}
		};

		// Re-reads the id from the extras, replacing the value stored in onCreate, before the
		// request.
		orderId = this.getIntent().getExtras().getString("orderId");
		HttpClient.appOrderRentalDetail(handler,
				Convert.strToInt(orderId, -1), 1);
	}

	/**
	 * Gson fills these public fields by JSON name. explainJson parses into a second instance and
	 * copies each field across, so the object the activity holds keeps its identity.
	 */
	public class OrderRentalDetailBean extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public OrderBasic basic;
		public ArrayList<rentals> rentals;
		public ArrayList<payrecords> payrecords;

		public void explainJson(String json, Context context) {
			Gson gson = new Gson();
			try {
				OrderRentalDetailBean baen = gson.fromJson(json,
						OrderRentalDetailBean.class);
				this.type = baen.type;
				this.msg = baen.msg;
				this.basic = baen.basic;
				this.rentals = baen.rentals;
				this.payrecords = baen.payrecords;
			} catch (Exception e) {
				LogUtil.d("HelpDetailsBaen", e.toString());
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT)
						.show();
			}
		}

		// 租赁信息
		public class rentals {
			public String id;
			public String devices;
			public String functions;
			public String brands;
			public String models;
			public String service_name;
			public String stations;
			public String lifes;
			public String routing_num;
			public String sign_starttime;
		}

		// 租赁费用
		public class payrecords {
			public String cycle;
			public String pay_money;
			public String pay_time;
			public String paystate;
			public String pay_remark;
		}
	}

	/**
	 * Redraws the whole page from data. It runs after the first load and after each local status
	 * change, so it has to clear what it built before.
	 */
	public void refreshUI() {

		// Each money string is parsed with 0.0 as its fallback before Convert.getDecimal is
		// applied.
		Double deposit_money = Convert.getDecimal(Convert.strToDouble(
				data.basic.deposit_money, 0.0));
		Double device_fitmoney = Convert.getDecimal(Convert.strToDouble(
				data.basic.device_fitmoney, 0.0));
		Double cost_add = Convert.getDecimal(Convert.strToDouble(
				data.basic.cost_add, 0.0));
		Double cost_return = Convert.getDecimal(Convert.strToDouble(
				data.basic.cost_return, 0.0));
		// Example: deposit 100, fit money 50, add 20 and return 30 give an order amount of 140.
		orderPrice = deposit_money + device_fitmoney + cost_add - cost_return;

		// Clearing first keeps repeated refreshUI calls from stacking duplicate rows.
		bxxx_layout.removeAllViews();
		for (OrderRentalDetailBean.rentals electrics : data.rentals) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.order_dqzl_tdtg_item, null);
			TextView order_electric_item_sb = (TextView) view
					.findViewById(R.id.order_electric_item_sb);
			TextView order_electric_item_fwlx = (TextView) view
					.findViewById(R.id.order_electric_item_fwlx);
			TextView order_electric_item_ts = (TextView) view
					.findViewById(R.id.order_electric_item_ts);
			TextView order_electric_item_tgf = (TextView) view
					.findViewById(R.id.order_electric_item_tgf);
			TextView order_electric_item_pjfy = (TextView) view
					.findViewById(R.id.order_electric_item_pjfy);
			TextView order_electric_item_bz = (TextView) view
					.findViewById(R.id.order_electric_item_bz);
			// Tapping a row's device label opens the repair detail for that rental id within this
			// order.
			order_electric_item_sb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					isQb = getIntent().getExtras().getBoolean("isQb");
					UIHelper.showOrderRentalRepairDetailAc(mContext,
							electrics.id, orderId, isQb);
				}
			});
			// The device, function, brand and model strings are joined with "/" into one label.
			String sbStr = Util.CharacterStr("/", electrics.devices,
					electrics.functions, electrics.brands, electrics.models);
			order_electric_item_sb.setText(sbStr);
			order_electric_item_fwlx.setText(electrics.service_name);
			order_electric_item_ts.setText(electrics.stations);
			order_electric_item_tgf.setText(electrics.lifes);
			order_electric_item_pjfy.setText(electrics.routing_num);
			// A blank sign start time is shown as "/".
			order_electric_item_bz
					.setText(StringUtils.isBlank(electrics.sign_starttime) ? "/"
							: electrics.sign_starttime);

			bxxx_layout.addView(view);
		}

		fy_list_layout.removeAllViews();
		// The period column shows this running counter, not the record's cycle field; the third
		// record shows 3.
		int i = 1;
		for (OrderRentalDetailBean.payrecords electrics : data.payrecords) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.order_dqzl_detail_tdtg_fy_item, null);
			TextView zq = (TextView) view.findViewById(R.id.zq);
			TextView je = (TextView) view.findViewById(R.id.je);
			TextView sj = (TextView) view.findViewById(R.id.sj);
			TextView zfzt = (TextView) view.findViewById(R.id.zfzt);
			TextView bz = (TextView) view.findViewById(R.id.bz);

			zq.setText(i + "");
			je.setText(electrics.pay_money);
			sj.setText(StringUtils.isBlank(electrics.pay_time) ? "/"
					: electrics.pay_time);
			// Only the exact string "1" counts as paid; any other value shows the unpaid label.
			zfzt.setText(electrics.paystate.equals("1") ? "已支付" : "未支付");
			bz.setText(electrics.pay_remark);
			fy_list_layout.addView(view);
			i++;
		}

		OrderBasic basic = data.basic;

		// This layout is only ever hidden here, so once hidden it stays hidden for the life of the
		// screen.
		if (basic.type == 2) {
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
		// The order amount shows the computed sum; the next line shows the raw deposit string.
		order_ddje.setText(Util.moneyStr(orderPrice));
		order_tgfy.setText(Util.moneyStr(data.basic.deposit_money));
		order_name_tv.setText(basic.placeorder_user);
		order_phone_tv.setText(basic.placeorder_usertel);
		order_address_tv.setText(basic.order_address);
		order_zffs_tv.setText(basic.pay_mode);
		// Runs last so the buttons reflect the status fields just displayed.
		resetBtn();
	}

	/**
	 * Hides all ten buttons, then reveals some based on the state. An unpaid deposit on a type 1
	 * order shows only cancel and pay, whatever the status id. Otherwise the status id picks the
	 * set, and a modify_sure of 0 always hides pay afterwards.
	 */
	private void resetBtn() {
		order_ckbj_btn.setVisibility(View.GONE);
		order_qx_btn.setVisibility(View.GONE);
		order_zszf_btn.setVisibility(View.GONE);
		order_wqsc_btn.setVisibility(View.GONE);
		order_ckpj_btn.setVisibility(View.GONE);
		order_ljpj_btn.setVisibility(View.GONE);
		order_bcpz_btn.setVisibility(View.GONE);
		order_wysm_btn.setVisibility(View.GONE);
		order_xgdd_btn.setVisibility(View.GONE);
		order_qrxg_btn.setVisibility(View.GONE);
		String orderStatusid = data.basic.order_statusid;
		if (data.basic.paydeposit_state == 0 && data.basic.type == 1) {
			order_qx_btn.setVisibility(View.VISIBLE);
			order_zszf_btn.setVisibility(View.VISIBLE);
		} else {
			// Status 142 leaves every button hidden.
			if (orderStatusid.equals("142")) {
				order_qx_btn.setVisibility(View.GONE);// 取消
				order_zszf_btn.setVisibility(View.GONE);// 支付
			} else if (orderStatusid.equals("137")) {
				order_qx_btn.setVisibility(View.VISIBLE);
				if (StringUtils.isBlank(data.basic.appoint_skilluser)) {// 无技能师
					order_ckbj_btn.setVisibility(View.VISIBLE);// 查看报价
				} else {
					order_wqsc_btn.setVisibility(View.VISIBLE);
				}
			} else if (orderStatusid.equals("138")) {
				// The wysm button appears only when is_choice_own is 1 and the logged-in user's
				// id, as a string, equals submit_user_id.
				if (data.basic.is_choice_own == 1
						&& String.valueOf(
								AppContext.getInstance().user.id).equals(
								data.basic.submit_user_id)) {
					order_wysm_btn.setVisibility(View.VISIBLE);
				}
				order_wqsc_btn.setVisibility(View.VISIBLE);
			} else if (orderStatusid.equals("139")) {
				// Modify and confirm appear under the same owner check, but only while modify_sure
				// is 0. In that case the pay button set below is hidden again at the end.
				if (data.basic.is_choice_own == 1
						&& String.valueOf(
								AppContext.getInstance().user.id).equals(
								data.basic.submit_user_id)
						&& data.basic.modify_sure == 0) {
					order_xgdd_btn.setVisibility(View.VISIBLE);
					order_qrxg_btn.setVisibility(View.VISIBLE);
				}
				order_zszf_btn.setVisibility(View.VISIBLE);// 支付
				// When is_choice_own is 0, the wqsc button is offered as well.
				if (data.basic.is_choice_own == 0) {
					order_wqsc_btn.setVisibility(View.VISIBLE);
				}
			} else if (orderStatusid.equals("140")) {
				order_ljpj_btn.setVisibility(View.VISIBLE); // 立即评价
			} else if (orderStatusid.equals("141")) {
				order_ckpj_btn.setVisibility(View.VISIBLE); // 查看评价
				order_bcpz_btn.setVisibility(View.VISIBLE);
			}
			// Applies after whichever status branch ran. With status 139 and modify_sure 1 the pay
			// button stays; with modify_sure 0 it is removed.
			if (data.basic.modify_sure == 0) {
				order_zszf_btn.setVisibility(View.GONE);// 支付
			}
		}
	}

	/**
	 * Sends the accept request with the current user id and order id, and always toasts the
	 * returned msg. On type 1 it moves the order to 139 with modify_sure 0, so an owner then sees
	 * modify and confirm, and pay stays hidden.
	 */
	private void wysm() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {

			@Override
			public void onRefreshData(String content) {
				ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
				Toast.makeText(mContext, explainJson.getStrVar("msg"),
						Toast.LENGTH_LONG).show();
				if (explainJson.getIntVar("type") == 1) {
					data.basic.modify_sure = 0;
					data.basic.order_statusid = "139";
					data.basic.order_status = "实施完成";
					refreshUI();
				}
			}
		};
		HttpClient.appUserAcceptOrderElectric(handler,
				AppContext.getInstance().user.id, orderId);
	}

	/**
	 * 修改订单
	 */
	private void xgdd() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {
			@Override
			public void onRefreshData(String content) {
				ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
				if (explainJson.getIntVar("type") == 1) {
					HashMap<String, Object> map = ExplainJson
							.parseJson(content);
					// The items field keeps this list until showUpdateDailog serializes it for the
					// drop-down.
					items = (ArrayList<DropDown>) map.get("items");
					showUpdateDailog();
				} else {
					Toast.makeText(mContext, explainJson.getStrVar("msg"),
							Toast.LENGTH_LONG).show();
				}
			}
		};
		HttpClient.appModifyOrderItem(handler, orderId);
	}

	/**
	 * 确认修改
	 */
	private void qrxg() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {
			@Override
			public void onRefreshData(String content) {
				ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
				Toast.makeText(mContext, explainJson.getStrVar("msg"),
						Toast.LENGTH_LONG).show();
				if (explainJson.getIntVar("type") == 1) {
					data.basic.modify_sure = 1;
					refreshUI();
				}
			}
		};
		HttpClient.makePayrecord(handler, orderId);
	}

	/**
	 * Recreated on every showUpdateDailog call together with mView.
	 */
	private Dialog mDialog;
	private View mView;
	private ArrayList<DropDown> items;

	/**
	 * Builds a dialog with a drop-down of the items from xgdd. On confirm, the chosen item id is
	 * passed to the update screen.
	 */
	private void showUpdateDailog() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.order_electric_update_dailog, null);
		mDialog = new Dialog(mContext, R.style.alert_dialog);
		mDialog.setContentView(mView);

		Button btn_yes = (Button) mView.findViewById(R.id.comfrim);
		Button btn_no = (Button) mView.findViewById(R.id.close);
		final DropDownBoxView boxView = (DropDownBoxView) mView
				.findViewById(R.id.order_electric_update_type);
		// The drop-down takes its entries as JSON, so the stored list is serialized back with
		// Gson.
		boxView.setData(new Gson().toJson(items));
		boxView.setHint("请选择电器");
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selection is read from the box's tag. A tag that does not parse to an int,
				// such as a null tag turned into "null", gives -1 and keeps the dialog open with a
				// prompt.
				if (Convert.strToInt(boxView.getTag() + "", -1) == -1) {
					Toast.makeText(mContext, "请选择需要修改的内容",
							Toast.LENGTH_LONG).show();
				} else {
					LogUtil.d("dddddddddd", boxView.getTag().toString());
					isQb = getIntent().getExtras().getBoolean("isQb");

					// Opens the update screen with the selected item id, the numeric order id and
					// the flag. The dialog is closed only after this succeeds.
					UIHelper.showOrderRentalUpdateAc(mContext,
							Convert.strToInt(boxView.getTag().toString(), -1),
							Convert.strToInt(orderId, -1), isQb);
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
		// The cast requires mContext to be an Activity.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Example: on a 1920×1080 display the dialog is 768 high and 864 wide.
		lp.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}
}
