/*
 * Binds the order items held by the base adapter to OrderZxItemView rows. Each item must be an
 * OrderElectric for the casts below to succeed.
 */
package com.rentalix.terminal.ui.order.zx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;

/**
 * 技能人的咨询订单列表：每行一个 OrderZxItemView
 */
public class OrderZxAdapter extends BaseXAdapter<Object> {

	public OrderZxAdapter(Context context) {
		super(context);
	}

	@Override
	public int getId(int position) {
		// -1 is the fallback passed to Convert.strToInt with the item's string id.
		return Convert.strToInt(((OrderZxActivity.OrderElectricBaen.OrderElectric) mListData.get(position)).id, -1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is an OrderZxItemView. Otherwise a new one is
		// created and then filled from the item.
		OrderZxItemView itemView = convertView instanceof OrderZxItemView ? (OrderZxItemView) convertView : new OrderZxItemView(mContext);
		itemView.updateUI((OrderZxActivity.OrderElectricBaen.OrderElectric) mListData.get(position));
		return itemView;
	}
}
