/*
 * Builds a service order from cascading selections (device type, function level, brand, specific
 * model, service types), an address, a visit time and a computed fee total, then hands the order
 * to the host activity. onIninData loads the device list. Picking a device clears the dependent
 * selectors and fetches that device's functions, brands and service types. Each later selection
 * recomputes price factors in refreshFees, which feeds them to the service-type view. Added
 * service items go to the linear view, whose total comes back through refreshAmount; the next
 * button validates everything through getOrderInfo before calling the listener.
 */
package com.rentalix.terminal.ui.home.smjx;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.home.AreaInfo;
import com.rentalix.terminal.ui.home.FormAddrsViewHolder;
import com.rentalix.terminal.ui.home.HomeFragmentListener;
import com.rentalix.terminal.ui.home.ModelsDialog;
import com.rentalix.terminal.ui.home.OrderFormInfo;
import com.rentalix.terminal.utils.DoubleUitl;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseFragment;
import com.cysario.ui.DropDownBoxsView;
import com.cysario.ui.HorizontalBoxsView;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

import java.util.ArrayList;
import java.util.HashMap;

public class SMJXInfoFragment extends BaseFragment {

	/**
	 * Set in onAttach from the host activity; only the next button uses it, to pass the finished
	 * order on.
	 */
	private HomeFragmentListener mListener;
	
	private HorizontalBoxsView dqekx_info_device_dopboxs;						// 设备类型
	private HorizontalBoxsView dqekx_info_functions_dopboxs;					// 功能
	private DropDownBoxsView dqekx_info_brands_dopboxs;							// 品牌型号
	private FormAddrsViewHolder mFormAddrsViewHolder;							// 地址信息
	private TextView dqekx_form_time_tv;										// 上门时间
	private TextView dqekx_form_models_tv;										// 具体型号
	private TextView dqekx_info_amount_tv;										// 总金额
	private SMJXInfoTypeView dqekx_info_service_types_vw;						// 服务类型
	private Button dqekx_info_next_btn;											// 下一步
	
	private SMJXInfoLinearView dqekx_info_linear_view;							// 项目明细
	
	/**
	 * Last total reported by the linear view's refreshAmount. It stays 0 until a total arrives,
	 * and getOrderInfo copies it into deposit_money.
	 */
	private double mCustodyFees;												// 托管费
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement HomeFragmentListener fails here with a clearer
			// message, so the fragment cannot attach without a listener.
			mListener = (HomeFragmentListener) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString()+ " must implement OnFragmentListener");
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.smjx_info_fragment_new, null);
		return view;
	}
	
	@Override
	protected void onFindViews() {
		super.onFindViews();
		
		dqekx_info_device_dopboxs = (HorizontalBoxsView)mView.findViewById(R.id.dqekx_info_device_dopboxs);
		dqekx_info_functions_dopboxs = (HorizontalBoxsView)mView.findViewById(R.id.dqekx_info_functions_dopboxs);
		
		dqekx_info_brands_dopboxs = (DropDownBoxsView)mView.findViewById(R.id.dqekx_info_brands_dopboxs);
		dqekx_info_brands_dopboxs.setCascade(true);
		
		mFormAddrsViewHolder = new FormAddrsViewHolder(mContext, mView);
		
		dqekx_form_time_tv = (TextView)mView.findViewById(R.id.dqekx_form_time_tv);
		dqekx_form_models_tv = (TextView)mView.findViewById(R.id.dqekx_form_models_tv);
		dqekx_info_amount_tv = (TextView)mView.findViewById(R.id.dqekx_info_amount_tv);
		// The amount and the item list stay hidden until onAddClick adds items. The service-type
		// view is shown only when the server returns a non-empty servicetypes list.
		dqekx_info_amount_tv.setVisibility(View.GONE);
		dqekx_info_service_types_vw = (SMJXInfoTypeView)mView.findViewById(R.id.dqekx_info_service_types_vw);
		dqekx_info_service_types_vw.setVisibility(View.GONE);
		
		dqekx_info_next_btn = (Button)mView.findViewById(R.id.dqekx_info_next_btn);
		
		dqekx_info_linear_view = (SMJXInfoLinearView)mView.findViewById(R.id.dqekx_info_linear_view);
		dqekx_info_linear_view.setVisibility(View.GONE);
	}
	
	@Override
	protected void onSetListener() {
		super.onSetListener();
		
		// 设备类型
		dqekx_info_device_dopboxs.setHorizontalBoxsCallback(new HorizontalBoxsView.HorizontalBoxsCallback() {
			@Override
			public void onSelectItem(Object options) {
				// The selected row is a map whose "id" must be an Integer; any other type throws
				// ClassCastException on unboxing.
				HashMap<String, Object> map = (HashMap<String, Object>)options;
				int device_id = (Integer)map.get("id");
				
				// Dependent choices from the previous device are cleared before the new lists
				// load. Otherwise stale function, brand or model factors would feed refreshFees
				// and the order. Clearing the model tag makes its factor fall back to 1.
				dqekx_info_functions_dopboxs.resetView();
				dqekx_info_brands_dopboxs.resetView();
				dqekx_form_models_tv.setText("");
				dqekx_form_models_tv.setTag(null);
				
				dqekx_info_brands_dopboxs.setDeviceType(device_id);
				appFunctionBrandInit(device_id);
			}
		});
		
		// 功能档次
		dqekx_info_functions_dopboxs.setHorizontalBoxsCallback(new HorizontalBoxsView.HorizontalBoxsCallback() {
			@Override
			public void onSelectItem(Object options) {
				HashMap<String, Object> map = (HashMap<String, Object>)options;
				int functions_id = (Integer)map.get("id");
				dqekx_info_brands_dopboxs.setFunctionType(functions_id);
				
				// A new function level changes a price factor, so the service-type prices are
				// recomputed.
				refreshFees();
			}
		});
		
		// 设备品牌
		dqekx_info_brands_dopboxs.setDropDownBoxsCallback(new DropDownBoxsView.DropDownBoxsCallback() {
			@Override
			public void onSelectItem(Object options) {
				refreshFees();
			}
		});
		
		// 服务类型
		dqekx_info_service_types_vw.setSMJXInfoTypeViewCallback(new SMJXInfoTypeView.SMJXInfoTypeViewCallback() {
			@Override
			public void onAddClick(ArrayList<HashMap<String, Object>> data) {
				// The checks run in order (device, function, brand, then non-empty data). The
				// first one that fails shows a tip and returns without touching the item list.
				HashMap<String, Object> mDeviceMap = dqekx_info_device_dopboxs.getData();
				if (mDeviceMap == null) {
					Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择设备类型！");
					return;
				}
				
				HashMap<String, Object> mFunctionsMap = dqekx_info_functions_dopboxs.getData();
				if (mFunctionsMap == null) {
					Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择功能档次！");
					return;
				}

				HashMap<String, Object> mBrandsMap = dqekx_info_brands_dopboxs.getData();
				if (mBrandsMap == null) {
					Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择设备品牌！");
					return;
				}
				if (data == null || data.size() == 0) {
					Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择服务类型！");
					return;
				}
				// The model text is empty when no model was picked from ModelsDialog; it is passed
				// on as is.
				String model = dqekx_form_models_tv.getText().toString().trim();
				dqekx_info_linear_view.setData(data, mDeviceMap, mFunctionsMap, mBrandsMap, model);
				dqekx_info_linear_view.setVisibility(View.VISIBLE);
				dqekx_info_amount_tv.setVisibility(View.VISIBLE);
			}
		});
		
		// 合计
		dqekx_info_linear_view.setSMJXInfoLinearViewCallback(new SMJXInfoLinearView.SMJXInfoLinearViewCallback() {
			@Override
			public void refreshAmount(double total) {
				double count = DoubleUitl.toDouble(total);
				
				String errorTipS = mContext.getResources().getString(R.string.tgfzj);
				dqekx_info_amount_tv.setTag(count);
				// R.string.tgfzj is used as a format string with the total as its text argument,
				// and the result is rendered as HTML.
				dqekx_info_amount_tv.setText(Html.fromHtml(String.format(errorTipS, count+"")));
				
				mCustodyFees = count;
			}
		});
		//具体型号
		dqekx_form_models_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// The dialog needs all three ids, so the click is silently ignored until device,
			// function and brand are all chosen.
			if(dqekx_info_device_dopboxs.getData() == null){
				return;
			}
			
			int device_id = (Integer)dqekx_info_device_dopboxs.getData().get("id");
			
			if(dqekx_info_functions_dopboxs.getData() == null){
				return;
			}
			int functions_id = (Integer)dqekx_info_functions_dopboxs.getData().get("id");
			
			if(dqekx_info_brands_dopboxs.getData() == null){
				return;
			}
			int packing_id = (Integer)dqekx_info_brands_dopboxs.getData().get("id");

			ModelsDialog dialog = new ModelsDialog(mContext, device_id, functions_id, packing_id);
			dialog.setConditionsDialogCoallBack(new ModelsDialog.ModelsDialogCoallBack() {
				@Override
				public void onSelectItemClick(int id, String name,double models_fees) {
					dqekx_form_models_tv.setText(name);
					// The fee becomes the model factor at once.
					dqekx_form_models_tv.setTag(models_fees);
					refreshFees();
				}
			});
			dialog.showDialog();
			}
		});
		//预约时间
		dqekx_form_time_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog writes the chosen time into this text view; getOrderInfo later reads
				// it back without validating it.
				UIHelper.showTimeSelectionDialog(getActivity(),dqekx_form_time_tv, true);
			}
		});
		// 下一步
		dqekx_info_next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getOrderInfo has already shown the reason when it returns null.
				OrderFormInfo order_info = getOrderInfo();
				if (order_info == null) {
					return;
				}
				// getSelectVar returns text, and -1 is treated as no selection. Text that is not a
				// number would throw NumberFormatException here.
				int device_id = Integer.valueOf(dqekx_info_device_dopboxs.getSelectVar());
				if (device_id == -1) {
					Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择服务项目！");
					return;
				}
				// The tag holds the Double stored by refreshAmount; with no total yet the fee is
				// sent as "0.0".
				Object cost_data = dqekx_info_amount_tv.getTag();
				String tgf = "0.0";
				if (cost_data != null) {
					tgf = DoubleUitl.toStr((Double)cost_data);
				}
				
				String ks = dqekx_info_linear_view.getKeyIds();
				
				mListener.onClickNextBtn(order_info, device_id, tgf,ks);
			}
		});
	}

	
	/**
	 * Collects multiplier factors, each defaulting to 1 when nothing is selected or no factorprice
	 * is present. For example, brand 1.2, function 1.5 and a model tag of 0.8 lead to
	 * refreshView(1.0, 1.2, 1.5, 0.8).
	 */
	private void refreshFees() {
		getFeesVar(dqekx_info_device_dopboxs);
		double mBrand = getFeesVar(dqekx_info_brands_dopboxs);
		double mFunction = getFeesVar(dqekx_info_functions_dopboxs);
		
		double mModel = 1;
		Object tag = dqekx_form_models_tv.getTag();
		if(tag!=null){
			 String model = tag.toString();
			 mModel = Convert.strToDouble(model, 1);
		}		
		// 设备类型系数固定按 1 计算
		dqekx_info_service_types_vw.refreshView(1.0, mBrand, mFunction,mModel);
	}
	
	/**
	 * Reads the selected row's "factorprice" as text and converts it. A missing selection, a
	 * missing key, or text Convert cannot parse (given the default argument) yields 1. There is a
	 * separate overload because the two selector types share no common type here.
	 */
	private double getFeesVar(HorizontalBoxsView adapterView) {
		double currentfactors = 1;
		HashMap<String, Object> deviceMap = adapterView.getData();
		if (deviceMap != null) {
			Object object = (Object) deviceMap.get("factorprice");
			if (object != null) {
				String temp = object.toString();
				currentfactors = Convert.strToDouble(temp, 1);
			}
		}
		return currentfactors;
	}

	private double getFeesVar(DropDownBoxsView adapterView) {
		double currentfactors = 1;
		HashMap<String, Object> deviceMap = adapterView.getData();
		if (deviceMap != null) {
			Object object = (Object) deviceMap.get("factorprice");
			if (object != null) {
				String temp = object.toString();
				currentfactors = Convert.strToDouble(temp, 1);
			}
		}
		return currentfactors;
	}
	
	@Override
	protected void onIninData() {
		// Devices are loaded only when the response "type" equals "1"; any other type leaves the
		// selector unchanged.
		CustomResponseHandler handler = new CustomResponseHandler(mContext) {
			public void onRefreshData(String content) {
				HashMap<String, Object> map = ExplainJson.parseJson(content);
				String mType = (String) map.get("type");
				if (mType.equals("1")) {
					ArrayList<HashMap<String, Object>> data_devices = (ArrayList<HashMap<String, Object>>) map.get("devices");
					dqekx_info_device_dopboxs.setData(data_devices);
				}
			}
		};
		HttpClient.appOrderElectricInit(handler, 100);
	}
	
	private void appFunctionBrandInit(int device_id) {
		CustomResponseHandler handler = new CustomResponseHandler(mContext) {
			public void onRefreshData(String content) {
				HashMap<String, Object> map = ExplainJson.parseJson(content);
				String mType = (String) map.get("type");
				if (mType.equals("1")) {
					ArrayList<HashMap<String, Object>> data_functions = (ArrayList<HashMap<String, Object>>) map.get("functions");
					dqekx_info_functions_dopboxs.setData(data_functions);

					ArrayList<HashMap<String, Object>> data_brands = (ArrayList<HashMap<String, Object>>) map.get("brands");
					dqekx_info_brands_dopboxs.setData(data_brands);
					
					// A non-empty model list from the response is stored as the tag of the model
					// text view. That tag is the same one refreshFees reads as the model factor.
					if(map.get("model")!=null){
						ArrayList<HashMap<String, Object>> data_model = (ArrayList<HashMap<String, Object>>) map.get("model");
						if(data_model!=null && data_model.size()>0){
							dqekx_form_models_tv.setTag(data_model);
						}
					}
					
					// An empty or absent service-type list hides the view, so onAddClick cannot be
					// reached for that device.
					ArrayList<HashMap<String, Object>> data_service_types = (ArrayList<HashMap<String, Object>>) map.get("servicetypes");
					if(data_service_types!=null && data_service_types.size()!=0){
						dqekx_info_service_types_vw.setVisibility(View.VISIBLE);
						dqekx_info_service_types_vw.setData(data_service_types);
					}else{
						dqekx_info_service_types_vw.setVisibility(View.GONE);
					}
					
					// Recomputed after the new lists are set. The dependent selectors were just
					// reset, so these factors mostly start at 1.
					refreshFees();
				}
			}
		};
		
		// Requires a logged-in user in AppContext; the request is sent with that user's id.
		int client_id = AppContext.getInstance().user.id;
		HttpClient.appFunctionBrandInit(handler, device_id, 100, client_id);
	}
		
	/**
	 * 获取订单信息
	 */
	private OrderFormInfo getOrderInfo() {
		// Returns null after showing a warning for the first failed check: area, address, phone,
		// device, function, brand, then order items. It returns a filled OrderFormInfo only when
		// every check passes.
		OrderFormInfo orderinfo = null;
		
		AreaInfo areaInfo = mFormAddrsViewHolder.getAreaInfo();
		if (areaInfo == null) {
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择区域！");
			return orderinfo;
		}
		
		String adrrs = mFormAddrsViewHolder.getAddrsVar();
		if (StringUtils.isBlank(adrrs)) {
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请输入联系地址");
			return orderinfo;
		}
		
		String tel = mFormAddrsViewHolder.getTelVar();
		if (StringUtils.isBlank(tel)) {
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请输入联系电话");
			return orderinfo;
		}
		
		HashMap<String, Object> project = dqekx_info_device_dopboxs.getData();
		if (project == null) {
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择设备类型！");
			return orderinfo;
		}
		
		HashMap<String, Object> functions = dqekx_info_functions_dopboxs.getData();
		if (functions == null) {
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择功能档次！");
			return orderinfo;
		}
		
		HashMap<String, Object> packing = dqekx_info_brands_dopboxs.getData();
		if (packing == null) {
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择设备品牌！");
			return orderinfo;
		}
	
		String strparam = dqekx_info_linear_view.getOrderInfoData();
		if(StringUtils.isBlank(strparam)){
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请添加服务项目");
			return orderinfo;
		}
		
		orderinfo = new OrderFormInfo();
		// 订单项目明细
		orderinfo.orders = strparam;
		// 支付方式
		orderinfo.pay_mode = String.valueOf(145);
		//托管费
		orderinfo.deposit_money = mCustodyFees+"";
		// 预约上门时间
		orderinfo.appoint_time = dqekx_form_time_tv.getText().toString().trim();
		// 用户id
		orderinfo.placeorder_user = AppContext.getInstance().user.id+"";
		// 经纬度
		orderinfo.latitude = AppContext.getInstance().lat;
		orderinfo.longitude = AppContext.getInstance().lng;
		// 省、市、区(区域选择)
		orderinfo.province = areaInfo.province+"";
		orderinfo.city = areaInfo.city+"";
		orderinfo.district = areaInfo.area+"";
		// 街道
		orderinfo.street = areaInfo.street+"";
		//详细地址adrrs
		orderinfo.order_address = adrrs;
		//手机号
		orderinfo.placeorder_usertel = tel;
		//是否是自己
		orderinfo.is_choice_own = mFormAddrsViewHolder.getOneselfVar();
		return orderinfo;
	}
}
