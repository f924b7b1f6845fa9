/*
 * Lets the user pick an expected visit time for one order and send it to the server. onCreate
 * reads orderId and isFx from the launching intent. Tapping the time field opens a time dialog,
 * and tapping confirm runs submitData, which sends the field's text to one of two endpoints
 * depending on isFx. On a type 1 reply the activity returns result code 20 with extra flag=1 and
 * closes; any other reply shows the server message and stays open.
 */
package com.rentalix.terminal.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.utils.AppManager;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

import org.json.JSONException;

/**
 * 修改预计上门时间
 */
public class OrderExpectedDoorActivity extends BaseActivity {

	// 预计上门时间
	private TextView time_picker_tv;
	// 确定按钮
	private Button comfrim_btn;
	
	//当前订单id
	private String orderId;
	private int isFx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.order_rental_updata_quote);
	
		// The launching intent must carry extras, because getExtras() is null without them and
		// this line would throw.
		orderId = getIntent().getExtras().getString("orderId");
		try{
			// getInt with a default gives -1 when the key is absent, and -1 later routes
			// submitData to appEquipmentRentalUserExpectTime instead of
			// appOrderElectricModifyPrice.
			isFx = getIntent().getExtras().getInt("isFx", -1);
		}catch(Exception e){
			isFx = -1;
		}
		
	}

	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("预计上门");
	}
	
	
	@Override
	protected void onFindViews() {
		comfrim_btn = (Button) findViewById(R.id.comfrim);
		time_picker_tv = (TextView) findViewById(R.id.time_picker);
	}

	@Override
	protected void onSetListener() {
		time_picker_tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The field itself is handed to the dialog, and its text is exactly what
						// submitData reads and sends.
						UIHelper.showTimeSelectionDialog(
								OrderExpectedDoorActivity.this, time_picker_tv,
								true);
					}
				});

		comfrim_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							// submitData declares JSONException, but it is only logged here, so a
							// failing tap gives the user no feedback.
							submitData();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void submitData() throws JSONException {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {
			@Override
			public void onRefreshData(String json) {
				Gson gson = new Gson();
				BaseBaen bean = gson.fromJson(json, BaseBaen.class);
				// Only type 1 counts as success; any other value keeps the screen open so the user
				// can pick again.
				if (bean.type == 1) {
					Tip.showTips(mContext, R.drawable.tips_toast_success,
							bean.msg);

					Intent intent = new Intent();
					intent.putExtra("flag", 1);
					// The result has to be set before the activity finishes for the caller to
					// receive code 20 and flag 1.
					setResult(20, intent);

					AppManager.getAppManager().finishActivity();
				} else {
					Tip.showTips(mContext, R.drawable.tips_toast_error,
							bean.msg);
				}
			}
		};

		String quote = time_picker_tv.getText().toString();

		// An empty field stops here with a tip and no request, so the handler built above goes
		// unused.
		if (StringUtils.isEmpty(quote)) {
			Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择预计上门时间");
		} else {
			int uid = AppContext.getInstance().user.id;
			// If orderId does not parse, this becomes -1. The first endpoint takes this int, while
			// the second receives the raw orderId string.
			int tid = Convert.strToInt(orderId, -1);
			// isFx -1 means the extra was missing or unreadable. Any other value uses the
			// modify-price call, passing null in the argument before the time.
			if(isFx==-1){
				HttpClient.appEquipmentRentalUserExpectTime(handler, tid, quote, uid);
			}else{
				HttpClient.appOrderElectricModifyPrice(handler, orderId, null, quote, uid);
			}
		}
	}
}
