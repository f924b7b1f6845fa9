/*
 * Shows a paged, filterable list of move-and-delivery orders for the logged-in user and keeps each
 * row in step with what happens on the order's detail screen. loadData asks the server for page
 * mPageindex, filtered by orderStatus and isOnMonth, and appends the parsed orders to the adapter.
 * Filter taps in the top bar clear the adapter and reload from page 1. Detail-screen results
 * (onActivityResult) and the package-private helpers find the order in the adapter's list by id,
 * patch its status fields, and call notifyDataSetChanged so the adapter works out the row's
 * buttons again. The userid from the launching intent is stamped on every parsed order and passed
 * on to the detail screen.
 */
package com.rentalix.terminal.ui.order.bjsh;

import android.content.Context;
import android.content.Intent;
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
import com.cysario.utils.Convert;
import com.cysario.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class OrderMoveDeliveryActivity extends BaseListActivity {
	private OrderListTopView listTopView;
	private boolean isLoad = false;
	/**
	 * Status filter id sent with every page request; it stays 0 until the top bar's status click
	 * replaces it with the chosen entry's "id".
	 */
	private int orderStatus = 0;
	/**
	 * Month filter sent with every request: 0 at start, 1 after isOnMonthClick, -1 after
	 * isOnMonthClick1.
	 */
	private int isOnMonth = 0;
	private int userid;

	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.order_electric, null);
		mFrameLayout.addView(view);

		// getExtras() returns null when the intent carries no extras, so the catch also covers
		// that case and leaves userid at -1.
		try {
			userid = getIntent().getExtras().getInt("userid", -1);
		} catch (Exception e) {
			userid = -1;
		}

		// onFindViews creates mAdapter and the list view, which loadData's handler then writes to.
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();

	}

	/**
	 * 设置导航栏
	 */
	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("搬迁送货订单");
		mActionBar.setLeftBtnVisibility(View.VISIBLE);

	}

	@Override
	protected void onFindViews() {

		listTopView = (OrderListTopView) findViewById(R.id.order_list_top);
		listTopView.setOrderListTopCallBack(new ICallBack());

		mAdapter = new OrderMoveDeliveryAdapter(mContext);

		initXListView();

		mXListView.setDividerHeight(0);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position runs one ahead of the adapter index, so position 1 maps to
				// item 0 in both lookups below.
				OrderObj data = (OrderObj) mAdapter.getItem(position - 1);
				// 传递状态到详情界面
				ArrayList<OrderObj> mListData = mAdapter.getList();
				String status = mListData.get(position - 1).status;
				UIHelper.showOrderMoveDeliveryDetailAc(mContext, data.id,
						userid, status);

			}
		});

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void loadData(int pageType) {

		// pageType 1 restarts from the first page; any other value asks for the page after the
		// last one requested, e.g. 3 after 2.
		if (pageType == 1) {
			mPageindex = 1;
		} else {
			mPageindex++;
		}
		ListResponseHandler handler = new ListResponseHandler(mXListLayout,
				pageType) {

			@Override
			public void onRefreshData(String obj, int type) {
				OrderElectricBaen baen = new OrderElectricBaen();
				baen.explainJson(obj, mContext);

				if (baen.type == 1) {
					isLoad = true;
					mAdapter.addItem(baen.data);
					// A full page of 20 or more orders means more may follow, so pull-to-load
					// stays on. A page of 7 means the end was reached.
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

		// The request uses the logged-in user's id, not the userid taken from the intent.
		int uid = AppContext.getInstance().user.id;
		HttpClient.appOrderMoveDeliveryUserPageList(handler, uid, mPageindex,
				orderStatus, isOnMonth);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 20 records a chosen skilled person. chang_price defaults to -1, so a price is
		// applied only when the extra was sent. Status id 138 makes the adapter show tswq.
		if (resultCode == 20) {

			String orderId = data.getStringExtra("orderId");
			double get_price = data.getDoubleExtra("chang_price", -1);
			String expect_time = data.getStringExtra("expect_time");

			if (orderId != null) {
				// 通过 orderId 找到orderObj 修改orderdata 然后封装决定显示按钮
				ArrayList<OrderObj> mListData = mAdapter.getList();
				for (OrderObj mData : mListData) {
					if (mData.id.equals(orderId)) {
						if (get_price >= 0) {
							mData.orderMoney = get_price + "";
						}
						if (expect_time != null) {
							mData.expect_time = expect_time;
						}
						mData.order_status = "已选技能人";
						mData.order_statusid = "138";
						mData.resetData();
						mData.tswq = true;
						break;
					}
				}
			}

		}
		else if (resultCode == 30) {

			String orderId = data.getStringExtra("orderId");

			if (orderId != null) {
				// 通过 orderId 找到orderObj 修改orderdata 然后封装决定显示按钮
				ArrayList<OrderObj> mListData = mAdapter.getList();
				for (OrderObj mData : mListData) {
					if (mData.id.equals(orderId)) {
						// The extra is added to the current amount, e.g. "100" plus 25.5 gives
						// "125.5". Adding 0 still turns "100" into "100.0".
						double price = Convert.strToDouble(mData.orderMoney, 0);
						double get_price = data.getDoubleExtra(
								"should_add_money", 0);
						 mData.orderMoney = (price + get_price) + "";
							break;
						
					}
				}
			}
		}
		else if (resultCode == 40) {

			String orderId = data.getStringExtra("orderId");

			if (orderId != null) {

				ArrayList<OrderObj> mListData = mAdapter.getList();
				for (OrderObj mData : mListData) {
					if (mData.id.equals(orderId)) {
						double get_price = data.getDoubleExtra("orderPrice", 0);
						mData.orderMoney = get_price + "";
						boolean is_cancle_order = data.getBooleanExtra(
								"is_cancle_order", false);
						// The break below ends the for-each before its iterator advances past the
						// removal, which would otherwise throw ConcurrentModificationException.
						if (is_cancle_order) {
							// 取消的订单从列表中移除掉
							mListData.remove(mData);
						}

						// Only extras that were sent overwrite the order's fields. orderMoney
						// above is always overwritten, with 0 when orderPrice is absent.
						String order_status = data.getStringExtra("order_status");
						if (order_status != null) {
							mData.order_status = order_status;
						}
						String order_statusid = data.getStringExtra("order_statusid");
						if (order_statusid != null) {
							mData.order_statusid = order_statusid;
						}
						String expect_time = data.getStringExtra("expect_time");
						if (expect_time != null) {
							mData.expect_time = expect_time;
						}
						String modify_sure = data.getStringExtra("modify_sure");
						if (modify_sure != null) {
							mData.modify_sure = modify_sure;
						}
						break;
					}
				}
			}
		}
		else if (resultCode == 50) {

			String orderId = data.getStringExtra("orderId");

			if (orderId != null) {
				// 通过 orderId 找到orderObj 修改orderdata 然后封装决定显示按钮
				ArrayList<OrderObj> mListData = mAdapter.getList();
				for (OrderObj mData : mListData) {
					if (mData.id.equals(orderId)) {
						LogUtil.d("zouxu", "resultCode == 50 getOrder");
						// Status id 141 with user_evaluate 1 stops the adapter from offering ljpj
						// for this order.
						mData.resetData();
						mData.user_evaluate = 1;
						mData.order_statusid = "141";
						break;
					}
				}
			}
		}
		// Runs after every result code, matched or not, so the rows are rebuilt from the patched
		// orders.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Status id 139 with modify_sure "1" makes the adapter's xgdd rule false, since that rule
	 * needs modify_sure "0".
	 */
	void confrim_modify(String order_id) {

		ArrayList<OrderObj> mListData = mAdapter.getList();
		for (OrderObj mData : mListData) {
			if (mData.id.equals(order_id)) {
				mData.resetData();
				mData.order_statusid = "139";
				mData.modify_sure = "1";
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes only the first order with this id. The break keeps the for-each from advancing after
	 * the removal.
	 */
	void cancleOrder(String order_id) {

		ArrayList<OrderObj> mListData = mAdapter.getList();
		for (OrderObj mData : mListData) {
			if (mData.id.equals(order_id)) {
				mListData.remove(mData);
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Status "0" moves the order into the adapter's branch that gives zcbx/ljpj for status 141
	 * instead of fpyj.
	 */
	void QRFPYJ(String order_id) {

		ArrayList<OrderObj> mListData = mAdapter.getList();
		for (OrderObj mData : mListData) {
			if (mData.id.equals(order_id)) {

				mData.status = "0";
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Gson parses the response into a new instance of this class, then its type, msg and data are
	 * copied onto the bean the handler checks.
	 */
	public class OrderElectricBaen extends BaseBaen {

		private static final long serialVersionUID = 1L;
		public ArrayList<OrderObj> data;

		/**
		 * Parse failures show a message and step a later page index back so that page is asked
		 * for again; type, msg and data stay at whatever was set before the failure.
		 */
		public void explainJson(String json, Context mContext) {

			Gson mGson = new Gson();
			try {
				OrderElectricBaen mBaen = mGson.fromJson(json,
						OrderElectricBaen.class);
				type = mBaen.type;
				msg = mBaen.msg;
				data = mBaen.data;
				// If the response has no data array, this loop throws and the catch below handles
				// it like any other parse failure.
				for (OrderObj temp : data) {
					// Each order carries the intent's userid as text, e.g. -1 becomes "-1".
					temp.userid = String.valueOf(userid);
				}

			} catch (Exception e) {
				LogUtil.d("zouxu", "explainJson failed: " + e);
				if (mPageindex > 1) {
					mPageindex--;
				}
				Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Each filter change empties the adapter before loadData(1), so the first page for the new
	 * filter is not appended to rows from the old one.
	 */
	public class ICallBack implements
			OrderListTopView.OrderListTopCallBack {

		@Override
		public void statusClick(HashMap<String, Object> hasMap) {
			// The map's "id" entry must hold an Integer, or this cast throws.
			orderStatus = (Integer) hasMap.get("id");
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

}
