/*
 * Shows an order's amounts and takes payment through Alipay, WeChat Pay or UnionPay, then reports
 * the payment to the server and switches to a completion page. onCreate reads the order details
 * from the intent and either reuses a PaymentBaen held in AppContext or fetches one, and
 * initPayView fills the form from it. The pay button dispatches on the selected method id; each
 * path requests payment parameters, launches the matching SDK, then sends a notify request whose
 * reply of type "1" leads to showPaySuccess. The fields cid and no_seria carry values from request
 * replies into those notify calls.
 */
package com.rentalix.terminal.ui.pay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.alipay.AlipayUtil;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.ui.DropDownBoxsView;
import com.cysario.utils.AppManager;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.LogUtil;
import com.cysario.utils.Tip;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 在线支付
 */
public class PayMainActivity extends BaseActivity {
	private PayViewHolder mPayViewHolder;
	private ViewSwitcher payment_main_sw;
	private PayCompleteViewHolder mCompleteViewHolder;
	/**
	 * Set only by showPaySuccess; goBack uses it to choose between opening the order detail screen
	 * and returning data, and goBackWithData sends it back to the caller.
	 */
	private boolean isPaySuccess = false;
	/**
	 * Null until loaded, which is why each pay path checks it first. Its order.pay_money can be
	 * overwritten by the instalment picker, so the amount checked and reported follows the chosen
	 * instalment.
	 */
	private PaymentBaen mOrderData;
	private String mOrderId;
	/**
	 * Values 1 to 5 and 7 select labels, success titles and detail screens; 2 and 4 also switch
	 * the form to the instalment layout.
	 */
	private int mModuleType;// 1搬迁 2vip
	/**
	 * Overwritten by each payment request reply and passed to the matching notify call, so a
	 * notify must follow its own request.
	 */
	private String cid;
	/**
	 * Read from the intent with default 1; 1 hides the cost and instalment rows and labels the
	 * page as a service fee, and the value is sent as fee_type in the Alipay request.
	 */
	private int mFeeType;
	private WXPayBroadcastReceiver payBroadcastReceiver;
    private String uid;
    private int source;
    /**
     * 2 means the order was already loaded into AppContext.LsxdPaymentBaen and no fetch is made;
     * any other value, default 1, fetches the order through myInitData.
     */
    private int needRequst = 1;
    /**
     * Empty until an Alipay request reply stores its order_serial here; the WeChat and UnionPay
     * request paths and wxpayAfter use it in preference to the order's own order_serial whenever
     * it is non-empty.
     */
    private String no_seria = "";
    /**
     * Starts as "139" and becomes "140" in showPaySuccess; it is only returned to the caller
     * through goBackWithData.
     */
    private String ordertype = "139";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		isPaySuccess = false;
		// The receiver is registered before anything else so a WeChat result broadcast can reach
		// wxpayAfter; it is unregistered in onDestroy, keeping the pair balanced.
		payBroadcastReceiver = new WXPayBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.rentalix.terminal.receiver.BROADCAST_WXPAY");
		registerReceiver(payBroadcastReceiver, intentFilter);
		mOrderId = getIntent().getStringExtra("orderno");
		mModuleType = getIntent().getIntExtra("orderType", 0);
		mFeeType = getIntent().getIntExtra("feeType", 1);
		source = getIntent().getIntExtra("source", -1);
		uid=getIntent().getStringExtra("appoint_skilluser");
		needRequst = getIntent().getIntExtra("needRequst", 1);
		// mPayViewHolder is only created in onFindViews; initPayView and initPayType below depend
		// on it already existing.
		baseSetContentView(R.layout.payment_main);
		if(needRequst == 2){
			mOrderData = AppContext.getInstance().LsxdPaymentBaen;
			initPayView(mOrderData);
		}else{
			myInitData();
		}
		// Fills the method list with the three ids the pay button and the stored pay mode compare
		// against.
		initPayType();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(payBroadcastReceiver);
	}	
	private void myInitData()
	{
		// mOrderData is assigned whatever the reply's type, so the pay paths see a non-null object
		// even when type is not 1 and the form was left unfilled.
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				mOrderData = new PaymentBaen();
				mOrderData.explainJson(content, mContext);
				if(mOrderData.type==1)
				{
					initPayView(mOrderData);
				}
				
			}
		};
		// Fetches the order's payment data for the order id, the user from the intent and the fee
		// type.
		HttpClient.alipayBefore(handler, mOrderId, uid, mFeeType);
	}
	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("在线支付");
		// The left button does the same as the back key: goBack, then goBackWithData.
		mActionBar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
				goBackWithData();
			}
		});
	}

	@Override
	protected void onFindViews() {
		payment_main_sw = (ViewSwitcher) findViewById(R.id.payment_main_sw);
		mPayViewHolder = new PayViewHolder();
		// Fee type 1 labels the page as a service-fee payment; otherwise the cost label follows
		// mModuleType, e.g. 4 gives the rental label and an unlisted value such as 6 keeps the
		// fittings label.
		if (mFeeType == 1) {
			mPayViewHolder.online_payment_name_tv.setText("服务费在线支付");
		} else {
			mPayViewHolder.online_payment_name_tv.setText("在线支付");
			String pj = "配件费用:";
			if (mModuleType == 1) {
				pj = "搬迁费用:";
			} else if (mModuleType == 2) {
				pj = "签保费用:";
			} else if (mModuleType == 3) {
				pj = "电E快修费用:";
			}else if (mModuleType == 4) {
				pj = "租赁费用:";
			}else if (mModuleType == 5) {
				pj = "团购费用:";
			}else if (mModuleType == 7) {
				pj = "上门精洗费用:";
			}
			mPayViewHolder.online_payment_pj_tv.setText(pj);
		}
	}
	/**
	 * Each entry carries an id and a display name; ids 145, 146 and 144 map to Alipay, WeChat and
	 * UnionPay in the pay button handler.
	 */
	private void initPayType()
	{
		ArrayList<HashMap<String, Object>> alllist = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>(); 
		map.put("id", 145);
		map.put("name", "支付宝支付");
		alllist.add(map);
		
		HashMap<String, Object> map2 = new HashMap<String, Object>(); 
		map2.put("id", 146);
		map2.put("name", "微信支付");
		alllist.add(map2);
		
		HashMap<String, Object> map3 = new HashMap<String, Object>(); 
		map3.put("id", 144);
		map3.put("name", "银联支付");
		alllist.add(map3);
		
		
		mPayViewHolder.online_payment_paytype_dopboxs.setData(alllist);
		
	}
	@Override
	protected void onSetListener() {
		mPayViewHolder.online_payment_btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// -1 means no method is selected; any id other than the three listed does nothing.
				int paytype = mPayViewHolder.online_payment_paytype_dopboxs.getSelectVar();
				if(paytype==-1)
				{
					Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择支付方式");
				}else if(paytype==145)
				{
					alipay();
				}else if(paytype== 146)
				{
					weixinpay();
				}else if(paytype==144)
				{
					loadUPPayPluginExPro();
				}
			}
		});
	}

	/**
	 * Switches the ViewSwitcher to its second child, the completion page, and builds its view
	 * holder lazily so a repeated success notice reuses it.
	 */
	private void showPaySuccess() {

		isPaySuccess = true;
		ordertype = "140";
		payment_main_sw.setDisplayedChild(1);
		if (mCompleteViewHolder == null) {
			mCompleteViewHolder = new PayCompleteViewHolder();
		}
		mCompleteViewHolder.payment_complete_orderno_tv.setText(mOrderData.order.order_no);
		// Shows pay_money, which for module types 2 and 4 is the amount of the instalment picked
		// rather than the order total.
		mCompleteViewHolder.payment_complete_tgf_tv.setText(mOrderData.order.pay_money);
		
		if (mModuleType == 1) {
			mCompleteViewHolder.payment_complete_title_cbox.setText("搬迁送货订单支付成功！");
		} else if (mModuleType == 2) {
			mCompleteViewHolder.payment_complete_title_cbox.setText("VIP尊享订单支付成功！");
		}else if (mModuleType == 3) {
			mCompleteViewHolder.payment_complete_title_cbox.setText("电器E快修订单支付成功！");
		}
		else if (mModuleType == 4) {
			mCompleteViewHolder.payment_complete_title_cbox.setText("电器租赁订单支付成功！");
		}
		else if (mModuleType == 5) {
			mCompleteViewHolder.payment_complete_title_cbox.setText("团购订单支付成功！");
		}
		else if (mModuleType == 7) {
			mCompleteViewHolder.payment_complete_title_cbox.setText("上门精洗订单支付成功！");
		}
		
		mCompleteViewHolder.payment_complete_btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	/**
	 * After success, opens the order detail screen matching mModuleType with the logged-in user's
	 * id; module types without a branch open nothing. Without success it returns the result data
	 * instead. Either way this activity is then finished through AppManager.
	 */
	private void goBack() {
		if (isPaySuccess) {
			int uid = AppContext.getInstance().user.id;
			if (mModuleType == 2) {				
				UIHelper.showOrderDqqbDetailAc(mContext, mOrderId, true, uid);
			} else if (mModuleType == 3) {
				boolean isEkx = true;
				UIHelper.showOrderDqekxDetailAc(mContext, mOrderId, uid,isEkx);
			} else if (mModuleType == 1) {
				UIHelper.showOrderBjshDetailAc(mContext, mOrderId, uid);
			}else if (mModuleType == 4) {
				UIHelper.showOrderDqqbDetailAc(mContext, mOrderId, false, uid);
			}else if (mModuleType == 5) {
				UIHelper.showOrderGroupDetailAc(mContext, mOrderId, uid);
			}
			else if (mModuleType == 7) {
				boolean isEkx = false;
				UIHelper.showOrderDqekxDetailAc1(mContext, mOrderId, uid,isEkx);
			}
		}else
		{
			// 返回的时候，发送数据
			goBackWithData();
		}
		AppManager.getAppManager().finishActivity(PayMainActivity.class);
	}

	@Override
	protected void onIninData() {

	}

	/**
	 * Copies the order amounts into the form through Util.moneyStr, then either builds the
	 * instalment list (module types 2 and 4) or shows the added and returned costs.
	 */
	public void initPayView(PaymentBaen mOrderData) {
		PaymentBaen.PaymentData baen = mOrderData.order;
		mPayViewHolder.online_payment_orderno_tv.setText(baen.order_no);
		mPayViewHolder.online_payment_orderno_je_tv.setText(Util.moneyStr(baen.all_money));
		mPayViewHolder.online_payment_deposit_money_tv.setText(Util.moneyStr(baen.deposit_money));
		mPayViewHolder.online_payment_fitting_money_tv.setText(Util.moneyStr(baen.fitting_money));
		mPayViewHolder.online_payment_all_money_tv.setText(Util.moneyStr(baen.pay_money));
		if (mModuleType == 4 || mModuleType == 2) {
			mPayViewHolder.online_payment_deposit_paydetail_vi.setData(mOrderData.payrecord);
			ArrayList<HashMap<String, Object>> zqlist = new ArrayList<HashMap<String, Object>>();
			int index = 1;
			// Unpaid records are numbered from 1 in list order and the first one is preselected;
			// e.g. records with paystate 1, 0, 0 give entries "第1期" and "第2期" for the second and
			// third records.
			for (PaymentBaen.Payrecord item : mOrderData.payrecord) {
				// 只列出未支付的分期
				if (item.paystate != 1) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", item.id);
					map.put("name", "第" + index + "期");
					map.put("paymoney", item.pay_money);
					zqlist.add(map);
					if (zqlist.size() == 1) {
						mPayViewHolder.online_payment_zq_dopboxs.setSelectItemById(item.id);
					}
					index++;
				}
			}
			mPayViewHolder.online_payment_zq_dopboxs.setData(zqlist);
		} else {
			mPayViewHolder.online_payment_cost_add_tv.setText(Util.moneyStr(baen.cost_add));
			mPayViewHolder.online_payment_cost_return_tv.setText(Util.moneyStr(baen.cost_return));
		}
		// A pay_mode that is missing, non-numeric or not positive falls back to the last method
		// stored in preferences, which is 0 when none was stored.
		int payMode = Convert.strToInt(baen.pay_mode, 0);
		if (payMode <= 0) {
			payMode = getPayModeFormSharedPreferences();
		}
		mPayViewHolder.online_payment_paytype_dopboxs.setSelectItemById(payMode);
		// Each method choice is saved so it is preselected the next time an order has no pay_mode.
		mPayViewHolder.online_payment_paytype_dopboxs.setDropDownBoxsCallback(new DropDownBoxsView.DropDownBoxsCallback() {
			
			@Override
			public void onSelectItem(Object object) {
				int paytype = (Integer) ((HashMap<String, Object>) object).get("id");
				setPayModeToSharePreferences(paytype);
			}
		});
	}

	/**
	 * Looks up the payment form's views once and sets which rows are visible from mFeeType and
	 * mModuleType, so both must be read from the intent before this holder is created.
	 */
	private class PayViewHolder {
		private TextView online_payment_pj_tv;
		private TextView online_payment_name_tv;
		private DropDownBoxsView online_payment_paytype_dopboxs;
		private DropDownBoxsView online_payment_zq_dopboxs;
		private TextView online_payment_orderno_tv;
		private TextView online_payment_orderno_je_tv;
		private TextView online_payment_deposit_money_tv;
		private TextView online_payment_cost_add_tv;
		private TextView online_payment_cost_return_tv;
		private TextView online_payment_fitting_money_tv;
		private PayDetailView online_payment_deposit_paydetail_vi;
		private TextView online_payment_all_money_tv;
		 
		private Button online_payment_btn;

		public PayViewHolder() {
			findViews();
		}

		public void findViews() {
			online_payment_pj_tv = (TextView) findViewById(R.id.online_payment_pj_tv);
			online_payment_name_tv = (TextView) findViewById(R.id.online_payment_name_tv);
			online_payment_paytype_dopboxs = (DropDownBoxsView) findViewById(R.id.online_payment_paytype_dopboxs);
			online_payment_zq_dopboxs = (DropDownBoxsView) findViewById(R.id.online_payment_zq_dopboxs);
			online_payment_orderno_tv = (TextView) findViewById(R.id.online_payment_orderno_tv);
			online_payment_orderno_je_tv = (TextView) findViewById(R.id.online_payment_orderno_je_tv);
			online_payment_deposit_money_tv = (TextView) findViewById(R.id.online_payment_deposit_money_tv);
			online_payment_cost_add_tv = (TextView) findViewById(R.id.online_payment_cost_add_tv);
			online_payment_cost_return_tv = (TextView) findViewById(R.id.online_payment_cost_return_tv);
			online_payment_fitting_money_tv = (TextView) findViewById(R.id.online_payment_fitting_money_tv);
			online_payment_deposit_paydetail_vi = (PayDetailView) findViewById(R.id.online_payment_deposit_paydetail_vi);

			// Fee type 1 hides the fittings, added-cost, returned-cost and instalment rows
			// regardless of module type.
			if (mFeeType == 1) {
				findViewById(R.id.online_payment_fitting_row).setVisibility(
						View.GONE);
				findViewById(R.id.online_payment_add_row).setVisibility(
						View.GONE);
				findViewById(R.id.online_payment_return_row).setVisibility(
						View.GONE);
				findViewById(R.id.online_payment_zq_linlayout).setVisibility(View.GONE);
			} else {
				// Module types other than 2 and 4 show the cost rows and hide the instalment
				// picker and pay details; 2 and 4 do the reverse.
				if(mModuleType != 4&&mModuleType !=2 )
				{
					findViewById(R.id.online_payment_zq_linlayout).setVisibility(View.GONE);
					findViewById(R.id.online_payment_fitting_row).setVisibility(
							View.VISIBLE);
					findViewById(R.id.online_payment_add_row).setVisibility(
							View.VISIBLE);
					findViewById(R.id.online_payment_return_row).setVisibility(
							View.VISIBLE);
					online_payment_deposit_paydetail_vi.setVisibility(View.GONE);
				}
				else
				{
					online_payment_deposit_paydetail_vi.setVisibility(View.VISIBLE);
					findViewById(R.id.online_payment_zq_linlayout).setVisibility(View.VISIBLE);
					findViewById(R.id.online_payment_fitting_row).setVisibility(
							View.GONE);
					findViewById(R.id.online_payment_add_row).setVisibility(
							View.GONE);
					findViewById(R.id.online_payment_return_row).setVisibility(
							View.GONE);
					
					// Choosing an instalment overwrites mOrderData.order.pay_money, so every later
					// zero check, success display and notify call uses that instalment's amount.
					// The callback reads online_payment_all_money_tv only when it fires, after the
					// lookup below has set it.
					online_payment_zq_dopboxs.setDropDownBoxsCallback(new DropDownBoxsView.DropDownBoxsCallback() {
						
						@Override
						public void onSelectItem(Object object) {
							String newpaymoney = ((HashMap<String, Object>) object).get("paymoney").toString();
							mOrderData.order.pay_money = newpaymoney;
							online_payment_all_money_tv.setText("￥"+newpaymoney);
							
						}
					});
					
				}
				
			}
			
			

			online_payment_all_money_tv = (TextView) findViewById(R.id.online_payment_all_money_tv);
			

			online_payment_btn = (Button) findViewById(R.id.online_payment_btn);
		}
	}


	private class PayCompleteViewHolder {
		private CheckBox payment_complete_title_cbox;
		private TextView payment_complete_orderno_tv;
		private TextView payment_complete_tgf_tv;
		private Button payment_complete_btn;

		public PayCompleteViewHolder() {
			findViews();
		}

		public void findViews() {
			payment_complete_title_cbox = (CheckBox) findViewById(R.id.payment_complete_title_cbox);
			payment_complete_orderno_tv = (TextView) findViewById(R.id.payment_complete_orderno_tv);
			payment_complete_tgf_tv = (TextView) findViewById(R.id.payment_complete_tgf_tv);
			payment_complete_btn = (Button) findViewById(R.id.payment_complete_btn);
		}
	}

//支付宝支付
    private void alipay()
    {	 
    	// The reply carries type, cid and order_serial; cid and the serial are stored for
    	// paymentSuccess. Type 1 hands the data string to AlipayUtil to start payment; type 2
    	// skips the SDK and notifies the server directly.
    	CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				int type;
				HashMap<String, Object> map = ExplainJson.parseJson(content);
				type = (Integer) map.get("type");
				cid = (String) map.get("cid");
				String order_serial = (String) map.get("order_serial");
				no_seria = order_serial;
				if(type==1)
				{
					String message= (String) map.get("data");
					AlipayUtil alipayUtil = new AlipayUtil (mContext);
					alipayUtil.alipayOrder(message);
					
				}else if(type==2)
				{
					paymentSuccess();
				}			
			}
		};
		// pay_money is parsed with default 0, so a missing or non-numeric amount is treated the
		// same as zero and no request is sent.
		if(mOrderData==null){
					Tip.showTipDialog(mContext, "支付金额为0");
		}else
		{
		PaymentBaen.PaymentData	baen = mOrderData.order;
		double money = Convert.strToDouble(baen.pay_money, 0);
		if(money<=0)
		{
			Tip.showTipDialog(mContext, "支付金额为0");
		}else
		{
		String  coupon_id = "";
		String  seller_email = "seller@pay.example";
		String fee_type = String.valueOf(mFeeType);
		// Sent with an empty coupon id and the fee type from the intent.
		HttpClient.alipayRequest1(handler, mOrderId, uid, coupon_id, seller_email, fee_type, "1");
		}
		}
    }
    
 // 微信支付
    private void weixinpay()
    {
    	// 防止支付金额为0。
		if(mOrderData==null){
			Tip.showTipDialog(mContext, "支付金额为0");
		}else{
		PaymentBaen.PaymentData	baen = mOrderData.order;	
		if(baen==null)
		{
			Tip.showTipDialog(mContext, "支付金额为0");
			return;
		}	
		double money = Convert.strToDouble(baen.pay_money, 0);
		
		if(money<=0)
		{
			Tip.showTipDialog(mContext, "支付金额为0");
		}else
		{		
	    // The reply is parsed by Gson into OrderPayWxBaen. Type 1 builds a WeChat PayReq from it;
	    // type 2 needs no SDK step and notifies the server at once.
	    CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {		
				Gson gson = new Gson();
				OrderPayWxBaen	wxBaen = gson.fromJson(content,OrderPayWxBaen.class);
				cid = wxBaen.cid;
				PaymentBaen.PaymentData	baen = mOrderData.order;
				if(wxBaen.type==1)
				{
					PayReq req = new PayReq();
					req.appId =wxBaen.appid;
					req.partnerId = wxBaen.partnerid;
					req.prepayId = wxBaen.prepayid;
					req.nonceStr = wxBaen.noncestr;
					req.timeStamp = wxBaen.timestamp;
					req.packageValue = wxBaen.packages;	
					AppContext ac = AppContext.getInstance();
					// The app id from the reply is also stored in AppContext.WX_APP_ID.
					ac.WX_APP_ID =  wxBaen.appid;
					// genSign joins these pairs in exactly this list order, so adding, removing or
					// moving an entry changes the signature.
					List<NameValuePair> signParams = new LinkedList<NameValuePair>();
					signParams.add(new BasicNameValuePair("appid", req.appId));
					signParams.add(new BasicNameValuePair("appkey", wxBaen.appkey));
					signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
					signParams.add(new BasicNameValuePair("package", req.packageValue));
					signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
					signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
					signParams.add(new BasicNameValuePair("input_charset", "UTF-8"));//增加input_charset字段, 容易被忽略
					signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));		
					req.sign =genSign(signParams);
					IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxBaen.appid);
					api.registerApp(wxBaen.appid);
					// sendReq returning false shows a dialog; when it succeeds the result arrives
					// later through WXPayBroadcastReceiver, which calls wxpayAfter.
					boolean tis = api.sendReq(req);
					Log.i("wxispay", tis+"");
				    if(!tis)
				    {
					    Tip.showLoadDialog(mContext, "微信支付无法支付");
				    }
					
				}else if(wxBaen.type==2)
				{
					wxpayAfter();
				}					
			}
		};
		// Prefers the serial from an earlier Alipay reply and otherwise uses the order's own
		// order_serial.
		String no = "";
		if("".equals(no_seria))
		{
			no = baen.order_serial;
		}else
		{
			no = no_seria;
		}
		HttpClient.alipayWeixinRequest1(handler,baen.order_name, no, "2", "1", uid);
		}
		}
    }
    
    /**
     * Gson fills these public fields from reply keys of the same names, e.g. the key "packages"
     * goes into packages; the type checked in weixinpay comes from BaseBaen.
     */
    public class OrderPayWxBaen extends BaseBaen
    {
    	private static final long serialVersionUID = 1L;
    	public String retcode;
    	public String retmsg;
    	public String noncestr;
    	public String prepayid;
    	public String appid;
    	public String timestamp;
    	public String sign;
    	public String packages;
    	public String partnerid;
    	public String appkey;
    	public String cid;
    }
/**
 * 支付宝支付成功通知
 */
public void paymentSuccess()
{
	// Reports the Alipay payment with the stored serial, current pay_money and cid; only a reply
	// whose type string is "1" shows the success page.
	CustomResponseHandler handler =  new CustomResponseHandler(mContext, true) {
		@Override
		public void onRefreshData(String content) {	
			HashMap<String, Object> map = ExplainJson.parseJson(content);
			String type = (String) map.get("type");
			if(type.equals("1"))
			{
				Tip.showTips(mContext, R.drawable.tips_toast_success, "支付成功");
				showPaySuccess();
			}
		}
	};
	HttpClient.alipayAfter1(handler,no_seria, mOrderData.order.pay_money, cid, "1");
	
}
     
//微信支付成功通知
private void wxpayAfter()
{
	// Called both from a type 2 WeChat reply and from the WeChat result broadcast; it uses
	// no_seria when set and the order's order_serial otherwise.
	CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {	
		@Override
		public void onRefreshData(String content) {	
			HashMap<String, Object> map = ExplainJson.parseJson(content);
			String type = (String) map.get("type");
			if(type.equals("1"))
			{
				Tip.showTips(mContext, R.drawable.tips_toast_success, "支付成功");
				showPaySuccess();
			}
		}
	};
	HttpClient.alipayWeixinAfter1(handler, "".equals(no_seria) ? mOrderData.order.order_serial : no_seria, mOrderData.order.pay_money, cid, "1");
}

//银联支付成功通知
public void alipayUnionpayAfter()
{
	// Unlike the WeChat notify, this one always sends the order's own order_serial and never
	// no_seria.
	CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
		
		@Override
		public void onRefreshData(String content) {
			HashMap<String, Object> map = ExplainJson.parseJson(content);
			String type = (String) map.get("type");
			if(type.equals("1"))
			{
				Tip.showTips(mContext, R.drawable.tips_toast_success, "支付成功");
				showPaySuccess();
			}
		}
	};	
	PaymentBaen.PaymentData	baen = mOrderData.order;
	HttpClient.alipayUnionpayAfter1(handler, baen.pay_money,baen.order_serial,cid, "1");
}

//银联支付
public void loadUPPayPluginExPro() {
	// Type "1" starts the UnionPay plugin with the returned tn, and its result comes back through
	// onActivityResult; type "2" shows a completion dialog whose button notifies the server.
	CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {			
		@Override
		public void onRefreshData(String content) {
			HashMap<String, Object> map = ExplainJson.parseJson(content);
			String type = (String) map.get("type");
			cid = (String) map.get("cid");
			if(type.equals("1"))
			{
				String tn= (String) map.get("tn");
				UPPayAssistEx.startPay(PayMainActivity.this, null, null, tn, "00");
			}else if("2".equals(type)){
				AlertDialog.Builder builder = new AlertDialog.Builder(PayMainActivity.this);  
		        builder.setTitle("支付结果通知");  
		        builder.setMessage("支付完成");  
		        builder.setInverseBackgroundForced(true);  
		        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {  
		            public void onClick(DialogInterface dialog, int which) {  
		                dialog.dismiss();  
		                alipayUnionpayAfter();
		            }  
		        });  
		        builder.create().show(); 
			}
		}
	 };

	// Same guard as the WeChat path: a null order, null order data or an amount parsed as zero or
	// less shows a dialog and sends nothing.
	String	no = "";
	// 防止支付金额为0。
	if(mOrderData==null){
		Tip.showTipDialog(mContext, "支付金额为0");
	}else{
	PaymentBaen.PaymentData	baen = mOrderData.order;
	if(baen==null)
	{
		Tip.showTipDialog(mContext, "支付金额为0");
		return;
	}
	double money = Convert.strToDouble(baen.pay_money,0);
	if(money<=0)
	{
		Tip.showTipDialog(mContext, "支付金额为0");
	}else
	{
		if("".equals(no_seria))
		{
			no = baen.order_serial;
		}else
		{
			no = no_seria;
		}
	HttpClient.alipayUnionpayRequest1(handler, baen.order_name, no, "1", uid);
	}
	}
}

/**
 * Handles the UnionPay plugin result carried in the pay_result extra. A null result with result
 * code 40 is passed back to the caller with should_finish set and this screen closes. "success"
 * sets type to 1; "fail" and "cancel" set it to 0, and only type 1 makes the dialog button call
 * alipayUnionpayAfter.
 */
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	if (data == null) {
		return;
	}
	String msg = "";
	String str = data.getExtras().getString("pay_result");
	if ( (null==str) && (40 == resultCode)) {
		data.putExtra("should_finish", true);
		LogUtil.d("zouxu", "支付界面 onActivityResult finish");
		 setResult(40, data);
		 finish();
		return;
	}
	if (str.equalsIgnoreCase("success")) {
		String result = "";
		if (data.hasExtra("result_data")) {
			result = data.getExtras().getString("result_data");
			Log.i("WXpay", result);
		}
		msg = "支付成功！";	
		// type is a field, not a local, because the dialog listener reads it later when the button
		// is pressed.
		type = 1;
	} else if (str.equalsIgnoreCase("fail")) {
		msg = "支付失败！";
		type = 0;
	} else if (str.equalsIgnoreCase("cancel")) {
		msg = "用户取消了支付";
		type = 0;
	}
	AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	builder.setTitle("支付结果通知");  
	builder.setMessage(msg);  
	builder.setInverseBackgroundForced(true);  
	builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {  
		public void onClick(DialogInterface dialog, int which) {  
			dialog.dismiss();
			if(type==1)
			{
			alipayUnionpayAfter();
			}
		}  
	});  
	builder.create().show(); 
}
  /**
   * Joins the pairs as name=value separated by '&' in list order and returns the SHA-1 hex of that
   * string; e.g. [(a,1),(b,2)] gives sha1("a=1&b=2"). The last pair is appended after the loop
   * without a trailing '&', so the list needs at least one pair; an empty list makes get(0) throw
   * IndexOutOfBoundsException.
   */
  private	String genSign(List<NameValuePair> pramsList) {
	    StringBuilder sb = new StringBuilder();
		int i = 0;
		for (; i < pramsList.size() - 1; i++) {
			sb.append(pramsList.get(i).getName());
			sb.append('=');
			sb.append(pramsList.get(i).getValue());
			sb.append('&');
		}
		sb.append(pramsList.get(i).getName());
		sb.append('=');
		sb.append(pramsList.get(i).getValue());
		String tempSign =sha1(sb.toString()) ;	
		return tempSign;
	}
  /**
   * Written by onActivityResult and read by its dialog listener; 1 marks a successful UnionPay
   * result.
   */
  int type = 0;
 /**
  * Returns null for null or empty input and for any digest exception; otherwise the 20-byte SHA-1
  * of the string's default-charset bytes as 40 lowercase hex characters.
  */
 public  String sha1(String inStr) {
	 if(null == inStr || 0 ==inStr.length() ){return null;}
	 final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8','9', 'a', 'b', 'c', 'd', 'e', 'f' };
	 MessageDigest mdTemp;
		try {
			mdTemp = MessageDigest.getInstance("SHA1");
			mdTemp.update(inStr.getBytes());
			byte[] md = mdTemp.digest();
			int j = md.length;
			char buf[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The shift runs before the mask, so sign-extension bits from a negative byte are
				// dropped; e.g. byte 0xA5 yields 'a' then '5'.
				buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
				buf[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(buf);
		} catch (Exception e) {
			return null;
		}
		
	 }
 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
	 // Back runs goBack and goBackWithData, then the key still goes to the superclass handler.
	 if (keyCode == KeyEvent.KEYCODE_BACK) 
	 {
		 goBack();
		 goBackWithData();
	 }
	return super.onKeyDown(keyCode, event);
 }
 /**
  * Returns result code 70 with the success flag, the order id and ordertype, so the caller can
  * tell a paid order from a cancelled one.
  */
 void goBackWithData(){
	 /** 返回数据*/ 
	 Intent i = new Intent();
	 i.putExtra("isPaySuccess", isPaySuccess);
	 i.putExtra("orderId", mOrderId);
	 i.putExtra("ordertype", ordertype);
	 setResult(70, i);	 
	 
	 finish();         // 结束窗口
 }
 /**
  * Registered in onCreate for the WeChat pay action; it checks the action again and reports the
  * payment through wxpayAfter.
  */
 class WXPayBroadcastReceiver extends BroadcastReceiver{
 	@Override
 	public void onReceive(Context context, Intent intent) {
 		if("com.rentalix.terminal.receiver.BROADCAST_WXPAY".equals(intent.getAction()))
 		{
 			wxpayAfter();
 		}
 	}
 }

/**
 * Reads the last chosen method id from the "pay_mode" preferences file, 0 when none was saved.
 */
private int getPayModeFormSharedPreferences()
{
	int payMode = 0;
	SharedPreferences sharedPreferences = getSharedPreferences("pay_mode", MODE_PRIVATE);
	payMode = sharedPreferences.getInt("pay_mode", 0);
	return payMode;
}
/**
 * commit writes synchronously, so the stored id is in place before this method returns.
 */
private void setPayModeToSharePreferences(int payMode)
{
	SharedPreferences sharedPreferences = getSharedPreferences("pay_mode", MODE_PRIVATE);
	SharedPreferences.Editor editor = sharedPreferences.edit();
	editor.putInt("pay_mode", payMode);
	editor.commit();
}
}
