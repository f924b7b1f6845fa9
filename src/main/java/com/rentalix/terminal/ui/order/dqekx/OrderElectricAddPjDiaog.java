/*
 * Shows a dialog where the user picks ElectricChildrenBean entries for a device, enters a device
 * number and returns both through a callback. The constructor builds the views and wires the
 * listeners first, then requests the entry list from the server for the given device type and
 * brand. Each response replaces the adapter's contents. Entries come in through addNewPj and are
 * kept in two parallel lists: one holds the objects and one holds their ids. Every change to those
 * lists rebuilds the item views and the money total. The OK button packs the device number and the
 * chosen entries into a map for the caller.
 */
package com.rentalix.terminal.ui.order.dqekx;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseBaen;
import com.cysario.ui.ActionBar;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;
import com.cysario.wight.CustomScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderElectricAddPjDiaog {
	/**
	 * explainJson parses into a temporary instance and copies its fields onto this one. Any
	 * exception, including the one raised when Gson returns null for empty input, is shown as a
	 * toast and leaves the fields unchanged.
	 */
	public class OrderElectricJqbhAddBaen extends BaseBaen {

		private static final long serialVersionUID = 1L;

		public class devices implements Serializable {
			public String id;
			public String name;
		}

		public ArrayList<devices> brands;
		public ArrayList<devices> devices;

		/**
		 * These entries are what the adapter lists after a successful response.
		 */
		public ArrayList<ElectricChildrenBean> fits;

		public void explainJson(String json, Context ctx) {
			Gson gson = new Gson();
			try {
				OrderElectricJqbhAddBaen orderBaen = gson.fromJson(json,
						OrderElectricJqbhAddBaen.class);
				this.type = orderBaen.type;
				this.msg = orderBaen.msg;
				this.devices = orderBaen.devices;
				this.brands = orderBaen.brands;
				this.fits = orderBaen.fits;
			} catch (Exception e) {

				Toast.makeText(ctx, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The map handed over holds the keys device_no, device_check, process_content and fits.
	 */
	public interface OrderElectricAddPjDiaogCoallBack {
		void orderSelectPjOk(HashMap<String, Object> map);
	}

	private Dialog mDialog;
	private Context mContext;
	private View mView;
	private Button pj_view_search_btn;
	private Button pj_view_ok_btn;
	private Button pj_view_add_btn;
	private TextView pj_view_allMoney_tv;
	private EditText pj_view_sbjqbh_edit;
	private LinearLayout pj_view_content_layout,pj_ll_showekx;
	private EditText pj_view_search_edit;
	private OrderElectricAddPjDiaogCoallBack mCoallBack;
	private CustomScrollView mCustomScrollView;
	/**
	 * Both lists stay null until the first addNewPj call, and they are kept in step by index-free
	 * add and remove. pjIdsList only exists to block duplicate ids.
	 */
	private ArrayList<ElectricChildrenBean> pjArrayList;
	private ArrayList<String> pjIdsList;
	private int mdeviceType;
	private int mBrand;
	private int mModuleType;

	/**
	 * cancelDailog must run before initData, so that mAdapter exists when the response callback
	 * uses it.
	 */
	public OrderElectricAddPjDiaog(Context ctx, int deviceType, int brand,int moduType) {
		super();
		mContext = ctx;
		mdeviceType = deviceType;
		mBrand = brand;
		mModuleType = moduType;
		cancelDailog();
		initData();
	}

	private void initTitle() {
		ActionBar mActionBar = (ActionBar) mView.findViewById(R.id.action_bar);
		mActionBar.setTitleName("添加设备信息");
		mActionBar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	private OrderElectricPjAdapter mAdapter;
	private OrderElectricJqbhAddBaen baen;
	private ListView pj_view_lv;

	private void cancelDailog() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.order_electric_add_pj_view, null);
		mDialog = new Dialog(mContext, R.style.photo_dialog);
		mDialog.setContentView(mView);
		initTitle();
		mCustomScrollView = (CustomScrollView) mView
				.findViewById(R.id.pj_view_scrollView);

		mAdapter = new OrderElectricPjAdapter(mContext, this);
		pj_view_lv = (ListView) mView.findViewById(R.id.pj_view_lv);
		pj_view_lv.setAdapter(mAdapter);
		// Keep the outer scroll view from stealing touches from the list
		pj_view_lv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mCustomScrollView.requestDisallowInterceptTouchEvent(true);
				// Returning false lets the list still handle the touch itself.
				return false;
			}
		});
		pj_view_allMoney_tv = (TextView) mView
				.findViewById(R.id.pj_view_allMoney_tv);
		pj_view_content_layout = (LinearLayout) mView
				.findViewById(R.id.pj_view_content_layout);
		pj_view_sbjqbh_edit = (EditText) mView
				.findViewById(R.id.pj_view_sbjqbh_edit);
		pj_view_search_edit = (EditText) mView
				.findViewById(R.id.pj_view_search_edit);
		pj_view_ok_btn = (Button) mView.findViewById(R.id.pj_view_ok_btn);
		pj_view_search_btn = (Button) mView
				.findViewById(R.id.pj_view_search_btn);
		pj_ll_showekx = (LinearLayout) mView.findViewById(R.id.pj_ll_showekx);
		// The pj_ll_showekx section is visible only for module type 3.
		if (mModuleType == 3) {
			pj_ll_showekx.setVisibility(View.VISIBLE);
		}else {
			pj_ll_showekx.setVisibility(View.GONE);
		}
		pj_view_ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback set, OK just closes the dialog and skips the blank-number
				// check.
				if (mCoallBack != null) {
					HashMap<String, Object> sub = new HashMap<String, Object>();
					String sn = pj_view_sbjqbh_edit.getText().toString();
					// A blank or whitespace-only number shows a warning and keeps the dialog open.
					if (StringUtils.isBlank(sn)) {
						Tip.showTips(mContext, R.drawable.tips_toast_warning,
								"设备机器编号");
						return;
					}
					sub.put("device_no", sn);
					sub.put("device_check", " ");
					sub.put("process_content", " ");
					// This stores the live list rather than a copy. It is null if no entry was
					// ever added.
					sub.put("fits", pjArrayList);
					mCoallBack.orderSelectPjOk(sub);
				}
				mDialog.dismiss();
			}
		});
		pj_view_add_btn = (Button) mView.findViewById(R.id.pj_view_add_btn);
		pj_view_add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderAddNewPjDiaog addDiaog = new OrderAddNewPjDiaog(mContext);
				addDiaog.setOrderAddNewPjDiaogCoallBack(new OrderAddNewPjDiaog.OrderAddNewPjDiaogCoallBack() {

					@Override
					public void orderOk(ElectricChildrenBean arg) {
						addNewPj(arg);
					}
				});
				addDiaog.showDialog();
			}
		});
		pj_view_search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String searchName = pj_view_search_edit.getText().toString()
						.trim();
				// The trimmed text is sent even when it is empty.
				initData(searchName);
			}
		});
	}

	public void showDialog() {
		// This guard keeps repeated calls from showing the dialog again while it is open.
		if (mDialog == null || mDialog.isShowing())
			return;
		mDialog.show();
	}

	/**
	 * Duplicates are decided by id. Adding an entry whose id is already present does nothing and
	 * triggers no refresh.
	 */
	public void addNewPj(ElectricChildrenBean arg) {
		if (pjArrayList == null) {
			pjArrayList = new ArrayList<ElectricChildrenBean>();
		}
		if (pjIdsList == null) {
			pjIdsList = new ArrayList<String>();
		}
		String id = arg.id;
		if (!pjIdsList.contains(id)) {
			pjIdsList.add(id);
			pjArrayList.add(arg);
			refreshPjView();
		}
	}

	private void refreshPjView() {
		// All item views are rebuilt so the 1-based position numbers stay continuous after a
		// delete.
		pj_view_content_layout.removeAllViews();

		for (int i = 0; i < pjArrayList.size(); i++) {
			OrderElectricSelectItemView view = new OrderElectricSelectItemView(
					mContext, pjArrayList.get(i), i + 1);
			view.setCoallBack(new OrderElectricSelectItemView.OrderElectricSelectItemViewCoallBack() {

				@Override
				public void onPjDel(ElectricChildrenBean arg) {
					// The id and the object are both removed so a later add of the same id is
					// accepted again.
					pjIdsList.remove(arg.id);
					pjArrayList.remove(arg);
					refreshPjView();
				}

				@Override
				public void onRefreshMoeny() {
					refreshPjAllMoeny();

				}
			});
			pj_view_content_layout.addView(view);
		}
		refreshPjAllMoeny();

	}

	/**
	 * Each entry contributes num times moeny. An unparsable num counts as 1 and an unparsable
	 * moeny counts as 0. For example, entries ("2", "12.5") and ("", "3") give 2*12.5 + 1*3 = 28.
	 */
	private void refreshPjAllMoeny() {
		double allMoeny = 0;
		for (int i = 0; i < pjArrayList.size(); i++) {
			int num = Convert.strToInt(pjArrayList.get(i).num, 1);
			double moeny = Convert
					.strToDouble(pjArrayList.get(i).moeny, 0.00);
			allMoeny = allMoeny + num * moeny;
		}

		pj_view_allMoney_tv.setText(Util.moneyStr(allMoeny));
	}

	/**
	 * This is the initial load, and it passes an empty string as the last argument. A response
	 * type of 2 shows the server message. Any other type clears the adapter and fills it with
	 * fits.
	 */
	private void initData() {
		CustomResponseHandler mHandler = new CustomResponseHandler(mContext,
				true) {

			@Override
			public void onRefreshData(String content) {
				baen = new OrderElectricJqbhAddBaen();
				baen.explainJson(content, mContext);
				if (baen.type == 2) {
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG)
							.show();
				} else {
					mAdapter.deleteItem();
					mAdapter.addItem(baen.fits);
				}
			}
		};
		HttpClient.appUserDeviceFittingInit(mHandler, mdeviceType, mBrand, "");
	}

	/**
	 * This is the search variant, which uses a separate endpoint. Inside onRefreshData, content
	 * refers to the server response, which shadows this method's search text.
	 */
	private void initData(String content) {
		CustomResponseHandler mHandler = new CustomResponseHandler(mContext,
				true) {

			@Override
			public void onRefreshData(String content) {
				baen = new OrderElectricJqbhAddBaen();
				baen.explainJson(content, mContext);
				if (baen.type == 2) {
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG)
							.show();
				} else {
					mAdapter.deleteItem();
					mAdapter.addItem(baen.fits);
				}
			}
		};
		HttpClient.appUserDeviceFittingListInit(mHandler, mdeviceType, mBrand,
				content);
	}

	/**
	 * Register the callback before the user presses OK, or the selection is discarded.
	 */
	public void setCoallBack(OrderElectricAddPjDiaogCoallBack arg) {

		mCoallBack = arg;
	}
}
