/*
 * Shows one row of service info, putting four values from a map into four text views of an
 * inflated table-row layout. Only the map constructor supplies data, so rows built through the XML
 * constructors stay blank.
 */
package com.rentalix.terminal.ui.home.tg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalix.terminal.R;

import java.util.HashMap;

@SuppressLint("NewApi")
public class TgFormServiceInfoItemView extends LinearLayout{
	private Context mContext;

	private TextView tg_service_info_item_xh_tv;

	private TextView tg_service_info_item_dname_tv;
	private TextView tg_service_info_item_fname_tv;
	
	private TextView tg_service_info_item_tgxx_tv;
	
	private HashMap<String, Object>mMapData;
	
	/**
	 * mMapData is set before initialize, so the text views can be filled during initialize.
	 */
	public TgFormServiceInfoItemView(Context context,HashMap<String,Object>map) {
		super(context);
		this.mContext = context;
		this.mMapData=map;
		initialize();
	}

	public TgFormServiceInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initialize();
	}

	public TgFormServiceInfoItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initialize();
	}

	private void initialize() {

		LayoutInflater.from(mContext).inflate(
				R.layout.tg_service_info_table_item, this, true);

		tg_service_info_item_xh_tv = (TextView) findViewById(R.id.tg_service_info_item_xh_tv);

		tg_service_info_item_dname_tv = (TextView) findViewById(R.id.tg_service_info_item_dname_tv);
		tg_service_info_item_fname_tv = (TextView) findViewById(R.id.tg_service_info_item_fname_tv);
		tg_service_info_item_tgxx_tv = (TextView) findViewById(R.id.tg_service_info_item_tgxx_tv);
		
		// Views inflated from XML carry no data
		if (mMapData == null) {
			return;
		}
		// The keys "xh", "newname", "service_name" and "remark" must each hold a non-null value,
		// since toString is called on every one; the values are shown as text unchanged.
		tg_service_info_item_xh_tv.setText(mMapData.get("xh").toString());
		tg_service_info_item_dname_tv.setText(mMapData.get("newname").toString());
		tg_service_info_item_fname_tv.setText(mMapData.get("service_name").toString());
		tg_service_info_item_tgxx_tv.setText(mMapData.get("remark").toString());
	}
}
