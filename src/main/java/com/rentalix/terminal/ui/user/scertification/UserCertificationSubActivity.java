/*
 * Drives a skill-certification application form that has two roles, user type 1 and user type 2,
 * and sends the chosen entries to the server as JSON. onSetListener picks the role, either from
 * the radio buttons or fixed by the account, and calls initData1 or initData. Their responses fill
 * bean1 or bean, and refreshView then rebuilds the drop-downs from that data. Later drop-down
 * choices start further lookups. The add buttons build lists of Certification and ServicePrices
 * entries, and the image slots upload photos through onActivityResult. The submit button
 * serialises these into a request, with mUserType deciding which form and endpoint are used.
 */
package com.rentalix.terminal.ui.user.scertification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.utils.Util;
import com.cysario.Config;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseActivity;
import com.cysario.ui.DropDownBoxView;
import com.cysario.utils.AppManager;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.ImageManager;
import com.cysario.utils.LogUtil;
import com.cysario.utils.PopMenu;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;
import com.cysario.wight.SquareImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 申请技能认证
 */
public class UserCertificationSubActivity extends BaseActivity {
	/**
	 * Holds the role-2 init response parsed in initData; refreshView reads its lists when
	 * mUserType is 2, and submitData reuses the field for its own response.
	 */
	private UserCertificationSubBean bean;
	/**
	 * Holds the role-1 init response from initData1; refreshView reads its lists when mUserType is
	 * 1.
	 */
	private UserCertificationSubBean1 bean1;
	/**
	 * 用户类型：移动角色
	 */
	private RadioButton user_certification_sub_type;
	/**
	 * 用户类型：司机角色
	 */
	private RadioButton user_certification_sub_type1;
	/**
	 * 规模
	 */
	private DropDownBoxView user_cretification_sub_gm;
	/**
	 * 设备类型
	 */
	private DropDownBoxView user_cretification_sub_sblx;
	/**
	 * 业务类型
	 */
	private DropDownBoxView user_cretification_sub_ywlx;
	/**
	 * 功能搭次
	 */
	private DropDownBoxView user_cretification_sub_gndc;
	/**
	 * 设备品牌
	 */
	private DropDownBoxView user_cretification_sub_sbpp;
	/**
	 * 服务类型
	 */
	private DropDownBoxView user_cretification_sub_fwlx;
	/**
	 * 设备机型 / 车辆数
	 */
	private EditText user_cretification_sub_sbjx;
	/**
	 * 用户认证服务类型
	 */
	private UserCertificationSubView userCertificationSubView;
	/**
	 * 认证服务类型报价
	 */
	private DropDownBoxView user_cretification_sub_rzfwlx;
	/**
	 * 车辆驾龄
	 */
	private DropDownBoxView user_cretification_sub_cjl;
	/**
	 * 价格
	 */
	private EditText user_cretification_sub_pice;
	 
	 
	/**
	 * Scratch entry used inside the add-certification loop; it is set back to null once the loop
	 * ends.
	 */
	private Certification certification;
	/**
	 * Entries added with the add-certification button; null until the first add and reset to null
	 * by refreshView. submitData only sends when this is non-null.
	 */
	private ArrayList<Certification> certificationsList;
	/**
	 * Rebuilt on every submitData1 call and always holds exactly one entry.
	 */
	private ArrayList<Certification1> certificationsList1;
	/**
	 * Takes the list returned by userCertificationSubPicView.updateUI, so the view supplies the
	 * price list that submitData sends.
	 */
	private ArrayList<ServicePrices> servicePricesList;
	/**
	 * Options for the quote-type drop-down, one map per certification entry, rebuilt by
	 * refreshZfwlx.
	 */
	private ArrayList<HashMap<String,String>> fwlxbjHashMap;
	/**
	 * Composite keys (newId) of the certifications already added, used to reject duplicates.
	 */
	private ArrayList<String> mCertificationsNewIds;
	/**
	 * Service type ids that already have a price; a type found here cannot be priced a second
	 * time.
	 */
	private ArrayList<String> bjHashMap;
	private UserCertificationSubPicView userCertificationSubPicView;
	private Button user_certification_sub_type_add;
	private Button user_cretification_sub_pice_add;
	private Button sub_btn;
	private LinearLayout upload_img_layout;
	/**
	 * The image slot tapped most recently; a successful upload in onActivityResult loads into this
	 * view and stores the image URL in its tag.
	 */
	private SquareImageView mImageView;
	/**
	 * 用户类型：1 移动角色，2 司机角色
	 */
	private int mUserType = 1;

	/*
	 * (non-Javadoc)
	 * @see com.cysario.base.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.user_certification_sub);
	}

	/*
	 * (non-Javadoc)
	 * @see com.cysario.base.BaseActivity#initActionBar()
	 */
	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("申请技能认证");
	}

	/*
	 * (non-Javadoc)
	 * @see com.cysario.base.BaseActivity#onFindViews()
	 */
	@Override
	protected void onFindViews() {
		user_certification_sub_type = (RadioButton) findViewById(R.id.user_certification_sub_type);
		user_certification_sub_type1 = (RadioButton) findViewById(R.id.user_certification_sub_type1);
		user_cretification_sub_gm = (DropDownBoxView) findViewById(R.id.user_cretification_sub_gm);
		user_cretification_sub_sblx = (DropDownBoxView) findViewById(R.id.user_cretification_sub_sblx);
		user_cretification_sub_ywlx = (DropDownBoxView) findViewById(R.id.user_cretification_sub_ywlx);
		user_cretification_sub_gndc = (DropDownBoxView) findViewById(R.id.user_cretification_sub_gndc);
		user_cretification_sub_sbpp = (DropDownBoxView) findViewById(R.id.user_cretification_sub_sbpp);
		user_cretification_sub_fwlx = (DropDownBoxView) findViewById(R.id.user_cretification_sub_fwlx);
		user_cretification_sub_rzfwlx = (DropDownBoxView) findViewById(R.id.user_cretification_sub_rzfwlx);
		user_cretification_sub_cjl = (DropDownBoxView) findViewById(R.id.user_cretification_sub_cjl);
		user_cretification_sub_sbjx = (EditText) findViewById(R.id.user_cretification_sub_sbjx);
		user_cretification_sub_pice = (EditText) findViewById(R.id.user_cretification_sub_pice);
		userCertificationSubView = (UserCertificationSubView) findViewById(R.id.userCertificationSubView);
		// The callbacks let the list views report deletions back, so the activity can update its
		// own tracking lists.
		userCertificationSubView.setUserCertificationSubCallBack(new ICallBack());
		userCertificationSubPicView = (UserCertificationSubPicView) findViewById(R.id.userCertificationSubPicView);
		// Deletions in the price list view come back through PicICallBack, which frees the service
		// type in bjHashMap.
		userCertificationSubPicView.setUserCertificationSubPicViewCallBack(new PicICallBack());
		user_certification_sub_type_add = (Button) findViewById(R.id.user_certification_sub_type_add);
		user_cretification_sub_pice_add = (Button) findViewById(R.id.user_cretification_sub_pice_add);
		sub_btn = (Button) findViewById(R.id.sub_btn);
		upload_img_layout = (LinearLayout) findViewById(R.id.upload_img_layout);
	}
	
	/**
	 * 业务类型
	 */
	private void appUserAttestationTypeList(int deviceType){
		// Reloads the equipment-type drop-down for the business type chosen. at_device_list is
		// serialised back to JSON because setData takes a JSON string.
		CustomResponseHandler hh = new CustomResponseHandler(mContext,true) {
			@Override
			public void onRefreshData(String content) {
				HashMap<String,Object> responseContent = ExplainJson.parseJson(content);
				String type = (String) responseContent.get("type");
				user_cretification_sub_sblx.setData(new Gson().toJson((ArrayList<HashMap<String, String>>) responseContent.get("at_device_list")));
			}
		};
		HttpClient.appUserAttestationTypeList(hh, deviceType);
	}
	
	/**
	 * 获取功能搭次
	 */
	private void appRentalFunctionBrandInit(int deviceType){
		// Fills the function drop-down for the chosen device type; it is only called for role 1.
		LogUtil.d("devtag_a","appRentalFunctionBrandInit deviceType =="+deviceType);
		CustomResponseHandler hh = new CustomResponseHandler(mContext,true) {
			@Override
			public void onRefreshData(String content) {
				HashMap<String,Object> responseContent = ExplainJson.parseJson(content);
				String type = (String) responseContent.get("type");
				// The function options change only when the response type is "1"; otherwise the
				// drop-down keeps its current options.
				if(type.equals("1")){
					String test_str = new Gson().toJson((ArrayList<HashMap<String, String>>) responseContent.get("functions"));
					LogUtil.d("devtag_b","appRentalFunctionBrandInit test_str="+test_str);
					user_cretification_sub_gndc.setData(new Gson().toJson((ArrayList<HashMap<String, String>>) responseContent.get("functions")));
				}
			}
		};
		HttpClient.appRentalFunctionBrandInit(hh, deviceType);
	}

	/**
	 * 认证服务类型
	 */
	private void appUserAttestationAjaxService(int deviceType){
		// Reloads the service-type choices for the chosen device type, passing a fixed second
		// argument of 2.
		CustomResponseHandler hh = new CustomResponseHandler(mContext,true) {
			@Override
			public void onRefreshData(String content) {
				HashMap<String,Object> responseContent = ExplainJson.parseJson(content);
				String type = (String) responseContent.get("type");
				user_cretification_sub_fwlx.setData(new Gson().toJson((ArrayList<HashMap<String, String>>) responseContent.get("at_service_type_list")));
			}
		};
		HttpClient.appUserAttestationAjaxService(hh, deviceType,2);
	}

	/**
	 * 获取认证初始化数据
	 */
	private void initData(final int mUserType){
		// Loads role-2 init data into bean. A response type of 2 only shows a toast and leaves the
		// form as it was; any other type rebuilds the form through refreshView.
		CustomResponseHandler hh = new CustomResponseHandler(mContext,true) {
			@Override
			public void onRefreshData(String content) {
				bean = new UserCertificationSubBean();
				bean.explainJson(content, mContext);
				Log.i("devtag_b","content"+content);
				if(bean.type==2){
					Toast.makeText(mContext, "初始化数据失败", Toast.LENGTH_LONG).show();
				}else{
					refreshView(mUserType);
				}
			}
		};
		HttpClient.appUserAttestationInit(hh, mUserType);
	}
	
	/**
	 * The role-1 counterpart of initData: it fills bean1 from an init call that takes no role
	 * argument, then rebuilds the form in the same way.
	 */
	private void initData1(final int mUserType){
		CustomResponseHandler hh = new CustomResponseHandler(mContext,true) {
			@Override
			public void onRefreshData(String content) {
				bean1 = new UserCertificationSubBean1();
				bean1.explainJson(content, mContext);
				Log.i("devtag_b","content"+content);
				if(bean1.type==2){
					Toast.makeText(mContext, "初始化数据失败", Toast.LENGTH_LONG).show();
				}else{
					refreshView(mUserType);
				}
			}
		};
		HttpClient.appNewUserAttestationInit(hh);
	}

	
	/**
	 * Resets the form for a role. Clearing both list views and nulling the tracking lists stops
	 * entries from the previous role from being submitted. The type-1 branch reads bean1 and the
	 * other branch reads bean, so the matching init response must already have arrived.
	 */
	public void refreshView(int mUserType){
		userCertificationSubPicView.deleteView();
		userCertificationSubView.deleteView();
		mCertificationsNewIds = null;
		certificationsList = null;
		bjHashMap = null;
		servicePricesList = null;
		userCertificationSubView.setType(mUserType);
		user_cretification_sub_gm.clearValue();
		user_cretification_sub_sblx.clearValue();
		user_cretification_sub_ywlx.clearValue();
		user_cretification_sub_gndc.clearValue();
		user_cretification_sub_sbpp.clearValue();
		user_cretification_sub_fwlx.clearValue();
		user_cretification_sub_rzfwlx.clearValue();
		// Role 1 shows only scale, device type and business type; all the certification and price
		// widgets are hidden.
		if(mUserType==1){
			user_cretification_sub_gm.setData(new Gson().toJson(bean1.scare_list));
			user_cretification_sub_gm.setHint("请选择规模");
			user_cretification_sub_sblx.setData(new Gson().toJson(bean1.at_device_list));
			user_cretification_sub_sblx.setHint("请选择设备类型");
			user_cretification_sub_sblx.setType(2);
			
			user_cretification_sub_ywlx.setVisibility(View.VISIBLE);
			user_cretification_sub_ywlx.setData(new Gson().toJson(bean1.service_list));
			user_cretification_sub_ywlx.setHint("请选择业务类型");
			user_cretification_sub_rzfwlx.setVisibility(View.GONE);
			user_cretification_sub_gndc.setVisibility(View.GONE);
			user_cretification_sub_sbpp.setVisibility(View.GONE);
			user_cretification_sub_fwlx.setVisibility(View.GONE);
			user_cretification_sub_sbjx.setVisibility(View.GONE);
			user_certification_sub_type_add.setVisibility(View.GONE);
			user_cretification_sub_pice_add.setVisibility(View.GONE);
			userCertificationSubPicView.setVisibility(View.GONE);
			userCertificationSubView.setVisibility(View.GONE);
			user_cretification_sub_pice.setVisibility(View.GONE);
			user_cretification_sub_sbjx.setVisibility(View.GONE);
			user_cretification_sub_cjl.setVisibility(View.GONE);
		}else{
			user_cretification_sub_rzfwlx.setVisibility(View.VISIBLE);
			user_cretification_sub_rzfwlx.setHint("请选择服务类型报价");
			user_cretification_sub_gm.setData(new Gson().toJson(bean.at_scare_list));
			user_cretification_sub_gm.setHint("请选择规模");
			user_cretification_sub_sblx.setType(1);
			user_cretification_sub_sblx.setData(new Gson().toJson(bean.at_produce_type_list));
			user_cretification_sub_sblx.setHint("请选择产品类型");
			user_cretification_sub_ywlx.setVisibility(View.GONE);
			user_cretification_sub_gndc.setVisibility(View.VISIBLE);
			user_cretification_sub_gndc.setData(new Gson().toJson(bean.at_car_type_list));
			user_cretification_sub_gndc.setHint("请选择车辆类型");
			user_cretification_sub_sbpp.setVisibility(View.VISIBLE);
			user_cretification_sub_sbpp.setData(new Gson().toJson(bean.at_tonnage_list));
			user_cretification_sub_sbpp.setHint("请选择吨位");
			user_cretification_sub_fwlx.setVisibility(View.VISIBLE);
			user_cretification_sub_fwlx.setData(new Gson().toJson(bean.at_service_type_list));
			user_cretification_sub_fwlx.setHint("请选择认证服务类型");
			user_cretification_sub_cjl.setVisibility(View.VISIBLE);
			user_cretification_sub_cjl.setData(new Gson().toJson(bean.at_drive_age_list));
			user_cretification_sub_cjl.setHint("请选择车辆驾龄");
			user_cretification_sub_sbjx.setVisibility(View.VISIBLE);
			user_cretification_sub_sbjx.setHint("请填写车辆数");
			user_certification_sub_type_add.setVisibility(View.VISIBLE);
			user_cretification_sub_pice_add.setVisibility(View.VISIBLE);
			userCertificationSubPicView.setVisibility(View.VISIBLE);
			userCertificationSubView.setVisibility(View.VISIBLE);
			user_cretification_sub_pice.setVisibility(View.VISIBLE);
		}
		// Set after both branches, so the service-type drop-down gets type 2 for either role.
		user_cretification_sub_fwlx.setType(2);
	}

	/*
	 * (non-Javadoc)
	 * @see com.cysario.base.BaseActivity#onSetListener()
	 */
	@Override
	protected void onSetListener() {
		//		业务类型
		user_cretification_sub_ywlx.setDropDownBoxCallback(new DropDownBoxView.DropDownBoxCallback() {
			@Override
			public void onSelectItem(Object obj) {
				// The selected item's id is parsed with a fallback of -1 and kept as the view's
				// tag, which the submit methods read later.
				HashMap<String,String> selectItem = (HashMap<String,String>) obj;
				int selectId = Convert.strToInt(selectItem.get("id").toString(), -1);
				user_cretification_sub_ywlx.setTag(selectId);
				appUserAttestationTypeList(selectId);
			}
		});

		//		设备类型
		user_cretification_sub_sblx.setDropDownBoxCallback(new DropDownBoxView.DropDownBoxCallback() {
			@Override
			public void onSelectItem(Object obj) {
				// Device type selection: role 1 also reloads the function and brand lists, and
				// both roles reload the service types for this id.
				HashMap<String,String> selectItem = (HashMap<String,String>) obj;
				int selectId = Convert.strToInt(selectItem.get("id").toString(), -1);
				user_cretification_sub_sblx.setTag(selectId);
				if(mUserType==1){
					appRentalFunctionBrandInit(selectId);
					//		获取设备品牌（车辆品牌）
					UIHelper.appBrandInit(selectId, -1, user_cretification_sub_sbpp, mContext);
				}
				//认证服务类型
				appUserAttestationAjaxService(selectId);
			}
		});
		
		user_cretification_sub_gndc.setDropDownBoxCallback(new DropDownBoxView.DropDownBoxCallback() {
			@Override
			public void onSelectItem(Object obj) {
				HashMap<String,String> selectItem = (HashMap<String,String>) obj;
				// Brands depend on both the device type and the function. If no device type has
				// been picked yet, id1 stays -1 and is passed on as -1.
				int id2 = Convert.strToInt(selectItem.get("id").toString(), -1);
				int id1 = -1;
				Object obj1 = user_cretification_sub_sblx.getTag();
				if(obj1!=null){
					id1 = Convert.strToInt(obj1.toString(),-1);
				}
				user_cretification_sub_gndc.setTag(id2);
				if(mUserType==1){
					//		获取设备品牌（车辆品牌）
					UIHelper.appBrandInit(id1, id2, user_cretification_sub_sbpp, mContext);
				}
			}
		});

		//		添加认证服务类型
		user_certification_sub_type_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Validation runs in order: scale, then device type, then service type. Only the
				// first missing field is reported.
				if(StringUtils.isEmpty(String.valueOf(user_cretification_sub_gm.getTag()))){
					Toast.makeText(mContext, "请选择规模", Toast.LENGTH_LONG).show();
				}else if(StringUtils.isEmpty(String.valueOf(user_cretification_sub_sblx.getTag()))){
					Toast.makeText(mContext, "请选择设备类型", Toast.LENGTH_LONG).show();
				}else if(!StringUtils.isEmpty(String.valueOf(user_cretification_sub_fwlx.getTag()))){
					// The service type drop-down keeps its ids comma-separated in the tag and the
					// names joined by "、" in its text, and the two are paired by index. For
					// example, tag "3,5" with text "A、B" gives two entries: id 3 named A and id 5
					// named B. Both must therefore have the same number of parts.
					String fwlxString = String.valueOf(user_cretification_sub_fwlx.getTag());
					String fwlxStringVal = String.valueOf(user_cretification_sub_fwlx.getViewText());
					String[] fwlxStrings = fwlxString.split(",");
					String[] fwlxStringVals = fwlxStringVal.split("、");
					for (int i = 0; i < fwlxStrings.length; i++) {
						certification = new Certification();
						certification.ab_type = mUserType+"";
						certification.at_scale =  user_cretification_sub_gm.getTag().toString();//规模
						String charArtStr;
						if(mUserType==1){//移动角色
							certification.at_device = user_cretification_sub_sblx.getTag().toString();//设备类型
							certification.at_function = user_cretification_sub_gndc.getTag().toString();//功能搭次
							certification.at_brand = user_cretification_sub_sbpp.getTag().toString();//设备品牌
							certification.at_model = user_cretification_sub_sbjx.getText().toString();//设备机型
							// The role-1 key joins device, function, brand, model text and the
							// service id; it identifies the entry in mCertificationsNewIds.
							charArtStr = Util.CharacterStrs(certification.at_device,certification.at_function,certification.at_brand,certification.at_model,fwlxStrings[i]);	
						}else{//司机角色
							certification.at_produce_type =  user_cretification_sub_sblx.getTag()+"";//产品类型
							certification.at_car_type = user_cretification_sub_gndc.getTag()+"";//车辆类型
							certification.at_tonnage = user_cretification_sub_sbpp.getTag()+"";//吨位
							certification.at_car_num = user_cretification_sub_sbjx.getText().toString();//车辆数
							certification.at_drive_age = user_cretification_sub_cjl.getTag()+"";//车辆驾龄
							// The role-2 key also includes drive age, so the same vehicle data
							// with a different drive age counts as a new entry.
							charArtStr = Util.CharacterStrs(certification.at_produce_type,certification.at_car_type,certification.at_tonnage,certification.at_car_num,certification.at_drive_age,fwlxStrings[i]);
						}
						certification.newId =charArtStr;
						certification.gmString =user_cretification_sub_gm.getViewText();
						certification.sblxString = user_cretification_sub_sblx.getViewText();
						certification.gndcString = user_cretification_sub_gndc.getViewText();
						certification.sbppString = user_cretification_sub_sbpp.getViewText();
						certification.fwlxString = user_cretification_sub_fwlx.getViewText();
						certification.sbjxString = user_cretification_sub_sbjx.getText().toString();
						if(mCertificationsNewIds==null){
							mCertificationsNewIds = new ArrayList<String>();
						}
						// A duplicate only skips its own service id; the loop still goes on to add
						// the other ids picked in the same selection.
						if(mCertificationsNewIds.contains(charArtStr)){
							Toast.makeText(mContext, "您已添加该服务类型", Toast.LENGTH_LONG).show();
						}else{
							mCertificationsNewIds.add(charArtStr);
							if(certificationsList==null){
								certificationsList = new ArrayList<Certification>();
							}
							user_cretification_sub_rzfwlx.setData(new Gson().toJson(fwlxbjHashMap));
							// Replaces the full joined text set above with just this entry's
							// service name, and records its single service id.
							certification.fwlxString = fwlxStringVals[i];
							certification.at_service_type = fwlxStrings[i];
							certificationsList.add(certification);
							userCertificationSubView.updateUI(certification);
						}
					}
					certification = null;
					// Rebuilds the quote-type options from the updated list, so new entries can be
					// priced.
					refreshZfwlx();
				}else{
					Toast.makeText(mContext, "请选择服务类型", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		//		添加服务类型报价
		user_cretification_sub_pice_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A price needs both a quote type and a non-empty amount.
				if(StringUtils.isEmpty(String.valueOf(user_cretification_sub_rzfwlx.getTag()))){
					Toast.makeText(mContext, "请选择服务类型报价", Toast.LENGTH_LONG).show();
				}else if(StringUtils.isEmpty(String.valueOf(user_cretification_sub_pice.getText()))){
					Toast.makeText(mContext, "请输入价格", Toast.LENGTH_LONG).show();
				}else{
					ServicePrices bj = new ServicePrices();
					bj.serviceprice = user_cretification_sub_pice.getText().toString();
					bj.servicetype = user_cretification_sub_rzfwlx.getTag().toString();
					bj.servicetypeStr = user_cretification_sub_rzfwlx.getViewText();
					
					if(bjHashMap==null){
						bjHashMap = new ArrayList<String>();
					}
					// Each service type can be priced once; a repeat shows a toast and returns
					// before anything is added.
					if(bjHashMap.size()>0){
						for (String id : bjHashMap) {
							if(user_cretification_sub_rzfwlx.getTag().toString().equals(id)){
								Toast.makeText(mContext, "您已添加该报价", Toast.LENGTH_LONG).show();
								return;
							}
						}
					}
					bjHashMap.add(user_cretification_sub_rzfwlx.getTag().toString());
					// The returned list replaces servicePricesList, so later submits send whatever
					// the price view now holds.
					servicePricesList = userCertificationSubPicView.updateUI(bj);
				}
			}
		});
		
		int imgViewLength = upload_img_layout.getChildCount();
		
		// Every child of the image layout is cast to SquareImageView when tapped, so the layout
		// may contain only that type. The tapped slot is remembered before the menu opens, so the
		// later upload result can find it.
		for(int i=0;i < imgViewLength;i++){
			upload_img_layout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mImageView = (SquareImageView) arg0;
					PopMenu popMenu = new PopMenu(mContext, true);
					popMenu.showAsDropDown(arg0);
				}
			});
		}
		 
		sub_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Role 1 goes through submitData1 and its endpoint; role 2 goes through
				// submitData.
				if(mUserType==1){
					submitData1();
				}else{
					submitData();
				}
			}
		});
		
		// Accounts with a move_type above 0 can switch roles: each radio reloads its role's init
		// data when checked, and role 1 is loaded at the start. Other accounts get a role fixed by
		// Config.skill_type, where "120" means role 2 and anything else means role 1, and both
		// radios are made unclickable.
		if(AppContext.getInstance().user.move_type>0){
			user_certification_sub_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if(arg1){
						mUserType = 1;
						initData1(1);
					}
				}
			});
			user_certification_sub_type1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if(arg1){
						mUserType = 2;
						initData(2);
					}
				}
			});
			mUserType = 1;
			initData1(1);
			user_certification_sub_type.setClickable(true);
			user_certification_sub_type1.setClickable(true);
		}else{
			// No check listeners are attached in this branch, so setChecked does not start a load;
			// the init call is made directly.
			if(Config.skill_type.equals("120")){
				user_certification_sub_type1.setChecked(true);
				user_certification_sub_type.setChecked(false);
				mUserType = 2;
				initData(2);
			}else{
				user_certification_sub_type1.setChecked(false);
				user_certification_sub_type.setChecked(true);
				mUserType = 1;
				initData1(1);
			}
			user_certification_sub_type.setClickable(false);
			user_certification_sub_type1.setClickable(false);
		}
	}

	/**
	 * Builds one quote option per certification entry. The name shows device text and service name
	 * joined by "/", so device "Crane" with service "Repair" shows as "Crane/Repair". The id is
	 * the service type, which the price button stores in bjHashMap.
	 */
	private void refreshZfwlx(){
		if(fwlxbjHashMap==null){
			fwlxbjHashMap = new ArrayList<HashMap<String,String>>();
		}
		fwlxbjHashMap.clear();
		for (Certification temp : certificationsList) {
			HashMap<String,String> hashMap2 = new HashMap<String,String>();
			hashMap2.put("newId", temp.newId);
			hashMap2.put("id",  temp.at_service_type);
			hashMap2.put("name",temp.sblxString+"/"+temp.fwlxString);
			hashMap2.put("at_scale",temp.at_scale);
			hashMap2.put("at_device",temp.sblxString);
			fwlxbjHashMap.add(hashMap2);
		}
		user_cretification_sub_rzfwlx.setData(new Gson().toJson(fwlxbjHashMap));
	}
	
	class ICallBack implements UserCertificationSubView.UserCertificationSubCallBack{

		@Override
		public void deleteView(LinearLayout view) {
			view.removeAllViews();//清空视图
		}

		@Override
		public void delete(HashMap<String,String> hashMap2,Certification bean) {
			// Removing the key lets the same combination be added again; the options are then
			// rebuilt without the deleted entry.
			mCertificationsNewIds.remove(bean.newId);
			certificationsList.remove(bean);
			refreshZfwlx();
		}
	}
	

	class PicICallBack implements UserCertificationSubPicView.UserCertificationSubPicViewCallBack{
		@Override
		public void deleteView(LinearLayout view) {
			view.removeAllViews();//清空视图
		}

		@Override
		public void delete(String id) {
			// Removes only the first matching id, so that service type can be priced again.
			for (int i = 0; i < bjHashMap.size(); i++) {
				if(id.equals(bjHashMap.get(i))){
					bjHashMap.remove(bjHashMap.get(i));
					break;
				}
			}
		}
	}
	
	 /**
	  * 提交认证数据（司机角色）
	  */
	public void submitData(){
		 
		// Used for role 2, where the business-type check does not apply. The request is sent only
		// after certificationsList has been created by at least one add since the last
		// refreshView.
		if(mUserType==1&&StringUtils.isEmpty(String.valueOf(user_cretification_sub_ywlx.getTag()))){
			Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择业务类型");
		}else if(StringUtils.isEmpty(String.valueOf(user_cretification_sub_sblx.getTag()))){
			Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择设备类型");
		}else if(certificationsList!=null){
			ArrayList<Attestationphotos> imgList = new ArrayList<Attestationphotos>();
			int imgViewLength = upload_img_layout.getChildCount();
			// Only slots whose tag is set, meaning an upload succeeded, are sent; the tag holds
			// the image URL returned by the server.
			for(int i=0;i<imgViewLength;i++){
				if(upload_img_layout.getChildAt(i).getTag()!=null){
					Attestationphotos item = new Attestationphotos();
					item.aptitude = upload_img_layout.getChildAt(i).getTag().toString();
					imgList.add(item);
				}
			}
			
			SubmitData data = new SubmitData();
			data.at_type = mUserType+"";
			// For role 2 the type sent is always "-1".
			if(mUserType==1&&user_cretification_sub_ywlx.getTag()!=null){
				data.type = user_cretification_sub_ywlx.getTag().toString();
			}else{
				data.type = "-1";
			}
			data.ta_user_id = AppContext.getInstance().user.id+"";
			data.attestations = certificationsList;
			data.serviceprices = servicePricesList;
			data.attestationphotos = imgList;
			CustomResponseHandler hh = new CustomResponseHandler(mContext,true) {
				@Override
				public void onRefreshData(String content) {
					bean = new UserCertificationSubBean();
					bean.explainJson(content, mContext);
					// A response type of 1 closes the activity through AppManager; any other type
					// shows the server's message and keeps the form.
					if(bean.type==1){//成功
						AppManager.getAppManager().finishActivity();
					}else{//失败
						Tip.showTips(mContext, R.drawable.tips_toast_error, bean.msg);
					}
				}
			};
			// The payload is serialised once for the debug log and again for the request.
			String sub_str = new Gson().toJson(data);
			LogUtil.d("devtag_a", "sub_str == "+sub_str);
			HttpClient.appUserAttestationAdd(hh, new Gson().toJson(data));
		}else{
			Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择服务类型");
		}
	 }
	
	/**
	  * 提交认证数据（移动角色）
	  */
   public void submitData1(){
		 
		// Used for role 1. It needs a business type and a device type, but no added certification
		// entries.
		if(mUserType==1&&StringUtils.isEmpty(String.valueOf(user_cretification_sub_ywlx.getTag()))){
			Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择业务类型");
		}else if(!StringUtils.isEmpty(String.valueOf(user_cretification_sub_sblx.getTag()))){
			
			ArrayList<Attestationphotos> imgList = new ArrayList<Attestationphotos>();
			int imgViewLength = upload_img_layout.getChildCount();
			for(int i=0;i<imgViewLength;i++){
				if(upload_img_layout.getChildAt(i).getTag()!=null){
					Attestationphotos item = new Attestationphotos();
					item.aptitude = upload_img_layout.getChildAt(i).getTag().toString();
					imgList.add(item);
				}
			}
			
			SubmitData1 data = new SubmitData1();
			data.at_type = mUserType+"";
			// A scale that was never picked is sent as "-1".
			if(user_cretification_sub_gm.getTag()!=null){
				data.at_scale = String.valueOf(user_cretification_sub_gm.getTag());//企业规模
			}else{
				data.at_scale = "-1";
			}
			data.user_id = AppContext.getInstance().user.id+"";
			// The whole role-1 application is one entry: pid is the business type tag and ids is
			// the device type tag as a string.
			Certification1 temp = new Certification1();
			if(mUserType==1&&user_cretification_sub_ywlx.getTag()!=null){
				temp.pid = user_cretification_sub_ywlx.getTag().toString();
			}else{
				temp.pid = "-1";
			}
			String ids = String.valueOf(user_cretification_sub_sblx.getTag());
			temp.ids = ids;
			certificationsList1 = new ArrayList<Certification1>();
			certificationsList1.add(temp);
			data.attestations = certificationsList1;
			data.attestationphotos = imgList;
			CustomResponseHandler hh = new CustomResponseHandler(mContext,true) {
				@Override
				public void onRefreshData(String content) {
					bean1 = new UserCertificationSubBean1();
					bean1.explainJson(content, mContext);
					if(bean1.type==1){//成功
						AppManager.getAppManager().finishActivity();
					}else{//失败
						Tip.showTips(mContext, R.drawable.tips_toast_error, bean1.msg);
					}
				}
			};
			String sub_str = new Gson().toJson(data);
			LogUtil.d("devtag_a", "sub_str == "+sub_str);
			HttpClient.appUserSubmitAttestationData(hh, new Gson().toJson(data));
		}else{
			Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择设备类型");
		}
	 }
	   
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		 // Only successful results are handled. Request code 1 uses the fixed camera path, and
		 // code 2 resolves a picked Uri to a file path. Any other code leaves the path null and
		 // ends with the failure toast.
		 if(resultCode == RESULT_OK){
			String filPath = null;
	        switch (requestCode) {
	        case 1:
	        	filPath = getPhotopath();
	            break;
	        case 2:
	        	Uri uri = data.getData();
		        filPath = Util.getImagePathFromUri(mContext, uri);
	            break;
	        }
	        if(StringUtils.isBlank(filPath)){
	           Toast.makeText(mContext, "图片上传失败！", Toast.LENGTH_LONG).show();  
		       return;
	        }
	  		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
	 			@Override
	 			public void onRefreshData(String content) {
	 				UserCertificationSubBean result = new UserCertificationSubBean();
	 				result.explainJson(content, mContext);
	 				// On success the image is loaded into the slot tapped last, and its URL is
	 				// stored as the tag that the submit methods collect. On failure refreshView
	 				// clears the role's form entries.
	 				if (result.type==1) {
	 					ImageManager.Load(URLs.IMG_URL + result.imgurl, mImageView);
	 					mImageView.setTag(result.imgurl);
	 				} else {
	 					Toast.makeText(mContext, result.msg, Toast.LENGTH_LONG).show();
	 					refreshView(mUserType);
	 				}
	 			}
	 		};
	 		HttpClient.appPersonFaceUpload(handler, filPath);
		 }
		 // Runs for every result, including the early return cases where resultCode is not
		 // RESULT_OK.
		 super.onActivityResult(requestCode, resultCode, data);
		 
	}
	
	/**
	 * Creates the "mymy" directory under external storage and returns a fixed file name inside it,
	 * so each camera capture reuses the same path.
	 */
	private String getPhotopath(){
        String pathUrl = Environment.getExternalStorageDirectory()+ "/mymy/";
        String imageName = "imageTest.jpg";
        File file = new File(pathUrl);
        file.mkdirs();// 创建照片的存储目录
        return pathUrl+imageName;
	}
}
