/*
 * Builds the certification rows of the application form inside list_layout, under a shared header
 * row whose titles switch between device and vehicle wording. For each Certification, updateUI
 * adds a row that shows the display strings, stores the raw values as view tags, and builds a
 * small map of at_scale, at_device and at_service_type. It then renumbers all rows from 1. A row's
 * delete button passes that map and the data to the registered UserCertificationSubCallBack before
 * removing the row. deleteView passes the whole layout when rows exist.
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

import java.util.HashMap;

public class UserCertificationSubView extends LinearLayout {
	/**
	 * Container of the added rows; this view keeps no separate list, so its children are the only
	 * record of what was added.
	 */
	private LinearLayout layout;
	private Context mContext;
	private int mType = 1;
	
	/**
	 * Shared column titles above the rows, rewritten by each updateUI call.
	 */
	private TextView user_cretification_sub_gm1;
	private TextView user_cretification_sub_sblx1;
	private TextView user_cretification_sub_gndc1;
	private TextView user_cretification_sub_sbpp1;
	private TextView user_cretification_sub_sbjx1;
	private TextView user_cretification_sub_fwlx1;
	
	
	public UserCertificationSubView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.user_certification_sub_list, this, true);
		findView();
	}
	
	public UserCertificationSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.user_certification_sub_list, this, true);
		findView();
	}
	
	/**
	 * Calls back only when a callback is set and at least one row exists.
	 */
	public void deleteView() {
		if (mCallBack != null) {
			if (layout.getChildCount() > 0) {
				mCallBack.deleteView(layout);
			}
		}
	}
	
	private void findView() {
		layout = (LinearLayout) findViewById(R.id.list_layout);
		
		user_cretification_sub_gm1 = (TextView) findViewById(R.id.user_certification_gm1);
		user_cretification_sub_sblx1 = (TextView) findViewById(R.id.user_certification_sblx1);
		user_cretification_sub_gndc1 = (TextView) findViewById(R.id.user_certification_gndc1);
		user_cretification_sub_sbpp1 = (TextView) findViewById(R.id.user_certification_sbpp1);
		user_cretification_sub_fwlx1 = (TextView) findViewById(R.id.user_certification_fwlx1);
		user_cretification_sub_sbjx1 = (TextView) findViewById(R.id.user_certification_sbjx1);
	}
	
	/**
	 * 新添加一项数据
	 * @param data
	 */
	public void updateUI(final Certification data) {
		// Per-row map captured by the delete listener, so each delete reports the values of its
		// own row.
		final HashMap<String, String> tempHashMap = new HashMap<String, String>();
		final View view = LayoutInflater.from(mContext).inflate(R.layout.user_certification_sub_list_item, null);
		TextView user_cretification_sub_gm = (TextView) view.findViewById(R.id.user_certification_gm);
		TextView user_cretification_sub_sblx = (TextView) view.findViewById(R.id.user_certification_sblx);
		TextView user_cretification_sub_gndc = (TextView) view.findViewById(R.id.user_certification_gndc);
		TextView user_cretification_sub_sbpp = (TextView) view.findViewById(R.id.user_certification_sbpp);
		TextView user_cretification_sub_fwlx = (TextView) view.findViewById(R.id.user_certification_fwlx);
		TextView user_cretification_sub_sbjx = (TextView) view.findViewById(R.id.user_certification_sbjx);
		
		Button del_btn = (Button) view.findViewById(R.id.del_btn);
		del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.delete(tempHashMap, data);
				}
				// The row is removed after the callback; then the remaining rows are renumbered,
				// so 1, 2, 3 with the first removed become 1, 2.
				layout.removeView(view);
				
				int viewCount = layout.getChildCount();
				for (int i = 0; i < viewCount; i++) {
					TextView user_cretification_sub_xh = (TextView) layout.getChildAt(i).findViewById(R.id.user_certification_xh);
					user_cretification_sub_xh.setText((i + 1) + "");
				}
				invalidate();
			}
		});
		
		user_cretification_sub_gm.setText(data.gmString);
		// The tag keeps the raw at_scale value alongside the shown gmString; the other cells below
		// follow the same pattern.
		user_cretification_sub_gm.setTag(data.at_scale);
		user_cretification_sub_sblx.setText(data.sblxString);
		user_cretification_sub_gndc.setText(data.gndcString);
		user_cretification_sub_sbpp.setText(data.sbppString);
		user_cretification_sub_sbjx.setText(data.sbjxString);
		user_cretification_sub_fwlx.setText(data.fwlxString);
		tempHashMap.put("at_scale", data.at_scale);
		// ab_type "1" selects the device fields. Any other value selects the vehicle fields, where
		// the sblx tag and the map's at_device key carry at_produce_type.
		if (data.ab_type.equals("1")) {
			user_cretification_sub_sblx.setTag(data.at_device);
			user_cretification_sub_gndc.setTag(data.at_function);
			user_cretification_sub_sbpp.setTag(data.at_brand);
			user_cretification_sub_sbjx.setTag(data.at_model);
			user_cretification_sub_fwlx.setTag(data.at_service_type);
			
			tempHashMap.put("at_device", data.at_device);
			tempHashMap.put("at_service_type", data.at_service_type);
			
			// The headers are shared, so the ab_type of the most recently added row decides the
			// titles for all rows.
			user_cretification_sub_sblx1.setText("设备\n类型");
			user_cretification_sub_gndc1.setText("功能\n档次");
			user_cretification_sub_sbpp1.setText("设备\n品牌");
			user_cretification_sub_sbjx1.setText("设备\n机型");
			user_cretification_sub_fwlx1.setText("服务\n类型");
			
		} else {
			// In this branch the fwlx tag holds at_drive_age while its text still shows
			// fwlxString.
			user_cretification_sub_sblx.setTag(data.at_produce_type);
			user_cretification_sub_gndc.setTag(data.at_car_type);
			user_cretification_sub_sbpp.setTag(data.at_tonnage);
			user_cretification_sub_sbjx.setTag(data.at_car_num);
			user_cretification_sub_fwlx.setTag(data.at_drive_age);
			
			tempHashMap.put("at_device", data.at_produce_type);
			tempHashMap.put("at_service_type", data.at_service_type);
			
			user_cretification_sub_sblx1.setText("产品\n类型");
			user_cretification_sub_gndc1.setText("车辆\n类型");
			user_cretification_sub_sbpp1.setText("吨数");
			user_cretification_sub_sbjx1.setText("车辆数");
		}
		
		// Added before renumbering so the new row gets the last number; for example, the third add
		// is labelled 3.
		layout.addView(view);
		int viewCount = layout.getChildCount();
		for (int i = 0; i < viewCount; i++) {
			TextView user_cretification_sub_xh = (TextView) layout.getChildAt(i).findViewById(R.id.user_certification_xh);
			user_cretification_sub_xh.setText((i + 1) + "");
		}
		invalidate();
	}
	
	private UserCertificationSubCallBack mCallBack;
	
	/**
	 * delete receives the removed row's map and data; deleteView receives the list layout itself.
	 */
	public interface UserCertificationSubCallBack {//回调接口
		public void delete(HashMap<String, String> map, Certification data);
		public void deleteView(LinearLayout layout);
	}
	
	public void setUserCertificationSubCallBack(UserCertificationSubCallBack callBack) {
		mCallBack = callBack;
	}
	
	
	public void setType(int type) {
		this.mType = type;
	}
	
}
