/*
 * Measures as a square whose side follows the width constraint.
 */
package com.cysario.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高度等于宽度的 ImageView
 */
public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec as the height spec makes the height resolve exactly as the width
		// does. The height given in the layout is ignored.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
