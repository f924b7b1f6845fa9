/*
 * Adapter that shows each worker quote from OrderCkbjActivity as an OrderCkbjItemView row. It
 * reuses inflated rows through a ViewHolder stored in the view tag, so binding a row only calls
 * setData with that position's item.
 */
package com.rentalix.terminal.ui.userorder.ckbj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalix.terminal.R;
import com.cysario.base.BaseXAdapter;
import com.cysario.ui.knowledge.Article;

public class OrderCkbjAdapter extends BaseXAdapter<Object> {
	public OrderCkbjAdapter(Context context) {
		super(context);
	}

	@Override
	public int getId(int position) {
		return ((Article) mListData.get(position - 1)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		OrderCkbjActivity.OrderElectricBaen.OrderCkbjdata data = (OrderCkbjActivity.OrderElectricBaen.OrderCkbjdata) mListData
				.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_ckbj_listview_item, parent, false);
			holder.orderCkbjItemView = (OrderCkbjItemView) convertView
					.findViewById(R.id.orderCkbjItemViewV);
			convertView.setTag(holder);
		} else {
			// A reused row keeps its holder in the tag, which skips inflating and findViewById on
			// each bind.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.orderCkbjItemView.setData(data);
		return convertView;
	}

	private class ViewHolder {
		private OrderCkbjItemView orderCkbjItemView;
	}
}
