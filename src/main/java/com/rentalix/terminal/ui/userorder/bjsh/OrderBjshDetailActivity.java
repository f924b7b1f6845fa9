/*
 * Shows one moving-and-delivery order and the actions allowed on it. onIninData reads the order id
 * from the intent and requests the detail from the server. A reply with type 1 is stored in mData
 * and drawn by refreshUI, which rebuilds the item rows, recomputes orderPrice and then calls
 * resetBtn to choose the visible buttons from the status id. Button handlers open dialogs or other
 * screens, or send requests (wysm, qrxg, xgdd) whose success handlers edit mData.basic in place
 * and call refreshUI again. The screen is therefore redrawn from local state rather than reloaded.
 */
package com.rentalix.terminal.ui.userorder.bjsh;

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
 * 搬家送货详情
 * 
 * @ClassName: OrderBjshDetailActivity
 * 
 */

public class OrderBjshDetailActivity extends BaseActivity {
	/**
	 * User id from the "uid" intent extra, 0 when absent; passed to the complaint and comment
	 * dialogs.
	 */
	private int mUid;
	/**
	 * Choices returned by xgdd under the "items" key; showUpdateDailog serializes them into the
	 * drop-down.
	 */
	private ArrayList<DropDown> items;
	/**
	 * Copied from mData.basic.order_no on each refreshUI; null until the first reply has been
	 * drawn.
	 */
	private String order_no;
	/**
	 * String id from the "orderId" extra; handlers convert it with Convert.strToInt and fall back
	 * to -1.
	 */
	private String orderId;
	/**
	 * Last detail accepted from the server; replaced only on a type 1 reply and edited in place by
	 * the success callbacks.
	 */
	private OrderElectricDetailBean mData;
	private TextView order_num, order_ddzt, order_tjsj, order_yjsm,
			order_ycsm_tv, order_jnr, order_lxfs, order_ddje, order_zjfy,
			order_fffy, order_tgfy, type;
	private TextView order_name_tv, order_address_tv, order_phone_tv,
			order_zffs_tv, yjhwzl, lc, bz, order_bsfy_tv;
	private RelativeLayout tgf_layout;
	private Button order_ckbj_btn,order_qx_btn,order_zszf_btn,order_wqsc_btn,order_ckpj_btn,
				   order_ljpj_btn,order_bcpz_btn,order_wysm_btn,order_xgdd_btn,order_qrxg_btn;
	private LinearLayout bxxx_layout;
	private View mView;
	private Dialog mDialog;
	/**
	 * Total recomputed by refreshUI and handed to OrderTstksqDialog as text.
	 */
	private Double  orderPrice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the intent carries no "uid".
		mUid = getIntent().getIntExtra("uid", 0);
		mAcitonBavVar=new AcitonBavVar();
		mAcitonBavVar.titlename = "搬家送货订单";
		mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
		mAcitonBavVar.rightBtnVisibility = View.GONE;
		baseSetContentView(R.layout.order_bjsh_detail);
	}

	/**
	 * Binds every field used later; order_bsfy_tv is looked up under the id order_bjsh_bsfy_tv.
	 */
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
		order_zjfy = (TextView) findViewById(R.id.order_zjfy);
		order_fffy = (TextView) findViewById(R.id.order_fffy);
		order_bsfy_tv = (TextView) findViewById(R.id.order_bjsh_bsfy_tv);
		type = (TextView) findViewById(R.id.type);
		yjhwzl = (TextView) findViewById(R.id.yjhwzl);
		lc = (TextView) findViewById(R.id.lc);
		bz = (TextView) findViewById(R.id.bz);
		bxxx_layout = (LinearLayout) findViewById(R.id.bxxx_layout);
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
	}

	@Override
	protected void onSetListener() {
		order_ckbj_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderCkbjActivity(mContext, orderId, 1);
			}
		});
		
		// On a confirmed cancel the status id becomes 142 locally, so resetBtn then hides the
		// cancel and pay buttons.
		order_qx_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A non-numeric orderId yields -1 here.
				int id = Convert.strToInt(orderId, -1);
				final OrderCancelDiaog diaog = new OrderCancelDiaog(mContext,
						id, 1);
				diaog.setOrderCancelDiaogCoallBack(new OrderCancelDiaog.OrderCancelDiaogCoallBack() {

					@Override
					public void orderCanceOk() {
						mData.basic.order_statusid = "142";
						mData.basic.order_status = "已取消";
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
				// Worked cases: deposit unpaid on type 1 gives 1; deposit unpaid on type 2 gives
				// 2, because the type check runs last and overrides; deposit paid gives 2.
				int feeType = 2;
				if(mData.basic.paydeposit_state == 0){
					feeType = 1;
				}
				if(mData.basic.type == 2){
					feeType = 2;
				}
				UIHelper.showOnlinePaymentAc(mContext, orderId, 1,feeType,mData.basic.placeorder_userid,"1");
			}
		});
		
		order_ckpj_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 查看评价
				UIHelper.showOrderCommenDetailtAc(mContext, orderId);
			}
		});
		
		// After the comment is submitted the status is set to 141 locally, which makes resetBtn
		// show the ckpj and bcpz buttons.
		order_ljpj_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int id = Convert.strToInt(orderId, -1);
					final OrderCommentDialog dialog = new OrderCommentDialog(mContext,
							id, mUid);
					dialog.showDialog();

					dialog.setOrderCommentDialogCoallBack(new OrderCommentDialog.OrderCommentDialogCoallBack() {
						@Override
						public void onCompleteComment() {
							// 提交评论
							mData.basic.order_statusid = "141";
							mData.basic.order_status = "结单";
							refreshUI();
						}
					});

			}
		});
		
		// The dialog receives the scroll view with id order_electric_tdtg_scrollView together with
		// the loaded order number.
		order_bcpz_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OrderBcpzDiaog diaog = new OrderBcpzDiaog(mContext,
						(CustomScrollView) findViewById(R.id.order_electric_tdtg_scrollView), mData.basic.order_no);
			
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
		
		// qrxg runs only after the user confirms in an alert; the neutral button just closes it.
		order_qrxg_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("是否确认修改此次订单？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								qrxg();
								dialog.dismiss();
							}
						});
				builder.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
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
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricDetailBean baen = new OrderElectricDetailBean();
				baen.explainJson(content, mContext);
				// Any other type shows the server message and keeps the previous mData, so the
				// screen is left unchanged.
				if (baen.type == 1) {
					mData = baen;
					refreshUI();
				} else {
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				}
			}
		};
		// orderId is set here, before the request is sent, so the handlers can use it once the
		// reply arrives.
		orderId = getIntent().getExtras().getString("orderId");
		HttpClient.appOrderMoveDetail(handler, Convert.strToInt(orderId, -1), 1);
	}

	/**
	 * orderPrice = (basic.deposit_add + each move's cost_add) + allfees − (basic.deposit_return +
	 * each move's cost_return) + deposit_money. Example: deposit 100, deposit_add 10,
	 * deposit_return 5, two moves each with move_price 50, cost_add 2 and cost_return 1, and
	 * modify_sure 1. That gives 14 + 100 − 7 + 100 = 207. With modify_sure 0, allfees stays 0 and
	 * the total is 107.
	 */
	public void refreshUI() {
		Double money = Double.valueOf(Convert.getDecimal(Convert.strToDouble(
				mData.basic.deposit_money, 0.0)));
			Double cost_add =  0.0;
			Double cost_return =  0.0;
			cost_add += Convert.getDecimal(Convert.strToDouble(
					mData.basic.deposit_add, 0.0));
			cost_return += Convert.getDecimal(Convert.strToDouble(
					mData.basic.deposit_return, 0.0));
			 orderPrice = 0.0;
		String packingname = "";
		String distancename = "";
		String weightname = "";
		String projectname = "";
		double allfees = 0.0;
		// Clears the old rows so that repeated refreshUI calls do not stack duplicates.
		bxxx_layout.removeAllViews();
		for (final OrderElectricDetailBean.moves electrics : mData.moves) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.order_bjsh_detail_tdtg_item, null);
			TextView order_electric_item_fwlx = (TextView) view
					.findViewById(R.id.order_electric_item_fwlx);
			TextView order_electric_item_tgf = (TextView) view
					.findViewById(R.id.order_electric_item_tgf);
			TextView order_electric_item_bz = (TextView) view
					.findViewById(R.id.order_electric_item_bz);
			order_electric_item_tgf.setText(Util.moneyStr(electrics.fees));
			order_electric_item_bz.setText(electrics.remark);
			order_electric_item_fwlx.setText(electrics.service_name);
			// Tapping a row's service name opens that move's detail by its id, re-reading orderId
			// from the intent.
			order_electric_item_fwlx.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					orderId = getIntent().getExtras().getString("orderId");
					UIHelper.showOrderMoveDeliveryMxDetailAc(mContext,
							electrics.id, orderId);
				}
			});
			
			// These fields are overwritten on each pass, so the labels show the last move's
			// values, or empty strings when moves is empty.
			packingname = electrics.packingname;
			distancename = electrics.distancename;
			weightname = electrics.weightname;
			projectname = electrics.projectname;
			
	
				// Move prices count toward allfees only after qrxg has set modify_sure to 1.
				if (mData.basic.modify_sure==1) {
					allfees +=  Convert.strToDouble(electrics.move_price, 0.0);
				}
				cost_add += Convert.getDecimal(Convert.strToDouble(
						electrics.cost_add, 0.0));
				cost_return += Convert.getDecimal(Convert.strToDouble(
						electrics.cost_return, 0.0));
			bxxx_layout.addView(view);
		}
		orderPrice = cost_add + allfees
				- cost_return + Convert.strToDouble(mData.basic.deposit_money, 0.0);
		
		type.setText(projectname);
		yjhwzl.setText(weightname);
		lc.setText(distancename);
		bz.setText(packingname);
		
		// Nothing sets tgf_layout back to VISIBLE, so once hidden it stays hidden for this
		// activity.
		if (mData.basic.type==2) {
			tgf_layout.setVisibility(View.GONE);
		}
		
		order_no = mData.basic.order_no;
		order_num.setText(order_no);
		order_ddzt.setText(mData.basic.order_status);
		order_tjsj.setText(mData.basic.placeorder_time);

		order_yjsm.setText(mData.basic.expect_time);
		order_ycsm_tv.setText(mData.basic.appoint_time);
		order_jnr.setText(mData.basic.appoint_skilluser);
		order_lxfs.setText(mData.basic.appoint_skillusertel);

		// order_ddje shows the computed total, while order_tgfy shows the raw deposit string.
		order_ddje.setText(Util.moneyStr(orderPrice));
		order_tgfy.setText(Util.moneyStr(mData.basic.deposit_money));
		order_zjfy.setText(Util.moneyStr(cost_add));
		order_fffy.setText(Util.moneyStr(cost_return));
		order_bsfy_tv.setText(Util.moneyStr(allfees));

		order_name_tv.setText(mData.basic.placeorder_user);
		order_phone_tv.setText(mData.basic.placeorder_usertel);
		order_address_tv.setText(mData.basic.order_address);
		order_zffs_tv.setText(mData.basic.pay_mode);
		// resetBtn runs last so it sees any status or modify_sure just changed by a callback.
		resetBtn();
	}

	/**
	 * Every action button is hidden first, so each status shows only the buttons set below.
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

		String orderStatusid = mData.basic.order_statusid;
			// An unpaid deposit on a type 1 order shows only cancel and pay, unless the order is
			// cancelled.
			if(mData.basic.paydeposit_state == 0 && mData.basic.type == 1 && !"142".equals(orderStatusid)){
				order_qx_btn.setVisibility(View.VISIBLE);
				order_zszf_btn.setVisibility(View.VISIBLE);
			}else {
				// Status 142 (the id set on cancel) shows nothing. Status 137 shows cancel, plus
				// ckbj when no worker is appointed and wqsc once one is.
				if (orderStatusid.equals("142")) {
					// 已取消
					order_qx_btn.setVisibility(View.GONE);
					order_zszf_btn.setVisibility(View.GONE);
				} else if (orderStatusid.equals("137")) {
					// 待响应
					order_qx_btn.setVisibility(View.VISIBLE);
					if (StringUtils.isBlank(mData.basic.appoint_skilluser)) {
						order_ckbj_btn.setVisibility(View.VISIBLE);
					} else {
						order_wqsc_btn.setVisibility(View.VISIBLE);
					}
				} else if (orderStatusid.equals("138")) {
					// wysm appears only when is_choice_own is 1 and the logged-in user's id, as a
					// string, equals submit_user_id.
					if (mData.basic.is_choice_own == 1
							&& String.valueOf(AppContext.getInstance().user.id)
									.equals(mData.basic.submit_user_id)) {
						order_wysm_btn.setVisibility(View.VISIBLE);
					}
					
						order_wqsc_btn.setVisibility(View.VISIBLE);
				} else if (orderStatusid.equals("139")) {
					// For status 139, xgdd and qrxg appear only to that same owner while
					// modify_sure is still 0. Pay is always set visible here, but the check below
					// can hide it again.
					if (mData.basic.is_choice_own == 1
							&& String.valueOf(AppContext.getInstance().user.id)
									.equals(mData.basic.submit_user_id)&&mData.basic.modify_sure == 0) {
						// 修改订单
						order_xgdd_btn.setVisibility(View.VISIBLE);
						order_qrxg_btn.setVisibility(View.VISIBLE);
					}
				
					//在线支付
					order_zszf_btn.setVisibility(View.VISIBLE);
						if (mData.basic.is_choice_own == 0) {
							order_wqsc_btn.setVisibility(View.VISIBLE);
						}
					
				} else if (orderStatusid.equals("140")) {
					// 待评价
					order_ljpj_btn.setVisibility(View.VISIBLE);
					
				} else if (orderStatusid.equals("141")) {
					// 已完成
					order_ckpj_btn.setVisibility(View.VISIBLE);
					order_bcpz_btn.setVisibility(View.VISIBLE);
				}
			
			// Inside this branch, modify_sure 0 hides pay whatever the status. Example: status 139
			// with modify_sure 0 keeps pay hidden until qrxg sets 1. The unpaid type 1 branch
			// above skips this check.
			if (mData.basic.modify_sure==0) {
				order_zszf_btn.setVisibility(View.GONE);
			}
		}
				
	}

	/**
	 * Holds the parsed reply. explainJson decodes it with Gson into a fresh instance and copies
	 * type, msg, basic and moves onto this one. If parsing throws, a toast shows the exception and
	 * these fields keep whatever they held before.
	 */
	public class OrderElectricDetailBean extends BaseBaen {
		private static final long serialVersionUID = 1L;

		public OrderBasic basic;
		public ArrayList<moves> moves;

		public void explainJson(String json, Context context) {
			Gson gson = new Gson();

			try {
				OrderElectricDetailBean baen = gson.fromJson(json,
						OrderElectricDetailBean.class);
				type = baen.type;
				msg = baen.msg;
				basic = baen.basic;
				moves = baen.moves;
			} catch (Exception e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * One move line; Gson fills it by matching field names to JSON keys, and the numeric
		 * fields are kept as strings that refreshUI parses with Convert.strToDouble defaulting to
		 * 0.0.
		 */
		public class moves {
			public String id;
			public String service_name;
			public String fees;
			public String remark;
			public String order_id;
			public String cost_add;
			public String cost_return;
			public String money;
			public String packingname;
			public String distancename;
			public String weightname;
			public String projectname;
			public String move_price;
		}
	}
	
	
	/**
	 * Always shows the server message. On type 1 it sets modify_sure 0 and status 139 locally,
	 * which lets resetBtn offer xgdd and qrxg to the owner.
	 */
	private void wysm() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {
			@Override
			public void onRefreshData(String content) {			
				ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
				Toast.makeText(mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
				if (explainJson.getIntVar("type") == 1) {
					mData.basic.modify_sure = 0;
					mData.basic.order_statusid = "139";
					mData.basic.order_status = "实施完成";
					refreshUI();
				}
			}
		};
		 HttpClient.appUserAcceptOrderElectric(handler,AppContext.getInstance().user.id,orderId);
	}
	
	/**
	 * Fetches the modifiable items. On type 1 it stores them in items and opens the selection
	 * dialog; otherwise it shows the server message.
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
					// The value under "items" is cast unchecked, so it must be a list that can be
					// handed to Gson in showUpdateDailog.
					items = (ArrayList<DropDown>) map.get("items");
					showUpdateDailog();
				} else {
					Toast.makeText(mContext, explainJson.getStrVar("msg"),1).show();
				}
			}
		};
		HttpClient.appModifyOrderItem(handler, orderId);
	}
	
	/**
	 * Always shows the server message. On type 1 it sets modify_sure 1, so the next refreshUI adds
	 * move prices into the total and resetBtn no longer hides the pay button.
	 */
	private void qrxg() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {
			@Override
			public void onRefreshData(String content) {			
				ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
				Toast.makeText(mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
				if (explainJson.getIntVar("type") == 1) {
					mData.basic.modify_sure = 1;
					refreshUI();
				}
			}
		};
		 HttpClient.makePayrecord(handler, orderId);
	}
	
	/**
	 * Builds the item-selection dialog from items. Confirming requires a numeric tag on the
	 * drop-down and then opens the update screen for that item and closes the dialog.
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
		// The drop-down takes its choices as a JSON string, so items is serialized with Gson here.
		boxView.setData(new Gson().toJson(items));
		boxView.setHint("请选择电器");

		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no selection the tag is null and String.valueOf gives "null", which
				// converts to -1 and triggers the prompt; a non-numeric tag does the same.
				if (Convert.strToInt(String.valueOf(boxView.getTag()), -1) == -1) {
					Toast.makeText(mContext, "请选择需要修改的内容",
							Toast.LENGTH_LONG).show();
				} else {
					UIHelper.showOrderMoveDeliveryUpdateAc(mContext,
							boxView.getTag().toString(), orderId);
					LogUtil.d("dddddddddd", boxView.getTag().toString());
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
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Sizes come from the default display. Example: a 1920×1080 display in portrait gives a
		// dialog 768 high and 864 wide.
		lp.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}
}
