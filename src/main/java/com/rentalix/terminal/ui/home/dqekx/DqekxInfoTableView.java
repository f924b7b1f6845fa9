/*
 * Renders order lines as a table: a header, then for each line a one-pixel gray divider and a
 * DqekxInfoTableRowView. It keeps a running total, sums it afresh in setData and adjusts it by the
 * deltas that rows report, passing every new value to its callback.
 */
package com.rentalix.terminal.ui.home.dqekx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;

import com.rentalix.terminal.R;

import java.util.ArrayList;

public class DqekxInfoTableView extends TableLayout {

	private Context mContext;
	
	private ArrayList<DqekxInfoTableRowView> views;
	
	/**
	 * Sum of subtotal times quantity over the rows; only setData and row edits change it.
	 */
	private double allSubtotal = 0;
	
	public interface DqekxInfoTableViewCallback{
		public void onAddItem(DqekxInfoLinearView.ChildType childType);
		public void refreshAmount(double amount);
		public void onRemoveAllItem();
	}
	
	public DqekxInfoTableView(Context context) {
		super(context);
		this.mContext = context;
		views = new ArrayList<DqekxInfoTableRowView>();
		initialize();
	}
	
	public DqekxInfoTableView(Context context , AttributeSet attrs) {
		super(context,attrs);
		this.mContext = context;
		views = new ArrayList<DqekxInfoTableRowView>();
		initialize();
	}
	
	private void initialize(){
		setStretchAllColumns(true);
	}
	
	/**
	 * Adding a row here does not add its amount to allSubtotal; setData sums the amounts itself
	 * before calling this.
	 */
	public void addTableRow(DqekxInfoLinearView.ChildType childType){
		View view = new View(mContext);
        view.setBackgroundResource(R.color.gray_line);
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(params);
        addView(view);
        
		DqekxInfoTableRowView rowView = new DqekxInfoTableRowView(mContext,childType);
		
		rowView.setonQuantityChangeCallback(new DqekxInfoTableRowView.DqekxInfoTableRowViewCallback() {
			@Override
			public void onQuantityChange(int id,int beforeQuantity,int afterQuantity, double changeAmount) {
				allSubtotal += changeAmount;
				if (mCallback != null) {
					mCallback.refreshAmount(allSubtotal);
				}
			}
		});
		addView(rowView);
		
		views.add(rowView);
		if (mCallback != null) {
			mCallback.onAddItem(childType);
		}
	}

	public void setData(ArrayList<DqekxInfoLinearView.ChildType> list){
		// removeAllViews also drops the header, so it is inflated again below, and the listener
		// clears its own per-row views before the rows are re-added.
		removeAllViews();
		if (mCallback != null) {
			mCallback.onRemoveAllItem();
		}
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.dqekx_info_table_head, null);
		addView(view);
		
		allSubtotal = 0;
		views.clear();
		for (DqekxInfoLinearView.ChildType item : list) {
			// E.g. lines of 30 x 2 and 50 x 1 give a total of 110, reported once after the loop.
			allSubtotal += item.subtotal * item.quantity;
			addTableRow(item);
		}
		if (mCallback != null) {
			mCallback.refreshAmount(allSubtotal);
		}
	}
	
	/**
	 * Returns a new list in row order holding the rows' own ChildType objects.
	 */
	public ArrayList<DqekxInfoLinearView.ChildType> getData(){
		ArrayList<DqekxInfoLinearView.ChildType> list = new ArrayList<DqekxInfoLinearView.ChildType>();
		for (int i = 0; i < views.size(); i++) {
			DqekxInfoTableRowView childView = views.get(i);
			list.add(childView.getData());
		}
		return list;
	}
	
	private DqekxInfoTableViewCallback mCallback;
	
	public void setDqekxInfoTableViewCallback(DqekxInfoTableViewCallback mCallback){
		this.mCallback = mCallback;
	}
	
}
