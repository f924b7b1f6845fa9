/*
 * Renders Fits rows for the accessories list and reuses row views through a ViewHolder kept in
 * each view's tag. Each row shows a 1-based number, the name, price, quantity and warranty. The
 * price column shows Util.moneyStr of moneys when isQb is true and the raw moeny text otherwise.
 */
package com.rentalix.terminal.ui.order.dqekx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.rentalix.terminal.utils.Util;
import com.cysario.base.BaseXAdapter;
import com.cysario.ui.knowledge.Article;

public class OrderElectricAccessoriesDetailAdapter extends BaseXAdapter<Object> {

	private boolean isQb;

	/**
	 * This constructor leaves isQb false, so rows show the raw moeny price.
	 */
	public OrderElectricAccessoriesDetailAdapter(Context mContext) {
		super(mContext);
	}

	public OrderElectricAccessoriesDetailAdapter(Context mContext, boolean isQb) {
		super(mContext);
		this.isQb = isQb;
	}

	private class ViewHolder {
		private TextView xh, pjmc, jg, sl, bxq;
	}

	@Override
	public int getId(int position) {
		return ((Article) mListData.get(position - 1)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every item in mListData must be a Fits, or this cast throws ClassCastException.
		OrderElectricAccessoriesDetailActivity.OrderElectricAccessoriesDetailBaen.Fits bean = (OrderElectricAccessoriesDetailActivity.OrderElectricAccessoriesDetailBaen.Fits) mListData.get(position);
		ViewHolder viewHolder;
		// A new row inflates its views and stores the holder in the tag. A recycled row only reads
		// the holder back, with no further lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_electric_accessories_detail_item, parent,
					false);
			viewHolder.xh = (TextView) convertView.findViewById(R.id.xh);
			viewHolder.pjmc = (TextView) convertView.findViewById(R.id.pjmc);
			viewHolder.jg = (TextView) convertView.findViewById(R.id.jg);
			viewHolder.sl = (TextView) convertView.findViewById(R.id.sl);
			viewHolder.bxq = (TextView) convertView.findViewById(R.id.bxq);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Numbering starts at one, so position 0 shows "1".
		viewHolder.xh.setText((position + 1) + "");
		viewHolder.pjmc.setText(bean.fitting);
		if (isQb) {
			viewHolder.jg.setText(Util.moneyStr(bean.moneys));
		} else {
			viewHolder.jg.setText(bean.moeny);
		}
		viewHolder.sl.setText(bean.fitting_num);
		viewHolder.bxq.setText(bean.warranty);
		return convertView;
	}

}
