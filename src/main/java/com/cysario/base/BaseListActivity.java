/*
 * List page template: onCreate puts base_list into the base frame. A subclass sets mAdapter and
 * then calls initXListView, which binds the adapter, enables load-more and loads the first batch
 * at once. Pull-to-refresh and load-more both end in loadData, which subclasses override;
 * mPageindex is left for them to manage.
 */
package com.cysario.base;

import android.os.Bundle;

import com.cysario.ui.R;
import com.cysario.wight.listview.XListLayout;
import com.cysario.wight.listview.XListView;

/**
 * 列表页样板
 * 
 */
public class BaseListActivity extends BaseActivity {

	public int mPageindex;
	public BaseXAdapter mAdapter;

	public XListLayout mXListLayout;
	public XListView mXListView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.base_list);
	}

	/**
	 * mAdapter must be set first, since it is bound here and used by the refresh callback.
	 */
	protected void initXListView() {
		mXListLayout = (XListLayout) findViewById(R.id.xListLayout);
		mXListView = mXListLayout.getListView();
		mXListView.setPullLoadEnable(true);
		mXListView.setAdapter(mAdapter);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh calls deleteItem on the adapter before asking for type 1, while
				// load-more only asks for type 2.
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
	 * 加载数据
	 * 
	 * @param loadType
	 *            1刷新，2加载更多
	 */
	protected void loadData(int loadType) {

	}
}
