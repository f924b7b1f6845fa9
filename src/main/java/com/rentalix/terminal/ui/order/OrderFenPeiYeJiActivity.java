/*
 * Lets the user split an order's total amount among several people and submit the split. The order
 * number and total come from intent extras and are shown above a paged list loaded through
 * YejiList. Each row's amount can be edited in OrderFenPeiYeJiAdapter, which writes the typed text
 * back into the row objects. YJSub reads those same objects, rejects a split whose sum exceeds the
 * total, and otherwise sends all rows as one delimited string along with the status from the last
 * successful list reply.
 */
package com.rentalix.terminal.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.Convert;
import com.cysario.utils.LogUtil;
import com.cysario.wight.listview.XListLayout;
import com.cysario.wight.listview.XListView;

import java.util.ArrayList;

public class OrderFenPeiYeJiActivity extends BaseListActivity {

	private OrderSelectBaenFPYJ baen;

	private EditText search_edit;
	private Button search_btn;
	private TextView order_id;
	private TextView order_yeji;
	private String order_no;
	private String orderMoney;
	private Button fp;
	/**
	 * This starts as "1" and is replaced on each successful list reply; YJSub sends whatever value
	 * it holds at that moment.
	 */
	private String my_status = "1";
	private int orderId;
	private int userid;

	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.fenpeiyeji_layout, null);
		mFrameLayout.addView(view);
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("分配业绩");
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();
		search_edit = (EditText) findViewById(R.id.search);
		search_btn = (Button) findViewById(R.id.btn_search);
		order_id = (TextView) findViewById(R.id.order_id);
		order_yeji = (TextView) findViewById(R.id.order_yeji);
		mAdapter = new OrderFenPeiYeJiAdapter(mContext);
		initXListView();

		order_no = getIntent().getExtras().getString("order_no");
		// orderMoney is shown here and is also the cap that YJSub checks the summed split against.
		orderMoney = getIntent().getExtras().getString("orderMoney");

		fp = (Button) findViewById(R.id.fp);
		order_id.setText("订单编号: " + order_no);
		order_yeji.setText("业绩: " + orderMoney);
		fp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				YJSub();// 分配业绩提交
			}
		});
	}

	@Override
	protected void onSetListener() {
		super.onSetListener();
		search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Search restarts from page 1, which clears the rows already shown.
				loadData(1);
			}
		});

	}

	@Override
	protected void loadData(int loadType) {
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
				baen = new OrderSelectBaenFPYJ();
				baen.explainJson(json, mContext);
				LogUtil.d("devtrace", "baen.users = " + (baen.list == null ? 0 : baen.list.size()));
				if (baen.type == 1) {

					// No clear is needed here, because loadData(1) empties the adapter before the
					// request is sent.
					mAdapter.addItem(baen.list);
					// A page of 20 or more rows keeps load-more on: a reply with 20 rows enables
					// it, and one with 12 disables it.
					if (baen.list != null && baen.list.size() >= 20) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
					my_status = baen.status;
					fp.setClickable(true);

				} else if (baen.type == 2) {
					// Type 2 also covers a reply that explainJson could not parse.
					mXListView.setPullLoadEnable(false);
					Toast.makeText(OrderFenPeiYeJiActivity.this, "获取数据失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		search_edit.getText().toString().trim();
		int uid = AppContext.getInstance().user.id;
		// The order id arrives as a string extra and becomes -1 when it is missing or does not
		// parse. YJSub submits the same value.
		orderId = Convert.strToInt(getIntent().getExtras().getString("orderId"),
				-1);
		userid = getIntent().getExtras().getInt("orderId");
		HttpClient.YejiList(handler, mPageindex, orderId, uid);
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
				mAdapter.deleteItem();
				loadData(1);
			}

			@Override
			public void onLoadMore() {
				loadData(2);
			}
		});
		loadData(1);
	}

	/**
	 * 订单实体
	 */
	public class OrderSelectBaenFPYJ extends BaseBaen {
		private static final long serialVersionUID = 1L;

		/**
		 * A parse failure sets type 2, and msg is copied from the parsed response.
		 */
		public void explainJson(String json, Context context) {
			Gson gson = new Gson();
			try {
				// Gson fills a separate instance, and its four fields are copied onto this one so
				// the caller's bean holds the reply.
				OrderSelectBaenFPYJ baen = gson.fromJson(json,
						OrderSelectBaenFPYJ.class);
				type = baen.type;
				msg = baen.msg;
				list = baen.list;
				status = baen.status;
			} catch (Exception e) {
				// On failure, list and status stay null.
				type = 2;
			}
		}

		public ArrayList<users> list;
		public String status;

		/**
		 * money is text that the adapter edits in place. id, money and user_id together form one
		 * submitted entry.
		 */
		public class users {
			public String first_name;
			public String last_name;
			public String tel;
			public String id;
			public String money;
			public String user_id;
		}
	}

	/**
	 * 分配业绩提交
	 */
	void YJSub() {
		// The submit reply is parsed with the same bean class; type 1 closes the screen and any
		// other type toasts the server msg.
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {

			@Override
			public void onRefreshData(String json) {
				OrderSelectBaenFPYJ baen_back = new OrderSelectBaenFPYJ();
				baen_back.explainJson(json, mContext);
				if (baen_back.type == 1) {
					OrderFenPeiYeJiActivity.this.finish();
				} else {
					Toast.makeText(mContext,
							" 分配业绩失败: " + baen_back.msg, Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		// These are the row objects that the adapter's watchers write to, so the amounts typed
		// into the list are read here.
		ArrayList<OrderSelectBaenFPYJ.users> mListData = mAdapter.getList();
		String data = "";
		double count = 0;
		for (OrderSelectBaenFPYJ.users user : mListData) {
			// The sum is taken before blanks are replaced, and an amount that does not parse
			// counts as 0 but is still sent as typed.
			count += Convert.strToDouble(user.money, 0);
			// Blank fields are rewritten on the shared row objects, so the list shows 0 after its
			// next redraw even if the sum check then rejects the split.
			if (user.money == null || user.money.isEmpty()) {
				user.money = "0";
			}
			if (user.id == null || user.id.isEmpty()) {
				user.id = "0";
			}
			// Each row adds "id_money_user_id|". For example, rows (5, "100", 7) and (empty,
			// empty, 8) give "5_100_7|0_0_8|" before the final trim.
			data += user.id + "_" + user.money + "_" + user.user_id + "|";
		}
		// The check is strictly greater-than, so a sum equal to the total is allowed. With
		// orderMoney "150", the example sums to 100 and is sent; a total that does not parse
		// counts as 0.
		if (count > Convert.strToDouble(orderMoney, 0)) {
			Toast.makeText(this, "分配业绩之和不能大于总业绩", Toast.LENGTH_SHORT).show();
		} else {
			// 去掉末尾的分隔符
			if (!data.isEmpty()) {
				data = data.substring(0, data.length() - 1);
			}
			// With no rows, data stays empty and is sent as an empty string.
			HttpClient.YejiSub(handler, my_status, orderId, data, AppContext
					.getInstance().user.id);
		}
	}
}
