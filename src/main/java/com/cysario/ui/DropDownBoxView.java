/*
 * A compound view that shows a text field and, when the field or its button is tapped, opens a
 * bottom dialog listing rows parsed from a JSON array of objects with "id" and "name". setData
 * only stores the JSON string; it is parsed into the inner adapter each time the dialog opens,
 * setValue(id) runs, or the search box changes. In type 1 tapping a row writes its name into the
 * field and either stores its id as this view's tag or hands the row to a callback. In type 2 rows
 * are checkboxes, and a confirm button writes the joined names and ids.
 */
package com.cysario.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DropDownBoxView extends LinearLayout {

	private View mView;
	private Context mContext;
	private EditText editText;
	private ImageView imageView;
	private CascadeAdapter mAdapter;
	private ListView listView;
	private Dialog mDialog;
	/**
	 * Raw JSON array text; when empty or null, taps show a toast instead of opening the dialog.
	 */
	private String jsonString = "";
	/**
	 * 1 selects a single row with an optional search box; 2 is the checkbox multi-select mode.
	 */
	private int mType = 1;
	private ArrayList<HashMap<String, String>> mList;
	private View mDaialogView;
	/**
	 * When true, taps open the dialog; when false they only show a toast.
	 */
	private boolean disable = true;
	private EditText mSearchEdit;
	private DropDownBoxCallback mCallback;
	private boolean isOpenSearch = false;

	public interface DropDownBoxCallback {
		void onSelectItem(Object object);
	}

	public DropDownBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initialize();
	}

	public DropDownBoxView(Context context) {
		super(context);
		this.mContext = context;
		initialize();
	}

	public void setData(String jsonString) {
		this.editText.setText("");
		// The tag is an Integer here, while the other setters store String ids, so code reading
		// the tag must handle both.
		mView.setTag(-1);
		this.jsonString = jsonString;

	}

	public void disable(boolean disable) {
		this.disable = disable;
	}

	public void setType(int type) {
		// Must run before the dialog is first shown, because showDailog builds mDialog once around
		// whatever mDaialogView exists at that moment, and type 2 replaces that view and the
		// adapter.
		this.mType = type;
		if (mType == 2) {
			mList = new ArrayList<HashMap<String, String>>();
			initListView();
		}
	}

	public void setValue(String id, String name) {
		this.editText.setText(name);
		mView.setTag(id);
	}

	public void getTYpe() {

	}

	public void setValue(String id) {
		if (jsonString != null && id != null) {
			// Parses jsonString now so the name can be looked up by numeric id; an id absent from
			// the data leaves the field empty but still stores the id as tag.
			initData();
			this.editText.setText(mAdapter.getItemName(Convert.strToInt(id, 1)));
			mView.setTag(id);
		}

	}

	public void clearValue() {
		this.editText.setText("");
		mView.setTag(null);
		// With the data nulled, later taps show the toast until setData is called again.
		jsonString = null;
	}

	public void setHint(String hint) {
		if (hint != null) {
			editText.setHint(hint);
		}

	}

	public String getViewText() {
		return editText.getText().toString();
	}

	private void initialize() {
		// With attachToRoot true, inflate returns the root, so mView is this view itself and the
		// stored ids are this view's own tag.
		mView = LayoutInflater.from(mContext).inflate(R.layout.drop_down_box_view, this, true);
		editText = (EditText) mView.findViewById(R.id.drop_down_edit);
		imageView = (ImageView) mView.findViewById(R.id.drop_down_btn);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (disable) {
					if ((StringUtils.isEmpty(jsonString))) {
						Toast.makeText(mContext, "没有查询到结果", Toast.LENGTH_LONG).show();
					} else {
						showDailog();
					}
				} else {
					Toast.makeText(mContext, "此项禁止修改", Toast.LENGTH_LONG).show();
				}
			}
		});
		editText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (disable) {
					if ((StringUtils.isEmpty(jsonString))) {
						Toast.makeText(mContext, "没有查询到结果", Toast.LENGTH_LONG).show();
					} else {
						showDailog();
					}
				} else {
					Toast.makeText(mContext, "此项禁止修改", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Builds the type-1 dialog view and adapter up front; setType(2) replaces both.
		initListView();
	}

	public void setOpenSearch(boolean isSearch) {
		isOpenSearch = isSearch;
	}

	private void initListView() {
		if (mType == 1) {
			mDaialogView = LayoutInflater.from(mContext).inflate(R.layout.drop_down_boxs_dialog_view, null);
			listView = (ListView) mDaialogView.findViewById(R.id.drop_down_boxs_dialog_lv);
			mSearchEdit = (EditText) mDaialogView.findViewById(R.id.drop_down_boxs_dialog_search_edit);
			// Only the type-1 layout carries the search box, so filtering is wired up only here.
			mSearchEdit.addTextChangedListener(new EditChangedListener());
		} else {
			mDaialogView = LayoutInflater.from(mContext).inflate(R.layout.city_cascade, null);
			listView = (ListView) mDaialogView.findViewById(R.id.cascade_lv);
		}
		mAdapter = new CascadeAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// Each row is a map with "id" and "name", plus "isSelect" in type 2.
				String result_id = mAdapter.getItem(position).get("id");
				String result_name = mAdapter.getItem(position).get("name");

				if (mType == 2) {
					// "1" means unchecked and "2" checked, matching getView; toggling only marks
					// the row, and the field changes when the confirm button is pressed.
					if (mAdapter.getItem(position).get("isSelect").equals("1")) {
						mAdapter.isChecked(position, "2");
					} else {
						mAdapter.isChecked(position, "1");
					}
				} else {

					editText.setText(result_name);
					// With a callback set, the whole row map goes to it and the tag is left
					// unchanged; without one, the tag gets the row's id.
					if (mCallback != null) {
						mCallback.onSelectItem(mAdapter.getItem(position));
						mDialog.dismiss();
					} else {
						mView.setTag(result_id);
						mDialog.dismiss();
					}

				}
			}
		});

	}

	public void showDailog() {
		// Rebuilds the rows from jsonString on every open, so type 2 checkboxes all reset to
		// unchecked and an earlier search filter no longer applies.
		initData();
		// The dialog is created once; later opens reuse it with the buttons, search visibility and
		// size set the first time.
		if (mDialog != null) {

			mDialog.show();
		} else {
			mDialog = new Dialog(mContext, R.style.drop_down_box_dialog_style);
			mDialog.setContentView(mDaialogView);
			Button btn_yes = (Button) mDaialogView.findViewById(R.id.city_ok);
			Button btn_no = (Button) mDaialogView.findViewById(R.id.city_close);
			if (mType == 2) {
				btn_yes.setVisibility(View.VISIBLE);
				btn_yes.setText("确定");
				btn_yes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						String result_name = "";
						String result_id = "";

						mList = mAdapter.getAllItem();
						if (mList != null) {
							for (HashMap<String, String> hashMap : mList) {

								// Example: rows (3,"A",checked), (5,"B",unchecked),
								// (7,"C",checked) build "A、C、" and "3,7," before trimming.
								if (hashMap.get("isSelect").equals("2")) {
									result_name = result_name + hashMap.get("name") + "、";
									result_id = result_id + hashMap.get("id") + ",";
								}
							}
						}
						// Drops the trailing separator; with nothing checked both stay empty, so
						// the field is cleared and the tag becomes "".
						if (!result_name.equals("") && !result_id.equals("")) {
							result_name = result_name.substring(0, result_name.lastIndexOf("、"));
							result_id = result_id.substring(0, result_id.lastIndexOf(","));
						}
						editText.setText(result_name);
						mView.setTag(result_id);
						mDialog.dismiss();
					}
				});
				btn_no.setVisibility(View.VISIBLE);
				btn_no.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						mDialog.dismiss();
					}
				});

			}
			// setOpenSearch only takes effect if called before the first show, since this runs
			// while building the dialog.
			if (isOpenSearch) {

				mSearchEdit.setVisibility(View.VISIBLE);
			} else {
				mSearchEdit.setVisibility(View.GONE);
			}
			Window dialogWindow = mDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.dialog_under_supreme_popup_style);

			// Requires mContext to be an Activity; any other Context throws ClassCastException
			// here.
			WindowManager m = ((Activity) mContext).getWindowManager();
			Display d = m.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The dialog spans the full display width and 70% of its height, e.g. a 1920 px tall
			// display gives 1344 px.
			lp.height = (int) (d.getHeight() * 0.7);
			lp.width = (int) d.getWidth() * 1;
			dialogWindow.setAttributes(lp);
			mDialog.show();
		}
	}

	private void initData() {
		// Clearing first means malformed JSON or an empty array leaves the list empty; clearItems
		// has already notified the list.
		mAdapter.clearItems();
		String content = jsonString;
		try {
			JSONArray jsonArray = new JSONArray(content);
			if (jsonArray.length() == 0) {
				return;
			}
			mAdapter.clearItems();
			for (int i = 0; i < jsonArray.length(); i++) {

				HashMap<String, String> item = new HashMap<String, String>();
				JSONObject jsonobject = jsonArray.getJSONObject(i);

				// getString throws JSONException for a missing key; the catch then keeps the rows
				// added before the bad element.
				item.put("id", jsonobject.getString("id"));
				item.put("name", jsonobject.getString("name"));
				if (mType == 2) {
					// Every row starts unchecked.
					item.put("isSelect", "1");
				}
				mAdapter.addItme(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		mAdapter.notifyDataSetChanged();
	}

	private void search(String keyword) {
		mAdapter.clearItems();

		String content = jsonString;
		try {
			JSONArray jsonArray = new JSONArray(content);
			if (jsonArray.length() == 0) {
				return;
			}
			mAdapter.clearItems();
			// A blank keyword restores all rows; otherwise rows are kept by case-sensitive
			// substring match on name. Rows here get no "isSelect" key.
			if (StringUtils.isBlank(keyword)) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonobject = jsonArray.getJSONObject(i);
					jsonobject.getString("name");
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("id", jsonobject.getString("id"));
					item.put("name", jsonobject.getString("name"));
					mAdapter.addItme(item);
				}
			} else {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonobject = jsonArray.getJSONObject(i);
					String name = jsonobject.getString("name");
					if (name.indexOf(keyword) != -1) {
						HashMap<String, String> item = new HashMap<String, String>();
						item.put("id", jsonobject.getString("id"));
						item.put("name", jsonobject.getString("name"));
						mAdapter.addItme(item);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mAdapter.notifyDataSetChanged();
	}

	@SuppressLint("WrongViewCast")
	class CascadeAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, String>> list;

		public CascadeAdapter() {
			list = new ArrayList<HashMap<String, String>>();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public HashMap<String, String> getItem(int i) {
			return list.get(i);
		}

		public void isChecked(int i, String is) {

			list.get(i).put("isSelect", is);
			notifyDataSetChanged();

		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		/**
		 * Linear scan where the last row with a matching id wins, returning "" when none matches;
		 * Integer.parseInt throws NumberFormatException for a non-numeric id in the data.
		 */
		public String getItemName(int id) {
			String name = "";
			if (list != null) {
				for (Map<String, String> map : list) {
					int _id = Integer.parseInt(map.get("id"));
					if (id == _id) {
						name = map.get("name");
					}
				}
				return name;
			} else {
				return name;
			}

		}

		public ArrayList<HashMap<String, String>> getAllItem() {
			return list;
		}

		public void addItme(HashMap<String, String> hashMap) {

			list.add(hashMap);

			// Keeps whatever list removeDuplicateWithOrder returns, so a list obtained earlier
			// from getAllItem may no longer be the one in use. Adding does not notify; the loaders
			// notify after loading.
			list = Convert.removeDuplicateWithOrder(list);

		}

		public void clearItems() {
			list.clear();
			notifyDataSetChanged();
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			final ViewHolder viewHolder;
			// Reuses recycled row views through the ViewHolder stored in their tag; the row layout
			// is chosen by mType when inflated.
			if (view == null) {

				viewHolder = new ViewHolder();
				if (mType == 1) {

					view = LayoutInflater.from(mContext).inflate(R.layout.drop_down_boxs_dialog_list_item, viewGroup,
							false);
					viewHolder.drop_down_boxs_dialog_item_tv = (TextView) view
							.findViewById(R.id.drop_down_boxs_dialog_item_tv);
				} else {
					view = LayoutInflater.from(mContext).inflate(R.layout.city_cascade_item, viewGroup, false);
					viewHolder.name = (CheckBox) view.findViewById(R.id.cascade_tv);
				}
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			Map<String, String> map = list.get(i);
			if (mType == 2) {

				viewHolder.name.setText(map.get("name").toString());

				// Checked unless isSelect is "1"; rows without the key keep the recycled checkbox
				// state.
				if (map.containsKey("isSelect")) {
					if (map.get("isSelect").equals("1")) {

						viewHolder.name.setChecked(false);
					} else {
						viewHolder.name.setChecked(true);
					}
				}
			} else {

				viewHolder.drop_down_boxs_dialog_item_tv.setText(map.get("name").toString());

			}
			return view;
		}
	}

	private class ViewHolder {

		private CheckBox name;
		private TextView drop_down_boxs_dialog_item_tv;

	}

	public void setDropDownBoxCallback(DropDownBoxCallback callback) {
		mCallback = callback;
	}

	class EditChangedListener implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			// Refilters after each edit using the full current text of the search box.
			search(mSearchEdit.getText().toString());
		}
	}
}
