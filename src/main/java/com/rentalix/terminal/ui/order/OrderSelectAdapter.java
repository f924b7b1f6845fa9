/*
 * Renders each skilled user from the assignment list as a row with a checkbox, nickname, grade,
 * skill name and a level label. The checkbox only mirrors each user's isSelected flag, which the
 * selecting screen sets after calling cleanSelect.
 */
package com.rentalix.terminal.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.base.BaseXAdapter;
import com.cysario.ui.knowledge.Article;

public class OrderSelectAdapter extends BaseXAdapter<Object> {

	public OrderSelectAdapter(Context context) {
		super(context);
	}

	@Override
	public int getId(int position) {
		Article i = (Article) mListData.get(position - 1);
		return i.id;
	}

	@Override
	public void cleanSelect() {
		// Treats every item as a user row and clears all flags without refreshing the list, so the
		// caller runs notifyDataSetChanged afterwards.
		for (int i = 0; i < mListData.size(); i++) {
			((OrderSelectActivity.OrderSelectBaen.users) mListData.get(i)).isSelected = false;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderSelectActivity.OrderSelectBaen.users data = (OrderSelectActivity.OrderSelectBaen.users) mListData
				.get(position);
		ViewHolder mViewHolder;
		// Recycled rows reuse the ViewHolder kept in the view's tag, so every field below is set
		// again on each bind.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_select_item, parent, false);

			mViewHolder.xz = (CheckBox) convertView.findViewById(R.id.xz);
			mViewHolder.jnr = (TextView) convertView.findViewById(R.id.jnr);
			mViewHolder.yhpj = (TextView) convertView.findViewById(R.id.yhpj);
			mViewHolder.scjn = (TextView) convertView.findViewById(R.id.scjn);

			mViewHolder.jndj = (TextView) convertView.findViewById(R.id.jndj);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on both branches because a recycled checkbox keeps the state of its previous row.
		if (data.isSelected) {
			mViewHolder.xz.setChecked(true);
		} else {
			mViewHolder.xz.setChecked(false);
		}

		mViewHolder.jnr.setText(data.nickname);
		mViewHolder.yhpj.setText(data.grade);
		mViewHolder.scjn.setText(data.skillname);
		// user_type "229", "230" and "231" map to the three level labels; anything else, including
		// null, shows "---".
		if("229".equals(data.user_type)){
			mViewHolder.jndj.setText("高级");
		}else if("230".equals(data.user_type)){
			mViewHolder.jndj.setText("中级");
		}else if("231".equals(data.user_type)){
			mViewHolder.jndj.setText("初级");
		}else{
			mViewHolder.jndj.setText("---");
		}
		
		return convertView;
	}

	private class ViewHolder {
		private CheckBox xz;
		private TextView jnr;
		private TextView yhpj;
		private TextView scjn;
		private TextView jndj;

	}

}
