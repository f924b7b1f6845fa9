/*
 * Edits the per-item service prices of an order and its expected visit time, then submits them.
 * loadData fetches the order's price items once, using the "orderId" and "pro_type" intent extras.
 * QuoteListAdapter shows each item with an edit toggle that writes the typed price back into the
 * item. subData gathers every item's id and price into a JSON array, sums the prices and posts
 * them with the picked time. On success the screen returns result code 20 with the new total and
 * time to its caller and closes.
 */
package com.rentalix.terminal.ui.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.utils.Convert;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.AppManager;
import com.cysario.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 修改报价页面
 */
public class OrderUpdataQuoteActivity extends BaseListActivity {

	private Button comfrim;
	private TextView time_picker;

	private String orderId;
	private int pro_type;

	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.order_updata_quote, null);
		mFrameLayout.addView(view);
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("修改报价");
	}

	@Override
	protected void onFindViews() {
		comfrim = (Button) findViewById(R.id.comfrim);
		time_picker = (TextView) findViewById(R.id.time_picker);
		mAdapter = new QuoteListAdapter(mContext);
		initXListView();
	}

	@Override
	protected void loadData(int loadType) {
		// All items arrive in one response, so pull-to-load is turned off whether or not data came
		// back.
		ListResponseHandler handler = new ListResponseHandler(mXListLayout,
				loadType) {

			@Override
			public void onRefreshData(String content, int pageIndex) {
				OrderUpdateQuoteBean baen = new OrderUpdateQuoteBean();
				baen.explainJson(content, mContext);
				if (baen.type == 1) {
					mAdapter.addItem(baen.data);
					mXListView.setPullLoadEnable(false);
				} else if (baen.type == 2) {
					mXListView.setPullLoadEnable(false);
				}
			}

		};
		// pro_type defaults to -1 when the extra is absent.
		pro_type = getIntent().getExtras().getInt("pro_type", -1);
		orderId = getIntent().getExtras().getString("orderId");
		HttpClient.appOrderElectricModifyPriceInit(handler,
				AppContext.getInstance().user.id,
				Convert.strToInt(orderId, -1), pro_type);
	}

	@Override
	protected void onSetListener() {
		time_picker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用自定义时间选择器
				UIHelper.showTimeSelectionDialog(
						OrderUpdataQuoteActivity.this, time_picker, true);
			}
		});
		comfrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A JSONException from building the request is only logged, and the screen
					// stays open without sending anything.
					subData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Total of the submitted prices and the chosen time, kept in fields so the asynchronous
	 * success handler can put them into the result.
	 */
	double chang_price = 0;
	String m_expect_time = "";

	/**
	 * 提交修改的报价
	 * 
	 * @throws JSONException
	 */
	private void subData() throws JSONException {
		DataList data_list = new DataList();
		// Prices come from the adapter's items, so a price typed in a row still in edit mode is
		// included only after its action has been tapped to save it.
		data_list.data = mAdapter.getList();

		JSONArray array = new JSONArray();
		// Reset before summing so a repeated submit does not add to the previous total. Each price
		// is converted with 0 as the fallback, e.g. "120.5" and "80" give 200.5.
		chang_price = 0;
		for (OrderUpdateQuoteBean.QuoteListBean bean : data_list.data) {
			JSONObject jobj = new JSONObject();
			jobj.put("id", bean.id);
			jobj.put("service_price", bean.service_price);
			chang_price += Convert.strToDouble(bean.service_price, 0);
			array.put(jobj);
		}
		// 预计上门时间
		String expect_time = time_picker.getText().toString();
		// The time is checked only after the array is built; an empty choice stops before any
		// request is made.
		if (StringUtils.isEmpty(expect_time)) {
			Toast.makeText(mContext, "请选择预计上门时间", Toast.LENGTH_LONG).show();
			return;
		}
		m_expect_time = expect_time;
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {
			@Override
			public void onRefreshData(String content) {
				OrderUpdateQuoteBean baen = new OrderUpdateQuoteBean();
				baen.explainJson(content, mContext);
				Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				if (baen.type == 1) {
					// The caller receives flag 1, the order id, the new total and the time under
					// result code 20.
					Intent data = new Intent();
					data.putExtra("flag", 1);
					data.putExtra("orderId", orderId);
					data.putExtra("chang_price", chang_price);
					data.putExtra("expect_time", m_expect_time);
					setResult(20, data);
					AppManager.getAppManager().finishActivity();
				}
			}
		};
		orderId = getIntent().getExtras().getString("orderId");
		HttpClient.appOrderElectricModifyPrice(handler, orderId,
				array.toString(), expect_time,
				AppContext.getInstance().user.id);
	}

	class DataList {
		public ArrayList<OrderUpdateQuoteBean.QuoteListBean> data;
	}

	public class OrderUpdateQuoteBean extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public ArrayList<QuoteListBean> data;

		/**
		 * On a parse error the exception text is shown as a short toast, and the fields keep their
		 * initial values.
		 */
		public void explainJson(String json, Context context) {
			Gson gson = new Gson();
			try {
				OrderUpdateQuoteBean baen = gson.fromJson(json,
						OrderUpdateQuoteBean.class);
				this.type = baen.type;
				this.msg = baen.msg;
				this.data = baen.data;
			} catch (Exception e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT)
						.show();
			}
		}

		public class QuoteListBean {
			public String id, name, at_basic_id, service_price, device_name;
			/**
			 * True while the row's price field is open for editing; the action label reads "保存"
			 * then and "修改" otherwise.
			 */
			public boolean isCanFixPrice = false;
		}
	}

	/**
	 * Holds the row's views plus the item currently bound, so the click listener, created once per
	 * inflated row, acts on whatever item the recycled row now shows.
	 */
	class ViewHolder {
		TextView mIndexView, mNameView, mActionView, device_name;
		EditText mPriceView;
		OrderUpdateQuoteBean.QuoteListBean data;
	}

	class QuoteListAdapter extends BaseXAdapter<Object> {
		public QuoteListAdapter(Context context) {
			super(context);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int positoin, View converview, ViewGroup view) {

			final OrderUpdateQuoteBean.QuoteListBean data = (OrderUpdateQuoteBean.QuoteListBean) mListData
					.get(positoin);
			ViewHolder mHolder;
			if (converview == null) {
				mHolder = new ViewHolder();
				converview = LayoutInflater.from(getBaseContext()).inflate(
						R.layout.order_updata_quote_list_item, null);
				mHolder.mIndexView = (TextView) converview
						.findViewById(R.id.index_tv);
				mHolder.mNameView = (TextView) converview
						.findViewById(R.id.name_tv);
				mHolder.mPriceView = (EditText) converview
						.findViewById(R.id.price_et);
				mHolder.mActionView = (TextView) converview
						.findViewById(R.id.action_tv);
				mHolder.device_name = (TextView) converview
						.findViewById(R.id.type_tv);
				// The action view carries its row's price field in its tag, and the listener reads
				// it back from there.
				mHolder.mActionView.setTag(mHolder.mPriceView);

				final EditText temp = mHolder.mPriceView;
				final ViewHolder holder = mHolder;

				mHolder.mActionView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView tv = (TextView) v;
						EditText et = (EditText) v.getTag();
						OrderUpdateQuoteBean.QuoteListBean data = holder.data;
						// Tapping in edit mode stores the typed text as the item's price and drops
						// the border. Tapping otherwise enables editing, adds the border, puts the
						// cursor at the end and focuses the field.
						if (data.isCanFixPrice) {
							data.isCanFixPrice = false;
							data.service_price = et.getText().toString();
							temp.setBackgroundResource(0);
						} else {
							data.isCanFixPrice = true;
							temp.setBackgroundResource(R.drawable.gray_rc_border_bg);
							et.setSelection(et.getText().toString().length());
							temp.requestFocus();
						}
						et.setEnabled(data.isCanFixPrice);
						tv.setText(data.isCanFixPrice ? "保存" : "修改");
					}
				});

				converview.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) converview.getTag();
			}
			// The holder's item is updated on every bind so the row listener edits the right item
			// after recycling.
			mHolder.data = data;
			// Rows are numbered from 1, e.g. position 0 shows "1".
			mHolder.mIndexView.setText((positoin + 1) + "");
			mHolder.mNameView.setText(data.name);
			mHolder.mPriceView.setText(data.service_price);
			mHolder.mActionView.setText(data.isCanFixPrice ? "保存" : "修改");
			mHolder.device_name.setText(data.device_name);
			return converview;
		}
	}
}
