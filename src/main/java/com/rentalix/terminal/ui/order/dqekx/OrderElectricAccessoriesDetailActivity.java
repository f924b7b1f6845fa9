/*
 * Shows a device's accessories in a paged list with pull-to-load. The isQb extra chooses the
 * source. When true, the orderrental_id, devicebasic_id and orderId extras go to
 * appOrderSignDeviceFitting and the fittings list is used. Otherwise the id extra goes to
 * appFittingCheckDetail and the fits list is used. Each page is parsed into
 * OrderElectricAccessoriesDetailBaen, appended to the adapter, and the device number is shown
 * above the list.
 */
package com.rentalix.terminal.ui.order.dqekx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;

import java.util.ArrayList;

public class OrderElectricAccessoriesDetailActivity extends BaseListActivity {
	private TextView sbjqbh;

	private String id, orderrentalId, devicebasicId, orderId;
	private boolean isQb;

	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.order_electric_accessories_detail,null);
		mFrameLayout.addView(v);
		// Both extras are read before onFindViews because the adapter constructor needs isQb.
		id = getIntent().getExtras().getString("id");
		isQb = getIntent().getExtras().getBoolean("isQb");

		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void onFindViews() {
		sbjqbh = (TextView) findViewById(R.id.sbjqbh);

		mAdapter = new OrderElectricAccessoriesDetailAdapter(mContext, isQb);

		initXListView();
	}

	@Override
	protected void loadData(final int loadType) {
		// loadType 1 restarts from page 1, and any other value moves to the next page. For
		// example, from page 2 a load-more request fetches page 3.
		if (loadType == 1) {
			mPageindex = 1;
		} else {
			mPageindex++;
		}
		ListResponseHandler listResponseHandler = new ListResponseHandler(
				mXListLayout, loadType) {
			@Override
			public void onRefreshData(String content, int type) {
				OrderElectricAccessoriesDetailBaen baen = new OrderElectricAccessoriesDetailBaen();
				baen.explainJson(content, mContext);
				if (baen.type == 1) {
					if (isQb) {
						mAdapter.addItem(baen.fittings);
						// A page of 20 or more items is taken as full and keeps pull-load on. A
						// shorter or missing list, such as 13 items, turns it off as the last
						// page.
						if (baen.fittings != null && baen.fittings.size() >= 20) {
							mXListView.setPullLoadEnable(true);
						} else {
							mXListView.setPullLoadEnable(false);
						}
					} else {
						mAdapter.addItem(baen.fits);
						if (baen.fits != null && baen.fits.size() >= 20) {
							mXListView.setPullLoadEnable(true);
						} else {
							mXListView.setPullLoadEnable(false);
						}
					}
					// This requires the reply to carry a device object whenever type is 1.
					sbjqbh.setText(baen.device.device_no);
				} else if (baen.type == 2) {
					mXListView.setPullLoadEnable(false);
				}
			}
		};
		// The extras are read again on each load, and the current mPageindex is sent with the
		// request.
		if (isQb) {
			orderrentalId = getIntent().getExtras().getString("orderrental_id");
			devicebasicId = getIntent().getExtras()
					.getString("devicebasic_id");
			orderId = getIntent().getExtras().getString("orderId");
			HttpClient.appOrderSignDeviceFitting(listResponseHandler,
					orderrentalId, devicebasicId, orderId, mPageindex, isQb);
		} else {
			HttpClient.appFittingCheckDetail(listResponseHandler, id,
					mPageindex);
		}
	}

	public class OrderElectricAccessoriesDetailBaen extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public ArrayList<Fits> fits;
		public ArrayList<Fits> fittings;
		public Device device;

		/**
		 * Parsed fields are copied onto this instance. If Gson throws, nothing is copied and every
		 * field keeps its prior value.
		 */
		public void explainJson(String josnStr, Context mContext) {
			Gson gson = new Gson();
			try {
				OrderElectricAccessoriesDetailBaen ob = gson.fromJson(josnStr,
						OrderElectricAccessoriesDetailBaen.class);
				this.type = ob.type;
				this.msg = ob.msg;
				this.fits = ob.fits;
				this.fittings = ob.fittings;
				this.device=ob.device;
			} catch (Exception e) {
				// parse errors are ignored
			}

		}

		/**
		 * Both lists use this one class. The adapter shows moneys when isQb is true and moeny
		 * otherwise.
		 */
		public class Fits {
			public String id, fitting, warranty, moeny, fitting_num, moneys;
		}

		public class Device {
			public String id, device_no, device_check, process_content;
		}
	}

}
