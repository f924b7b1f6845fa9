/*
 * A dialog that lists models fetched by HttpClient.appModelInit for the given device, function and
 * brand types. The user can tap a row to pick it, or type a name and press OK. Either way the
 * callback gets an id and a name, and the dialog closes. The constructor builds and sizes the
 * view, and the context must be an Activity. Each showDialog call requests the list again and
 * replaces the rows when a successful response arrives.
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
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 型号选择对话框，可从列表选择或手动输入
 */
public class ModelsDialog {
	private EditText models_edit;
	private Button models_ok_btn;
	private Context mContext;
	private Dialog mDialog;  

	private ListView mListView; 
	private ModelsAdapter mAdapter;
	
	private ModelsDialogCoallBack mCoallBack;
	private int mDeviceType; //设备类型
	
	private int mFunctionType; //功能类型
	private int mBrandType; //品牌类型
	
	public ModelsDialog(Context context, int deviceType, int functionType, int brandType){
		mContext = context;
		mDeviceType = deviceType;
		mFunctionType = functionType;
		mBrandType = brandType;
		
		mDialog = new Dialog(mContext, R.style.drop_down_box_dialog_style);
		View view = LayoutInflater.from(mContext).inflate(R.layout.models_dialog, null);  
		models_ok_btn = (Button) view.findViewById(R.id.models_ok_btn);
		models_ok_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The typed text is trimmed and may be empty; it is passed on unchecked.
				String name = models_edit.getText().toString().trim();
				if (mCoallBack != null) { 
					// A typed entry is always reported with id 1, not a row id.
					mCoallBack.onSelectItemClick(1, name); 
				}
				mDialog.dismiss();
			}
		});
		models_edit = (EditText) view.findViewById(R.id.models_edit);
		
		mListView = (ListView) view.findViewById(R.id.models_dialog_view_lv);
		mAdapter =new ModelsAdapter(mContext); 
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
    			HashMap<String, Object> map = (HashMap<String, Object>) mAdapter.getItem(position);
    			// The id comes from the row's "id" value, cast to Integer by ModelsAdapter.getId.
    			int id = mAdapter.getId(position);
    			String name = map.get("name").toString();
    			if (mCoallBack != null) { 
    				mCoallBack.onSelectItemClick(id, name); 
    			}
    			mDialog.dismiss();
    		}
    	});
		
		Window dialogWindow = mDialog.getWindow();
        WindowManager m = ((Activity) mContext).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, a 1920x1080 display gives a 1152-pixel-high, 972-pixel-wide dialog.
        lp.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(lp);
        
		mDialog.setContentView(view);
	}
	
	public void showDialog(){
		// The request is asynchronous, so the dialog opens at once and shows the previous rows, or
		// none, until the response arrives.
		loadData();
		mDialog.show();
	}
	
	private void loadData(){
		CustomResponseHandler mHandler = new CustomResponseHandler(mContext, false){ 
			@Override
			public void onRefreshData(String content) { 
				HashMap<String, Object> hashMap = ExplainJson.parseJson(content);
				String type = (String) hashMap.get("type");
				// Only "1" counts as success. The old rows are removed before the new ones are
				// added, so repeated opens do not stack duplicates. Other types leave the list as
				// it was.
				if(type.equals("1")){
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) hashMap.get("items");
					mAdapter.deleteItem();
					mAdapter.addItem(list);
				}
			} 
		};
		
		HttpClient.appModelInit(mHandler, mDeviceType, mFunctionType, mBrandType);
	}
	
	
	/**
	  * 定义回调接口
	  */
	 public interface ModelsDialogCoallBack {
		 void onSelectItemClick(int id, String name); 
	 }
	 
	 public void setConditionsDialogCoallBack(ModelsDialogCoallBack coallBack){
		 this.mCoallBack = coallBack;
	 }
	 
	
	class ModelsAdapter extends BaseXAdapter<HashMap<String, Object>>{

		public ModelsAdapter(Context context) {
			super(context);
		} 
		
		@Override
		public int getId(int position){
			// The cast requires the parsed "id" value to be an Integer.
			return (Integer) mListData.get(position).get("id");
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) { 
			HashMap<String, Object> data = mListData.get(position);
			
			if( convertView == null ){
				// Inflating with the parent but without attaching gives the row the ListView's
				// layout params.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.drop_down_boxs_dialog_list_item , parent,false);
			}
			
			TextView drop_down_boxs_dialog_item_tv = (TextView) ViewHolder.get(convertView, R.id.drop_down_boxs_dialog_item_tv);
			drop_down_boxs_dialog_item_tv.setText( data.get("name").toString() ); 
			return convertView;
		}
		
	}
	
}
