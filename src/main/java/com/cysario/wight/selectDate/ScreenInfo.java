/*
 * Captures the display's pixel width and height once, at construction, so later size changes are
 * not reflected.
 */
package com.cysario.wight.selectDate;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕的宽高（像素）
 */
public class ScreenInfo {
	private int width;
	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = activity.getResources().getDisplayMetrics();
		width = metric.widthPixels;
		height = metric.heightPixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
