/*
 * Lists the current user's order-acceptance time slots with paging. A footer button adds a slot,
 * and tapping an item opens the update screen. Once the first reply has arrived, every return to
 * the screen clears the list and reloads page one, so changes made elsewhere show up.
 */
package com.rentalix.terminal.ui.user.orderDate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseListActivity;

public class OrderDateInfoListActivity extends BaseListActivity {

	private View mView;
	private boolean isLoad=false;
	private ImageButton order_date_add_btn;
	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.order_date_update_init, null);
		mFrameLayout.addView(mView);
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}
	
	@Override
	protected void onFindViews() {
		mAdapter = new OrderDateInfoListAdapter(mContext);
		initXListView();
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is shifted down by one before lookup, so list position 1 is
				// adapter item 0. A null item is ignored.
				OrderDate item = (OrderDate) mAdapter.getItem(position - 1);
				if (item != null) {
					UIHelper.showUpdateOrderDateInfoAc(mContext, item);
				}
			}
		});
		initLivtViewFooter();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// isLoad becomes true only after a reply arrives, so the first resume does not start a
		// second load.
		if(isLoad){
			mAdapter.deleteItem();
			loadData(1);
		}
	}

	@Override
	protected void loadData(int loadType) {
		int uid=AppContext.getInstance().user.id;
		// Load type 1 restarts at page 1; any other type requests the next page.
		if (loadType == 1) {
			mPageindex = 1;
		} else {
			mPageindex++;
		}
		ListResponseHandler handler = new ListResponseHandler(mXListLayout,loadType) {
			@Override
			public void onRefreshData(String content, int loadType) {
				OrderDateBaen baen = OrderDateBaen.explainJson(content,mContext);
				if (baen.type == 1) {
					isLoad=true;
					mAdapter.addItem(baen.data);
					// 满一页（20条）时允许上拉加载更多
					if (baen.data != null && baen.data.size() >= 20) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
				} else if (baen.type == 2){
					isLoad=true;
					mXListView.setPullLoadEnable(false);
				}
			}
		};
		HttpClient.appUserAcceptOrderListInit(handler, uid + "",mPageindex);
	}
	
	private void initLivtViewFooter() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.order_date_footer_view, null);
		order_date_add_btn=(ImageButton) view.findViewById(R.id.order_date_add_btn);
		order_date_add_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.showAddOrderDateAc(mContext);
			}
		});
		// The add button sits in a list footer, so it appears after the last slot.
		mXListView.addFooterView(view);
	}

}
