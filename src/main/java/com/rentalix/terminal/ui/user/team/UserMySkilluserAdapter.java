/*
 * Adapter that turns each row map in its list into a UserMySkillUserItemView and reuses inflated
 * rows through a ViewHolder. Each getView call attaches a fresh ICallBack and calls updateUI, so a
 * recycled row always shows and audits the data at its current position. ICallBack forwards a
 * row's refresh request to UserMySkilluserActivity.load, but only when the adapter's context is
 * that activity.
 */
package com.rentalix.terminal.ui.user.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalix.terminal.R;
import com.cysario.base.BaseXAdapter;
import com.cysario.ui.knowledge.Article;

import java.util.HashMap;

/**
 * @Title:个人信息_我的技能_申请 - ADAPTER 适配
 * @Description: UserMySkilluserAdapter.java
 */
@SuppressWarnings("unchecked")
public class UserMySkilluserAdapter extends BaseXAdapter<Object> {
	// ------------------------------方法集合-----------------------------------

	/**
	 * 对象的唯一ID
	 */
	public int getId(int position) {
		return ((Article)mListData.get(position - 1)).id;
	}

	public UserMySkilluserAdapter(Context context) {
		super(context);
	}

	/**
	 * getView 适配
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each list item is expected to be the HashMap row that the activity's loadData added.
		HashMap<String, Object> mHashMap = (HashMap<String, Object>) mListData.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.skilluser_list_item_dd, parent, false);
			// The item view sits inside the wrapper layout and is found by id only once per
			// inflated row.
			holder.userMySkillUserItemView = (UserMySkillUserItemView) convertView.findViewById(R.id.userMySkillUserItemView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置刷新回调
		holder.userMySkillUserItemView.setUserMySkillUserItemViewCallBack(new ICallBack());
		// 调整页面样式
		holder.userMySkillUserItemView.updateUI(mHashMap);
		return convertView;
	}

	// --------------------------------class，回调--------------------------------------
	class ICallBack implements UserMySkillUserItemView.UserMySkillUserItemViewCallBack {
		// 刷新页面
		@Override
		public void load() {
			// With any other context, nothing is refreshed after an audit.
			if (mContext instanceof UserMySkilluserActivity) ((UserMySkilluserActivity) mContext).load();
		}
	}

	// ------------------------------class内部类--------------------------------

	private class ViewHolder {
		UserMySkillUserItemView userMySkillUserItemView; // 子视图 UserMySkillUserItemView
	}
}
