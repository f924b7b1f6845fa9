/*
 * Adapter for the rental order list, where each row is an OrderRentalItemView reused through a
 * ViewHolder. Before binding, getView calls resetData on the order, then sets its flags from
 * order_statusid, modify_sure, user_evaluate and appoint_skilluser; the item view receives the
 * order with these flags. A row's refresh callback calls the hosting activity's onResume, which
 * reloads the list from page 1.
 */
package com.rentalix.terminal.ui.order.dqzl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalix.terminal.R;
import com.rentalix.terminal.ui.order.OrderObj;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

public class OrderRentalAdapter extends BaseXAdapter<Object> {

	public OrderRentalAdapter(Context context) {
		super(context);
	}
	
	@Override
	public int getId(int position) {
		// The id is read one index back, matching the activity's position - 1 lookup; -1 is the
		// fallback passed to Convert.strToInt.
		return Convert.strToInt(((OrderObj) mListData.get(position - 1)).id, -1);
	}

	private class ViewHolder {
		private OrderRentalItemView orderRentalItemView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderObj data = (OrderObj) mListData.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_rental_item_dd, parent, false);
			
			holder.orderRentalItemView = (OrderRentalItemView) convertView.findViewById(R.id.orderElectricItemView);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The callback is set again on every bind, because the holder is reused for different
		// orders.
		holder.orderRentalItemView.setICoallBack(new OrderRentalItemView.ICoallBack() {
			@Override
			public void orderRefresh() {
				//刷新
				if (mContext instanceof OrderRentalActivity) {
					((OrderRentalActivity)mContext).onResume();
				}
			}
		});
		
		data.resetData();
		// Flags are recomputed from the status on each bind. order_statusid must be non-null,
		// since equals is called on it.
		if (data.order_statusid.equals("999")) {
			data.xgbj = true ;
		}
		// Status 137 sets both xgbj and zxzf, but zxzf can still be cleared below.
		if (data.order_statusid.equals("137")) {
			data.xgbj = true ;
			data.zxzf = true;
		}
		if (data.order_statusid.equals("138")) {
			data.tswq = true;
		}
		// xgdd needs status 139 together with a modify_sure of "0", so modify_sure must be
		// non-null for this check.
		if (data.order_statusid.equals("139") && data.modify_sure.equals("0")) {
			data.xgdd = true;
		}
		if (data.order_statusid.equals("141")) {
			data.zcbx = true;
			// For status 141, zcbx is always set, and ljpj is set only while user_evaluate is 0.
			if (data.user_evaluate == 0) {
				data.ljpj = true;
			}
		}
		
		// This check runs last, so it overrides the zxzf set for status 137 whenever
		// appoint_skilluser converts to an empty string.
		if (StringUtils.isEmpty(String.valueOf(data.appoint_skilluser))) {
			data.zxzf = false;
		}
		
		holder.orderRentalItemView.setData(data);
		
		return convertView;
	}

}
