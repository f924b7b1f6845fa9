/*
 * Edits an existing order-time slot passed in as the "info" extra. It splits the slot's begin and
 * end times into hour and minute fields, shows its weekday cycle, and posts the edited slot back.
 * Day choice goes through SelectDayActivity: selectItem, built in onIninData from info.cycle_time,
 * is sent with request code 100, and onActivityResult rebuilds the label and the comma-separated
 * id string from the returned list. That id string is kept as the day field's tag, which subData
 * reads as cycle_time before it serializes info with Gson and sends it to
 * HttpClient.appUserAcceptOrderUpdate.
 */
package com.rentalix.terminal.ui.user.orderDate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateOrderDateActivity extends BaseActivity {

	private TextView order_date_start_start;
	private TextView order_date_start_end;
	private TextView order_date_end_start;
	private TextView order_date_end_end;
	private TextView order_data_selete_day;

	private OrderDate info;

	private int[] flag = { 1, 2, 3, 4, 5, 6, 7 };
	private String[] flagName = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	// 选择天的集合
	private ArrayList<HashMap<String, String>> selectItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAcitonBavVar = new AcitonBavVar();
		mAcitonBavVar.titlename = "设置接单时间（修改）";
		mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
		mAcitonBavVar.rightBtnVisibility = View.VISIBLE;
		mAcitonBavVar.rightBtnlistener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				subData();
			}

		};
		// info is read before baseSetContentView is called; onIninData and subData both use it.
		this.info = (OrderDate) getIntent().getExtras().get("info");
		baseSetContentView(R.layout.order_date_update);
	}

	@Override
	protected void onFindViews() {
		order_date_start_start = (TextView) findViewById(R.id.order_date_start_start);
		order_date_start_end = (TextView) findViewById(R.id.order_date_start_end);
		order_date_end_start = (TextView) findViewById(R.id.order_date_end_start);
		order_date_end_end = (TextView) findViewById(R.id.order_date_end_end);
		order_data_selete_day = (TextView) findViewById(R.id.order_data_selete_day);

	}

	@Override
	protected void onIninData() {
		if (info != null) {
			// The times are expected as hour and minute joined by a colon: "08:30" gives "08" and
			// "30". A value with no colon throws at index [1].
			String startStart = info.begin_time.split(":")[0];
			String startEnd = info.begin_time.split(":")[1];
			String endStart = info.end_time.split(":")[0];
			String endEnd = info.end_time.split(":")[1];
			order_date_start_start.setText(startStart);
			order_date_start_end.setText(startEnd);
			order_date_end_start.setText(endStart);
			order_date_end_end.setText(endEnd);
			order_data_selete_day.setText(StringUtils
					.formapOrderDateForDay(info.cycle_time));
			// The tag keeps the raw cycle_time, so the days are sent back unchanged if the picker
			// is never used.
			order_data_selete_day.setTag(info.cycle_time);
		}
		// All seven days start as "1" (unselected), and the days listed in cycle_time are then set
		// to "2": "1,3" marks 周一 and 周三.
		selectItem = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> hashMap;

		for (int i = 0; i < flag.length; i++) {
			hashMap = new HashMap<String, String>();
			hashMap.put("id", flag[i] + "");
			hashMap.put("name", flagName[i] + "");
			hashMap.put("isSelect", "1");
			selectItem.add(hashMap);
		}

		String[] tempArr = info.cycle_time.split(",");
		if (tempArr.length > 0) {
			for (String string : tempArr) {
				for (HashMap<String, String> hashMap2 : selectItem) {
					if (hashMap2.get("id").equals(string)) {
						hashMap2.put("isSelect", "2");
					}
				}
			}
		}

	}

	@Override
	protected void onSetListener() {

		// Tapping either start field passes both the hour and minute views of the start time to
		// the picker; the end fields do the same with the end views.
		order_date_start_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UIHelper.selectDate(UpdateOrderDateActivity.this,
						order_date_start_start, order_date_start_end);
			}
		});
		order_date_start_end.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UIHelper.selectDate(UpdateOrderDateActivity.this,
						order_date_start_start, order_date_start_end);
			}
		});
		order_date_end_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UIHelper.selectDate(UpdateOrderDateActivity.this,
						order_date_end_start, order_date_end_end);
			}
		});
		order_date_end_end.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UIHelper.selectDate(UpdateOrderDateActivity.this,
						order_date_end_start, order_date_end_end);
			}
		});
		order_data_selete_day.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UpdateOrderDateActivity.this,
						SelectDayActivity.class);
				// Passing selectItem opens the picker with the current choices. onActivityResult
				// checks only the result code, not request code 100.
				intent.putExtra("selectItem", selectItem);
				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && 20 == resultCode) {
			selectItem = (ArrayList<HashMap<String, String>>) data.getExtras()
					.get("flag");
			String flagtemp = "";
			String titleTemp = "";
			if (selectItem != null) {
				// Selected ids are joined with "," and names with "、", and the trailing separator
				// is then cut off: days 1 and 5 give "1,5" and "周一、周五".
				for (HashMap<String, String> hashMap : selectItem) {
					if (hashMap.get("isSelect").equals("2")) {
						flagtemp += hashMap.get("id") + ",";
						titleTemp += hashMap.get("name") + "、";
					}
				}
				// With no day selected both strings stay empty and the field keeps its old text
				// and tag, even though selectItem has already been replaced.
				if (!flagtemp.equals("") && !titleTemp.equals("")) {
					flagtemp = flagtemp.substring(0, flagtemp.lastIndexOf(","));
					titleTemp = titleTemp.substring(0,
							titleTemp.lastIndexOf("、"));
					order_data_selete_day.setText(titleTemp);
					order_data_selete_day.setTag(flagtemp);
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void subData() {

		CustomResponseHandler responseHandler = new CustomResponseHandler(
				mContext, true) {

			@Override
			public void onRefreshData(String content) {
				try {
					// The toast is shown whether or not type is 1; only type 1 closes the screen.
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("type") == 1) {
						finish();
					}
					Toast.makeText(mContext, jsonObject.getString("msg"),
							Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// The hour and minute texts are joined back into the same colon form that onIninData
		// splits.
		info.begin_time = order_date_start_start.getText() + ":"
				+ order_date_start_end.getText();
		info.end_time = order_date_end_start.getText() + ":"
				+ order_date_end_end.getText();
		info.user_id = AppContext.getInstance().user.id;
		info.cycle_time = (String) order_data_selete_day.getTag();
		// Gson serializes every field of info into the request body, and the slot id is also
		// passed separately to the update call.
		String params = new Gson().toJson(info);
		HttpClient.appUserAcceptOrderUpdate(responseHandler, params, info.id);

	}

}
