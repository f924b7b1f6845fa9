/*
 * Binds each OrderObj to an OrderGroupItemView, reusing inflated rows through a ViewHolder stored
 * as the view tag. Before binding, getView recomputes the order's action flags from
 * order_statusid, modify_sure, user_evaluate and appoint_skilluser, and it gives the row a
 * callback that refreshes the hosting activity.
 */
package com.rentalix.terminal.ui.order.tg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalix.terminal.R;
import com.rentalix.terminal.ui.order.OrderObj;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

public class OrderGroupAdapter extends BaseXAdapter<Object> {

	public OrderGroupAdapter(Context context) {
		super(context);
	}

	@Override
	public int getId(int position) {
		// Takes a list position that includes one header row, as the activity's click handler also
		// does, and returns -1 when the id is not numeric.
		OrderObj order = (OrderObj) mListData.get(position - 1);
		return Convert.strToInt(order.id, -1);
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		OrderObj orderSp = (OrderObj) mListData.get(position);
		ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.order_group_item_dd, arg2, false);
			holder.orderElectricItemView = (OrderGroupItemView) contentView
					.findViewById(R.id.orderElectricItemView);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		// Set on every bind because a recycled row may now show another order; orderRefresh reruns
		// the activity's onResume reload.
		holder.orderElectricItemView
				.setICoallBack(new OrderGroupItemView.ICoallBack() {

					@Override
					public void orderRefresh() {
						if (mContext instanceof OrderGroupActivity) {
							((OrderGroupActivity) mContext).onResume();
						}
					}
				});

		// derive the action flags from the order status
		orderSp.resetData();
		if (orderSp.order_statusid.equals("999")) {
			orderSp.xgbj = true;
		}

		if (orderSp.order_statusid.equals("137")) {
			orderSp.xgbj = true;
			orderSp.zxzf = true;
		}

		if (orderSp.order_statusid.equals("138")) {
			orderSp.tswq = true;
		}

		if (orderSp.order_statusid.equals("139")
				&& orderSp.modify_sure.equals("0")) {
			orderSp.xgdd = true;
		}

		if (orderSp.order_statusid.equals("141")) {
			orderSp.zcbx = true;
			if (orderSp.user_evaluate == 0) {
				orderSp.ljpj = true;
			}

		}

		// Concatenation turns a null appoint_skilluser into "null", which is not empty, so zxzf is
		// cleared only for an actual empty value.
		if (StringUtils.isEmpty(orderSp.appoint_skilluser + "")) {
			orderSp.zxzf = false;
		}

		holder.orderElectricItemView.setData(orderSp);
		return contentView;
	}

	private class ViewHolder {

		private OrderGroupItemView orderElectricItemView;
	}

}
