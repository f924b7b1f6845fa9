/*
 * Displays a vertical list of child rows, one per data map, separated by one-pixel divider lines,
 * and reports row data to a single registered callback. setData stores the list and rebuilds the
 * rows. refreshView recomputes a "fees" value in each stored map and rebuilds again, so setData
 * must be called before it. Both the add button and any child's refresh event deliver a list of
 * maps to the same onAddClick callback.
 */
package com.rentalix.terminal.ui.home.smjx;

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

@SuppressLint("NewApi")
public class SMJXInfoTypeView extends LinearLayout {
	private Context mContext;
	private LinearLayout child_linLayout;
	private Button type_add_btn;
	
	/**
	 * Holds the caller's list itself, not a copy, so the "fees" values that refreshView puts into
	 * its maps are visible to the caller too.
	 */
	private ArrayList<HashMap<String,Object>> mDataList;
	
	private SMJXInfoTypeViewCallback mCallback;

	/**
	 * Tracks only the child rows, not the dividers, so it stays in step with the data while
	 * child_linLayout holds two views per entry.
	 */
	private ArrayList<SMJXInfoTypeChildView> mViewList;
	
	public SMJXInfoTypeView(Context context) {
		super(context);
		this.mContext=context;
		mViewList=new ArrayList<SMJXInfoTypeChildView>();
		initialize();
	}

	public SMJXInfoTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext=context;
		mViewList=new ArrayList<SMJXInfoTypeChildView>();
		initialize();
	}

	public SMJXInfoTypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext=context;
		mViewList=new ArrayList<SMJXInfoTypeChildView>();
		initialize();
	}

	private void initialize(){
		LayoutInflater.from(mContext).inflate(R.layout.dqekx_fnfo_type_view, this, true);
		child_linLayout=(LinearLayout) findViewById(R.id.dqekx_info_type_child_linLayout);
		type_add_btn=(Button)findViewById(R.id.dqekx_info_type_add_btn);
		// Collects the current map of every row, skipping rows that return null, and hands the
		// callback the result even when that list is empty.
		type_add_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<HashMap<String,Object>> list=new ArrayList<HashMap<String,Object>>();
				for (SMJXInfoTypeChildView view : mViewList) {
					HashMap<String,Object> hashMap= view.getDate();
					if (hashMap!=null) {
						list.add(hashMap);
					}
				}
				if (mCallback!=null) {
					mCallback.onAddClick(list);
				}
			}
		});
	}

	
	public void addChildView(HashMap<String,Object> hashMap){
		// A one-pixel-high divider is added before every row, including the first.
		View view=new View(mContext);
		view.setBackgroundResource(R.color.gray_line);
		LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		view.setLayoutParams(lp);
		child_linLayout.addView(view);
		
		SMJXInfoTypeChildView childView=new SMJXInfoTypeChildView(mContext,hashMap);
		// A single row's refresh is forwarded as a one-element list through the same onAddClick
		// path as the add button; null maps are dropped.
		childView.setServiceTypeItemCoallBack(new ServiceTypeItemListener() {
			
			@Override
			public void onRefreshData(HashMap<String, Object> hashMap) {
				if (mCallback!=null && hashMap!=null) {
					ArrayList<HashMap<String,Object>> list=new ArrayList<HashMap<String,Object>>();
					list.add(hashMap);
					mCallback.onAddClick(list);
				}
			
				
			}
		});
		child_linLayout.addView(childView);
		mViewList.add(childView);
	}
	
	public void setData(ArrayList<HashMap<String,Object>> list){
		this.mDataList=list;
		// Both the row list and the layout are cleared first, so repeated calls replace the rows
		// rather than append to them.
		mViewList.clear();
		child_linLayout.removeAllViews();
		
		for (int i = 0; i < mDataList.size(); i++) {
			addChildView(mDataList.get(i));
		}
	}
	
	public void refreshView(double deviceFees,double brandsFees,
			double functionsFees,double modelsFees){
		mViewList.clear();
		child_linLayout.removeAllViews();
		
		// The four factors multiply into one rate, so a zero in any of them makes every fee zero;
		// for example, factors 2, 1, 1 and 1.5 give 3.0, and a money value of "3.5" then becomes
		// 10.50.
		double t=deviceFees*brandsFees*functionsFees*modelsFees;
		
		// Without a prior setData there is nothing to rebuild, and the view is left empty.
		if (mDataList!=null && mDataList.size()!=0) {
			for (int i = 0; i < mDataList.size(); i++) {
				double  money= Convert.strToDouble(mDataList.get(i).get("money").toString(),0);
				
				// Rounding to two decimals, half up, trims floating-point noise from the product
				// before it is stored.
				money=BigDecimal.valueOf(money*t).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				
				mDataList.get(i).put("fees", money);
				
				addChildView(mDataList.get(i));
			}
		}
	}
	
	
	public void setSMJXInfoTypeViewCallback(SMJXInfoTypeViewCallback callback){
		this.mCallback=callback;
	}
	
	public interface SMJXInfoTypeViewCallback{
		public void onAddClick(ArrayList<HashMap<String,Object>> list);
	}
}
