/*
 * Renders one selectable service row with a check box, name, price, a tappable label and an
 * optional remark field, all driven by one map that the row both reads and writes back. Checking
 * or unchecking the box reports the row's money to the owner's callback, then stores the new
 * isSelect flag in the map. getdata hands the same map back, with the remark text added, only
 * while the box is checked.
 */
package com.rentalix.terminal.ui.home.bjsh;

import android.annotation.SuppressLint;
import android.content.Context;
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

import java.util.HashMap;

@SuppressLint("NewApi")
public class BgshFormServiceTypeItemView extends LinearLayout {

	private Context mContext;
	private CheckBox bjsh_form_service_type_item_cbox;
	private TextView bjsh_form_service_type_item_name_tv;
	private TextView bjsh_form_service_type_item_price_tv;
	private TextView bjsh_form_service_type_item_sm_tv;
	private EditText bjsh_form_service_type_child_remark_edit;
	
	private BgshFormServiceTypeItemViewCallback mCallback;
	/**
	 * Held by reference and changed here (isSelect, remark), so the changes are visible to whoever
	 * owns the map.
	 */
	private HashMap<String, Object> mMapData;

	public BgshFormServiceTypeItemView(Context context, HashMap<String, Object> mapData) {
		super(context);
		mContext = context;
		mMapData=mapData;
		initialize();
	}

	public BgshFormServiceTypeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize();
	}

	public BgshFormServiceTypeItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initialize();
	}

	private void initialize() {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		layoutInflater.inflate(R.layout.bjsh_form_service_type_item_view, this, true);
		bjsh_form_service_type_item_cbox = (CheckBox) findViewById(R.id.bjsh_form_service_type_item_cbox);
		bjsh_form_service_type_item_name_tv = (TextView) findViewById(R.id.bjsh_form_service_type_item_name_tv);
		bjsh_form_service_type_item_price_tv = (TextView) findViewById(R.id.bjsh_form_service_type_item_price_tv);
		bjsh_form_service_type_item_sm_tv = (TextView) findViewById(R.id.bjsh_form_service_type_item_sm_tv);
		bjsh_form_service_type_child_remark_edit=(EditText)findViewById(R.id.bjsh_form_service_type_child_remark_edit);
		
		// is_remark must be an Integer in the map; with 1 the remark field follows the check box,
		// and with any other value it stays hidden.
		final int isRemark=(int)mMapData.get("is_remark");
		if(isRemark==1) {
		bjsh_form_service_type_item_cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					bjsh_form_service_type_child_remark_edit.setVisibility(View.VISIBLE);
				}else {
					bjsh_form_service_type_child_remark_edit.setVisibility(View.GONE);
				}
			}
		});
		}else {
			bjsh_form_service_type_child_remark_edit.setVisibility(View.GONE);
		}
		
		
		bjsh_form_service_type_item_name_tv.setText(mMapData.get("service_name").toString());
		// A missing fees entry shows as "0.0".
		Object obj=mMapData.get("fees");
		if(obj==null) {
			bjsh_form_service_type_item_price_tv.setText("0.0");
		}else {
			bjsh_form_service_type_item_price_tv.setText(obj.toString());
		}
		Object obj2=mMapData.get("isSelect");
		boolean isSelect=false;
		if(obj2==null) {
			isSelect=false;
		}else {
			isSelect=(boolean)obj2;
		}
		// Restores the saved selection before the callback listener below is attached, so
		// rebuilding a row does not fire onSelect.
		bjsh_form_service_type_item_cbox.setChecked(isSelect);
		
		bjsh_form_service_type_item_sm_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// id must be an Integer; it is passed to UIHelper.showHomeSmAc.
				int tid=(int)mMapData.get("id");
				UIHelper.showHomeSmAc(mContext, tid);
			}

		});
		
		bjsh_form_service_type_item_cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChekced) {
				if(isRemark==1) {
					bjsh_form_service_type_child_remark_edit.setVisibility(isChekced?View.VISIBLE:View.GONE);
				}
				if(mCallback!=null) {
					// money must be present and parse as a double, e.g. "120.5". The callback runs
					// before isSelect is updated, so during onSelect the map still holds the
					// previous flag.
					double money=Double.parseDouble(mMapData.get("money").toString());
					mCallback.onSelect(isChekced,money,mMapData);
				}
				mMapData.put("isSelect",isChekced);
  			}
		});
	}
	

	/**
	 * Returns null while unchecked; when checked, it stores the trimmed remark text in the map and
	 * returns that same map object.
	 */
	public HashMap<String, Object> getdata() {
		boolean isChenk = bjsh_form_service_type_item_cbox.isChecked();
		HashMap<String, Object> mapData = null;
		if (isChenk) {
			String reamrk = bjsh_form_service_type_child_remark_edit.getText().toString().trim();
			mMapData.put("remark", reamrk);
			mapData = mMapData;
		}
		return mapData;
	}

	public interface BgshFormServiceTypeItemViewCallback {
		void onSelect(boolean isChekced,double money,HashMap<String, Object> mapData);
	}
	
	public void setBgshFormServiceTypeItemViewallback(BgshFormServiceTypeItemViewCallback callback) {
		this.mCallback = callback;
	}
}
