/*
 * Lists the skilled workers who quoted on one order, titled "技能人报价列表". The order id and module
 * type come from the launching intent and the user id comes from AppContext. loadData picks one of
 * four endpoints by module type and sends pages to the shared list handler. The reply is parsed by
 * OrderElectricBaen, which stamps each worker with the order, user and module ids, marks the
 * chosen worker, and attaches that worker's own prices. The workers are then added to
 * OrderCkbjAdapter. Loading more pages stays on only while a page returns at least 20 workers.
 */
package com.rentalix.terminal.ui.userorder.ckbj;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

import java.util.ArrayList;

public class OrderCkbjActivity extends BaseListActivity {
	/**
	 * 订单id
	 */
	private String mOrderId;
	/**
	 * 用户id
	 */
	private int mUserId;
	/**
	 * 订单的模式
	 */
	private int mModuleType;
	/**
	 * 查询关键字
	 */
	private String keyword = "";

	/**
	 * Inner, non-static bean: explainJson reads mOrderId, mUserId and mModuleType from the
	 * activity. It must therefore be used after baseSetContentView has set them.
	 */
	public class OrderElectricBaen extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public String appoint_user;
		public String person_select_user;
		public ArrayList<OrderCkbjdata> users;
		public ArrayList<OrderCkbjprices> prices;

		/**
		 * One quoted price. ab_user holds the id of the worker it belongs to.
		 */
		public class OrderCkbjprices {
			public String id;
			public String name;
			public String at_basic_id;
			public String ab_user;
			public String device_name;
			public String price;
			public String service_price;
		}

		/**
		 * One worker. bechose, userprices, userID, moduleType and order_id are set on the client
		 * in explainJson; the rest come from the server.
		 */
		public class OrderCkbjdata {
			public String id;
			public String nickname;
			public boolean bechose = false;
			public ArrayList<OrderCkbjprices> userprices;
			public String at_basic_id;
			public String userID;
			public int moduleType;
			public String order_id;
			public String tel;
		}

		public void explainJson(String str, Context context) {
			Gson gson = new Gson();
			try {
				OrderElectricBaen baen = gson
						.fromJson(str, OrderElectricBaen.class);
				this.type = baen.type;
				this.msg = baen.msg;
				this.users = baen.users;
				this.appoint_user = baen.appoint_user;
				this.prices = baen.prices;
				// For each worker the chosen flag is true only when person_select_user is "1" and
				// appoint_user equals the worker's id. For example, with appoint_user "12", only
				// the worker with id "12" is marked, and every other worker gets false.
				if (baen.users != null && baen.users.size() > 0) {
					for (OrderCkbjdata temp : baen.users) {
						temp.order_id = mOrderId;
						temp.userID = mUserId + "";
						temp.moduleType = mModuleType;
						if ("1".equals(baen.person_select_user)) {
							temp.bechose = baen.appoint_user
									.equals(temp.id);
						} else {
							temp.bechose = false;
						}
						// userprices is always non-null after parsing. It is filled only when
						// at_basic_id is not blank, with every price whose ab_user matches the
						// worker id; for example, prices for users "7", "7" and "9" give worker
						// "7" two entries.
						temp.userprices = new ArrayList<OrderCkbjprices>();
						if (!StringUtils.isBlank(temp.at_basic_id)) {
							if (baen.prices != null && baen.prices.size() > 0) {
								for (OrderCkbjprices price : baen.prices) {
									if (price.ab_user.equals(temp.id)) {
										temp.userprices.add(price);
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// On failure users becomes an empty list and prices null, so the adapter gets
				// nothing to add. type and msg keep whatever was assigned before the error.
				e.printStackTrace();
				this.users = new ArrayList<OrderCkbjdata>();
				this.prices = null;
				Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void baseSetContentView(int layoutID) {
		// 填充布局文件
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.order_ckbj, null);
		mFrameLayout.addView(view);
		// Extras are read before onFindViews and onIninData, because loadData needs them. A
		// moduleType missing from the intent becomes -1, which matches no branch in loadData, so
		// no request is sent.
		Intent pushedIntent = getIntent();
		mOrderId = pushedIntent.getExtras().getString("order_id");
		mModuleType = pushedIntent.getExtras().getInt("moduleType", -1);
		mUserId = AppContext.getInstance().user.id;
		mAcitonBavVar = new BaseActivity.AcitonBavVar();
		mAcitonBavVar.titlename = "技能人报价列表";
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void onFindViews() {
		// Rows carry their own spacing, so the list divider is removed.
		mAdapter = new OrderCkbjAdapter(mContext);
		initXListView();
		mXListView.setDivider(null);
		mXListView.setDividerHeight(0);
	}

	@Override
	protected void loadData(final int what) {
		// what == 1 is a refresh and restarts at page 1. Any other value advances the page before
		// the request is built.
		if (what == 1) {
			mPageindex = 1;
		} else {
			mPageindex++;
		}

		ListResponseHandler hander = new ListResponseHandler(mXListLayout,
				what) {
			@Override
			public void onRefreshData(String content, int what) {
				OrderElectricBaen baen = new OrderElectricBaen();
				baen.explainJson(content, mContext);
				// On type 1 the page's workers are appended. A page of 20 or more leaves
				// pull-to-load on, while 19 or fewer turns it off; for example, a last page of 7
				// stops further loads. A type 2 reply only turns loading off.
				if (baen.type == 1) {
					mAdapter.addItem(baen.users);
					if (baen.users != null && baen.users.size() >= 20) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
				} else if (baen.type == 2) {
					mXListView.setPullLoadEnable(false);
				}
			}
		};
		// Module 1 uses the move price list, 3 or 7 the service price list, 2 or 4 rental user
		// selection, and 5 group user selection. Only the first two send the keyword, and the
		// order id goes as an int with -1 when unparseable.
		if (mModuleType == 1) {
			HttpClient.appMoveUserServicePriceListInit(hander, mPageindex,
					Convert.strToInt(mOrderId, -1), keyword);
		} else if (mModuleType == 3 || mModuleType == 7) {
			HttpClient.appUserServicePriceListInit(hander, mPageindex,
					Convert.strToInt(mOrderId, -1), keyword);
		} else if (mModuleType == 2 || mModuleType == 4) {
			HttpClient.appEquipmentRentalSelectUserInit(hander, mPageindex,
					Convert.strToInt(mOrderId, -1));
		} else if (mModuleType == 5) {
			HttpClient.appEquipmentGroupSelectUserInit(hander, mPageindex,
					Convert.strToInt(mOrderId, -1));
		}
	}
}
