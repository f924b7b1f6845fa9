/*
 * A filter bar with four labels that open one shared drop-down dialog. The dialog lists order
 * statuses fetched from the server, months or quarters parsed from embedded JSON, or the last five
 * years. Picking a row sends its "id" to the callback method that matches mDialogType, then
 * dismisses and drops the dialog. A radio group asks for load type 1 or 2, and type 2 is refused
 * when Config.skilluser_type is "235". Each loader replaces mListData, and the adapter indexes
 * that field directly, so the dialog always shows the latest list.
 */
package com.rentalix.terminal.wight;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.R;
import com.cysario.Config;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.Tip;
import com.cysario.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 顶部检索
 */
public class UserResultsTopView extends LinearLayout {
	private OrderListTopAdapter mAdapter;
	private ListView mListView;
	private TextView ddlx;
	private TextView yue;
	private TextView jidu;
	private TextView nf;
	private Dialog mDialog;
	// 当前弹窗类型：0 状态，1 月，2 季度，3 年
	private int mDialogType;
	/**
	 * The rows in the dialog. OrderListTopAdapter.getView and getId read this field, not the
	 * adapter's own items.
	 */
	private ArrayList<HashMap<String, Object>> mListData;
	private HashMap<String, Object> mSelectData;
	private UserResultsTopViewCallBack mCallBack;
	private Context mContext;
	private RadioGroup results_bottom;

	private RadioGroup results_top;
	/**
	 * Twelve month rows with ids 1 to 12, used by initMonthData(1).
	 */
	private String yData = "{\"data\":[{\"id\":1,\"name\":\"1月\"},{\"id\":2,\"name\":\"2月\"},{\"id\":3,\"name\":\"3月\"},{\"id\":4,\"name\":\"4月\"},{\"id\":5,\"name\":\"5月\"},{\"id\":6,\"name\":\"6月\"},{\"id\":7,\"name\":\"7月\"},{\"id\":8,\"name\":\"8月\"},{\"id\":9,\"name\":\"9月\"},{\"id\":10,\"name\":\"10月\"},{\"id\":11,\"name\":\"11月\"},{\"id\":12,\"name\":\"12月\"}]}";
	/**
	 * Four quarter rows with ids 1 to 4, used by initMonthData(2).
	 */
	private String jData = "{\"data\":[{\"id\":1,\"name\":\"第一季\"},{\"id\":2,\"name\":\"第二季\"},{\"id\":3,\"name\":\"第三季\"},{\"id\":4,\"name\":\"第四季\"}]}";

	public UserResultsTopView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.user_results_top, this, true);
		findView();
	}

	public UserResultsTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.user_results_top, this, true);
		findView();
	}

	private void findView() {
		ddlx = (TextView) findViewById(R.id.ddlx1);
		yue = (TextView) findViewById(R.id.yue);
		jidu = (TextView) findViewById(R.id.jidu);
		nf = (TextView) findViewById(R.id.nf);

		// The status list comes from the server, while the other three labels load local data
		// through initMonthData.
		ddlx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initStatusData();
			}
		});
		yue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initMonthData(1);
			}
		});
		jidu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initMonthData(2);
			}
		});
		nf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initMonthData(3);
			}
		});
		results_bottom = (RadioGroup) findViewById(R.id.results_bottom);
		results_top = (RadioGroup) findViewById(R.id.results_top);

		results_top.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.gryj:

					if (mCallBack != null) {
						mCallBack.loadType(1);
					}
					break;
				case R.id.tdyj:
					// For this skill-user type the type-2 load is blocked with a toast, and the
					// callback is not called.
					if (Config.skilluser_type.equals("235")) {
						Toast.makeText(mContext, "个人技能人不能执行此操作", Toast.LENGTH_LONG).show();
					} else {

						if (mCallBack != null) {
							mCallBack.loadType(2);
						}
					}
					break;

				}
			}
		});
	}

	@Override
	public void setVisibility(int visibility) {
		// Only the bottom radio group is hidden or shown. super is not called, so the bar itself
		// keeps its visibility.
		results_bottom.setVisibility(visibility);
	}

	/**
	 * Fills mListData with the current year Y and the four years before it, for example ids Y,
	 * Y-1, …, Y-4, each named like "Y年".
	 */
	private void getYearList() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		if (mListData != null) {
			mListData.clear();
		} else {
			mListData = new ArrayList<HashMap<String, Object>>();
		}

		// Five rows in descending order, so the current year is first.
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("id", year);
			data.put("name", new StringBuilder(String.valueOf(year)).append("年").toString());
			mListData.add(data);
			year--;
		}
	}

	private void initStatusData() {
		// The request is asynchronous, and the dialog opens from onRefreshData only after the
		// response arrives.
		HttpClient.appOrderStatus(new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				HashMap<String, Object> datas = ExplainJson.parseJson(content);
				// Only type "1" counts as success, with the rows under "orderstatus". Any other
				// type leaves an empty list, which shows the "无数据" tip.
				if (((String) datas.get("type")).equals("1")) {
					mListData = (ArrayList<HashMap<String, Object>>) datas.get("orderstatus");
				} else {
					mListData = new ArrayList<HashMap<String, Object>>();
				}
				if (mListData == null || mListData.size() == 0)
					Tip.showTips(mContext, R.drawable.tips_toast_warning, "无数据");
				else
					showStatusDailog(0);
			}
		}, 2);
	}

	/**
	 * type 1 is months, type 2 is quarters, and any other value is years. The same value becomes
	 * mDialogType in showStatusDailog.
	 */
	private void initMonthData(int type) {

		if (type == 1) {
			mListData = (ArrayList<HashMap<String, Object>>) ExplainJson.parseJson(yData).get("data");
		} else if (type == 2) {
			mListData = (ArrayList<HashMap<String, Object>>) ExplainJson.parseJson(jData).get("data");

		} else {
			getYearList();
		}
		if (mListData == null || mListData.size() == 0)
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "无数据");
		else
			showStatusDailog(type);
	}

	private void showStatusDailog(final int type) {
		mDialogType = type;
		// The dialog and adapter are built only when none exists. A selection sets mDialog to
		// null, so the next open builds them again.
		if (mDialog == null) {
			mDialog = new Dialog(mContext, R.style.drop_down_box_dialog_style);
			View view = LayoutInflater.from(mContext).inflate(R.layout.drop_down_boxs_dialog_view, null);
			mListView = (ListView) view.findViewById(R.id.drop_down_boxs_dialog_lv);
			mAdapter = new OrderListTopAdapter(mContext);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					mSelectData = (HashMap<String, Object>) mAdapter.getItem(position);
					if (mCallBack != null) {
						// The id is cast to Integer, so each row must store its id as an Integer.
						int item_id = (Integer) mSelectData.get("id");
						if (mDialogType == 0) {
							mCallBack.status(item_id);
						} else if (mDialogType == 1) {
							mCallBack.month(item_id);
						} else if (mDialogType == 2) {
							mCallBack.quarter(item_id);
						} else if (mDialogType == 3) {
							mCallBack.year(item_id);
						}
					}

					mDialog.dismiss();
					// Cleared so the next showStatusDailog call creates a new dialog.
					mDialog = null;
				}
			});
			mDialog.setContentView(view);
		}
		// Clears the adapter's previous rows before adding the current list.
		mAdapter.deleteItem();
		mAdapter.addItem(mListData);
		mDialog.show();
	}

	public void setUserResultsTopViewCallBack(UserResultsTopViewCallBack callBack) {
		this.mCallBack = callBack;
	}

	class OrderListTopAdapter extends BaseXAdapter<HashMap<String, Object>> {

		public OrderListTopAdapter(Context context) {
			super(context);
		}

		@Override
		public int getId(int position) {
			// The row id comes from mListData at the same position as the displayed row.
			return (Integer) mListData.get(position).get("id");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String, Object> data = mListData.get(position);
			if (convertView == null)
				convertView = LayoutInflater.from(mContext).inflate(R.layout.drop_down_boxs_dialog_list_item, parent, false);
			// The row's TextView is looked up through ViewHolder.get on a recycled or newly
			// inflated row.
			TextView drop_down_boxs_dialog_item_tv = (TextView) ViewHolder.get(convertView, R.id.drop_down_boxs_dialog_item_tv);
			drop_down_boxs_dialog_item_tv.setText(data.get("name").toString());
			return convertView;
		}
	}

	/**
	 * Callback from the bar: status, month, quarter and year receive the picked row's id, and
	 * loadType receives 1 or 2 from the radio group.
	 */
	public interface UserResultsTopViewCallBack {
		void status(int id);

		void month(int id);

		void quarter(int id);

		void year(int id);

		void loadType(int type);
	}
}
