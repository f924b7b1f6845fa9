/*
 * Shows a head section plus a list of service rows, one per map in the data list, and picks the
 * row view class from an integer order-form type. setData stores the list and the type, then calls
 * refreshUI. refreshUI clears the row container and the views list and rebuilds a separator and a
 * row for every map. getData later reads the maps back from those row views, casting each one
 * according to the same type. Row events leave through two callbacks: a single-map add callback
 * for types 2 to 5, and a list callback for type 1, where a tap makes one row the selected one.
 */
package com.rentalix.terminal.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.rentalix.terminal.ui.home.bjsh.BgshFormServiceTypeItemView;
import com.rentalix.terminal.ui.home.dqbq.DqbqFormServiceTypeItemView;
import com.rentalix.terminal.ui.home.dqzl.DqzlFormServiceTypeItemView;
import com.rentalix.terminal.ui.home.tg.TgFormServiceTypeItemView;
import com.cysario.utils.Convert;
import com.cysario.utils.Tip;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class ServicetypeLinearView extends LinearLayout {

	private Context mContext;
	/**
	 * Stays -1 until a constructor sets it; every constructor sets it before initialize, since
	 * addHeadView inflates this id.
	 */
	private int mHeadLayoutId = -1;
	/**
	 * Picks the row class: 1 gives a Bgsh row, 2 and 3 a Dqbq row, 4 a Dqzl row and 5 a Tg row;
	 * any other value gives separators only. It stays 0 until setData is called.
	 */
	private int mOrderFormType;

	private LinearLayout service_type_head_linLayout, dqekx_info_type_child_linLayout;
	private ArrayList<HashMap<String, Object>> mDataList;
	/**
	 * Row views in display order, parallel to mDataList; null until the first refreshUI, and
	 * getData relies on that to return null.
	 */
	private ArrayList<View> views;

	private ServicetypeLinearViewCallback mCallback;
	private ServicetypeLinearViewBjshCallback mBjshCallback;

	public interface ServicetypeLinearViewCallback {
		void onAddClick(ArrayList<HashMap<String, Object>> lst);
	}

	public interface ServicetypeLinearViewBjshCallback {
		void onBjsh(ArrayList<HashMap<String, Object>> lst);
	}

	public ServicetypeLinearView(Context context) {
		super(context);
		this.mContext = context;
		mHeadLayoutId = R.layout.dqbq_form_service_type_head_view;
		initialize();
	}

	public ServicetypeLinearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setCustomAttributes(attrs);
		initialize();
	}

	public ServicetypeLinearView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		setCustomAttributes(attrs);
		initialize();
	}

	private void setCustomAttributes(AttributeSet attrs) {
		// Reads an attribute named headllayout with no namespace; when it is absent, the same
		// default head layout as the one-argument constructor is used.
		mHeadLayoutId = attrs.getAttributeResourceValue(null, "headllayout",
				R.layout.dqbq_form_service_type_head_view);
	}

	private void initialize() {

		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		// Attaches the container layout to this view, so the two findViewById lookups below find
		// its children.
		layoutInflater.inflate(R.layout.service_type_linear_view, this, true);
		service_type_head_linLayout = (LinearLayout) findViewById(R.id.service_type_head_linLayout);
		dqekx_info_type_child_linLayout = (LinearLayout) findViewById(R.id.dqekx_info_type_child_linLayout);
		addHeadView();
	}

	private void addHeadView() {
		View view = LayoutInflater.from(mContext).inflate(mHeadLayoutId, null);
		service_type_head_linLayout.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void addItemView(HashMap<String, Object> map) {
		// A 1-pixel gray separator goes before every row, including the first, and is added even
		// when the type matches no branch.
		View lingView = new View(mContext);
		lingView.setBackgroundResource(R.color.gray_line);
		dqekx_info_type_child_linLayout.addView(lingView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
		if (mOrderFormType == 2) {
			DqbqFormServiceTypeItemView view = new DqbqFormServiceTypeItemView(mContext, map);
			view.setServiceTypeItemCoallBack(mServiceTypeItemListener);
			dqekx_info_type_child_linLayout.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			views.add(view);
		} else if (mOrderFormType == 1) {
			BgshFormServiceTypeItemView view = new BgshFormServiceTypeItemView(mContext, map);
			// Type 1 rows act as a single choice. On a tap, getData collects the maps of all
			// checked rows (storing their remark text), clears their isSelect flag, marks the
			// tapped map selected and hands onBjsh a list holding only that map. The maps are the
			// same objects held in mDataList, so refreshUI then rebuilds the rows with only that
			// one checked.
			view.setBgshFormServiceTypeItemViewallback(new BgshFormServiceTypeItemView.BgshFormServiceTypeItemViewCallback() {
				@Override
				public void onSelect(boolean isSelect, double money, HashMap<String, Object> map) {
					if (mBjshCallback != null) {
						ArrayList<HashMap<String, Object>> lst = getData();
						for (HashMap<String, Object> hashMap : lst) {
							hashMap.put("isSelect", false);
						}
						map.put("isSelect", true);
						lst.clear();
						lst.add(map);
						mBjshCallback.onBjsh(lst);
						refreshUI();
					}
				}
			});
			dqekx_info_type_child_linLayout.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			views.add(view);

		} else if (mOrderFormType == 3) {
			DqbqFormServiceTypeItemView view = new DqbqFormServiceTypeItemView(mContext, map);
			view.setServiceTypeItemCoallBack(mServiceTypeItemListener);
			dqekx_info_type_child_linLayout.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			views.add(view);
		} else if (mOrderFormType == 4) {
			DqzlFormServiceTypeItemView view = new DqzlFormServiceTypeItemView(mContext, map);
			view.setServiceTypeItemCoallBack(mServiceTypeItemListener);
			dqekx_info_type_child_linLayout.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			views.add(view);
		} else if (mOrderFormType == 5) {
			TgFormServiceTypeItemView view = new TgFormServiceTypeItemView(mContext, map);
			view.setServiceTypeItemCoallBack(mServiceTypeItemListener);
			dqekx_info_type_child_linLayout.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			views.add(view);
		}
	}

	/**
	 * Reports the checked type 1 rows to onBjsh again; rebuilt rows take their checked state and
	 * fees from their maps, so a call after refreshFees reports the new fees. Other types are
	 * ignored.
	 */
	public void refreshBjshTgf() {
		if(mOrderFormType==1) {
			ArrayList<HashMap<String, Object>> lst=getData();
			mBjshCallback.onBjsh(lst);
		}
	}
	/**
	 * Must run before refreshUI or refreshFees, both of which iterate mDataList; the list is kept
	 * by reference.
	 */
	public void setData(ArrayList<HashMap<String, Object>> lst, int orderFormType) {
		this.mOrderFormType = orderFormType;
		mDataList = lst;
		refreshUI();
	}

	public void refreshUI() {
		// Clearing the views list together with the container keeps it in step with the rebuilt
		// rows, so getData reads only current rows.
		if (views == null) {
			views = new ArrayList<View>();
		} else {
			views.clear();
		}
		dqekx_info_type_child_linLayout.removeAllViews();
		for (HashMap<String, Object> hashMap : mDataList) {
			addItemView(hashMap);
		}
	}

	/**
	 * refreshFees: 刷新服务项价格，fees = money × 各系数之积（保留两位小数）
	 * 
	 * @return: void
	 */
	public void refreshFees(double blsb_fees, double brands_fees, double classes_fees, double models_fees) {
		// Product of the four multipliers, e.g. 1.2 × 1.0 × 1.5 × 1.0 = 1.8, so a money of "100"
		// gives fees 180.0.
		double t = blsb_fees * brands_fees * classes_fees * models_fees;
		for (int j = 0; j < mDataList.size(); j++) {
			// Fees are derived from the stored money each time, not from earlier fees, so repeated
			// calls do not compound.
			double money = Convert.strToDouble(mDataList.get(j).get("money").toString(), 0);
			// Rounding works on the shortest decimal form of the product, so 1.005 rounds to 1.01.
			money = BigDecimal.valueOf(money * t).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			mDataList.get(j).put("fees", money);
		}
		refreshUI();
	}

	/**
	 * Returns null before the first refreshUI; otherwise it returns the maps from each row's
	 * getdata in display order, skipping nulls (type 1 rows return null while unchecked). The cast
	 * follows mOrderFormType, so the rows must have been built under the current type.
	 */
	private ArrayList<HashMap<String, Object>> getData() {

		ArrayList<HashMap<String, Object>> lst = null;
		if (views == null) {
			lst = null;
		} else {
			lst = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> mapData = null;
			for (View view : views) {
				if (mOrderFormType == 1) {
					mapData = ((BgshFormServiceTypeItemView) view).getdata();
				} else if (mOrderFormType == 2) {
					mapData = ((DqbqFormServiceTypeItemView) view).getdata();
				} else if (mOrderFormType == 3) {
					mapData = ((DqbqFormServiceTypeItemView) view).getdata();
				} else if (mOrderFormType == 4) {
					mapData = ((DqzlFormServiceTypeItemView) view).getdata();
				} else if (mOrderFormType == 5) {
					mapData = ((TgFormServiceTypeItemView) view).getdata();
				}
				if (mapData != null)
					lst.add(mapData);
			}

		}
		return lst;
	}

	/**
	 * getBjshOrderInfoData: 获取选中服务项的订单 json 数据，未选中服务时提示并返回空串
	 * 
	 * @param project
	 * @param goodweight
	 * @param distance
	 * @param packing
	 * @return: String
	 */
	public String getBjshOrderInfoData(HashMap<String, Object> project, HashMap<String, Object> goodweight,
			HashMap<String, Object> distance, HashMap<String, Object> packing) {
		// Shows a warning toast and returns an empty string when no row is read back. Otherwise it
		// returns a JSON array with one object per row, combining the ids of the four passed maps
		// with that row's fees, remark and id.
		String jsonStr = "";
		ArrayList<HashMap<String, Object>> orderBjshLst = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> lst = getData();
		if (lst == null || lst.size() <= 0) {
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择服务！");
			return jsonStr;
		} else {
			for (HashMap<String, Object> hashMap : lst) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("project_type", project.get("id"));
				map.put("goodweight_type", goodweight.get("id"));
				map.put("distance_type", distance.get("id"));
				map.put("packing_type", packing.get("id"));
				map.put("fees", hashMap.get("fees"));
				map.put("remark", hashMap.get("remark"));
				map.put("servicetype_id", hashMap.get("id"));
				orderBjshLst.add(map);
			}
			Gson gson = new Gson();
			jsonStr = gson.toJson(orderBjshLst);
		}
		return jsonStr;
	}

	// 拼接为 "tOrderFormId-服务id" 并以逗号分隔
	public String getBjshKeyIds(int tOrderFormId) {
		String KeyIds = "";
		ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
		lst = getData();
		if (lst == null || lst.size() <= 0) {
			return KeyIds;
		} else {
			// For tOrderFormId 7 and rows with ids 3 and 9 this builds "7-3,7-9,", and the
			// substring drops the trailing comma. The list is non-empty here, so the buffer holds
			// at least one entry.
			StringBuffer bf = new StringBuffer();
			for (HashMap<String, Object> hashMap : lst) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				String id = hashMap.get("id").toString();
				bf.append(tOrderFormId + "-" + id + ",");
			}
			KeyIds = bf.substring(0, bf.length() - 1);
		}
		return KeyIds;
	}

	/**
	 * Shared by rows of types 2 to 5: wraps the reported map in a one-element list for onAddClick,
	 * and shows the warning toast instead when no callback is set or the map is null.
	 */
	ServiceTypeItemListener mServiceTypeItemListener = new ServiceTypeItemListener() {
		@Override
		public void onRefreshData(HashMap<String, Object> map) {
			if (mCallback != null && map != null) {
				ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
				lst.add(map);
				mCallback.onAddClick(lst);
			} else {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择服务！");
			}
		}
	};

	public void setServicetypeLinearViewCallback(ServicetypeLinearViewCallback callback) {
		this.mCallback = callback;
	}

	public void setServicetypeLinearViewBjshCallback(ServicetypeLinearViewBjshCallback callback) {
		this.mBjshCallback = callback;
	}
}
