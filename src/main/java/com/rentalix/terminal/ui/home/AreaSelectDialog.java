/*
 * Shows a list dialog for picking an area level by level, starting from the top-level list the
 * server returns. showDialog fetches that list and shows the dialog only once it arrives. Each tap
 * reports the item's name, id and rank to the registered callback, then fetches that item's
 * children by id and replaces the list with them. When a fetch returns no children or a type other
 * than "1", the dialog closes, which fires the callback's onDismiss. The callback should be set
 * before showDialog so the first tap is reported.
 */
package com.rentalix.terminal.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class AreaSelectDialog {
	private Context mContext;
	private ListView mListView;
	private Dialog mDialog;
	private ConditionsAdapter mAdapter;
	/**
	 * May be null; taps then still drill down, but nothing is reported.
	 */
	private UserAreaSelectDialogCoallBack mCoallBack;

	/**
	 * The context must be an Activity, because its window manager is read to size the dialog.
	 */
	public AreaSelectDialog(Context context, int type) {
		mContext = context;

		mDialog = new Dialog(mContext, R.style.drop_down_box_dialog_style);

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.area_select_dialog, null);
		mListView = (ListView) view
				.findViewById(R.id.area_select_dialog_view_lv);
		mAdapter = new ConditionsAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The id is read before the callback runs and is used for the child fetch even
				// when no callback is set.
				int id = mAdapter.getId(arg2);
				if (mCoallBack != null) {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> map = (HashMap<String, Object>) mAdapter
							.getItem(arg2);
					// id and rank must be Integer values in the parsed map, or these casts throw.
					int tempid = (Integer) map.get("id");
					int rank = (Integer) map.get("rank");
					String tempname = (String) map.get("name");
					mCoallBack.onSelectItemClick(tempname, tempid, rank);
				}

				// The children load asynchronously; the current level stays on screen until the
				// reply arrives.
				loadData(id);
			}
		});
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				if (mCoallBack != null) {
					mCoallBack.onDismiss();
				}

			}
		});
		mDialog.setContentView(view);

		Window dialogWindow = mDialog.getWindow();
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Example: a 1080×1920 display gives height 1920×0.7 = 1344 and width 1080×0.9 = 972,
		// truncated by the int cast.
		lp.height = (int) (d.getHeight() * 0.7);
		lp.width = (int) (d.getWidth() * 0.9);

		dialogWindow.setAttributes(lp);
	}

	/**
	 * Appends to the current adapter; the next fetch swaps in a new adapter, dropping these items.
	 */
	public void setData(ArrayList<HashMap<String, Object>> list) {
		mAdapter.addItem(list);
	}

	/**
	 * Doesn't show at once: ProvinceInit shows the dialog after a non-empty first level arrives
	 * and dismisses it otherwise.
	 */
	public void showDialog() {
		ProvinceInit();
	}

	class ConditionsAdapter extends
			BaseXAdapter<HashMap<String, Object>> {
		@Override
		public int getId(int position) {
			// Each item's id must be an Integer; a missing id fails when it is unboxed.
			return (Integer) mListData.get(position).get("id");
		}

		public ConditionsAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String, Object> data = mListData.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.drop_down_boxs_dialog_list_item, parent,
						false);
			}
			TextView drop_down_boxs_dialog_item_tv = (TextView) ViewHolder
					.get(convertView, R.id.drop_down_boxs_dialog_item_tv);
			drop_down_boxs_dialog_item_tv
					.setText(data.get("name").toString());
			return convertView;
		}
	}

	/**
	 * Loads the children of parentid. Both failure branches close the dialog, so picking an item
	 * with no children ends the selection at that level.
	 */
	private void loadData(int parentid) {
		CustomResponseHandler handler = new CustomResponseHandler(mContext, false) {
			@Override
			public void onRefreshData(String content) {
				HashMap<String, Object> hashMap = ExplainJson
						.parseJson(content);
				if (((String) hashMap.get("type")).equals("1")) {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) hashMap
							.get("provinces");
					if (list != null && list.size() != 0) {
						// A fresh adapter replaces the old one, so only the new level's items are
						// listed.
						mAdapter = new ConditionsAdapter(mContext);
						mListView.setAdapter(mAdapter);
						mAdapter.addItem(list);
					} else {
						mDialog.dismiss();
					}
				} else {
					mDialog.dismiss();
				}
			}
		};
		HttpClient.appRegisterUserProvince(handler, parentid);
	}

	private void ProvinceInit() {
		// Same flow as loadData, except for the endpoint, the true passed to the handler, and
		// calling show once data arrives.
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				HashMap<String, Object> hashMap = ExplainJson
						.parseJson(content);
				if (((String) hashMap.get("type")).equals("1")) {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) hashMap
							.get("provinces");
					if (list != null && list.size() != 0) {
						mAdapter = new ConditionsAdapter(mContext);
						mListView.setAdapter(mAdapter);
						mAdapter.addItem(list);
						mDialog.show();
					} else {
						mDialog.dismiss();
					}
				} else {
					mDialog.dismiss();
				}
			}
		};
		HttpClient.appProvinceInit(handler);
	}

	public void setUserAreaSelectDialogCoallBack(
			UserAreaSelectDialogCoallBack coallBack) {
		mCoallBack = coallBack;
	}

	public interface UserAreaSelectDialogCoallBack {
		public void onDismiss();

		public void onSelectItemClick(String tempname, int tempid, int rank);
	}
}
