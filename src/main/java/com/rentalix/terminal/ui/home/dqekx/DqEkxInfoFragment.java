/*
 * A fragment form for booking a device service that collects the choices and passes them to the
 * host activity. onIninData loads the device list. Picking a device clears the dependent choices
 * and calls appFunctionBrandInit, which loads functions, brands, models and service types. Each
 * function, brand or model choice calls refreshFees, which pushes price factors into the
 * service-type view. Adding services fills the linear view, whose refreshAmount callback stores
 * the amount both in the amount view's tag and in mCustodyFees. The next button validates through
 * getOrderInfo and hands the order to the activity's HomeFragmentListener.
 */
package com.rentalix.terminal.ui.home.dqekx;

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

public class DqEkxInfoFragment extends BaseFragment{
	
	private DropDownBoxsView dqekx_info_brands_dopboxs;
	private TextView dqekx_form_models_tv;
	private TextView dqekx_info_amount_tv;
	private HorizontalBoxsView dqekx_info_functions_dopboxs;
	private HorizontalBoxsView dqekx_info_device_dopboxs;
	private DqekxInfoTypeView dqekx_info_service_types_vw;
	private HomeFragmentListener mListener;
	private DqekxInfoLinearView dqekx_info_linear_view;
	private TextView dqekx_form_time_tv;
	private FormAddrsViewHolder mFormAddrsViewHolder;
	private Button dqekx_info_next_btn;
	private double mCustodyFees;


	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		try {
			// The host activity must implement HomeFragmentListener. Otherwise attaching fails
			// with a ClassCastException naming the activity.
			mListener=(HomeFragmentListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement OnFragmentListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.dqekx_info_fragment_new, null);
		return view;
	}
	
	@Override
	protected void onFindViews(){
		super.onFindViews();
		dqekx_info_device_dopboxs=(HorizontalBoxsView)mView.findViewById(R.id.dqekx_info_device_dopboxs);
		dqekx_info_functions_dopboxs=(HorizontalBoxsView)mView.findViewById(R.id.dqekx_info_functions_dopboxs);
		dqekx_info_brands_dopboxs=(DropDownBoxsView)mView.findViewById(R.id.dqekx_info_brands_dopboxs);
		dqekx_info_brands_dopboxs.setCascade(true);
		mFormAddrsViewHolder = new FormAddrsViewHolder(mContext,mView);
		dqekx_form_time_tv = (TextView) mView.findViewById(R.id.dqekx_form_time_tv);
		dqekx_form_models_tv = (TextView) mView.findViewById(R.id.dqekx_form_models_tv);
		dqekx_info_amount_tv=(TextView) mView.findViewById(R.id.dqekx_info_amount_tv);
		// The amount, the service types and the linear view stay hidden until server data arrives
		// or services are added.
		dqekx_info_amount_tv.setVisibility(View.GONE);
		dqekx_info_service_types_vw =(DqekxInfoTypeView) mView.findViewById(R.id.dqekx_info_service_types_vw);
		dqekx_info_service_types_vw.setVisibility(View.GONE);
		dqekx_info_next_btn=(Button)mView.findViewById(R.id.dqekx_info_next_btn);
		dqekx_info_linear_view = (DqekxInfoLinearView) mView.findViewById(R.id.dqekx_info_linear_view);
		dqekx_info_linear_view.setVisibility(View.GONE);
	}
	@Override
	protected void onSetListener(){
		super.onSetListener();
		dqekx_info_device_dopboxs.setHorizontalBoxsCallback(new HorizontalBoxsView.HorizontalBoxsCallback(){
			@Override
			public void onSelectItem(Object object) {
				HashMap<String, Object> map = (HashMap<String, Object>)object;
    			int deviceType =(Integer) map.get("id");
				// Clears the function, brand and model choices so that stale ones from the
				// previous device are not mixed in. Clearing the model tag also makes refreshFees
				// fall back to a model factor of 1.
				dqekx_info_functions_dopboxs.resetView();
    			dqekx_info_brands_dopboxs.resetView();
    			dqekx_form_models_tv.setText("");
    			dqekx_form_models_tv.setTag(null);
    			dqekx_info_brands_dopboxs.setDeviceType(deviceType);
    			appFunctionBrandInit(deviceType);
			}
		});
		dqekx_info_functions_dopboxs.setHorizontalBoxsCallback(new HorizontalBoxsView.HorizontalBoxsCallback(){
			@Override
			public void onSelectItem(Object object) {
				HashMap<String, Object> map = (HashMap<String, Object>)object;
    			int functionType =(Integer) map.get("id");
    			dqekx_info_brands_dopboxs.setFunctionType(functionType);
    			refreshFees();
			}
    	});
		dqekx_info_brands_dopboxs.setDropDownBoxsCallback(new DropDownBoxsView.DropDownBoxsCallback(){
			@Override
			public void onSelectItem(Object object) {
				refreshFees();
			}
    	});
		dqekx_info_service_types_vw.setDqekxInfoTypeViewCallback(new DqekxInfoTypeView.DqekxInfoTypeViewCallback(){
			@Override
			public void onAddClick(ArrayList<HashMap<String, Object>> dataList) {
				// Device, function and brand must all be selected, and the list must be non-empty.
				// The first check that fails shows a tip and returns, leaving the linear view
				// hidden.
				HashMap<String, Object> mapDevice =dqekx_info_device_dopboxs.getData();
				if(mapDevice == null){
					Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择设备类型！");
					return;
				}
				HashMap<String, Object> mapFunction =dqekx_info_functions_dopboxs.getData();
				if(mapFunction == null){
					Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择功能档次！");
					return;
				}
				HashMap<String, Object> mapBrands =dqekx_info_brands_dopboxs.getData();
				if(mapBrands == null){
					Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择设备品牌！");
					return;
				}
				if(dataList==null||dataList.size()==0){
					Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择服务类型！");
					return;
				}
				String models = dqekx_form_models_tv.getText().toString().trim();
				dqekx_info_linear_view.setData(dataList, mapDevice,mapFunction,mapBrands,models);
				dqekx_info_linear_view.setVisibility(View.VISIBLE);
				dqekx_info_amount_tv.setVisibility(View.VISIBLE);
			}
		});
		
		dqekx_info_linear_view.setDqekxInfoLinearViewCallback(new DqekxInfoLinearView.DqekxInfoLinearViewCallback(){
			@Override
			public void refreshAmount(double amount) {
				// The same rounded value goes into the tag, read by the next button, and into
				// mCustodyFees, read by getOrderInfo. It is formatted into R.string.tgfzj and
				// rendered as HTML.
				amount = DoubleUitl.toDouble(amount);
				String errorTipS = mContext.getResources().getString(R.string.tgfzj);
				dqekx_info_amount_tv.setTag(amount);
				dqekx_info_amount_tv.setText(Html.fromHtml(String.format(errorTipS,amount+"")));
				mCustodyFees = amount;
			} 
		});
		dqekx_form_models_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the add callback, a missing selection here returns silently and the model
				// dialog does not open.
				HashMap<String, Object> mapDevice =dqekx_info_device_dopboxs.getData();
				if(mapDevice == null){
					return;
				}
				int deviceType = (Integer) mapDevice.get("id");
				
				HashMap<String, Object> mapFunctions =dqekx_info_functions_dopboxs.getData();
				if(mapFunctions == null){
					return;
				}
				int functionsType = (Integer) mapFunctions.get("id");
				HashMap<String, Object> mapBrands =dqekx_info_brands_dopboxs.getData();
				if(mapBrands == null){
					return;
				}
				int brandType = (Integer) mapBrands.get("id");
				ModelsDialog dialog = new ModelsDialog(mContext,deviceType,functionsType,brandType);
				dialog.setConditionsDialogCoallBack(new ModelsDialog.ModelsDialogCoallBack() {
							@Override
							public void onSelectItemClick(int id, String name,
									double fees) {
								// The chosen model's fees are kept as the tag, which refreshFees
								// reads as the model factor.
								dqekx_form_models_tv.setText(name);
								dqekx_form_models_tv.setTag(fees);
								refreshFees();
							}
						});
				dialog.showDialog();
			}
		});
		
		dqekx_form_time_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showTimeSelectionDialog(getActivity(), dqekx_form_time_tv, true);
			}
		}); 
		dqekx_info_next_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				OrderFormInfo orderFormInfo = getOrderInfo();
				if(orderFormInfo!=null){
					// getSelectVar is parsed as an int, and -1 means no device item is selected.
					int appointOrderID = Integer.valueOf(dqekx_info_device_dopboxs.getSelectVar());
					if(appointOrderID ==-1){
						Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择服务项目！");
						return ;
					}
					Object tagObject = dqekx_info_amount_tv.getTag();
					// If no amount has been computed yet, "0.0" is sent.
					String custodyFees = "0.0";
					if(tagObject!=null)
						custodyFees = DoubleUitl.toStr((Double)tagObject);
					String keyIds = dqekx_info_linear_view.getKeyIds();
					mListener.onClickNextBtn(orderFormInfo,appointOrderID,custodyFees,keyIds);
				}
			}
		});
		
	}
	
	/**
	 * Example: brand factorprice "1.2", function "0.8" and no model tag give refreshView(1, 1.2,
	 * 0.8, 1).
	 */
	private void refreshFees(){
		getFeesVar(dqekx_info_device_dopboxs);
		double brandsFees = getFeesVar(dqekx_info_brands_dopboxs);
		double functionsFees =  getFeesVar(dqekx_info_functions_dopboxs);
		
		double modelsFees = 1;
		Object tagObject = dqekx_form_models_tv.getTag();
		if(tagObject!=null){
			modelsFees = Convert.strToDouble(tagObject.toString(), 1);
		}
		// the device factor is always passed as 1
		dqekx_info_service_types_vw.refreshView(1,brandsFees,functionsFees,modelsFees);
	
	}
	
	/**
	 * Reads "factorprice" from the selected item. With no selection or no key the result is 1,
	 * which leaves the other factors unchanged.
	 */
	private double getFeesVar(HorizontalBoxsView hboxs){
		double fees=1;
		HashMap<String, Object> map = hboxs.getData();
		if(map!=null){
			Object factorprice = map.get("factorprice");
			if(factorprice!=null)
				fees = Convert.strToDouble(factorprice.toString(), 1);
		}
		return fees;
	}
	
	/**
	 * Same lookup as the HorizontalBoxsView overload, for the brand drop-down.
	 */
	private double getFeesVar(DropDownBoxsView hboxs){
		double fees=1;
		HashMap<String, Object> map = hboxs.getData();
		if(map!=null){
			Object factorprice = map.get("factorprice");
			if(factorprice!=null)
				fees = Convert.strToDouble(factorprice.toString(), 1);
		}
		return fees;
	}

	@Override
	protected void onIninData(){
		HttpClient.appOrderElectricInit(new CustomResponseHandler(mContext){
			@SuppressWarnings("unchecked")
			@Override
			public void onRefreshData(String data) {
				HashMap<String, Object> mapData= ExplainJson.parseJson(data);
    			String type =(String) mapData.get("type");
    			// Only a "type" of "1" fills the device list. Other responses leave it unchanged.
    			if(type.equals("1")){
    				dqekx_info_device_dopboxs.setData((ArrayList<HashMap<String, Object>>)mapData.get("devices"));
    			}
			}
			
		}, 2);
	}

	/**
	 * Requests the options for one device type, passing the logged-in user's id. AppContext must
	 * already hold a user.
	 */
	private void appFunctionBrandInit(int deviceType){
		CustomResponseHandler mCustomResponseHandler = new CustomResponseHandler(mContext){

			@SuppressWarnings("unchecked")
			@Override
			public void onRefreshData(String data) {
				HashMap<String, Object> mapData= ExplainJson.parseJson(data);
    			String type =(String) mapData.get("type");
    			if(type.equals("1")){
    				dqekx_info_functions_dopboxs.setData((ArrayList<HashMap<String, Object>>)mapData.get("functions"));
    				dqekx_info_brands_dopboxs.setData((ArrayList<HashMap<String, Object>>)mapData.get("brands"));
    				if(mapData.get("model")!=null){
    					ArrayList<HashMap<String, Object>> modelData = (ArrayList<HashMap<String, Object>>)mapData.get("model");
    					if(modelData!=null&&modelData.size()>0){
    						dqekx_form_models_tv.setTag(modelData);
    					}
    				}
    				ArrayList<HashMap<String, Object>> serviceTypeList = (ArrayList<HashMap<String, Object>>)mapData.get("servicetypes");
    				// A missing or empty service-type list hides the view, so services cannot be
    				// added for this device.
    				if(serviceTypeList == null || serviceTypeList.size() ==0){
    					dqekx_info_service_types_vw.setVisibility(View.GONE);
    				}else{
    					dqekx_info_service_types_vw.setVisibility(View.VISIBLE);
    					dqekx_info_service_types_vw.setData(serviceTypeList);
    				}
    				// Recomputes the factors now that new function and brand lists are loaded.
    				refreshFees();
    			}
			}
			
		};
		int user_id = AppContext.getInstance().user.id;
		HttpClient.appFunctionBrandInit(mCustomResponseHandler,deviceType,2,user_id);
	}
	
	/**
	 * Checks, in order, area, address, phone, device, function, brand and the order string. The
	 * first failure shows a warning tip and returns null. Otherwise it builds the order from the
	 * form, the current user and the stored location.
	 */
	private OrderFormInfo getOrderInfo(){
		OrderFormInfo orderinfo = null;
		AreaInfo areaInfo = mFormAddrsViewHolder.getAreaInfo();
		if(areaInfo==null){
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择区域！");
			return null;
		}
		String adrrs = mFormAddrsViewHolder.getAddrsVar();
		if(StringUtils.isBlank(adrrs)){
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请输入联系地址");
			return null;
		}
		String tel = mFormAddrsViewHolder.getTelVar();
		if(StringUtils.isBlank(tel)){
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请输入联系电话");
			return null;
		}
		HashMap<String, Object> project =dqekx_info_device_dopboxs.getData();
		if(project == null){
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择设备类型！");
			return null;
		}
		
		
		HashMap<String, Object> functions =dqekx_info_functions_dopboxs.getData();
		if(functions == null){
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择功能档次！");
			return null;
		}
		
		HashMap<String, Object> packing =dqekx_info_brands_dopboxs.getData();
		if(packing == null){
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择设备品牌！");
			return null;
		}
		
		String orderStr = dqekx_info_linear_view.getOrderInfoData();
		if(StringUtils.isBlank(orderStr)){
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请添加服务项目");
			return null;
		}
		orderinfo = new OrderFormInfo();
		orderinfo.orders =orderStr;
		orderinfo.pay_mode=String.valueOf(145);
		// Uses mCustodyFees, so this is 0.0 if no amount was reported.
		orderinfo.deposit_money = mCustodyFees+"";
		orderinfo.appoint_time = dqekx_form_time_tv.getText().toString().trim();
		orderinfo.placeorder_user = AppContext.getInstance().user.id+"";
		orderinfo.latitude = AppContext.getInstance().lat;
		orderinfo.longitude = AppContext.getInstance().lng;
		orderinfo.province = areaInfo.province+"";
		orderinfo.city = areaInfo.city+"";
		orderinfo.district = areaInfo.area+"";
		orderinfo.street = areaInfo.street+"";
		orderinfo.order_address = adrrs;
		orderinfo.placeorder_usertel =tel;
		orderinfo.is_choice_own = mFormAddrsViewHolder.getOneselfVar();
		return orderinfo;
	}
}
