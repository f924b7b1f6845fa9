/*
 * A list row that shows one order-taking date range: begin time, end time and the weekday cycle
 * formatted by StringUtils. updateUI binds an OrderDate and sets up the delete icon. Tapping the
 * icon sends appUserAcceptOrderDelete with the bound id. When the response arrives, the row shows
 * the server's message and removes all its child views. updateUI must run before a delete tap,
 * because del reads orderDate.
 */
package com.rentalix.terminal.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.R;
import com.rentalix.terminal.ui.user.orderDate.OrderDate;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改接单日期
 */
public class OrderDateIUpdateItemView extends LinearLayout {

	private OrderDate orderDate;
	private TextView order_date_begin; // 起始时间
	private TextView order_date_end; // 结束时间
	private TextView order_date_day; // 包含星期
	private ImageView order_date_update_init_del; // 删除
	private Context mContext;

	public OrderDateIUpdateItemView(Context context) {
		super(context);
		mContext = context;
		// The layout is attached to this LinearLayout, so findView can look up its ids directly.
		LayoutInflater.from(context).inflate(R.layout.order_date_update_init_item, this, true); 
		findView();
	}

	public OrderDateIUpdateItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_date_update_init_item, this, true); 
		findView();
	}

	
	private void findView() {
		order_date_begin = (TextView) this.findViewById(R.id.order_date_begin);
		order_date_end = (TextView) this.findViewById(R.id.order_date_end);
		order_date_day = (TextView) this.findViewById(R.id.order_date_day);
		
		order_date_update_init_del = (ImageView)this.findViewById(R.id.order_date_update_init_del);
	}
	
	/**
	 * 根据数据，更新UI
	 * @param data
	 */
	public void updateUI(OrderDate data) {
		this.orderDate = data; 
		
		order_date_begin.setText(orderDate.begin_time);
		order_date_end.setText(orderDate.end_time);
		order_date_day.setText(StringUtils.formapOrderDateForDay(orderDate.cycle_time));
		
		// The listener is set here so that del acts on the OrderDate bound last.
		order_date_update_init_del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				del();
			}
		});
	}
	
	/**
	 * 删除
	 */
	private void del(){ 
		
		CustomResponseHandler mHandler = new CustomResponseHandler(mContext, true) {

			@Override
			public void onRefreshData(String content) {
				
				try {
					JSONObject obj = new JSONObject(content); 
					// The message is shown for any reply. If "msg" is missing, the JSONException
					// skips the removal.
					Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_LONG).show(); 
					// This only empties the row; the view itself stays in its parent.
					OrderDateIUpdateItemView.this.removeAllViews(); 
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}

		};
		
		HttpClient.appUserAcceptOrderDelete(mHandler, orderDate.id);
	}

}
