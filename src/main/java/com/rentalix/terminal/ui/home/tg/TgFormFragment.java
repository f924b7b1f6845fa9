/*
 * Builds an order form in which picking a device loads that device's function levels, brands,
 * models and service types from the server, and the other selectors depend on that choice. The
 * custody fee and the device list come from an initial request in onIninData. Service types chosen
 * in tg_form_service_types_vw fill tg_form_service_info_view, which later supplies the order
 * lines. The next button validates the form through getOrderInfo and hands the resulting
 * OrderFormInfo, the selected device id and the fee to the host activity through
 * HomeFragmentListener.
 */
package com.rentalix.terminal.ui.home.tg;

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
 * 
 * <p>
 * Title: TgFormFragment
 * </p>
 */
public class TgFormFragment extends BaseFragment{

	

	/**
	 * Set in onAttach; the host activity must implement HomeFragmentListener.
	 */
	private HomeFragmentListener mListener;
	/**
	 * Filled from the "custody_fees" field of the initial response and reused as the deposit; it
	 * stays 0.0 until that response arrives.
	 */
	private double  mCustodyFees;
	
	
	private FormAddrsViewHolder mFormAddrsViewHolder;
	
	private HorizontalBoxsView tg_form_device_dopboxs;
	private HorizontalBoxsView tg_form_functions_dopboxs;
	private DropDownBoxsView tg_form_brands_dopboxs;

	private TextView tg_form_time_tv;
	private TextView tg_form_model_tv;
	
	private ServicetypeLinearView tg_form_service_types_vw;
	private TextView tg_form_amount_tv;
	private ServiceInfoLinearView tg_form_service_info_view;
	
	private Button tg_form_next_btn;
	private CheckBox commom_agreement_cbox;
	private TextView commom_agreement_tv;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (HomeFragmentListener) activity;
		} catch (ClassCastException e) {
			// Rethrows with the activity named, so a host without the interface fails at attach
			// time rather than on the first button press.
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tg_form_fragment_new, null);
	};
	@Override
	protected void onFindViews() {
		commom_agreement_cbox = (CheckBox) mView.findViewById(R.id.commom_agreement_cbox);
		commom_agreement_tv = (TextView) mView.findViewById(R.id.commom_agreement_tv);
		commom_agreement_tv.setText("《团购合同协议》");
		
		
		mFormAddrsViewHolder=new FormAddrsViewHolder(mContext, mView);
		tg_form_device_dopboxs = (HorizontalBoxsView) mView
				.findViewById(R.id.tg_form_device_dopboxs);
		tg_form_functions_dopboxs = (HorizontalBoxsView) mView
				.findViewById(R.id.tg_form_functions_dopboxs);
		tg_form_brands_dopboxs = (DropDownBoxsView) mView
				.findViewById(R.id.tg_form_brands_dopboxs);
		tg_form_brands_dopboxs.setCascade(true);
		
		tg_form_time_tv = (TextView) mView.findViewById(R.id.tg_form_time_tv);
		tg_form_model_tv = (TextView) mView
				.findViewById(R.id.tg_form_model_tv);
		tg_form_amount_tv = (TextView) mView
				.findViewById(R.id.tg_form_amount_tv);
		
		tg_form_service_types_vw = (ServicetypeLinearView) mView
				.findViewById(R.id.tg_form_service_types_vw);
		// Both service views start hidden; the types view is shown once service types load, and
		// the info view once some types are chosen.
		tg_form_service_types_vw.setVisibility(View.GONE);
		tg_form_service_info_view = (ServiceInfoLinearView) mView
				.findViewById(R.id.tg_form_service_info_view);
		tg_form_service_info_view.setVisibility(View.GONE);
		
		tg_form_next_btn = (Button) mView.findViewById(R.id.tg_form_next_btn);

	}

	@Override
	protected void onSetListener() {

		commom_agreement_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.showHomeAgreementAc(mContext,21,commom_agreement_cbox);
			}
		});
		
		
		tg_form_device_dopboxs
				.setHorizontalBoxsCallback(new HorizontalBoxsView.HorizontalBoxsCallback() {

					@Override
					public void onSelectItem( Object data) {

						// A new device invalidates the earlier function, brand and model choices,
						// so they are cleared before the new options are requested.
						tg_form_functions_dopboxs.resetView();
						tg_form_brands_dopboxs.resetView();
						tg_form_model_tv.setText("");

						HashMap<String, Object> map = (HashMap<String, Object>) data;
						// The "id" entry must be an Integer, or the cast fails.
						int id = (Integer) map.get("id");
						tg_form_brands_dopboxs.setDeviceType(id);

						appGroupFunctionBrandInit(id);
					}
				});

		tg_form_functions_dopboxs
				.setHorizontalBoxsCallback(new HorizontalBoxsView.HorizontalBoxsCallback() {

					@Override
					public void onSelectItem( Object data) {
						HashMap<String, Object> map = (HashMap<String, Object>) data;
						int id = (Integer) map.get("id");
						// The function id is passed on to the brand box, which was put into
						// cascade mode in onFindViews.
						tg_form_brands_dopboxs.setFunctionType(id);
					}
				});
		tg_form_service_types_vw.setServicetypeLinearViewCallback(new ServicetypeLinearView.ServicetypeLinearViewCallback() {
			
			@Override
			public void onAddClick(ArrayList<HashMap<String, Object>> list) {
				
				// Device, function level and brand are checked in that order, and the first one
				// missing shows a warning and stops the handler.
				HashMap<String,Object> deviceMap = tg_form_device_dopboxs.getData();
				if (deviceMap==null) {
					Tip.showTips(getActivity(), R.drawable.tips_toast_warning, "请选择设备");
					return;
				}
				
				HashMap<String,Object> functionsMap = tg_form_functions_dopboxs.getData();
				if (functionsMap==null) {
					Tip.showTips(getActivity(), R.drawable.tips_toast_warning, "请选择功能档次");
					return;
				}
				HashMap<String,Object> brandsMap = tg_form_brands_dopboxs.getData();
				if (brandsMap==null) {
					Tip.showTips(getActivity(), R.drawable.tips_toast_warning, "请选择品牌");
					return;
				}
				
				String model = tg_form_model_tv.getText().toString().trim();
				
				// An empty selection hides the info view and returns before the amount text is
				// made visible.
				if (list==null || list.size()==0) {
					tg_form_service_info_view.setVisibility(View.GONE);
					return;
				}else {
					tg_form_service_info_view.setVisibility(View.VISIBLE);
					// The model text is passed as it stands and may be empty, since nothing here
					// requires a model.
					tg_form_service_info_view.setTgData(list,deviceMap,functionsMap,brandsMap,model);
				}
				tg_form_amount_tv.setVisibility(View.VISIBLE);
			}
		});
		tg_form_model_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The dialog opens only when device, function level and brand are all chosen;
				// otherwise the click does nothing and shows no tip.
				if (tg_form_device_dopboxs.getData() == null) {
					return;
				}
				int mDeviceType = (Integer) tg_form_device_dopboxs.getData().get(
						"id");
				
				if (tg_form_functions_dopboxs.getData() == null) {
					return;
				}
				int mFunctionType = (Integer) tg_form_functions_dopboxs.getData()
						.get("id");
				
				if (tg_form_brands_dopboxs.getData() == null) {
					return;
				}
				int mBrandType = (Integer) tg_form_brands_dopboxs.getData().get(
						"id");
				ModelsDialog dialog=new ModelsDialog(mContext, mDeviceType, mFunctionType, mBrandType);
				dialog.setConditionsDialogCoallBack(new ModelsDialog.ModelsDialogCoallBack() {
					
					@Override
					public void onSelectItemClick(int id, String name,
							double modelsFees) {
						// Only the chosen model name is kept, and only in the text view.
						tg_form_model_tv.setText(name);
						
					}
				});
				dialog.showDialog();
			}
		});

		tg_form_time_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				UIHelper.showTimeSelectionDialog(getActivity(),
						tg_form_time_tv,true);
			}
		});
		
		tg_form_next_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getOrderInfo runs before the device check below, so when it fails its warning
				// appears first, followed by a second one if no device is selected.
				OrderFormInfo orderFormInfo=getOrderInfo();
				
				// getSelectVar returns a string; a parsed value of -1 means no device is selected.
				int projectType = Integer.valueOf(tg_form_device_dopboxs.getSelectVar());
				if (projectType==-1) {
					Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择服务项目！");
					return;
				}
				
				if (orderFormInfo!=null) {
					// The fee is passed as text built by double concatenation, so a fee of 200
					// becomes "200.0".
					mListener.onClickNextBtn(orderFormInfo,projectType,mCustodyFees+"","");
				}
				
			}
		});
	}
	
	private void refreshCustodyFees(){
		String errorTipS = mContext.getResources().getString(R.string.tgfzj);
		// The tag keeps the raw double while the text shows the formatted string; for a fee of 200
		// the format argument is "200.0", and the result is rendered as HTML.
		tg_form_amount_tv.setTag(mCustodyFees);
		tg_form_amount_tv.setText(Html.fromHtml(String.format(errorTipS,
				mCustodyFees+"")));
	}

	@Override
	protected void onIninData() {
		
		CustomResponseHandler responseHandler=new CustomResponseHandler(mContext) {
			public void onRefreshData(String msg) {
				HashMap<String, Object> hashMap = ExplainJson.parseJson(msg);
				String type = (String) hashMap.get("type");
				// Only a "1" type fills the device list and the fee; any other response leaves the
				// form unchanged.
				if (type.equals("1")) {
					tg_form_device_dopboxs.setData((ArrayList<HashMap<String,Object>>) hashMap.get("devices"));
					
					String temp=hashMap.get("custody_fees").toString();
					// The parsed fee replaces the stored one, and refreshCustodyFees then updates
					// the amount label to match.
					mCustodyFees = DoubleUitl.toDouble(temp);
					refreshCustodyFees();
				}
			};
		};
		HttpClient.appGroupPurchaseInit(responseHandler);
	}

	private void appGroupFunctionBrandInit(int deviceType) {
		CustomResponseHandler responseHandler=new CustomResponseHandler(mContext) {
			public void onRefreshData(String msg) {
				HashMap<String, Object> hashMap = ExplainJson.parseJson(msg);
				String type = (String) hashMap.get("type");
				if (type.equals("1")) {
					// Each successful response replaces the function and brand options left from
					// the previous device.
					tg_form_functions_dopboxs.setData((ArrayList<HashMap<String, Object>>) hashMap.get("functions"));
					tg_form_brands_dopboxs.setData((ArrayList<HashMap<String, Object>>) hashMap.get("brands"));
					ArrayList<HashMap<String,Object>>modelsList=(ArrayList<HashMap<String, Object>>)hashMap.get("model");
					// The model list is kept as the tag of the model text view rather than in a
					// field.
					tg_form_model_tv.setTag(modelsList);
					ArrayList<HashMap<String,Object>> list=(ArrayList<HashMap<String,Object>>)hashMap.get("servicetypes");
					// When the device has no service types, the selector stays hidden and no
					// services can be added for it.
					if (list==null || list.size()==0) {
						tg_form_service_types_vw.setVisibility(View.GONE);
					}else {
						tg_form_service_types_vw.setVisibility(View.VISIBLE);
						tg_form_service_types_vw.setData(list, 5);
					}
				}
			};
		};
		HttpClient.appGroupFunctionBrandInit(responseHandler, deviceType);
	}

	private OrderFormInfo getOrderInfo() {
		// The agreement is checked first, then area, address, phone, device, function level, brand
		// and service orders in that order; the first failure shows its tip and returns null.
		boolean isChecked=commom_agreement_cbox.isChecked();
		if (isChecked) {
			AreaInfo areaInfo= mFormAddrsViewHolder.getAreaInfo();
			if (areaInfo==null) {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择区域！");
				return null;
			}
			
			String adrrs=mFormAddrsViewHolder.getAddrsVar();
			if (StringUtils.isBlank(adrrs)) {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请输入联系地址");
				return null;
			}
			
			String tel=mFormAddrsViewHolder.getTelVar();
			if (StringUtils.isBlank(tel)) {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请输入联系电话");
				return null;
			}
			
			HashMap<String,Object> project= tg_form_device_dopboxs.getData();
			if (project==null) {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择设备类型！");
				return null;
			}
			
			
			HashMap<String,Object>  functions = tg_form_functions_dopboxs.getData();
			if (functions==null) {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择功能档次！");
				return null;
			}
			HashMap<String,Object> packing = tg_form_brands_dopboxs.getData();
			if (packing==null) {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择设备品牌！");
				return null;
			}
			
			// The order lines come from the service info view, built from the service types chosen
			// earlier; a blank result means none were added.
			String orders= tg_form_service_info_view.getTgDataOrderInfo();
			if (StringUtils.isBlank(orders)) {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请添加服务项目");
				return null;
			}
			
			OrderFormInfo orderInfo = new OrderFormInfo();
			orderInfo.orders = orders;
			// The pay mode is fixed to "145" for every order from this form.
			orderInfo.pay_mode = String.valueOf(145);
			orderInfo.deposit_money = mCustodyFees+"";
			// The appointment time is not validated and may be empty.
			orderInfo.appoint_time = tg_form_time_tv.getText().toString().trim();
			orderInfo.placeorder_user = AppContext.getInstance().user.id+"";
			orderInfo.latitude = AppContext.getInstance().lat;
			orderInfo.longitude = AppContext.getInstance().lng;
			// Area values are turned into strings by concatenation with an empty string.
			orderInfo.province = areaInfo.province+"";
			orderInfo.city =areaInfo.city+"";
			orderInfo.district = areaInfo.area+"";
			orderInfo.street = areaInfo.street+"";
			orderInfo.order_address = adrrs;
			orderInfo.placeorder_usertel = tel;
			orderInfo.is_choice_own = mFormAddrsViewHolder.getOneselfVar();
		
			return orderInfo;
		}else {
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请同意协议");
			return null;
		}
	}

}
