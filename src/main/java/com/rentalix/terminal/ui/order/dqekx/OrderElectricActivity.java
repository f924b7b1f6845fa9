/*
 * Shows a paged, searchable list of the logged-in user's orders, either E-repair or on-site
 * cleaning depending on the "isekx" extra. The top bar filters (status, this month) and the phone
 * search box all clear the adapter and reload page 1 through loadData. loadData's handler parses
 * the JSON through OrderElectricBaen and appends the rows. Tapping a row opens the detail screen.
 * The result code that screen returns lets onActivityResult patch the matching OrderObj in place
 * instead of reloading, and the package-private helpers patch rows by order id the same way.
 */
package com.rentalix.terminal.ui.order.dqekx;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

/**
 * 电器E快修 / 上门清洗订单列表
 */
public class OrderElectricActivity extends BaseListActivity {
	private LinearLayout search_layout;
	private EditText tel;
	private Button search;
	private OrderListTopView listTopView;
	private int userid;
	/**
	 * Set to true once a response with type 1 has been added to the list.
	 */
	private boolean isLoad = false;// 是否已加载过数据
	private boolean isekx;
	/**
	 * Status filter id chosen in the top bar, 0 until one is picked, and sent with every page
	 * request.
	 */
	private int orderStatus = 0;
	/**
	 * Set to 1 or 0 by the two month toggles in the top bar and passed to the list request.
	 */
	private int isOnMonth=0;

	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		View view = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.order_electric, null);
		
		// The default of true means an intent without this extra shows the E-repair list.
		isekx = getIntent().getBooleanExtra("isekx", true);
		mFrameLayout.addView(view);

		try {
			// getExtras() returns null when the intent carries no extras; the resulting exception
			// is caught and userid stays -1.
			userid = getIntent().getExtras().getInt("userid", -1);
		} catch (Exception e) {
			userid = -1;
		}

		// This order matters: isekx must already be read when the title is chosen and when
		// onFindViews builds the adapter with it.
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		if (isekx) {
			mActionBar.setTitleName("电器E快修订单");
		} else {
			mActionBar.setTitleName("上门清洗订单");
		}
		mActionBar.setLeftBtnVisibility(View.VISIBLE);
	}

	@Override
	protected void onFindViews() {
		search_layout = (LinearLayout) findViewById(R.id.search_layout);
		search_layout.setVisibility(View.VISIBLE);
		tel = (EditText)findViewById(R.id.tel);
		search = (Button) findViewById(R.id.search);
		
		listTopView = (OrderListTopView) findViewById(R.id.order_list_top);
		listTopView.setOrderListTopCallBack(new ICallBack());
		
		mAdapter = new OrderElectricAdapter(mContext,isekx);
		initXListView();
		
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// loadData(1) clears the adapter and resets to page 1 as well, so the search
				// always starts from a fresh first page.
				mAdapter.deleteItem();
				loadData(1);
			}
		});
		// 设置listview 分割线
		mXListView.setDividerHeight(0);
		
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				ArrayList<OrderObj> mListData = mAdapter.getList();
				// List positions run one ahead of adapter indices, so arg2 - 1 picks the tapped
				// order, for example position 3 gives index 2.
				String status = mListData.get(arg2 - 1).status;
				OrderObj data = (OrderObj) mAdapter.getItem(arg2 - 1);
				UIHelper.showOrderElectricDetailAc(mContext, data.id,
						userid,isekx,status);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result code from the detail screen finds the row with the returned orderId and
		// edits it in place; rows with other ids are left alone.
		if (resultCode == 20) {
			String orderId = data.getStringExtra("orderId");
			// The default of -1 marks a price that was not sent, so only values of 0 or more
			// overwrite orderMoney.
			double get_price = data.getDoubleExtra("chang_price", -1);
			String expect_time = data.getStringExtra("expect_time");
			
			if (orderId != null) {
				ArrayList<OrderObj> mListData = mAdapter.getList();
				for (OrderObj mData : mListData) {
					if (mData.id.equals(orderId)) {
						if (get_price>=0) {
							mData.orderMoney = get_price+"";
						}
						
						if (expect_time != null) {
							mData.expect_time = expect_time;
						}
						mData.order_status = "已选技能人";
						mData.order_statusid = "138";
						// resetData clears the derived flags before tswq is set again for status
						// 138.
						mData.resetData();
						mData.tswq = true;
						break;
					}
				}
			}
		}else if (resultCode == 30) {
			String orderId = data.getStringExtra("orderId");
			if (orderId != null) {
				ArrayList<OrderObj> mListData = mAdapter.getList();
				for (OrderObj mData : mListData) {
					if (mData.id.equals(orderId)) {
						// The new price adds the extra amount to the current one, for example
						// "120" plus 30 is stored as "150.0", because the double is turned into a
						// string.
						double price_before = Convert.strToDouble(mData.orderMoney, 0);
						double should_add = data.getDoubleExtra("should_add_money", 0);
						double new_price = price_before + should_add;
						
						mData.orderMoney = new_price+"";
						break;
					}
				}
			}
		}else if (resultCode == 40) {
			String orderId = data.getStringExtra("orderId");
			if (orderId != null) {				
				ArrayList<OrderObj> mListData = mAdapter.getList();
				for (OrderObj mData : mListData) {
					if (mData.id.equals(orderId)) {
						//新价格
						double new_price = data.getDoubleExtra("orderPrice", 0);
						mData.orderMoney = new_price+"";
						//是否取消订单
						boolean is_cancle_order = data.getBooleanExtra("is_cancle_order", false);
						if(is_cancle_order){
							// The break after this block keeps the for-each loop from advancing
							// over the list it just changed; the removed object still gets the
							// remaining field updates.
							mListData.remove(mData);
						}
						//订单状态
						String order_status = data.getStringExtra("order_status");
						if (order_status!=null) {
							mData.order_status = order_status;
						}
						//订单状态值
						String order_statusid = data.getStringExtra("order_statusid");
						if (order_statusid!=null) {
							mData.order_statusid = order_statusid;
						}
						//上门时间
						String expect_time = data.getStringExtra("expect_time");
						if (expect_time!=null) {
							mData.expect_time = expect_time;
						}
						//修改确认标志
						String modify_sure = data.getStringExtra("modify_sure");
						if (modify_sure!=null) {
							mData.modify_sure = modify_sure;
						}
						
						String status = data.getStringExtra("status");
						if (status!=null) {
							mData.status = status;
						}
						break;
					}
				}
			}
			
		}else if (resultCode == 50) {
			String orderId = data.getStringExtra("orderId");
			if (orderId != null) {				
				ArrayList<OrderObj> mListData = mAdapter.getList();
				for (OrderObj mData : mListData) {
					if (mData.id.equals(orderId)) {
						LogUtil.d("orderdebug", "resultCode == 50 getOrder");
						mData.resetData();
						// user_evaluate 1 with status 141 stops the adapter from setting the ljpj
						// flag for this order.
						mData.user_evaluate = 1;
						mData.order_statusid = "141";
						break;
					}
				}
			}
		}else if (resultCode == 70) {
			String orderId = data.getStringExtra("orderId");
			String ordertype = data.getStringExtra("ordertype");
			boolean isPaySuccess = data.getBooleanExtra("isPaySuccess", false);
			if (orderId != null) {				
				ArrayList<OrderObj> mListData = mAdapter.getList();
				for (OrderObj mData : mListData) {
					if (mData.id.equals(orderId)) {
						LogUtil.d("orderdebug", "resultCode == 70 getOrder");
						if (isPaySuccess) {
							// Only a successful payment moves the status to the returned
							// ordertype, but the derived flags are reset either way.
							mData.order_statusid = ordertype;
						}
						mData.resetData();
						break;
					}
				}
			}
		}
		// Runs for every result code, including unknown ones, so the list always redraws on
		// return.
		mAdapter.notifyDataSetChanged();
	}

    @Override
	protected void loadData(final int loadType) {

		// loadType 1 starts over from an empty page 1, and any other value fetches the next page.
		if (loadType == 1) {
			mAdapter.deleteItem();
			mPageindex = 1;
		} else {
			mPageindex++;
		}

		ListResponseHandler responseHandler = new ListResponseHandler(mXListLayout,
				loadType) {
			@Override
			public void onRefreshData(String responseString, int actionType) {
				OrderElectricBaen articleListBaen = new OrderElectricBaen();
				articleListBaen.explainJson(responseString, mContext);
				// A type 1 reply adds its rows. A full page of 20 or more rows enables
				// pull-to-load, for example 20 rows enables it and 13 disables it. A type 2 reply
				// adds nothing and disables it.
				if (articleListBaen.type == 1) {
					isLoad = true;

					mAdapter.addItem(articleListBaen.data);
					if (articleListBaen.data != null
							&& articleListBaen.data.size() >= 20) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
				} else if (articleListBaen.type == 2) {
					mXListView.setPullLoadEnable(false);
				}
			}
		};
		// Without a logged-in user the screen closes before any request is sent.
		if(AppContext.getInstance().user==null){
			finish();
			return;
		}
		int user_id = AppContext.getInstance().user.id;
		
		// The phone filter is sent with every page, including an empty string when nothing is
		// typed.
		String tels = tel.getText().toString();
		//126代表电器E快修，1000代表上门清洗
		if (isekx ) {
		
		HttpClient.appOrderElectricPageList(responseHandler, user_id,
				mPageindex,orderStatus,isOnMonth,tels,126);
		}else {
			
			HttpClient.appOrderElectricPageList(responseHandler, user_id,
					mPageindex,orderStatus,isOnMonth,tels,1000);
			
		}
	}

	public class OrderElectricBaen extends BaseBaen {

		private static final long serialVersionUID = 1L;

		public ArrayList<OrderObj> data;

		/**
		 * Copies type, msg and data from the parsed response, then stamps each order with this
		 * screen's userid as a string, which is "-1" when none was passed.
		 */
		public void explainJson(String responseString, Context context) {
			Gson gson = new Gson();

			// A parse error is logged and shown to the user. If "data" is null, the loop throws
			// after type, msg and data have already been copied.
			OrderElectricBaen responseDataBean = null;
			try {
				responseDataBean = gson.fromJson(responseString,
						OrderElectricBaen.class);
				this.type = responseDataBean.type;
				this.msg = responseDataBean.msg;
				this.data = responseDataBean.data;
				
				for(OrderObj data : data){
					data.userid = String.valueOf(userid);
				}
			} catch (Exception e) {
				if (responseDataBean == null) {
					LogUtil.d("orderdebug", "explainJson failed: " + e);
					this.msg = "数据解析失败";
					Toast.makeText(context, this.msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
    //修改后确认修改
	void confrim_modify(String order_id) {		
    	// Marks the order as modification confirmed with status 139 and modify_sure "1", which the
    	// adapter turns into dtzf instead of xgdd for the assigned user.
    	ArrayList<OrderObj> mListData = mAdapter.getList();
		for (OrderObj mData : mListData) {
			if (mData.id.equals(order_id)) {
				mData.resetData();
				mData.xgdd = false;	
				mData.order_statusid = "139";
				mData.modify_sure = "1";
				LogUtil.d("orderdebug", "mData.order_no =" +mData.order_no+",mData.modify_sure="+mData.modify_sure);
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Removes the order locally by id without reloading; the break right after the removal keeps
	 * the loop from advancing over the changed list.
	 */
	void cancleOrder(String order_id){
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
	 * Sets status to "0", which moves an order with status 141 from the adapter's fpyj branch into
	 * its zcbx/ljpj branch.
	 */
	void QRFPYJ(String order_id){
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
	 * 订单列表的头部点击事件监听
	 */
	public class ICallBack implements OrderListTopView.OrderListTopCallBack{
		
		@Override
		public void statusClick(HashMap<String, Object> data) {
			// The "id" value must be an Integer, or this cast throws.
			orderStatus = (Integer)data.get("id");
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
			isOnMonth = 0;
            loadData(1);			
		}
		
	}
}
