/*
 * Lists the user's commission payout records, filtered by month, quarter or year. Each of three
 * text views builds an option list into mListData and opens a single shared dialog. Picking an
 * option sets that filter, resets the other two to -1 and reloads from page 1 through
 * HttpClient.appUserPerformanceRecord. mDialogType records which kind of list the dialog holds, so
 * its one click listener knows which filter to set.
 */
package com.rentalix.terminal.ui.user.performance;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseListActivity;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.Tip;
import com.cysario.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 业绩发放记录
 */
public class UserPerformanceRecordListActivity extends BaseListActivity {

	private TextView  yue,jidu,nf;

	private OrderListTopAdapter orderListTopAdapter;
	private ArrayList<HashMap<String, Object>> mListData;
	private Dialog mDialog;
	private ListView mListView;
	private HashMap<String, Object> mSelectData;
	private int mDialogType;
	// 月 季度 年
	private String yData = "{\"data\":[{\"id\":1,\"name\":\"1月\"},{\"id\":2,\"name\":\"2月\"},{\"id\":3,\"name\":\"3月\"},{\"id\":4,\"name\":\"4月\"},{\"id\":5,\"name\":\"5月\"},{\"id\":6,\"name\":\"6月\"},{\"id\":7,\"name\":\"7月\"},{\"id\":8,\"name\":\"8月\"},{\"id\":9,\"name\":\"9月\"},{\"id\":10,\"name\":\"10月\"},{\"id\":11,\"name\":\"11月\"},{\"id\":12,\"name\":\"12月\"}]}";
	/**
	 * Both strings parse to lists of maps with "id" and "name". The ids, 1 to 12 for months and 1
	 * to 4 for quarters, become the month or quarter filter value.
	 */
	private String jData = "{\"data\":[{\"id\":1,\"name\":\"第一季\"},{\"id\":2,\"name\":\"第二季\"},{\"id\":3,\"name\":\"第三季\"},{\"id\":4,\"name\":\"第四季\"}]}";

	/**
	 * -1 leaves a filter unset; a dialog pick sets one filter and resets the other two to -1.
	 */
	private int month = -1;
	private int quarter = -1;
	private int year = -1;

	@Override
	public void baseSetContentView(int layoutID) {
		// 加载布局
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.user_results_personal_record, null);
		mFrameLayout.addView(v);
		// 设置ActionBar和ListView
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("业绩发放记录");
	}

	/**
	 * Builds five entries counting down from the current year, so a current year Y gives Y, Y-1,
	 * …, Y-4. Each entry uses the year as its id and the year followed by "年" as its name.
	 */
	private void getYearList() {
		int currentData = Calendar.getInstance().get(Calendar.YEAR);
		if (mListData != null) {
			mListData.clear();
		} else {
			mListData = new ArrayList<HashMap<String, Object>>();
		}
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("id", currentData);
			item.put("name", currentData+"年");
			mListData.add(item);
			currentData--;
		}
	}

	/**
	 * type 1 loads months, type 2 loads quarters and any other value loads years. When nothing is
	 * available, a warning tip appears instead of the dialog.
	 */
	private void initMonthData(final int type) {
		if (type == 1) {
			mListData = (ArrayList<HashMap<String, Object>>) ExplainJson
					.parseJson(yData).get("data");
		} else if (type == 2) {
			mListData = (ArrayList<HashMap<String, Object>>) ExplainJson
					.parseJson(jData).get("data");
		} else {
			getYearList();
		}


		if (mListData == null || mListData.size() == 0) {
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "无数据");
		} else {
			showStatusDailog(type);
		}

	}

	/**
	 * The dialog, list view, adapter and listener are created on the first call only. Later calls
	 * reuse them, which is why the type is stored in mDialogType rather than captured by the
	 * listener.
	 */
	private void showStatusDailog(final int type) {
		mDialogType = type;
		if (mDialog == null) {
			mDialog = new Dialog(mContext, R.style.drop_down_box_dialog_style);
			View layout = LayoutInflater.from(mContext).inflate(
					R.layout.drop_down_boxs_dialog_view, null);
			mListView = (ListView) layout
					.findViewById(R.id.drop_down_boxs_dialog_lv);
			orderListTopAdapter = new OrderListTopAdapter(mContext);
			mListView.setAdapter(orderListTopAdapter);
			mListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@SuppressWarnings("unchecked")
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							mSelectData = (HashMap<String, Object>) orderListTopAdapter
									.getItem(position);
							// The chosen map's "id" becomes the filter value for the dialog's
							// current type.
							int item_id = (Integer) mSelectData.get("id");
							if (mDialogType == 1) {
								month = item_id;
								quarter = -1;
								year = -1;
								loadData(1);
							} else if (mDialogType == 2) {
								month = -1;
								quarter = item_id;
								year = -1;
								loadData(1);
							} else if (mDialogType == 3) {
								month = -1;
								quarter = -1;
								year = item_id;
								loadData(1);
							}

							mDialog.dismiss();
						}
					});
			mDialog.setContentView(layout);
		}
		// The adapter is emptied and refilled on every show, so the dialog lists only the options
		// for the current type.
		orderListTopAdapter.deleteItem();
		orderListTopAdapter.addItem(mListData);
		mDialog.show();
	}

	@Override
	protected void onFindViews() {
		
		yue = (TextView) findViewById(R.id.yue);
		jidu = (TextView) findViewById(R.id.jidu);
		nf = (TextView) findViewById(R.id.nf);
	

		yue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initMonthData(1);
			}
		});
		
		jidu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initMonthData(2);
			}
		});
		
		nf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initMonthData(3);
			}
		});
		
		mAdapter = new UserPerformanceRecordListAdapter(mContext);
		initXListView();
	}

	/**
	 * loadType 1 clears the rows and restarts at page 1; any other value moves on to the next
	 * page.
	 */
	protected void loadData(int loadType) {
		if (loadType == 1) {
			mAdapter.deleteItem();
			mPageindex = 1;
		} else {
			mPageindex++;
		}
		ListResponseHandler handler = new ListResponseHandler(mXListLayout,
				loadType) {
			@SuppressWarnings("unchecked")
			@Override
			public void onRefreshData(String response, int type) {
				HashMap<String, Object> m_HashMap = ExplainJson
						.parseJson(response);
				if (String.valueOf(m_HashMap.get("type")).equals("1")) {
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) m_HashMap
							.get("data");
					mAdapter.addItem(list);
					// 20 rows or more means another page may follow; fewer rows turn pull-to-load
					// off.
					if (list != null && list.size() >= 20) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
				} else if (String.valueOf(m_HashMap.get("type")).equals("2")) {
					mXListView.setPullLoadEnable(false);
				}
			}
		};
		HttpClient.appUserPerformanceRecord(handler, AppContext.getInstance()
				.user.id, mPageindex, month, quarter, year);
	}

	/**
	 * Lists the option maps for the filter dialog, showing each map's "name" and using its "id" as
	 * the item id.
	 */
	class OrderListTopAdapter extends BaseXAdapter<HashMap<String, Object>> {
		public OrderListTopAdapter(Context context) {
			super(context);
		}

		@Override
		public int getId(int arg0) {
			return (Integer) mListData.get(arg0).get("id");

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String, Object> data = mListData.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.drop_down_boxs_dialog_list_item, parent,
						false);
			}

			// The text view is looked up through the ViewHolder helper on the recycled row view.
			TextView drop_down_boxs_dialog_item_tv = (TextView) ViewHolder.get(convertView,
					R.id.drop_down_boxs_dialog_item_tv);

			drop_down_boxs_dialog_item_tv.setText(data.get("name").toString());

			return convertView;
		}
	}
}
