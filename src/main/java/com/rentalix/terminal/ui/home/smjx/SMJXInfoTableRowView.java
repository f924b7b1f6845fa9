/*
 * Shows one cart entry as a table row and lets the user edit its quantity. The row holds the
 * ChildType it was given, not a copy, so a quantity edit writes straight into the entry that the
 * owning views also hold. The change in amount is reported through SMJXInfoTableRowViewCallback.
 */
package com.rentalix.terminal.ui.home.smjx;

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

/**
 * 订单信息表行视图
 */
public class SMJXInfoTableRowView extends TableRow {
	private Context mContext;

	private TextView dqekx_info_tablerow_number_tv;
	private TextView dqekx_info_tablerow_devicename_tv;
	private EditText dqekx_info_tablerow_quantity_tv;
	private TextView dqekx_info_tablerow_servertype_tv;
	private TextView dqekx_info_tablerow_trusteefee_tv;
	private TextView dqekx_info_tablerow_subtotal_tv;

	private SMJXInfoLinearView.ChildType mChildType;
	
	private SMJXInfoTableRowViewCallback mCallback;

	public SMJXInfoTableRowView(Context context, SMJXInfoLinearView.ChildType childType) {
		super(context);
		mContext = context;
		mChildType = childType;
		initialize();
	}

	/**
	 * Leaves mChildType null, so the fields below are not filled.
	 */
	public SMJXInfoTableRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize();
	}

	private void initialize() {
		LayoutInflater.from(mContext).inflate(R.layout.dqekx_info_tablerow, this, true);

		dqekx_info_tablerow_number_tv = (TextView) findViewById(R.id.dqekx_info_tablerow_number_tv);
		dqekx_info_tablerow_devicename_tv = (TextView) findViewById(R.id.dqekx_info_tablerow_devicename_tv);
		dqekx_info_tablerow_servertype_tv = (TextView) findViewById(R.id.dqekx_info_tablerow_servertype_tv);
		dqekx_info_tablerow_trusteefee_tv = (TextView) findViewById(R.id.dqekx_info_tablerow_trusteefee_tv);
		dqekx_info_tablerow_quantity_tv = (EditText) findViewById(R.id.dqekx_info_tablerow_quantity_tv);
		dqekx_info_tablerow_subtotal_tv = (TextView) findViewById(R.id.dqekx_info_tablerow_subtotal_tv);
		
		if (mChildType != null) {
			dqekx_info_tablerow_number_tv.setText(String.valueOf(mChildType.number));
			dqekx_info_tablerow_devicename_tv.setText(mChildType.devicename);
			dqekx_info_tablerow_servertype_tv.setText(mChildType.serverType);
			// The trustee-fee column shows the entry's fees value, not its trusteeFee field.
			dqekx_info_tablerow_trusteefee_tv.setText(String.valueOf(mChildType.fees));
			// Quantity is set before the watcher below is attached, so filling the row does not
			// fire a quantity change.
			dqekx_info_tablerow_quantity_tv.setText(String.valueOf(mChildType.quantity));
			dqekx_info_tablerow_subtotal_tv.setText(String.valueOf(mChildType.subtotal));
		}
		
		dqekx_info_tablerow_quantity_tv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = dqekx_info_tablerow_quantity_tv.getText().toString();
				if(!StringUtils.isBlank(str)){
					int beforeQuantity = mChildType.quantity;
					int afterQuantity = Convert.strToInt(str, 1);
					
					mChildType.quantity = afterQuantity;
					
					double changeAmount = (afterQuantity-beforeQuantity) * mChildType.subtotal;
					
					if(mCallback!=null){
						// The row's number is passed as the first argument.
						mCallback.onQuantityChange(mChildType.number,beforeQuantity,afterQuantity,changeAmount);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * Returns the shared entry, including any edited quantity.
	 */
	public SMJXInfoLinearView.ChildType getData() {
		return mChildType;
	}
	
	public void setonQuantityChangeCallback(SMJXInfoTableRowViewCallback mCallback){
		this.mCallback = mCallback;
	}
	
	public interface SMJXInfoTableRowViewCallback{
		void onQuantityChange(int typeId,int beforeQuantity,int afterQuantity,double changeAmount);
	}
}
