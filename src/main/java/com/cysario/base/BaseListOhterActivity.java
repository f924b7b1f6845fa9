/*
 * Same list template as the plain list page, using base_list_other, which adds a button (jnrz_bt)
 * whose clicks go to the clickButton hook. initXListView binds mAdapter, which must be set first,
 * and wires refresh to deleteItem plus loadData(1) and load-more to loadData(2), then loads type 1
 * at once.
 */
package com.cysario.base;

import android.os.Bundle;
import android.view.View;

import com.cysario.ui.R;
import com.cysario.wight.listview.XListLayout;
import com.cysario.wight.listview.XListView;

/**
 * 带按钮的列表页样板
 * 
 */
public class BaseListOhterActivity extends BaseActivity {

	public int mPageindex;
	public BaseXAdapter mAdapter;

	public XListLayout mXListLayout;
	public XListView mXListView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.base_list_other);

	
		// This listener is set after baseSetContentView has already run the three setup hooks, so
		// the hooks cannot rely on it being in place.
		findViewById(R.id.jnrz_bt).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickButton();
				
			}
		});
	}

	protected void initXListView() {
		mXListLayout = (XListLayout) findViewById(R.id.xListLayout);
		mXListView = mXListLayout.getListView();
		mXListView.setPullLoadEnable(true);
		mXListView.setAdapter(mAdapter);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The adapter's deleteItem runs before a refresh asks for type 1; load-more leaves
				// existing items alone.
				mAdapter.deleteItem();
				loadData(1);
			}

			@Override
			public void onLoadMore() {
				loadData(2);
			}
		});
		loadData(1);
	}

	/**
	 * 点击按钮
	 */
	protected void clickButton() {

	}
	
	/**
	 * 加载数据
	 * 
	 * @param loadType
	 *            1刷新，2加载更多
	 */
	protected void loadData(int loadType) {

	}
}
