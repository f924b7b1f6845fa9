/*
 * Binds IntegralDetail entries to user_integral_detail_item rows and keeps the three text views in
 * a ViewHolder on the row's tag. Each row shows its 1-based index, the point value string
 * unchanged, and a remark built by Util.CharacterStrs from order_type and remark.
 */
package com.rentalix.terminal.ui.user.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.rentalix.terminal.utils.Util;
import com.cysario.base.BaseXAdapter;
import com.cysario.ui.knowledge.Article;

/**
 * 获取用户积分
 * 
 */
public class UserIntegralDetailAdapter extends BaseXAdapter<Object> {
	public UserIntegralDetailAdapter(Context context) {
		super(context);
	}

	private class ViewHolder {
		private TextView user_integral_xh;
		private TextView user_integral_num;
		private TextView user_integral_bz;
	}

	@Override
	public int getId(int position) {
		// Takes the item one before position and reads its id as an Article.
		return ((Article) mListData.get(position - 1)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on the list holding only IntegralDetail entries added by
		// UserIntegralDetailActivity.
		UserIntegralDetailActivity.UserInteralDetailBaen.IntegralDetail data = (UserIntegralDetailActivity.UserInteralDetailBaen.IntegralDetail) mListData.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_integral_detail_item, parent, false);
			holder.user_integral_bz = (TextView) convertView.findViewById(R.id.user_integral_bz);
			holder.user_integral_xh = (TextView) convertView.findViewById(R.id.user_integral_xh);
			holder.user_integral_num = (TextView) convertView.findViewById(R.id.user_integral_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Numbering starts at 1, so position 0 shows "1".
		holder.user_integral_xh.setText(String.valueOf(position + 1));
		// The integral string is shown exactly as the server sent it, with no number formatting.
		holder.user_integral_num.setText(data.integral);
		// How order_type and remark are merged into one line is left to Util.CharacterStrs.
		holder.user_integral_bz.setText(Util.CharacterStrs(data.order_type, data.remark));
		return convertView;
	}
}
