/*
 * Dialog with a DatePicker and, when mHasSelectTime is set, a 24-hour TimePicker. The OK button
 * formats the picked values and passes them to the callback without dismissing the dialog. format
 * builds a Calendar for the choice and returns an empty string if it is before the current moment,
 * so callers must treat "" as a rejected past time.
 */
package com.cysario.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 选择日期（hasSelectTime 时还有时分），确定时把 "yyyy-MM-dd" 或 "yyyy-MM-dd HH:mm" 交给回调；
 * 早于现在的时间给出空串。
 */
public class TimeSelectionDialog extends Dialog {
	private boolean mHasSelectTime;
	private TimeSelectionCoallBack mCallBack;

	public TimeSelectionDialog(Activity activity, boolean hasSelectTime) {
		super(activity);
		mHasSelectTime = hasSelectTime;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_selection_dialog);
		setTitle("选择时间");
		final DatePicker datePicker = (DatePicker) findViewById(R.id.time_selection_date);
		final TimePicker timePicker = (TimePicker) findViewById(R.id.time_selection_time);
		timePicker.setIs24HourView(true);
		// The hidden time picker is still read on OK; format ignores its values when no time is
		// chosen.
		timePicker.setVisibility(mHasSelectTime ? View.VISIBLE : View.GONE);
		findViewById(R.id.time_selection_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null)
					mCallBack.onComplete(format(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
							timePicker.getHour(), timePicker.getMinute()));
			}
		});
	}

	private String format(int year, int month, int day, int hour, int minute) {
		Calendar chosen = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		if (mHasSelectTime) {
			// Seconds are set to 59 so the current minute does not count as past; e.g. now
			// 10:30:20 and a pick of 10:30 gives 10:30:59, which is after now.
			chosen.set(year, month, day, hour, minute, 59);
		} else {
			// A date-only pick is compared at the end of that day, so today is accepted.
			chosen.set(year, month, day, 23, 59, 59);
		}
		if (chosen.before(now))
			return "";
		// Calendar months start at 0, so month 0 prints as 01.
		String date = String.format("%04d-%02d-%02d", year, month + 1, day);
		return mHasSelectTime ? date + String.format(" %02d:%02d", hour, minute) : date;
	}

	public void setCoallBack(TimeSelectionCoallBack callBack) {
		mCallBack = callBack;
	}

	public interface TimeSelectionCoallBack {
		public void onComplete(String time);
	}
}
