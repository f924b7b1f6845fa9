/*
 * Horizontal list built on AdapterView. populate turns every adapter row into a child at once,
 * onMeasure sizes the children unconstrained, and onLayout places them left to right, shifted by
 * mScrollX. A GestureDetector handles touch: drags move mScrollX within the content width from the
 * last layout, and taps find the child under the x position and fire an item click. The adapter
 * observer rebuilds all children on any data change.
 */
package com.cysario.wight;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列的列表：子项从左到右排开，可左右拖动，点击子项触发 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Pixels scrolled from the left edge, kept between 0 and the content width minus the view
	 * width.
	 */
	private int mScrollX;
	/**
	 * The total width of all children, set by onLayout; scrollBy reads the value from the previous
	 * layout.
	 */
	private int mContentWidth;
	private final GestureDetector mGesture;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down keeps the detector receiving the scroll and tap events
				// that follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is positive when the finger moves left, which raises mScrollX and moves the
				// content left.
				scrollBy((int) dx);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Child left and right already include the -mScrollX shift, so the on-screen x
					// compares directly.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// The child index equals the adapter position because populate adds every
						// row in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so its changes stop rebuilding this view.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);
		populate();
	}

	/** 按数据重建全部子项 */
	private void populate() {
		// Old children are kept to pass as convertView to getView at the same index.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++)
			old[i] = getChildAt(i);
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null)
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// addViewInLayout skips a layout request for each child; a single requestLayout
			// follows the loop.
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	private void scrollBy(int dx) {
		// E.g. content 1000, width 400, current 500: dx 200 gives min(700, 600) = 600, and dx -800
		// clamps to 0.
		mScrollX = Math.max(0, Math.min(mScrollX + dx, Math.max(0, mContentWidth - getWidth())));
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Both directions are unspecified, so children take their natural size.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The width comes from the parent's spec; the height is the tallest child, resolved
		// against the height spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every child sits at top 0, with its left edge at the running x minus mScrollX.
			child.layout(left - mScrollX, 0, left - mScrollX + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		mContentWidth = left;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	@Override
	public View getSelectedView() {
		// Selection is not supported, so there is never a selected view.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}
}
