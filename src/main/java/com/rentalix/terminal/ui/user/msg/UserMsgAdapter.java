/*
 * Renders UserMsgActivity's MsgData items into user_msg_item rows showing title, content and a
 * "new" marker. The marker is visible only for unread messages. View lookups go through
 * ViewHolder.get on the recycled row. upDataAllItemState rewrites is_read on every loaded item and
 * redraws, which is how the activity's mark-all-read reaches the screen.
 */
package com.rentalix.terminal.ui.user.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.base.BaseXAdapter;
import com.cysario.ui.knowledge.Article;
import com.cysario.utils.ViewHolder;

public class UserMsgAdapter extends BaseXAdapter<Object> {
	public UserMsgAdapter(Context context) {
		super(context);
	}

	@Override
	public int getId(int position) {
		// Takes the item one before position and reads its id as an Article.
		return ((Article) mListData.get(position - 1)).id;
	}

	/**
	 * Every entry in mListData is cast to MsgData, so the list must hold only messages. For
	 * example, state 1 sets is_read to "1" on each entry.
	 */
	public void upDataAllItemState(int state) {
		for (Object item : mListData) {
			UserMsgActivity.MsgData temp = (UserMsgActivity.MsgData) item;
			temp.is_read = String.valueOf(state);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserMsgActivity.MsgData data = (UserMsgActivity.MsgData) mListData.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_msg_item, parent, false);
		}
		TextView user_msg_item_title_tv = ViewHolder.get(convertView, R.id.user_msg_item_title_tv);
		TextView user_msg_item_new_tv = ViewHolder.get(convertView, R.id.user_msg_item_new_tv);
		TextView user_msg_item_content_tv = ViewHolder.get(convertView, R.id.user_msg_item_content_tv);
		user_msg_item_title_tv.setText(data.title);
		// String.valueOf turns a null is_read into "null", so a missing field counts as read. Only
		// an exact "0" shows the marker.
		if (String.valueOf(data.is_read).equals("0")) {
			user_msg_item_new_tv.setVisibility(View.VISIBLE);
		} else {
			user_msg_item_new_tv.setVisibility(View.GONE);
		}
		// A null content is shown as the text "null" rather than left blank.
		user_msg_item_content_tv.setText(String.valueOf(data.content));
		return convertView;
	}
}
