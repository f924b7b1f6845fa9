/*
 * Drives the equipment rental order form. On init it fetches the device list and the custody fee.
 * Choosing a device clears the function, brand and model fields, then fetches that device's
 * functions, brands, model list and service types. Adding service types first checks that a
 * device, function and brand are chosen, then fills and shows the service info view. The next
 * button validates the form through getOrderInfo and hands the order, the selected device value
 * and the fee to the activity's HomeFragmentListener. The listeners set in onSetListener use views
 * looked up in onFindViews, so those lookups must have run first.
 */
package com.rentalix.terminal.ui.home.dqzl;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.home.AreaInfo;
import com.rentalix.terminal.ui.home.FormAddrsViewHolder;
import com.rentalix.terminal.ui.home.HomeFragmentListener;
import com.rentalix.terminal.ui.home.ModelsDialog;
import com.rentalix.terminal.ui.home.OrderFormInfo;
import com.rentalix.terminal.ui.home.ServiceInfoLinearView;
import com.rentalix.terminal.ui.home.ServicetypeLinearView;
import com.rentalix.terminal.utils.DoubleUitl;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseFragment;
import com.cysario.ui.DropDownBoxsView;
import com.cysario.ui.HorizontalBoxsView;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 电器租赁
 */
public class DqzlFormFragment extends BaseFragment {

	private FormAddrsViewHolder mFormAddrsViewHolder;
	private CheckBox commom_agreement_cbox;
	private TextView commom_agreement_tv;

	private HorizontalBoxsView dqzl_form_device_dopboxs;
	private HorizontalBoxsView dqzl_form_functions_dopboxs;
	private DropDownBoxsView dqzl_form_brands_dopboxs;

	private TextView dqzl_form_tgzf_tv;
	private TextView dqzl_form_models_tv;
	private TextView qzl_form_time_tv;

	private ServicetypeLinearView dqzl_form_service_types_vw;
	private ServiceInfoLinearView dqzl_form_service_info_view;

	private Button dqzl_form_next_btn;

	/**
	 * Set in onAttach. The next button reports the finished order through it.
	 */
	private HomeFragmentListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement HomeFragmentListener. Any other activity fails here
			// with a ClassCastException that names it.
			mListener = (HomeFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout_ attributes on the inflated root element are not applied.
		return inflater.inflate(R.layout.dqzl_form_fragment_new, null);
	}

	@Override
	protected void onFindViews() {
		
		commom_agreement_cbox = (CheckBox) mView
				.findViewById(R.id.commom_agreement_cbox);
		commom_agreement_tv = (TextView) mView
				.findViewById(R.id.commom_agreement_tv);
		commom_agreement_tv.setText("《租赁合同协议》");
		
		// 联系信息
		mFormAddrsViewHolder = new FormAddrsViewHolder(mContext,
				mView);

		dqzl_form_device_dopboxs = (HorizontalBoxsView) mView
				.findViewById(R.id.dqzl_form_device_dopboxs);
		dqzl_form_functions_dopboxs = (HorizontalBoxsView) mView
				.findViewById(R.id.dqzl_form_functions_dopboxs);
		dqzl_form_brands_dopboxs = (DropDownBoxsView) mView
				.findViewById(R.id.dqzl_form_brands_dopboxs);
		dqzl_form_brands_dopboxs.setCascade(true);

		dqzl_form_tgzf_tv = (TextView) mView.findViewById(R.id.dqzl_form_tgzf_tv);
		dqzl_form_models_tv = (TextView) mView
				.findViewById(R.id.dqzl_form_models_tv);
		qzl_form_time_tv = (TextView) mView
				.findViewById(R.id.qzl_form_time_tv);

		dqzl_form_service_types_vw = (ServicetypeLinearView) mView
				.findViewById(R.id.dqbq_form_service_types_vw);
		// Both service views start hidden. They are shown only once a device's service types load
		// or items are added.
		dqzl_form_service_types_vw.setVisibility(View.GONE);
		dqzl_form_service_info_view = (ServiceInfoLinearView) mView
				.findViewById(R.id.dqbq_form_service_info_view);
		dqzl_form_service_info_view.setVisibility(View.GONE);
		
		dqzl_form_next_btn = (Button) mView.findViewById(R.id.dqzl_form_next_btn);
	}

	@Override
	protected void onSetListener() {		
		commom_agreement_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showHomeAgreementAc(mContext, 25, commom_agreement_cbox);
			}
		});
		//设备类型监听
		dqzl_form_device_dopboxs
				.setHorizontalBoxsCallback(new HorizontalBoxsView.HorizontalBoxsCallback() {

					@Override
					public void onSelectItem(Object object) {
						// A new device makes the earlier function, brand and model choices
						// invalid, so they are cleared before the new lists are requested.
						dqzl_form_functions_dopboxs.resetView();
						dqzl_form_brands_dopboxs.resetView();

						dqzl_form_models_tv.setText("");

						@SuppressWarnings("unchecked")
						HashMap<String, Object> hashMap = (HashMap<String, Object>) object;
						// The item map's "id" must hold an Integer. Any other type throws
						// ClassCastException at this unboxing cast.
						int deviceType = (Integer) hashMap.get("id");

						dqzl_form_brands_dopboxs.setDeviceType(deviceType);

						// When the response arrives, the function, brand, model and service type
						// lists are replaced.
						appRentalFunctionBrandInit(deviceType);
					}
				});
		//功能档次监听
		dqzl_form_functions_dopboxs
				.setHorizontalBoxsCallback(new HorizontalBoxsView.HorizontalBoxsCallback() {

					@Override
					public void onSelectItem(Object object) {
						@SuppressWarnings("unchecked")
						HashMap<String, Object> hashMap = (HashMap<String, Object>) object;
						int id = (Integer) hashMap.get("id");

						dqzl_form_brands_dopboxs.setFunctionType(id);
					}
				});

		// 服务项目监听
		dqzl_form_service_types_vw
				.setServicetypeLinearViewCallback(new ServicetypeLinearView.ServicetypeLinearViewCallback() {

					@Override
					public void onAddClick(
							ArrayList<HashMap<String, Object>> list) {
						// Choices are checked in the order device, function, brand. The first
						// missing one stops the add with its own warning.
						HashMap<String, Object> deviceMap = dqzl_form_device_dopboxs
								.getData();
						if (deviceMap == null) {
							Tip.showTips(getActivity(),
									R.drawable.tips_toast_warning, "请选择设备");
							return;
						}
						HashMap<String, Object> functionsMap = dqzl_form_functions_dopboxs
								.getData();
						if (functionsMap == null) {
							Tip.showTips(getActivity(),
									R.drawable.tips_toast_warning, "请选择功能档次");
							return;
						}
						HashMap<String, Object> brandsMap = dqzl_form_brands_dopboxs
								.getData();
						if (brandsMap == null) {
							Tip.showTips(getActivity(),
									R.drawable.tips_toast_warning, "请选择品牌");
							return;
						}
						// May be empty, since choosing a model is not required here and the text
						// is cleared whenever the device changes.
						String modelsname = dqzl_form_models_tv.getText()
								.toString().trim();
						// 展示
						if (list == null || list.size() == 0) {
							dqzl_form_service_info_view.setVisibility(View.GONE);
						} else {
							dqzl_form_service_info_view.setDqzlData(list,
									deviceMap, functionsMap, brandsMap,
									modelsname);
							dqzl_form_service_info_view
									.setVisibility(View.VISIBLE);
							dqzl_form_tgzf_tv.setVisibility(View.VISIBLE);
						}
					}
				});
		// 型号
		dqzl_form_models_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				HashMap<String, Object> deviceMap = dqzl_form_device_dopboxs
						.getData();
				// Unlike the add callback, a missing selection here returns without a tip.
				if (deviceMap == null)
					return;

				int deviceType = (Integer) deviceMap.get("id");
				HashMap<String, Object> functionsMap = dqzl_form_functions_dopboxs
						.getData();
				if (functionsMap == null)
					return;

				int functionType = (Integer) functionsMap.get("id");
				HashMap<String, Object> brandsMap = dqzl_form_brands_dopboxs
						.getData();
				if (brandsMap == null)
					return;

				int brandType = (Integer) brandsMap.get("id");
				ModelsDialog dialog = new ModelsDialog(mContext,
						deviceType, functionType, brandType);
				dialog.setConditionsDialogCoallBack(new ModelsDialog.ModelsDialogCoallBack() {

					@Override
					public void onSelectItemClick(int id, String name,
							double modelsFees) {
						// Only the name is kept, as the view's text. It is read back as modelsname
						// when service items are added.
						dqzl_form_models_tv.setText(name);
					}
				});
				dialog.showDialog();
			}
		});
		
		// 预约时间
		qzl_form_time_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// getOrderInfo reads this view's text as appoint_time.
				UIHelper.showTimeSelectionDialog(getActivity(), qzl_form_time_tv, true);
			}
		});
		
		//下一步
		dqzl_form_next_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				// Checked before getOrderInfo, so this device warning comes before the agreement
				// check.
				if (dqzl_form_device_dopboxs.getData() == null) {
					Tip.showTips(mContext,R.drawable.tips_toast_warning, "请选择设备");
					return;
				}
				
				OrderFormInfo orderFormInfo = getOrderInfo();
				
				// getSelectVar must give a numeric string, or Integer.valueOf throws
				// NumberFormatException. A value of -1 is treated as nothing selected.
				int id = Integer.valueOf(dqzl_form_device_dopboxs.getSelectVar());
				if (id == -1) {
					Tip.showTips(mContext,R.drawable.tips_toast_warning, "请选择服务项目！");
					return;
				}
				
				// Stays "0.0" until refreshCustodyFees has stored the fee as a Double tag. A fee
				// of 50 then becomes "50.0".
				String deposit = "0.0";
				Object object = dqzl_form_tgzf_tv.getTag();
				if (object != null) {
					 deposit = String.valueOf((Double)object);
				}
				
				// A null order means getOrderInfo has already shown a tip, so nothing more is
				// done.
				if (orderFormInfo != null) {
					mListener.onClickNextBtn(orderFormInfo, id, deposit, "");
				}				
			}
		});
		
		//服务项目列表
		dqzl_form_service_info_view.setServiceInfoLinearViewCallback(new ServiceInfoLinearView.ServiceInfoLinearViewCallback() {			
			@Override
			public void onRefreshAmount(double amount) {
			}

			@Override
			public void onHideView() {
				// Hides the fee line together with the info view, undoing what the add callback
				// showed.
				dqzl_form_tgzf_tv.setVisibility(View.GONE);
				dqzl_form_service_info_view.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Stores the fee as the tag the next button reads, then renders the tgfzj string with it as
	 * HTML. For a fee of 30, String.format receives "30.0".
	 */
	private void refreshCustodyFees() {
		String errorTipS = mContext.getResources().getString(R.string.tgfzj);
		dqzl_form_tgzf_tv.setTag(mCustodyFees);
		dqzl_form_tgzf_tv.setText(Html.fromHtml(String.format(errorTipS, String.valueOf(mCustodyFees))));	
	}
	
	/**
	 * Parsed from the init response's custody_fees and 0.0 until then. It is sent as deposit_money
	 * and, through the tag, as the next button's deposit.
	 */
	private double mCustodyFees;//托管费

	@Override
	protected void onIninData() {
		CustomResponseHandler customResponseHandler = new CustomResponseHandler(
				mContext) {
			@SuppressWarnings("unchecked")
			@Override
			public void onRefreshData(String info) {
				// Nothing changes unless the response type is "1". Otherwise the device box and
				// the fee keep their earlier state.
				HashMap<String, Object> hashMap = ExplainJson.parseJson(info);
				String mtype = (String) hashMap.get("type");
				if (mtype.equals("1")) {
					dqzl_form_device_dopboxs.setData((ArrayList<HashMap<String, Object>>) hashMap
							.get("devices"));
					
					String temp = hashMap.get("custody_fees").toString();
					mCustodyFees = DoubleUitl.toDouble(temp);
					
					refreshCustodyFees();
				}
			}
		};
		HttpClient.appEquipmentRentalInit(customResponseHandler);

	}

	private void appRentalFunctionBrandInit(int deviceType) {
		CustomResponseHandler customResponseHandler = new CustomResponseHandler(
				mContext) {
			@SuppressWarnings("unchecked")
			@Override
			public void onRefreshData(String info) {
				HashMap<String, Object> hashMap = ExplainJson.parseJson(info);
				String mtype = (String) hashMap.get("type");
				if (mtype.equals("1")) {
					// 功能档次（功能档次）
					dqzl_form_functions_dopboxs
							.setData((ArrayList<HashMap<String, Object>>) hashMap
									.get("functions"));
					dqzl_form_brands_dopboxs.setData((ArrayList<HashMap<String, Object>>) hashMap
							.get("brands"));
					// 型号
					ArrayList<HashMap<String, Object>> modelsList = (ArrayList<HashMap<String, Object>>) hashMap.get("model") ;
					// The model list is kept as the text view's tag rather than shown.
					dqzl_form_models_tv.setTag(modelsList);
					// 服务项目
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) hashMap
							.get("servicetypes");
					// With no service types, the service type picker is hidden for this device.
					if (list == null || list.size() == 0) {
						dqzl_form_service_types_vw.setVisibility(View.GONE);
					} else {
						dqzl_form_service_types_vw.setData(list, 4);
						dqzl_form_service_types_vw.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		HttpClient.appRentalFunctionBrandInit(customResponseHandler, deviceType);
	}

	/**
	 * 获取订单信息
	 * 
	 * @return
	 */
	private OrderFormInfo getOrderInfo() {
		OrderFormInfo orderinfo = null;

		// Nothing else is checked until the agreement box is ticked. Fields are then checked in
		// the order area, address, phone, device, function, brand, service items, and the first
		// failure shows a tip and returns null.
		boolean isChecked = commom_agreement_cbox.isChecked();
		if (isChecked) {
			orderinfo = new OrderFormInfo();
			AreaInfo areaInfo = mFormAddrsViewHolder.getAreaInfo();
			if (areaInfo == null) {
				Tip.showTips(mContext,
						R.drawable.tips_toast_warning, "请选择区域！");
				return null;
			}
			String adrrs = mFormAddrsViewHolder.getAddrsVar();
			if (StringUtils.isBlank(adrrs)) {
				Tip.showTips(mContext,
						R.drawable.tips_toast_warning, "请输入联系地址");
				return null;
			}

			String tel = mFormAddrsViewHolder.getTelVar();
			if (StringUtils.isBlank(tel)) {
				Tip.showTips(mContext,
						R.drawable.tips_toast_warning, "请输入联系电话");
				return null;
			}

			// 设备
			HashMap<String, Object> project = dqzl_form_device_dopboxs
					.getData();
			if (project == null) {
				Tip.showTips(mContext,
						R.drawable.tips_toast_warning, "请选择设备类型！");
				return null;
			}
			// 功能档次
			HashMap<String, Object> functions = dqzl_form_functions_dopboxs
					.getData();
			if (functions == null) {
				Tip.showTips(mContext,
						R.drawable.tips_toast_warning, "请选择功能档次！");
				return null;
			}
			// 品牌设备
			HashMap<String, Object> packing = dqzl_form_brands_dopboxs
					.getData();
			if (packing == null) {
				Tip.showTips(mContext,
						R.drawable.tips_toast_warning, "请选择设备品牌！");
				return null;
			}
			// 服务项目 判断长度
			String orders = dqzl_form_service_info_view.getDqbqOrderInfo();
			if (StringUtils.isBlank(orders)) {
				Tip.showTips(mContext,
						R.drawable.tips_toast_warning, "请添加服务项目");
				return null;
			}

			orderinfo.orders = orders;
			// The payment mode is always sent as the fixed value "145".
			orderinfo.pay_mode = String
					.valueOf(145);

			orderinfo.appoint_time = qzl_form_time_tv
					.getText().toString().trim();
			// The same fee the next button passes as deposit, read here from the field rather than
			// the tag.
			orderinfo.deposit_money = String.valueOf(mCustodyFees);
			orderinfo.placeorder_user = String.valueOf(AppContext
					.getInstance().user.id);
			orderinfo.latitude = AppContext.getInstance().lat;
			orderinfo.longitude = AppContext.getInstance().lng;
			// 地址
			orderinfo.province = String.valueOf(areaInfo.province);
			orderinfo.city = String.valueOf(areaInfo.city);
			orderinfo.district = String.valueOf(areaInfo.area);
			orderinfo.street = String.valueOf(areaInfo.street);
			orderinfo.order_address = adrrs;

			orderinfo.placeorder_usertel = tel;
			orderinfo.is_choice_own = mFormAddrsViewHolder
					.getOneselfVar();

		} else {
			Tip.showTips(mContext,
					R.drawable.tips_toast_warning, "请同意协议");
		}
		// Null when the agreement is unticked, after its tip is shown.
		return orderinfo;
	}
}
