/*
 * A list row that shows one consultation order and offers to confirm it or to open the
 * consultation screen. Both constructors inflate order_zx_item_view into this layout and bind the
 * views, and binding also attaches the button listeners. setData stores the order and redraws the
 * row. After a successful confirm, the row writes "完成" into that same order object and redraws,
 * which hides the action area.
 */
package com.rentalix.terminal.ui.userorder.zx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.userorder.OrderListActivity;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;

public class OrderZxItemView extends LinearLayout {

	private Context					mContext;

	/**
	 * Set by setData. It must be set before refreshItemVeiw runs or either button is tapped, since
	 * both read it.
	 */
	private OrderListActivity.OrderZxBaen.OrderZx	mData;

	private TextView				order_num;

	private TextView				nr;

	private TextView				order_status;
	private TextView				order_xdsj;
	private TextView				order_smsj;

	// 修改报价
	private Button					order_btn_xgbj_btn;
	// 咨询支付
	private Button					order_btn_zxzf_btn;

	public OrderZxItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// 工厂方法将布局文件转换为View树，并将此树添加为此ViewGroup的子级。
		LayoutInflater.from(context).inflate(R.layout.order_zx_item_view, this, true);
		findView();
	}

	public OrderZxItemView(Context context) {
		super(context);
		mContext = context;
		// 工厂方法将布局文件转换为View树，并将此树添加为此ViewGroup的子级。
		LayoutInflater.from(context).inflate(R.layout.order_zx_item_view, this, true);
		findView();
	}

	private void findView() {
		// 订单编号
		order_num = (TextView) findViewById(R.id.order_num);
		
		nr=(TextView) findViewById(R.id.nr);

		// 定单状态
		order_status = (TextView) findViewById(R.id.order_status);

		// 下单时间，咨询类型
		order_xdsj = (TextView) findViewById(R.id.order_xdsj);
		order_smsj = (TextView) findViewById(R.id.order_smsj);

		// 修改报价
		order_btn_xgbj_btn = (Button) findViewById(R.id.order_btn_xgbj_btn);
		// 在线支付
		order_btn_zxzf_btn = (Button) findViewById(R.id.order_btn_zxzf_btn);
		setListener();
	}

	private void setListener() {
		order_btn_xgbj_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomResponseHandler mResponseHandler = new CustomResponseHandler(mContext, false) {
					@Override
					public void onRefreshData(String response) {
						// Only a reply type of 1 changes anything. The status is written onto the
						// order object that was passed to setData, so every holder of that object
						// sees "完成" without another request.
						int type = ExplainJson.jsonToHashMap(response).getIntVar("type");
						if (type == 1) {
							Toast.makeText(mContext, "完成", Toast.LENGTH_LONG).show();
							mData.order_status = "完成";
							refreshItemVeiw();
						}

					}
				};
				// order_id becomes -1 when it cannot be parsed.
				int id = Convert.strToInt(mData.order_id, -1);
				HttpClient.appConsultationConfirm(mResponseHandler, id);
			}
		});

		order_btn_zxzf_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showZxMainAc(mContext);
			}
		});
	}

	public void setData(OrderListActivity.OrderZxBaen.OrderZx data) {

		this.mData = data;

		refreshItemVeiw();

	}

	public void refreshItemVeiw() {

		order_num.setText(mData.order_no);
		order_status.setText(mData.order_status);
		nr.setText(mData.content);
		// 下单时间
		order_xdsj.setText(mData.placeorder_time);
		// 咨询类型
		order_smsj.setText(mData.consultation_type);

		// Status "完成" hides the whole order_cz_linearlt action area. The other branch shows it
		// again, so a later setData with an open order restores the buttons.
		if (mData.order_status.equals("完成")) {
			findViewById(R.id.order_cz_linearlt).setVisibility(View.GONE);
			
		} else {
			findViewById(R.id.order_cz_linearlt).setVisibility(View.VISIBLE);
		}
	}
}
