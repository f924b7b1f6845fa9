/*
 * Feeds the consultation order list with one OrderZxItemView per row. A row the list hands back is
 * reused, otherwise a new one is built, and the OrderListActivity.OrderZxBaen.OrderZx at that
 * position is bound to it.
 */
package com.rentalix.terminal.ui.userorder.zx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;
import com.rentalix.terminal.ui.userorder.OrderListActivity;

/**
 * 我的咨询订单列表：每行一个 OrderZxItemView
 */
public class OrderZxAdapter extends BaseXAdapter<Object> {

	public OrderZxAdapter(Context context) {
		super(context);
	}

	@Override
	public int getId(int position) {
		// The row id comes from order_id, not from an id field, parsed as an int and falling back
		// to -1 when it is not a number.
		return Convert.strToInt(((OrderListActivity.OrderZxBaen.OrderZx) mListData.get(position)).order_id, -1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderZxItemView itemView = convertView instanceof OrderZxItemView ? (OrderZxItemView) convertView : new OrderZxItemView(mContext);
		itemView.setData((OrderListActivity.OrderZxBaen.OrderZx) mListData.get(position));
		return itemView;
	}
}
