/*
 * Header bar above an order list that lets the user filter by order status through a drop-down
 * popup and by time range through two radio buttons, reporting each choice through
 * OrderTopViewCallBack. The first tap fetches the status list from the server and keeps it in
 * mListData with a "全部" entry of id 0 appended; later taps reuse that list. The popup and
 * StatusAdapter both read the same list. The value given to setType picks which status list is
 * requested, so it has to be set before the first tap.
 */
package com.rentalix.terminal.ui.userorder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.Tip;
import com.cysario.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 说明： 订单头部自定义view
 */
public class OrderTopView extends LinearLayout{
	
	private Context mContext; //上下文
	
	private RelativeLayout order_top_view_status_reLayout; //点击显示所有状态
	
	private TextView order_top_view_statusvar_tv; //显示状态
	
	/**
	 * Status rows with "id" and "name" keys; while this is null or empty, the next tap fetches
	 * them again.
	 */
	private ArrayList<HashMap<String,Object>> mListData;
	
	private PopupWindow popupWindow;
	
	private StatusAdapter adapter;
	
	private RadioGroup order_top_view_radioGroup;// 显示时间的选择框
	
	private int mType = 0;
	
	public OrderTopView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_top_view, this, true);
		findView();
	}

	public OrderTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_top_view, this, true);
		findView();
	}

	/**
	*描述:  获取各个view
	*/
	private void findView(){
		order_top_view_status_reLayout = (RelativeLayout) findViewById(R.id.order_top_view_status_reLayout);
		order_top_view_statusvar_tv = (TextView) findViewById(R.id.order_top_view_statusvar_tv);
		order_top_view_radioGroup = (RadioGroup) findViewById(R.id.order_top_view_radioGroup);
		onSetOnClickListener();
	}
	
	/*
	 *描述: 设置点击事件
	 */
	private void onSetOnClickListener(){
		order_top_view_status_reLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A cached non-empty list opens the popup at once; otherwise the statuses are
				// requested and the popup opens when the reply arrives.
				if(mListData != null && mListData.size() !=0){
					showStatusPop();
				}else{
					loadStatusData();
				}
			}
		});
		
		order_top_view_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.order_top_view_moth1_rbtn) {
					if(mCallBack != null)
						mCallBack.OnMonth1Click();
				} else if (checkedId == R.id.order_top_view_moth2_rbtn) {
					if(mCallBack != null)
						mCallBack.OnMonth2Click();
				}
			}
		});
	}
	
	/*
	 *描述：显示订单状态弹出框
	 */
	public void showStatusPop(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.order_top_pop_view, null);
		ListView order_top_pop_view_lv = (ListView) view.findViewById(R.id.order_top_pop_view_lv);
		adapter = new StatusAdapter(mContext);
		order_top_pop_view_lv.setAdapter(adapter);
		// The popup's adapter gets the same list object that StatusAdapter.getView and getId index
		// into.
		adapter.addItem(mListData);
		order_top_pop_view_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The label and the callback change only when a callback is registered, and the
				// popup is dismissed either way.
				if(mCallBack != null){
					HashMap<String,Object> map = (HashMap<String,Object>) adapter.getItem(position);
					int typeid = (Integer) map.get("id");
					String name = (String) map.get("name");
					order_top_view_statusvar_tv.setText("("+name+")");
					mCallBack.onStatusClick(typeid);
				}
				popupWindow.dismiss();
			}
		});
		float density = mContext.getResources().getDisplayMetrics().density;
		// Converts 150 dp to pixels, rounded to the nearest whole number: at density 2.0 this
		// gives 300.5, which becomes 300 px.
		int width = (int)(150.0f * density + 0.5f);
		popupWindow = new PopupWindow(view, width, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.showAsDropDown(order_top_view_status_reLayout);
		// These flags are set after the popup is already showing, so the update() call below is
		// what applies them to the visible window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}
	
	/*
	 *描述: 0 订单列表  1 在线咨询
	 */
	public void setType(int type){
		mType = type;
	}
	
	/**
	*描述: 加载状态数据 
	*/
	private void loadStatusData(){
		CustomResponseHandler rexponseHandler = new CustomResponseHandler(mContext, true) {

			@Override
			public void onRefreshData(String responseBody) {
				HashMap<String,Object> data = ExplainJson.parseJson(responseBody);
				String type = (String) data.get("type");
				// A type other than "1" leaves an empty list, so the no-data tip shows and the
				// popup still opens, with no rows.
				if(type.equals("1")){
					mListData = (ArrayList<HashMap<String, Object>>) data.get("orderstatus");
				}else{
					mListData = new ArrayList<HashMap<String,Object>>();
				}
				
				if(mListData ==null || mListData.size() ==0){
					Tip.showTips(mContext, R.drawable.tips_toast_warning, "无数据");
				}else{//添加全部按钮
					HashMap<String,Object> m = new HashMap<String,Object>();
					m.put("id", 0);
					m.put("name", "全部");
					// The entry is appended at the end, once per fetch; later taps reuse the
					// cached non-empty list and skip fetching, so it is not added twice.
					mListData.add(m);
				}
				showStatusPop();
			}
		};
		// mType is read only when the request is made, so a later setType call has no effect while
		// a non-empty list is cached.
		HttpClient.appOrderStatus(rexponseHandler,mType);
	}
	
	private OrderTopViewCallBack mCallBack;
	
	public interface OrderTopViewCallBack{
		public void onStatusClick(int id);
		public void OnMonth1Click();
		public void OnMonth2Click();
	}
	
	public void setOrderTopViewCallBack(OrderTopViewCallBack callBack){
		mCallBack = callBack;
	}
	
	class StatusAdapter extends BaseXAdapter<HashMap<String,Object>>{

		public StatusAdapter(Context context) {
			super(context);
		}

		@Override
		public int getId(int i) {
			// Reads from mListData rather than from the adapter's own items, so both must remain
			// the same list.
			return (Integer) mListData.get(i).get("id");
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			final HashMap<String,Object> item = mListData.get(i);
			View v = view;
			if (v == null)
				v = LayoutInflater.from(mContext).inflate(R.layout.drop_down_boxs_dialog_list_item, viewgroup, false);       
			
			TextView shortIntroduction = (TextView) ViewHolder.get(v, R.id.drop_down_boxs_dialog_item_tv);
			shortIntroduction.setText(item.get("name").toString());
			return v;
		}
	}
}
