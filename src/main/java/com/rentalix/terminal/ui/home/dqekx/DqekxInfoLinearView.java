/*
 * Collects order lines for chosen service items and shows them in a DqekxInfoTableView beside a
 * column of delete buttons. Each setData call merges one device/function/brand/model choice into
 * the accumulated ChildType list, updating lines whose key already exists and appending the rest,
 * then hands the whole list to the table. The table rebuilds its rows and, through the callback
 * set in initialize, refills the delete column one button per row and forwards the running total
 * to this view's own callback. getOrderInfoData and getKeyIds read the lines back from the table
 * rows.
 */
package com.rentalix.terminal.ui.home.dqekx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DqekxInfoLinearView extends LinearLayout {

	private Context mContext;

	private DqekxInfoTableView dqekx_info_table_view;

	private LinearLayout dqekx_info_linear_cz_linLayout;

	private ArrayList<String> idsList;
	private ArrayList<ChildType> childTypeList;

	public DqekxInfoLinearView(Context context) {
		super(context);
		this.mContext = context;
		initialize();
	}

	public DqekxInfoLinearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initialize();
	}

	private void initialize() {
		LayoutInflater.from(mContext).inflate(R.layout.dqekx_info_linear_view,
				this, true);

		dqekx_info_table_view = (DqekxInfoTableView) findViewById(R.id.dqekx_info_table_view);
		dqekx_info_linear_cz_linLayout = (LinearLayout) findViewById(R.id.dqekx_info_linear_cz_linLayout);

		// On every setData the table calls onRemoveAllItem once and then onAddItem for each row,
		// so the delete-button column is rebuilt to match the rows one for one and in the same
		// order.
		dqekx_info_table_view
				.setDqekxInfoTableViewCallback(new DqekxInfoTableView.DqekxInfoTableViewCallback() {

					@Override
					public void refreshAmount(double amount) {
						if (mCallback != null) {
							mCallback.refreshAmount(amount);
						}
					}

					@Override
					public void onRemoveAllItem() {
						dqekx_info_linear_cz_linLayout.removeAllViews();
					}

					@Override
					public void onAddItem(ChildType childType) {
						addCzItemView(childType);
					}
				});
	}

	public void setData(ArrayList<HashMap<String, Object>> list,
			HashMap<String, Object> deviceMap, HashMap<String, Object> functionsMap,
			HashMap<String, Object> brandsMap, String model) {
		if (childTypeList == null) {
			childTypeList = new ArrayList<DqekxInfoLinearView.ChildType>();
			idsList = new ArrayList<String>();
		}
		// Convert.strToDouble falls back to 1, and a parsed zero is also turned into 1, so a zero
		// factor never wipes out a price; a missing "factorprice" key throws NullPointerException
		// on toString.
		double deviceFac = Convert.strToDouble(
				deviceMap.get("factorprice").toString(), 1);
		if (deviceFac == 0) {
			deviceFac = 1;
		}

		double functionsFac = Convert.strToDouble(
				functionsMap.get("factorprice").toString(), 1);
		if (functionsFac == 0) {
			functionsFac = 1;
		}

		double brandsFac = Convert.strToDouble(
				brandsMap.get("factorprice").toString(), 1);
		if (brandsFac == 0) {
			brandsFac = 1;
		}

		String devicename = deviceMap.get("name").toString();
		String functionsname = functionsMap.get("name").toString();
		String brandsname = brandsMap.get("name").toString();
		// The display name joins the three names with "/", adding the model only when it is not
		// blank, e.g. "A/B/C" or "A/B/C/X".
		StringBuffer bf = new StringBuffer();
		bf.append(devicename);
		bf.append("/");
		bf.append(functionsname);
		bf.append("/");
		bf.append(brandsname);
		if (!StringUtils.isBlank(model)) {
			bf.append("/");
			bf.append(model);
		}

		String name = bf.toString();
		int deviceId = (Integer) deviceMap.get("id");
		int functionsId = (Integer) functionsMap.get("id");
		int brandsId = (Integer) brandsMap.get("id");
		// The ids are joined with "-". Device 1, function 23, brand 4 and model "X" give
		// "1-23-4-X". A null model appends the text "null".
		StringBuffer nBuffer = new StringBuffer();
		nBuffer.append(deviceId);
		nBuffer.append("-");
		nBuffer.append(functionsId);
		nBuffer.append("-");
		nBuffer.append(brandsId);
		nBuffer.append("-");
		nBuffer.append(model);
		String ids = nBuffer.toString();

		for (HashMap<String, Object> item : list) {
			// The unit subtotal is the product of the three factors and the item's money, e.g.
			// factors 1.2, 1 and 1.5 with money 100 give 180; the table multiplies it by quantity
			// for the total.
			int quantity = (Integer) item.get("quantity");
			// 单价
			double money = Convert.strToDouble(item.get("money").toString(), 1);

			// 小计
			double xj = deviceFac * functionsFac * brandsFac * money;
			// 托管费
			double trusteeFee = money;

			// The line key is the combined ids plus the item id, e.g. "1-23-4-X" + "5" gives
			// "1-23-4-X-5".
			String newids = ids + "-" + item.get("id").toString();

			// 服务类型id
			StringBuffer keyIdsBuffer = new StringBuffer();
			// This key uses only the device id and item id, so lines that differ only in function,
			// brand or model share it; getKeyIds later drops such repeats.
			keyIdsBuffer.append(deviceId);
			keyIdsBuffer.append("-");
			keyIdsBuffer.append(item.get("id").toString());
			String keyIds = keyIdsBuffer.toString();

			// A repeated key updates the existing line in place, changing only quantity, subtotal
			// and remark, so its number, name and fees stay as first set.
			if (idsList.contains(newids)) {
				for (ChildType childType : childTypeList) {
					if (childType.id.equals(newids)) {
						childType.quantity = quantity;
						childType.subtotal = xj;
						childType.remark = item.get("remark").toString();
					}
				}
			} else {
				idsList.add(newids);
				ChildType childType = new ChildType();
				childType.id = newids;
				// number is the list size plus one when the line is added, e.g. 4 for a line added
				// to three.
				childType.number = childTypeList.size() + 1;
				childType.devicename = name;
				childType.quantity = quantity;
				childType.serverType = item.get("service_name").toString();
				childType.serverId = (Integer) item.get("id");
				childType.trusteeFee = trusteeFee;
				childType.subtotal = xj;
				childType.model = model;
				childType.remark = item.get("remark").toString();
				childType.deviceId = deviceId;
				childType.functionsId = functionsId;
				childType.brandsId = brandsId;
				childType.fees = Convert.strToDouble(item.get("fees").toString(), 0);
				childType.keyIds = keyIds;
				childTypeList.add(childType);
			}
		}
		
		dqekx_info_table_view.setData(childTypeList);
	}

	/**
	 * Builds one delete button for a row; its click removes the line from both lists and resends
	 * the list, which rebuilds the rows and this column again.
	 */
	private void addCzItemView(final ChildType childType) {
		View delView = LayoutInflater.from(mContext).inflate(
				R.layout.dqekx_info_delbtn_view, null);
		Button del_btn = (Button) delView.findViewById(R.id.del_btn);
		del_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				idsList.remove(childType.id);
				childTypeList.remove(childType);
				dqekx_info_table_view.setData(childTypeList);
			}
		});
		dqekx_info_linear_cz_linLayout.addView(delView);
	}

	/**
	 * 获取订单信息
	 *
	 * @return
	 */
	public String getOrderInfoData() {
		// Reads the lines from the table rows, whose quantity edits write into the same ChildType
		// objects; returns null when there are no rows, otherwise a JSON array with one object per
		// row.
		ArrayList<HashMap<String, Object>> tempList = new ArrayList<HashMap<String, Object>>();
		ArrayList<ChildType> list = dqekx_info_table_view.getData();
		if (list == null || list.size() == 0) {
			return null;
		}
		
		for (ChildType childType : list) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("device_type", childType.deviceId);
			hashMap.put("function_type", childType.functionsId);
			hashMap.put("brand_type", childType.brandsId);
			hashMap.put("model_type", childType.model);
			hashMap.put("stations", childType.quantity);
			hashMap.put("fees", childType.fees);
			hashMap.put("remark", childType.remark);
			hashMap.put("servicetype_id", childType.serverId);
			tempList.add(hashMap);
		}
		
		Gson gson = new Gson();
		String temp = gson.toJson(tempList);
		return temp;
	}
	
	/**
	 * 获取服务类型的id
	 * 
	 * @return
	 */
	public String getKeyIds() {
		// Joins the distinct keyIds in first-seen order with commas and drops the trailing comma,
		// e.g. "1-5", "1-5", "2-7" give "1-5,2-7"; no rows give an empty string.
		ArrayList<ChildType> dataList = dqekx_info_table_view.getData();
		
		ArrayList<String> list = new ArrayList<String>();
		
		StringBuffer bf = new StringBuffer();
		for (ChildType item : dataList) {
			String keyIds = item.keyIds;
			if (!list.contains(keyIds)) {
				list.add(keyIds);
				bf.append(keyIds);
				bf.append(",");
			}
		}
		
		String temp = "";
		if (bf.length() > 0) {
			temp = bf.substring(0, bf.length() - 1);
		}
		
		return temp;
	}

	public interface DqekxInfoLinearViewCallback {
		public void refreshAmount(double amount);
	}

	private DqekxInfoLinearViewCallback mCallback;

	public void setDqekxInfoLinearViewCallback(DqekxInfoLinearViewCallback callback) {
		this.mCallback = callback;
	}

	/**
	 * One order line: id is the full key built in setData and subtotal is the factor-weighted unit
	 * price. As a non-static inner class, each instance holds a reference to the view that created
	 * it.
	 */
	public class ChildType {
		public String id;
		public int number;
		public String devicename;
		public int quantity;
		public String serverType;
		public int serverId;
		public double trusteeFee;
		public double subtotal;
		public String model;
		public String remark;

		public int deviceId;
		public int functionsId;
		public int brandsId;
		public double fees;
		public String keyIds;
	}
}
