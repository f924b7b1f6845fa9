/*
 * Shows a consultation order's detail by combining the OrderInfo passed in the "orderInfo" extra
 * with a detail request for its id. Status, number and time come from that OrderInfo, while
 * content, type, advice and contact come from the reply, which ExplainJson.parseJson turns into
 * nested maps. The consultation button opens the consultation screen through UIHelper.
 */
package com.rentalix.terminal.ui.userorder.zx;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.userorder.OrderInfo;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.LogUtil;

import java.util.HashMap;

public class ZxDetailsActivity extends BaseActivity {
	private OrderInfo	mOrderInfo;
	private Button		order_zx_details_zx_btn;
	private Button		order_zx_details_pj_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAcitonBavVar = new AcitonBavVar();
		mAcitonBavVar.titlename = "咨询详情";
		// mOrderInfo must be set before onIninData, which uses its id for the request and its
		// fields for the display.
		mOrderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
		baseSetContentView(R.layout.order_userzx_detail);

	}

	@Override
	protected void onFindViews() {
		order_zx_details_zx_btn = (Button) findViewById(R.id.order_zx_details_zx_btn);
		order_zx_details_pj_btn = (Button) findViewById(R.id.order_zx_details_pj_btn);
	}

	@Override
	protected void onSetListener() {
		order_zx_details_pj_btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		order_zx_details_zx_btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showZxMainAc(mContext);
			}
		});
	}

	@Override
	protected void onIninData() {
		CustomResponseHandler mResponseHandler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String response) {
				// The reply is read as untyped maps. "type" must be the string "1" for anything to
				// be shown, and "consultation" is itself a map holding the order's text fields.
				HashMap<String, Object> m = ExplainJson.parseJson(response);
				if (((String) m.get("type")).equals("1")) {
					// The views are looked up on each successful reply rather than bound in
					// onFindViews.
					TextView order_status_tv = (TextView) findViewById(R.id.order_status_tv);
					TextView order_no_tv = (TextView) findViewById(R.id.order_no_tv);
					TextView order_type_tv = (TextView) findViewById(R.id.order_type_tv);
					TextView order_time_tv = (TextView) findViewById(R.id.order_time_tv);
					TextView order_content_tv = (TextView) findViewById(R.id.order_content_tv);
					TextView order_tel_tv = (TextView) findViewById(R.id.order_tel_tv);
					TextView order_jy_tv = (TextView) findViewById(R.id.order_jy_tv);

					HashMap<String, Object> consultation = (HashMap<String, Object>) m.get("consultation");
					order_status_tv.setText(mOrderInfo.order_status);
					order_no_tv.setText(mOrderInfo.order_no);
					order_time_tv.setText(mOrderInfo.placeorder_time);
					// toString is called on each value, so every key read here must be present in
					// the reply.
					order_content_tv.setText(consultation.get("content").toString());
					order_tel_tv.setText(m.get("contact").toString());
					LogUtil.d("ddd", m.get("contact").toString());
					order_type_tv.setText(consultation.get("consultation_type").toString());
					order_jy_tv.setText(consultation.get("consultation_advise").toString());
				}
			}
		};
		HttpClient.appConsultationDetail(mResponseHandler, mOrderInfo.id);

	}

}
