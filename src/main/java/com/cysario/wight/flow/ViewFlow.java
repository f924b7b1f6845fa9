/*
 * Shows one adapter item at a time as its only child and switches items on horizontal swipes or on
 * a repeating timer. A tap on the current item is reported as an item click. Every switch goes
 * through setSelection, which clamps the position, asks the adapter for the view, swaps the child,
 * and then notifies the switch listener and the indicator. The adapter's data observer and the
 * timer both call back into setSelection. While a finger is down, it stops an outer ViewPager and
 * ListView from intercepting the gesture.
 */
package com.cysario.wight.flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 轮播图：一次显示适配器的一项，左右滑动切换，可自动轮播；点击当前项触发 OnItemClickListener。
 * 位置按 mSideBuffer（实际图片数）循环。
 */
public class ViewFlow extends AdapterView<Adapter> {
	private static final long FLOW_INTERVAL = 3000;
	/**
	 * Minimum horizontal travel in pixels between down and up for a touch to count as a swipe
	 * instead of a tap.
	 */
	private static final int SWIPE_DISTANCE = 40;

	private Adapter mAdapter;
	private int mCurrentPosition;
	private int mSideBuffer = 1;
	private View mCurrentView;
	private ViewSwitchListener mSwitchListener;
	private FlowIndicator mIndicator;
	private ViewPager mViewPager;
	private ListView mListView;
	private boolean mAutoFlow;
	private float mDownX;

	/**
	 * Advances one item and re-posts itself. The chain ends once auto-flow is stopped or the
	 * adapter is missing or empty. Because setSelection clamps, at the last item it keeps
	 * re-selecting that item.
	 */
	private final Runnable mFlowRunnable = new Runnable() {
		@Override
		public void run() {
			if (mAutoFlow && mAdapter != null && mAdapter.getCount() > 0) {
				setSelection(mCurrentPosition + 1);
				postDelayed(this, FLOW_INTERVAL);
			}
		}
	};

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Re-applies the current position, so it is clamped to the new item count and the
			// child view is fetched again.
			setSelection(mCurrentPosition);
		}
	};

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 滑动轮播图时不让外层 ViewPager 切换页面 */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	/** 滑动轮播图时不让外层列表滚动 */
	public void setListView(ListView listView) {
		mListView = listView;
	}

	/** 实际图片张数 */
	public void setmSideBuffer(int sideBuffer) {
		// Kept at 1 or more because the indicator divides positions by it.
		mSideBuffer = Math.max(sideBuffer, 1);
	}

	public int getmSideBuffer() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		// The indicator must be non-null. It gets a back reference so it can read the image count.
		mIndicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mSwitchListener = listener;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Clearing any pending run first stops repeated calls from stacking timers that would
		// advance faster than FLOW_INTERVAL.
		removeCallbacks(mFlowRunnable);
		postDelayed(mFlowRunnable, FLOW_INTERVAL);
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		removeCallbacks(mFlowRunnable);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Moves the observer from the old adapter to the new one, so only the current adapter's
		// changes trigger a reselect.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return mCurrentView;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentPosition;
	}

	@Override
	public void setSelection(int position) {
		// With no adapter or no items, nothing changes and no listener is called.
		if (mAdapter == null || mAdapter.getCount() == 0)
			return;
		// The position is clamped, not wrapped: -1 becomes 0, and count becomes count-1.
		mCurrentPosition = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		// Passing the current child as convertView lets the adapter reuse it. Only a different
		// view is swapped in as the sole child.
		View view = mAdapter.getView(mCurrentPosition, mCurrentView, this);
		if (view != mCurrentView) {
			removeAllViewsInLayout();
			addViewInLayout(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
			mCurrentView = view;
		}
		requestLayout();
		invalidate();
		// Listeners are notified on every call, even when the position did not change.
		if (mSwitchListener != null)
			mSwitchListener.onSwitched(mCurrentView, mCurrentPosition);
		if (mIndicator != null)
			mIndicator.onSwitched(mCurrentView, mCurrentPosition);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The child is forced to exactly this view's measured size.
		if (mCurrentView != null)
			mCurrentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mCurrentView != null)
			mCurrentView.layout(0, 0, r - l, b - t);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every touch is taken from the children, so item views never see clicks directly.
		// onTouchEvent turns taps into item clicks.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			// Stops the outer pager and list from taking over the drag until the finger lifts or
			// the gesture is cancelled.
			disallowParents(true);
			return true;
		case MotionEvent.ACTION_UP:
			disallowParents(false);
			float dx = ev.getX() - mDownX;
			// Only the total travel counts. Down at 100 and up at 160 gives dx 60, a right swipe
			// to the previous item. Up at 120 gives 20, which counts as a tap.
			if (dx > SWIPE_DISTANCE)
				setSelection(mCurrentPosition - 1);
			else if (dx < -SWIPE_DISTANCE)
				setSelection(mCurrentPosition + 1);
			else if (mCurrentView != null)
				performItemClick(mCurrentView, mCurrentPosition, mAdapter.getItemId(mCurrentPosition));
			return true;
		case MotionEvent.ACTION_CANCEL:
			disallowParents(false);
			return true;
		default:
			return true;
		}
	}

	private void disallowParents(boolean disallow) {
		// Either parent may be unset, and only the ones given are told.
		for (ViewGroup parent : new ViewGroup[] { mViewPager, mListView }) {
			if (parent != null)
				parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}

	/**
	 * 切换到另一项时的回调
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}
}
