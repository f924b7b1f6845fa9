/*
 * Weekday picker that shows seven checkbox rows, lets taps toggle them and hands the full state
 * back to the caller. The list comes from the "selectItem" extra when one is given; otherwise it
 * is built fresh with every day unselected. Each entry is a map of "id" (1 to 7), "name" and
 * "isSelect", where "1" means unselected and "2" means selected. The right action-bar button
 * returns copies of all entries under "flag" with result code 20 and closes the screen.
 */
package com.rentalix.terminal.ui.user.orderDate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.rentalix.terminal.R;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseXAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectDayActivity extends BaseActivity {

	/**
	 * flag and flagName are parallel arrays: index 0 gives id 1 with label 周一, and index 6 gives
	 * id 7 with label 周日.
	 */
	private int[] flag = { 1, 2, 3, 4, 5, 6, 7 };
	private String[] flagName = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private ArrayList<HashMap<String, String>> list;
	private String _flag;
	private String _flagName;
	private SelectDayAdapter mAdapter;

	private ListView order_date_day_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAcitonBavVar = new AcitonBavVar();
		mAcitonBavVar.titlename = "";
		mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
		mAcitonBavVar.rightBtnVisibility = View.VISIBLE;
		mAcitonBavVar.rightBtnlistener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent data = new Intent();
				// getAllItem builds new maps, so the caller gets copies rather than the adapter's
				// own entries. Result code 20 is the value UpdateOrderDateActivity checks for.
				data.putExtra("flag", mAdapter.getAllItem());
				setResult(20, data);
				finish();
			}
		};
		baseSetContentView(R.layout.order_date_day_list);
	}

	@Override
	protected void onFindViews() {
		// The extra is an ArrayList of HashMaps; when it is absent, list is null and onIninData
		// builds the default seven days.
		list = (ArrayList<HashMap<String, String>>) getIntent().getExtras()
				.get("selectItem");

		order_date_day_list = (ListView) findViewById(R.id.order_date_day_list);

	}

	@Override
	protected void onSetListener() {
		order_date_day_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A plain ListView with no header, so the position is the adapter index. "1" flips
				// to "2", and any other value flips to "1".
				HashMap<String, String> tempHashMap = (HashMap<String, String>) mAdapter
						.getItem(arg2);
				if (tempHashMap.get("isSelect").equals("1")) {
					tempHashMap.put("isSelect", "2");
				} else {
					tempHashMap.put("isSelect", "1");
				}
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	protected void onIninData() {
		HashMap<String, String> hashMap;
		// Both branches create the adapter and bind it to the list; they differ only in whether
		// list is built here with every day set to "1".
		if (list == null) {
			list = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < flag.length; i++) {
				hashMap = new HashMap<String, String>();
				hashMap.put("id", flag[i] + "");
				hashMap.put("name", flagName[i] + "");
				hashMap.put("isSelect", "1");
				list.add(hashMap);
			}

			mAdapter = new SelectDayAdapter(mContext);
			mAdapter.addItem(list);
			order_date_day_list.setAdapter(mAdapter);
		} else {
			mAdapter = new SelectDayAdapter(mContext);
			mAdapter.addItem(list);
			order_date_day_list.setAdapter(mAdapter);
		}

	}

	public void subData() {

	}

	class SelectDayAdapter extends BaseXAdapter<Object> {

		public SelectDayAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String, String> currHashMap = (HashMap<String, String>) mListData
					.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.order_date_day_list_item, parent, false);
				holder.select_day_checkbox = (CheckBox) convertView
						.findViewById(R.id.select_day_checkbox);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			// "1" shows the box unchecked and any other value shows it checked. Setting the box in
			// both branches resets recycled rows, and the box's tag holds the day id.
			if (currHashMap.get("isSelect").equals("1")) {
				holder.select_day_checkbox.setChecked(false);
			} else {
				holder.select_day_checkbox.setChecked(true);
			}

			holder.select_day_checkbox.setText(currHashMap.get("name"));
			holder.select_day_checkbox.setTag(currHashMap.get("id"));
			return convertView;
		}

		public ArrayList<HashMap<String, String>> getAllItem() {
			// Returns null when the adapter holds no data list. Otherwise each entry's three keys
			// are copied into a new map.
			if (mListData != null) {
				ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> tepmHashMap;
				HashMap<String, String> currHashMap;
				for (int i = 0; i < mListData.size(); i++) {
					currHashMap = (HashMap<String, String>) mListData.get(i);
					tepmHashMap = new HashMap<String, String>();
					tepmHashMap.put("id", currHashMap.get("id"));
					tepmHashMap.put("name", currHashMap.get("name"));
					tepmHashMap.put("isSelect", currHashMap.get("isSelect"));
					arrayList.add(tepmHashMap);
				}
				return arrayList;
			} else {
				return null;
			}
		}

	}

	private class ViewHolder {
		private CheckBox select_day_checkbox;
	}

}
