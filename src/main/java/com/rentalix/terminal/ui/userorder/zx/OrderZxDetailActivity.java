/*
 * Shows one consultation order and lets the user confirm it or call the contact number. onIninData
 * sends the "orderId" extra to appConsultationDetail. When the reply parses into an
 * OrderElectricDetailBean with a consultation, updateUI fills the text views and shows or hides
 * the two action buttons by order status. The confirm button sends the same id to
 * appConsultationConfirm and finishes through AppManager when the reply type is 1. The other
 * button opens the consultation screen through UIHelper, and tapping bh offers to dial the number
 * shown in dh.
 */
package com.rentalix.terminal.ui.userorder.zx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.utils.AppManager;
import com.cysario.utils.Convert;
import com.cysario.utils.LogUtil;
import com.cysario.utils.StringUtils;

public class OrderZxDetailActivity extends BaseActivity {

	private TextView	order_num;
	private TextView	order_ddzt;
	private TextView	order_yjsm;
	private TextView	order_jnr;
	private TextView	order_lxfs;
	private TextView	dh;
	private TextView	bh;
	private TextView	jy;
	private Button		order_btn_qx;

	private Button		order_btn_xgbj;
	private String		orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAcitonBavVar = new AcitonBavVar();
		mAcitonBavVar.titlename = "咨询";
		mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
		mAcitonBavVar.rightBtnVisibility = View.GONE;
		baseSetContentView(R.layout.order_zx_detail);
	}

	@Override
	protected void onFindViews() {
		order_num = (TextView) findViewById(R.id.order_num);
		order_ddzt = (TextView) findViewById(R.id.order_ddzt);
		order_yjsm = (TextView) findViewById(R.id.order_yjsm);
		order_jnr = (TextView) findViewById(R.id.order_jnr);
		order_lxfs = (TextView) findViewById(R.id.order_lxfs);
		dh = (TextView) findViewById(R.id.dh);
		bh = (TextView) findViewById(R.id.bh);
		jy = (TextView) findViewById(R.id.jy);

		order_btn_xgbj = (Button) findViewById(R.id.order_btn_xgbj);
		order_btn_qx = (Button) findViewById(R.id.order_btn_qx);
	}

	@Override
	protected void onSetListener() {
		order_btn_xgbj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showZxMainAc(mContext);
			}
		});
		order_btn_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reply's message is always shown as a toast; only a type of 1 also calls
				// AppManager.finishActivity().
				CustomResponseHandler mResponseHandler = new CustomResponseHandler(mContext, false) {

					@Override
					public void onRefreshData(String response) {
						OrderElectricDetailBean mData = new OrderElectricDetailBean();
						mData.explainJson(response, mContext);
						Toast.makeText(mContext, mData.msg, Toast.LENGTH_LONG).show();
						if (mData.type ==1 ) {
							AppManager.getAppManager().finishActivity();
						}
					}

				};
				// The id is re-read from the intent on every tap and becomes -1 when it cannot be
				// parsed, matching the id that onIninData sends.
				orderId = getIntent().getExtras().getString("orderId");
				int id = Convert.strToInt(orderId, -1);
				HttpClient.appConsultationConfirm(mResponseHandler, id);
			}
		});
		bh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is whatever dh currently shows, so before updateUI runs it is the
				// layout's own text; the dialog passes that exact trimmed text to
				// UIHelper.callTel.
				final String tel = dh.getText().toString().trim();
				new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否拨打" + tel).setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						UIHelper.callTel(mContext, tel);
					}
				}).setNegativeButton("否", null).show();
			}
		});
	}

	@Override
	protected void onIninData() {
		CustomResponseHandler mResponseHandler = new CustomResponseHandler(mContext, true) {

			@Override
			public void onRefreshData(String response) {
				OrderElectricDetailBean mData = new OrderElectricDetailBean();
				mData.explainJson(response, mContext);
				// Type 2 or a missing consultation counts as a failure; anything else goes on to updateUI.
				if (mData.type == 2 || mData.consultation == null) {
					Toast.makeText(mContext, mData.msg, Toast.LENGTH_LONG).show();
				} else {
					updateUI(mData);
				}
			}

		};
		orderId = getIntent().getExtras().getString("orderId");
		int id = Convert.strToInt(orderId, -1);
		HttpClient.appConsultationDetail(mResponseHandler, id);
	}

	/**
	 * Reads data.consultation without a check; onIninData only calls this after confirming that
	 * consultation is non-null.
	 */
	public void updateUI(OrderElectricDetailBean data) {
		order_num.setText(data.consultation.order_no);
		order_ddzt.setText(data.consultation.order_status);
		order_yjsm.setText(data.consultation.consultation_type);
		order_jnr.setText(data.consultation.placeorder_time);
		order_lxfs.setText(data.consultation.content);
		dh.setText(data.contact);
		// Blank advice clears the field; otherwise the advice is rendered through Html.fromHtml,
		// so tags in it become formatting rather than literal text.
		if (StringUtils.isBlank(data.consultation.consultation_advise)) {
			jy.setText("");
		} else {
			jy.setText(Html.fromHtml(data.consultation.consultation_advise));
		}

		// Only a status text equal to "完成" hides both buttons; any other status shows them.
		if (data.consultation.order_status.equals("完成")) {
			order_btn_xgbj.setVisibility(View.GONE);
			order_btn_qx.setVisibility(View.GONE);
		} else {
			order_btn_xgbj.setVisibility(View.VISIBLE);
			order_btn_qx.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Reply model shared by the detail and confirm requests; explainJson copies type, msg,
	 * consultation and contact from a Gson-parsed temporary instance onto this one.
	 */
	public class OrderElectricDetailBean extends BaseBaen {
		private static final long	serialVersionUID	= 1L;

		// 基础信息
		public Basic				consultation;

		// 联系方式
		public String				contact;

		public class Basic {
			public String	order_no;
			public String	content;
			public String	consultation_type;
			public String	consultation_advise;
			public String	placeorder_time;
			public String	order_status;
			public String	order_statusid;
		}

		/**
		 * On any parse or copy exception, the error is logged and shown as a toast, and this bean
		 * keeps its previous values. For a freshly built bean, consultation therefore stays null,
		 * and onIninData takes its toast branch.
		 */
		public void explainJson(String json, Context mContext) {
			Gson mGson = new Gson();
			OrderElectricDetailBean mData;
			try {
				mData = mGson.fromJson(json, OrderElectricDetailBean.class);
				type = mData.type;
				msg = mData.msg;
				consultation = mData.consultation;
				contact = mData.contact;
			} catch (Exception e) {
				LogUtil.d("HelpDetailsBaen", e.toString());
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	public class DropDown {
		public String	id;
		public String	name;
	}
}
