/*
 * Lays out a list of payment records: the view inflates its own layout, and setData adds, per
 * record, a one-pixel grey divider followed by a PayItemDetailView filled from that record.
 */
package com.rentalix.terminal.ui.pay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalix.terminal.R;

import java.util.ArrayList;

public class PayDetailView extends LinearLayout {

	private Context mContext;
	private ArrayList<PaymentBaen.Payrecord> mDataList;
	private LinearLayout pay_detail_head_linlayout, pay_detail_contet_linlayout;

	public PayDetailView(Context context) {
		super(context);
		mContext = context;
		initialize();
	}

	public PayDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize();
	}

	private void initialize() {
		LayoutInflater.from(mContext).inflate(R.layout.pay_detail_view, this,
				true);
		pay_detail_head_linlayout = (LinearLayout) findViewById(R.id.pay_detail_head_linlayout);
		pay_detail_contet_linlayout = (LinearLayout) findViewById(R.id.pay_detail_contet_linlayout);
	}

	/**
	 * Rows are appended to whatever the content container already holds, so calling this twice
	 * shows both lists one after the other. The list must not be null.
	 */
	public void setData(ArrayList<PaymentBaen.Payrecord> mDataList) {
		this.mDataList = mDataList;
		addView();
	}

	private void addView(){
		for(int i=0; i<mDataList.size(); i++){
			View v =new View(mContext);
			// A height of 1 with full width makes a thin separator; three records give six
			// children: divider, row, divider, row, divider, row.
			v.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
			v.setBackgroundColor(Color.parseColor("#c9c9c9"));
			pay_detail_contet_linlayout.addView(v);
			PayItemDetailView view = new PayItemDetailView(mContext);
			view.setData(mDataList.get(i));
			pay_detail_contet_linlayout.addView(view);
		}
	}
}
