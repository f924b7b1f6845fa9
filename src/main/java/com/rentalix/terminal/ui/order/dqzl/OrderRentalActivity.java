/*
 * Shows a paged list of rental orders for the logged-in user, filtered by order status and an
 * isOnMonth value. baseSetContentView inflates the layout, reads userid from the intent, then runs
 * the setup hooks. loadData requests one page through HttpClient; the response handler parses it
 * with OrderElectricBaen, stamps userid on each order and appends the orders to the adapter. The
 * filter callbacks and later resumes clear the adapter and reload from page 1. Tapping a row opens
 * that order's detail screen.
 */
package com.rentalix.terminal.ui.order.dqzl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.order.OrderObj;
import com.rentalix.terminal.wight.OrderListTopView;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 电器租赁
 */
public class OrderRentalActivity extends BaseListActivity {

	private OrderListTopView listTopView;
	private boolean isLoad = false;
	private int userid;
	private int orderStatus = 0;
	private int isOnMonth = 0;
	
	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.order_electric, null);
		mFrameLayout.addView(view);
		
		// getInt falls back to -1 when the key is absent; the catch also gives -1 when there is no
		// extras bundle.
		try {
			userid = getIntent().getExtras().getInt("userid",-1);
		} catch (Exception e) {
			userid = -1;
		}
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("电器租赁订单");
		mActionBar.setLeftBtnVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onFindViews() {
		listTopView = (OrderListTopView) findViewById(R.id.order_list_top); 
		listTopView.setOrderListTopCallBack(new ICallBack());
		mAdapter = new OrderRentalAdapter(mContext);
		initXListView();
		mXListView.setDividerHeight(0);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The adapter index is one less than the list position, so position 1 maps to the
				// first order.
				OrderObj item = (OrderObj) mAdapter.getItem(position - 1);
				UIHelper.showOrderRentalDetailAc(mContext, item.id, false, userid);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// isLoad turns true only after a page with type 1 arrives, so the first resume does not
		// reload; later resumes clear the list and fetch page 1 again.
		if (isLoad) {
			mAdapter.deleteItem();
			loadData(1);
		}
	}
	
	@Override
	protected void loadData(final int pullToReresh) {
		// A value of 1 restarts at page 1; any other value asks for the next page, for example
		// page 3 after pages 1 and 2.
		if (pullToReresh == 1) {
			mPageindex = 1;
		} else {
			mPageindex++;
		}
		
		ListResponseHandler handler = new ListResponseHandler(mXListLayout, pullToReresh) {
			@Override
			public void onRefreshData(String json, int totalPage) {
				OrderElectricBaen baen = new OrderElectricBaen();
				baen.explainJson(json, mContext);
				// Only type 1 adds items. Types 2 and 0 stop paging, and type 0 also shows the
				// server message or a fallback text.
				if (baen.type == 1) {
					isLoad = true;
					mAdapter.addItem(baen.data);
					// A page with fewer than 20 items is treated as the last one: 15 items turns
					// pull-to-load off, while 20 keeps it on.
					if (null == baen.data || baen.data.size() < 20) {
						mXListView.setPullLoadEnable(false);
					} else {
						mXListView.setPullLoadEnable(true);
					}
				} else if (baen.type == 2) {
					mXListView.setPullLoadEnable(false);
				} else if (baen.type == 0) {
					mXListView.setPullLoadEnable(false);
					Toast.makeText(mContext, null != baen.msg ? baen.msg : "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// The request uses the logged-in user's id from AppContext; the userid extra is only
		// stamped onto the parsed items.
		int uid = AppContext.getInstance().user.id;
		HttpClient.appOrderRentalPageUserList(handler, uid, mPageindex, orderStatus,isOnMonth);
	}
	
	/**
	 * This is a non-static inner class so that explainJson can read the activity's userid.
	 */
	public class OrderElectricBaen extends BaseBaen {
		
		private static final long serialVersionUID = 1L;
		
		public ArrayList<OrderObj> data;
		
		public void explainJson(String json, Context context) {
			Gson gson = new Gson();
			try {
				// Gson builds a separate instance, and its type, msg and data are copied onto this
				// one; any parse failure leaves these fields unassigned.
				OrderElectricBaen baen = gson.fromJson(json,OrderElectricBaen.class);
				this.type = baen.type;
				this.msg = baen.msg;
				this.data = baen.data;
				
				if (data != null) {
					for(OrderObj item : data){
						// Each order carries the userid as a string, so -1 becomes "-1".
						item.userid = String.valueOf(userid);
					}
				}
				
			} catch (Exception e) {
			}
		}
	}
	
	public class ICallBack implements OrderListTopView.OrderListTopCallBack {

		@Override
		public void statusClick(HashMap<String, Object> map) {
			// The map's id entry must be an Integer, or this cast throws.
			orderStatus = (Integer) map.get("id");
			mAdapter.deleteItem();
			loadData(1);
		}
		
		@Override
		public void isOnMonthClick() {
			mAdapter.deleteItem();
			// 1 and -1 are the two isOnMonth values these callbacks send; 0 is the value before
			// either is clicked.
			isOnMonth = 1;
			loadData(1);
		}
		
		@Override
		public void isOnMonthClick1() {
			mAdapter.deleteItem();
			isOnMonth = -1;
			loadData(1);
		}
	}
	
}
