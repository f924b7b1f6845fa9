/*
 * Device-row adapter like the repair detail one, with an extra column for repair state. Each row
 * shows a 1-based number, the device number, fittings, fitting cost and whether the repair is
 * finished. Row views are reused through a ViewHolder kept in the row tag, and the items are the
 * same DeviceBasics objects.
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
public class OrderElectricUpdateAdapter extends
		BaseXAdapter<Object> {

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public OrderElectricUpdateAdapter(Context context) {
		super(context);
	}

	@Override
	public int getId(final int position) {
		// 1-based position: getId(1) reads item 0. An item that isn't a DeviceBasics throws
		// ClassCastException, and an id that doesn't convert gives 1.
		Object obj = mListData.get(position - 1);
		OrderElectricRepairDetailActivity.OrderElectricRepairDetailBaen.DeviceBasics algeable = OrderElectricRepairDetailActivity.OrderElectricRepairDetailBaen.DeviceBasics.class.cast(obj);
		return Convert.strToInt((algeable.id), 1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 声明ViewHolder
		ViewHolder vh = null;
		// position is 0-based here. For the finish text, any value other than "1", such as "0" or
		// "", shows 完成.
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
			// Needs a wxqk view in order_electric_detail_item, a layout this adapter shares with
			// the detail adapter.
			vh.wxqk = (TextView) convertView.findViewById(R.id.wxqk);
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
		// 是否维修完成，无状态时按未完成处理
		vh.wxqk.setText((data.finish_status == null ? "1" : data.finish_status).equals("1") ? "未完成" : "完成");

		return convertView;
	}

	/**
	 * ViewHolder类
	 * 
	 */
	private class ViewHolder {
		private TextView xh, sbjqbh, pj, pjfy, wxqk;
	}
}
