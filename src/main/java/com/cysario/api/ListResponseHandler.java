/*
 * Callback for list requests, bound to one XListLayout and one loadType. While the list has no
 * rows it shows a loading tip. After success, subclasses add rows in onRefreshData and the tip
 * becomes no-data or none; after failure it becomes no-network or none. onFinish stops both the
 * pull-to-refresh and the load-more indicators.
 */
package com.cysario.api;

import com.cysario.utils.LogUtil;
import com.cysario.wight.listview.XListLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 列表请求的回调：把返回内容和 loadType（1刷新，2加载更多）交给 onRefreshData，
 * 结束时收起列表的刷新和加载更多；失败时列表显示无网络提示。
 */
public class ListResponseHandler extends AsyncHttpResponseHandler {
	private XListLayout mXListLayout;
	private int mLoadType;

	public ListResponseHandler(XListLayout xListLayout, int loadType) {
		mXListLayout = xListLayout;
		mLoadType = loadType;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mXListLayout != null && mXListLayout.isEmpty())
			mXListLayout.showTipView(XListLayout.TIP_LOADING);
	}

	@Override
	public void onSuccess(String content) {
		// This runs before the tip check so that isEmpty sees the rows just added.
		onRefreshData(content, mLoadType);
		if (mXListLayout != null)
			mXListLayout.showTipView(mXListLayout.isEmpty() ? XListLayout.TIP_NO_DATA : XListLayout.TIP_NONE);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		LogUtil.d("ListResponseHandler", String.valueOf(error));
		if (mXListLayout != null)
			mXListLayout.showTipView(mXListLayout.isEmpty() ? XListLayout.TIP_NO_NETWORK : XListLayout.TIP_NONE);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (mXListLayout != null) {
			// Both indicators are stopped because the handler does not track which one loadType
			// started.
			mXListLayout.getListView().stopRefresh();
			mXListLayout.getListView().stopLoadMore();
		}
	}

	/**
	 * 返回内容
	 */
	public void onRefreshData(String content, int loadType) {
	}
}
