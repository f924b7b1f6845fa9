/*
 * Adds pull-to-refresh and load-more to a ListView using two text rows: a header whose text
 * follows the pull distance, and a footer that triggers loading. Touch handling measures the
 * downward pull from the top, and releasing past PULL_DISTANCE calls startRefresh. Reaching the
 * last row while idle, or tapping the footer, calls startLoadMore. Both start methods set a busy
 * flag and call the listener, and the caller must clear the flag with stopRefresh or stopLoadMore
 * when its request ends.
 */
package com.cysario.wight.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。构造时加入一个头部（下拉刷新），所以列表中数据的
 * 位置比 position 少 1；底部（加载更多）在 setAdapter 时加入，点击或滚到底部时加载。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Threshold for the halved finger travel, so the finger must move more than 120 px down for a
	 * release to refresh.
	 */
	private static final int PULL_DISTANCE = 60;

	private IXListViewListener mListener;
	private LinearLayout mHeaderView;
	private TextView mHeaderText;
	private LinearLayout mFooterView;
	private TextView mFooterText;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private boolean mFooterAdded;
	/**
	 * A value of -1 means no DOWN was seen for the current gesture, which turns off pull tracking
	 * on MOVE.
	 */
	private float mLastY = -1;
	private int mPulled;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		setOnScrollListener(this);
		mHeaderView = new LinearLayout(context);
		mHeaderText = newText(context, "下拉刷新");
		mHeaderText.setVisibility(View.GONE);
		mHeaderView.addView(mHeaderText);
		// The header is a row of the list, so adapter data starts at list position 1.
		addHeaderView(mHeaderView);

		mFooterView = new LinearLayout(context);
		mFooterText = newText(context, "查看更多");
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView.addView(mFooterText);
		// Load-more starts disabled, with the footer text hidden, until the caller enables it.
		setPullLoadEnable(false);
	}

	private TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		tv.setText(text);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return tv;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once, before the adapter reaches ListView, so setting a new
		// adapter does not add a second footer.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	/** 有下一页时打开；关闭时隐藏底部 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public boolean isPullLoadEnable() {
		return mEnablePullLoad;
	}

	/** 刷新结束 */
	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderText.setText("下拉刷新");
		mHeaderText.setVisibility(View.GONE);
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterText.setText("查看更多");
	}

	/** 开始刷新：通知 onRefresh */
	public void startRefresh() {
		// Ignored while a refresh is running or when pull refresh is off, so the listener is not
		// called twice.
		if (mPullRefreshing || !mEnablePullRefresh)
			return;
		mPullRefreshing = true;
		mHeaderText.setText("正在刷新...");
		mHeaderText.setVisibility(View.VISIBLE);
		if (mListener != null)
			mListener.onRefresh();
	}

	/** 开始加载下一页：通知 onLoadMore */
	public void startLoadMore() {
		// Refused while already loading, while refreshing, or when there is no next page.
		if (mPullLoading || mPullRefreshing || !mEnablePullLoad)
			return;
		mPullLoading = true;
		mFooterText.setText("正在加载...");
		if (mListener != null)
			mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only tracked while the first row is at the top and no refresh is running.
			if (mLastY >= 0 && getFirstVisiblePosition() == 0 && !mPullRefreshing) {
				// The travel is halved: a 150 px drag gives 75, which is above 60, so the text
				// asks the user to release.
				mPulled = (int) (ev.getRawY() - mLastY) / 2;
				if (mPulled > 0) {
					mHeaderText.setVisibility(View.VISIBLE);
					mHeaderText.setText(mPulled > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
				}
			}
			break;
		default:
			// Any other action, such as UP or CANCEL, ends the gesture. A pull past the threshold
			// refreshes; a shorter one hides the header unless a refresh is showing it.
			if (mPulled > PULL_DISTANCE)
				startRefresh();
			else if (!mPullRefreshing)
				mHeaderText.setVisibility(View.GONE);
			mLastY = -1;
			mPulled = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this fires when the footer row is visible.
		// startLoadMore itself checks whether loading is allowed.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1)
			startLoadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
