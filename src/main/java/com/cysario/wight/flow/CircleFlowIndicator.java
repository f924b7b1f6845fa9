/*
 * Draws one dot per image of the attached ViewFlow in a row: the current dot is white and the rest
 * are grey. ViewFlow calls onSwitched after each selection, which moves the white dot and redraws.
 */
package com.cysario.wight.flow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点：实心点是当前图片。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	/**
	 * Dot radius in pixels. Each dot takes a slot 4*RADIUS wide, so 3 images need 72 px of width,
	 * with centres at 12, 36 and 60.
	 */
	private static final float RADIUS = 6;
	private ViewFlow mViewFlow;
	private int mCurrent;
	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivePaint.setColor(Color.WHITE);
		mInactivePaint.setColor(Color.GRAY);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		// Positions are folded into the image count: position 7 with 3 images lights dot 1.
		// Without a ViewFlow, dot 0 is treated as current.
		mCurrent = mViewFlow == null ? 0 : position % mViewFlow.getmSideBuffer();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is 4*RADIUS per dot and height is 3*RADIUS (18 px). Both are still subject to the
		// parent's spec.
		setMeasuredDimension(resolveSize((int) (RADIUS * 4 * count()), widthMeasureSpec),
				resolveSize((int) (RADIUS * 3), heightMeasureSpec));
	}

	private int count() {
		// There are zero dots until a ViewFlow is attached. After that there is at least one,
		// since ViewFlow keeps the count at 1 or more.
		return mViewFlow == null ? 0 : mViewFlow.getmSideBuffer();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < count(); i++) {
			canvas.drawCircle(RADIUS * 2 + i * RADIUS * 4, getHeight() / 2f, RADIUS,
					i == mCurrent ? mActivePaint : mInactivePaint);
		}
	}
}
