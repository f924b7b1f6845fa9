/*
 * Lays out cart rows under a header, with a one-pixel divider before each row, and keeps a running
 * total of unit price times quantity. setData rebuilds everything from a list and reports the
 * total once. Later quantity edits in a row shift the total by the change and report it again.
 * SMJXInfoTableViewCallback lets the owner mirror each clear and add.
 */
package com.rentalix.terminal.ui.home.smjx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;

import com.rentalix.terminal.R;

import java.util.ArrayList;

public class SMJXInfoTableView extends TableLayout {
	private Context mContext;
	
	private SMJXInfoTableViewCallback mCallback;

	/**
	 * Row views in display order; getData reads the entries from here.
	 */
	private ArrayList<SMJXInfoTableRowView> views;
	
	/**
	 * Sum of subtotal * quantity over the rows, reset by setData and updated by row edits.
	 */
	private double allSubtotal = 0;

	public SMJXInfoTableView(Context context) {
		super(context);
		mContext = context;
		views = new ArrayList<SMJXInfoTableRowView>();
		initialize();
	}

	public SMJXInfoTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		views = new ArrayList<SMJXInfoTableRowView>();
		initialize();
	}

	private void initialize() {

		setStretchAllColumns(true);
	}
	
	/**
	 * Adds a divider and a row but does not add the entry to allSubtotal; setData adds it before
	 * calling here.
	 */
	public void addTableRow(SMJXInfoLinearView.ChildType childType){
		View view = new View(mContext);
		view.setBackgroundResource(R.color.gray_line);
		TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 1);
		view.setLayoutParams(layoutParams);
		addView(view);
		
		SMJXInfoTableRowView rowView = new SMJXInfoTableRowView(mContext,childType);
		rowView.setonQuantityChangeCallback(new SMJXInfoTableRowView.SMJXInfoTableRowViewCallback() {
			
			@Override
			public void onQuantityChange( int typeId, int beforeQuantity, int afterQuantity, double changeAmount) {
				 
				// For example, a total of 300 and a change of 180 give 480.
				allSubtotal += changeAmount;
				
				if(mCallback!=null){
					mCallback.refreshAmount(allSubtotal);
				}
			}
		});
		
		addView(rowView);
		
		views.add(rowView);
		
		if(mCallback!=null){
			mCallback.onAddItem(childType);
		}
	}
	
	/**
	 * The owner's clear callback runs before the header and rows are re-added, so the add
	 * callbacks that follow rebuild its mirror from scratch.
	 */
	public void setData(ArrayList<SMJXInfoLinearView.ChildType> list) {
		this.removeAllViews();
		if(mCallback!=null){
			mCallback.onRemoveAllItem();
		}

		View view = LayoutInflater.from(mContext).inflate(R.layout.dqekx_info_table_head, null);
		addView(view);
		
		allSubtotal = 0;
		
		views.clear();
		for (SMJXInfoLinearView.ChildType childType : list) {
			
			allSubtotal += childType.subtotal * childType.quantity;
			
			addTableRow(childType);
		}
		
		if(mCallback!=null){
			mCallback.refreshAmount(allSubtotal);
		}
		
	}
	
	/**
	 * 得到所有数据
	 * 
	 * @return
	 */
	public ArrayList<SMJXInfoLinearView.ChildType> getData() {
		// A new list, but it holds the same ChildType objects the rows show.
		ArrayList<SMJXInfoLinearView.ChildType> list = new ArrayList<SMJXInfoLinearView.ChildType>();
		for (SMJXInfoTableRowView view  : views) {

			SMJXInfoLinearView.ChildType mChildType = view.getData();
			
			list.add(mChildType);

		}
		return list;
	}
	
	public interface SMJXInfoTableViewCallback{
		void onRemoveAllItem();
		void onAddItem(SMJXInfoLinearView.ChildType childType);
		void refreshAmount(double itemAmount);
	}
	
	public void setSMJXInfoTableViewCallback(SMJXInfoTableViewCallback callback){
		this.mCallback = callback;
	}
}
