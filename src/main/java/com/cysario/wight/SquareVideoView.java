/*
 * Measures the video view as a square whose side follows the width constraint.
 */
package com.cysario.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 高度等于宽度的 VideoView
 */
public class SquareVideoView extends VideoView {

	public SquareVideoView(Context context) {
		super(context);
	}

	public SquareVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is replaced by the width spec, so the height comes out equal to the
		// width whatever the layout asks for.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
