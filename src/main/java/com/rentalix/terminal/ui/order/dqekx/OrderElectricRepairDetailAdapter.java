/*
 * Adapter for the device rows of the repair detail screen. Each row shows a 1-based sequence
 * number and the device number, fittings and fitting cost of a DeviceBasics item. Row views are
 * reused through a ViewHolder stored as the row's tag.
 */
package com.rentalix.terminal.ui.order.dqekx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;

/**
 * 电器维修详情  设备列表适配器
 */
public class OrderElectricRepairDetailAdapter extends
		BaseXAdapter<Object> {

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public OrderElectricRepairDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public int getId(final int position) {
		// position here is 1-based, so the item is read at position - 1. Every item must be a
		// DeviceBasics or the cast throws ClassCastException, and an id that doesn't convert gives
		// 1.
		Object obj = mListData.get(position - 1);
		OrderElectricRepairDetailActivity.OrderElectricRepairDetailBaen.DeviceBasics algeable = OrderElectricRepairDetailActivity.OrderElectricRepairDetailBaen.DeviceBasics.class.cast(obj);
		return Convert.strToInt((algeable.id), 1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 声明ViewHolder
		ViewHolder vh = null;
		// getView uses the 0-based row position, so row 0 shows "1".
		OrderElectricRepairDetailActivity.OrderElectricRepairDetailBaen.DeviceBasics data =  (OrderElectricRepairDetailActivity.OrderElectricRepairDetailBaen.DeviceBasics)mListData.get(position);

		// 判空重新初始化
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_electric_detail_item, parent, false);
			vh.xh = (TextView) convertView.findViewById(R.id.xh);
			vh.sbjqbh = (TextView) convertView.findViewById(R.id.sbjqbh);
			vh.pj = (TextView) convertView.findViewById(R.id.pj);
			vh.pjfy = (TextView) convertView.findViewById(R.id.pjfy);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// 序号
		vh.xh.setText(position + 1 + "" );
		// 设备机身编号
		vh.sbjqbh.setText(data.device_no);
		// 配件
		vh.pj.setText(data.fittings);
		// 配件费用
		vh.pjfy.setText(data.device_fitmoney);
		return convertView;
	}

	/**
	 * ViewHolder类
	 * 
	 */
	private class ViewHolder {
		private TextView xh, sbjqbh, pj, pjfy;
	}
}
