/*
 * Adapter that draws OrderDate entries as rows showing begin time, end time, the formatted weekday
 * cycle and a checkbox that mirrors is_enable. Rows are recycled through a ViewHolder kept in each
 * view's tag, so the child views are looked up only when a row is first inflated.
 */
package com.rentalix.terminal.ui.user.orderDate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.StringUtils;

/**
 * 接单时间列表
 * 
 */
public class OrderDateListAdapter extends BaseXAdapter<Object> {

	public OrderDateListAdapter(Context context, int type) {
		super(context);
		this.type = type;
	}

	public OrderDateListAdapter(Context context) {
		super(context);
	}

	private int type;

	@Override
	public int getId(int position) {
		// Expects list positions that start at 1 for the first item: position 1 returns the id of
		// mListData's item 0.
		OrderDate info = (OrderDate) mListData.get(position - 1);
		return info.id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView uses position as a direct index, without the one-step offset that getId applies.
		OrderDate info = (OrderDate) mListData.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// attachToRoot is false, so the row keeps the parent's layout params but is not added
			// to the parent here; the list adds it.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_date_item, parent, false);
			holder.order_date_begin = (TextView) convertView
					.findViewById(R.id.order_date_begin);
			holder.order_date_end = (TextView) convertView
					.findViewById(R.id.order_date_end);
			holder.order_date_all_data = (TextView) convertView
					.findViewById(R.id.order_date_all_data);
			holder.order_date_radio = (CheckBox) convertView
					.findViewById(R.id.order_date_radio);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.order_date_begin.setText(info.begin_time);
		holder.order_date_end.setText(info.end_time);
		// cycle_time holds comma-separated day ids, as UpdateOrderDateActivity splits it, and is
		// turned into display text here.
		holder.order_date_all_data.setText(StringUtils.formapOrderDateForDay(info.cycle_time));
		// Both branches set the checkbox, so a recycled row never keeps the previous item's state;
		// it is checked only when is_enable is 1.
		if (info.is_enable == 1) {
			holder.order_date_radio.setChecked(true);
		} else {
			holder.order_date_radio.setChecked(false);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView order_date_begin;
		private TextView order_date_end;
		private TextView order_date_all_data;
		private CheckBox order_date_radio;
	}

}
