/*
 * Builds an order form in which the user picks a device, a function level, a brand and a model,
 * adds service entries, agrees to the contract and submits. Initialization requests the device
 * list and the custody fee. Picking a device resets the dependent pickers and requests that
 * device's functions, brands and service types. Adding service types fills the service info table
 * from the current picks. The next button runs getOrderInfo's checks and hands the resulting
 * OrderFormInfo, the pay style and the fee to the host activity through HomeFragmentListener.
 */
package com.rentalix.terminal.ui.home.dqbq;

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

public class DqbqFormFragment extends BaseFragment {
	/**
	 * Set from the host activity in onAttach; the next-button handler sends the finished order
	 * through it.
	 */
	private HomeFragmentListener mListener;
	private FormAddrsViewHolder mFormAddrsViewHolder;
	private CheckBox commom_agreement_cbox;
	private TextView commom_agreement_tv;
	private ServicetypeLinearView dqbq_form_service_types_vw;
	private ServiceInfoLinearView dqbq_form_service_info_view;
	private Button dqekx_form_next_btn;
	private HorizontalBoxsView dqbq_form_device_dopboxs;// 设备
	private HorizontalBoxsView dqbq_form_functions_dopboxs;// 功能
	private DropDownBoxsView dqbq_form_brands_dopboxs;// 品牌
	private TextView dqbq_form_models_tv;// 型号
	private TextView dqbq_form_amount_tv;
	private TextView dqbq_form_time_tv;
	/**
	 * Stays 0.00 until the init response arrives; it is both displayed by refreshCustodyFees and
	 * copied into deposit_money.
	 */
	private double mCustodyFees = 0.00;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement HomeFragmentListener; otherwise the failed cast is
			// rethrown with a message naming the activity.
			mListener = (HomeFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dqbq_form_fragment_new, null);
	}

	@Override
	protected void onFindViews() {
		commom_agreement_cbox = (CheckBox) mView
				.findViewById(R.id.commom_agreement_cbox);
		commom_agreement_tv = (TextView) mView
				.findViewById(R.id.commom_agreement_tv);
		commom_agreement_tv
				.setText("《签保合同协议》");

		mFormAddrsViewHolder = new FormAddrsViewHolder(mContext, mView);
		dqbq_form_device_dopboxs = (HorizontalBoxsView) mView
				.findViewById(R.id.dqbq_form_device_dopboxs);
		dqbq_form_functions_dopboxs = (HorizontalBoxsView) mView
				.findViewById(R.id.dqbq_form_functions_dopboxs);
		dqbq_form_brands_dopboxs = (DropDownBoxsView) mView
				.findViewById(R.id.dqbq_form_brands_dopboxs);
		dqbq_form_brands_dopboxs.setCascade(true);
		dqbq_form_models_tv = (TextView) mView.findViewById(R.id.dqbq_form_models_tv);
		dqbq_form_amount_tv = (TextView) mView.findViewById(R.id.dqbq_form_amount_tv);
		dqbq_form_time_tv = (TextView) mView.findViewById(R.id.dqbq_form_time_tv);
		dqbq_form_service_types_vw = (ServicetypeLinearView) mView.findViewById(R.id.dqbq_form_service_types_vw);
		// Stays hidden until a device's service types arrive in appSignFunctionBrandInit.
		dqbq_form_service_types_vw.setVisibility(View.GONE);
		dqbq_form_service_info_view = (ServiceInfoLinearView) mView.findViewById(R.id.dqbq_form_service_info_view);
		// Stays hidden until onAddClick receives a non-empty list of service types.
		dqbq_form_service_info_view.setVisibility(View.GONE);
		dqekx_form_next_btn = (Button) mView.findViewById(R.id.dqekx_form_next_btn);
	}

	@Override
	protected void onSetListener() {
		commom_agreement_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showHomeAgreementAc(mContext,
						22,
						commom_agreement_cbox);
			}
		});
		dqbq_form_device_dopboxs
				.setHorizontalBoxsCallback(new HorizontalBoxsView.HorizontalBoxsCallback() {
					@Override
					public void onSelectItem(Object object) {
						// A new device invalidates the function, brand and model picks, so they
						// are cleared before the new lists are requested and no earlier choice is
						// carried into the order.
						dqbq_form_functions_dopboxs.resetView();
						dqbq_form_brands_dopboxs.resetView();
						dqbq_form_models_tv.setText("");
						@SuppressWarnings("unchecked")
						int id = (Integer) ((HashMap<String, Object>) object).get("id");
						dqbq_form_brands_dopboxs.setDeviceType(id);
						// Refills the function, brand and service type lists for this device id.
						appSignFunctionBrandInit(id);
					}
		});
		dqbq_form_functions_dopboxs
				.setHorizontalBoxsCallback(new HorizontalBoxsView.HorizontalBoxsCallback() {
					@Override
					public void onSelectItem(Object object) {
						@SuppressWarnings("unchecked")
						int id = (Integer) ((HashMap<String, Object>) object).get("id");
						dqbq_form_brands_dopboxs.setFunctionType(id);
					}
				});
		dqbq_form_service_types_vw
				.setServicetypeLinearViewCallback(new ServicetypeLinearView.ServicetypeLinearViewCallback() {
					@Override
					public void onAddClick(ArrayList<HashMap<String, Object>> ls) {
						// Device, function and brand are checked in that order; the first one
						// missing shows a warning and returns, leaving the table as it was.
						HashMap<String, Object> 	equipmentd = dqbq_form_device_dopboxs.getData();
						if(equipmentd == null) {
							Tip.showTips(getActivity(), R.drawable.tips_toast_warning, "请选择设备");
							return;
						}
						HashMap<String, Object> 	equipmentf = dqbq_form_functions_dopboxs.getData();
						if(equipmentf == null) {
							Tip.showTips(getActivity(), R.drawable.tips_toast_warning, "请选择功能档次");
							return;
						}
						HashMap<String, Object> 	equipmentb = dqbq_form_brands_dopboxs.getData();
						if(equipmentb == null) {
							Tip.showTips(getActivity(), R.drawable.tips_toast_warning, "请选择品牌");
							return;
						}
						String modelsname = dqbq_form_models_tv.getText().toString().trim();
						// A non-empty list fills the table with the current picks and the model
						// text; an empty list hides the table but does not hide the amount line.
						if(ls != null && ls.size() != 0){
							dqbq_form_service_info_view.setVisibility(View.VISIBLE);
							dqbq_form_service_info_view.setDqqbData(ls, equipmentd, equipmentf, equipmentb, modelsname);
							dqbq_form_amount_tv.setVisibility(View.VISIBLE);
						}else{
							dqbq_form_service_info_view.setVisibility(View.GONE);
						}
					}
				});
		
		dqbq_form_models_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//设备
				HashMap<String, Object> data_equipmentd = dqbq_form_device_dopboxs.getData();
				if(data_equipmentd == null) {
					return ;
				}
				int id_equipmentd = (Integer) data_equipmentd.get("id");
				//功能档次
				HashMap<String, Object> data_equipmentf = dqbq_form_functions_dopboxs.getData();
				if(data_equipmentf == null) {
					return ;
				}
				int id_equipmentf = (Integer) data_equipmentf.get("id");
				//品牌
				HashMap<String, Object> data_equipmentb = dqbq_form_brands_dopboxs.getData();
				if(data_equipmentb == null) {
					return ;
				}
				int id_equipmentb = (Integer) data_equipmentb.get("id");
				
				ModelsDialog dialog = new ModelsDialog(mContext, id_equipmentd,id_equipmentf, id_equipmentb);
				dialog.setConditionsDialogCoallBack(new ModelsDialog.ModelsDialogCoallBack() {
					@Override
					public void onSelectItemClick(int id, String name, double sign_fees) {
						// Only the chosen name is stored, as the model text that onAddClick later
						// passes to the table.
						dqbq_form_models_tv.setText(name);
					}
				});
				dialog.showDialog();
			}
		});
		dqbq_form_time_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog writes the chosen time into this view, which getOrderInfo then reads
				// as appoint_time.
				UIHelper.showTimeSelectionDialog(getActivity(), dqbq_form_time_tv, true);
			}
		});
		dqekx_form_next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getOrderInfo shows its own warning and returns null on the first failed check;
				// the listener is called only when an order comes back.
				OrderFormInfo orderFormInfo = getOrderInfo();
				// The device box's selected value is parsed as an int, and -1 means nothing is
				// selected; a non-numeric value throws NumberFormatException.
				int pay_style = Integer.valueOf(dqbq_form_device_dopboxs.getSelectVar());
				if(pay_style == -1) {
					Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择服务项目！");
					return;
				}
				// Falls back to "0.0" while the tag is unset; after refreshCustodyFees has run,
				// the tag holds the fee, so a fee of 30.5 gives "30.5".
				String amount = "0.0";
				Object tgf = dqbq_form_amount_tv.getTag();
				if(tgf != null) {
					amount = String.valueOf((Double) tgf);
				}
				if(orderFormInfo != null){
					mListener.onClickNextBtn(orderFormInfo, pay_style, amount, "");		
				}
			}
		});
		
		dqbq_form_service_info_view.setServiceInfoLinearViewCallback(new ServiceInfoLinearView.ServiceInfoLinearViewCallback() {
			@Override
			public void onRefreshAmount(double money) {
			}

			@Override
			public void onHideView() {
				// Hides the table together with its amount line, which onAddClick had made
				// visible.
				dqbq_form_service_info_view.setVisibility(View.GONE);
				dqbq_form_amount_tv.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * The raw double goes into the tag so the next button can read it without parsing display
	 * text. The string resource is used as a format pattern with the fee as its argument, and the
	 * result is rendered as HTML; a fee of 12.0 is passed as "12.0".
	 */
	private void refreshCustodyFees(){
		String tgfzjStr = mContext.getResources().getString(R.string.tgfzj);
		dqbq_form_amount_tv.setTag(mCustodyFees);
		dqbq_form_amount_tv.setText(Html.fromHtml(String.format(tgfzjStr, mCustodyFees + "")));
	}
	
	@Override
	protected void onIninData() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext) {
			@Override
			public void onRefreshData(String response) {
				HashMap<String, Object> hashMap = ExplainJson.parseJson(response);
				// Only a response whose type is "1" is applied; any other leaves the device list
				// and fee unchanged.
				if(((String) hashMap.get("type")).equals("1")) {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> ls = (ArrayList<HashMap<String, Object>>) hashMap.get("devices");
					dqbq_form_device_dopboxs.setData(ls);
					// The fee is read through toString and converted by DoubleUitl, then shown
					// right away.
					String temp = hashMap.get("custody_fees").toString();
					mCustodyFees = DoubleUitl.toDouble(temp);
					refreshCustodyFees();
				}
			};
		};
		HttpClient.appEquipmentSignInit(handler);
	}
	private void appSignFunctionBrandInit(int id) {
		CustomResponseHandler handler = new CustomResponseHandler(mContext) {
			@SuppressWarnings("unchecked")
			@Override
			public void onRefreshData(String response) {
				HashMap<String, Object> hashMap = ExplainJson.parseJson(response);
				if(((String) hashMap.get("type")).equals("1")) {
					//功能
					ArrayList<HashMap<String, Object>> dsFunctions = (ArrayList<HashMap<String, Object>>) hashMap.get("functions");
					dqbq_form_functions_dopboxs.setData(dsFunctions);
					//品牌
					ArrayList<HashMap<String, Object>> dsBrands = (ArrayList<HashMap<String, Object>>) hashMap.get("brands");
					dqbq_form_brands_dopboxs.setData(dsBrands);
					//服务项目
					ArrayList<HashMap<String, Object>> dsServicetypes = (ArrayList<HashMap<String, Object>>) hashMap.get("servicetypes");
					// The service type section appears only when the list is present and
					// non-empty; otherwise it is hidden.
					if(dsServicetypes != null && dsServicetypes.size() != 0){
						dqbq_form_service_types_vw.setVisibility(View.VISIBLE);
						dqbq_form_service_types_vw.setData(((ArrayList<HashMap<String, Object>>) hashMap.get("servicetypes")), 2);
					}else{
						dqbq_form_service_types_vw.setVisibility(View.GONE);
					}
				}
			};
		};
		// The current user's id is sent together with the device id.
		int userid = AppContext.getInstance().user.id;
		HttpClient.appSignFunctionBrandInit(handler, id,userid);
	}
	
	private OrderFormInfo getOrderInfo() {
		// A null result means either the agreement is unchecked or a check failed; in both cases a
		// warning has already been shown.
		OrderFormInfo orderFormInfo = null;
		boolean isAgreement = commom_agreement_cbox.isChecked();
		// With the agreement checked, area, address, phone, device, function, brand and service
		// entries are checked in that order, and the first failure returns null.
		if(isAgreement) {
			orderFormInfo = new OrderFormInfo();
			AreaInfo areaInfo = mFormAddrsViewHolder.getAreaInfo();
			if(areaInfo == null) {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择区域！");
				return null;
			}
			String order_address = mFormAddrsViewHolder.getAddrsVar();
			if(StringUtils.isBlank(order_address)) {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请输入联系地址");
				return null;
			}
			String placeorder_usertel = mFormAddrsViewHolder.getTelVar();
			if(StringUtils.isBlank(placeorder_usertel)) {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请输入联系电话");
				return null;
			}
			HashMap<String, Object> dData = dqbq_form_device_dopboxs.getData();
			if(dData == null) {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择设备类型！");
				return null;
			}
			HashMap<String, Object> fData = dqbq_form_functions_dopboxs.getData();
			if(fData == null) {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择功能档次！");
				return null;
			}
			HashMap<String, Object> bData = dqbq_form_brands_dopboxs.getData();
			if(bData == null) {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择设备品牌！");
				return null;
			}
			// The table's entries come back as one string, and a blank string means no service was
			// added.
			String orders = dqbq_form_service_info_view.getDqbqOrderInfo();
			if(StringUtils.isBlank(orders)) {
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请添加服务项目");
				return null;
			}
			orderFormInfo.pay_mode = String.valueOf(145);
			orderFormInfo.appoint_time = dqbq_form_time_tv.getText().toString().trim();
			orderFormInfo.orders = orders;
			// The fee becomes text by string concatenation, so 12.0 turns into "12.0".
			orderFormInfo.deposit_money = mCustodyFees + "";
			orderFormInfo.placeorder_user = AppContext.getInstance().user.id + "";
			orderFormInfo.latitude = AppContext.getInstance().lat;
			orderFormInfo.longitude = AppContext.getInstance().lng;
			// Each area part is turned into a string by concatenation before it is stored.
			orderFormInfo.province = areaInfo.province + "";
			orderFormInfo.city = areaInfo.city + "";
			orderFormInfo.district = areaInfo.area + "";
			orderFormInfo.street = areaInfo.street + "";
			orderFormInfo.order_address = order_address;
			orderFormInfo.placeorder_usertel = placeorder_usertel;
			orderFormInfo.is_choice_own = mFormAddrsViewHolder.getOneselfVar();
		}else {
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请同意协议");
		}
		return orderFormInfo;
	}
}
