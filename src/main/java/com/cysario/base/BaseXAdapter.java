/*
 * Base for list adapters that hold their rows in one ArrayList. addItem appends and deleteItem
 * clears, and both notify so the attached list redraws. getList and getAllItem return the live
 * list, so a caller who changes it through them must notify the adapter itself.
 */
package com.cysario.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据保存在 mListData 中，getId 由子类给出一行的业务 id。
 */
public abstract class BaseXAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected ArrayList<T> mListData = new ArrayList<T>();

	public BaseXAdapter(Context context) {
		mContext = context;
	}

	/** 追加数据，null 不加 */
	public void addItem(List<? extends T> list) {
		// A null list still triggers a notify.
		if (list != null)
			mListData.addAll(list);
		notifyDataSetChanged();
	}

	/** 清空数据 */
	public void deleteItem() {
		mListData.clear();
		notifyDataSetChanged();
	}

	public ArrayList<T> getList() {
		return mListData;
	}

	public ArrayList<?> getAllItem() {
		return mListData;
	}

	/** 清除选中状态，有选中状态的子类覆盖 */
	public void cleanSelect() {
	}

	/** 一行的业务 id；默认为 position */
	public int getId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public T getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, not the value from getId.
		return position;
	}
}
