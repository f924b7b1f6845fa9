/*
 * Builds the list of repair service items: setData or refreshView rebuilds a column of
 * DqekxInfoTypeChildView rows, each preceded by a one-pixel divider. mViewList mirrors the rows on
 * screen, so the add button can collect each row's getDate map, skip nulls, and pass the rest to
 * the callback as one list. A row's own refresh sends only its map, as a one-item list, through
 * the same onAddClick callback.
 */
package com.rentalix.terminal.ui.home.dqekx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rentalix.terminal.R;
import com.rentalix.terminal.ui.home.ServiceTypeItemListener;
import com.cysario.utils.Convert;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 电器维修服务项目
 */
@SuppressLint("NewApi")
public class DqekxInfoTypeView extends LinearLayout {

	private Context mContext;

	private LinearLayout child_linLayout;
	private Button type_add_btn;
	
	private ArrayList<HashMap<String, Object>> mDataList;
	/**
	 * Kept in step with child_linLayout: every path that clears the layout also clears this list,
	 * and addChildView appends to both.
	 */
	private ArrayList<DqekxInfoTypeChildView> mViewList = new ArrayList<DqekxInfoTypeChildView>();

	public DqekxInfoTypeView(Context context) {
		super(context);
		this.mContext = context;
		initialize();
	}

	public DqekxInfoTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		
		mViewList = new ArrayList<DqekxInfoTypeChildView>();
		
		initialize();
	}

	public DqekxInfoTypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initialize();
	}
	
	private void initialize(){
		LayoutInflater.from(mContext).inflate(R.layout.dqekx_fnfo_type_view, this, true);

		child_linLayout = (LinearLayout) findViewById(R.id.dqekx_info_type_child_linLayout);
		
		type_add_btn = (Button) findViewById(R.id.dqekx_info_type_add_btn);		
		type_add_btn.setOnClickListener(new OnClickListener() {										
			@Override
			public void onClick(View v) {
				ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
				// Rows whose getDate returns null are left out, so the list can be shorter than
				// the row count or empty.
				for (DqekxInfoTypeChildView view : mViewList) {
					HashMap<String, Object> hashMap = view.getDate();
					if (hashMap != null) {
						list.add(hashMap);
					}
				}
				if (mCallback != null) {
					mCallback.onAddClick(list);
				}				
			}
		});
	}
	
	public void addChildView(HashMap<String, Object> hashMap) {
		//分割线
		View view = new View(mContext);
		view.setBackgroundResource(R.color.gray_line);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		view.setLayoutParams(lp);
		child_linLayout.addView(view);
		//子视图
		DqekxInfoTypeChildView childView = new DqekxInfoTypeChildView(mContext, hashMap);
		childView.setServiceTypeItemCoallBack(new ServiceTypeItemListener() {
			@Override
			public void onRefreshData(HashMap<String, Object> hashMap) {
				if (mCallback != null && hashMap != null) {
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
					list.add(hashMap);
					mCallback.onAddClick(list);
				}
			}
		});
		child_linLayout.addView(childView);
		//添加
		mViewList.add(childView);
	}
	
	public void setData(ArrayList<HashMap<String, Object>> list){
		// The list is kept by reference, so the "fees" entries that refreshView writes go into the
		// caller's own maps.
		mDataList = list;
		mViewList.clear();
		child_linLayout.removeAllViews();
		
		for (int i = 0; i < mDataList.size(); i++) {
			addChildView(mDataList.get(i));
		}		
	}
	
	public void refreshView(double deviceFees,double brandsFees,double functionsFees,double modelsFees){
		mViewList.clear();
		child_linLayout.removeAllViews();
		
		// The multiplier applied to every item's money. With fees of 1.0, 2.0, 1.0 and 1.5 it is
		// 3.0, so a money of "40" gives fees 120.00.
		double t  = deviceFees * brandsFees * functionsFees * modelsFees;
		// This check runs after the rows are cleared, so with no data the view is left empty.
		if(mDataList == null || mDataList.size() == 0){
			return;
		}
		for (int i = 0; i < mDataList.size(); i++) {			
			double money = Convert.strToDouble(mDataList.get(i).get("money").toString(), 0.00);
			BigDecimal bigDecimal = BigDecimal.valueOf(money * t); 
			// Rounds half-up to two decimals, starting from the shortest decimal form of the double
			// product.
			money = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//精确度
			// With a product of 2.675, valueOf starts from "2.675" rather than the binary value,
			// so the result rounds to 2.68. The rounded fee is stored in the shared map before the
			// row is built from it.
			mDataList.get(i).put("fees", money);
			addChildView(mDataList.get(i));
		}		
	}
	
	//-------------事件-------------
	private DqekxInfoTypeViewCallback mCallback;

	/**
	 * Only one callback is held, and a later call replaces it. With null, neither the add button
	 * nor a row refresh reports anything.
	 */
	public void setDqekxInfoTypeViewCallback(DqekxInfoTypeViewCallback mCallback) {
		this.mCallback = mCallback;
	}

	public interface DqekxInfoTypeViewCallback {
		/** 添加*/
		public void onAddClick(ArrayList<HashMap<String, Object>> list);		
	}
}
