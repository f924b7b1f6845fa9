/*
 * Shows one checkable service row built from a caller-supplied map, plus a remark field that is
 * used only when the map's "is_remark" is 1. The view reads and writes the caller's map directly:
 * it fills in the name, stores the trimmed remark under "remark", and passes the same map to the
 * registered ServiceTypeItemListener whenever the box is toggled or the remark text changes.
 * Tapping the description text opens a detail screen for the row's "id". Only the map constructor
 * binds anything; the XML constructors just inflate the layout.
 */
package com.rentalix.terminal.ui.home.tg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.home.ServiceTypeItemListener;

import java.util.HashMap;

@SuppressLint("NewApi")
public class TgFormServiceTypeItemView extends LinearLayout {

	/**
	 * Shared with the caller, not copied: "service_name", "is_remark" and "id" are read from it,
	 * and "remark" is written into it.
	 */
	private HashMap<String, Object> mMapData;
	private Context mContext;
	private CheckBox tg_form_service_type_item_cbox;
	private TextView tg_form_service_type_item_name_tv;
	private TextView tg_form_service_type_item_sm_tv;
	private EditText tg_form_service_type_remark_edit;

	private ServiceTypeItemListener mItemListener;

	public TgFormServiceTypeItemView(Context context,
			HashMap<String, Object> mapData) {
		super(context);
		this.mContext = context;
		this.mMapData = mapData;

		initialize();
	}

	/**
	 * mMapData stays null here, so initialize only inflates the layout and binds no views or
	 * listeners.
	 */
	public TgFormServiceTypeItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

		initialize();
	}

	public TgFormServiceTypeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		initialize();
	}

	private void initialize() {

		LayoutInflater.from(mContext).inflate(
				R.layout.tg_form_service_type_item_view, this, true);
		// With no data, every child view field stays null and no listener is attached.
		if (mMapData == null)
			return;

		tg_form_service_type_item_cbox = (CheckBox) findViewById(R.id.tg_form_service_type_item_cbox);

		tg_form_service_type_item_name_tv = (TextView) findViewById(R.id.tg_form_service_type_item_name_tv);
		tg_form_service_type_item_name_tv.setText(mMapData.get("service_name")
				.toString());

		tg_form_service_type_item_sm_tv = (TextView) findViewById(R.id.tg_form_service_type_item_sm_tv);
		tg_form_service_type_remark_edit = (EditText) findViewById(R.id.tg_form_service_type_remark_edit);
		
		// "is_remark" must hold an Integer; a missing entry would fail when unboxed.
		int isRemark = (Integer) mMapData.get("is_remark");
		// When the value is 1, the field keeps the layout's own visibility until the first check
		// change.
		if(isRemark != 1)
		{
			tg_form_service_type_remark_edit.setVisibility(View.GONE);
		}

		tg_form_service_type_item_cbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// The flag is read again on each toggle, e.g. is_remark 1: check shows the
						// field, uncheck hides it; with 0 the field stays hidden.
						int isRemark = (Integer) mMapData.get("is_remark");
						if(isRemark == 1)
						{
							if(isChecked)
							{
								tg_form_service_type_remark_edit.setVisibility(View.VISIBLE);
							}
							else
							{
								tg_form_service_type_remark_edit.setVisibility(View.GONE);
							}
						}
						
						// The map holds no checked flag, so the listener gets the same map on both
						// check and uncheck.
						if(mItemListener != null)
						{
							mItemListener.onRefreshData(getdata());
						}

					}
				});

		// Seeds the key so "remark" exists before the user types anything.
		mMapData.put("remark", "");
		tg_form_service_type_remark_edit
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// TextWatcher calls this before afterTextChanged, so at this point the
						// map's "remark" still holds the text from before this edit.
						if(mItemListener != null)
						{
							mItemListener.onRefreshData(getdata());
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Stores trimmed text, e.g. "  wash " becomes "wash".
						mMapData.put("remark", tg_form_service_type_remark_edit.getText().toString().trim());

					}
				});
		
		tg_form_service_type_item_sm_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int id = (Integer) mMapData.get("id");
				UIHelper.showHomeSmAc(mContext, id);
			}
		});

	}

	/**
	 * Returns the same live map the view edits, so later edits show up in it.
	 */
	public HashMap<String, Object> getdata() {
		boolean isChenk = true;
		if (isChenk)
			return mMapData;
		else
			return null;
	}

	/**
	 * Holds only one listener; a later call replaces the earlier one, and null stops
	 * notifications.
	 */
	public void setServiceTypeItemCoallBack(ServiceTypeItemListener callBack)
	{
		this.mItemListener = callBack;
	}
	

}
