/*
 * Adapts OrderDate items for the time-slot list, reusing each row view through a holder and
 * passing the item to OrderDateIUpdateItemView to draw. getId reads position - 1, matching the
 * one-place shift the list activity applies to taps, while getView reads position directly.
 */
package com.rentalix.terminal.ui.user.orderDate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalix.terminal.R;
import com.rentalix.terminal.wight.OrderDateIUpdateItemView;
import com.cysario.base.BaseXAdapter;

public class OrderDateInfoListAdapter extends BaseXAdapter<Object> {

	public OrderDateInfoListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getId(int position) {
		return ((OrderDate) mListData.get(position - 1)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		OrderDate item = (OrderDate) mListData.get(position);
		// Inflates a row only when there is none to recycle. On reuse, the holder stored in the
		// tag avoids another findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_date_update_init_item_dd, parent, false);
			holder.view = (OrderDateIUpdateItemView) convertView.findViewById(R.id.order_update_info_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.view.updateUI(item);
		return convertView;
	}

	private class ViewHolder {
		private OrderDateIUpdateItemView view;
	}

}
