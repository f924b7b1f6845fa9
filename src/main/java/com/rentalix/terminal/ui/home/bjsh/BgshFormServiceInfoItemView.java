/*
 * Displays one read-only table row: it inflates a row layout and fills five text fields from the
 * map given to the constructor, reading the keys xh, newname, service_name, sl and xj.
 */
package com.rentalix.terminal.ui.home.bjsh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalix.terminal.R;

import java.util.HashMap;

@SuppressLint("NewApi")
public class BgshFormServiceInfoItemView extends LinearLayout {

	private Context mContext;
	private TextView dqbq_service_info_item_xh_tv, dqbq_service_info_item_dname_tv, dqbq_service_info_item_fname_tv,
			dqbq_service_info_item_sl_tv, dqbq_service_info_item_xj_tv;
	private HashMap<String, Object> mMapData;
	/**
	 * The map must be stored before initialize runs, since initialize reads it to fill the text
	 * fields.
	 */
	public BgshFormServiceInfoItemView(Context context, HashMap<String, Object> mapData) {
		super(context);
		mContext = context;
		mMapData=mapData;
		initialize();
	}

	public BgshFormServiceInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize();
	}

	public BgshFormServiceInfoItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initialize();
	}

	private void initialize() {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		layoutInflater.inflate(R.layout.dqbq_service_info_table_item, this, true);
		dqbq_service_info_item_xh_tv = (TextView) findViewById(R.id.dqbq_service_info_item_xh_tv);
		dqbq_service_info_item_dname_tv = (TextView) findViewById(R.id.dqbq_service_info_item_dname_tv);
		dqbq_service_info_item_fname_tv = (TextView) findViewById(R.id.dqbq_service_info_item_fname_tv);
		dqbq_service_info_item_sl_tv = (TextView) findViewById(R.id.dqbq_service_info_item_sl_tv);
		// The xj value is shown in the view whose id is dqbq_service_info_item_nx_tv.
		dqbq_service_info_item_xj_tv = (TextView) findViewById(R.id.dqbq_service_info_item_nx_tv);

		// Each of the five keys must be present with a non-null value, since toString is called on
		// it directly.
		dqbq_service_info_item_xh_tv.setText(mMapData.get("xh").toString());
		dqbq_service_info_item_dname_tv.setText(mMapData.get("newname").toString());
		dqbq_service_info_item_fname_tv.setText(mMapData.get("service_name").toString());
		dqbq_service_info_item_sl_tv.setText(mMapData.get("sl").toString());
		dqbq_service_info_item_xj_tv.setText(mMapData.get("xj").toString());

	}
	
}
