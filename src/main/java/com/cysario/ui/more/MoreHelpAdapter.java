/*
 * Turns help list items into rows that show a title. getView casts the item at a position to
 * HelpListBean, reuses convertView when it is given and sets the title. getId maps a list position
 * to an item id.
 */
package com.cysario.ui.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysario.base.BaseXAdapter;
import com.cysario.ui.R;
import com.cysario.ui.knowledge.HelpListBean;
import com.cysario.utils.ViewHolder;

public class MoreHelpAdapter extends BaseXAdapter<Object> {

	public MoreHelpAdapter(Context context) {
		super(context);

	}

	@Override
	public int getId(int position) {
		// Unlike getView, this reads the item at position - 1. Position 1 returns the id of item
		// 0, and position 0 would index -1.
		return ((HelpListBean) mListData.get(position - 1)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HelpListBean data = (HelpListBean) mListData.get(position);
		// A row is inflated only when no recycled view is given. Either way, ViewHolder.get then
		// finds the title view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.more_help_item, parent, false);

		}

		TextView more_help_item_title_tv = (TextView) ViewHolder.get(convertView,
				R.id.more_help_item_title_tv);

		more_help_item_title_tv.setText(data.title);
		return convertView;
	}

}
