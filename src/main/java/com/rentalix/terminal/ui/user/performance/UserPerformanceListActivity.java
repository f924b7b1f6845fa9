/*
 * Shows the signed-in user's performance as a paged list, with commission totals at the top. The
 * top view's callback sets the user type, or one of the status, month, quarter and year filters,
 * and reloads from page 1. Rows call back into load(type, id): the first two levels narrow the
 * list by order type and then by order status, and the third opens an order detail screen.
 * loadData sends every current filter field to HttpClient.appUserPerformance and appends the rows
 * returned, tagging each row with _type.
 */
package com.rentalix.terminal.ui.user.performance;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.utils.Convert;
import com.rentalix.terminal.wight.UserResultsTopView;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.ExplainJson;

import java.util.ArrayList;
import java.util.HashMap;

public class UserPerformanceListActivity extends BaseListActivity {

	private UserResultsTopView userResultsTopView;

	private TextView  ddlx,ddgs,price1,price2,price3;
	private Button btn_yjffjl;
	
	/**
	 * -1 leaves a filter unset. The top-view callbacks put the other three of status, month,
	 * quarter and year back to -1, so after any of them at most one of those four holds a value.
	 */
	private int order_type = -1;
	private int order_status = -1;
	private int userType = 1;
	private int status = -1;
	private int month = -1;
	private int quarter = -1;
	private int year = -1;
	
	/**
	 * Display mode stamped onto each loaded row. load raises it to 2 once order_type is set and to
	 * 3 once order_status is also set, and loadType in the callback puts it back to 1.
	 */
	private int _type = 1;
	
	/**
	 * Stays true after the first successful response, so later reloads, including filter changes,
	 * leave the three commission texts unchanged.
	 */
	boolean isLoad = false;

	@Override
	public void baseSetContentView(int layoutID) {
		// 加载布局
		mFrameLayout = (FrameLayout)findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.user_results_personal, null);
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
		mActionBar.setTitleName("我的业绩");
	}
	
	protected void onFindViews() {
		userResultsTopView = (UserResultsTopView)this.findViewById(R.id.userResultsTopView);
		userResultsTopView.setUserResultsTopViewCallBack(new ICallBack());
		
		ddlx = (TextView)findViewById(R.id.ddlx);
		ddgs = (TextView)findViewById(R.id.ddgs);
		
        price1 = (TextView)findViewById(R.id.price1);
        price2 = (TextView)findViewById(R.id.price2);
        price3 = (TextView)findViewById(R.id.price3);
		
	    btn_yjffjl = (Button)findViewById(R.id.btn_yjffjl);
		
	    mAdapter = new UserPerformanceListAdapter(mContext);
		initXListView();
		mXListView.setDivider(null);
		mXListView.setDividerHeight(0);
	}
	
	protected void onSetListener() {
		super.onSetListener();
		btn_yjffjl.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				UIHelper.showUserPerformanceRecordAc(mContext);
			}
        });
	}
	
	/**
	 * type 1 or 2 stores id as the order type or order status and reloads. Any other type opens a
	 * detail screen. For example, load(1,127) sets order_type 127 and _type 2; load(2,5) then
	 * gives _type 3; load(3,88) opens the rental detail for "88" with false and returns without
	 * reloading.
	 */
	public void load(int type,int id){
		if(type == 1){
			userResultsTopView.setVisibility(View.GONE);
			this.order_type = id;
			ddlx.setText("订单类型");
		}else if(type == 2){
			userResultsTopView.setVisibility(View.GONE);
			this.order_status = id;
			ddlx.setText("订单编号");
			ddgs.setText("提交时间");
		}else{
			userResultsTopView.setVisibility(View.GONE);
			// 打开订单详情后不再刷新列表
			if(order_type == 126){
				UIHelper.showOrderElectricDetailAc(mContext, 2, String.valueOf(id),true);
				return;
			}else if(order_type == 127){
				UIHelper.showOrderRentalDetailAc(mContext, 2, String.valueOf(id),false);
				return;
			}else if(order_type == 128){
				UIHelper.showOrderRentalDetailAc(mContext, 2, String.valueOf(id),true);
				return;
			}else if(order_type == 129){
				UIHelper.showOrderMoveDeliveryDetailAc(mContext, 2, String.valueOf(id));
				return;
			}else if(order_type == 130){
				UIHelper.showOrderGroupDetailAc(mContext, 2, String.valueOf(id));
				return;
			}else if(order_type == 131){
				UIHelper.showOrderZxDetailAc(mContext, String.valueOf(id));
				return;
			}else if(order_type == 1000){
				UIHelper.showOrderElectricDetailAc(mContext, 2, String.valueOf(id),false);
				return;
			}			
		}
		
		if(order_type != -1)
			_type = 2;
		
		if(order_type != -1 && order_status != -1)
			_type = 3;
		
		loadData(1);
	}
	
	protected void loadData(int loadType){
		int id = AppContext.getInstance().user.id;
		// loadType 1 clears the rows and restarts at page 1; any other value fetches the next
		// page.
		if(loadType == 1){
			mAdapter.deleteItem();
			mPageindex = 1;
		}else{
			mPageindex++;
		}
		ListResponseHandler handler = new ListResponseHandler(mXListLayout,loadType) {
			@SuppressWarnings("unchecked")
			@Override
			public void onRefreshData(String response,int type) {
				Log.i("perf_debug", response);
				HashMap<String, Object> m_HashMap = ExplainJson.parseJson(response);
				// A "type" of "1" carries data, while "2" only turns off pull-to-load.
				if (String.valueOf(m_HashMap.get("type")).equals("1")) {
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) m_HashMap.get("data");
					// Tagging rows as they arrive means each row keeps the mode it was loaded
					// under, and the adapter passes that mode to its row view.
					for (HashMap<String, Object> data : list) {
						data.put("type",_type);
					}
					
					if(!isLoad){
						price1.setText(String.valueOf(m_HashMap.get("commission_only")));
						price2.setText(String.valueOf(m_HashMap.get("commission_team")));
						System.out.println(Convert.strToInt(String
								.valueOf(m_HashMap.get("commission_team")), -1)+ Convert.strToInt(
								String.valueOf(m_HashMap.get("commission_only")), -1)+"");
						if (m_HashMap.get("commission_only") != null
								&& m_HashMap.get("commission_team") != null) {
							// The total is summed as floats, so "12.5" and "3" give "15.5".
							price3.setText((Float
									.parseFloat(String.valueOf(m_HashMap.get("commission_team"))) + Float
									.parseFloat(String.valueOf(m_HashMap.get("commission_only"))))+"");
						}
					}
					isLoad = true;
					
					mAdapter.addItem(list);
					// A full page of 20 or more rows leaves pull-to-load on; a shorter page is
					// treated as the last one.
					if (list != null && list.size() >= 20) {
						mXListView.setPullLoadEnable(true);
					} else{
						mXListView.setPullLoadEnable(false);
					}
				} else if (String.valueOf(m_HashMap.get("type")).equals("2")) {
					mXListView.setPullLoadEnable(false);
				}
			}
		};
		HttpClient.appUserPerformance(handler, AppContext.getInstance().user.id, order_type, order_status, mPageindex,userType,status,month,quarter,year);
	}
	
	/**
	 * Each filter change restarts paging through loadData(1). loadType also resets the order
	 * drill-down and the column headings.
	 */
	class ICallBack implements UserResultsTopView.UserResultsTopViewCallBack{
		@Override
		public void loadType(int type) {
			ddlx.setText("订单状态");
			ddgs.setText("订单个数");
			_type = 1;
			order_type = -1;
			order_status = -1;
			userType = type;
			loadData(1);
		}

		@Override
		public void status(int id) {
			status = id;
			month = -1;
			quarter = -1;
			year = -1;
			loadData(1);
		}

		@Override
		public void month(int id) {
			status = -1;
			month = id;
			quarter = -1;
			year = -1;
			loadData(1);
		}

		@Override
		public void quarter(int id) {
			status = -1;
			month = -1;
			quarter = id;
			year = -1;
			loadData(1);
		}

		@Override
		public void year(int id) {
			status = -1;
			month = -1;
			quarter = -1;
			year = id;
			loadData(1);
		}
		
	}
}
