/*
 * Lets the user pick one skilled person from a searchable, paged list and assign that person to
 * the order whose id arrives as the "orderId" intent extra. loadData fetches pages through
 * HttpClient.appAllotSkillList into OrderSelectAdapter. A row tap marks one user and stores its id
 * in mSelectId. The confirm button posts that id, the order id and the current user's id through
 * HttpClient.appAllotSkillUser. baen holds the latest page response, which the confirm check
 * reads, and a successful assignment closes the screen.
 */
package com.rentalix.terminal.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.cysario.utils.AppManager;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

import java.util.ArrayList;

/**
 * 分配技能人界面
 * 
 */
public class OrderSelectActivity extends BaseListActivity {
	private EditText search_edit;
	private Button search_btn;
	private Button qd_btn;

	/**
	 * Latest parsed page response, replaced on every loaded page; null until the first response
	 * arrives.
	 */
	private OrderSelectBaen baen;

	private int orderId;

	/**
	 * Id of the chosen user, or -1 when nothing is chosen; reset on every fresh search, and also
	 * -1 when the tapped row's id does not convert to an integer.
	 */
	private int mSelectId = -1;

	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.order_select, null);
		mFrameLayout.addView(view);
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("订单分配");
	}

	@Override
	protected void onFindViews() {

		search_edit = (EditText) findViewById(R.id.search);
		search_btn = (Button) findViewById(R.id.btn_search);
		mAdapter = new OrderSelectAdapter(mContext);
		qd_btn = (Button) findViewById(R.id.qd);


		initXListView();
	}

	@Override
	protected void onSetListener() {
		search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(1);
			}
		});
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears every row's flag first so at most one row shows as checked.
				mAdapter.cleanSelect();

				// The click position is one ahead of the adapter index, so position 1 reads the
				// first loaded user.
				OrderSelectBaen.users users = (OrderSelectBaen.users) mAdapter
						.getItem(position - 1);
				users.isSelected = true;
				mSelectId = Convert.strToInt(users.id, -1);

				mAdapter.notifyDataSetChanged();
			}
		});
		qd_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Confirm needs a loaded list with one row selected. The selection is tracked by
				// mSelectId, so rows on any loaded page count.
				if (mSelectId != -1 || (baen != null && !StringUtils.isEmpty(baen.users))) {
					if (mSelectId == -1) {
						Toast.makeText(mContext, "请选择技能人", Toast.LENGTH_LONG)
								.show();
							return;
					}
					CustomResponseHandler handler = new CustomResponseHandler(
							mContext, true) {
						@Override
						public void onRefreshData(String content) {
							// Parses into a local bean so the page response held in the baen field
							// is left untouched.
							OrderSelectBaen baen = new OrderSelectBaen();
							baen.explainJson(content, mContext);
							Toast.makeText(mContext, baen.msg,
									Toast.LENGTH_LONG).show();
							if (baen.type == 1) {
								AppManager.getAppManager().finishActivity();
							}

						}
					};
					// orderId falls back to -1 when the extra does not convert to an integer.
					orderId = Convert.strToInt(getIntent().getExtras().getString("orderId"), -1);
					HttpClient.appAllotSkillUser(handler, orderId,mSelectId, AppContext
							.getInstance().user.id);
				} else {
					Toast.makeText(mContext, "当前没有技能人信息",
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	@Override
	protected void loadData(int loadType) {
		// Type 1 starts a new search with page 1, an emptied list and no selection. Any other type
		// appends the next page, e.g. page 2 after the first.
		if (loadType == 1) {
			mPageindex = 1;
			mAdapter.deleteItem();
			mSelectId = -1;
		} else {
			mPageindex++;
		}

		ListResponseHandler handler = new ListResponseHandler(mXListLayout,
				loadType) {

			@Override
			public void onRefreshData(String content, int pageIndex) {
				baen = new OrderSelectBaen();
				baen.explainJson(content, mContext);

				if (baen.type == 1) {
					mAdapter.addItem(baen.users);
					// a full page (20 items) means more may follow
					if ((baen.users != null)&&(baen.users.size() >= 20)) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
				} else if (baen.type == 2) {
					mXListView.setPullLoadEnable(false);
				}
			}

		};
		// The trimmed search box text filters the list, so an empty box sends an empty keyword.
		String keywork = search_edit.getText().toString().trim();
		int uid = AppContext.getInstance().user.id;

		orderId = Convert.strToInt(getIntent().getExtras().getString("orderId"), -1);
		HttpClient.appAllotSkillList(handler, keywork, mPageindex, uid, orderId);
	}

	public class OrderSelectBaen extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public ArrayList<users> users;

		/**
		 * Copies type, msg and users from the Gson-parsed copy into this instance; any parse error
		 * is swallowed and leaves the fields at their initial values.
		 */
		public void explainJson(String json, Context context) {
			Gson gson = new Gson();
			try {
				OrderSelectBaen baen = gson.fromJson(json,
						OrderSelectBaen.class);
				this.type = baen.type;
				this.msg = baen.msg;
				this.users = baen.users;
			} catch (Exception e) {
			}
		}

		public class users {
			public String id, grade, nickname, skillname, user_type;
			public boolean isSelected = false;
		}


	}
}
