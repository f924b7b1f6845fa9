/*
 * A ScrollView subclass that only forwards the code and XML constructors, so it behaves like a
 * plain ScrollView.
 */
package com.cysario.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可嵌套滚动子控件的 ScrollView：子控件用 requestDisallowInterceptTouchEvent 取得触摸。
 */
public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
