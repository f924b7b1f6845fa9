/*
 * Adapter for the parts list shown by OrderElectricAddPjDiaog: each row shows a part's fitting
 * name and an add button. A tap passes that part's ElectricChildrenBean to the dialog's addNewPj,
 * but only when its stock parses to a positive number.
 */
package com.rentalix.terminal.ui.order.dqekx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.R;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;

public class OrderElectricPjAdapter extends BaseXAdapter<ElectricChildrenBean>{
	private OrderElectricAddPjDiaog mDiaog;
	public OrderElectricPjAdapter(Context context,OrderElectricAddPjDiaog diaog) {
		super(context);
		mDiaog=diaog;
	}
	
	@Override
	public int getId(int position) {
		// Row id is the part's id parsed as an int, or -1 when it is not numeric.
		return Convert.strToInt(mListData.get(position).id,-1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ElectricChildrenBean data=mListData.get(position);
		ViewHolder viewHolder;
		// Inflates a row only when none is recycled; recycled rows reuse the ViewHolder stored in
		// their tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.order_electric_pj_item,parent,false);
			viewHolder.pj_item_add_ibtn=(ImageButton) convertView.findViewById(R.id.pj_item_add_ibtn);
			viewHolder.pj_item_name_tv=(TextView) convertView.findViewById(R.id.pj_item_name_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.pj_item_name_tv.setText(data.fitting);
		// The listener is replaced on every bind so a recycled row adds the part now at this
		// position.
		viewHolder.pj_item_add_ibtn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// Missing or non-numeric stock counts as 0, so "abc" shows the no-stock toast
				// while "3" adds the part.
				int stock = Convert.strToInt( data.stock , 0);
				if( stock > 0 ){
					mDiaog.addNewPj(data);
				}else{
					Toast.makeText(mContext, "此配件没有库存！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}

	private class ViewHolder{
		private TextView pj_item_name_tv;
		private ImageButton pj_item_add_ibtn;
	}
}
