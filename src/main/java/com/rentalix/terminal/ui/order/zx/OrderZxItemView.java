/*
 * A list row for one consultation order that inflates order_electric_item_2 into itself and is
 * filled through updateUI. updateUI writes the order's texts and hides both buttons for the status
 * "完成". It also makes the buttons ignore taps when the row's stamped userid names someone other
 * than the logged-in user.
 */
package com.rentalix.terminal.ui.order.zx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.cysario.utils.Convert;

/***
 * 咨询列表Item
 */
public class OrderZxItemView extends LinearLayout {
	private Context mContext;

	public OrderZxItemView(Context context) {
		super(context);
		mContext = context;
		// Inflated with this view as the attached root, so findView can look the children up on
		// this view right after.
		LayoutInflater.from(context).inflate(R.layout.order_electric_item_2, this, true);
		findView();
	}

	public OrderZxItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_electric_item_2, this, true);
		findView();
	}

	private TextView order_num, order_status, order_xdsj, order_smsj, nr;
	private Button order_btn_xgbj, order_btn_zxzf;

	private void findView() {
		order_num = (TextView) findViewById(R.id.order_num);
		nr = (TextView) findViewById(R.id.nr);
		order_status = (TextView) findViewById(R.id.order_status);
		order_xdsj = (TextView) findViewById(R.id.order_xdsj);
		order_smsj = (TextView) findViewById(R.id.order_smsj);
		order_btn_xgbj = (Button) findViewById(R.id.order_btn_xgbj);
		order_btn_zxzf = (Button) findViewById(R.id.order_btn_zxzf);
	}

	/** 更新显示 */
	public void updateUI(final OrderZxActivity.OrderElectricBaen.OrderElectric data) {
		// For a null row a toast is shown and the views keep whatever text they had.
		if (data == null) {
			Toast.makeText(mContext, "没有数据", Toast.LENGTH_LONG).show();
		} else {
			order_num.setText(data.order_no);
			order_status.setText(data.order_status);
			nr.setText(data.content);
			order_xdsj.setText(data.placeorder_time);
			order_smsj.setText(data.consultation_type);
			// Setting the listeners also makes both buttons clickable again, so a recycled row
			// that was disabled for another user is clickable before the owner check below.
			order_btn_xgbj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
			order_btn_zxzf.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
			// 完成 则显示为 无按钮 其他的 显示所有
			if (data.order_status.equals("完成")) {
				order_btn_xgbj.setVisibility(View.GONE);
				order_btn_zxzf.setVisibility(View.GONE);
			} else {
				order_btn_xgbj.setVisibility(View.VISIBLE);
				order_btn_zxzf.setVisibility(View.VISIBLE);
			}
			// This is the text stamped by OrderElectricBaen.explainJson; if it is "-1" or not a
			// number, strToInt gives -1 and the buttons stay clickable.
			int userid = Convert.strToInt(data.userid, -1);
			int uid = AppContext.getInstance().user.id;
			if (userid != -1) {
				if (userid != uid) {
					order_btn_xgbj.setClickable(false);
					order_btn_zxzf.setClickable(false);
				}
			}
		}
	}

}
