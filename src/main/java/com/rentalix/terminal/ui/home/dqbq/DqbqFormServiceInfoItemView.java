/*
 * Shows one editable row of the service table, bound to a map supplied by the caller that it reads
 * from and writes back into. Editing the quantity stores the new "sl" and reports the price
 * difference through the callback. Editing the years field stores "nx". The constructors that take
 * an AttributeSet leave the map null, so those rows show only the layout and their edits change
 * nothing.
 */
package com.rentalix.terminal.ui.home.dqbq;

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
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

import java.util.HashMap;

@SuppressLint("NewApi")
public class DqbqFormServiceInfoItemView extends LinearLayout {
	private Context mContext;
	private TextView dqbq_service_info_item_xh_tv;
	private TextView dqbq_service_info_item_dname_tv;
	private TextView dqbq_service_info_item_fname_tv;
	private EditText dqbq_service_info_item_sl_tv;
	private EditText dqbq_service_info_item_nx_tv;
	/**
	 * The caller's map itself is held, so the values written by both watchers are seen by whoever
	 * keeps that map.
	 */
	private HashMap<String, Object>mMapData;
	private DqbqFormServiceInfoItemViewCallback mCallback;
	private TextView dqbq_service_info_item_dj_tv;
	
	public DqbqFormServiceInfoItemView(Context context, HashMap<String, Object>data) {
		super(context);
		mContext = context;
		mMapData = data;
		initialize();
	}

	public DqbqFormServiceInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize();
	}

	public DqbqFormServiceInfoItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initialize();
	}

	private void initialize() {
		LayoutInflater.from(mContext).inflate(R.layout.dqbq_service_info_table_item, this, true);
		dqbq_service_info_item_xh_tv = (TextView) this.findViewById(R.id.dqbq_service_info_item_xh_tv);
		dqbq_service_info_item_dname_tv = (TextView) this.findViewById(R.id.dqbq_service_info_item_dname_tv);
		dqbq_service_info_item_fname_tv = (TextView) this.findViewById(R.id.dqbq_service_info_item_fname_tv);
		dqbq_service_info_item_sl_tv = (EditText) this.findViewById(R.id.dqbq_service_info_item_sl_tv);
		dqbq_service_info_item_nx_tv = (EditText) this.findViewById(R.id.dqbq_service_info_item_nx_tv);
		dqbq_service_info_item_dj_tv = (TextView) this.findViewById(R.id.dqbq_service_info_item_dj_tv);
		
		// The watchers are added before initialize fills the fields, so the initial setText calls
		// fire them as well; at that point mCallback is still null, so no quantity change is
		// reported.
		dqbq_service_info_item_sl_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String newStr = s.toString();
				// Blank input is ignored, so clearing the field keeps the previous "sl" in the
				// map.
				if(mMapData != null && !StringUtils.isBlank(newStr)) {
					// Text that cannot be parsed counts as quantity 1.
					int sl = Convert.strToInt(mMapData.get("sl").toString(), 1);
					int newsl = Convert.strToInt(newStr, 1);
					mMapData.put("sl", s.toString());
					double dj = Convert.strToDouble(mMapData.get("money").toString(), 0.00);
					// Worked example: with old "sl" 2, new input 5 and "money" 30, the amount is
					// (5-2)*30 = 90; lowering the quantity gives a negative amount.
					double amount = (newsl-sl)*dj;
					if(mCallback != null ){
						// The row number taken from "xh" is passed as the id, defaulting to 1 if
						// it cannot be parsed.
						mCallback.onQuantityChange(Convert.strToInt(mMapData.get("xh").toString(), 1), sl, newsl, amount);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		dqbq_service_info_item_nx_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mMapData != null) {
					mMapData.put("nx", s.toString());
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Rows built without a map keep the values from the layout.
		if (mMapData == null) {
			return;
		}
		// The map needs non-null "xh", "newname", "service_name", "sl", "nx" and "money" values,
		// or toString throws NullPointerException.
		dqbq_service_info_item_xh_tv.setText(mMapData.get("xh").toString());
		dqbq_service_info_item_dname_tv.setText(mMapData.get("newname").toString());
		dqbq_service_info_item_fname_tv.setText(mMapData.get("service_name").toString());
		dqbq_service_info_item_sl_tv.setText(mMapData.get("sl").toString());
		dqbq_service_info_item_nx_tv.setText(mMapData.get("nx").toString());
		dqbq_service_info_item_dj_tv.setText(mMapData.get("money").toString());
	}
	
	/**
	 * Only a callback set after construction is ever invoked, so filling the fields during
	 * construction reports nothing.
	 */
	public void setonQuantityChangeCallback(DqbqFormServiceInfoItemViewCallback callback) {
		mCallback = callback;
	}
	
	public interface DqbqFormServiceInfoItemViewCallback{
		/**
		 * The last argument is the change caused by this edit, (newsl-oldsl) times the unit price,
		 * not the row's running total.
		 */
		public void onQuantityChange(int id, int oldsl, int newsl, double newtotlaAmount);
	}
}
