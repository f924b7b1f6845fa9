/*
 * A four-level cascading address picker (province, city, area, site) shown in a dialog. Call
 * order: construct it, then call showDailog, which creates mDialog and loads the first level's
 * list for the starting parentId; item clicks need mDialog to exist. Each click stores the chosen
 * id in parentId and writes the name and id to that level's TextView. It then loads the chosen
 * item's children, from the cache key "city_cascade_"+parentId or from
 * HttpClient.appRegisterUserProvince, and advances mType. The picker stops in two cases: after a
 * site is chosen, or when a level has no children. Either way it writes the joined names to
 * allTextView, resets mType to 1 and dismisses.
 */
package com.rentalix.terminal.wight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.utils.Convert;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityCascadeDailog implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private Dialog mDialog;
	private View mView;
	private ListView listView;
	private CascadeAdapter mAdapter;
	private TextView prov, city, area, site, allTextView;
	private boolean isFile;
 	private Context mContext; 
 	private String text = "";
 	/**
 	 * parentId is the id whose children are listed next, and mType is the level (1 to 4) the next
 	 * click fills in.
 	 */
 	private int parentId = -1, mType = 1;
 	private CityDailogCallback dailogCallback;
	/**
	 * Names picked so far, under the keys "prov", "city", "area" and "site"; they are joined into
	 * allTextView when the picker finishes.
	 */
	private HashMap<String, String> addressStr;
	
	/**
	 * Only the province view comes from the caller. The other views are created here and never
	 * attached to a layout, so they only carry text and tags. type chooses the starting level.
	 */
	public CityCascadeDailog(Context context, TextView prov, int type, int parentId){
		this.mContext = context;
		this.prov = prov;
		this.mType = type;
		this.parentId = parentId;
		this.city = new TextView(context);
		this.area = new TextView(context);
		this.site = new TextView(context);
		this.allTextView = new TextView(context);
		initListView(); 
	}
	
	/**
	 * mType keeps its default of 1, so this picker always starts at the province level.
	 */
	public CityCascadeDailog(Context context, TextView prov, TextView city, TextView area, TextView site, TextView allTextView, int parentId){
		this.mContext = context;
		this.prov = prov;
		this.city = city;
		this.area = area;
		this.site = site;
		this.allTextView = allTextView; 
		this.parentId = parentId;
		
		initListView(); 
	}
	
	private void initListView() {
		addressStr = new HashMap<String, String>();
		// isFile tells initProvData whether a cached list exists for the starting parentId, in
		// which case it reads the cache instead of calling the server.
		isFile = AppContext.getInstance().isExistDataCache("city_cascade_" + parentId);
		mView = LayoutInflater.from(mContext).inflate(R.layout.city_cascade, null);
		listView = (ListView) mView.findViewById(R.id.cascade_lv);
		
		mAdapter = new CascadeAdapter();
		listView.setAdapter(mAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				Map<String, String> temp = mAdapter.getItem(position);
				// The clicked id becomes the parent for the next level. If it converts to -1, the
				// check further down skips loading children and the dialog stays open.
				parentId = Convert.strToInt(temp.get("id"), -1);
        		// Clears every row's mark and then marks only the clicked row, so at most one row
        		// is checked.
        		mAdapter.cleanChecked();
        		mAdapter.isSelect(position);
        		
        		text = mAdapter.getItem(position).get("name"); 
        		// Stores the picked id in the tag of the current level's view and resets every
        		// deeper tag to -1. Without the reset, ids picked under an earlier parent would
        		// stay; for example, changing the province clears the old city, area and site ids.
        		switch (mType) {
				case 1:
					addressStr.put("prov", text);
					
					prov.setText(text);
					prov.setTag(parentId);
					
					city.setTag(-1);
					area.setTag(-1);
					site.setTag(-1);
					break;
				case 2:
					addressStr.put("city", text);
					
					city.setText(text);
					city.setTag(parentId);
					
					area.setTag(-1);
					site.setTag(-1);
					break;
				case 3:
					addressStr.put("area", text);
					
					area.setText(text);
					area.setTag(parentId);
					
					site.setTag(-1);
					break;
				case 4:
					addressStr.put("site", text); 
					
					site.setText(text);
					site.setTag(parentId); 
					break;

				default:
					break;
				}
        		
        		if(parentId != -1){
        			// Recomputed for the new parentId so that initProvData picks cache or network
        			// for the children of the clicked item.
        			isFile = AppContext.getInstance().isExistDataCache("city_cascade_" + parentId);
        			
        			// Level 4 (site) is the last one, so the full address is written out and the
        			// dialog closes.
        			if(mType == 4){
        				 mType = 1;
        				 allTextView.setText(addressStr.get("prov") + addressStr.get("city") + addressStr.get("area")  + addressStr.get("site") ); 
        				
        				 prov.setText(addressStr.get("prov")); 
        				 city.setText(addressStr.get("city")); 
        				 area.setText(addressStr.get("area")); 
        				 site.setText(addressStr.get("site"));
        				 
        				mDialog.dismiss();
        			}else {
        				// initProvData runs before mType is incremented. On the cache path it
        				// finishes at once, so formatData sees the level just picked. For example,
        				// after picking a province, mType is still 1, and an empty city list
        				// finishes at the province.
        				mAdapter.clearItems();
        				initProvData();
        				mAdapter.notifyDataSetChanged();
        				mType += 1;
        				LogUtil.d("city", prov.getTag() + "-" + city.getTag() + "-" + area.getTag() + "-" + site.getTag());
        			}
        		}
			}
		});
	}
	
	public interface CityDailogCallback {
		void onFinish(int parentId);
	}
	
	public void setCityDailogCallback (CityDailogCallback callback) {
		this.dailogCallback = callback;
	}
	
	public void showDailog(){
		
		mDialog = new Dialog(mContext, R.style.alert_dialog);
		
		// Each call builds a new Dialog but reuses mView. A view can have only one parent, so it
		// is detached from the previous dialog first.
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		mDialog.setContentView(mView);
    
		Button btn_yes = (Button)mView.findViewById(R.id.city_ok);
        Button btn_no = (Button)mView.findViewById(R.id.city_close); 
        // Both buttons are hidden, so the user moves through the picker only by tapping rows.
        btn_yes.setVisibility(View.GONE);
        btn_no.setVisibility(View.GONE); 
        
        Window dialogWindow = mDialog.getWindow();
        // The cast requires mContext to be an Activity.
        WindowManager m = ((Activity) mContext).getWindowManager(); 
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用 
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, a 1920x1080 display gives a 1152-pixel-high, 864-pixel-wide dialog.
        lp.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6 
        lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8 
        dialogWindow.setAttributes(lp);
        
        initProvData();
        
		mDialog.show();
	}
	
	public void dismiss(){
		if(mDialog != null){
			mDialog.dismiss();
		}
	}
	
	private void initProvData() {
		
		// The cached list is used once. Later clicks set isFile again for the new parentId.
		if (isFile) {           			
			formatData(); 			
			isFile = false;
		}else {
			LogUtil.d("ddd", "qqqqqqqqqqqq");
			// The level is captured now because the click handler increments mType before the
			// response arrives. This way an empty reply still ends at the level that was picked.
			final int level = mType;
			CustomResponseHandler handler = new CustomResponseHandler(mContext, true){
				
				@Override
				public void onRefreshData(String content) {
					ExplainJson eJson =ExplainJson.jsonToHashMap(content);
					int type = eJson.getIntVar("type");
					// The "provinces" field holds the JSON array text for every level, not only
					// provinces.
					String temp = eJson.getStrVar("provinces");
					
					try {
						JSONArray array = new JSONArray(temp);
						// An empty array means the picked item has no children, so the address
						// ends at that level and the dialog closes.
						if(array.length() == 0){
							 if(level == 1){
								 allTextView.setText(addressStr.get("prov"));
								
								 prov.setTag(parentId);
								 city.setTag(-1);
								 area.setTag(-1);
								 site.setTag(-1); 
							 }else if(level == 2){
								 allTextView.setText(addressStr.get("prov") + addressStr.get("city")); 
								
								 city.setTag(parentId); 
								 area.setTag(-1);
								 site.setTag(-1); 
							 }else{
								 allTextView.setText(addressStr.get("prov") + addressStr.get("city") + addressStr.get("area"));
								
								 prov.setText(addressStr.get("prov")); 
								 area.setText(addressStr.get("area")); 
								 
								 area.setTag(parentId); 
								 site.setTag(-1);
							 }
							 mType = 1;
							 mDialog.dismiss();
							 return;
						}
					} catch (JSONException e1) { 
						e1.printStackTrace();
					}
					// type 1 means success. The array text is cached if absent and then read back
					// by formatData, so formatData depends on this save. Any other type only shows
					// the server's message.
					if(type == 1){
						if (!AppContext.getInstance().isExistDataCache("city_cascade_" + parentId)) {           
							AppContext.getInstance().saveObject(temp, "city_cascade_" + parentId);
						} 
						formatData();
					}else{
						Toast.makeText(mContext, eJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
					}
				}
			};
			HttpClient.appRegisterUserProvince(handler, parentId);
		}
	}
	
	private void formatData(){
		mAdapter.clearItems();
		
		// The list always comes from the cache, whether it was stored earlier or just saved by the
		// network response.
		String content = (String) AppContext.getInstance().readObject("city_cascade_" + parentId);
		if (content == null) {  
			Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show(); 
		}else {
			try {
				JSONArray array = new JSONArray(content);
				// Same empty-list finish as the network path, but based on mType, which on this
				// path still equals the level just picked.
				if(array.length() == 0){
					 if(mType == 1){
						 allTextView.setText(addressStr.get("prov"));
						
						 prov.setTag(parentId);
						 city.setTag(-1);
						 area.setTag(-1);
						 site.setTag(-1); 
					 }else if(mType == 2){
						 allTextView.setText(addressStr.get("prov") + addressStr.get("city")); 
						
						 city.setTag(parentId); 
						 area.setTag(-1);
						 site.setTag(-1); 
					 }else if(mType == 3){
						 allTextView.setText(addressStr.get("prov") + addressStr.get("city") + addressStr.get("area"));
						
						 prov.setText(addressStr.get("prov")); 
						 city.setText(addressStr.get("city")); 
						 area.setText(addressStr.get("area")); 
						 
						 area.setTag(parentId); 
						 site.setTag(-1);
					 }  
					 mType = 1;
					 mDialog.dismiss();
					 return;
				}
				for (int i = 0; i < array.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject jsonObject = array.getJSONObject(i);
					map.put("id", jsonObject.getString("id"));
		        	map.put("name", jsonObject.getString("name"));
		        	// "1" means unchecked and "2" means checked; getView reads this flag.
		        	map.put("isSelect", "1");
		        	mAdapter.addItme(map);
				}
			} catch (JSONException e) { 
				e.printStackTrace();
			} 
			// addItme does not refresh the list, so one notify after the loop redraws all rows.
			mAdapter.notifyDataSetChanged();
		}
	}
	
	class CascadeAdapter extends BaseAdapter { 
        
        /**
         * Rows are string maps with "id", "name" and "isSelect".
         */
        private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        
        public CascadeAdapter(){  
        }
        
        
        public int getCount() { 
        	return list.size(); 
        }

        public HashMap<String, String> getItem(int position) {
        	return list.get(position);
        }

        public long getItemId(int position) {
            // The row id is always 0, so the click handler reads the id from getItem(position).
            return 0;
        }
        
        public void cleanChecked(){
        	if(list != null){
        		for(Map<String, String> map : list){
        			map.put("isSelect", "1");
        		}
        	}
        }
        public void isSelect(int position){
        	list.get(position).put("isSelect", "2");
        	notifyDataSetChanged();
        }
        /**
         * Does not notify; callers refresh once after adding all rows.
         */
        public void addItme(HashMap<String, String> hashMap){
        	list.add(hashMap);
        }
        
        public void clearItems(){
        	list.clear();
        	notifyDataSetChanged();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder; 
        	
            // Reuses the recycled row and its cached CheckBox, so the inflate and lookup happen
            // only for new rows.
            if (convertView == null) {
                holder = new ViewHolder();
              
                convertView = LayoutInflater.from(mContext).inflate(R.layout.city_cascade_item, null);
                holder.name = (CheckBox) convertView.findViewById(R.id.cascade_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
    		
    		Map<String, String> map = list.get(position);
    		holder.name.setText(map.get("name").toString());
    		
    		if(map.get("isSelect").equals("2")){
    			holder.name.setChecked(true);
    		}else{
    			holder.name.setChecked(false);
    		}
    		
            return convertView;
        }
        
    }
	
	private class ViewHolder {
    	private CheckBox name;
    }
}
