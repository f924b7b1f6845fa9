/*
 * A dropdown field made of an edit text and an arrow. When it is tapped while enabled, it parses
 * the JSON array string given to setData into id/name/type maps, loads them into a CascadeAdapter
 * and shows them in a bottom dialog. In single mode (type 1), tapping a row writes its name into
 * the text and either hands the row map to the callback or stores the id as this view's tag. In
 * multi mode (type 2), rows toggle a selection flag and the dialog's confirm button joins the
 * selected names and ids. An optional search box refilters the same JSON by substring. The dialog
 * is built once and reused, so setType and setOpenSearch must be called before the first show.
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

/**
 * <p>标题：下拉框控件</p>
 */
public class DropDownBox extends LinearLayout {
	
	/**
	 * Cast to Activity when the dialog is sized, so the box must be created with an Activity
	 * context.
	 */
	private Context mContext;
	/**
	 * String 传入数据
	 */
	private String jsonString = "";
	
	/**
	 * CascadeAdapter 适配器
	 */
	private CascadeAdapter mAdapter;

	/**
	 * EditText 输入内容
	 */
	private EditText editText;
	/**
	 * EditText 搜索输入内容
	 */
	private EditText mSearchEdit;
	/**
	 * ImageView 显示下拉
	 */
	private ImageView imageView;
	/**
	 * View 返回
	 */
	private View mView;
	/**
	 * View 显示列表
	 */
	private View mDaialogView;
	/**
	 * ListView 列表
	 */
	private ListView listView;
	
	/**
	 * Used only in multi mode; the confirm button fills it with the adapter's rows.
	 */
	private ArrayList<HashMap<String, String>> mList;
	
	/**
	 * 1 is single choice with the search layout and 2 is multiple choice with checkboxes;
	 * initListView and getView pick their layouts from it.
	 */
	private int mType = 1;
	/**
	 * boolean    是否允许修改
	 */
	private boolean disable = true;
	/**
	 * Read only when the dialog is first built; changing it later has no effect on an existing
	 * dialog.
	 */
	private boolean isOpenSearch = false;
	
	public void setOpenSearch(boolean isOpenSearch) {
		this.isOpenSearch = isOpenSearch;
	}
	
	/**
	 * Set from the type field of the last tapped row, in either mode.
	 */
	private String Mtype;
	
	public String getMtype() {
		return Mtype;
	}

	/**
	 * true lets the clicks open the dialog; false makes them show the no-edit toast instead.
	 */
	public void disable(boolean disable)
	{
		this.disable = disable;
	}
	
	/**
	 * 设置类型
	 * @param type
	 * 	1朴素类型 2多选类型
	 */
	public void setType(int type)
	{
		this.mType = type;
		//如果是多选类别进行初始化
		if(mType == 2)
		{
			// Recreates the dialog view, list view and adapter with the checkbox layouts,
			// replacing the single-mode ones built in initialize.
			mList = new ArrayList<HashMap<String,String>>();
			initListView();
		}
	}
	
	/**
	 * Sets the text and tag directly, without looking at the JSON data.
	 */
	public void setValue(String id,String name) {
		editText.setText(name);
		mView.setTag(id);
	}
	
	public void getTYpe()
	{
		
	}
	
	/**
	 * Rebuilds the rows from the current JSON and then looks up the name by numeric id; an id not
	 * found leaves the text empty, because getItemName then returns an empty string.
	 */
	public void setValue(String id) {
		if (jsonString != null && id != null) {
			initData();
			editText.setText(mAdapter.getItemName(Convert.strToInt(id, 1)));
			mView.setTag(id);
		}
	}
	
	/**
	 * Drops the data as well, so setData must be called again before the list can be filled.
	 */
	public void clearValue() {
		editText.setText("请选择加入的机构");
		mView.setTag(null);
		jsonString = null;
	}
	
	public void setHint(String msg) {
		if (msg != null) {
			editText.setHint(msg);
		}
	}
	
	public String getViewText() {
		return editText.getText().toString();
	}
	
	/**
	 * 设置传入数据
	 * @param data
	 */
	public void setData(String data)
	{
		// Resets the text and sets the tag to -1; the rows themselves are rebuilt from this string
		// each time the dialog opens.
		editText.setText("");
		mView.setTag(-1);
		jsonString = data;
	}
	
	public DropDownBox(Context context)
	{
		super(context);
		mContext = context;
		initialize();
	}
	
	public DropDownBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		initialize();
	}
	
	private void initialize() 
	{
		// When attachToRoot is true, inflate returns the root, so mView is this box itself and the
		// selected ids end up as this view's tag.
		mView = LayoutInflater.from(mContext).inflate(R.layout.drop_down_box_view, this, true);
        
		editText = (EditText) mView.findViewById(R.id.drop_down_edit);
		imageView = (ImageView) mView.findViewById(R.id.drop_down_btn);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(disable){
					// With no data, a toast is shown and no dialog is opened.
					if(StringUtils.isEmpty(jsonString))
					{
						Toast.makeText(mContext, "没有查询到结果", Toast.LENGTH_LONG).show();
						return;
					}
					showDailog();
				}
				else {
					Toast.makeText(mContext, "此项禁止修改", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		editText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(disable){
					if(StringUtils.isEmpty(jsonString))
					{
						Toast.makeText(mContext, "没有查询到结果", Toast.LENGTH_LONG).show();
						return;
					}
					showDailog();
				}
				else {
					Toast.makeText(mContext, "此项禁止修改", Toast.LENGTH_LONG).show();
				}
			}
		});
	
		// Runs in single mode first; setType(2) later replaces what this builds.
		initListView();
	}
	

	private void initListView()
	{
		if (mType == 1) {
			// Only the single-mode layout has the search box, and only here is the text watcher
			// attached.
			mDaialogView = LayoutInflater.from(mContext).inflate(R.layout.drop_down_boxs_dialog_view,null);
			listView = (ListView)  mDaialogView.findViewById(R.id.drop_down_boxs_dialog_lv);
			mSearchEdit = (EditText) mDaialogView.findViewById(R.id.drop_down_boxs_dialog_search_edit);
			mSearchEdit.addTextChangedListener(new EditChangedListener());
		} else {
			mDaialogView = LayoutInflater.from(mContext).inflate(R.layout.city_cascade, null);
			listView = (ListView)  mDaialogView.findViewById(R.id.cascade_lv);
		}
		
		mAdapter = new CascadeAdapter();
		listView.setAdapter(mAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row map supplies id, name and type; in multi mode it also holds isSelect.
				String id = mAdapter.getItem(arg2).get("id");
				String name = mAdapter.getItem(arg2).get("name");
				Mtype =  mAdapter.getItem(arg2).get("type");
				if (mType ==2) {
					// In multi mode, tapping toggles "1" (unchecked) and "2" (checked) and leaves
					// the dialog open.
					if(mAdapter.getItem(arg2).get("isSelect").equals("1")){
						mAdapter.isChecked(arg2, "2");
					}else{
						mAdapter.isChecked(arg2, "1");
					}
				}else {
					editText.setText(name);
					// With a callback set, the row map goes to the callback and the tag is not
					// updated; without one, the id becomes the tag.
					if (mCallback != null)
					{
						mCallback.onSelectItem(mAdapter.getItem(arg2));
						mDialog.dismiss();
					}
					else 
					{
						mView.setTag(id);
						mDialog.dismiss();
					}
				}
			}
		});

	}
	
	private Dialog mDialog;
	
	@SuppressWarnings("deprecation")
	public void showDailog() {
		
				// Rows are rebuilt on every show, and in multi mode each isSelect is reset to "1",
				// so earlier picks appear unchecked.
				initData();
				
				// The dialog, its buttons and its window size are set up only on the first call;
				// later calls only show it again.
				if (mDialog != null) {
					mDialog.show();
				} else {
					
					mDialog = new Dialog(mContext, R.style.drop_down_box_dialog_style);
					mDialog.setContentView(mDaialogView);
					
					// Looked up in the dialog view; in single mode they are left as the layout
					// defines them.
					Button btn_yes = (Button) mDaialogView.findViewById(R.id.city_ok);
					Button btn_no = (Button) mDaialogView.findViewById(R.id.city_close);
					
					//如果是多选
					if(mType == 2)
					{
						btn_yes.setVisibility(View.VISIBLE);
						btn_yes.setText("确定");
						btn_yes.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Example: rows A (id 3, selected), B (id 5), C (id 7, selected)
								// build "A、C、" and "3,7,"; trimming at the last separator gives
								// text "A、C" and tag "3,7". With nothing selected, both are empty.
								String xpxmStr = "";
								String xmidStr = "";
								mList = mAdapter.getAllItem();
								if(mList!=null) {
									for(HashMap<String, String> xpxm : mList){
										if(xpxm.get("isSelect").equals("2")){
											xpxmStr = xpxmStr + xpxm.get("name")+"、";
											xmidStr = xmidStr + xpxm.get("id")+",";
										}
									}
								}
								if(!xpxmStr.equals("") && !xmidStr.equals("")) {
									xpxmStr = xpxmStr.substring(0,xpxmStr.lastIndexOf("、"));
									xmidStr = xmidStr.substring(0,xmidStr.lastIndexOf(","));
								}
								editText.setText(xpxmStr);
								mView.setTag(xmidStr);
								mDialog.dismiss();
							}
						});
						
						btn_no.setVisibility(View.VISIBLE);
						btn_no.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
							}
						});
					}
					// The search box is shown or hidden only here, at first build.
					if (isOpenSearch) {
						mSearchEdit.setVisibility(View.VISIBLE);
					} else {
						mSearchEdit.setVisibility(View.GONE);
					}
					Window dialogWindow = mDialog.getWindow();
					dialogWindow.setGravity(Gravity.BOTTOM);
					dialogWindow.setWindowAnimations(R.style.dialog_under_supreme_popup_style);
					WindowManager m = ((Activity) mContext).getWindowManager();
					Display d = m.getDefaultDisplay();  // 获取屏幕宽、高用
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					// Takes 70% of the screen height, so a 1920-pixel-tall display gives 1344,
					// with full width.
					lp.height = (int) (d.getHeight() * 0.7);
					lp.width = (int) (d.getWidth() * 1); // 宽度设置为全屏
					dialogWindow.setAttributes(lp);
					mDialog.show();
					
				}
				
	}
	
	@SuppressLint("WrongViewCast")
	class CascadeAdapter extends BaseAdapter
	{

		/**
		 * Rows for the list, each a map with at least id, name and type.
		 */
		private ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
		public CascadeAdapter() {
			
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public HashMap<String,String> getItem(int position) {
			return list.get(position);
		}
		
		/**
		 * Stores the flag in the row and redraws the list so the checkbox follows it.
		 */
		public void isChecked(int position,String isSelect) {
			    list.get(position).put("isSelect", isSelect);
			    this.notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * Scans every row and parses each id as an int, so a non-numeric id throws
		 * NumberFormatException; when ids repeat, the last match wins, and no match returns an
		 * empty string.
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
			}
			return name;
		}
		
		public ArrayList<HashMap<String,String>> getAllItem()
		{
			return list;
		}
		/**
		 * After each add, the list field is replaced by the result of
		 * Convert.removeDuplicateWithOrder.
		 */
		public void addItme(HashMap<String,String> item)
		{
			list.add(item);
			list = Convert.removeDuplicateWithOrder(list);
		}
		
		public void clearItems()
		{
			list.clear();
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder stored in their tag, and the layout is chosen by
			// mType.
			if (convertView == null) {
				holder = new ViewHolder();
				if (mType == 1) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.drop_down_boxs_dialog_list_item,
							parent,false);
					holder.drop_down_boxs_dialog_item_tv = (TextView) convertView.findViewById(R.id.drop_down_boxs_dialog_item_tv);
				} else {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.city_cascade_item,
							parent,false);
					holder.name = (CheckBox) convertView.findViewById(R.id.cascade_tv);
				}
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, String> map = list.get(position);//获取指定数据
			 if(mType == 2)
				{
					holder.name.setText(map.get("name").toString());
					// "1" shows as unchecked and any other value as checked; without the key, a
					// recycled row keeps its previous checkbox state.
					if(map.containsKey("isSelect")){
						if(map.get("isSelect").equals("1")){
							holder.name.setChecked(false);
						}else{
							holder.name.setChecked(true);
						}
					}
				}
			 else {
				 holder.drop_down_boxs_dialog_item_tv.setText(map.get("name").toString());
			 }
						
			return convertView;
		}
		
	}
	
	private class ViewHolder
	{
		private TextView drop_down_boxs_dialog_item_tv;
		private CheckBox name;
	}
	
	/**
	 * When set, single-mode taps report the row map here instead of setting the tag.
	 */
	private DropDownBoxCallback mCallback;
	
	public interface DropDownBoxCallback
	{
		public void onSelectItem(Object obj);
	}
	
	public void setDropDownBoxCallback(DropDownBoxCallback callback) {
		this.mCallback = callback;
	}

	/**
	 * 搜索
	 */
	private void search(String s) {
		// Rebuilds the rows from the full JSON each time; an empty array returns before notifying,
		// leaving the list cleared.
		mAdapter.clearItems();

		String string = jsonString;
		try {
			JSONObject jsonObject = null;
			JSONArray jsonArray = new JSONArray(string);

			if (jsonArray.length() == 0) {
				return;
			}
			mAdapter.clearItems();
			// A blank query lists every row.
			if (StringUtils.isBlank(s)) {
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					jsonObject.getString("name");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", jsonObject.getString("id"));
					map.put("name", jsonObject.getString("name"));
					map.put("type", jsonObject.getString("type"));
					mAdapter.addItme(map);
				}
			} else {
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					String name1 = jsonObject.getString("name");

					// Case-sensitive substring match; for example, a query "a" keeps "Nankai" but
					// drops "ANHUI".
					if (name1.indexOf(s) != -1) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", jsonObject.getString("id"));
						map.put("name", jsonObject.getString("name"));
						map.put("type", jsonObject.getString("type"));
						mAdapter.addItme(map);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
		mAdapter.notifyDataSetChanged();

	}

		class EditChangedListener implements TextWatcher {

	    @Override
	    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

	    }

	    @Override
	    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

	    }

	    @Override
	    public void afterTextChanged(Editable editable) {

			// Filters again after every edit of the search text.
			search(mSearchEdit.getText().toString());
	    }
	}

	/**
	 * 传入数据
	 */
	private void initData() {
		// Loads all rows from jsonString; a JSONException (malformed text or a missing
		// id/name/type) is printed, and the rows parsed before it stay.
		mAdapter.clearItems();

		String string = jsonString;
		try {
			JSONObject jsonObject = null;
			JSONArray jsonArray = new JSONArray(string);

			if (jsonArray.length() == 0) {
				return;
			}
			mAdapter.clearItems();

			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				jsonObject = jsonArray.getJSONObject(i);
				map.put("id", jsonObject.getString("id"));
				map.put("name", jsonObject.getString("name"));
				map.put("type", jsonObject.getString("type"));
				// Only multi mode gets an unselected flag, which getView and the confirm button
				// read.
				if (mType == 2) {
					map.put("isSelect", "1");
				}
				mAdapter.addItme(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		mAdapter.notifyDataSetChanged();

	}

}
