/*
 * Builds the order form for a move-or-delivery service and prices the order as the user picks
 * options. At start-up the service-type choices are loaded from the server. Picking a service type
 * clears the weight, distance and packing pickers and sets the fee to zero. It then fetches those
 * pickers' lists and the chargeable service items for that category. Each picker selection sends
 * the four factor prices to the service-item view, whose callback multiplies them by each item's
 * money and shows the sum. The fee is kept as a Double in the fee label's tag, which the Next
 * button reads along with the checked form before passing everything to the host activity.
 */
package com.rentalix.terminal.ui.home.bjsh;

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
import com.rentalix.terminal.ui.home.OrderFormInfo;
import com.rentalix.terminal.ui.home.ServicetypeLinearView;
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

public class BjshFormFragment extends BaseFragment{
	
	/**
	 * Host activity, set in onAttach; the Next button hands it the finished order, the chosen
	 * service type, the fee text and the service key ids.
	 */
	private HomeFragmentListener mListener;
	
	private CheckBox commom_agreement_cbox;
	private TextView commom_agreement_tv;
	private FormAddrsViewHolder mFormAddrsViewHolder;
	private HorizontalBoxsView bjsh_form_device_dopboxs;//搬迁送货类型
	private HorizontalBoxsView bjsh_form_functions_dopboxs;//货物重量
	private DropDownBoxsView bjsh_form_brands_dopboxs;//路程远近
	private DropDownBoxsView bjsh_form_packings_dopboxs;//包装因素
	
	private TextView bjsh_form_time_tv;//预约时间
	
	private ServicetypeLinearView bjsh_form_service_types_vw;
	private TextView bjsh_form_tgzf_tv;//托管总费：Html.fromHtml
	
	private Button bjhs_form_next_btn;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// If the host does not implement HomeFragmentListener, the cast makes attaching fail
			// at once with a ClassCastException that names the activity.
			mListener = (HomeFragmentListener) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString()
	                + " must implement OnFragmentListener");
	    }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bjsh_form_fragment_new, null);
	}

	@Override
	protected void onFindViews() {
		commom_agreement_cbox=(CheckBox) mView.findViewById(R.id.commom_agreement_cbox);
		commom_agreement_tv=(TextView) mView.findViewById(R.id.commom_agreement_tv);
		commom_agreement_tv.setText("《搬送合同协议》");
		
		mFormAddrsViewHolder=new FormAddrsViewHolder(mContext, mView);
		
		bjsh_form_device_dopboxs=(HorizontalBoxsView) mView.findViewById(R.id.bjsh_form_device_dopboxs);
		bjsh_form_functions_dopboxs=(HorizontalBoxsView) mView.findViewById(R.id.bjsh_form_functions_dopboxs);
		bjsh_form_brands_dopboxs=(DropDownBoxsView) mView.findViewById(R.id.bjsh_form_brands_dopboxs);
		bjsh_form_packings_dopboxs=(DropDownBoxsView) mView.findViewById(R.id.bjsh_form_packings_dopboxs);
		
		bjsh_form_time_tv=(TextView) mView.findViewById(R.id.bjsh_form_time_tv);
		
		bjsh_form_service_types_vw=(ServicetypeLinearView) mView.findViewById(R.id.bjsh_form_service_types_vw);
		// The service items and the fee stay hidden until a category's configuration returns a
		// non-empty servicetypes list.
		bjsh_form_service_types_vw.setVisibility(View.GONE);
		bjsh_form_tgzf_tv=(TextView) mView.findViewById(R.id.bjsh_form_tgzf_tv);
		// The tag starts as a Double 0.0, so the later (Double) casts of this tag read zero before
		// any fee has been computed.
		bjsh_form_tgzf_tv.setTag(0.0);
		bjsh_form_tgzf_tv.setVisibility(View.GONE);
		
		bjhs_form_next_btn=(Button) mView.findViewById(R.id.bjhs_form_next_btn);
	}

	@Override
	protected void onSetListener() {
		commom_agreement_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showHomeAgreementAc(mContext, 20, commom_agreement_cbox);
			}
		});
		bjsh_form_device_dopboxs.setHorizontalBoxsCallback(new HorizontalBoxsView.HorizontalBoxsCallback() {
			@Override
			public void onSelectItem(Object object) {
				// A new category makes the other choices stale, so the three pickers are reset and
				// the fee returns to 0 before the new lists are requested.
				bjsh_form_functions_dopboxs.resetView();
				bjsh_form_brands_dopboxs.resetView();
				bjsh_form_packings_dopboxs.resetView();
				refreshTgf(0);//恢复默认费用
				
				// The selected item must be a HashMap whose "id" is an Integer; that id is the
				// category sent to appWeightDistancePackInit.
				int id=(Integer) ((HashMap<String, Object>) object).get("id");
				appWeightDistancePackInit(id);
			}
		});
		
		// Changing weight, distance or packing only reprices the order; no list is reloaded.
		bjsh_form_functions_dopboxs.setHorizontalBoxsCallback(new HorizontalBoxsView.HorizontalBoxsCallback() {
			@Override
			public void onSelectItem(Object object) {
				refreshFees();
			}
		});
		
		bjsh_form_brands_dopboxs.setDropDownBoxsCallback(new DropDownBoxsView.DropDownBoxsCallback() {
			@Override
			public void onSelectItem(Object object) {
				refreshFees();
			}
		});
		
		bjsh_form_packings_dopboxs.setDropDownBoxsCallback(new DropDownBoxsView.DropDownBoxsCallback() {
			@Override
			public void onSelectItem(Object object) {
				refreshFees();
			}
		});
		
		bjhs_form_next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getOrderInfo runs first, shows its own warning and returns null at the first
				// missing field; the service-type check below runs in either case.
				OrderFormInfo orderFormInfo=getOrderInfo();
				// The selection comes back as text and is parsed as an int; -1 means no service
				// type was chosen, and the click stops there.
				int homeTypes=Integer.valueOf(bjsh_form_device_dopboxs.getSelectVar());
				if(homeTypes==-1){
					Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择服务项目！");
					return;
				}
				// Reads the fee stored by refreshTgf; 0.0 is used only if the tag is null.
				Object object=bjsh_form_tgzf_tv.getTag();
				String totalCharge = DoubleUitl.toStr(0.0);
				if(object!=null){
					totalCharge = DoubleUitl.toStr((Double)object);
				}
				String ks = bjsh_form_service_types_vw.getBjshKeyIds(homeTypes);
				// The listener is called only when every check in getOrderInfo has passed.
				if(orderFormInfo!=null){
					mListener.onClickNextBtn(orderFormInfo, homeTypes, totalCharge,ks);
				}
			}
		});
		
		bjsh_form_time_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The label is handed to the time dialog, and getOrderInfo later reads its text as
				// appoint_time.
				UIHelper.showTimeSelectionDialog(getActivity(),bjsh_form_time_tv,true);
			}
		});
		
		bjsh_form_service_types_vw.setServicetypeLinearViewBjshCallback(new ServicetypeLinearView.ServicetypeLinearViewBjshCallback() {
			@Override
			public void onBjsh(ArrayList<HashMap<String, Object>> list) {
				//服务项系数
				double dfees =getFeesVar(bjsh_form_device_dopboxs);//搬迁送货类型
				double fl = getFeesVar(bjsh_form_functions_dopboxs);//货物重量
				double fb = getFeesVar(bjsh_form_brands_dopboxs);//路程远近
				double fp = getFeesVar(bjsh_form_packings_dopboxs);//包装因素
				// The combined factor is the product of the four factor prices, each 1 when unset;
				// for example 1.2 × 1.5 × 1.0 × 1.1 = 1.98.
				double ff=dfees*fl*fb*fp;
				double bjhm=0;
				// A null or empty list leaves the fee at 0.
				if(list!=null&&list.size()>0){
					for (HashMap<String, Object> hashMap : list) {
						// Each item's money is scaled by the factor and added up; items of 100 and
						// 50 with factor 1.98 give 198 + 99 = 297.
						String money=hashMap.get("money").toString();
						double m=DoubleUitl.toDouble(money);
						bjhm+=ff*m;
					}
				}
				refreshTgf(bjhm);
			}
		});
	}

	@Override
	protected void onIninData() {
		CustomResponseHandler handler=new CustomResponseHandler(mContext){
			@Override
			public void onRefreshData(String json) {
				HashMap<String, Object> map = ExplainJson.parseJson(json);
				String type = (String) map.get("type");
				// Only a response whose type is "1" fills the service-type picker; any other type
				// leaves it unchanged.
				if(type.equals("1")) {
					bjsh_form_device_dopboxs.setData((ArrayList<HashMap<String, Object>>) map.get("serviceprojects"));
				}
			}
		};
		// The handler above receives the response JSON for the service-type list.
		HttpClient.appMoveDeliveryInit(handler);
	}

	private void refreshFees(){
		//服务项系数
		double dfees =getFeesVar(bjsh_form_device_dopboxs);//搬迁送货类型
		double fb = getFeesVar(bjsh_form_brands_dopboxs);//路程远近
		double fl = getFeesVar(bjsh_form_functions_dopboxs);//货物重量
		double fp = getFeesVar(bjsh_form_packings_dopboxs);//包装因素
		
		// The factors are sent to the service-item view first, so its fee refresh works from the
		// latest selections.
		bjsh_form_service_types_vw.refreshFees(dfees, fb, fl, fp);
		
		bjsh_form_service_types_vw.refreshBjshTgf();
	}
	
	private void refreshTgf(double tgf){
		// The shown text and the stored tag use the same number f, so the displayed fee matches
		// the amount sent with the order.
		double f=DoubleUitl.toDouble(tgf);
		String errorTipS = mContext.getResources().getString(R.string.tgfzj);
		// The tgfzj string resource is a format with one placeholder for the fee; the result is
		// parsed as HTML before it is shown.
		bjsh_form_tgzf_tv.setText(Html.fromHtml(String.format(errorTipS,""+f)));
		// This tag is the stored fee that the Next button and getOrderInfo cast to Double.
		bjsh_form_tgzf_tv.setTag(f);
	}
	
	//获取系数
	private double getFeesVar(HorizontalBoxsView dboxsView){
		// The default factor of 1 leaves the product unchanged when nothing is selected or the
		// item has no factorprice; 1 is also passed to strToDouble as the fallback.
		double d=1;
		HashMap<String, Object> map=dboxsView.getData();
		if(map!=null){
			Object object=map.get("factorprice");
			if(object!=null){
				String devicestr=object.toString();
				d=Convert.strToDouble(devicestr, 1);
				return d;
			}
		}
		return d;
	}
	
	/**
	 * Same lookup as the HorizontalBoxsView overload, used for the drop-down pickers.
	 */
	private double getFeesVar(DropDownBoxsView dboxsView){
		double d=1;
		HashMap<String, Object> map=dboxsView.getData();
		if(map!=null){
			Object object=map.get("factorprice");
			if(object!=null){
				String devicestr=object.toString();
				d=Convert.strToDouble(devicestr, 1);
				return d;
			}
		}
		return d;
	}
	
	/**
	 * 加载重量、路程、包装配置
	 */
	private void appWeightDistancePackInit(int id_category){
		// On type "1" the three pickers receive their lists, and the servicetypes list decides
		// whether the items and the fee are shown.
		CustomResponseHandler handler=new CustomResponseHandler(mContext){
			@Override
			public void onRefreshData(String json) {
				HashMap<String, Object> map = ExplainJson.parseJson(json);
				String type = (String) map.get("type");
				if(type.equals("1")) {
					bjsh_form_functions_dopboxs.setData((ArrayList<HashMap<String, Object>>) map.get("goodweights"));
					bjsh_form_brands_dopboxs.setData((ArrayList<HashMap<String, Object>>) map.get("distances"));
					bjsh_form_packings_dopboxs.setData((ArrayList<HashMap<String, Object>>) map.get("packings"));
					ArrayList<HashMap<String, Object>> list=(ArrayList<HashMap<String, Object>>) map.get("servicetypes");
					if(list==null||list.size()==0){
						bjsh_form_service_types_vw.setVisibility(View.GONE);
						bjsh_form_tgzf_tv.setVisibility(View.GONE);
					}else{
						bjsh_form_service_types_vw.setData(list, 1);
						bjsh_form_service_types_vw.setVisibility(View.VISIBLE);
						bjsh_form_tgzf_tv.setVisibility(View.VISIBLE);
						
						// Prices the newly loaded items at once; the factors are 1 for pickers
						// that were just reset.
						refreshFees();
					}
				}
			}
		};
		// The request also carries the logged-in user's id from AppContext.
		int user_id = AppContext.getInstance().user.id;
		HttpClient.appWeightDistancePackInit(handler, id_category, user_id);
	}
	
	/**
	 * Builds the order from the form, or shows one warning and returns null at the first failed
	 * check; checks run in order: agreement, area, address, phone, the four pickers, then the
	 * service items.
	 */
	private OrderFormInfo getOrderInfo(){
		boolean isChecked=commom_agreement_cbox.isChecked();
		if(isChecked){
			OrderFormInfo orderinfo=new OrderFormInfo();
			
			AreaInfo areaInfo=mFormAddrsViewHolder.getAreaInfo();
			if(areaInfo==null){
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择区域！");
				return null;
			}
			
			String adrrs=mFormAddrsViewHolder.getAddrsVar();
			if(StringUtils.isBlank(adrrs)){
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请输入联系地址");
				return null;
			}
			
			String tel=mFormAddrsViewHolder.getTelVar();
			if(StringUtils.isBlank(tel)){
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请输入联系电话");
				return null;
			}
			
			HashMap<String, Object> map1 = bjsh_form_device_dopboxs.getData();
			if(map1==null){
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择搬迁送货类型！");
				return null;
			}
			HashMap<String, Object> map2 = bjsh_form_functions_dopboxs.getData();
			if(map2==null){
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选预计货物重量！");
				return null;
			}
			HashMap<String, Object> map3 = bjsh_form_brands_dopboxs.getData();
			if(map3==null){
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择路径！");
				return null;
			}
			HashMap<String, Object> map4 = bjsh_form_packings_dopboxs.getData();
			if(map4==null){
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择包装！");
				return null;
			}
			// The service-item view turns the four selections into the order-lines string; a blank
			// result means no service item was chosen.
			String orders=bjsh_form_service_types_vw.getBjshOrderInfoData(map1, map2, map3, map4);
			if(StringUtils.isBlank(orders)){
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择服务类型！");
				return null;
			}
			
			orderinfo.appoint_time = bjsh_form_time_tv.getText().toString().trim();
			orderinfo.orders = orders;
			
			// The payment mode is always the same fixed code.
			orderinfo.pay_mode=String.valueOf(145);//支付方式
			
			double chargeMoney=0;
			if(bjsh_form_tgzf_tv.getTag()!=null){
				chargeMoney=(Double) bjsh_form_tgzf_tv.getTag();
			}
			// The deposit equals the computed fee taken from the tag.
			orderinfo.deposit_money=chargeMoney+"";//定金
			
			// The user id and location are read from the AppContext singleton at the moment of
			// submission.
			orderinfo.placeorder_user=AppContext.getInstance().user.id+"";//下单用户的ID
			
			orderinfo.latitude= AppContext.getInstance().lat;//下单纬度
			orderinfo.longitude = AppContext.getInstance().lng;//下单经度
			
			// The area fields are turned into strings by concatenating them with "".
			orderinfo.province=areaInfo.province+"";
			
			orderinfo.city=areaInfo.city+"";
			
			orderinfo.district=areaInfo.area+"";
			
			orderinfo.street=areaInfo.street+"";
			
			orderinfo.order_address=adrrs;
			
			orderinfo.placeorder_usertel=tel;
			
			orderinfo.is_choice_own= mFormAddrsViewHolder.getOneselfVar();
			
			return orderinfo;
		}else{
			// Without consent to the agreement, no other field is checked.
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请同意协议");
			return null;
		}
	}
	
}
