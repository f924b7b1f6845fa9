/*
 * Shows the detail of one rental order, or of a VIP order when the "isQb" extra is true, and lets
 * the current user act on it. Each resume calls ininData, which sends the "orderId" extra to one
 * of two detail endpoints. A successful reply is stored in data, and updateUI rebuilds the device
 * rows, payment rows and summary fields from it and computes orderPrice. The action buttons call
 * the server and reload through ininData on success. The buttons shown come from refreshCzView, or
 * from OrderCenterCzViewHolder when source is 1, and are hidden or disabled when the order's
 * userid differs from the logged-in user.
 */
package com.rentalix.terminal.ui.order.dqzl;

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
import com.rentalix.terminal.ui.order.OrderExpectedDoorActivity;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 订单详情-电器租赁 / VIP尊享
 */
	public class OrderRentalDetailActivity extends BaseActivity {
	/**
	 * Summary text views filled by updateUI; order_lxfs and order_phone also act as tap-to-call
	 * targets.
	 */
	private TextView order_num, order_ddzt, order_tjsj, order_yjsm, order_jnr, order_lxfs, order_ddje, order_tgfy,
			order_xm, order_phone, order_zffs, order_bz, bxxx;
	private LinearLayout layout, fy_list_layout;
	/**
	 * mSource is 1 for the order-center panel and defaults to 2. userid is -1 when no owner was
	 * passed; any other value that differs from the logged-in user disables the actions.
	 */
	private int mSource,userid;
	/**
	 * Used only for VIP device rows, where sign start and end times are parsed and re-formatted to
	 * year-month-day.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private Button order_btn_xgbj, order_btn_qx, order_btn_wysm, order_xgdd_btn, order_btn_qrxg,order_btn_ckpj,order_btn_ljpj;
	/**
	 * Selects VIP mode: the sign detail endpoint, the signs list and moduleType 2. It is re-read
	 * from the intent extras before each use.
	 */
	private boolean isQb;
	/**
	 * Built on each successful load, one entry per device line, and handed to ChangesDeviceDialog.
	 * It stays null until the first load succeeds.
	 */
	private ArrayList<DropDown> dropDowns;
	private Dialog mDialog;
	/**
	 * Kept as a field so the cancel dialog's confirm listener can read the reason field from the
	 * inflated layout.
	 */
	private View mView;
	/**
	 * Holds one detail reply. VIP replies fill signs and rental replies fill rentals; both use the
	 * same row type.
	 */
	public class OrderRentalDetailBean extends BaseBaen {

		private static final long serialVersionUID = 1L;
		
		public OrderBasic basic;
		public ArrayList<rentals> rentals; 
		public ArrayList<rentals> signs; 
		public ArrayList<payrecords> payrecords;
		/**
		 * Gson parses the whole reply into a fresh bean, whose fields are then copied into this
		 * one. If parsing throws, a toast shows the exception and every field keeps its previous
		 * value.
		 */
		public void explainJson(String json, Context context) {
			Gson gson = new Gson();
			try {
				OrderRentalDetailBean baen = gson.fromJson(json, OrderRentalDetailBean.class);
				
				type = baen.type;
				msg = baen.msg;
				basic = baen.basic;
				rentals = baen.rentals;
				signs = baen.signs;
				payrecords = baen.payrecords;
				
			} catch (Exception e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
		/**
		 * One device line of the order, used for both rental and sign entries; id is what the
		 * repair-detail screen and the modify dialog receive.
		 */
		public class rentals {
			public String devices;
			public String functions;
			public String brands;
			public String models;
			public String service_name;
			public String stations;
			public String lifes;
			public String routing_num;
			public String sign_starttime;
			public String sign_endtime;
			public String id;
		}
		public class payrecords {
			public String pay_money;// 付款金额
			public String pay_time;// 付款时间
			public String paystate;// 付款状态，"1" 为已支付
			public String pay_remark;// 备注
		}
		
	}

	/**
	 * Set by showConfirOrderDialog. It is true only when orderPrice is 0, and it makes the neutral
	 * button open the modify-order dialog.
	 */
	boolean isEdit = false;
	/**
	 * Total computed in updateUI from the basic amounts; 0.0 until the first successful load.
	 */
	private Double orderPrice = 0.0D;
	private String cancle_reason = "";
	/**
	 * Replaced by each ininData reply and read by updateUI and refreshCzView, so neither may run
	 * before a reply with type 1 has arrived.
	 */
	private OrderRentalDetailBean data;
	private String orderId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // getBoolean falls back to false, so a missing flag means rental mode.
	    isQb = getIntent().getExtras().getBoolean("isQb");
	    mSource = getIntent().getExtras().getInt("source", 2); 
	    // Any failure reading the owner id leaves -1, which turns off the owner check.
	    try {
	    	userid = getIntent().getExtras().getInt("userid", -1);
		} catch (Exception e) {
			userid = -1;
		}
		baseSetContentView(R.layout.order_rental_tdtg);
	}
	@Override
     protected void initActionBar() {
         super.initActionBar();
         String name;
         if(isQb){
        	 name= "VIP尊享订单详情";
         }else{
        	 name= "电器租赁订单详情"; 
         }
         mActionBar.setTitleName(name);
    }

	@Override
    protected void onResume() {
      super.onResume();
      // Reloading on every resume refreshes the page after returning from the quote, comment or
      // repair screens opened here.
      ininData();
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
		bxxx = (TextView) findViewById(R.id.bxxx);
		order_xm = (TextView) findViewById(R.id.order_xm);
		// Despite its name, order_bz is bound to the address view and shows order_address.
		order_bz = (TextView) findViewById(R.id.order_address);
		order_phone = (TextView) findViewById(R.id.order_phone);
		order_zffs = (TextView) findViewById(R.id.order_zffs);
		layout = (LinearLayout) findViewById(R.id.bxxx_layout);
		fy_list_layout = (LinearLayout) findViewById(R.id.fy_list_layout);
		
		order_btn_xgbj = (Button) findViewById(R.id.order_btn_xgbj);//修改报价 (动态显示和隐藏)
		order_btn_qx   = (Button) findViewById(R.id.order_btn_qx);//取消  (动态显示和隐藏)
		order_btn_wysm = (Button) findViewById(R.id.order_btn_wysm);//无异议确认  (动态显示和隐藏)
		order_xgdd_btn = (Button) findViewById(R.id.order_xgdd_btn);//修改订单  (动态显示和隐藏)
		order_btn_qrxg = (Button) findViewById(R.id.order_btn_qrxg);//确认修改  (动态显示和隐藏)
		order_btn_ckpj = (Button) findViewById(R.id.order_btn_ckpj);//查看评价  (动态显示和隐藏)
		order_btn_ljpj = (Button) findViewById(R.id.order_btn_ljpj);//立即评价  (动态显示和隐藏)
		
        if(isQb){
        	bxxx.setText("签保信息");	
        }else{
        	bxxx.setText("租赁信息");
        }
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
				// Dials whatever number the view currently shows, which updateUI sets to the
				// technician's phone.
				UIHelper.CallTel(mContext,order_lxfs.getText().toString());
			}
		});
		
		order_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.CallTel(mContext,order_phone.getText().toString());
			}
		});
		
		order_btn_xgbj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 1.修改报价
			
				Intent intent = new Intent(OrderRentalDetailActivity.this, OrderExpectedDoorActivity.class);
				intent.putExtra("orderId", orderId);
				// Request code 100; the page itself is refreshed by onResume when this screen
				// comes back.
				startActivityForResult(intent, 100);
			}
		});

		order_btn_qx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 2.取消
				 showCancelDailog();
			}

		});

		order_btn_wysm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 3.无异义确认
				CustomResponseHandler h = new CustomResponseHandler(mContext, true) {
					@Override
					public void onRefreshData(String content) {
						OrderRentalDetailBean baen = new OrderRentalDetailBean();
						baen.explainJson(content, mContext);
						if (baen.type != 1) {
							Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
						} else {
							ininData();
						}
					}

				};
				orderId = getIntent().getExtras().getString("orderId"); 
				// A non-numeric order id is sent as -1 by Convert.strToInt.
				HttpClient.appUserAcceptOrderRental(h, Convert.strToInt(orderId, -1), AppContext.getInstance().user.id);
			}
		});
		order_xgdd_btn.setOnClickListener(new OnClickListener() {  //4.修改订单
			@Override
			public void onClick(View arg0) {
				// 4.修改订单
				isQb = getIntent().getExtras().getBoolean("isQb");
				// Rental orders use module type 4 and VIP orders type 2. The dialog gets the
				// device list from the last load.
				int moduleType = 4;
				if(isQb){
					moduleType = 2;
				}
				ChangesDeviceDialog deviceDialog = new ChangesDeviceDialog(mContext, dropDowns, moduleType, String.valueOf(orderId));
				deviceDialog.show();
			}
		});
		
		 order_btn_ckpj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 6.查看评价
					UIHelper.showOrderCommenDetailtAc(mContext,orderId);	
				}
			});
			
			order_btn_ljpj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 7.立即评价
					UIHelper.showOrderCommentAc(mContext, orderId);
				}
			});
			
			
			// For another user's order all seven buttons become non-clickable; refreshCzView
			// additionally hides five of them.
			int uid = AppContext.getInstance().user.id;
			if(userid!=-1&&(userid!=uid)){
				order_btn_xgbj.setClickable(false);
				order_btn_qx.setClickable(false);
				order_btn_wysm.setClickable(false);
				order_xgdd_btn.setClickable(false);
				order_btn_qrxg.setClickable(false);
				order_btn_ckpj.setClickable(false);
				order_btn_ljpj.setClickable(false);
			}
	}

	/**
	 * Asks before calling makePayrecord. For example, when orderPrice is 0.0 the message changes,
	 * the buttons become 确认修改 and 修改订单, and isEdit is set so the neutral button triggers the
	 * modify-order button.
	 */
	private void showConfirOrderDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String btn1 = "确定";
		String btn2 = "取消";
		String title = "是否确认修改此次订单？";
		isEdit = false;
		if (orderPrice == 0) {
			title = "订单金额为0元，是否确认订单？";
			btn1 = "确认修改";
			btn2 = "修改订单";
			isEdit = true;
		}

		builder.setMessage(title);
		builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				CustomResponseHandler h = new CustomResponseHandler(mContext, true) {
					@Override
					public void onRefreshData(String content) {
						// The reply is read as a plain map: its msg is always shown and the detail
						// reloads only when type is 1.
						ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
						Toast.makeText(mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
						if (explainJson.getIntVar("type") == 1) {
							ininData();
						}
					}
				};
				orderId = getIntent().getExtras().getString("orderId"); 
				HttpClient.makePayrecord(h, orderId + "");
				dialog.dismiss();
			}
		});

		// Without isEdit this button only closes the dialog.
		builder.setNeutralButton(btn2, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (isEdit) {
					order_xgdd_btn.performClick();
				}
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Builds a fresh dialog for each use, so mView always refers to the currently shown layout.
	 */
	private void showCancelDailog() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.order_electric_cancel_dailog, null);
		mDialog = new Dialog(mContext, R.style.alert_dialog);
		mDialog.setContentView(mView);
		Button btn_yes = (Button) mView.findViewById(R.id.comfrim);
		Button btn_no = (Button) mView.findViewById(R.id.close);

		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason is read only at confirm time; an empty value keeps the dialog open
				// and shows a prompt.
				TextView cr = (TextView) mView.findViewById(R.id.cancle_reason);
				cancle_reason = cr.getText().toString();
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

		// The dialog is sized from the default display. For example, a 1080 by 1920 screen gives
		// height (int)(1920 × 0.4) = 768 and width (int)(1080 × 0.8) = 864.
		Window dialogWindow = mDialog.getWindow();
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		lp.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8

		dialogWindow.setAttributes(lp);
		mDialog.show();

	}

	/**
	 * Sends the cancel with the order id set by the last load and the typed reason, and shows the
	 * server message whatever the result; the page is not reloaded here.
	 */
	private void subCancel() {
		CustomResponseHandler h = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				OrderRentalDetailBean baen = new OrderRentalDetailBean();
				baen.explainJson(content, mContext);
				Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
			}
		};
		HttpClient.appUserCancleOrder(h, orderId, AppContext.getInstance().user.id, cancle_reason);

	}

	/**
	 * Fetches the detail, stores it in data, redraws the page and rebuilds dropDowns; a reply with
	 * type other than 1 only shows its message.
	 */
	protected void ininData() {
		CustomResponseHandler h = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				data = new OrderRentalDetailBean();
				data.explainJson(content, mContext);

				if (data.type != 1) {
					Toast.makeText(mContext, data.msg, Toast.LENGTH_LONG).show();
				} else {
					try {
						updateUI();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// Each entry joins devices, functions, brands and models with "/" as its name,
					// matching the first column of the device rows.
					dropDowns = new ArrayList<DropDown>();
					
					isQb = getIntent().getExtras().getBoolean("isQb");
					if(isQb){
						for (OrderRentalDetailBean.rentals item : data.signs) {
							DropDown down = new DropDown();
							down.id = item.id;
							down.name = Util.CharacterStr("/", item.devices, item.functions, item.brands, item.models);
							dropDowns.add(down);
						}	
					}else{
						for (OrderRentalDetailBean.rentals item : data.rentals) {
							DropDown down = new DropDown();
							down.id = item.id;
							down.name = Util.CharacterStr("/", item.devices, item.functions, item.brands, item.models);
							dropDowns.add(down);	
						}
					}
				}
			}
		};
		orderId = getIntent().getExtras().getString("orderId");
		isQb = getIntent().getExtras().getBoolean("isQb");
		// VIP orders use the sign detail endpoint and rental orders the rental detail endpoint.
		if(isQb){
			HttpClient.appOrderSignDetail(h, Convert.strToInt(orderId, -1));	
		}else{
			HttpClient.appOrderRentalDetail(h, Convert.strToInt(orderId, -1));
		}

	}

	/**
	 * Must run after data holds a reply with type 1, since basic and the lists are read without
	 * checks.
	 */
	public void updateUI() throws ParseException {
		// Each amount falls back to 0 when missing or non-numeric. For example, deposit 100,
		// fitting 20, added 5 and returned 10 give orderPrice 100 + 20 + 5 − 10 = 115.
		Double deposit_money = Convert.getDecimal(Convert.strToDouble(data.basic.deposit_money, 0d));
		Double device_fitmoney = Convert.getDecimal(Convert.strToDouble(data.basic.device_fitmoney, 0d));
		Double cost_add = Convert.getDecimal(Convert.strToDouble(data.basic.cost_add, 0d));
		Double cost_return = Convert.getDecimal(Convert.strToDouble(data.basic.cost_return, 0d));

		orderPrice = deposit_money + device_fitmoney + cost_add - cost_return;
		
		isQb = getIntent().getExtras().getBoolean("isQb");
		// Clearing the container first keeps repeated loads from stacking duplicate rows.
		layout.removeAllViews();
		if(isQb){
			for (OrderRentalDetailBean.rentals electrics : data.signs) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.order_rental_tdtg_item, null);
				TextView order_electric_item_sb   = (TextView) view.findViewById(R.id.order_electric_item_sb);
				TextView order_electric_item_fwlx = (TextView) view.findViewById(R.id.order_electric_item_fwlx);
				TextView order_electric_item_ts   = (TextView) view.findViewById(R.id.order_electric_item_ts);
				TextView order_electric_item_tgf  = (TextView) view.findViewById(R.id.order_electric_item_tgf);
				TextView order_electric_item_pjfy = (TextView) view.findViewById(R.id.order_electric_item_pjfy);
				TextView order_electric_item_bz   = (TextView) view.findViewById(R.id.order_electric_item_bz);
				// The listener captures this row's entry, so each device row opens its own repair
				// detail.
				order_electric_item_sb.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						isQb = getIntent().getExtras().getBoolean("isQb");
						UIHelper.showOrderRentalRepairDetailAc(mContext, electrics.id, orderId,isQb);	
					}
					
				});
				String sb = Util.CharacterStr("/", electrics.devices, electrics.functions, electrics.brands, electrics.models);
				order_electric_item_sb.setText(sb);
				order_electric_item_fwlx.setText(electrics.service_name);
				order_electric_item_ts.setText(electrics.stations);
				order_electric_item_tgf.setText(electrics.lifes);
				order_electric_item_pjfy.setText(electrics.routing_num);
				// If either sign date fails to parse, the whole cell shows "-" instead of a
				// partial range.
				try {
					 order_electric_item_bz.setText(sdf.format(sdf.parse(electrics.sign_starttime)) + " 至 "+  sdf.format(sdf.parse(electrics.sign_endtime)));
				} catch (Exception e) {
					order_electric_item_bz.setText("-");
				}
				layout.addView(view);
			}
		}else{
			for (OrderRentalDetailBean.rentals electrics : data.rentals) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.order_rental_tdtg_item, null);
				TextView order_electric_item_sb   = (TextView) view.findViewById(R.id.order_electric_item_sb);
				TextView order_electric_item_fwlx = (TextView) view.findViewById(R.id.order_electric_item_fwlx);
				TextView order_electric_item_ts   = (TextView) view.findViewById(R.id.order_electric_item_ts);
				TextView order_electric_item_tgf  = (TextView) view.findViewById(R.id.order_electric_item_tgf);
				TextView order_electric_item_pjfy = (TextView) view.findViewById(R.id.order_electric_item_pjfy);
				TextView order_electric_item_bz   = (TextView) view.findViewById(R.id.order_electric_item_bz);
				order_electric_item_sb.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						isQb = getIntent().getExtras().getBoolean("isQb");
						UIHelper.showOrderRentalRepairDetailAc(mContext, electrics.id, orderId,isQb);	
					}
					
				});
				String sb = Util.CharacterStr("/", electrics.devices, electrics.functions, electrics.brands, electrics.models);
				order_electric_item_sb.setText(sb);
				order_electric_item_fwlx.setText(electrics.service_name);
				order_electric_item_ts.setText(electrics.stations);
				order_electric_item_tgf.setText(electrics.lifes);
				order_electric_item_pjfy.setText(electrics.routing_num);
				// Rental rows show the raw time strings without re-formatting.
				order_electric_item_bz.setText(electrics.sign_starttime + " 至 "+  electrics.sign_endtime);
				layout.addView(view);
			}
		}

		fy_list_layout.removeAllViews();
		// Installments are numbered from 1 in list order.
		int i = 1;
		for (OrderRentalDetailBean.payrecords electrics : data.payrecords) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.order_rental_tdtg_fy_item, null);
			TextView zq = (TextView) view.findViewById(R.id.zq);
			TextView je = (TextView) view.findViewById(R.id.je);
			TextView sj = (TextView) view.findViewById(R.id.sj);
			TextView zfzt = (TextView) view.findViewById(R.id.zfzt);
			TextView bz = (TextView) view.findViewById(R.id.bz);
			
			zq.setText(i++ + "");
			je.setText(Util.moneyStr(electrics.pay_money));
			sj.setText(electrics.pay_time);
			// Only paystate "1" counts as paid; any other value shows 未支付.
			zfzt.setText(electrics.paystate.equals("1") ? "已支付" : "未支付");
			bz.setText(electrics.pay_remark);
			fy_list_layout.addView(view);
		}
		order_num.setText(data.basic.order_no);
		order_ddzt.setText(data.basic.order_status);
		order_tjsj.setText(data.basic.placeorder_time);
		order_yjsm.setText(data.basic.expect_time);
		order_jnr.setText(data.basic.appoint_skilluser);
		order_lxfs.setText(data.basic.appoint_skillusertel);
		// The amount field shows the computed total, while the deposit field shows deposit_money
		// alone.
		order_ddje.setText(Util.moneyStr(orderPrice));
		order_tgfy.setText(Util.moneyStr(data.basic.deposit_money));
		order_xm.setText(data.basic.placeorder_user);
		order_phone.setText(data.basic.placeorder_usertel);
		order_zffs.setText(data.basic.pay_mode);
		order_bz.setText(data.basic.order_address);

		// Source 1 swaps in the order-center panel, which gets its own controls from
		// OrderCenterCzViewHolder; other sources use the local buttons.
		if (mSource == 1) {
			findViewById(R.id.order_cz_layout).setVisibility(View.GONE);
			findViewById(R.id.order_center_cz_layout).setVisibility(View.VISIBLE);

			new OrderCenterCzViewHolder(mContext, getRootView(), orderId,
					data.basic.person_select_user,
					data.basic.user_accept_order, 
					data.basic.type+"",data.basic.order_typeid,
					data.basic.placeorder_user);
		} else {
			findViewById(R.id.order_cz_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.order_center_cz_layout).setVisibility(View.GONE);
			refreshCzView();
		}

	}

	/**
	 * Hides all seven buttons and then shows only those allowed by order_statusid, so no button
	 * stays visible from an earlier status.
	 */
	public void refreshCzView() {
		order_btn_xgbj.setVisibility(View.GONE);
		order_btn_qx.setVisibility(View.GONE);
		order_xgdd_btn.setVisibility(View.GONE);
		order_btn_wysm.setVisibility(View.GONE);
		order_btn_qrxg.setVisibility(View.GONE);
		order_btn_ckpj.setVisibility(View.GONE);
		order_btn_ljpj.setVisibility(View.GONE);
		String orderStatus = data.basic.order_statusid;

		// Status 142 and any status not listed below leave every button hidden.
		if(orderStatus.equals("142")){// 不显示操作按钮

		}else if(orderStatus.equals("137")){
			order_btn_xgbj.setVisibility(View.VISIBLE);
			// The cancel button also needs a non-blank appointed technician.
			if (data.basic.appoint_skilluser != null && !StringUtils.isBlank(String.valueOf(data.basic.appoint_skilluser))) {
				order_btn_qx.setVisibility(View.VISIBLE);
			}
		}else if(orderStatus.equals("138")){
			order_btn_wysm.setVisibility(View.VISIBLE);
		}else if(orderStatus.equals("139")){
			// The modify and confirm buttons appear only while modify_sure is "0".
			if (data.basic.modify_sure.equals("0")) {
				order_xgdd_btn.setVisibility(View.VISIBLE);
				order_btn_qrxg.setVisibility(View.VISIBLE);
			}
		}else if(orderStatus.equals("141")){
			    order_btn_ckpj.setVisibility(View.VISIBLE);
			    // The comment button appears only while user_evaluate is 0; the view-comment
			    // button shows in either case.
			    if(data.basic.user_evaluate==0){
			    	order_btn_ljpj.setVisibility(View.VISIBLE);
			    }else{
			    	order_btn_ljpj.setVisibility(View.GONE);
			    }	    
		}
		
		// For another user's order only the five buttons that change it are hidden; the two
		// comment buttons may stay visible but were made non-clickable in onSetListener.
		int uid = AppContext.getInstance().user.id;
		if(userid!=-1&&(userid!=uid)){
			order_btn_xgbj.setVisibility(View.GONE);
			order_btn_qx.setVisibility(View.GONE);
			order_btn_wysm.setVisibility(View.GONE);
			order_xgdd_btn.setVisibility(View.GONE);
			order_btn_qrxg.setVisibility(View.GONE);
		}
	}


}
