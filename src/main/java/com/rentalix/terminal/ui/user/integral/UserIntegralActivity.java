/*
 * Shows the logged-in user's points as a paged list, one row per category. baseSetContentView adds
 * the user_integral layout to the base frame and then runs the setup hooks, and onFindViews
 * attaches a UserIntegralAdapter. loadData asks HttpClient for one page of records for the current
 * user id. Each reply is parsed by UserInteralBaen with Gson and its rows are appended to the
 * adapter. Pull-to-load is turned on only when a full page of 20 came back, and mPageindex carries
 * the page number between loads.
 */
package com.rentalix.terminal.ui.user.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;

import java.util.ArrayList;

/**
 * 用户积分
 * 
 */
public class UserIntegralActivity extends BaseListActivity {
	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inflate = inflater.inflate(R.layout.user_integral, null);
		mFrameLayout.addView(inflate);
		// The hooks run after the layout is added, so the view lookups in onFindViews can reach
		// the inflated content.
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("我的积分");
	}

	@Override
	protected void onFindViews() {
		mAdapter = new UserIntegralAdapter(mContext);
		initXListView();
	}

	@Override
	protected void loadData(int loadType) {
		// loadType 1 restarts at page 1 and any other value moves one page on. After a refresh,
		// three further loads ask for pages 2, 3 and 4.
		if (loadType == 1) {
			mPageindex = 1;
		} else {
			mPageindex++;
		}
		ListResponseHandler handler = new ListResponseHandler(mXListLayout, loadType) {
			@Override
			public void onRefreshData(String result, int loadType) {
				UserInteralBaen baen = new UserInteralBaen();
				baen.explainJson(result, mContext);
				if (baen.type == 1) {
					mAdapter.addItem(baen.data);
					// 20 is taken as the page size, so a short page or null data marks the end and
					// further pulls are disabled.
					if (baen.data != null && baen.data.size() >= 20) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
				} else if (baen.type == 2) {
					mXListView.setPullLoadEnable(false);
				}
			}
		};
		int uid = AppContext.getInstance().user.id;
		HttpClient.appUserIntegralList(handler, uid, 2, mPageindex);
	}

	public class UserInteralBaen extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public ArrayList<Integral> data;

		/**
		 * Copies type, msg and data from a freshly parsed instance onto this one. If parsing
		 * throws, the exception is swallowed and the fields stay as they were.
		 */
		public void explainJson(String result, Context mContext) {
			Gson gson = new Gson();
			try {
				UserInteralBaen baen = gson.fromJson(result, UserInteralBaen.class);
				type = baen.type;
				msg = baen.msg;
				data = baen.data;
			} catch (Exception e) {
			}
		}

		/**
		 * One category total as Gson fills it. source picks the label in the adapter and is passed
		 * on to the detail screen, and integrals is the point count.
		 */
		class Integral {
			int source;
			int integrals;
		}
	}
}
