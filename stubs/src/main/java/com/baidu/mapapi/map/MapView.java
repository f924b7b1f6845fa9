// Stand-in for the Baidu map SDK (a renderer): a plain view group that holds the markers of its
// BaiduMap in a row of tappable images, in the middle of the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MapView extends LinearLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
		setGravity(android.view.Gravity.CENTER);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
		setGravity(android.view.Gravity.CENTER);
	}

	public BaiduMap getMap() {
		return map;
	}

	void addMarkerView(View view) {
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
