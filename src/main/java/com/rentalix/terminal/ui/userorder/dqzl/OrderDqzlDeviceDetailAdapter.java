/*
 * Binds rows of order_dqzl_device_detail_item for a list of devicebasics items from
 * OrderDqekxDeviceDetailActivity's bean. Rows are recycled through a ViewHolder kept in each
 * view's tag. Each row shows position+1, the device number, the fittings, the fitting fee and a
 * finish label.
 */
package com.rentalix.terminal.ui.userorder.dqzl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.rentalix.terminal.ui.userorder.dqekx.OrderDqekxDeviceDetailActivity;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;

/*
 * 业主——电器租赁信息adapter
 */

public class OrderDqzlDeviceDetailAdapter extends BaseXAdapter<Object> {

	public OrderDqzlDeviceDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list must hold devicebasics objects, or this cast throws.
		final OrderDqekxDeviceDetailActivity.OrderElectricRepairDetailBaen.devicebasics mit = (OrderDqekxDeviceDetailActivity.OrderElectricRepairDetailBaen.devicebasics) mListData
				.get(position);
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; recycled rows reuse the views
		// cached in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_dqzl_device_detail_item, parent, false);

			holder.xh = (TextView) convertView.findViewById(R.id.xh);
			holder.sbjqbh = (TextView) convertView.findViewById(R.id.sbjqbh);
			holder.pj = (TextView) convertView.findViewById(R.id.pj);
			holder.pjfy = (TextView) convertView.findViewById(R.id.pjfy);
			holder.wxqk = (TextView) convertView.findViewById(R.id.wxqk);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.xh.setText((position + 1) + "");
		holder.sbjqbh.setText(mit.device_no);
		holder.pj.setText(mit.fittings);
		holder.pjfy.setText(mit.device_fitmoney);

		// A missing status counts as "1", so it shows 完成; any value other than "1" shows 未完成.
		String wxqk = mit.finish_status == null ? "1" : mit.finish_status;
		holder.wxqk.setText(wxqk.equals("1") ? "完成" : "未完成");

		return convertView;
	}

	@Override
	public int getId(int position) {
		// The position is treated as one-based, so position 1 reads list item 0. The item's string
		// id is parsed, with 1 passed as the fallback value.
		return Convert.strToInt(((OrderDqekxDeviceDetailActivity.OrderElectricRepairDetailBaen.devicebasics) mListData
				.get(position - 1)).id, 1);
	}

	private class ViewHolder {

		private TextView xh; // 序号
		private TextView sbjqbh; // 设备基础编号
		private TextView pj; // 配件
		private TextView pjfy; // 配件费用
		private TextView wxqk; // 维修情况

	}
}
