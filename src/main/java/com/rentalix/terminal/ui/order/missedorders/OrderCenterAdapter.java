/*
 * Binds each order in the list data to a row inflated from order_center_item_dd. The row's
 * OrderCenterItemView is cached in a ViewHolder stored as the view's tag, so a recycled row skips
 * findViewById. Filling the fields, wiring the buttons and showing or hiding them are all left to
 * that view's updateUI.
 */
package com.rentalix.terminal.ui.order.missedorders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalix.terminal.R;
import com.rentalix.terminal.constants.Order;
import com.cysario.base.BaseXAdapter;
import com.cysario.ui.knowledge.Article;

public class OrderCenterAdapter extends BaseXAdapter<Object> {

	public OrderCenterAdapter(Context context) {
		super(context);
	}

	@Override
	public int getId(int position) {
		Article info = (Article) mListData.get(position - 1);
		return info.id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Every list item must be an Order, because any other type fails this cast.
		Order data = (Order)mListData.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_center_item_dd, parent, false);
			holder.orderCenterItemView = (OrderCenterItemView) convertView
					.findViewById(R.id.orderCenterItemView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.orderCenterItemView.updateUI(data);

		return convertView;
	}

	private class ViewHolder {
		private OrderCenterItemView orderCenterItemView;
		
	}
	
}
