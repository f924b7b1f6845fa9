/*
 * Shows one repaired device's check and handling text together with a paged, pull-to-refresh list
 * of its fittings. loadData picks the page number, then sends one of two requests depending on the
 * "isQb" extra. The reply is parsed into the nested Gson bean, and its fittings are appended to
 * the adapter while the device header fields are set from the same reply. Loading more is enabled
 * only while a page returns at least 20 fittings.
 */
package com.rentalix.terminal.ui.userorder.dqekx;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.LogUtil;

import java.util.ArrayList;

/**
 * 
 * (电器抢修配件详细信息)
 */
public class OrderFittingsDetailActivity extends BaseListActivity {
	/**
	 * Read from the "id" extra on every load and used only by the request sent when isQb is false.
	 */
	private String id;
	private String orderrental_id;
	private String devicebasic_id;
	private String orderId;
	private TextView sbjqbh;// 设备名称
	private TextView gzjc;// 检测
	private TextView clnr;// 处理
	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.order_fittings_detail, null);
		mFrameLayout.addView(view);
		initActionBar();
		mActionBar.setTitleName("配件详情");
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void onFindViews() {
		sbjqbh = (TextView) findViewById(R.id.sbjqbh);
		gzjc = (TextView) findViewById(R.id.gzjc);
		clnr = (TextView) findViewById(R.id.clnr);
		mAdapter = new OrderFittingsDetailAdapter(mContext);
		initXListView();
		// Removes the divider lines between fitting rows.
		mXListView.setDivider(null);
		mXListView.setDividerHeight(0);
	}

	/**
	 * 获取列表数据
	 */
	@Override
	protected void loadData(int loadType) {
		final int uid = AppContext.getInstance().user.id;

		// 下拉刷新
		if (loadType == 1) {
			mPageindex = 1;
		} else {// 加载更多
			mPageindex++;
		}

		ListResponseHandler handler = new ListResponseHandler(mXListLayout,
				loadType) {
			@Override
			public void onRefreshData(String content, int pageindex) {
				OrderElectricAccessoriesDetailBaen detail = new OrderElectricAccessoriesDetailBaen();
				detail.explainJson(content, mContext);
				if (detail.type == 1) {
					ArrayList<OrderElectricAccessoriesDetailBaen.fits> fits = detail.fits;
					mAdapter.addItem(fits);
					// A page of exactly 20 fittings keeps load-more on even if the next page turns
					// out empty, while 19 or fewer turns it off.
					if (fits != null && fits.size() >= 20) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
					// The header fields are set again on every successful page from that reply's
					// device.
					sbjqbh.setText(detail.device.device_no);
					gzjc.setText(detail.device.device_check);
					clnr.setText(detail.device.process_content);
				} else if (detail.type == 2) {
					mXListView.setPullLoadEnable(false);
				}
			}
		};
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		boolean isQb =bundle.getBoolean("isQb");
		// When isQb is true, the request uses the orderrental_id, devicebasic_id and orderId
		// extras and passes the flag through; otherwise only the "id" extra is sent.
		if(isQb){
			orderrental_id=bundle.getString("orderrental_id");
			devicebasic_id=bundle.getString("devicebasic_id");
			orderId=bundle.getString("orderId");
			HttpClient.appOrderSignDeviceFitting(handler, orderrental_id, devicebasic_id, orderId, mPageindex,isQb);
		}else{
			HttpClient.appFittingCheckDetail(handler, id, mPageindex);
		}
	}

	/**
	 * Gson fills this bean by field name; explainJson copies type, msg, fits and device from a
	 * freshly parsed instance. On a parse error it logs and shows a toast instead.
	 */
	public class OrderElectricAccessoriesDetailBaen extends BaseBaen {

		private static final long serialVersionUID = 1L;

		public ArrayList<fits> fits;
		public device device;

		public void explainJson(String jsonStr, Context context) {
			// 实例化一个API解析器
			Gson gson = new Gson();
			try {
				// 把jsonStr转化为Detail类
				OrderElectricAccessoriesDetailBaen detail = gson.fromJson(jsonStr,OrderElectricAccessoriesDetailBaen.class);
				type = detail.type;
				msg = detail.msg;
				fits = detail.fits;
				device=detail.device;
			} catch (Exception e) {
				LogUtil.d("HelpDetailsBaen", e.toString());
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * One fitting row; the values are shown as received, as strings.
		 */
		public class fits {
			public String id;
			public String fitting;// 名称
			public String moeny;// 价格
			public String fitting_num;// 数量
			public String warranty;// 保修期
		}

		/**
		 * Header data for the device whose fittings are listed.
		 */
		public class device {
			public String id;
			public String device_no;// 设备机器编号
			public String device_check;// 检测项
			public String process_content;// 处理意见
		}
	}
}
