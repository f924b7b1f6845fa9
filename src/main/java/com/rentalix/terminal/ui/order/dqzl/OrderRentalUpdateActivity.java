/*
 * Loads an existing rental or sign repair order, shows it as an editable form, and sends the
 * edited form back to the server. baseSetContentView inflates the layout and then runs
 * initActionBar, onFindViews, onSetListener and onIninData in that order. onFindViews reads isQb
 * and calls initData. A successful load is kept in baen, and updataUI fills the form, the three
 * image strips and the payment rows from it. The user can add inspection items (jsonarrstr, with
 * mSbbhArrayList to block duplicates), add payments (fyList) and replace images through
 * mImageView. On save, the form becomes an Orderrental, and the two lists are sent as JSON to the
 * sign or the rental endpoint, chosen by isQb.
 */
package com.rentalix.terminal.ui.order.dqzl;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.order.dqekx.OrderElectricRepairDetailAdapter;
import com.rentalix.terminal.utils.FileUtil;
import com.rentalix.terminal.utils.Util;
import com.rentalix.terminal.wight.ModelsDialog;
import com.rentalix.terminal.wight.MyImageView;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.ui.DropDownBoxView;
import com.cysario.utils.AppManager;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.ImageManager;
import com.cysario.utils.PopMenu;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;

/**
 * 电气租赁维修订单修改界面
 */
public class OrderRentalUpdateActivity extends BaseListActivity {
	
	/**
	 * On save each dropdown's tag is read as the chosen id. function_type's tag is written with
	 * the selected id in its selection callback.
	 */
	private DropDownBoxView device_type, servicetype, function_type, brand_type;
	/**
	 * The text comes from the ModelsDialog pick in onSetListener and is sent as model_type on
	 * save.
	 */
	private AutoCompleteTextView model_type;
	private EditText stations,order_eletric_update_start_desc,order_eletric_update_process_desc, order_eletric_update_result_desc, order_eletric_update_result_found;
	private EditText order_eletric_update_cost_add, order_eletric_update_cost_return;
	private TextView order_eletric_update_remark;
	private Button comfrim,add_btn;
	private Button add_fk_btn;
	/**
	 * Read from the "isQb" intent extra in onFindViews before initData runs. It picks the load
	 * endpoint, the save endpoint and which sub-object (ordersign or orderrental) updataUI reads.
	 */
	private boolean isQb ;
	
	private LinearLayout list_layout;//巡检项目默认添加的布局
	private LinearLayout list_fk_layout;//付款信息的布局
	
	/**
	 * Each strip holds MyImageView children. On save, every child with a non-null tag adds its tag
	 * to a comma-joined path list for that strip.
	 */
	private LinearLayout start_img, process_img, result_img;
	
	private Bitmap cameraBitmap;
	
	private ArrayAdapter<String> stringAdapter;
	
	private DropDownBoxView lifes;
	
	/**
	 * The empty image slot last tapped, set in addImgView. After a successful upload in
	 * onActivityResult it receives the returned image url.
	 */
	private MyImageView mImageView ; 
	/**
	 * Read again from the intent extras in initData and in the save handler, so the value used
	 * always matches the launching intent.
	 */
	private int id; // 维修订单sgin_id
	private int orderId; //租赁订单Id
	
	/**
	 * Passed together to UIHelper.appBrandInit to load brands. _deviceType is set from the loaded
	 * order in updataUI and from device selection; _functionType only from function selection.
	 */
	private int _deviceType, _functionType;
	
	private TextView sign_starttime, sign_endtime;
	private TextView zul_time;
	
	/**
	 * Only assigned when a load response has type 1. updataUI and the payment-row delete handlers
	 * read it.
	 */
	private OrderRentalUpdateBaen baen; // 维修设备修改页面的数据
	/**
	 * Payment entries sent as JSON on save. Filled from payrecords in updataUI and extended by
	 * result code 21 in onActivityResult. It stays null until one of those happens.
	 */
	private ArrayList<RentalChildrenFyBean> fyList;
	
	/**
	 * Each map holds device_no, device_check and process_content (both a single space as
	 * placeholder) and a null fits. The list is created lazily by the add button and kept in step
	 * with mSbbhArrayList.
	 */
	private ArrayList<HashMap<String, Object>> jsonarrstr; // 保存巡检项目的值;
	private ArrayList<String> mSbbhArrayList ;
	
	@Override	
	public void baseSetContentView(int layoutID) {
		// The fixed order_rental_update layout is inflated into the base frame layout. The calls
		// below must follow it, because they look up views inside that layout.
		mFrameLayout = (FrameLayout)findViewById(R.id.base_frameLayout);
		LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
		View view = mLayoutInflater.inflate(R.layout.order_rental_update, null);
		mFrameLayout.addView(view);
		
		initActionBar();
		// Must run before onSetListener, which attaches callbacks to the views found here.
		// onFindViews also starts the order load through initData.
		onFindViews();
		onSetListener();
		onIninData();
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		// The title text is fixed and does not depend on isQb.
		mActionBar.setTitleName("VIP尊享订单修改");
	}

	/**
	 * Binds the views, wires the time pickers, save, add-payment and add-inspection buttons, then
	 * reads isQb and starts the load. isQb has to be read before initData, because initData
	 * branches on it.
	 */
	@Override
	protected void onFindViews() {
		device_type = (DropDownBoxView) findViewById(R.id.device_type); // 设备类型
		device_type.disable(false);
		function_type = (DropDownBoxView) findViewById(R.id.function_type); // 功能类型
		brand_type = (DropDownBoxView) findViewById(R.id.brand_type); // 品牌类型
		servicetype = (DropDownBoxView) findViewById(R.id.servicetype); // 服务类型
		servicetype.setHint("请选择服务类型");
		servicetype.disable(false);
		lifes = (DropDownBoxView) findViewById(R.id.lifes);
		lifes.setHint("请选择巡检次数");
		zul_time = (TextView) findViewById(R.id.zul_time);
		model_type = (AutoCompleteTextView) findViewById(R.id.model_type); // 型号
		stations = (EditText) findViewById(R.id.stations); // 工位
		order_eletric_update_start_desc = (EditText) findViewById(R.id.order_eletric_update_start_desc);
		order_eletric_update_process_desc = (EditText) findViewById(R.id.order_eletric_update_process_desc);
		sign_starttime = (TextView) findViewById(R.id.sign_starttime);
		// Tapping either time opens the time selection dialog, which writes into that TextView. On
		// save the text is sent exactly as shown.
		sign_starttime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showTimeSelectionDialog(OrderRentalUpdateActivity.this, sign_starttime,false);
			}
		});
		sign_endtime = (TextView) findViewById(R.id.sign_endtime);
		sign_endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showTimeSelectionDialog(OrderRentalUpdateActivity.this, sign_endtime,false);
			}
		});
		order_eletric_update_result_desc = (EditText) findViewById(R.id.order_eletric_update_result_desc);
		order_eletric_update_result_found = (EditText) findViewById(R.id.order_eletric_update_result_found);
		order_eletric_update_cost_add = (EditText) findViewById(R.id.order_eletric_update_cost_add);
		order_eletric_update_cost_return = (EditText) findViewById(R.id.order_eletric_update_cost_return);
		order_eletric_update_remark = (TextView) findViewById(R.id.order_eletric_update_remark);
		comfrim = (Button) findViewById(R.id.comfrim);
		comfrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order ids are taken again from the intent on every save rather than from the
				// loaded response.
				orderId = getIntent().getExtras().getInt("orderId"); // 租赁订单Id
				id  = getIntent().getExtras().getInt("id"); // 维修订单sgin_id
				Orderrental bean = new Orderrental();
				bean.order_id = orderId + "";
				// Dropdown selections are taken from each view's tag, converted to a string.
				bean.device_type = device_type.getTag().toString();
				bean.function_type = function_type.getTag().toString();
				bean.brand_type = brand_type.getTag().toString();
				bean.servicetype_id = servicetype.getTag().toString();
				bean.model_type = model_type.getText().toString();
				bean.stations = stations.getText().toString();
				bean.start_desc = order_eletric_update_start_desc.getText().toString();
				bean.process_desc = order_eletric_update_process_desc.getText().toString();
				bean.result_desc = order_eletric_update_result_desc.getText().toString();
				bean.result_found = order_eletric_update_result_found.getText().toString();
				bean.routing_num = lifes.getTag().toString();
				// A tag of "-1" or a blank value counts as no inspection count chosen. The save
				// stops with a warning tip before any other field is checked.
				if("-1".equals(bean.routing_num)||StringUtils.isBlank(bean.routing_num)){
					Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择巡检次数！");
					return ;
				}
				bean.sign_starttime = sign_starttime.getText().toString();
				bean.sign_endtime = sign_endtime.getText().toString();
				
				// Joins each strip's tagged children with commas. Example: tags "a.jpg" and
				// "b.jpg" give "a.jpg,b.jpg,", which the trim below turns into "a.jpg,b.jpg".
				String  start_imgs = "";
				for (int i = 0; i < start_img.getChildCount(); i++) {
					if(start_img.getChildAt(i).getTag()!=null){
						start_imgs += start_img.getChildAt(i).getTag().toString() + ",";
					}
				}
				String  process_imgs = "";
				for (int i = 0; i < process_img.getChildCount(); i++) {
					if(process_img.getChildAt(i).getTag()!=null){
						process_imgs += process_img.getChildAt(i).getTag().toString() + ",";
					}
				}
				String  result_imgs = "";
				for (int i = 0; i < result_img.getChildCount(); i++) {
					if(result_img.getChildAt(i).getTag()!=null){
						result_imgs += result_img.getChildAt(i).getTag().toString() + ",";
					}
				}
				// The trailing comma is cut at its last position. An empty string has no comma
				// (indexOf gives -1) and stays empty.
				if(start_imgs.indexOf(",")>0){
					start_imgs = start_imgs.substring(0, start_imgs.lastIndexOf(","));
				} 
				bean.start_imgs = start_imgs;
				if(process_imgs.indexOf(",")>0){
					process_imgs = process_imgs.substring(0, process_imgs.lastIndexOf(","));
				} 
				bean.process_imgs = process_imgs;
				if(result_imgs.indexOf(",")>0){
					result_imgs = result_imgs.substring(0, result_imgs.lastIndexOf(","));
				} 
				bean.result_imgs = result_imgs;
				
				// On the save response the server message is toasted. Only type 1 closes the
				// screen through AppManager. Built before the required-field checks, but used only
				// if they pass.
				CustomResponseHandler handler  = new CustomResponseHandler(mContext, true) {
					@Override
					public void onRefreshData(String content) {
						OrderRentalUpdateBaen baen = new OrderRentalUpdateBaen();
						baen.explainJson(content, mContext);
						Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
						if(baen.type == 1) {
							AppManager.getAppManager().finishActivity();
						}
					}
				};
				
				// The start and process descriptions are both required. Checks run in order, and
				// the first empty one shows an input error and stops the send.
				if(StringUtils.isEmpty(bean.start_desc)) {
					Tip.showInputError(mContext,order_eletric_update_start_desc ,"此项为必填项!");
					return ;
				}
				if(StringUtils.isEmpty(bean.process_desc)) {
					Tip.showInputError(mContext,order_eletric_update_process_desc ,"此项为必填项!");
					return ;
				}
				// Both endpoints receive orderId, id, the form bean, the inspection items and the
				// payments as JSON, plus the current user's id.
				if(isQb){
					//签保的修改接口
					HttpClient.appUserModifyOrderSign(handler, orderId, id, new Gson().toJson(bean),new Gson().toJson(jsonarrstr), new Gson().toJson(fyList),
							AppContext.getInstance().user.id);
				}else{
					//租赁的修改接口
					HttpClient.appUserModifyOrderRental(handler, orderId, id, new Gson().toJson(bean),new Gson().toJson(jsonarrstr), new Gson().toJson(fyList),
							AppContext.getInstance().user.id);
				}
			}
		});
		add_fk_btn = (Button) findViewById(R.id.add_fk_btn);
		add_fk_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 添加付款信息
				Intent intent = new Intent(OrderRentalUpdateActivity.this , OrderRentalFyAddActivity.class);
				// Request code 100 is passed, but onActivityResult picks out the returned payments
				// by result code 21, not by request code.
				startActivityForResult(intent, 100);
			}
		});
		add_btn = (Button) findViewById(R.id.add_btn);
		add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 巡检项目加号
				OrderAddNewSbbhDiaog diaog = new OrderAddNewSbbhDiaog(mContext);
				// The dialog returns a device number. It is added only if mSbbhArrayList does not
				// already hold it, so entering "A1" twice leaves one row.
				diaog.setCoallBack(new OrderAddNewSbbhDiaog.OrderAddNewSbbhDiaogCoallBack() {
					@Override
					public void orderOk(String sbbh) {
						if(jsonarrstr == null) {
							jsonarrstr = new ArrayList<HashMap<String,Object>>();
						}
						if(mSbbhArrayList == null) {
							mSbbhArrayList = new ArrayList<String>();
						}
						
						if(!mSbbhArrayList.contains(sbbh)){
							HashMap<String, Object>  hashMap = new HashMap<String, Object>();
							hashMap.put("device_check", " ");//设备情况
							hashMap.put("process_content", " ");//处理方案和执行情况
							hashMap.put("device_no", sbbh);
							hashMap.put("fits", null);//耗材情况;
							jsonarrstr.add(hashMap);
							mSbbhArrayList.add(sbbh);
							//刷新巡检项目视图
							refreshSbbhView();
						}
					}
				});
				diaog.showDialog();
			}
		});
		start_img = (LinearLayout) findViewById(R.id.start_img);
		process_img = (LinearLayout) findViewById(R.id.process_img);
		result_img = (LinearLayout) findViewById(R.id.result_img);
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		list_fk_layout = (LinearLayout) findViewById(R.id.list_fk_layout);
		mAdapter = new OrderElectricRepairDetailAdapter(mContext);
		isQb = getIntent().getExtras().getBoolean("isQb"); // 是否是签保维修，否则为普通维修订单
		initData();
	}
	
	/**
	 * 巡检项目 初始化
	 */
	private void refreshSbbhView() {
		list_layout.removeAllViews();
		if(jsonarrstr!=null){
			for(int i = 0; i < jsonarrstr.size(); i++) {
				final View view = LinearLayout.inflate(mContext, R.layout.order_rental_sbbh_item, null);
				TextView sbbh_item_name_tv = (TextView) view.findViewById(R.id.sbbh_item_name_tv);
				TextView sbbh_item_del_tv = (TextView) view.findViewById(R.id.sbbh_item_del_tv);
				sbbh_item_name_tv.setText(jsonarrstr.get(i).get("device_no").toString());
				sbbh_item_del_tv.setTag(jsonarrstr.get(i));
				sbbh_item_del_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, Object> hashMap = (HashMap<String, Object>) v.getTag();
						list_layout.removeView(view);
						jsonarrstr.remove(hashMap);
						mSbbhArrayList.remove(hashMap.get("device_no"));
					}
				});
				list_layout.addView(view);
			}
		}
	}

	/**
	 * 获取 功能类型和服务类型
	 * 
	 * @param deviceType
	 *            设备类型
	 */
	private void appRentalFunctionBrandInit(int deviceType) {
		// Loads function and service-type options for a device type. Only a "type" of "1" updates
		// the dropdowns, with the returned lists serialized back to JSON for setData.
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {
			@Override
			public void onRefreshData(String content) {
				HashMap<String, Object> hashMap = ExplainJson.parseJson(content);
				if (((String) hashMap.get("type")).equals("1")) {
					function_type.setData(new Gson().toJson((ArrayList) hashMap.get("functions")));
					servicetype.setData(new Gson().toJson((ArrayList) hashMap.get("servicetypes")));
				}
			}
		};
		HttpClient.appRentalFunctionBrandInit(handler, deviceType);
	}

	@Override
	protected void onSetListener() {
		// 设备类型选择事件
		device_type.setDropDownBoxCallback(new DropDownBoxView.DropDownBoxCallback() {
			@Override
			public void onSelectItem(Object object) {
				String id = ((HashMap<String, String>) object).get("id");
				int deviceType = Convert.strToInt(id.toString(), -1);
				_deviceType = deviceType;
				appRentalFunctionBrandInit(deviceType);
			}
		});
		// 功能类型选择事件
		function_type.setDropDownBoxCallback(new DropDownBoxView.DropDownBoxCallback() {
			@Override
			public void onSelectItem(Object object) {
				HashMap<String, String> hashMap = (HashMap<String, String>) object;
				_functionType = Convert.strToInt(hashMap.get("id").toString(),
						-1);
				function_type.setTag(_functionType);
				UIHelper.appBrandInit(_deviceType, _functionType, brand_type,
						mContext);
			}
		});
		// The model dialog is filtered by the three current dropdown tags, parsed to ints with -1
		// as fallback. The chosen name replaces the field text.
		model_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int device_type2 = Convert.strToInt(device_type.getTag()
						.toString(), -1);
				int function_type2 = Convert.strToInt(function_type.getTag()
						.toString(), -1);
				int brand_type2 = Convert.strToInt(brand_type.getTag()
						.toString(), -1);
				ModelsDialog dialog = new ModelsDialog(mContext, device_type2,
						function_type2, brand_type2);
				dialog.setConditionsDialogCoallBack(new ModelsDialog.ModelsDialogCoallBack() {
					@Override
					public void onSelectItemClick(int id, String name) {
						model_type.setText(name);
					}
				});
				dialog.showDialog();
			}
		});
	}

	private void initData() {
		// The response message is toasted whatever its type. Only type 1 stores the data and fills
		// the form.
		CustomResponseHandler handler  = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				OrderRentalUpdateBaen baen = new OrderRentalUpdateBaen();
				baen.explainJson(content, mContext);
				Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				if(baen.type == 1) {
					OrderRentalUpdateActivity.this.baen = baen;
					updataUI();
				}
			}
		};
		id = getIntent().getExtras().getInt("id");
		orderId  = getIntent().getExtras().getInt("orderId");
		// Sign orders are loaded by the repair id alone; rental orders by the repair id and the
		// rental order id.
		if(isQb){
			// 签保接口
			HttpClient.appUserModifyOrderSignInit(handler, id);
		}else{
			//普通订单接口
			HttpClient.appUserModifyOrderRentalInit(handler, id,orderId);
		}
	}
	
	/**
	 * Shows the PopMenu under the tapped empty slot. Its result comes back through
	 * onActivityResult.
	 */
	private void clickListener(View v) {
		PopMenu menu  = new PopMenu(mContext,true);
		menu.showAsDropDown(v);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK and marks an image result. Result code 21, handled further
		// down, carries new payments.
		if (resultCode == -1) {
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			// A bitmap in the "data" extra is used first. Otherwise the image is decoded from the
			// uri at half size in RGB_565, so a 2000x1000 image becomes 1000x500.
			Bitmap cameraBitmap = (Bitmap) data.getParcelableExtra("data");
			if (cameraBitmap == null) {
				try {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					opt.inSampleSize = 2;
					InputStream in = cr.openInputStream(uri);
					try {
						cameraBitmap = BitmapFactory.decodeStream(in, null, opt);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Without a uri, the bitmap is inserted into the media store to obtain one, so
			// FileUtil.getPath can turn it into a file path for upload.
			if (uri == null) {
				uri = Uri.parse(MediaStore.Images.Media.insertImage(
						getContentResolver(), cameraBitmap, null, null));
			}
			String filPath = FileUtil.getPath(mContext, uri);
			CustomResponseHandler handler = new CustomResponseHandler(
					mContext, true) {
				// On success the pending slot shows the returned image and gets a preview/delete
				// CallBack. A new empty slot is then appended to the same strip, so another image
				// can be added. On failure the message is toasted.
				@Override
				public void onRefreshData(String content) {
					OrderRentalUpdateBaen bean = new OrderRentalUpdateBaen();
					bean.explainJson(content, mContext);
					if (bean.type == 1) {
						mImageView.setImage(bean.imgurl);
						mImageView.setVisibility(View.VISIBLE);
						mImageView.setCallback(new CallBack(mImageView));
						LinearLayout view = (LinearLayout) mImageView.getParent();
						addImgView(view);
					} else {
						Toast.makeText(mContext, bean.msg, Toast.LENGTH_LONG)
								.show();
					}
				}
			};
			HttpClient.appPersonFaceUpload(handler, filPath);
		}
		
		// Result code 21 carries a list of RentalChildrenFyBean under the "data" extra. New
		// entries are appended to any existing fyList, and a payment row is added for each new
		// entry.
		if(data!=null&&21 == resultCode){
			ArrayList<RentalChildrenFyBean> fyBeans = (ArrayList<RentalChildrenFyBean>) data.getExtras().get("data");
			// The old size is kept before merging so rows are built only for new entries. Example:
			// 3 existing plus 2 returned gives start 3 and rows for indices 3 and 4.
			int start = fyList == null ? 0 : fyList.size();
			if (fyList != null) {
				fyList.addAll(fyBeans);
			} else {
				fyList = fyBeans;
			}
			// When there are no entries at all, this return also skips the super.onActivityResult
			// call at the end.
			if(fyList==null||fyList.size()==0){
				return ;
			}
			for (int i = start; i < fyList.size(); i++) {
				final RentalChildrenFyBean bean = (RentalChildrenFyBean) fyList.get(i);
				final View view = LinearLayout.inflate(mContext, R.layout.order_rental_update_fk_item, null);
				TextView zq = (TextView) view.findViewById(R.id.zq);
				TextView je = (TextView) view.findViewById(R.id.je);
				TextView sj = (TextView) view.findViewById(R.id.sj); // 计划时间
				TextView zfzt = (TextView) view.findViewById(R.id.zfzt); // 支付状态
				TextView bz = (TextView) view.findViewById(R.id.bz); 
				TextView del = (TextView) view.findViewById(R.id.del);
				
				// 周期
				int j = list_fk_layout.getChildCount();
				// The number shown in zq is the child count before adding plus one, and the same
				// number is stored as the entry's cycle.
				fyList.get(i).cycle = (j + 1);
				zq.setText((j + 1) + "");
				je.setText(Util.moneyStr(bean.pay_money));
				sj.setText(bean.pay_time);
				// Newly added payments are always shown as unpaid.
				zfzt.setText("未支付");
				bz.setText(bean.pay_remark);
				
				del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deleting removes the row and that bean from fyList. The numbers shown on
						// the other rows are left unchanged.
						list_fk_layout.removeView(view);
						fyList.remove(bean);
					}
				});
				list_fk_layout.addView(view);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 刷新UI
	 */
	private void updataUI() {

		// setData takes JSON text, so each option list is serialized back with Gson.
		device_type.setData(new Gson().toJson(baen.devices));
		function_type.setData(new Gson().toJson(baen.functions));
		brand_type.setData(new Gson().toJson(baen.brands));
		servicetype.setData(new Gson().toJson(baen.servicetypes));
		lifes.setData(new Gson().toJson(baen.routingnum));
		if(isQb){
			// Only the label text differs between the two branches' time rows.
			zul_time.setText("签保时间");
			sign_starttime.setText(baen.ordersign.sign_starttime);
			sign_endtime.setText(baen.ordersign.sign_endtime);
			servicetype.setValue(baen.ordersign.servicetype_id);
			brand_type.setValue(baen.ordersign.brand_type);
			function_type.setValue(baen.ordersign.function_type);
			device_type.setValue(baen.ordersign.device_type);
			// Set from the loaded order so a function pick made without touching the device
			// dropdown still has a device type for the brand lookup.
			_deviceType = Convert.strToInt(baen.ordersign.device_type,-1);
			model_type.setText(baen.ordersign.model);
			lifes.setValue(baen.ordersign.routing_num);
			stations.setText(baen.ordersign.stations);
			// Null descriptions are shown as empty text instead.
			order_eletric_update_start_desc.setText(baen.ordersign.start_desc ==null?"":baen.ordersign.start_desc);
			// Stored paths are comma-separated. Each becomes a MyImageView with a preview/delete
			// CallBack, so "a.jpg,b.jpg" gives two images.
			if(baen.ordersign.start_imgs != null && !baen.ordersign.start_imgs.equals("")){
				String[] start_imgs = baen.ordersign.start_imgs.split(",");
				for (String imgPath : start_imgs) {
					MyImageView  imageView = new MyImageView(mContext);
					imageView.setImage(imgPath);
					imageView.setVisibility(View.VISIBLE);
					imageView.setCallback(new CallBack(imageView));
					start_img.addView(imageView);
				}
			}
			// An empty picker slot is appended after the loaded images even when there are none.
			addImgView(start_img);
			order_eletric_update_process_desc.setText(baen.ordersign.process_desc==null?"":baen.ordersign.process_desc);
			if(baen.ordersign.process_imgs != null && !baen.ordersign.process_imgs.equals("")){
				String[] process_imgs = baen.ordersign.process_imgs.split(",");
				for (String imgPath : process_imgs) {
					MyImageView  imageView = new MyImageView(mContext);
					imageView.setImage(imgPath);
					imageView.setVisibility(View.VISIBLE);
					imageView.setCallback(new CallBack(imageView));
					process_img.addView(imageView);
				}
			}
			addImgView(process_img);
			order_eletric_update_result_desc.setText(baen.ordersign.result_desc ==null?"":baen.ordersign.result_desc);
			if(baen.ordersign.result_imgs != null && !baen.ordersign.result_imgs.equals("")){
				String[] result_imgs = baen.ordersign.result_imgs.split(",");
				for (String imgPath : result_imgs) {
					MyImageView  imageView = new MyImageView(mContext);
					imageView.setImage(imgPath);
					imageView.setVisibility(View.VISIBLE);
					imageView.setCallback(new CallBack(imageView));
					result_img.addView(imageView);
				}
			}
			addImgView(result_img);
			order_eletric_update_result_found.setText(baen.ordersign.result_found ==null?"":baen.ordersign.result_found);
		}else{
			// Mirrors the sign branch field by field, reading from orderrental.
			zul_time.setText("租赁时间");
			sign_starttime.setText(baen.orderrental.sign_starttime);
			sign_endtime.setText(baen.orderrental.sign_endtime);
			servicetype.setValue(baen.orderrental.servicetype_id);
			brand_type.setValue(baen.orderrental.brand_type);
			function_type.setValue(baen.orderrental.function_type);
			device_type.setValue(baen.orderrental.device_type);
			lifes.setValue(baen.orderrental.routing_num);
			model_type.setText(baen.orderrental.model);
			_deviceType = Convert.strToInt(baen.orderrental.device_type,-1);
			stations.setText(baen.orderrental.stations);
			order_eletric_update_start_desc.setText(baen.orderrental.start_desc == null?"":baen.orderrental.start_desc);
			if(baen.orderrental.start_imgs != null && !baen.orderrental.start_imgs.equals("")){
				String[] start_imgs = baen.orderrental.start_imgs.split(",");
				for (String imgPath : start_imgs) {
					MyImageView  imageView = new MyImageView(mContext);
					imageView.setImage(imgPath);
					imageView.setVisibility(View.VISIBLE);
					imageView.setCallback(new CallBack(imageView));
					start_img.addView(imageView);
				}
			}
			addImgView(start_img);
			order_eletric_update_process_desc.setText(baen.orderrental.process_desc ==null?"":baen.orderrental.process_desc);
			if(baen.orderrental.process_imgs != null && !baen.orderrental.process_imgs.equals("")){
				String[] process_imgs = baen.orderrental.process_imgs.split(",");
				for (String imgPath : process_imgs) {
					MyImageView  imageView = new MyImageView(mContext);
					imageView.setImage(imgPath);
					imageView.setVisibility(View.VISIBLE);
					imageView.setCallback(new CallBack(imageView));
					process_img.addView(imageView);
				}
			}
			addImgView(process_img);
			order_eletric_update_result_desc.setText(baen.orderrental.result_desc ==null?"":baen.orderrental.result_desc);
			if(baen.orderrental.result_imgs != null && !baen.orderrental.result_imgs.equals("")){
				String[] process_imgs = baen.orderrental.result_imgs.split(",");
				for (String imgPath : process_imgs) {
					MyImageView  imageView = new MyImageView(mContext);
					imageView.setImage(imgPath);
					imageView.setVisibility(View.VISIBLE);
					imageView.setCallback(new CallBack(imageView));
					result_img.addView(imageView);
				}
			}
			addImgView(result_img);
			order_eletric_update_result_found.setText(baen.orderrental.result_found ==null?"":baen.orderrental.result_found);
		}
		// Counts rows so the shown cycle is the position starting at 1, not the stored cycle
		// value.
		int i = 0;
		for (final Payrecords item : baen.payrecords) {
			final View view = LinearLayout.inflate(mContext, R.layout.order_rental_update_fk_item, null);
			TextView zq = (TextView) view.findViewById(R.id.zq);
			TextView je = (TextView) view.findViewById(R.id.je);
			TextView sj = (TextView) view.findViewById(R.id.sj); // 计划时间
			TextView zfzt = (TextView) view.findViewById(R.id.zfzt); // 支付状态
			TextView bz = (TextView) view.findViewById(R.id.bz); 
			TextView del = (TextView) view.findViewById(R.id.del);
			zq.setText((i+1) + "");
			je.setText(item.pay_money);
			sj.setText(item.pay_time);
			// A null paystate shows "/", "1" shows paid, and any other value shows unpaid.
			zfzt.setText(item.paystate == null?"/":(item.paystate.equals("1")?"已支付":"未支付"));
			bz.setText(item.pay_remark);
			// Created before the listener so the delete handler removes this same instance from
			// fyList.
			final RentalChildrenFyBean object = new RentalChildrenFyBean();
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					list_fk_layout.removeView(view);
					// Deleting a loaded payment row removes it from baen.payrecords, from fyList
					// and from the layout.
					baen.payrecords.remove(item);
					fyList.remove(object);
				}
			});
			// fyList is created on the first pass, and every payment record is copied into it.
			if(fyList == null) {
				fyList = new ArrayList<RentalChildrenFyBean>();
			}
			// The stored cycle string is parsed with 0 as the fallback value passed in.
			object.cycle = Convert.strToInt(item.cycle, 0);
			object.pay_money = item.pay_money;
			object.pay_remark = item.pay_remark;
			object.pay_time = item.pay_time;
			fyList.add(object);
			
			list_fk_layout.addView(view);
			i++;
		} 
	}
	
	/**
	 * Appends an empty MyImageView slot to a strip. Tapping it records it as mImageView and opens
	 * the PopMenu. Its del callback does nothing. After a successful upload it is filled and
	 * another empty slot follows it.
	 */
	public void addImgView(LinearLayout view) {
		final MyImageView  imageView = new MyImageView(mContext);
		imageView.setCallback(new MyImageView.MyImageViewCallBack() {
			@Override
			public void del() {
			}
			@Override
			public void imgClick() {
				mImageView = imageView;
				clickListener(imageView);
			}
		});
		view.addView(imageView);
	}
	
	/**
	 * Attached to images that hold a path. del removes the image from its strip so the save
	 * handler no longer sees it. imgClick opens a full-screen PhotoView dialog loading
	 * URLs.IMG_URL followed by the image path.
	 */
	public class CallBack implements MyImageView.MyImageViewCallBack{
		private MyImageView imageView;
		public CallBack(MyImageView imageView) {
			super();
			this.imageView = imageView;
		}
		@Override
		public void del() {
			LinearLayout view = (LinearLayout) imageView.getParent();
			view.removeView(imageView);
		}
		@Override
		public void imgClick() {
			Dialog mDialog = new Dialog(mContext,R.style.photo_dialog);
			PhotoView photoView = new PhotoView(mContext);
			ImageManager.Load(URLs.IMG_URL + imageView.getImagePath(), photoView);
			mDialog.setContentView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mDialog.show();
		}
	}
	
	/**
	 * Response model shared by the load, save and upload handlers, each reading only the fields it
	 * needs.
	 */
	public class OrderRentalUpdateBaen extends BaseBaen{
		
		private static final long serialVersionUID = 1L;
		
		public ArrayList<Functions> items ; // 测试数据
		public ArrayList<Devices> devices ; //产品类型/设备类型 
		public ArrayList<ServiceTypes> servicetypes ; //服务类型
		public ArrayList<Functions> functions ; //功能类型
		public ArrayList<Functions> brands ; //品牌类型
		public ArrayList<Functions> routingnum ; //巡检次数	
		public Orderrental orderrental; // 维修订单数据
		public Ordersign ordersign;
		public ArrayList<Payrecords> payrecords ; //付款信息
		public String imgurl ; //图片路径
		
		/**
		 * Parses into a temporary instance and copies its fields onto this one. On a parse
		 * exception, the exception text is toasted and no field is copied.
		 */
		public void explainJson(String json, Context context) {
			
			Gson gson = new Gson();
			try {
				
				OrderRentalUpdateBaen baen = gson.fromJson(json, OrderRentalUpdateBaen.class);
				this.type = baen.type;
				this.msg = baen.msg;
				this.devices = baen.devices;
				this.servicetypes = baen.servicetypes;
				this.functions = baen.functions;
				this.brands = baen.brands;
				this.imgurl = baen.imgurl;
				this.orderrental = baen.orderrental;
				this.ordersign = baen.ordersign;
				this.routingnum = baen.routingnum;
				this.payrecords = baen.payrecords;
				this.items = baen.items;
			} catch (Exception e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
		
		/**
		 * Option shapes for the device list. brands and routingnum reuse Functions, which carries
		 * only id and name.
		 */
		public class Devices{
			public String id;
			public String name;
			public String factorprice;
		}

		public class ServiceTypes{
			public String id;
			public String name;
			public String service_name;
		}

		public class Functions {
			public String id;
			public String name;
		}
		
	}
	
	/**
	 * Payment record from the load response. paystate "1" is shown as paid, and cycle is parsed to
	 * an int when copied into fyList.
	 */
	public class Payrecords{
		public String id;
		public String pay_money;
		public String pay_time;
		public String pay_remark;
		public String cycle;
		public String paystate;
	}
	
	/**
	 * Loaded sign-order data. updataUI fills the model field from model, not model_type.
	 */
	public class Ordersign{
		public String order_id;
		public String device_type;
		public String servicetype_id;
		public String function_type;
		public String brand_type;
		public String model;
		public String model_type;
		public String stations;// 工位
		public String start_imgs;
		public String start_desc;
		public String process_imgs;
		public String process_desc;
		public String result_desc;
		public String result_found;
		public String result_imgs;
		public String routing_num;// 巡检次数
		public String sign_starttime;// 签保开始时间
		public String sign_endtime;// 签保结束时间
		public String cost_add;
		public String cost_return;
		public String remark;
	}
	
	/**
	 * Serves both as the loaded rental data and as the save payload for both order kinds. On save
	 * the model text is written to model_type, while loading reads model.
	 */
	public class Orderrental{
		public String order_id;
		public String model_type;
		public String device_type;// 设备类型
		public String servicetype_id;// 服务类型
		public String function_type;// 功能类型
		public String brand_type;//  品牌类型
		public String model;//  型号
		public String stations;// 工位
		public String start_imgs;
		public String start_desc;
		public String process_imgs;
		public String process_desc;
		public String result_desc;
		public String result_found;
		public String result_imgs;
		public String routing_num;// 巡检次数 
		public String sign_starttime;// 租赁开始时间
		public String sign_endtime;// 租赁结束时间
		public String cost_add;
		public String cost_return;
		public String remark;
	}

}
