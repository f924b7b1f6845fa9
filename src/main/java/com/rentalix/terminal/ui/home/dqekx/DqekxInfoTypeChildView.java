/*
 * Displays one service type from a data map, with a checkbox, price, remark field and a link to
 * more details. Checking or unchecking the box and typing in the remark store the state into that
 * same map and hand it, through getDate, to the ServiceTypeItemListener. getDate fills the map's
 * "quantity" and "remark" keys from the fields and returns the map itself, so the listener and the
 * caller share it.
 */
package com.rentalix.terminal.ui.home.dqekx;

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
import com.cysario.utils.StringUtils;

import java.util.HashMap;

/**
 * 服务类型的显示view
 *
 */
@SuppressLint("NewApi")
public class DqekxInfoTypeChildView extends LinearLayout {

	private Context mContext;

	private CheckBox dqekx_info_type_child_cbox;
	private TextView dqekx_info_type_child_name_tv;
	private TextView dqekx_info_type_child_price_tv;
	private TextView dqekx_info_type_child_sm_tv;
	private TextView dqekx_info_type_child_quantity_edit;
	private EditText dqekx_info_type_child_remark_edit;

	/**
	 * The caller's map, read for display and written to by getDate and the checkbox listener.
	 */
	private HashMap<String, Object> mDataMap;
	private ServiceTypeItemListener mItemListener;

	public DqekxInfoTypeChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initialize();
	}

	/**
	 * Only this constructor sets the data map, so only it fills the fields and wires the checkbox.
	 */
	public DqekxInfoTypeChildView(Context context, HashMap<String, Object> map) {
		super(context);
		this.mContext = context;
		this.mDataMap = map;
		initialize();
	}

	public DqekxInfoTypeChildView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initialize();
	}

	private void initialize() {
		LayoutInflater.from(mContext).inflate(R.layout.dqekx_info_type_child_view, this, true);

		dqekx_info_type_child_cbox = (CheckBox) findViewById(R.id.dqekx_info_type_child_cbox);

		dqekx_info_type_child_name_tv = (TextView) findViewById(R.id.dqekx_info_type_child_name_tv);
		dqekx_info_type_child_price_tv = (TextView) findViewById(R.id.dqekx_info_type_child_price_tv);
		dqekx_info_type_child_sm_tv = (TextView) findViewById(R.id.dqekx_info_type_child_sm_tv);
		dqekx_info_type_child_quantity_edit = (TextView) findViewById(R.id.dqekx_info_type_child_quantity_edit);
		dqekx_info_type_child_remark_edit = (EditText) findViewById(R.id.dqekx_info_type_child_remark_edit);

		if (mDataMap != null) {

			dqekx_info_type_child_name_tv.setText(mDataMap.get("service_name").toString());
			// A missing fees value shows as "0 元"; otherwise the value is shown with 元 appended.
			Object feesObj = mDataMap.get("fees");
			if (feesObj == null) {
				dqekx_info_type_child_price_tv.setText("0 元");
			} else {
				dqekx_info_type_child_price_tv.setText(mDataMap.get("fees").toString() + "元");
			}

			boolean isSelect = false;
			Object isSelectO = mDataMap.get("isSelect");
			if (isSelectO != null) {
				isSelect = (Boolean) isSelectO;
			}
			// The initial state is set before the listener is attached, so it does not trigger
			// onRefreshData.
			dqekx_info_type_child_cbox.setChecked(isSelect);

			// is_remark must be an Integer; 2 hides the remark field for good, and the checkbox
			// listener then leaves its visibility alone.
			final int is_remark = (Integer) mDataMap.get("is_remark");
			if (is_remark == 2) {
				dqekx_info_type_child_remark_edit.setVisibility(View.GONE);
			}
			dqekx_info_type_child_cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if (is_remark != 2) {
						// For other is_remark values the remark field is shown while checked and
						// hidden while unchecked.
						if (arg1) {
							dqekx_info_type_child_remark_edit.setVisibility(View.VISIBLE);
						} else {
							dqekx_info_type_child_remark_edit.setVisibility(View.GONE);
						}
					}
					// isSelect is stored as a Boolean, which is the type the display code reads
					// back on the next bind.
					mDataMap.put("isSelect", arg1);
					if (mItemListener != null) {
						int id = (Integer) mDataMap.get("id");
						mItemListener.onRefreshData(getDate());
					}
				}
			});
		}

		// Every remark keystroke also pushes the updated map to the listener.
		dqekx_info_type_child_remark_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mItemListener != null) {
					mItemListener.onRefreshData(getDate());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		dqekx_info_type_child_sm_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the detail screen for this service's id.
				int id = (Integer) mDataMap.get("id");
				UIHelper.showHomeSmAc(mContext, id);
			}
		});
	}

	public HashMap<String, Object> getDate() {
		HashMap<String, Object> map = null;
		boolean checked = true;
		if (checked) {

			// Blank quantity text gives 0; other text goes through Integer.valueOf, which throws
			// NumberFormatException on non-digits.
			String quantityStr = dqekx_info_type_child_quantity_edit.getText().toString().trim();
			int quantity = 0;
			if (!StringUtils.isBlank(quantityStr)) {
				quantity = Integer.valueOf(quantityStr);
			}
			
			String remark = "";
			int is_remark = (Integer) mDataMap.get("is_remark");
			// With is_remark 2 the remark is always stored as empty, whatever the hidden field
			// holds.
			if (is_remark == 2) {
				remark = "";
			} else {
				 remark = dqekx_info_type_child_remark_edit.getText().toString().trim();
			}
			
			mDataMap.put("quantity", quantity);
			mDataMap.put("remark", remark);
			map = mDataMap;
		} else {
			map = null;
		}

		return map;
	}

	public void setServiceTypeItemCoallBack(ServiceTypeItemListener itemListener) {
		this.mItemListener = itemListener;
	}
}
