/*
 * Binds devicebasics rows to the device list on the repair detail page. Each row shows a 1-based
 * sequence number, the machine number, the replaced fittings, the fitting cost and a finished or
 * unfinished label. getId turns a 1-based position into the row's server id for the click handler.
 */
package com.rentalix.terminal.ui.userorder.dqekx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;

/**
 * 电器抢修设备详细的适配器
 */
public class OrderDqekxDeviceDetailAdapter extends BaseXAdapter<Object> {
	/**
	 * Starts with no rows; the detail activity adds them with addItem after the reply arrives.
	 */
	public OrderDqekxDeviceDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public int getId(int position) {
		Object obj = mListData.get(position - 1);
		OrderDqekxDeviceDetailActivity.OrderElectricRepairDetailBaen.devicebasics model = (OrderDqekxDeviceDetailActivity.OrderElectricRepairDetailBaen.devicebasics) obj;
		return Convert.strToInt(model.id, 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates the row and its holder only when there is no recycled view; otherwise it reuses
		// the holder stored in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_dqzl_device_detail_item, parent, false);
			
			viewHolder.xh = (TextView) convertView.findViewById(R.id.xh);//序号
			viewHolder.sbjqbh = (TextView) convertView.findViewById(R.id.sbjqbh);//设备机器编号
			viewHolder.pj = (TextView) convertView.findViewById(R.id.pj);//更换配件
			viewHolder.pjfy = (TextView) convertView.findViewById(R.id.pjfy);//费用
			viewHolder.wxqk = (TextView) convertView.findViewById(R.id.wxqk);//维修情况
		
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		OrderDqekxDeviceDetailActivity.OrderElectricRepairDetailBaen.devicebasics model = (OrderDqekxDeviceDetailActivity.OrderElectricRepairDetailBaen.devicebasics) mListData
				.get(position);
		// Evaluated left to right as a number and then a string, so position 0 shows "1", not
		// "01".
		viewHolder.xh.setText(position + 1 + "");
		viewHolder.sbjqbh.setText(model.device_no);
		viewHolder.pj.setText(model.fittings);
		viewHolder.pjfy.setText(model.device_fitmoney);
		String status = model.finish_status;
		// A missing status is treated as "1" and shows as finished; any other value, such as "0",
		// shows as unfinished.
		if (status == null) {
			status = "1";
		}
		String temp = (status.equals("1")) ? "完成" : "未完成";
		viewHolder.wxqk.setText(temp);
		return convertView;
	}
	private class ViewHolder {
		private TextView xh;//序号
		private TextView sbjqbh;//设备机器编号
		private TextView pj;//更换配件
		private TextView pjfy;//费用
		private TextView wxqk;//维修情况
	}
}
