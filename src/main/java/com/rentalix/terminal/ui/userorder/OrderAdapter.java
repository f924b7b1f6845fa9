/*
 * Feeds the order list with one OrderItemView per row. A row the list hands back is reused, or
 * else a new one is built. Each row is then given the uid, module type and callback that were
 * passed to the constructor before the OrderObj at that position is bound. These three settings
 * never change after construction, so every row shares them.
 */
package com.rentalix.terminal.ui.userorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;

/**
 * 我的订单列表：每行一个 OrderItemView
 */
public class OrderAdapter extends BaseXAdapter<Object> {
	private int mUid;
	private int mModuleType;
	private OrderItemView.OrderEquipmentSignItemViewCoallBack mCoallBack;

	public OrderAdapter(Context context, int uid, int moduleType, OrderItemView.OrderEquipmentSignItemViewCoallBack coallBack) {
		super(context);
		mUid = uid;
		mModuleType = moduleType;
		mCoallBack = coallBack;
	}

	@Override
	public int getId(int position) {
		// The row id is the order's id string parsed as an int, falling back to -1 when it is null
		// or not a number.
		return Convert.strToInt(((OrderObj) mListData.get(position)).id, -1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still gets every setter again, so nothing from the order it showed before
		// carries over unless setData leaves it in place.
		OrderItemView itemView = convertView instanceof OrderItemView ? (OrderItemView) convertView : new OrderItemView(mContext);
		itemView.setUid(mUid);
		itemView.setModuleType(mModuleType);
		itemView.setOrderEquipmentSignItemViewCoallBack(mCoallBack);
		itemView.setData((OrderObj) mListData.get(position));
		return itemView;
	}
}
