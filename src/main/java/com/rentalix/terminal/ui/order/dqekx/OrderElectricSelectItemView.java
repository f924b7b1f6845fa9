/*
 * Row view for one chosen accessory. It shows a row number and a name, and lets the user edit
 * price, quantity and a third field; each edit is written back into the ElectricChildrenBean the
 * view was built with, then onRefreshMoeny is called on the callback. The delete label hands the
 * same bean to onPjDel. Watchers are attached before initData fills the fields, so filling them
 * runs the watchers too. The callback is set only after construction, so those first passes update
 * the bean without notifying it. A view built from XML has no bean, and every watcher returns at
 * once.
 */
package com.rentalix.terminal.ui.order.dqekx;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.R;
import com.rentalix.terminal.constants.Order;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

public class OrderElectricSelectItemView extends LinearLayout {

	private Context mContext;

	private TextView select_pj_item_sh_tv, select_pj_item_name_tv, select_pj_item_del_tv;
	private EditText select_pj_item_pic_edit, select_pj_item_sl_edit, select_pj_item_bxq_edit;
	
	/**
	 * Bean shared with the caller; edits change its fields directly.
	 */
	private ElectricChildrenBean mData;
	
	/**
	 * Row number shown in select_pj_item_sh_tv.
	 */
	private int mSh;
	
	private OrderElectricSelectItemViewCoallBack mCoallBack;

	public OrderElectricSelectItemView(Context context, ElectricChildrenBean device, int sh) {
		super(context);
		this.mContext = context;
		mData = device;
		mSh = sh;
		LayoutInflater.from(context).inflate(R.layout.order_electric_select_pj_item, this, true);
		findViews();
	}

	/**
	 * Leaves mData null, so findViews skips initData and edits are ignored.
	 */
	public OrderElectricSelectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_electric_select_pj_item, this, true);
		findViews();
	}
	
	private void findViews() {
		select_pj_item_sh_tv = (TextView) findViewById(R.id.select_pj_item_sh_tv);
		select_pj_item_name_tv = (TextView) findViewById(R.id.select_pj_item_name_tv);
		select_pj_item_del_tv = (TextView) findViewById(R.id.select_pj_item_del_tv);
		select_pj_item_pic_edit = (EditText) findViewById(R.id.select_pj_item_pic_edit);
		select_pj_item_sl_edit = (EditText) findViewById(R.id.select_pj_item_sl_edit);
		select_pj_item_bxq_edit = (EditText) findViewById(R.id.select_pj_item_bxq_edit);
		
		select_pj_item_del_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mCoallBack != null) {
					// mData is null when the view is built from XML, so onPjDel then receives
					// null.
					mCoallBack.onPjDel(mData);
				}
			}
		});
		
		select_pj_item_pic_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (mData == null) {
					return;
				}
				// Stores the trimmed price text as it is, with no number check here.
				mData.moeny = select_pj_item_pic_edit.getText().toString().trim();
				if (mCoallBack != null) {
					mCoallBack.onRefreshMoeny();
				}
			}
		});
		
		
		select_pj_item_sl_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if (mData == null) {
					return;
				}
				// A stock that doesn't convert, or is 0 or less, puts no upper limit on quantity.
				int stock = Convert.strToInt(mData.stock, 0);
				if (stock > 0) {
					int num = Convert.strToInt(select_pj_item_sl_edit.getText().toString().trim(), 0);
					// A quantity that converts to 0 or less is reset to "1". That setText fires
					// this watcher again, and the second pass accepts 1.
					if (num <= 0) {
						Toast.makeText(mContext, "数量不能为0！", Toast.LENGTH_SHORT).show();
						mData.num = "1";
						select_pj_item_sl_edit.setText("1");
					}
					else {
						if (num <= stock) {
							mData.num = select_pj_item_sl_edit.getText().toString().trim();
						}
						else {
							// Example: with stock 5 and 8 typed, the text is set to "5" and num
							// becomes "5". The re-run sees 5 <= 5 and keeps it.
							Toast.makeText(mContext, "已超过库存！", Toast.LENGTH_SHORT).show();
							select_pj_item_sl_edit.setText(String.valueOf(stock));
							mData.num = String.valueOf(stock);
						}
					}	
				}
				else {//无库存
					int num = Convert.strToInt(select_pj_item_sl_edit.getText().toString().trim(), 0);
					if (num <= 0) {
						Toast.makeText(mContext, "数量不能为0！", Toast.LENGTH_SHORT).show();
						mData.num = "1";
						select_pj_item_sl_edit.setText("1");
					}
					else {
						mData.num = select_pj_item_sl_edit.getText().toString().trim();
					}
				}
				if (mCoallBack != null) {
					mCoallBack.onRefreshMoeny();
				}
			}
		});
		
		select_pj_item_bxq_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (mData == null) {
					return;
				}
				// This edit writes fitting_num, while initData fills this field from warranty.
				mData.fitting_num = select_pj_item_bxq_edit.getText().toString().trim();
				if (mCoallBack != null) {
					mCoallBack.onRefreshMoeny();
				}
			}
		});
		if (mData != null) {
			initData();
		}
	}

	private void initData() {
		select_pj_item_sh_tv.setText(String.valueOf(mSh));
		select_pj_item_name_tv.setText(mData.fitting);
		select_pj_item_pic_edit.setText(mData.moeny);
		// A blank num is shown and stored as "1", so the quantity never starts empty.
		if (StringUtils.isBlank(mData.num)) {
			select_pj_item_sl_edit.setText("1");
			mData.num = "1";
		}
		else {
			select_pj_item_sl_edit.setText(mData.num);
		}
		if (!StringUtils.isBlank(mData.warranty)) {
			select_pj_item_bxq_edit.setText(mData.warranty);
		}
	}
	
	public void updateUI(Order data) {
	}
	
	/**
	 * 设置回调
	 * @param callBack
	 */
	public void setCoallBack(OrderElectricSelectItemViewCoallBack callBack) {
		// Set after construction, so the watcher runs caused by initData don't reach it.
		mCoallBack = callBack;
	}
	
	//回调
	public interface OrderElectricSelectItemViewCoallBack {
		
		public void onRefreshMoeny();
		
		public void onPjDel(ElectricChildrenBean electricChildrenBean);
	}

}
