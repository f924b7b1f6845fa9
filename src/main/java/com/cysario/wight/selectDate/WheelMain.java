/*
 * Sets up the hour and minute wheels found in a given view and reads back their selections as
 * two-digit strings. initDateTimePicker must run before getTime, and screenheight must be set
 * before initDateTimePicker to affect the text size.
 */
package com.cysario.wight.selectDate;

import android.view.View;

import com.cysario.ui.R;

import java.text.ParseException;
import java.util.HashMap;

/**
 * 时、分两个滚轮（布局 timepicker 中的 hour、min）
 */
public class WheelMain {
	private View view;
	private WheelView wv_hours;
	private WheelView wv_mins;
	private boolean hasSelectTime;
	/**
	 * Screen height in pixels. Zero keeps the default text size.
	 */
	public int screenheight;

	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	public View getView() {
		return view;
	}

	public void initDateTimePicker(int h, int m) {
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCyclic(true);
		wv_hours.setLabel("时");
		// Set after the adapter and the cyclic flag, so out-of-range values wrap: 25 becomes 1.
		wv_hours.setCurrentItem(h);

		wv_mins = (WheelView) view.findViewById(R.id.min);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
		wv_mins.setCyclic(true);
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(m);
		// The minute wheel is only hidden, so getTime still reports its value.
		wv_mins.setVisibility(hasSelectTime ? View.VISIBLE : View.GONE);

		// 按屏幕高度定文字大小
		int textSize = screenheight > 0 ? screenheight / 100 * 3 : 36;
		wv_hours.TEXT_SIZE = textSize;
		wv_mins.TEXT_SIZE = textSize;
	}

	/** "h"、"m" 为两位数字的时和分 */
	public HashMap<String, String> getTime() throws ParseException {
		HashMap<String, String> map = new HashMap<String, String>();
		// Reads the formatted text of each wheel's current item, for example 07.
		map.put("h", wv_hours.getAdapter().getItem(wv_hours.getCurrentItem()));
		map.put("m", wv_mins.getAdapter().getItem(wv_mins.getCurrentItem()));
		return map;
	}

	/** min 到 max 的两位数字 */
	private static class NumericWheelAdapter implements WheelAdapter {
		private int min;
		private int max;

		NumericWheelAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			// Zero-padded to two digits: index 7 in 0..59 gives 07.
			return String.format("%02d", min + index);
		}

		@Override
		public int getMaximumLength() {
			// At least 2, matching the zero padding.
			return Math.max(String.valueOf(max).length(), 2);
		}
	}
}
