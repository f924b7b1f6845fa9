/*
 * Shows a paged list of orders under a top bar with three filters: an order type, a time toggle
 * and a distance toggle. Each filter callback sets the three filter fields, clears the adapter and
 * calls loadData(1). That call restarts at page 1 and sends the filters, the app's stored
 * longitude and latitude and the user id to HttpClient.appOrderCenter. The response handler
 * appends the parsed orders and decides whether pulling for more pages stays enabled. Tapping a
 * row opens a detail screen chosen by the order's type code.
 */
package com.rentalix.terminal.ui.order.missedorders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.constants.Order;
import com.rentalix.terminal.ui.home.OrderCenterBaen;
import com.rentalix.terminal.wight.OrderIndexListTopView;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseListActivity;

import java.util.HashMap;

/**
 * 
 * 订单中心
 * 
 */
public class OrderCenterActivity extends BaseListActivity {
	/** 订单中心顶部区域 **/
	private OrderIndexListTopView orderIndexListTop;
	/**
	 * Type id sent as a filter; 0 asks for all types, and typeClick sets it from the chosen
	 * category.
	 */
	private int order_type = 0;
	/**
	 * 1 while the time toggle is selected, else 0; selecting it resets the type and distance
	 * filters.
	 */
	private int is_time = 0;
	/**
	 * 1 while the distance toggle is selected, else 0; selecting it resets the type and time
	 * filters.
	 */
	private int is_is_distance = 0;
	private boolean isLoad = false;

	@Override
	public void baseSetContentView(int layoutID) {
		// layoutID is ignored and order_center is inflated into the base frame instead. The init
		// calls below must come after addView because onFindViews looks up views inside the
		// inflated layout.
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = mInflater.inflate(R.layout.order_center, null);
		mFrameLayout.addView(view);
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}
	


	/**
	 * 描述：初始化ActionBar
	 */
	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("订单中心");
	}

	/**
	 * 描述：将layout中的View对象findViewById
	 */
	@Override
	protected void onFindViews() {
		orderIndexListTop = (OrderIndexListTopView) findViewById(R.id.orderIndexListTop);
		orderIndexListTop.setOrderListTopCallBack(new ICallBack());
		mAdapter = new OrderCenterAdapter(mContext);
		initXListView();
		mXListView.setDividerHeight(0);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position is reduced by one before lookup, so a tap at position 1
				// reads the adapter's first order.
				Order data = (Order) mAdapter.getItem(arg2 - 1);
				// 按订单类型打开对应的详情页
				if (data.order_type.equals("126")) {
					UIHelper.showOrderElectricDetailAc(mContext, 1, data.id, true);
				}
				// The type codes are distinct, so at most one branch runs and an unmatched code
				// opens nothing. Codes 127 and 128 open the same rental screen and differ only in
				// the last flag.
				if (data.order_type.equals("127")) {
					UIHelper.showOrderRentalDetailAc(mContext, 1, data.id, false);
				}
				if (data.order_type.equals("128")) {
					UIHelper.showOrderRentalDetailAc(mContext, 1, data.id, true);
				}
				if (data.order_type.equals("129")) {
					UIHelper.showOrderMoveDeliveryDetailAc(mContext, 1, data.id);
				}
				if (data.order_type.equals("130")) {
					UIHelper.showOrderGroupDetailAc(mContext, 1, data.id);
				}
				if (data.order_type.equals("131")) {
					UIHelper.showOrderZxDetailAc(mContext, data.id);
				}
				if (data.order_type.equals("1000")) {
					UIHelper.showOrderElectricDetailAc(mContext, 1, data.id, false);
				}
			}
		});
	}

	/**
	 * 描述：设置事件监听方法
	 */
	@Override
	protected void onSetListener() {
	}



	@Override
	protected void onResume() {
		super.onResume();
	
	}

	@Override
	protected void loadData(final int loadType) {
		// loadType 1 is a refresh that restarts at page 1; any other value fetches the next page,
		// so after pages 1 and 2 a load-more asks for page 3.
		if (loadType == 1)
			mPageindex = 1;
		else
			mPageindex++;

		ListResponseHandler responseHandler = new ListResponseHandler(
				mXListLayout, loadType) {

			@Override
			public void onRefreshData(String content, int littype) {
				OrderCenterBaen lists = new OrderCenterBaen();
				lists.explainJson(content, mContext);
				if (lists.type == 1) {
					isLoad = true;
					mAdapter.addItem(lists.orders);
					// A page of 20 or more orders means more may follow, so pull-to-load stays on;
					// a shorter or null list turns it off.
					if(lists.orders != null && lists.orders.size() >= 20) {
						mXListView.setPullLoadEnable(true);
					}else {
						mXListView.setPullLoadEnable(false);
					}
				} else if (lists.type == 2) {
					// Type 2 adds no rows and stops further paging; any other type only shows the
					// server's msg.
					mXListView.setPullLoadEnable(false);
				} else {
					Toast.makeText(mContext, lists.msg, Toast.LENGTH_LONG)
							.show();
				}
			}
		};
		HttpClient.appOrderCenter(responseHandler, order_type, is_time, Double.valueOf(AppContext.getInstance().lng),
				Double.valueOf(AppContext.getInstance().lat), mPageindex, is_is_distance, AppContext.getInstance().user.id);
	}
	
	/**
	 * 顶部类别按钮回调
	 *
	 */
	public class ICallBack implements OrderIndexListTopView.OrderIndexListTopCallBack{
	
		/**
		 * 返回类别
		 * @param hashMap 类别数据，可通过hashMap.get("id")取得类别id
		 * @param index 返回的类别 0为全部，1为具体的类别
		 */
		@Override
		public void typeClick(HashMap<String, Object> hashMap, int index) {
			if(index == 1){
				// Index 1 carries a concrete category whose id is stored as an Integer in the map,
				// and choosing it clears the time and distance flags. Choosing all resets only the
				// type and keeps any time or distance flag.
				int order_id = (Integer) hashMap.get("id");
				order_type = order_id;
				is_time = 0;
				is_is_distance = 0;
			}else{
				order_type = 0;
			}
			// Old rows are dropped before the page 1 reload so that results for the new filter
			// don't mix with the previous ones.
			mAdapter.deleteItem();
			loadData(1);
		}

		@Override
		public void timeClick(boolean isSelect) {
			if(isSelect){
				is_time = 1;
				order_type = 0;
				is_is_distance = 0;
			}else{
				is_time = 0;
			}
			mAdapter.deleteItem();
			loadData(1);
		}

		/**
		 * 距离
		 * @param isSelect 距离是否被选中
		 */
		@Override
		public void lengthClick(boolean isSelect) {
			if(isSelect){
				order_type = 0;
				is_time = 0;
				is_is_distance = 1;
			}else{
				is_is_distance = 0;
			}
			mAdapter.deleteItem();
			loadData(1);
		}
		
	}
}
