/*
 * Shows a paged list of a user's orders for one of several order kinds, chosen by the "moduleType"
 * intent extra, with a top bar that filters by status and by time range. baseSetContentView reads
 * the extras and then sets up views, listeners and data in that order. The module type read there
 * decides the adapter, the response bean, the request loadData sends and the detail screen a tap
 * opens. Filter changes from OrderTopView update mOrderStatus or isOneMonth and reload page one,
 * while pull-loading asks for the next page and keeps the rows already shown.
 */
package com.rentalix.terminal.ui.userorder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.userorder.zx.OrderZxAdapter;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.LogUtil;

import java.util.ArrayList;

/*
 * 用户订单列表
 */
public class OrderListActivity extends BaseListActivity{
	
	private OrderTopView mOrderTopView; //头部切换菜单栏view
	/**
	 * Sent with every list request; the top view's first month button sets it to 1 and the second
	 * sets it to 0.
	 */
	private int isOneMonth = 1; //是否是一个月内的 
	/**
	 * Sent with every request; it stays -1 until a status is picked in the top view's popup, whose
	 * added "全部" entry sets it to 0.
	 */
	private int mOrderStatus = -1; //状态
	/**
	 * Value 6 selects OrderZxAdapter and OrderZxBaen, and every other value selects OrderAdapter
	 * and OrderListBaen.
	 */
	private int mModuleType = 1 ;
	private int mUid =0;
	
	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.order_list_main, null);
		mFrameLayout.addView(v);
		// The extras must be read before onFindViews below, because the adapter and the top view
		// type depend on mModuleType; a missing "moduleType" falls back to 1 and a missing "uid"
		// falls back to 0.
		mModuleType = getIntent().getIntExtra("moduleType", 1);
		mUid = getIntent().getIntExtra("uid", 0);
		mAcitonBavVar = new BaseActivity.AcitonBavVar();
		if(mModuleType == 1){
			mAcitonBavVar.titlename = "搬迁送货订单";
		}else if(mModuleType == 2){
			mAcitonBavVar.titlename = "VIP尊享订单";
		}else if(mModuleType == 3){
			mAcitonBavVar.titlename = "电器E快修订单";
		}else if(mModuleType ==4){
			mAcitonBavVar.titlename = "电器租赁订单";
		}else if(mModuleType == 5){
			mAcitonBavVar.titlename = "团购订单";
		}else if(mModuleType == 7){
			mAcitonBavVar.titlename = "上门精洗订单";
		}
		Log.i("OrderListActivity", ""+mModuleType);
		// onFindViews must run before onSetListener, because the listener is attached to
		// mOrderTopView, which onFindViews looks up.
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Each restart reloads from page one, so the list is fetched again when the activity comes
		// back.
		loadData(1);
	}

	@Override
	protected void onFindViews() {
		mOrderTopView = (OrderTopView) findViewById(R.id.order_electric_topview);
		if(mModuleType == 6){
			mOrderTopView.setType(1);
			mAdapter = new OrderZxAdapter(mContext);
		}else{
			mOrderTopView.setType(0);
			Log.i("mModuleType", ""+ mModuleType);
				mAdapter = new OrderAdapter(mContext,mUid,mModuleType, new OrderItemView.OrderEquipmentSignItemViewCoallBack() {
					@Override
					public void orderCance(OrderObj data) {
						loadData(1);
					}
				});
		}
		initXListView();
		mXListView.setDivider(null); // 去掉分割线
		mXListView.setDividerHeight(0);

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mModuleType == 6){
					// The list's positions run one ahead of the adapter's indexes, so a tap at
					// position 1 reads item 0.
					OrderZxBaen.OrderZx obj =(OrderZxBaen.OrderZx) mAdapter.getItem(position - 1);
					UIHelper.showOrderUserZxDetailAc(mContext, obj.order_id, mUid);
				}else{
					OrderObj obj =(OrderObj) mAdapter.getItem(position - 1);
					if(mModuleType == 1){
						UIHelper.showOrderBjshDetailAc(mContext,obj.id,mUid);
					}else if(mModuleType == 2){
						// Modules 2 and 4 open the same detail screen and differ only in this
						// boolean; modules 3 and 7 do the same with their last argument.
						UIHelper.showOrderDqqbDetailAc(mContext, obj.id, true, mUid);
					}else if(mModuleType == 3){
						UIHelper.showOrderDqekxDetailAc(mContext, obj.id, mUid,true);
					}else if(mModuleType == 4){
						UIHelper.showOrderDqqbDetailAc(mContext, obj.id, false, mUid);
					}else if(mModuleType == 5){
						UIHelper.showOrderTgDetailAc(mContext, obj.id, mUid);
					}else if(mModuleType == 7){
						UIHelper.showOrderDqekxDetailAc(mContext, obj.id, mUid,false);
					}
				}
			}
		});
	}

	@Override
	protected void onSetListener() {
		mOrderTopView.setOrderTopViewCallBack(new OrderTopView.OrderTopViewCallBack() {
			
			@Override
			public void onStatusClick(int id) {
				mOrderStatus = id;
				loadData(1);
			}

			@Override
			public void OnMonth2Click() {
				isOneMonth =0;
				loadData(1);
			}

			@Override
			public void OnMonth1Click() {
				isOneMonth =1;
				loadData(1);
			}
		});
	}

	@Override
	protected void loadData(int loadType) {
		// Type 1 clears every row and restarts at page 1, while any other type keeps the rows and
		// advances the page, so after pages 1 and 2 the next call asks for page 3.
		if (loadType == 1) {
			mAdapter.deleteItem();
			mPageindex = 1;
		} else {
			mPageindex++;
		}
		ListResponseHandler rexponseHandler = new ListResponseHandler(mXListLayout, loadType) {
			
			@Override
			public void onRefreshData(String responseBody, int type) {
				if(mModuleType == 6){
				 	OrderZxBaen data = new OrderZxBaen();
					data.explainJson(responseBody, mContext);
					if (data.type == 1) {
						mAdapter.addItem(data.orders);
						// A page of 20 or more rows leaves pull-loading on, and a page of 7 rows,
						// or none, turns it off.
						if (data.orders != null && data.orders.size() >= 20){
							mXListView.setPullLoadEnable(true);
						}else{
							mXListView.setPullLoadEnable(false);
						}
					} else if (data.type == 2) {
						mXListView.setPullLoadEnable(false);
					}
				}else{
				 	OrderListBaen data = new OrderListBaen();
					data.explainJson(responseBody, mContext);
					if (data.type == 1) {
						mAdapter.addItem(data.data);
						if (data.data != null && data.data.size() >= 20)
							mXListView.setPullLoadEnable(true);
						else
							mXListView.setPullLoadEnable(false);
					} else if (data.type == 2) {
						mXListView.setPullLoadEnable(false);
					}
				}
			}
		};
		if(mModuleType == 1){
			HttpClient.appOrderMoveDeliveryPersonPageList(rexponseHandler, mPageindex, mUid,mOrderStatus,isOneMonth,2);
		}else if(mModuleType == 2){
			HttpClient.appOrderSignPagePersonList(rexponseHandler, mPageindex, mUid,mOrderStatus,isOneMonth,2);
		}else if(mModuleType == 3){//电器e快修
			// Modules 3 and 7 share this request and differ only in the last argument, 126 here
			// and 1000 below; a module type not listed here sends no request.
			HttpClient.OrderRentalPagePersonList(rexponseHandler, mPageindex, mUid,mOrderStatus,isOneMonth,2,
					126);
		}else if(mModuleType ==4){//电器租赁
			HttpClient.appOrderRentalPagePersonList(rexponseHandler, mPageindex, mUid,mOrderStatus,isOneMonth,2);
		}else if(mModuleType == 5){//团购
			HttpClient.appOrderGroupPagePersonList(rexponseHandler, mPageindex, mUid, mOrderStatus, isOneMonth, 2);
		}else if(mModuleType == 6){//在线咨询
			HttpClient.appConsultationList(rexponseHandler, mPageindex, mUid, 1, mOrderStatus, isOneMonth);
		}else if(mModuleType == 7){//上门精洗
			HttpClient.OrderRentalPagePersonList(rexponseHandler, mPageindex, mUid,mOrderStatus,isOneMonth,2,
					1000);
		}
	}

	public class OrderZxBaen extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public ArrayList<OrderZx> orders;
		
		public class OrderZx{

			public boolean xgbj=false;
			public boolean zxzf=false;
			
			public String id;
			public String consultation_type;
			public String content;
			public String placeorder_time;
			public String order_no;
			public String order_id;
			public String order_status;
			public String order_statusid;
		}
		
		public void explainJson(String jsonData, Context context) {
			Gson gson = new Gson();
			try {
				// Gson fills a fresh instance, whose type, msg and orders are copied onto this
				// one; if anything throws, a toast shows the error and these fields keep their
				// earlier values.
				OrderZxBaen data = gson.fromJson(jsonData, OrderZxBaen.class);
				this.type = data.type;
				this.msg = data.msg;
				this.orders = data.orders;
			} catch (Exception e) {
				LogUtil.d("HelpDetailsBaen", e.toString());
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
}
