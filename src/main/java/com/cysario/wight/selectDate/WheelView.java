/*
 * Draws five rows of adapter text centred on the current item and changes the item when the finger
 * moves by whole row heights. The item only changes in setCurrentItem, which wraps or rejects
 * out-of-range indexes and tells changing listeners the old and new index. Scrolling listeners
 * only hear when a touch starts and ends. All sizes derive from TEXT_SIZE, which must be set
 * before measuring.
 */
package com.cysario.wight.selectDate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直显示当前项及上下各两项，上下拖动切换当前项。
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	/** 文字大小，由 WheelMain 按屏幕高度设定 */
	public int TEXT_SIZE = 36;

	private WheelAdapter mAdapter;
	private int mCurrentItem;
	private boolean mCyclic;
	private String mLabel;
	private float mLastY;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return mAdapter;
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
	}

	public void setLabel(String label) {
		mLabel = label;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** 超出范围时，循环的滚轮绕回，否则不变 */
	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (count == 0)
			return;
		// A non-cyclic wheel ignores out-of-range requests instead of clamping them.
		if (index < 0 || index >= count) {
			if (!mCyclic)
				return;
			// Negative values wrap too: -1 with 24 items gives (-1 % 24 + 24) % 24 = 23.
			index = (index % count + count) % count;
		}
		// Listeners are told only of real changes.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners)
				listener.onChanged(this, old, index);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	private int itemHeight() {
		// Row height is 1.5 times the text size: 36 gives 54.
		return TEXT_SIZE * 3 / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = mAdapter == null ? 2 : Math.max(mAdapter.getMaximumLength(), 2);
		// Leaves room for the widest item, the label and one spare character. With 2 digits and a
		// one-character label, 36*(2+1+1) = 144 px. The height is 5 rows, which is 270 px at size
		// 36.
		int width = TEXT_SIZE * (maxLength + (mLabel == null ? 0 : mLabel.length() + 1));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mAdapter == null)
			return;
		mPaint.setTextSize(TEXT_SIZE);
		mPaint.setTextAlign(Paint.Align.CENTER);
		int count = mAdapter.getItemsCount();
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = mCurrentItem + i;
			// A non-cyclic wheel skips indexes outside the data, leaving those rows blank near the
			// ends.
			if (mCyclic && count > 0)
				index = (index % count + count) % count;
			if (index < 0 || index >= count)
				continue;
			String text = mAdapter.getItem(index);
			if (i == 0 && mLabel != null)
				text += mLabel;
			mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Row i sits i row heights from the centre. Adding a third of the text size lowers the
			// baseline so the text sits near the row's middle.
			canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + i * itemHeight() + TEXT_SIZE / 3f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			for (OnWheelScrollListener listener : mScrollingListeners)
				listener.onScrollingStarted(this);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only whole rows count: an upward move of 110 px at row height 54 gives 2 steps, and
			// resetting mLastY then drops the leftover 2 px.
			int steps = (int) ((mLastY - event.getY()) / itemHeight());
			if (steps != 0) {
				setCurrentItem(mCurrentItem + steps);
				mLastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : mScrollingListeners)
				listener.onScrollingFinished(this);
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
