/*
 * Binds each OrderObj to an OrderMoveDeliveryItemView, first working out which action flags the
 * row shows. The rules look at the order's status id, its status, and whether the logged-in user
 * is the appointed skilled person. Because the activity patches orders and then notifies, these
 * flags are worked out again from the order's current fields on every bind.
 */
package com.rentalix.terminal.ui.order.bjsh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.ui.order.OrderObj;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

public class OrderMoveDeliveryAdapter extends BaseXAdapter<Object> {

	
	public OrderMoveDeliveryAdapter(Context context ){
		super(context);
		
	}
	@Override
	public int getId(int position) {
		
		// Uses the same one-ahead offset as the activity's click handler, converting the id of
		// item position - 1, with -1 passed as the default.
		return Convert.strToInt(((OrderObj) mListData.get(position - 1)).id, -1);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		OrderObj data = (OrderObj) mListData.get(position);
		final ViewHolder viewHolder;
		
		// A recycled row already holds its ViewHolder in its tag, so the item view is looked up
		// only when a row is first inflated.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_move_delivery_item_dd, parent, false);
			
			
			viewHolder.orderElectricItemView = (OrderMoveDeliveryItemView) convertView.findViewById(R.id.orderElectricItemView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The callback is set again on every bind because a recycled item view may have been
		// showing a different order.
		viewHolder.orderElectricItemView.setICoallBack(new OrderMoveDeliveryItemView.ICoallBack() {
			@Override
			public void orderRefresh() {
				if (mContext instanceof OrderMoveDeliveryActivity) {
				}
			}
		});
		
		// The rules below only ever turn flags on, so resetData runs first on every bind.
		data.resetData();
		if (data.order_statusid.equals("999")) {
			// User ids are compared as text, e.g. user id 57 matches appoint_skilluser "57".
			if (data.appoint_skilluser != null && data.appoint_skilluser.equals(AppContext.getInstance().user.id+"")) {
				data.xgbj = true;
			}
		}
		if (data.order_statusid.equals("137")) {
			if (data.appoint_skilluser != null && data.appoint_skilluser.equals(AppContext.getInstance().user.id+"")) {
				data.xgbj = true;
				data.zxzf = true;
			}
		}
		//已选技能人
		if (data.order_statusid.equals("138")) {
			data.tswq = true;
			// A skilled user of type "236" may also see fpdd for status 138.
			if (AppContext.getInstance().user.skilluser_type.equals("236")) {
				data.fpdd = true;
			}
		}
		if (data.order_statusid.equals("139")) {
			
			// modify_sure "0" marks a change that is not yet confirmed; the activity's
			// confrim_modify sets it to "1".
			if (data.modify_sure.equals("0") && data.appoint_skilluser != null && data.appoint_skilluser.equals(AppContext.getInstance().user.id+"")) {
				data.xgdd = true;
			}
		}
		//处理订单评价
		if (data.status.equals("0")) {
			if (data.order_statusid.equals("141")) {
				if (data.appoint_skilluser != null && data.appoint_skilluser.equals(AppContext.getInstance().user.id+"")) {
					data.zcbx = true;
				}
				if (data.user_evaluate == 0) {
					if (data.appoint_skilluser != null && data.appoint_skilluser.equals(AppContext.getInstance().user.id+"")) {
						data.ljpj = true;
					}
				}
			}
		}else {
			//处理分配意见
			if (data.order_statusid.equals("141")) {
				if (data.appoint_skilluser != null && data.appoint_skilluser.equals(AppContext.getInstance().user.id+"")) {
					data.fpyj = true;
				}
			}
		}
		
		//没有指定技能人时不显示 zxzf
		if (StringUtils.isEmpty(String.valueOf(data.appoint_skilluser))) {
			data.zxzf = false;
		}
		viewHolder.orderElectricItemView.setData(data);
		return convertView;
	}
	
	private class ViewHolder{
		private OrderMoveDeliveryItemView orderElectricItemView; // 订单
	}

}
