/*
 * Stacks a full-size XListView and a centred tip text in a frame. Callers check isEmpty and pick a
 * tip with showTipView. Tapping the visible tip starts a list refresh, which is how the no-network
 * tip retries.
 */
package com.cysario.wight.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * 包着一个 XListView 的布局，列表为空时在其上显示加载中、无数据或无网络的提示。
 */
public class XListLayout extends FrameLayout {
	public static final int TIP_NONE = 0;
	public static final int TIP_LOADING = 1;
	public static final int TIP_NO_DATA = 2;
	public static final int TIP_NO_NETWORK = 3;

	private XListView mListView;
	private TextView mTipView;

	public XListLayout(Context context) {
		super(context);
		initialize(context);
	}

	public XListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(Context context) {
		mListView = new XListView(context);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTipView = new TextView(context);
		mTipView.setGravity(Gravity.CENTER);
		mTipView.setVisibility(View.GONE);
		mTipView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// startRefresh does nothing if a refresh is already running or pull refresh is
				// off.
				mListView.startRefresh();
			}
		});
		// Added after the list so it is drawn on top of it.
		addView(mTipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public XListView getListView() {
		return mListView;
	}

	/** 除头部和底部外没有数据 */
	public boolean isEmpty() {
		ListAdapter adapter = mListView.getAdapter();
		// Header and footer rows are subtracted because the list's adapter counts them. One
		// header, one footer and no data gives 2-1-1 = 0, so the list counts as empty.
		return adapter == null
				|| adapter.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount() <= 0;
	}

	/**
	 * @param type TIP_NONE 隐藏，TIP_LOADING 加载中，TIP_NO_DATA 无数据，TIP_NO_NETWORK 无网络（点击重试）
	 */
	public void showTipView(int type) {
		if (type == TIP_NONE) {
			mTipView.setVisibility(View.GONE);
			return;
		}
		// Any type other than TIP_LOADING and TIP_NO_DATA shows the network text.
		mTipView.setText(type == TIP_LOADING ? "正在加载..." : type == TIP_NO_DATA ? "无数据" : "网络连接失败，点击重试");
		mTipView.setVisibility(View.VISIBLE);
	}
}
