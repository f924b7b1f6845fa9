/*
 * Binds the split rows to order_fenpeiyeji_item views, showing each person's name and phone and an
 * editable amount. Each bind swaps in a TextWatcher tied to the current position, so typing writes
 * the text into that row's money field, which YJSub later reads. The holder keeps the attached
 * watcher so that it can be detached when the view is reused.
 */
package com.rentalix.terminal.ui.order;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.base.BaseXAdapter;
import com.cysario.ui.knowledge.Article;

public class OrderFenPeiYeJiAdapter extends BaseXAdapter<Object> {
	Context mcontext;

	public OrderFenPeiYeJiAdapter(Context context) {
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
			OrderFenPeiYeJiActivity.OrderSelectBaenFPYJ.users data = (OrderFenPeiYeJiActivity.OrderSelectBaenFPYJ.users) mListData.get(i);

		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The watcher below looks the row up again by position rather than using this reference.
		final OrderFenPeiYeJiActivity.OrderSelectBaenFPYJ.users data = (OrderFenPeiYeJiActivity.OrderSelectBaenFPYJ.users) mListData.get(position);
		ViewHolderFPYJ viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolderFPYJ();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_fenpeiyeji_item, parent, false);
			viewHolder.jnr = (TextView) convertView.findViewById(R.id.jnr);
			viewHolder.yjfq = (EditText) convertView.findViewById(R.id.yjfq);
			viewHolder.tel = (TextView) convertView.findViewById(R.id.tel);

			convertView.setTag(viewHolder); // 储存一个关联的对象以便检索

		} else {
			viewHolder = (ViewHolderFPYJ) convertView.getTag();
		}
		// 复用的视图先移除旧的监听，避免写入其他行的数据
		if (viewHolder.watcher != null) {
			viewHolder.yjfq.removeTextChangedListener(viewHolder.watcher);
		}
		// The watcher is attached before setText(data.money), so setting the text fires
		// afterTextChanged and writes the same value back. A null money therefore becomes an empty
		// string, which YJSub then turns into "0".
		viewHolder.watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				((OrderFenPeiYeJiActivity.OrderSelectBaenFPYJ.users) mListData.get(position)).money = arg0.toString();

			}
		};
		viewHolder.yjfq.addTextChangedListener(viewHolder.watcher);
		// Last name comes before first name with no separator, so "A" and "B" show as "AB".
		viewHolder.jnr.setText(data.last_name + data.first_name);
		viewHolder.yjfq.setText(data.money);
		viewHolder.tel.setText(data.tel);
		return convertView;
	}

	public class ViewHolderFPYJ {
		public EditText yjfq;
		public TextView tel;
		public TextView jnr;
		/**
		 * This holds the listener currently attached to yjfq and stays null until the first bind.
		 */
		public TextWatcher watcher;
	}
}
