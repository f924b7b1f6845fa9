/*
 * Shows a growing list of service-price rows inside the inflated list_layout and keeps a parallel
 * ArrayList of the ServicePrices shown. updateUI adds both the data and a row, then renumbers each
 * row's user_certification_xh label from 1. A row's delete button reports its servicetype to the
 * callback, removes the data and the row, and renumbers again. deleteView hands the whole layout
 * to the callback when it holds rows.
 */
package com.rentalix.terminal.ui.user.scertification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalix.terminal.R;

import java.util.ArrayList;

public class UserCertificationSubPicView  extends LinearLayout {
	private LinearLayout layout;
	private Context mContext;
	private ArrayList<ServicePrices> list;
	
	public UserCertificationSubPicView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.user_certification_sub_pic_list, this, true);
		findView();
	}
	
	public UserCertificationSubPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.user_certification_sub_pic_list, this, true);
		findView();
	}
	
	
	private void findView() {
		layout = (LinearLayout) findViewById(R.id.list_layout);
	}
	
	/**
	 * 新添加一项数据
	 * @param data
	 */
	public ArrayList<ServicePrices> updateUI(final ServicePrices data) {
		// Created on the first add. The returned reference is this field itself, so later deletes
		// also change the list the caller holds.
		if (list == null) {
			list = new ArrayList<ServicePrices>();
		}
		list.add(data);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.user_certification_sub_pic_list_item, null);
		TextView user_certification_fwlx = (TextView) view.findViewById(R.id.user_certification_fwlx);
		TextView user_certification_price = (TextView) view.findViewById(R.id.user_certification_price);
		
		Button del_btn = (Button) view.findViewById(R.id.del_btn);
		del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs first, while the data is still in the list and the row is
				// still in the layout.
				if (mCallBack != null) {
					mCallBack.delete(data.servicetype);
				}
				// Removes by equals from the list, then drops the row from the layout.
				list.remove(data);
				layout.removeView(view);
				int viewCount = layout.getChildCount();
				// Renumbers after removal; for example, rows 1, 2, 3 with the second deleted
				// become 1, 2.
				for (int i = 0; i < viewCount; i++) {
					TextView user_cretification_sub_xh = (TextView) layout.getChildAt(i).findViewById(R.id.user_certification_xh);
					user_cretification_sub_xh.setText((i + 1) + "");
				}
				invalidate();
			}
		});
		user_certification_fwlx.setText(data.servicetypeStr);
		user_certification_price.setText(data.serviceprice);
		layout.addView(view);
		// Renumbers after adding, so the new row gets the last number; for example, the third add
		// is labelled 3.
		int viewCount = layout.getChildCount();
		for (int i = 0; i < viewCount; i++) {
			TextView user_cretification_sub_xh = (TextView) layout.getChildAt(i).findViewById(R.id.user_certification_xh);
			user_cretification_sub_xh.setText((i + 1) + "");
		}
		invalidate();
		return list;
	}
	
	private UserCertificationSubPicViewCallBack mCallBack;
	public interface UserCertificationSubPicViewCallBack {//回调接口
		public void delete(String servicetype);
		public void deleteView(LinearLayout layout);
	}
	
	public void setUserCertificationSubPicViewCallBack(UserCertificationSubPicViewCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * Does nothing without a callback or when no rows exist.
	 */
	public void deleteView() {
		if (mCallBack != null) {
			if (layout.getChildCount() > 0) {
				mCallBack.deleteView(layout);
			}
		}
	}
}
