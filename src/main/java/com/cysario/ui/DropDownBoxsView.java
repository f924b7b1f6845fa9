/*
 * A text field that opens a list dialog of "id"/"name" maps and shows the chosen name; getData and
 * getSelectVar read that chosen map. mSelectId keeps a wanted id across setData calls, so a
 * selection can be set before the rows arrive. In cascade mode a click first loads brands for
 * deviceType and functionType, passes them to setData and then opens the dialog. The dialog and
 * its ListView are built once and share mAdapter, whose rows setData replaces.
 */
package com.cysario.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.Tip;
import com.cysario.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下拉选择框：点击后在列表对话框中选一项，每项是含 "id"、"name" 的 HashMap。
 * 级联时（setCascade(true)）点击先按设备类型和功能档次向服务器取品牌。
 */
@SuppressWarnings("unchecked")
public class DropDownBoxsView extends LinearLayout {
	private Context mContext;
	private TextView mTextView;
	private ArrayList<HashMap<String, Object>> mListData = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, Object> mSelectData;
	/**
	 * -1 means no id is waiting to be selected.
	 */
	private int mSelectId = -1;
	private DropDownBoxsCallback mCallback;
	private Dialog mDialog;
	private ItemAdapter mAdapter;

	private String mTipContent = "无数据";// 提示信息
	private boolean isCascade = false;// 是否使用级联
	/**
	 * Both types start at 0, which appBrandInit rejects, so cascade mode needs both setters called
	 * with positive values first.
	 */
	private int deviceType, functionType;

	public DropDownBoxsView(Context context) {
		super(context);
		mContext = context;
		initialize();
	}

	public DropDownBoxsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize();
	}

	private void initialize() {
		LayoutInflater.from(mContext).inflate(R.layout.drop_down_boxs_view, this, true);
		mTextView = (TextView) findViewById(R.id.drop_down_boxs_tv);
		mTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCascade)
					appBrandInit();
				else
					showDialog();
			}
		});
		mAdapter = new ItemAdapter(mContext);
	}

	public void setCascade(boolean var) {
		isCascade = var;
	}

	/** 换设备类型时清空品牌和功能档次 */
	public void setDeviceType(int var) {
		if (deviceType != var) {
			deviceType = var;
			// -1 makes appBrandInit refuse until a function type is set again.
			functionType = -1;
			// setData(null) empties the rows and clears the shown text. mSelectId stays, so that
			// id can be re-selected once new rows load.
			setData(null);
		}
	}

	/** 换功能档次时清空已选项 */
	public void setFunctionType(int var) {
		if (functionType != var) {
			functionType = var;
			resetView();
		}
	}

	public void setTipContent(String tip) {
		mTipContent = tip;
	}

	/** 换数据时清掉已选项；之前 setSelectItemById 指定的 id 在新数据中选中 */
	public void setData(ArrayList<HashMap<String, Object>> var) {
		// The passed list becomes mListData itself, and its items are added to the adapter.
		// showDialog checks mListData while the dialog shows the adapter rows, so the two must
		// stay in step.
		mListData = var == null ? new ArrayList<HashMap<String, Object>>() : var;
		mAdapter.deleteItem();
		mAdapter.addItem(mListData);
		// The selection is cleared before re-selecting, so a pending id that is absent from the
		// new rows leaves nothing selected.
		select(null);
		if (mSelectId != -1)
			setSelectItemById(mSelectId);
	}

	/** 选中 id 对应的项；数据还没有时记下，等 setData */
	public void setSelectItemById(int id) {
		// The id is stored even when no row matches, so the next setData tries it again.
		mSelectId = id;
		for (HashMap<String, Object> item : mListData) {
			// Comparing as strings lets an Integer id match a numeric string, e.g. id 7 matches
			// "7".
			if (item.get("id") != null && String.valueOf(item.get("id")).equals(String.valueOf(id))) {
				select(item);
				return;
			}
		}
	}

	public void resetView() {
		mSelectId = -1;
		select(null);
	}

	private void select(HashMap<String, Object> item) {
		mSelectData = item;
		mTextView.setText(item == null ? "" : String.valueOf(item.get("name")));
	}

	public HashMap<String, Object> getData() {
		return mSelectData;
	}

	/** 没有选中时为 -1 */
	public int getSelectVar() {
		return mSelectData == null ? -1 : (Integer) mSelectData.get("id");
	}

	public String getText() {
		return mTextView.getText().toString();
	}

	private void appBrandInit() {
		if (deviceType <= 0) {
			Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择设备类型！");
			return;
		}
		if (functionType <= 0) {
			Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择功能档次！");
			return;
		}
		HttpClient.appBrandInit(new CustomResponseHandler(mContext) {
			@Override
			public void onRefreshData(String content) {
				HashMap<String, Object> retStr = ExplainJson.parseJson(content);
				// Success is type 1, given as either the number or the string. If "brands" is
				// absent, setData(null) empties the rows and showDialog shows mTipContent instead
				// of the list.
				if ("1".equals(String.valueOf(retStr.get("type")))) {
					setData((ArrayList<HashMap<String, Object>>) retStr.get("brands"));
					showDialog();
				} else {
					Tip.showTips(mContext, R.drawable.tips_toast_error, "无设备品牌数据！");
				}
			}
		}, deviceType, functionType);
	}

	/** 弹出列表；没有数据时提示 */
	public void showDialog() {
		// The empty check reads mListData, not the adapter.
		if (mListData.size() == 0) {
			Tip.showTips(mContext, R.drawable.tips_toast_warning, mTipContent);
			return;
		}
		// The dialog is built on first use; later calls reuse the same dialog and adapter.
		if (mDialog == null) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.drop_down_boxs_dialog_view, null);
			view.findViewById(R.id.drop_down_boxs_dialog_search_edit).setVisibility(View.GONE);
			ListView listView = (ListView) view.findViewById(R.id.drop_down_boxs_dialog_lv);
			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					HashMap<String, Object> item = (HashMap<String, Object>) mAdapter.getItem(position);
					// A manual pick drops any pending id, so a later setData does not override the
					// user's choice.
					mSelectId = -1;
					select(item);
					// mDialog is non-null here because it is assigned before the list can be
					// shown.
					mDialog.dismiss();
					if (mCallback != null)
						mCallback.onSelectItem(item);
				}
			});
			mDialog = new Dialog(mContext, R.style.drop_down_box_dialog_style);
			mDialog.setContentView(view);
		}
		mDialog.show();
	}

	private class ItemAdapter extends BaseXAdapter<HashMap<String, Object>> {
		ItemAdapter(Context context) {
			super(context);
		}

		@Override
		public int getId(int position) {
			// The row's "id" value must be an Integer for this cast.
			return (Integer) mListData.get(position).get("id");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(mContext).inflate(R.layout.drop_down_boxs_dialog_list_item, parent, false);
			// ViewHolder caches the TextView in the recycled row's tag.
			TextView tv = ViewHolder.get(convertView, R.id.drop_down_boxs_dialog_item_tv);
			tv.setText(String.valueOf(mListData.get(position).get("name")));
			return convertView;
		}
	}

	public void setDropDownBoxsCallback(DropDownBoxsCallback callback) {
		mCallback = callback;
	}

	/**
	 * 选中一项时回调，参数是该项的 HashMap
	 */
	public static interface DropDownBoxsCallback {
		public void onSelectItem(Object object);
	}
}
