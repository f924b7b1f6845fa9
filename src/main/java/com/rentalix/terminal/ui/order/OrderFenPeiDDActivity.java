/*
 * Shows a paged list of people an order can be assigned to, and assigns the order to the one whose
 * button is tapped. baseSetContentView inflates its own layout and reads orderId. It then runs
 * action bar, view, listener and data setup in that order, and view setup already starts the first
 * page load. loadData fetches pages for the logged-in user and the order into
 * OrderFenPeiDDAdapter. The adapter's row buttons call delSkillAuthentication with the row id,
 * which posts the assignment and closes the screen on success.
 */
package com.rentalix.terminal.ui.order;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.Tip;
import com.cysario.wight.listview.XListLayout;
import com.cysario.wight.listview.XListView;

import java.util.ArrayList;

public class OrderFenPeiDDActivity extends BaseListActivity {

	private OrderSelectBaenFPDD baen;
	private String oid;
	private int userid;

	/**
	 * load
	 */
	@Override
	public void baseSetContentView(int layoutID) {
		// The layoutID argument is not used; fenpeidd is inflated into the base frame instead.
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.fenpeidd, null);
		mFrameLayout.addView(view);
		// oid has to be read before onFindViews, because that call reaches initXListView, whose
		// first loadData sends oid.
		oid = getIntent().getExtras().getString("orderId");
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("分配订单");
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();
		mAdapter = new OrderFenPeiDDAdapter(mContext);
		initXListView();
	}

	@Override
	protected void onSetListener() {
		super.onSetListener();

	}

	@Override
	protected void initXListView() {
		mXListLayout = (XListLayout) findViewById(R.id.xListLayout);
		mXListView = mXListLayout.getListView();
		mXListView.setPullLoadEnable(true);
		mXListView.setAdapter(mAdapter);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh clears the rows here, and loadData(1) clears them again while
				// resetting the page counter.
				mAdapter.deleteItem();
				loadData(1);
			}

			@Override
			public void onLoadMore() {
				loadData(2);
			}
		});
		// This first load starts during onFindViews, before onSetListener and onIninData have run.
		loadData(1);
	}

	@Override
	protected void loadData(final int loadType) {
		// Type 1 restarts at page 1 with an empty adapter; any other type moves to the next page,
		// so after page 3 a load-more asks for page 4.
		if (loadType == 1) {
			mPageindex = 1;
			mAdapter.deleteItem();
		} else {
			mPageindex++;
		}
		ListResponseHandler handler = new ListResponseHandler(mXListLayout,
				loadType) {

			@Override
			public void onRefreshData(String json, int status) {
				baen = new OrderSelectBaenFPDD();
				baen.explainJson(json, mContext);
				if (baen.type == 1) {
					// Only a first-page response clears the adapter, so a load-more page
					// appends to the rows.
					if (loadType == 1) {
						mAdapter.deleteItem();
					}
					mAdapter.addItem(baen.list);
					// Load-more stays enabled for any list, even one shorter than a page; only a
					// missing list or a type 2 reply turns it off.
					if (baen.list == null) {
						mXListView.setPullLoadEnable(false);
					} else {
						mXListView.setPullLoadEnable(true);
					}
				} else if (baen.type == 2) {
					mXListView.setPullLoadEnable(false);
					Toast.makeText(OrderFenPeiDDActivity.this, baen.msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		// The logged-in user's id is sent as text together with the page number and the order id.
		int jid = AppContext.getInstance().user.id;
		Log.i("devlog", "" + oid);
		HttpClient.appFPDDList(handler, mPageindex, jid + "", oid);
	}

	/**
	 * 分配订单
	 */
	public void delSkillAuthentication(String id) {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {

			@Override
			public void onRefreshData(String json) {
				// This reply is read as a loose map rather than a bean; only type and msg are
				// used.
				ExplainJson explainJson = ExplainJson.jsonToHashMap(json);
				if (explainJson.getIntVar("type") == 1) {
					// No result is set, so the caller sees only that the screen has closed.
					OrderFenPeiDDActivity.this.finish();
				} else {
					Tip.showTips(mContext, R.drawable.tips_toast_error,
							explainJson.getStrVar("msg"));
				}
			}
		};
		int jid = AppContext.getInstance().user.id;
		HttpClient.appFPDDSub(handler, oid + "", id + "", jid + "");
	}

	/*
	 * 订单实体
	 */
	public class OrderSelectBaenFPDD extends BaseBaen {
		private static final long serialVersionUID = 1L;

		public void explainJson(String json, Context context) {
			Gson gson = new Gson();
			try {
				// On bad JSON the error is logged and type is set to 2 so the message is shown.
				OrderSelectBaenFPDD baen = gson.fromJson(json,
						OrderSelectBaenFPDD.class);
				// Gson fills a separate instance, and its fields are copied onto this one so the
				// handler's own bean holds the reply.
				type = baen.type;
				list = baen.list;
				msg = baen.msg;
			} catch (Exception e) {
				Log.e("devlog", "explainJson", e);
				type = 2;
				msg = e.getMessage();
			}
		}

		/**
		 * The list is null when the reply has no list, and loadData uses that to stop load-more.
		 */
		public ArrayList<users> list;

		/**
		 * Each candidate row: status "1" hides its assign button in the adapter, and id is what
		 * gets sent when the button is tapped.
		 */
		public class users {
			public String skillname;
			public String face;
			public String first_name;
			public String last_name;
			public String tel;
			public String status;
			public String id;

		}
	}

}
