/*
 * Shows rows of maps in a horizontal list, with each row's "name" as the label and its Integer
 * "id" as the selection value. Rows come either from setData or, in cascade mode, from
 * getTheappBrandInit, which requests brands from HttpClient.appBrandInit using deviceType and
 * functionType. Changing either type clears the rows and the selection through resetView. Tapping
 * a row stores it as mSelectData, moves the adapter highlight and passes the row to the registered
 * callback.
 */
package com.cysario.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.Tip;
import com.cysario.utils.ViewHolder;
import com.cysario.wight.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
@SuppressWarnings("unchecked")
public class HorizontalBoxsView extends LinearLayout {
	/**
	 * Row the user last tapped. It is null until a tap and again after resetView; getData returns
	 * it and getSelectVar reads its "id".
	 */
	private HashMap<String, Object> mSelectData;
	private HorizontalBoxsAdapter mAdapter;
	private HorizontalListView mHorizontalListView;
	private Context mContext;
	/**
	 * Current rows. setData, a successful brand response and resetView each replace it with a new
	 * list rather than editing it in place.
	 */
	private ArrayList<HashMap<String, Object>> mListData;
	private HorizontalBoxsCallback mCallback;

	private String mTipContent = "无数据";// 提示信息
	/**
	 * When true, getTheappBrandInit asks the server for brands; when false the rows must be
	 * supplied through setData.
	 */
	private boolean isCascade = false;// 是否使用级联
	/**
	 * Parameters for the brand request. Both start at 0, and each must be above 0 before
	 * appBrandInit sends anything.
	 */
	private int deviceType, functionType;

	public HorizontalBoxsView(Context context) {
		super(context);
		mContext = context;
		initialize();
	}

	public HorizontalBoxsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setCustomAttributes(attrs);
		initialize();
	}

	public HorizontalBoxsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initialize();
	}

	private void setCustomAttributes(AttributeSet attrs) {
	}

	private void initialize() {
		LayoutInflater.from(mContext).inflate(R.layout.horizontal_box_view,
				this, true);
		mHorizontalListView = (HorizontalListView) findViewById(R.id.mHorizontalListView);
		mAdapter = new HorizontalBoxsAdapter(mContext);
		mHorizontalListView.setAdapter(mAdapter);
		mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped map is stored before the highlight moves and the callback runs, so a
				// callback that calls getData or getSelectVar already sees the new row.
				mSelectData = (HashMap<String, Object>) mAdapter
						.getItem(position);
				// 执行点击事件
				mAdapter.setSelectPosition(position);
				if (mCallback != null) {
					mCallback.onSelectItem(mSelectData);
				}
			}
		});
	}

	/**
	 * 设置是否级联
	 * 
	 * @param var
	 */
	public void setCascade(boolean var) {
		isCascade = var;
	}

	/**
	 * 设置设备类型
	 * 
	 * @param var
	 */
	public void setDeviceType(int var) {
		// Only a real change resets anything. functionType becomes -1, so a brand request stays
		// blocked until setFunctionType supplies a positive value; for example, setDeviceType(2)
		// followed by getTheappBrandInit shows the function-level error.
		if (deviceType != var) {
			deviceType = var;
			functionType = -1;
			resetView();
		}
	}

	/**
	 * 设置功能档次
	 * 
	 * @param var
	 */
	public void setFunctionType(int var) {
		// An equal value leaves the rows and the selection untouched; a new value clears both, so
		// brands loaded for the previous level are removed from the screen.
		if (functionType != var) {
			functionType = var;
			resetView();
		}
	}

	/**
	 * 调用setCascade设置为false 或者 数据来自其他View 初始化数据
	 */
	public void setData(ArrayList<HashMap<String, Object>> var) {
		// Null becomes an empty list, so the size check in getTheappBrandInit does not meet null.
		// The adapter is emptied before the new rows are added, so rows are replaced, not
		// appended; the selection is not cleared here.
		if (var == null)
			mListData = new ArrayList<HashMap<String, Object>>();
		else
			mListData = var;
		if (mAdapter != null) {
			mAdapter.deleteItem();
			mAdapter.addItem(mListData);
		}
	}

	/**
	 * 调用setCascade设置为ture 初始化数据
	 * 
	 */
	public void getTheappBrandInit() {
		if (isCascade) {
			this.appBrandInit();
		} else {
			// Outside cascade mode nothing is fetched; an empty or missing list only shows
			// mTipContent as a warning.
			if (mListData == null || mListData.size() == 0) {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, mTipContent);
			}
		}
	}

	/**
	 * 初始化设备品牌
	 */
	private void appBrandInit() {
		// The guards run in order, so with both values unset only the device-type error appears.
		// Both 0, the initial value, and the -1 set by setDeviceType fail these checks.
		if (deviceType <= 0) {
			Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择设备类型！");
			return;
		}
		if (functionType <= 0) {
			Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择功能档次！");
			return;
		}

		CustomResponseHandler mHandler = new CustomResponseHandler(mContext) {
			@Override
			public void onRefreshData(String content) {
				HashMap<String, Object> retStr = ExplainJson.parseJson(content);
				// A "type" of "1" marks a successful reply. Any other value shows the no-brand
				// error and leaves the current rows as they are. A missing "brands" entry gives an
				// empty list.
				if (((String) retStr.get("type")).equals("1")) {
					ArrayList<HashMap<String, Object>> dialogLists = (ArrayList<HashMap<String, Object>>) retStr
							.get("brands");
					if (dialogLists == null)
						mListData = new ArrayList<HashMap<String, Object>>();
					else
						mListData = dialogLists;
					if (mAdapter != null) {
						mAdapter.deleteItem();
						mAdapter.addItem(mListData);
					}
				} else {
					Tip.showTips(mContext, R.drawable.tips_toast_error, "无设备品牌数据！");
				}
			}
		};
		HttpClient.appBrandInit(mHandler, deviceType, functionType);
	}

	/**
	 * Empties both the view's list and the adapter. The highlight moves to -1, which matches no
	 * position, so no row draws as selected, and setSelectPosition triggers the redraw.
	 */
	public void resetView() {
		mListData = new ArrayList<HashMap<String, Object>>();
		mAdapter.deleteItem();
		mSelectData = null;
		mAdapter.setSelectPosition(-1);
	}

	public HashMap<String, Object> getData() {
		return mSelectData;
	}

	public int getSelectVar() {
		// Returns -1 when nothing is selected; otherwise returns the row's "id" entry, which must
		// be stored as an Integer for the cast to work.
		return mSelectData==null?-1:(Integer) mSelectData.get("id");
	}

	/**
	 * 设置提示信息
	 * 
	 * @param tip
	 */
	public void setTipContent(String tip) {
		mTipContent = tip;
	}

	/**
	 * Rows and ids are read from the adapter's own mListData, which addItem fills from the view's
	 * list and deleteItem clears.
	 */
	class HorizontalBoxsAdapter extends BaseXAdapter<HashMap<String, Object>> {
		private int selectPosition = -1;

		public HorizontalBoxsAdapter(Context context) {
			super(context);
		}

		@Override
		public int getId(int position) {
			return (Integer) mListData.get(position).get("id");
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HashMap<String, Object> data = mListData.get(position);
			if (convertView == null)
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.horizontal_boxs_list_item, parent, false);

			TextView drop_down_boxs_dialog_item_tv = ViewHolder.get(
					convertView, R.id.horizontal_item_tv);
			drop_down_boxs_dialog_item_tv.setText(data.get("name").toString());
			// The selected state is set on every bind, including recycled views, so a reused row
			// does not keep the highlight of the position it showed before.
			drop_down_boxs_dialog_item_tv.setSelected(position == selectPosition);
			return convertView;
		}

		public void setSelectPosition(int selectPosition) {
			this.selectPosition = selectPosition;
			// The redraw makes getView apply setSelected again for the new position.
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加一个监听器Callback用户回调数据
	 */
	public void setHorizontalBoxsCallback(HorizontalBoxsCallback callback) {
		mCallback = callback;
	}

	/**
	 * 返回数据回调
	 */
	public static interface HorizontalBoxsCallback {
		public void onSelectItem(Object data);
	}

}
