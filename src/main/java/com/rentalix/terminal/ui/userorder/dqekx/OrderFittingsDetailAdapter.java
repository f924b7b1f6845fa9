/*
 * Binds fits rows to the fittings list, with each row showing its 1-based index, name, price,
 * quantity and warranty as received.
 */
package com.rentalix.terminal.ui.userorder.dqekx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.base.BaseXAdapter;
import com.cysario.ui.knowledge.Article;

/**
 * 配件详情的适配器
 */
public class OrderFittingsDetailAdapter extends BaseXAdapter<Object> {
	public OrderFittingsDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public int getId(int position) {
		Object obj = mListData.get(position - 1);
		Article model = (Article) obj;
		return model.id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_fittings_detail_item, parent, false);
			
			viewHolder.xh = (TextView) convertView.findViewById(R.id.xh);//序号
			viewHolder.pjmc = (TextView) convertView.findViewById(R.id.pjmc);//配件名称
			viewHolder.jg = (TextView) convertView.findViewById(R.id.jg);//价格
			viewHolder.sl = (TextView) convertView.findViewById(R.id.sl);//数量
			viewHolder.bxq = (TextView) convertView.findViewById(R.id.bxq);//保修期
		
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		OrderFittingsDetailActivity.OrderElectricAccessoriesDetailBaen.fits model = (OrderFittingsDetailActivity.OrderElectricAccessoriesDetailBaen.fits) mListData
				.get(position);
		viewHolder.xh.setText(position + 1 + "");
		viewHolder.pjmc.setText(model.fitting);
		viewHolder.jg.setText(model.moeny);
		viewHolder.sl.setText(model.fitting_num);
		viewHolder.bxq.setText(model.warranty);
		return convertView;
	}
	/**
	 * Caches the row's text views so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private TextView xh;//序号
		private TextView pjmc;//配件名称
		private TextView jg;//价格
		private TextView sl;//数量
		private TextView bxq;//保修期
	}
}
