/*
 * Builds an order cart from chosen device, function and brand maps plus a list of service maps,
 * and shows it through an SMJXInfoTableView with a column of delete buttons beside it. setData
 * merges services into a list of ChildType entries keyed by an id string, then hands the whole
 * list to the table. The table rebuilds its rows, and through the callback set here the button
 * column is cleared and refilled with one button per row, in row order. Quantity edits in the
 * table change the same ChildType objects, and running totals go out through
 * SMJXInfoLinearViewCallback. getOrderInfoData and getKeyIds read the cart back from the table's
 * rows.
 */
package com.rentalix.terminal.ui.home.smjx;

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

/**
 * 订单信息视图
 */
public class SMJXInfoLinearView extends LinearLayout {
	private Context mContext;

	private SMJXInfoTableView dqekx_info_table_view;
	private LinearLayout dqekx_info_linear_cz_linLayout;

	/**
	 * Cart entries in insertion order, created by the first setData call and kept across calls so
	 * later calls merge into it.
	 */
	private ArrayList<ChildType> childTypeList;
	/**
	 * Holds each entry's id, in step with childTypeList, for the duplicate check in setData; the
	 * delete button removes from both lists together.
	 */
	private ArrayList<String> idsList;
	
	private SMJXInfoLinearViewCallback mCallback;

	public SMJXInfoLinearView(Context context) {
		super(context);
		mContext = context;
		initialize();
	}

	public SMJXInfoLinearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize();
	}

	private void initialize() {
		LayoutInflater.from(mContext).inflate(R.layout.smjx_info_linear_view, this, true);

		dqekx_info_table_view = (SMJXInfoTableView) findViewById(R.id.dqekx_info_table_view);
		dqekx_info_linear_cz_linLayout = (LinearLayout) findViewById(R.id.dqekx_info_linear_cz_linLayout);

		// The table clears and refills its rows on every setData, so these callbacks keep the
		// delete-button column in step: cleared first, then one button added per row.
		dqekx_info_table_view.setSMJXInfoTableViewCallback(new SMJXInfoTableView.SMJXInfoTableViewCallback() {

			@Override
			public void onRemoveAllItem() {
				dqekx_info_linear_cz_linLayout.removeAllViews();
			}

			@Override
			public void onAddItem(ChildType childType) {
				addCzItemView(childType);
			}
			
			@Override
			public void refreshAmount(double itemAmount) {
				if(mCallback!=null){
					mCallback.refreshAmount(itemAmount);
				}
			}
		});
	}

	/**
	 * Merges one device/function/brand/model choice and its service maps into the cart, then
	 * redraws the table from the full cart. Each service map needs Integer "quantity" and "id" and
	 * non-null "money", "remark", "service_name" and "fees". The three choice maps need
	 * "factorprice", "name" and an Integer "id".
	 */
	public void setData(ArrayList<HashMap<String, Object>> list, HashMap<String, Object> deviceMap, HashMap<String, Object> functionsMap, HashMap<String, Object> brandsMap, String model) {
		if (childTypeList == null) {
			childTypeList = new ArrayList<SMJXInfoLinearView.ChildType>();
			idsList = new ArrayList<String>();
		}

		double deviceFac = Convert.strToDouble(deviceMap.get("factorprice").toString(), 1);
		// A zero factor is read as 1, so it leaves the price unchanged instead of zeroing it; the
		// two factors below follow the same rule.
		if (deviceFac == 0) {
			deviceFac = 1;
		}

		double functionsFac = Convert.strToDouble(functionsMap.get("factorprice").toString(), 1);
		if (functionsFac == 0) {
			functionsFac = 1;
		}

		double brandsFac = Convert.strToDouble(brandsMap.get("factorprice").toString(), 1);
		if (brandsFac == 0) {
			brandsFac = 1;
		}

		String devicename = deviceMap.get("name").toString();
		String functionsname = functionsMap.get("name").toString();
		String brandsname = brandsMap.get("name").toString();

		// 名称
		StringBuffer bf = new StringBuffer();
		// The display name joins the three names with "/" and adds the model only when it is not
		// blank.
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

		// The cart key is the three ids and the model joined with "|". For example, 3, 7,
		// 12 and "A1" give "3|7|12|A1". A null model appends "null".
		StringBuffer nBuffer = new StringBuffer();
		nBuffer.append(deviceId);
		nBuffer.append("|");
		nBuffer.append(functionsId);
		nBuffer.append("|");
		nBuffer.append(brandsId);
		nBuffer.append("|");
		nBuffer.append(model);
		String ids = nBuffer.toString();

		for (HashMap<String, Object> hashMap : list) {
			int quantity = (Integer) hashMap.get("quantity");
			double money = Convert.strToDouble(hashMap.get("money").toString(), 1);
			// Unit price is the money times all three factors. For example, factors 1.2, 1 and 0.5
			// with money 100 give 60; the table later multiplies this by quantity.
			double xj = deviceFac * functionsFac * brandsFac * money;
			double trusteeFee = money;

			// Appending the service id makes one entry per service. For example, "3|7|12|A1" plus 5
			// gives "3|7|12|A1|5".
			String newids = ids + "|" + hashMap.get("id").toString();

			// Pairs only the device id and the service id, so entries that differ only in
			// function, brand or model share this value; getKeyIds collapses such repeats.
			String keyIds = deviceId + "-" + hashMap.get("id").toString();
			
			// A repeat of the same entry replaces its quantity, unit price and remark instead of
			// adding a second row; its name, fees and number stay as first set.
			if (idsList.contains(newids)) {
				for (ChildType item : childTypeList) {
					if (item.id.equals(newids)) {
						item.quantity = quantity;
						item.subtotal = xj;
						item.remark = hashMap.get("remark").toString();
					}
				}
			} else {
				idsList.add(newids);

				ChildType childType = new ChildType();
				childType.id = newids;
				// The number is one past the cart size at the time of adding and is not recounted
				// after deletions.
				childType.number = childTypeList.size() + 1;
				childType.devicename = name;
				childType.quantity = quantity;
				childType.serverType = hashMap.get("service_name").toString();
				childType.serverId = (Integer) hashMap.get("id");
				childType.trusteeFee = trusteeFee;
				childType.subtotal = xj;
				childType.model = model;
				childType.remark = hashMap.get("remark").toString();
				childType.deviceId = deviceId;
				childType.functionsId = functionsId;
				childType.brandsId = brandsId;

				childType.fees = Convert.strToDouble(hashMap.get("fees").toString(), 0);
				childType.keyIds = keyIds;

				childTypeList.add(childType);
			}

		}

		// The table gets this list itself, so its rows share these ChildType objects.
		dqekx_info_table_view.setData(childTypeList);

	}

	/**
	 * Adds the delete button for one row. A click removes the entry from both lists and redraws
	 * the table, which in turn rebuilds every button.
	 */
	private void addCzItemView(final ChildType childType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dqekx_info_delbtn_view, null);
		Button del_btn = (Button) view.findViewById(R.id.del_btn);
		del_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				idsList.remove(childType.id);
				childTypeList.remove(childType);

				dqekx_info_table_view.setData(childTypeList);
			}
		});

		dqekx_info_linear_cz_linLayout.addView(view);
	}

	/**
	 * Serializes the table's current rows with Gson into a JSON array, one object per row with the
	 * keys below; quantities include edits made in the rows. Returns null when there are no rows.
	 */
	public String getOrderInfoData() {
		ArrayList<HashMap<String, Object>> tempList = new ArrayList<HashMap<String, Object>>();

		ArrayList<ChildType> list = dqekx_info_table_view.getData();
		if (list != null && list.size() != 0) {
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
		} else {
			return null;
		}

		Gson gson = new Gson();
		return gson.toJson(tempList);
	}
	
	/**
	 * 当前购物车的ids
	 * @return
	 */
	public String getKeyIds(){
		// Joins the distinct keyIds of the rows with commas in first-seen order, dropping the
		// trailing comma. For example, "3-5", "3-5" and "4-6" give "3-5,4-6"; no rows give an
		// empty string.
		String temp = "";
		
		ArrayList<ChildType> dataList = dqekx_info_table_view.getData();
		
		ArrayList<String> list = new ArrayList<String>();
		StringBuffer bf = new StringBuffer();
		
		for (ChildType item : dataList) {
		    String keyIds = item.keyIds;
		    
		    if(!list.contains(keyIds)){
		    	list.add(keyIds);
		    	
		    	bf.append(keyIds);
		    	bf.append(",");
		    }
		    
		}
		
		if(bf.length()>0){
			temp = bf.substring(0, bf.length()-1);
		}
		
		return temp;
	}
	
	/**
	 * One cart entry: id is the full key built in setData, keyIds the device-service pair,
	 * subtotal the unit price and quantity the editable count.
	 */
	public class ChildType {
		public String id;
		// 序号
		public int number;
		// 设备名称
		public String devicename;
		// 数量
		public int quantity;
		// 服务类型名称
		public String serverType;
		// 服务类型ID
		public int serverId;
		// 受托费用
		public double trusteeFee;
		// 备注
		public String remark;
		// 金额小计
		public double subtotal;

		public String model;
		// 收费标准
		public double fees;

		public int deviceId;

		public int functionsId;

		public int brandsId;

		public String keyIds;

	}
	
	public void setSMJXInfoLinearViewCallback(SMJXInfoLinearViewCallback mCallback) {
		this.mCallback = mCallback;
	}
	
	public interface SMJXInfoLinearViewCallback {
		void refreshAmount(double itemAmount);
	}
}
