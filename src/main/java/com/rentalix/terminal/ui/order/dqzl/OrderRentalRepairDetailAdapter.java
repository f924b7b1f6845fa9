/*
 * Adapter that turns DeviceBasics entries from OrderElectricRepairDetailActivity's bean into
 * order_electric_detail_item rows, reusing rows through a ViewHolder kept in the view tag. Each
 * row shows a serial number, the device number, fittings, the fitting cost and the process
 * content.
 */
package com.rentalix.terminal.ui.order.dqzl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.rentalix.terminal.ui.order.dqekx.OrderElectricRepairDetailActivity;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;

/**
 * Description：
 * 电气耗材清单分用详情
 */
public class OrderRentalRepairDetailAdapter extends BaseXAdapter<Object>{

    public OrderRentalRepairDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getId(int position) {
        // Reads the item at position - 1, so position is taken as 1-based here. An id that cannot
        // be parsed yields 1.
        OrderElectricRepairDetailActivity.OrderElectricRepairDetailBaen.DeviceBasics db = (OrderElectricRepairDetailActivity.OrderElectricRepairDetailBaen.DeviceBasics) mListData.get(position-1);//从1开始
        return Convert.strToInt(db.id, 1);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Items are stored as Object and cast here, so every list entry must be a DeviceBasics or
        // the cast throws.
        OrderElectricRepairDetailActivity.OrderElectricRepairDetailBaen.DeviceBasics data = (OrderElectricRepairDetailActivity.OrderElectricRepairDetailBaen.DeviceBasics) mListData.get(position);
        // A new row is inflated only when there is no recycled view. A recycled view already
        // carries its holder in the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_electric_detail_item, parent, false);
            viewHolder.xh = (TextView) convertView.findViewById(R.id.xh);
            viewHolder.sbjqbh = (TextView) convertView.findViewById(R.id.sbjqbh);
            viewHolder.pj = (TextView) convertView.findViewById(R.id.pj);
            viewHolder.pjfy = (TextView) convertView.findViewById(R.id.pjfy);
            viewHolder.wxqk = (TextView) convertView.findViewById(R.id.wxqk);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The displayed serial is the 0-based position plus one, so position 0 shows "1".
        viewHolder.xh.setText((position +1)+"");
        viewHolder.sbjqbh.setText(data.device_no);
        viewHolder.pj.setText(data.fittings);
        viewHolder.pjfy.setText(data.device_fitmoney);
        viewHolder.wxqk.setText(data.process_content);
        return convertView;
    }
    private class ViewHolder{
        private TextView xh;
        private TextView sbjqbh;
        private TextView pj;
        private TextView pjfy;
        private TextView wxqk;
    }
}
