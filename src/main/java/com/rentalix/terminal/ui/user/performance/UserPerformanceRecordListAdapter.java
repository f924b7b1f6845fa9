/*
 * Binds payout record maps to list rows. Each row shows a sequence number taken from its position,
 * followed by the grant_money, grant_time and grant_mark values as text.
 */
package com.rentalix.terminal.ui.user.performance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.base.BaseXAdapter;
import com.cysario.ui.knowledge.Article;

import java.util.HashMap;

public class UserPerformanceRecordListAdapter extends BaseXAdapter<Object>{
	public UserPerformanceRecordListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getId(int arg0) {
        return ((Article)mListData.get(arg0-1)).id;
        
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		HashMap<String, Object> data = (HashMap<String, Object>) mListData.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.user_results_personal_record_item, parent, false);
			
			holder.xh = (TextView)convertView.findViewById(R.id.xh);
			holder.yjje = (TextView)convertView.findViewById(R.id.yjje);
			holder.sj = (TextView)convertView.findViewById(R.id.sj);
			holder.bz = (TextView)convertView.findViewById(R.id.bz);
			convertView.setTag(holder);
		} else { 
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Numbering starts at 1, so position 0 shows "1"; the number follows list order, not a
		// server field.
		holder.xh.setText(String.valueOf(position+1));
		// String.valueOf shows a missing key as the text "null".
		holder.yjje.setText(String.valueOf(data.get("grant_money")));
		holder.sj.setText(String.valueOf(data.get("grant_time")));
		holder.bz.setText(String.valueOf(data.get("grant_mark")));
		

		return convertView;
	}
	private class ViewHolder {
		TextView xh,yjje,sj,bz;
	}
}
