/*
 * Binds performance rows, which are maps from the list activity, to UserPersonalItemView rows.
 * Each row's "type" field picks the row view's mode. Item callbacks go back to the activity's load
 * so that it can drill down or open a detail screen.
 */
package com.rentalix.terminal.ui.user.performance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalix.terminal.R;
import com.cysario.base.BaseXAdapter;
import com.cysario.ui.knowledge.Article;
import com.cysario.utils.Convert;

import java.util.HashMap;

public class UserPerformanceListAdapter extends BaseXAdapter<Object>{
	public UserPerformanceListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getId(int arg0) {
        return ((Article)mListData.get(arg0-1)).id;
        
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are the maps appended by the activity, already tagged with "type".
		HashMap<String, Object> data = (HashMap<String, Object>) mListData.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.user_results_personal_item_dd, parent, false);
			
			holder.userPersonalItemView = (UserPersonalItemView)convertView.findViewById(R.id.userPersonalItemView);
			
			convertView.setTag(holder);
		} else { 
			holder = (ViewHolder) convertView.getTag();
		}
		// The callback and mode are set on every bind because recycled views may have shown
		// another row; the mode falls back to 1 when "type" can't be read.
		holder.userPersonalItemView.setCallBack(new ICallBack(),Convert.strToInt(String.valueOf(data.get("type")), 1));
		holder.userPersonalItemView.updateUI(data);

		return convertView;
	}
	private class ViewHolder {
		UserPersonalItemView userPersonalItemView;
	}
	
	class ICallBack implements UserPersonalItemView.UserPersonalItemViewCallBack{

		@Override
		public void load(int type, int id) {
			// The forward only happens when the adapter was built with the list activity as its
			// context.
			if(mContext instanceof UserPerformanceListActivity){
				((UserPerformanceListActivity)mContext).load(type, id);
			}
		}

		@Override
		public void loadTableText(HashMap<String, String> item) {
		}
		
	}
}
