/*
 * Shows one order line as a table row whose quantity can be edited. Each edit writes the new
 * quantity back into the shared ChildType and reports the old and new quantities and the amount
 * change to the callback, which DqekxInfoTableView uses to keep its total.
 */
package com.rentalix.terminal.ui.home.dqekx;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

public class DqekxInfoTableRowView extends TableRow {

	private TextView dqekx_info_tablerow_number_tv;

	private TextView dqekx_info_tablerow_devicename_tv;

	private TextView dqekx_info_tablerow_servertype_tv;

	private TextView dqekx_info_tablerow_trusteefee_tv;

	private EditText dqekx_info_tablerow_quantity_tv;

	private TextView dqekx_info_tablerow_subtotal_tv;

	private Context mContext;

	private DqekxInfoLinearView.ChildType mChildType;

	/**
	 * Only this constructor supplies a ChildType, so only rows built through it get their cells
	 * filled.
	 */
	public DqekxInfoTableRowView(Context context,
			DqekxInfoLinearView.ChildType childType) {
		super(context);
		this.mContext = context;
		this.mChildType = childType;
		initialize();
	}

	public DqekxInfoTableRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initialize();
	}

	private void initialize() {
		LayoutInflater.from(mContext).inflate(R.layout.dqekx_info_tablerow,
				this, true);

		dqekx_info_tablerow_number_tv = (TextView) findViewById(R.id.dqekx_info_tablerow_number_tv);
		dqekx_info_tablerow_devicename_tv = (TextView) findViewById(R.id.dqekx_info_tablerow_devicename_tv);
		dqekx_info_tablerow_servertype_tv = (TextView) findViewById(R.id.dqekx_info_tablerow_servertype_tv);
		dqekx_info_tablerow_trusteefee_tv = (TextView) findViewById(R.id.dqekx_info_tablerow_trusteefee_tv);
		dqekx_info_tablerow_quantity_tv = (EditText) findViewById(R.id.dqekx_info_tablerow_quantity_tv);
		dqekx_info_tablerow_subtotal_tv = (TextView) findViewById(R.id.dqekx_info_tablerow_subtotal_tv);

		if (mChildType != null) {
			dqekx_info_tablerow_number_tv.setText(String
					.valueOf(mChildType.number));
			dqekx_info_tablerow_devicename_tv.setText(mChildType.devicename);
			dqekx_info_tablerow_servertype_tv.setText(mChildType.serverType);
			// The trustee-fee cell shows the line's fees field.
			dqekx_info_tablerow_trusteefee_tv.setText(String
					.valueOf(mChildType.fees));
			dqekx_info_tablerow_quantity_tv.setText(String
					.valueOf(mChildType.quantity));
			dqekx_info_tablerow_subtotal_tv.setText(String
					.valueOf(mChildType.subtotal));
		}

		// The cells are filled before this listener is added, so setting the initial quantity text
		// does not count as an edit.
		dqekx_info_tablerow_quantity_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Blank text leaves quantity unchanged, so a cleared field keeps the last value.
				// Non-blank text goes through Convert.strToInt with 1 as its default, and the
				// table's total changes by the difference times the row's price.
				String str = dqekx_info_tablerow_quantity_tv.getText().toString();
				if (!StringUtils.isBlank(str)) {
					// The change amount is the quantity difference times the unit subtotal, e.g.
					// going from 2 to 5 at 30 reports 90.
					int oldQuantity = mChildType.quantity;
					mChildType.quantity = Convert.strToInt(str, 1);
					if (mCallback != null) {
						mCallback.onQuantityChange(mChildType.number, oldQuantity, mChildType.quantity,
								(mChildType.quantity - oldQuantity) * mChildType.subtotal);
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

	}

	/**
	 * Returns the row's own ChildType object, so readers see quantities already written by edits.
	 */
	public DqekxInfoLinearView.ChildType getData() {
		return mChildType;
	}

	/**
	 * id receives the line's number, not its key.
	 */
	public interface DqekxInfoTableRowViewCallback {
		public void onQuantityChange(int id, int beforeQuantity,
				int afterQuantity, double changeAmount);
	}

	public void setonQuantityChangeCallback(
			DqekxInfoTableRowViewCallback mCallback) {
		this.mCallback = mCallback;
	}

	private DqekxInfoTableRowViewCallback mCallback;

}
