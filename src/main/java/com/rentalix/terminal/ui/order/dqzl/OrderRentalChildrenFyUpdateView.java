/*
 * A view that collects fee entries and shows one inflated row for each entry in list_layout.
 * updateUI ignores null input and entries whose pay_money and pay_time both match an existing
 * entry; otherwise it adds the entry and its row and renumbers all rows. Each row's delete action
 * removes the row and its entry together, then renumbers the rows. The confirm button returns the
 * list to the host activity with result code 21 and finishes it, or asks for a fee when the list
 * is empty.
 */
package com.rentalix.terminal.ui.order.dqzl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.R;
import com.rentalix.terminal.utils.Util;
import com.cysario.utils.AppManager;

import java.util.ArrayList;

public class OrderRentalChildrenFyUpdateView extends LinearLayout {

	/**
	 * This must be an Activity, because the confirm handler casts it to call setResult.
	 */
	private Context mContext;
	/**
	 * The list is created on the first add; its entries and list_layout's rows are kept in the
	 * same order, one row per entry.
	 */
	private ArrayList<RentalChildrenFyBean> list;
	
	private LinearLayout list_layout;
	private Button queding;
	
	public OrderRentalChildrenFyUpdateView(Context context) {
		super(context);
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_rental_children_fy_update, this, true);
		findView();
	}

	public OrderRentalChildrenFyUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_rental_children_fy_update, this, true);
		findView();
	}

	private void findView() {
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		
		queding = (Button) findViewById(R.id.queding);
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// list stays null until the first entry is added, so both checks are needed.
				if (list != null && list.size() != 0) {
					Intent intent = new Intent();
					// The ArrayList goes in as a Serializable extra, so every RentalChildrenFyBean
					// in it must be serializable too.
					intent.putExtra("data", list);
					((Activity)mContext).setResult(21,intent);
					// setResult runs before finishing, so the caller receives code 21 along with
					// the data.
					AppManager.getAppManager().finishActivity();
				}else{
					Toast.makeText(mContext, "请添加费用！", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	public void updateUI(final RentalChildrenFyBean data) {
		if (data == null) {
			Toast.makeText(mContext, "没有数据", Toast.LENGTH_LONG).show();
			return ;
		}
		
		if (list == null) {
			list = new ArrayList<RentalChildrenFyBean>();
		}
		
		// 金额和时间都相同的费用不重复添加
		if (list.size() > 0 ) {
			for(RentalChildrenFyBean item : list) {
				// pay_money and pay_time must be non-null on existing entries. For example, two
				// entries of 100 with the same time keep only the first, while 100 at a different
				// time is added.
				if (item.pay_money.equals(data.pay_money) 
						&& item.pay_time.equals(data.pay_time)) {
					return ;
				}
			}
		}
		
		list.add(data);
		final View view = LinearLayout.inflate(mContext, R.layout.order_rental_children_fy_update_item, null);
		
		TextView je = (TextView) view.findViewById(R.id.je);
		TextView sj = (TextView) view.findViewById(R.id.sj);
		TextView bz = (TextView) view.findViewById(R.id.bz);
		
		je.setText(Util.moneyStr(data.pay_money));
		sj.setText(data.pay_time);
		bz.setText(data.pay_remark);
		
		TextView del = (TextView) view.findViewById(R.id.del);
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row and its entry are removed together, so the list and the rows stay
				// aligned.
				list_layout.removeView(view);
				list.remove(data);
				// Rows are renumbered 1..n in their zq field; deleting the second of three rows
				// changes the third row's number to 2.
				for(int i = 0; i < list_layout.getChildCount(); i ++) {
					TextView zq = (TextView) list_layout.getChildAt(i).findViewById(R.id.zq);
					zq.setText((i + 1) + "");
				}
			}
		});
		
		list_layout.addView(view);
		
		// All rows are renumbered after the add, so the new row shows the count n.
		for(int i = 0; i < list_layout.getChildCount(); i ++) {
			TextView zq = (TextView) list_layout.getChildAt(i).findViewById(R.id.zq);
			zq.setText((i + 1) + "");
		}
	}
	
}
