/*
 * Shows one payment record as a row: each constructor inflates pay_item_detail_view into this
 * layout and looks up the text views, and setData then copies the record's fields into them.
 */
package com.rentalix.terminal.ui.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalix.terminal.R;

public class PayItemDetailView extends LinearLayout {
	private Context mContext;
	private TextView pay_item_detail_zfzt_tv, pay_item_detail_zc_tv,
			pay_item_detail_je_tv, pay_item_detail_sj_tv,
			pay_item_detail_orderno_tv, pay_item_detail_bz_tv;

	public PayItemDetailView(Context context) {
		super(context);
		mContext = context;
		initialize();
	}

	public PayItemDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize();
	}

	private void initialize() {
		LayoutInflater.from(mContext).inflate(R.layout.pay_item_detail_view,
				this, true);
		pay_item_detail_zc_tv = (TextView) findViewById(R.id.pay_item_detail_zc_tv);
		pay_item_detail_je_tv = (TextView) findViewById(R.id.pay_item_detail_je_tv);
		pay_item_detail_sj_tv = (TextView) findViewById(R.id.pay_item_detail_sj_tv);
		pay_item_detail_zfzt_tv = (TextView) findViewById(R.id.pay_item_detail_zfzt_tv);
		pay_item_detail_bz_tv = (TextView) findViewById(R.id.pay_item_detail_bz_tv);
	}
	
	/**
	 * Must run after initialize, which each constructor calls. The int cycle is turned into text
	 * by concatenating an empty string, so a cycle of 3 shows "3".
	 */
	public void setData(PaymentBaen.Payrecord data) {
		pay_item_detail_zc_tv.setText(data.cycle+"");
		pay_item_detail_je_tv.setText(data.pay_money);
		pay_item_detail_sj_tv.setText(data.pay_time);
		// Only a paystate of 1 selects the first label; 0, 2 or any other value shows the second.
		pay_item_detail_zfzt_tv.setText(data.paystate == 1 ? "已支付": "未支付");
		pay_item_detail_bz_tv.setText(data.pay_remark);
	}
}
