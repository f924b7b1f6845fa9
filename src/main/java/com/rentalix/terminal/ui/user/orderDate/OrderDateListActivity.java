/*
 * Shows the user's order-taking time slots in a paged list and lets each row tap switch a slot
 * between enabled and disabled, while a footer button opens the add screen. baseSetContentView
 * inflates the layout into the base frame and then runs the setup hooks in a fixed order: action
 * bar, view lookup, listeners, initial data. loadData fetches pages through HttpClient and adds
 * them to OrderDateListAdapter. updateStatus posts the toggle and, once the server replies,
 * patches the matching adapter item in place. The isLoad flag is set by a list reply and controls
 * the clear-and-reload that onResume does.
 */
package com.rentalix.terminal.ui.user.orderDate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseListActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接单时间
 */
public class OrderDateListActivity extends BaseListActivity {

	private View mView;
	private ImageButton order_date_add_btn;
	private boolean isLoad = false;

	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the layout's root layout params are not applied; the inflated view is
		// then attached to mFrameLayout by hand.
		mView = mInflater.inflate(R.layout.order_date, null);
		mFrameLayout.addView(mView);
		// initActionBar runs before onFindViews, which sets mActionBar's title and buttons.
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void onFindViews() {
		mActionBar.setTitleName("");
		mActionBar.setRightBtnVisibility(View.GONE);
		mActionBar.setRightUpdateBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderDateListInfoAc(mContext);
			}
		});
		mActionBar.setRightUpdateBtnVisibility(View.VISIBLE);

		mAdapter = new OrderDateListAdapter(mContext);
		initXListView();
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// List positions are one ahead of adapter indices, so the item is read at arg2 -
				// 1: a click at position 3 reads item 2. Position 0 is ignored, and so is any
				// position past the last item, such as the add-button footer.
				if (arg2 < 1 || arg2 - 1 >= mAdapter.getCount()) {
					return;
				}
				OrderDate info = (OrderDate) mAdapter
						.getItem(arg2 - 1);
				if (info == null) {
					return;
				}
				// An is_enable of 1 sends "2"; any other value sends "1".
				updateStatus(info.id, info.is_enable == 1 ? "2" : "1");
			}
		});
		initLivtViewFooter();
	}

	/**
	 * staus must be a numeric string, because it is parsed with Integer.parseInt and also placed
	 * unquoted into the JSON body, e.g. {"is_enable":2}.
	 */
	private void updateStatus(int id, String staus) {
		final int itemId = id;
		final int newStatus = Integer.parseInt(staus);

		CustomResponseHandler responseHandler = new CustomResponseHandler(
				mContext, true) {

			@Override
			public void onRefreshData(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// The local item changes only after the reply comes back, and every item with
					// a matching id gets newStatus. If the reply is not JSON, nothing changes. If
					// it lacks "msg", the items are already updated and redrawn and only the toast
					// is skipped.
					for (int i = 0; i < mAdapter.getCount(); i++) {
						OrderDate item = (OrderDate) mAdapter.getItem(i);
						if (item != null && item.id == itemId) {
							item.is_enable = newStatus;
						}
					}
					mAdapter.notifyDataSetChanged();
					Toast.makeText(mContext, jsonObject.getString("msg"),
							Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		HttpClient.appUserAcceptOrderUpdate(responseHandler, "{\"is_enable\":"
				+ staus + "}", id);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// isLoad turns true only after a page with type 1 or 2 arrives. Until then, resuming neither
		// clears the list nor reloads it.
		if (isLoad) {
			((OrderDateListAdapter) mAdapter).deleteItem();
			loadData(1);
		}
	}

	@Override
	protected void loadData(int type) {
		String userId = AppContext.getInstance().user.id + "";

		// Type 1 restarts at page 1. Any other type advances the page before the request, so after
		// pages 1 and 2 a load-more asks for page 3.
		if (type == 1) {
			mPageindex = 1;
		} else {
			mPageindex++;
		}

		ListResponseHandler responseHandler = new ListResponseHandler(
				mXListLayout, type) {

			@Override
			public void onRefreshData(String content, int type) {
				OrderDateBaen chekUpdateDataBaen = OrderDateBaen
						.explainJson(content, mContext);
				// Only reply types 1 and 2 set isLoad; any other type leaves the list, the paging
				// switch and isLoad untouched.
				if (chekUpdateDataBaen.type == 1) {
					isLoad = true;
					((OrderDateListAdapter) mAdapter)
							.addItem(chekUpdateDataBaen.data);

					// A page of 20 or more items keeps pull-to-load on. A shorter page, such as 12
					// items, or null data is treated as the last page.
					if (chekUpdateDataBaen.data != null
							&& chekUpdateDataBaen.data.size() >= 20) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}

				} else if (chekUpdateDataBaen.type == 2) {
					// Type 2 adds nothing but still sets isLoad and turns off further paging.
					isLoad = true;
					mXListView.setPullLoadEnable(false);
				}
			}

		};

		HttpClient.appUserAcceptOrderListInit(responseHandler,
				userId + "", mPageindex);

	}

	/**
	 * The add button sits in a list footer with its own click listener; the item-click guard skips
	 * the footer's position.
	 */
	private void initLivtViewFooter() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footView = inflater.inflate(R.layout.order_date_footer_view, null);

		order_date_add_btn = (ImageButton) footView
				.findViewById(R.id.order_date_add_btn);
		order_date_add_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UIHelper.showAddOrderDateAc(mContext);
			}
		});

		mXListView.addFooterView(footView);

	}
}
