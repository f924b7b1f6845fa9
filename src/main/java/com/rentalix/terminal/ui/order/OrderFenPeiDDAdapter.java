/*
 * Binds the candidate rows of OrderFenPeiDDActivity to fenpeidd_item views, reusing each view
 * through a ViewHolderFPYJ stored as its tag. Each row shows a name, a phone number, a skill name
 * and an assign button, which is hidden when the row's status is "1". The button passes the row id
 * back to the hosting activity, so taps only act when the adapter was built with that activity as
 * its context.
 */
package com.rentalix.terminal.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.base.BaseXAdapter;
import com.cysario.ui.knowledge.Article;

public class OrderFenPeiDDAdapter extends BaseXAdapter<Object> {
	Context mcontext;

	public OrderFenPeiDDAdapter(Context context) {
		super(context);
		mcontext = context;
	}

	@Override
	public int getId(int position) {

		return ((Article) mListData.get(position - 1)).id;
	}

	@Override
	public void cleanSelect() {
		for (int i = 0; i < mListData.size(); i++) {
			OrderFenPeiDDActivity.OrderSelectBaenFPDD.users data = (OrderFenPeiDDActivity.OrderSelectBaenFPDD.users) mListData.get(i);

		}
	}

	@Override
	public int getCount() {

		// This is the shared list that the activity appends pages to and clears on refresh.
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {

		return mListData.get(position);
	}

	@Override
	/**
	 * 清空listview
	 */
	public void deleteItem() {
		mListData.clear();
		// The list redraws empty straight away, without waiting for the next page.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderFenPeiDDActivity.OrderSelectBaenFPDD.users data = (OrderFenPeiDDActivity.OrderSelectBaenFPDD.users) mListData.get(position);
		ViewHolderFPYJ viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolderFPYJ();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fenpeidd_item, parent, false);
			viewHolder.jnr = (TextView) convertView.findViewById(R.id.jnr);
			viewHolder.yjfq = (TextView) convertView.findViewById(R.id.yjfq);
			viewHolder.tel = (TextView) convertView.findViewById(R.id.tel);
			viewHolder.fp = (Button) convertView.findViewById(R.id.fp);
			convertView.setTag(viewHolder); // 储存一个关联的对象以便检索

		} else {
			viewHolder = (ViewHolderFPYJ) convertView.getTag();
		}
		// Status is compared as a string, so null or any other value shows the button. Because
		// views are recycled, both branches have to set the visibility.
		if ("1".equals(data.status)) {
			viewHolder.fp.setVisibility(View.GONE);

		} else {
			viewHolder.fp.setVisibility(View.VISIBLE);
		}

		// A fresh listener is set on every bind, so a recycled button always carries the id of the
		// row it currently shows.
		viewHolder.fp.setOnClickListener(new DelSkillAuthentication(data.id));

		// Last name comes first with no separator, so "A" and "B" show as "AB"; a null part prints
		// as "null".
		viewHolder.jnr.setText(data.last_name + data.first_name);
		viewHolder.tel.setText(data.tel);
		viewHolder.yjfq.setText(data.skillname);

		return convertView;
	}

	class DelSkillAuthentication implements View.OnClickListener {
		private String id;

		public DelSkillAuthentication(String id) {
			this.id = id;
		}

		@Override
		public void onClick(View view) {
			// The context is checked at tap time; any other host makes the tap do nothing.
			if (mContext instanceof OrderFenPeiDDActivity) {
				((OrderFenPeiDDActivity) mContext).delSkillAuthentication(id);
			}
		}
	}

	public class ViewHolderFPYJ {
		public TextView yjfq;
		public Button fp;
		public TextView tel;
		public TextView jnr;
	}
}
