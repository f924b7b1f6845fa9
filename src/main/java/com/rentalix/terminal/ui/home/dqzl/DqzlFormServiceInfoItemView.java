/*
 * Builds one table row from a map of values and keeps that map in step with what the user types.
 * The two editable fields write their text back into the map under "sl" and "nx" on every change,
 * so whoever holds the map reads current input without asking the view. With the map constructor,
 * the caller's map is held by reference and, when non-empty, fills all five fields. The XML
 * constructors start from an empty map, so the row begins blank but still records input.
 */
package com.rentalix.terminal.ui.home.dqzl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalix.terminal.R;

import java.util.HashMap;

@SuppressLint("NewApi")
public class DqzlFormServiceInfoItemView extends LinearLayout {
	
	/**
	 * 序号
	 */
	private TextView dqzl_service_info_item_xh_tv;
	/**
	 * 单品
	 */
	private TextView dqzl_service_info_item_dname_tv;
	
	private TextView dqzl_service_info_item_fname_tv;
	
	private EditText dqzl_service_info_item_sl_tv;
	
	private EditText dqzl_service_info_item_nx_tv;
	
	
	/**
	 * Shared with the caller by reference when passed in, so the watchers' writes are visible to
	 * it.
	 */
	private HashMap<String, Object> mMapData;
	
	private Context mContext;
	
	public DqzlFormServiceInfoItemView(Context context,
			HashMap<String, Object> mMapData) {
		super(context);
		mContext = context;
		this.mMapData = mMapData;
		initialize();
	}
	public DqzlFormServiceInfoItemView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// An empty map makes initialize return before any setText, leaving the row blank.
		this.mMapData = new HashMap<String, Object>();
		initialize();
	}
	public DqzlFormServiceInfoItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		this.mMapData = new HashMap<String, Object>();
		initialize();
	}
	
	private void initialize(){ 
		
		LayoutInflater.from(mContext).inflate(
				R.layout.dqzl_service_info_table_item, this, true);
		dqzl_service_info_item_xh_tv = (TextView)this.findViewById(R.id.dqzl_service_info_item_xh_tv);
		dqzl_service_info_item_dname_tv = (TextView)this.findViewById(R.id.dqzl_service_info_item_dname_tv);
		dqzl_service_info_item_fname_tv= (TextView)this.findViewById(R.id.dqzl_service_info_item_fname_tv);
		dqzl_service_info_item_sl_tv = (EditText)this.findViewById(R.id.dqzl_service_info_item_sl_tv);
		dqzl_service_info_item_nx_tv = (EditText)this.findViewById(R.id.dqzl_service_info_item_nx_tv);
		
		// Stores the whole current text as a String, not the change; typing "1" then "2" leaves
		// "12" under "sl".
		dqzl_service_info_item_sl_tv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				mMapData.put("sl", s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		dqzl_service_info_item_nx_tv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				mMapData.put("nx", s.toString());
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		
		// The watchers are already attached, so the setText calls below fire them and rewrite "sl"
		// and "nx" as the String form of their old values.
		if (mMapData.isEmpty()) {
			return;
		}
		// Once the map is non-empty, each of "xh", "newname", "service_name", "sl" and "nx" must
		// map to a non-null value for toString.
		dqzl_service_info_item_xh_tv.setText(mMapData.get("xh").toString());
		dqzl_service_info_item_dname_tv.setText(mMapData.get("newname").toString());
		dqzl_service_info_item_fname_tv.setText(mMapData.get("service_name").toString());
		dqzl_service_info_item_sl_tv.setText(mMapData.get("sl").toString());
		dqzl_service_info_item_nx_tv.setText(mMapData.get("nx").toString());
	}
	
}
