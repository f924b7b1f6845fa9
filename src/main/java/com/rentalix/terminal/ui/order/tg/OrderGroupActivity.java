/*
 * Shows one user's group-purchase orders as a paged, pull-to-refresh list. Each page is requested
 * from HttpClient with the logged-in user's id, the current status filter and the month flag. The
 * inner bean parses each response and stamps every order with the userid extra before the rows
 * reach the adapter. Filter taps from the top view clear the list and reload page 1, and returning
 * to the screen does the same once a load has succeeded.
 */
package com.rentalix.terminal.ui.order.tg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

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

public class OrderGroupActivity extends BaseListActivity {

	private OrderListTopView listTopView;
	/**
	 * Sent with every page request; isOnMonth starts at 0 and is set to 1 or -1 by the top-view
	 * callbacks.
	 */
	private int orderStatus = 0;
	private int userid;
	private int isOnMonth = 0;
	/**
	 * Set only after a response with type 1, so onResume reloads nothing before the first
	 * successful load.
	 */
	private boolean isLoad = false;

	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = mInflater.inflate(R.layout.order_electric, null);
		mFrameLayout.addView(mView);
		try {
			// Missing extras throw here and are caught, so userid falls back to -1 either way.
			userid = getIntent().getExtras().getInt("userid", -1);
		} catch (Exception e) {
			userid = -1;
		}

		initActionBar();
		// onFindViews assigns mAdapter and configures mXListView, both of which the loadData
		// handler writes to.
		onFindViews();
		onSetListener();
		onIninData();

	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("团购订单订单");
		mActionBar.setLeftBtnVisibility(View.VISIBLE);
	}

	@Override
	protected void onFindViews() {
		listTopView = (OrderListTopView) findViewById(R.id.order_list_top);
		listTopView.setOrderListTopCallBack(new ICallBack());

		mAdapter = new OrderGroupAdapter(mContext);
		initXListView();
		mXListView.setDividerHeight(0);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// list header occupies position 0
				OrderObj electric = (OrderObj) mAdapter.getItem(arg2 - 1);
				// Opens the detail screen with the order id and the userid extra, not the
				// logged-in user's id.
				UIHelper.showOrderGroupDetailAc(mContext, electric.id, userid);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLoad) {
			// The adapter is emptied first so the refreshed page 1 replaces the current rows.
			mAdapter.deleteItem();
			loadData(1);
		}
	}

	@Override
	protected void loadData(int loadType) {
		// loadType 1 restarts paging; any other value advances it, e.g. after pages 1 and 2 a
		// load-more requests page 3.
		if (loadType == 1) {
			mPageindex = 1;
		} else {
			mPageindex++;
		}

		ListResponseHandler handler = new ListResponseHandler(mXListLayout,
				loadType) {
			@Override
			public void onRefreshData(String result, int loadType) {
				OrderElectricBaen baen = new OrderElectricBaen();
				baen.explainJson(result, mContext);
				if (baen.type == 1) {
					isLoad = true;
					mAdapter.addItem(baen.data);
					// Twenty or more rows is treated as a full page, so more may follow; fewer
					// rows or null data disables load-more.
					if (null != baen.data && baen.data.size() >= 20) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
				} else if (baen.type == 2) {
					mXListView.setPullLoadEnable(false);
				}
			}
		};

		// The request uses the logged-in user's id from AppContext; the userid extra only reaches
		// each OrderObj and the detail screen.
		int uid = AppContext.getInstance().user.id;
		HttpClient.appOrderGroupPageUserList(handler, uid, mPageindex,
				orderStatus, isOnMonth);
	}

	public class ICallBack implements OrderListTopView.OrderListTopCallBack {

		@Override
		public void statusClick(HashMap<String, Object> datas) {
			// The clicked entry's "id" value is unboxed to int and becomes the status filter for
			// the reload.
			orderStatus = (Integer) datas.get("id");
			mAdapter.deleteItem();
			loadData(1);
		}

		@Override
		public void isOnMonthClick() {
			mAdapter.deleteItem();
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

	public class OrderElectricBaen extends BaseBaen {

		private static final long serialVersionUID = 1L;

		public ArrayList<OrderObj> data;

		/**
		 * Copies type, msg and data from a freshly parsed instance into this one, then writes
		 * userid into every order as a string; any exception is swallowed, leaving the fields
		 * copied so far.
		 */
		public void explainJson(String txt, Context context) {
			Gson gson = new Gson();
			OrderElectricBaen baen;
			try {
				baen = gson.fromJson(txt, OrderElectricBaen.class);
				this.type = baen.type;
				this.msg = baen.msg;
				this.data = baen.data;

				for (OrderObj obj : data) {
					obj.userid = String.valueOf(userid);
				}
			} catch (Exception e) {
			}

		}

	}
}
