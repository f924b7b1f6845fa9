/*
 * Lists the single point entries for one category. baseSetContentView first reads the "source"
 * extra, because initActionBar picks the title from it and loadData sends it with every request.
 * It then adds the user_integral_detail layout and runs the setup hooks. Paging works as in the
 * summary list: a refresh restarts at page 1 and other loads advance the page. Pull-to-load stays
 * on only after a full page of 20. Replies are parsed by UserInteralDetailBaen into IntegralDetail
 * rows shown by UserIntegralDetailAdapter.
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
 * 用户积分详情列表
 * 
 */
public class UserIntegralDetailActivity extends BaseListActivity {
	/**
	 * Category code from the launching intent, such as the source passed by the summary row's
	 * button.
	 */
	private int mSource;

	@Override
	public void baseSetContentView(int layoutID) {
		// This must come before initActionBar, which reads mSource. The intent has to carry
		// extras, since getExtras() is dereferenced directly.
		mSource = getIntent().getExtras().getInt("source");
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inflate = inflater.inflate(R.layout.user_integral_detail, null);
		mFrameLayout.addView(inflate);
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		String TitleName;
		// Same mapping as UserIntegralAdapter: codes 1 to 4 have their own titles and any other
		// code gets the last one.
		if (mSource == 1) {
			TitleName = "评论积分";
		} else if (mSource == 2) {
			TitleName = "业绩积分";
		} else if (mSource == 3) {
			TitleName = "接单奖惩积分";
		} else if (mSource == 4) {
			TitleName = "推荐人积分";
		} else {
			TitleName = "转接单积分";
		}
		mActionBar.setTitleName(TitleName);
	}

	@Override
	protected void onFindViews() {
		mAdapter = new UserIntegralDetailAdapter(mContext);
		initXListView();
	}

	@Override
	protected void loadData(int loadType) {
		int uid = AppContext.getInstance().user.id;
		// A refresh (loadType 1) resets to page 1, and any other load asks for the next page.
		if (loadType == 1) {
			mPageindex = 1;
		} else {
			mPageindex++;
		}
		ListResponseHandler handler = new ListResponseHandler(mXListLayout, loadType) {
			@Override
			public void onRefreshData(String result, int loadType) {
				UserInteralDetailBaen baen = new UserInteralDetailBaen();
				baen.explainJson(result, mContext);
				if (baen.type == 1) {
					mAdapter.addItem(baen.data);
					// A page shorter than 20, or no data at all, is treated as the last page.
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
		// Unlike the summary request, this one also sends mSource, so each call asks for the
		// entries of a single category.
		HttpClient.appUserIntegraldetail(handler, uid, 2, mSource, mPageindex);
	}

	public class UserInteralDetailBaen extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public ArrayList<IntegralDetail> data;

		/**
		 * Copies type, msg and data from a newly parsed instance. A parse failure is swallowed and
		 * leaves the fields unchanged.
		 */
		public void explainJson(String result, Context mContext) {
			Gson gson = new Gson();
			try {
				UserInteralDetailBaen baen = gson.fromJson(result, UserInteralDetailBaen.class);
				type = baen.type;
				msg = baen.msg;
				data = baen.data;
			} catch (Exception e) {
			}
		}

		/**
		 * All fields arrive as strings. integral is shown as is, and order_type and remark are
		 * combined by the adapter.
		 */
		class IntegralDetail {
			String order_no;
			String integral;
			String remark;
			String order_type;
		}
	}
}
