/*
 * Sets a ListView's height to the sum of all its rows plus dividers, so every row is shown inside
 * a scrolling parent. It must run again after the adapter data changes.
 */
package com.cysario.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 中的 ListView 按内容设定高度
 */
public class ListViewUtil {

	public static void setListViewHight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh and measured with spec 0, which is UNSPECIFIED, so it takes
			// its natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// E.g. 3 rows of 50 px with 1 px dividers give 150 + 2 = 152 px.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
