/*
 * Binds OrderObj rows to OrderElectricItemView cells and reuses inflated rows through a ViewHolder
 * tag. On every bind it clears the order's derived flags with resetData and recomputes them from
 * order_statusid, modify_sure, status, user_evaluate, orderfather_id, expect_time and whether
 * appoint_skilluser equals the logged-in user's id. Because the flags are rebuilt on each bind,
 * the activity's in-place edits show after notifyDataSetChanged, and each cell also receives the
 * flavor passed to the constructor.
 */
package com.rentalix.terminal.ui.order.dqekx;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.ui.order.OrderObj;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

/**
 * 电器E快修订单列表数据适配器
 *
 */
public class OrderElectricAdapter extends BaseXAdapter<Object> {
	private boolean isekx;
	
	public OrderElectricAdapter(Context context,boolean ekx) {
		super(context);
		isekx = ekx;
	}

	@Override
	public int getId(int arg0) {
		// Uses the same one-ahead offset as the activity's click handler, and returns -1 when the
		// id is not numeric.
		OrderObj order = (OrderObj) mListData.get(arg0 - 1);
		return Convert.strToInt(order.id, -1);
	}

	private class ViewHolder {
		private OrderElectricItemView orderElectricItemView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderObj data = (OrderObj) mListData.get(position);
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_electric_item_dd, parent, false);

			viewHolder.orderElectricItemView = (OrderElectricItemView) convertView
					.findViewById(R.id.orderElectricItemView);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Clearing first keeps flags from an earlier status or a recycled row from carrying over.
		data.resetData();
		
		Log.i("order_statusid", data.order_statusid);
		
		// Status 999 or 137 assigned to the current user sets xgbj, and 137 also sets zxzf.
		if (data.order_statusid.equals("999") && data.appoint_skilluser.equals(AppContext.getInstance().user.id+"")){
			data.xgbj = true;
		}
		if (data.order_statusid.equals("137") && data.appoint_skilluser.equals(AppContext.getInstance().user.id+"")){
			data.xgbj = true;
			data.zxzf = true;
		}
		/**
		 * 已选技能人状态
		 * 技能人类型为236时才显示可以分配给其他技能人的按钮
		 */
		if (data.order_statusid.equals("138") && data.order_statusid != null) {
			data.tswq = true;
			if(AppContext.getInstance().user.skilluser_type.equals("236")){
				data.fpdd = true;
			}
		}
		
		// Status 139 splits on modify_sure: "0" gives xgdd and "1" gives dtzf, both only for the
		// assigned user.
		if (data.order_statusid.equals("139") && data.modify_sure.equals("0")) {
			if (data.appoint_skilluser.equals(AppContext.getInstance().user.id+"")) {
				data.xgdd = true; //修改订单
			}
		}else if (data.order_statusid.equals("139") && data.modify_sure.equals("1") && data.appoint_skilluser.equals(AppContext.getInstance().user.id+"")) {
			data.dtzf = true;
		}
		
		// With status 141 and the current user assigned, status "0" gives zcbx plus ljpj while
		// user_evaluate is 0, and any other status gives fpyj.
		if (data.status.equals("0")) {
			if (data.order_statusid.equals("141")) {
				if (data.appoint_skilluser.equals(AppContext.getInstance().user.id+"")) {
					data.zcbx = true;
				}
				
				//用户没有评价时,按钮显示-立即评价
				if(data.user_evaluate == 0 && data.appoint_skilluser.equals(AppContext.getInstance().user.id+"")) {
					data.ljpj = true;  
				}
			}
		}else {
			if (data.order_statusid.equals("141") && data.appoint_skilluser.equals(AppContext.getInstance().user.id+"")) {
				data.fpyj = true;
			}
		}
			if (StringUtils.isEmpty(data.appoint_skilluser+"")) {
				data.zxzf = false;
			}
			
			// 有父订单、未设置上门时间且指派给自己的订单
			if (data.orderfather_id != -1 && StringUtils.isEmpty(data.expect_time)
					&& data.appoint_skilluser.equals(AppContext.getInstance().user.id+"")) {
				// This runs after the 138 check, so it overrides the tswq flag set there.
				data.yjsm = true;
				data.tswq = false;
			}
			
			viewHolder.orderElectricItemView.setICoallBack(new OrderElectricItemView.ICoallBack() {
				
				@Override
				public void orderRefresh() {
				}
			});
			viewHolder.orderElectricItemView.setIsekx(isekx);
		// setData comes last, after every flag has been decided.
		viewHolder.orderElectricItemView.setData(data);
		return convertView;
	}

	
}
