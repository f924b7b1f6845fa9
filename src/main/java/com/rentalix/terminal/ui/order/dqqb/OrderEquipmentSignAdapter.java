/*
 * Binds each OrderObj to an OrderEquipmentSignItemView. On every bind it recomputes the order's
 * button flags from its order_statusid and then hands the order to the item view, which decides
 * visibility and clickability. It also points the item view's refresh callback at the activity's
 * onResume, so a confirmed order reloads the whole list.
 */
package com.rentalix.terminal.ui.order.dqqb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalix.terminal.R;
import com.rentalix.terminal.ui.order.OrderObj;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

public class OrderEquipmentSignAdapter extends BaseXAdapter<Object> {

    public OrderEquipmentSignAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getId(int position) {
        // Uses the same one-position offset as the activity's click handler; an id that is not a
        // number yields -1.
        return Convert.strToInt(((OrderObj) mListData.get(position - 1)).id, -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        OrderObj data = (OrderObj) mListData.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.order_equipment_sign_item_dd, parent, false);
            viewHolder.orderElectricItemView = (OrderEquipmentSignItemView) convertView
                    .findViewById(R.id.orderElectricItemView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because convertView is recycled between orders; the new callback
        // replaces the old one.
        viewHolder.orderElectricItemView.setICoallBack(new OrderEquipmentSignItemView.ICoallBack() {

            @Override
            public void orderRefresh() {
                // Only an OrderEquipmentSignActivity context gets the reload; any other host
                // ignores the callback.
                if (mContext instanceof OrderEquipmentSignActivity) {
                    ((OrderEquipmentSignActivity) mContext).onResume();
                }
            }
        });

        // Flags are derived from order_statusid on each bind after resetData, so a status changed
        // in place by the item view, such as 999 after a cancel, sets the buttons on the next
        // bind. order_statusid must not be null.
        data.resetData();
        //已取消
        if (data.order_statusid.equals("999")) {
            data.xgbj = true;
        }
        if (data.order_statusid.equals("137")) {
            data.xgbj = true;
            data.zxzf = true;
        }

        if (data.order_statusid.equals("138")) {
            data.tswq = true;
        }
        // modify_sure is read only for status 139, because the check short-circuits.
        if (data.order_statusid.equals("139") && data.modify_sure.equals("0")) {
            data.xgdd = true;
        }
        if (data.order_statusid.equals("141")) {
            data.zcbx = true;
            if (data.user_evaluate == 0) {
                data.ljpj = true;
            }
        }


        // Clears zxzf even for status 137 when no skilled user is appointed, e.g. status 137 with
        // a null appoint_skilluser leaves only xgbj set.
        if (data.appoint_skilluser == null || StringUtils.isEmpty(String.valueOf(data.appoint_skilluser))) {
            data.zxzf = false;
        }
        viewHolder.orderElectricItemView.setData(data);

        return convertView;
    }

    private class ViewHolder {
        private OrderEquipmentSignItemView orderElectricItemView;
    }
}
