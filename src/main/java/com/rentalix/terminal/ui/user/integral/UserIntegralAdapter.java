/*
 * Binds each category total from UserIntegralActivity to a user_integral_item row. A ViewHolder
 * kept in the row's tag stores its views, so recycled rows skip findViewById. Each row shows a
 * 1-based index, a label chosen from source and the point total. Its button opens the detail
 * screen for that source.
 */
package com.rentalix.terminal.ui.user.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.base.BaseXAdapter;
import com.cysario.ui.knowledge.Article;

/**
 * 获取用户积分
 * 
 */
public class UserIntegralAdapter extends BaseXAdapter<Object> {
    public UserIntegralAdapter(Context context) {
        super(context);
    }

    /**
     * Reads the item one before position and casts it to Article to take its id.
     */
    @Override
    public int getId(int position) {
        return ((Article) mListData.get(position - 1)).id;
    }
    
    private class ViewHolder{
    	private TextView user_integral_xh;
    	private TextView user_integral_type;
    	private TextView user_integral_num;
    	private Button user_integral_ck;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on the list holding only Integral records, as added by
		// UserIntegralActivity through addItem.
		final UserIntegralActivity.UserInteralBaen.Integral data = (UserIntegralActivity.UserInteralBaen.Integral) mListData.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_integral_item, parent, false);
			holder.user_integral_xh = (TextView)convertView.findViewById(R.id.user_integral_xh);
			holder.user_integral_type = (TextView)convertView.findViewById(R.id.user_integral_type);
			holder.user_integral_num = (TextView)convertView.findViewById(R.id.user_integral_num);
			holder.user_integral_ck = (Button)convertView.findViewById(R.id.user_integral_ck);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are numbered from 1, so position 0 shows "1".
		holder.user_integral_xh.setText(String.valueOf(position + 1));
		
		// Sources 1 to 4 each get their own label, and any other value, such as 0 or 5, falls to
		// the last one. The mapping matches the titles in
		// UserIntegralDetailActivity.initActionBar, so a row and the screen it opens carry the
		// same name.
		if(data.source==1){
			holder.user_integral_type.setText("评论积分");
		}else if(data.source==2){
			holder.user_integral_type.setText("业绩积分");
		}else if(data.source==3){
			holder.user_integral_type.setText("接单奖惩积分");
		}else if(data.source==4){
			holder.user_integral_type.setText("推荐人积分");
		}else{
			holder.user_integral_type.setText("转接单积分");
		}
		
		holder.user_integral_num.setText(String.valueOf(data.integrals));
		// A fresh listener is set on every bind, so a recycled row's button opens the source of
		// the record it shows now. data is final so the anonymous listener can capture it.
		holder.user_integral_ck.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				UIHelper.showIntegralDetailsAc(mContext, data.source);				
			}
		});
		return convertView;} 
}
