/*
 * Shows a paged list of consultation orders and opens a detail screen for the tapped row. loadData
 * asks HttpClient.appConsultationList for one page, and the reply is parsed by OrderElectricBaen
 * and appended to OrderZxAdapter. The top filter bar reports through ICallBack, which changes
 * orderStatus or isOnMonth, empties the adapter and reloads page 1. The userid from the intent
 * picks whose orders are requested, and it is stamped onto each row so the row view can decide
 * whether its buttons react.
 */
package com.rentalix.terminal.ui.order.zx;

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
import com.rentalix.terminal.wight.OrderListTopView;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 咨询列表
 * 
 */
public class OrderZxActivity extends BaseListActivity {
	private OrderListTopView listTopView;
	private int orderStatus = 0;
	/**
	 * Month filter sent with every request: 0 at start, then 1 or -1 depending on which month
	 * callback fired last.
	 */
	private int isOnMonth = 0;
	private int userid;
	/**
	 * Set to true only by a reply of type 1, so resumes before any successful load do not clear
	 * and refetch the list.
	 */
	private boolean isLoad = false;

	@Override
	public void baseSetContentView(int layoutID) {
		// The layoutID argument is not used and order_electric is always inflated; the setup hooks
		// then run in this order so views exist before listeners and data loading touch them.
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.order_electric, null);
		mFrameLayout.addView(view);
		this.initActionBar();
		this.onFindViews();
		this.onSetListener();
		this.onIninData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("咨询订单");
		mActionBar.setLeftBtnVisibility(View.VISIBLE);
	}

	@Override
	protected void onFindViews() {
		try {
			userid = getIntent().getExtras().getInt("userid", -1);
		} catch (Exception e) {
			userid = -1;
		}
		listTopView = (OrderListTopView) findViewById(R.id.order_list_top);
		listTopView.setType(1);
		listTopView.setOrderListTopCallBack(new ICallBack());
		mAdapter = new OrderZxAdapter(mContext);
		this.initXListView();
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one so that list position 1 maps to adapter item 0; the row's order_id
				// and this screen's userid go to the detail screen.
				OrderElectricBaen.OrderElectric entity = (OrderElectricBaen.OrderElectric) mAdapter.getItem(position - 1);
				UIHelper.showOrderZxDetailAc(mContext, entity.order_id, userid);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLoad) {
			mAdapter.deleteItem();
			loadData(1);
		}
	}

	@Override
	protected void loadData(final int loadType) {
		int id = AppContext.getInstance().user.id;
		// Type 1 restarts at page 1 and any other type asks for the next page; after pages 1 to 3,
		// a load-more asks for page 4 and a refresh asks for page 1.
		if (loadType == 1) {
			mPageindex = 1;
		} else {
			mPageindex += 1;
		}
		ListResponseHandler requestHandler = new ListResponseHandler(mXListLayout, loadType) {
			public void onRefreshData(String responseString, int loadType) {
				OrderElectricBaen result = new OrderElectricBaen();
				result.explainJson(responseString, mContext);
				if (result.type == 1) {
					isLoad = true;
					mAdapter.addItem(result.orders);
					// Twenty or more rows enable pulling for the next page; a reply of 7 rows
					// disables it.
					if (result.orders != null && result.orders.size() >= 20) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
				} else if (result.type == 2) {
					mXListView.setPullLoadEnable(false);
				}
			}
		};
		if (userid == -1) {
			HttpClient.appConsultationList(requestHandler, mPageindex, AppContext.getInstance().user.id, 2, orderStatus, isOnMonth);
		} else {
			HttpClient.appConsultationList(requestHandler, mPageindex, userid, 2, orderStatus, isOnMonth);
		}
	}

	// 搜索框回调
	public class ICallBack implements OrderListTopView.OrderListTopCallBack {

		@Override
		public void statusClick(HashMap<String, Object> map) {
			// The map's id value must be an Integer or the cast throws; old rows are cleared so
			// they do not mix with the new filter's page 1.
			orderStatus = (Integer) map.get("id");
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

		public ArrayList<OrderElectric> orders;

		public void explainJson(String ret, Context context) {
			Gson gson = new Gson();
			try {
				OrderElectricBaen entity = gson.fromJson(ret, OrderElectricBaen.class);
				this.type = entity.type;
				this.msg = entity.msg;
				this.orders = entity.orders;
				// Each row gets this screen's userid as text; the row view parses it back, and -1
				// there means the owner check is skipped.
				for (OrderElectric temp : orders) {
					temp.userid = String.valueOf(userid);
				}
			} catch (Exception e) {
				// The toast appears only while type still holds 0, so a failure after the parsed
				// type was copied stays silent.
				if (this.type == 0) {
					Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();
				}
			}
		}

		public class OrderElectric {
			public String id;
			public String consultation_type;
			public String order_id;
			public String order_no;
			public String order_statusid;
			public String order_status;
			public String placeorder_time;
			public String content;
			// 咨询编辑 咨询支付 控制 默认设置为false
			public boolean xgbj = false;
			public boolean zxzf = false;
			public String userid;
		}
	}

}
