/*
 * Shows a paged list of orders with pull-to-refresh and load-more. onFindViews creates the
 * adapter, connects the list callbacks to loadData and triggers the first page. loadData tracks
 * mPageindex, requests that page with the filter fields, the stored coordinates and the user id,
 * then appends the results to the adapter. Load-more stays enabled only while full pages of 20
 * arrive. Tapping a row opens a detail screen chosen by order type.
 */
package com.rentalix.terminal.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.constants.Order;
import com.rentalix.terminal.ui.MainActivity;
import com.rentalix.terminal.ui.order.missedorders.OrderCenterAdapter;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseFragment;
import com.cysario.base.BaseXAdapter;
import com.cysario.wight.listview.XListLayout;
import com.cysario.wight.listview.XListView;

public class HomeOrderFragment extends BaseFragment {
	public XListLayout mXListLayout;
	public XListView mXListView;
	public BaseXAdapter mAdapter;
	public int mPageindex;
	/**
	 * These filter values are sent with every request. Nothing in this class changes them, so they
	 * are always 0.
	 */
	private int order_type = 0;
	private int is_time = 0;
	private int is_is_distance = 0;
	private MainActivity mainActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mainActivity = (MainActivity) getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_order_fragment, null);
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();
		mAdapter = new OrderCenterAdapter(mContext);

		mXListLayout = (XListLayout) mView.findViewById(R.id.xListLayout);
		mXListView = mXListLayout.getListView();

		mXListView.setPullLoadEnable(true);
		mXListView.setAdapter(mAdapter);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Clearing the adapter first stops page 1 from being appended after rows that are
				// already shown.
				mAdapter.deleteItem();
				loadData(1);
			}

			@Override
			public void onLoadMore() {
				loadData(2);
			}
		});
		mXListView.setDividerHeight(0);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// A row tap picks the detail screen by order_type, using the same mapping as the home
			// map's markers. An unmatched type opens nothing.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// 列表带头部，位置减一；按订单类型打开对应的详情页
				Order info = (Order) mAdapter.getItem(arg2 - 1);
				if (info.order_type.equals("126")) {
					UIHelper.showOrderElectricDetailAc(mContext, 1, info.id,
							true);
				}
				if (info.order_type.equals("127")) {
					UIHelper.showOrderRentalDetailAc(mContext, 1, info.id,
							false);
				}
				if (info.order_type.equals("128")) {
					UIHelper.showOrderRentalDetailAc(mContext, 1, info.id, true);
				}
				if (info.order_type.equals("129")) {
					UIHelper.showOrderMoveDeliveryDetailAc(mContext, 1, info.id);
				}
				if (info.order_type.equals("130")) {
					UIHelper.showOrderGroupDetailAc(mContext, 1, info.id);
				}
				if (info.order_type.equals("131")) {
					UIHelper.showOrderZxDetailAc(mContext, info.id);
				}
				if (info.order_type.equals("1000")) {
					UIHelper.showOrderElectricDetailAc(mContext, 1, info.id,
							true);
				}
			}
		});
		// The first page is loaded as soon as the list is set up.
		loadData(1);

	}

	/**
	 * loadType 1 resets the page to 1, and any other value advances it before the request. For
	 * example, a refresh followed by two load-mores requests pages 1, 2 and 3.
	 */
	protected void loadData(final int loadType) {
		 if (loadType == 1) {
		 mPageindex = 1;
		 } else {
		 mPageindex++;
		 }
		ListResponseHandler mHandler = new ListResponseHandler(mXListLayout,
				loadType) {
			@Override
			public void onRefreshData(String content, int type) {
				OrderCenterBaen orderCenterBaen = new OrderCenterBaen();
				orderCenterBaen.explainJson(content, HomeOrderFragment.this.mContext);
				if (orderCenterBaen.type == 1) {
					mAdapter.addItem(orderCenterBaen.orders);
					// A page of 20 or more orders keeps load-more enabled. A shorter page, such as
					// 13 orders, or a null list disables it.
					if (orderCenterBaen.orders != null
							&& orderCenterBaen.orders.size() >= 20) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
				} else if (orderCenterBaen.type == 2) {// 最后一页
					// No items are added in this case.
					mXListView.setPullLoadEnable(false);
				}  else {
					Toast.makeText(HomeOrderFragment.this.mContext, orderCenterBaen.msg,
							Toast.LENGTH_LONG).show();
				}
			}
		};

		// The position is passed as lng then lat, after the type and time filters.
		HttpClient.appOrderCenter(
				mHandler,
				order_type,
				is_time,
				AppContext.getInstance().lng,
				AppContext.getInstance().lat,
				mPageindex,
				is_is_distance,
				AppContext.getInstance().user.id
		);
	}
}
