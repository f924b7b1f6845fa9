/*
 * Edits an existing repair order or home-cleaning order: the "mModuleType" extra (3 or 7) picks
 * the title and the placeholder text in the parts rows. Setup builds the screen, wires the views
 * and listeners, then requests the order by the "id" extra. updataUI fills the dropdowns, texts,
 * three photo strips and the parts list pjArrayList, and records the cost_*_before amounts. The
 * user edits descriptions in a modal dialog, adds parts through a dialog and uploads photos into
 * blank slots. Submit gathers everything into an Orderelectric bean plus the parts JSON, validates
 * it and posts it. On success it returns result code 30 with the cost difference.
 */
package com.rentalix.terminal.ui.order.dqekx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.utils.Util;
import com.rentalix.terminal.wight.ModelsDialog;
import com.rentalix.terminal.wight.MyImageView;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.ui.DropDownBoxView;
import com.cysario.utils.AppManager;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.ImageManager;
import com.cysario.utils.LogUtil;
import com.cysario.utils.PopMenu;
import com.cysario.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;

/**
 * 电器E快修 / 上门精洗 订单修改
 */
public class OrderElectricUpdateActivity extends BaseListActivity {
	private DropDownBoxView order_eletric_update_device_type;
	private DropDownBoxView order_eletric_update_function_type;
	private DropDownBoxView order_eletric_update_brand_type;
	private DropDownBoxView order_eletric_update_servicetype_id;
	private AutoCompleteTextView order_eletric_update_model_type;
	private EditText order_eletric_update_stations;
	private LinearLayout start_img, process_img, result_img, list_layout;
	private Button add_btn;
	private Button comfrim;
	/**
	 * Never changed here; sent as the page argument of the init request.
	 */
	private int pageIndex = 1;
	/**
	 * Read from the "orderId" extra only when submitting, and echoed back as a string in the
	 * result intent.
	 */
	private int orderId;
	/**
	 * Read from the "id" extra in initData; used for the init request and sent again with the
	 * submit request.
	 */
	private int id;
	/**
	 * Set from the loaded order and from each device selection; paired with _functionType when the
	 * brand list is reloaded.
	 */
	private int _deviceType;
	private int _functionType;
	private TextView order_eletric_update_start_desc,
			order_eletric_update_process_desc,
			order_eletric_update_result_desc,
			order_eletric_update_result_found, order_eletric_update_remark;
	private EditText order_eletric_update_cost_add,
			order_eletric_update_cost_return;
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * The blank image slot tapped last; onActivityResult writes the uploaded image into this slot.
	 */
	private MyImageView mImageView;
	private LinearLayout ll_ekx_show;
	/**
	 * One map per device row: "device_no", "fits" (an ArrayList of ElectricChildrenBean) and, for
	 * loaded rows, "device_check" and "process_content". It stays null until the order loads with
	 * parts or the first add, and it drives both the on-screen rows and the submitted parts JSON.
	 */
	private ArrayList<HashMap<String, Object>> pjArrayList;
	/** 模块类型：3 电器E快修，7 上门精洗 */
	private int mModuleType;
	
	/**修改前的增加金额**/
	double cost_add_before = 0.00;
	/**修改前的退还金额**/
	double cost_return_before = 0.00;
	/**修改前的配件金额**/
	double cost_pj_before = 0.00;
	
	/**修改后的增加金额**/
	double cost_add_after = 0.00;
	/**修改后的退还金额**/
	double cost_return_after = 0.00;
	/**修改后的配件金额**/
	double cost_pj_after = 0.00;
	/**
	 * True until updataUI finishes, so refreshPjView adds to cost_pj_before only while the loaded
	 * parts are first drawn; later redraws leave the baseline alone.
	 */
	boolean frist_open = true;
	
	
	
	/**
	 * mModuleType must be read before the title is chosen; a missing extra means 3, and any value
	 * other than 3 gets the cleaning title. The views are found and the listeners set before
	 * initData sends its request, because the response handler writes into those views.
	 */
	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mModuleType = getIntent().getIntExtra("mModuleType", 3);
		View homeView = mInflater.inflate(R.layout.order_electric_update, null);
		mFrameLayout.addView(homeView);
		if (mAcitonBavVar == null) {
			mAcitonBavVar = new BaseActivity.AcitonBavVar();
			if(mModuleType == 3){
				mAcitonBavVar.titlename = "电器E快修订单修改";
			}else{
				mAcitonBavVar.titlename = "上门精洗订单修改";
			}
			mAcitonBavVar.leftBtnVisibility = View.VISIBLE;
			mAcitonBavVar.leftBtnlistener = null;
			mAcitonBavVar.rightBtnVisibility = View.GONE;
			mAcitonBavVar.rightBtnlistener = null;
			mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
			mAcitonBavVar.rightUpdateBtnlistener = null;
		}
		initActionBar();
		onFindViews();
		onSetListener();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onIninData();
	}

	@Override
	protected void onFindViews() {
		ll_ekx_show = (LinearLayout) findViewById(R.id.ll_ekx_show);
		order_eletric_update_device_type = (DropDownBoxView) findViewById(R.id.order_eletric_update_device_type);
		order_eletric_update_device_type.disable(false);
		order_eletric_update_function_type = (DropDownBoxView) findViewById(R.id.order_eletric_update_function_type);
		order_eletric_update_brand_type = (DropDownBoxView) findViewById(R.id.order_eletric_update_brand_type);
		order_eletric_update_servicetype_id = (DropDownBoxView) findViewById(R.id.order_eletric_update_servicetype_id);
		order_eletric_update_servicetype_id.disable(false);
		order_eletric_update_model_type = (AutoCompleteTextView) findViewById(R.id.order_eletric_update_model_type);
		order_eletric_update_stations = (EditText) findViewById(R.id.order_eletric_update_stations);
		order_eletric_update_start_desc = (TextView) findViewById(R.id.start_desc_txt);
		order_eletric_update_process_desc = (TextView) findViewById(R.id.process_desc_txt);
		order_eletric_update_result_desc = (TextView) findViewById(R.id.result_desc_txt);
		order_eletric_update_result_found = (TextView) findViewById(R.id.result_found_txt);
		order_eletric_update_cost_add = (EditText) findViewById(R.id.order_eletric_update_cost_add);
		order_eletric_update_cost_return = (EditText) findViewById(R.id.order_eletric_update_cost_return);
		order_eletric_update_remark = (TextView) findViewById(R.id.order_eletric_update_remark);

		add_btn = (Button) findViewById(R.id.add_btn);
		comfrim = (Button) findViewById(R.id.comfrim);
		comfrim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each row in list_layout is one device entry built by refreshPjView, so submit
				// needs at least one device row.
				int count = list_layout.getChildCount();
				if (count > 0) {
					orderId = getIntent().getExtras().getInt("orderId");
					Orderelectric bean = new Orderelectric();
					bean.order_id = orderId + "";
					bean.device_type = order_eletric_update_device_type.getTag()
							.toString();
					bean.function_type = order_eletric_update_function_type
							.getTag().toString();
					bean.brand_type = order_eletric_update_brand_type.getTag()
							.toString();
					bean.servicetype_id = order_eletric_update_servicetype_id
							.getTag().toString();
					bean.model_type = order_eletric_update_model_type.getText()
							.toString();
					bean.stations = order_eletric_update_stations.getText()
							.toString();
					bean.remark = order_eletric_update_remark.getText()
							.toString();
					bean.start_desc = order_eletric_update_start_desc.getText()
							.toString();
					bean.process_desc = order_eletric_update_process_desc
							.getText().toString();
					bean.result_desc = order_eletric_update_result_desc
							.getText().toString();
					bean.result_found = order_eletric_update_result_found
							.getText().toString();
					bean.cost_add = order_eletric_update_cost_add.getText()
							.toString();
					bean.cost_return = order_eletric_update_cost_return
							.getText().toString();
					
					/**获取修改后的费用**/ 
					cost_add_after = Convert.strToDouble(bean.cost_add, 0.00);
					cost_return_after = Convert.strToDouble(bean.cost_return, 0.00);
					// Each strip's children that carry a tag contribute that tag as an image path;
					// children without a tag are skipped.
					String start_imgs = "";// 请求参数
					for (int i = 0; i < start_img.getChildCount(); i++) {
						if (start_img.getChildAt(i).getTag() != null) {
							start_imgs += start_img.getChildAt(i).getTag().toString()+ ",";
						}
					}
					String process_imgs = "";// 请求参数
					for (int i = 0; i < process_img.getChildCount(); i++) {
						if (process_img.getChildAt(i).getTag() != null) {
							process_imgs += process_img.getChildAt(i).getTag().toString()+ ",";
						}
					}
					String result_imgs = "";// 请求参数

					for (int i = 0; i < result_img.getChildCount(); i++) {
						if (result_img.getChildAt(i).getTag() != null) {
							result_imgs += result_img.getChildAt(i).getTag().toString()+ ",";
						}
					}
					
					

					// Strips the trailing separator, e.g. "a.jpg,b.jpg," becomes "a.jpg,b.jpg"; a
					// strip with no tagged children stays "".
					if (start_imgs.indexOf(",") > 0) {
						start_imgs = start_imgs.substring(0, start_imgs.lastIndexOf(","));
					}
					bean.start_imgs = start_imgs;
					if (process_imgs.indexOf(",") > 0) {
						process_imgs = process_imgs.substring(0,	process_imgs.lastIndexOf(","));
					}
					bean.process_imgs = process_imgs;
					if (result_imgs.indexOf(",") > 0) {
						result_imgs	 = result_imgs.substring(0, result_imgs.lastIndexOf(","));
					}
					bean.result_imgs = result_imgs;
					
					
					// The four descriptions are checked in this order; the first empty one shows
					// its message and submission stops.
					if(StringUtils.isEmpty(bean.start_desc)){
						Toast.makeText(mContext, "起始描述不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if(StringUtils.isEmpty(bean.process_desc)){
						Toast.makeText(mContext, "过程描述不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(StringUtils.isEmpty(bean.result_desc)){
						Toast.makeText(mContext, "结果描述不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(StringUtils.isEmpty(bean.result_found)){
						Toast.makeText(mContext, "结果认定不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					
					
					// On type 1 the screen returns code 30 with should_add_money = (add_after −
					// add_before) + (pj_after − pj_before) − (return_after − return_before).
					// Example: add 10→20, parts 50→80, return 0→5 gives 10 + 30 − 5 = 35.
					CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
						@Override					
						public void onRefreshData(String content) {
							OrderElectricUpdateBaen baen = new OrderElectricUpdateBaen();
							baen.explainJson(content, mContext);
							Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
							if (baen.type == 1) {
								Intent mIntent = new Intent();
								mIntent.putExtra("orderId", "" + orderId);
								double should_add_money = cost_add_after-cost_add_before
										+cost_pj_after-cost_pj_before
										-(cost_return_after-cost_return_before);
								mIntent.putExtra("should_add_money", should_add_money);
								setResult(30, mIntent);
								AppManager.getAppManager().finishActivity();
							}
						}
					};
					// A missing parts list prompts the user and opens the add-parts dialog by
					// clicking its button in code.
					if (pjArrayList == null) {
						Toast.makeText(mContext, "请添加配件", Toast.LENGTH_LONG).show();
						add_btn.performClick();
						return;
					}

					// 每次提交重新累计配件金额
					cost_pj_after = 0.00;
					for (int i = 0; i < pjArrayList.size(); i++) {
						HashMap<String, Object> hashMap = pjArrayList.get(i);
						if (hashMap == null) {
							return;
						}
						// Only selected parts are summed, using the moneys string that
						// refreshPjView or updataUI filled in.
						ArrayList<ElectricChildrenBean> list = (ArrayList<ElectricChildrenBean>) hashMap.get("fits");
						if (list != null) {
							float money = 0;
							for (ElectricChildrenBean item : list) {
								if (item.isSelected) {
									item.fitting_Id = item.fitting_Id;
									// fitting_num is copied from num so the serialized list
									// carries the chosen quantity.
									item.fitting_num = item.num;
									money += Convert.strToFloat(item.moneys, 0);
								}
							}
							cost_pj_after += money;
						}
					}
					// This serialization is only logged; the list is serialized again for the
					// request.
					String str = new Gson().toJson(pjArrayList);
					LogUtil.d("OrderElectricUpdate", "pjArrayList = "+str);
					HttpClient.appUserModifyOrderElectric(handler, orderId, id,
							new Gson().toJson(bean),
							new Gson().toJson(pjArrayList));

				} else {
					Toast.makeText(mContext, "请添加设备机器编号！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// The device and brand ids come from the dropdown tags, with -1 passed as the fallback.
		// Each confirmed selection appends one map and redraws every row.
		add_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int deviceType = Convert.strToInt(String.valueOf(order_eletric_update_device_type.getTag()), -1);
				int brand = Convert.strToInt(String.valueOf(order_eletric_update_brand_type.getTag()), -1);

				OrderElectricAddPjDiaog diaog = new OrderElectricAddPjDiaog(
						mContext, deviceType, brand, mModuleType);
				diaog.setCoallBack(new OrderElectricAddPjDiaog.OrderElectricAddPjDiaogCoallBack() {

							@Override
							public void orderSelectPjOk(
									HashMap<String, Object> hashMap) {
								if (pjArrayList == null) {
									pjArrayList = new ArrayList<HashMap<String, Object>>();
								}
								pjArrayList.add(hashMap);
								refreshPjView();
							}

						});
				diaog.showDialog();
			}
		});

		start_img = (LinearLayout) findViewById(R.id.start_img);
		process_img = (LinearLayout) findViewById(R.id.process_img);
		result_img = (LinearLayout) findViewById(R.id.result_img);

		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		mAdapter = new OrderElectricRepairDetailAdapter(mContext);

		// The four description fields are plain text views that open showModifyDialog with codes 1
		// to 4 (start, process, result, result finding).
		order_eletric_update_start_desc.setClickable(true);
		order_eletric_update_process_desc.setClickable(true);
		order_eletric_update_result_desc.setClickable(true);
		order_eletric_update_result_found.setClickable(true);
		order_eletric_update_start_desc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showModifyDialog(1);
					}
				});

		order_eletric_update_process_desc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showModifyDialog(2);
					}
				});

		order_eletric_update_result_desc
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showModifyDialog(3);
					}
				});

		order_eletric_update_result_found
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showModifyDialog(4);
					}
				});

	}

	/**
	 * Rebuilds every row from pjArrayList: row number, device number, the selected parts' names
	 * joined by commas and their total cost. Each row's delete control removes both the view and
	 * its map, then renumbers the remaining rows.
	 */
	private void refreshPjView() {
		list_layout.removeAllViews();
		if (pjArrayList == null) {
			return;
		}
		for (int i = 0; i < pjArrayList.size(); i++) {
			View view = LinearLayout.inflate(mContext,R.layout.order_electric_update_item, null);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_view);
			TextView tv_xh = (TextView) view.findViewById(R.id.tv_xh);
			TextView sbjqbh = (TextView) view.findViewById(R.id.sbjqbh);
			TextView pj = (TextView) view.findViewById(R.id.pj);
			TextView pjfy = (TextView) view.findViewById(R.id.pjfy);
			TextView del = (TextView) view.findViewById(R.id.del);
			tv_xh.setText((i + 1) + "");
			sbjqbh.setText(pjArrayList.get(i).get("device_no").toString());
			// The tag holds the row's map so the delete handler can remove that entry from
			// pjArrayList.
			del.setTag(pjArrayList.get(i));
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					list_layout.removeView(view);
					HashMap<String, Object> hashMap = (HashMap<String, Object>) arg0
							.getTag();
					// ArrayList.remove(Object) compares maps by content, so with two identical
					// maps the first one is removed; either removal leaves the same data.
					pjArrayList.remove(hashMap);
					int count = list_layout.getChildCount();
					for (int i = 0; i < count; i++) {
						View view = list_layout.getChildAt(i);
						TextView tv_xh = (TextView) view
								.findViewById(R.id.tv_xh);
						tv_xh.setText((i + 1) + "");
					}
				}
			});

			HashMap<String, Object> hashMap = pjArrayList.get(i);
			if (hashMap == null) {
				return;
			}

			// 获取配件的集合
			ArrayList<ElectricChildrenBean> list = (ArrayList<ElectricChildrenBean>) hashMap.get("fits");
			if (list != null) {
				String pjString = "";
				float money = 0;
				for (ElectricChildrenBean item : list) {
					if (item.isSelected) {
						String str_hashMap = new Gson().toJson(hashMap);
						String pjArrayList_ss = new Gson().toJson(pjArrayList);
						LogUtil.d("OrderElectricPj", "str_hashMap=" + str_hashMap
								+ ",item.fitting_Id ="+item.fitting_Id
								+ ",item.num = "+ item.num
								+ ",item.fitting ="+ item.fitting
								+ ",item.moeny=" + item.moeny
								+ ",item.moneys=" + item.moneys);
						item.fitting_Id = item.fitting_Id;
						item.fitting_num = item.num;
						// A part without a total gets quantity × unit price, e.g. num "2" and
						// moeny "15.5" give "31.0"; 1 is passed as the fallback quantity.
						if (item.moneys == null) {
							item.moneys = (Convert.strToInt(item.num, 1) * Convert.strToFloat(item.moeny,0))	+ "";
						}
						money += Convert.strToFloat(item.moneys, 0);
						pjString = pjString + item.fitting + ",";

					}
				}
				// During the first load the row totals add up to the parts baseline that submit
				// later compares with.
				if(frist_open){
					cost_pj_before+=money;
				}
				// Drops the trailing comma from the names and formats the total with
				// Util.moneyStr.
				if (pjString.length() > 0) {
					pjString = pjString.substring(0, pjString.length() - 1);
					pj.setText(pjString);
					pjfy.setText(Util.moneyStr(money+""));
				} else {
					// Rows with no selected parts show "-" for module 3 and "/" for module 7;
					// other module values leave the texts as inflated.
					if (mModuleType == 3) {
						pj.setText("-");
						pjfy.setText("-");
					} else if (mModuleType == 7) {
						pj.setText("/");
						pjfy.setText("/");
					}
				}
			} else {
				if (mModuleType == 3) {
					pj.setText("-");
					pjfy.setText("-");
				} else if (mModuleType == 7) {
					pj.setText("/");
					pjfy.setText("/");
				}
			}
			list_layout.addView(view);
		}
		
		LogUtil.d("OrderElectricPj", "cost_add_before = "+cost_add_before+",cost_return_before="+cost_return_before+",double cost_pj_before="+cost_pj_before);
	}

	/**
	 * Loads the function and service-type lists for the device type. The response type is compared
	 * as the string "1", and on any other value both lists stay unchanged.
	 */
	private void appRentalFunctionBrandInit(int deviceType) {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {
			@Override
			public void onRefreshData(String content) {
				HashMap<String, Object> hashMap = ExplainJson
						.parseJson(content);
				String type = (String) hashMap.get("type");
				if (type.equals("1")) {
					order_eletric_update_function_type.setData(new Gson().toJson(hashMap
							.get("functions")));
					order_eletric_update_servicetype_id.setData(new Gson().toJson(hashMap
							.get("servicetypes")));

				}
			}
		};
		HttpClient.appRentalFunctionBrandInit(handler, deviceType);
	}

	@Override
	protected void onSetListener() {
		// A device change stores its id and reloads the function and service-type lists, but it
		// does not reset the brand or model already shown.
		order_eletric_update_device_type.setDropDownBoxCallback(new DropDownBoxView.DropDownBoxCallback() {

					@Override
					public void onSelectItem(Object object) {
						HashMap<String, String> hashMap = (HashMap<String, String>) object;
						_deviceType = Convert.strToInt(hashMap.get("id").toString(), -1);
						appRentalFunctionBrandInit(_deviceType);
					}
				});

		order_eletric_update_function_type.setDropDownBoxCallback(new DropDownBoxView.DropDownBoxCallback() {
					@Override
					public void onSelectItem(Object object) {
						HashMap<String, String> hashMap = (HashMap<String, String>) object;
						_functionType = Convert.strToInt(hashMap.get("id").toString(), -1);
						// The tag is stored as an Integer; submit calls toString on it and gets
						// the plain digits.
						order_eletric_update_function_type.setTag(_functionType);
						// The brand list depends on both device and function, so it is reloaded
						// after every function change.
						UIHelper.appBrandInit(_deviceType, _functionType,order_eletric_update_brand_type, mContext);
					}

				});

		// Opens a model picker filtered by the three current tag ids; only the chosen name is kept
		// as text, and the id is not used.
		order_eletric_update_model_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int device_type =  Convert.strToInt(order_eletric_update_device_type.getTag().toString(), -1);
				int function_type = Convert.strToInt(order_eletric_update_function_type.getTag().toString(), -1);
				int brand_type = Convert.strToInt(order_eletric_update_brand_type.getTag().toString(), -1);
				ModelsDialog dialog = new ModelsDialog(mContext,device_type,function_type,brand_type);
				dialog.setConditionsDialogCoallBack(new ModelsDialog.ModelsDialogCoallBack() {
					
					@Override
					public void onSelectItemClick(int id, String name) {
						order_eletric_update_model_type.setText(name);
						
					}
				});
				dialog.showDialog();
			}
		});

	}

	/**
	 * Type 2 is treated as an error and shows its message; otherwise the UI is filled only when
	 * the response includes the order object.
	 */
	private void initData() {
		CustomResponseHandler mHandlert = new CustomResponseHandler(mContext,true) {

			@Override
			public void onRefreshData(String content) {
				OrderElectricUpdateBaen baen = new OrderElectricUpdateBaen();
				baen.explainJson(content, mContext);
				if (baen.type == 2) {
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG)
							.show();
				} else if (baen.orderelectric != null) {
					updataUI(baen);
				}
			}
		};
		id = getIntent().getExtras().getInt("id");
		HttpClient.appUserModifyOrderElectricInit(mHandlert, id, pageIndex);

	}

	/**
	 * Shows a PopMenu anchored to the tapped blank slot; its results come back to onActivityResult
	 * under request codes 1 and 2.
	 */
	private void clickListener(View arg0) {
		PopMenu menu = new PopMenu(mContext, true);
		menu.showAsDropDown(arg0);
	}

	/**
	 * Code 1 takes the fixed camera file path, and code 2 resolves the gallery URI to a path. A
	 * blank path shows the failure message and returns before super is called. After a successful
	 * upload the tapped slot shows the server path, switches to the view/delete callback, and a
	 * new blank slot is appended to the same strip, so each strip keeps a free slot at its end.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String filPath = null;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// 相机拍照完成后，返回图片路径
				filPath = getPhotopath();
				break;
			case 2:
				// 相册选择图片
				Uri uri = data.getData();
				filPath = Util.getImagePathFromUri(mContext, uri);
				break;
			}
			if (StringUtils.isBlank(filPath)) {
				Toast.makeText(mContext, "图片上传失败！", Toast.LENGTH_LONG).show();
				return;
			}

			CustomResponseHandler mHandler = new CustomResponseHandler(mContext, true) {
				
				@Override
				public void onRefreshData(String content) {
					OrderElectricUpdateBaen bean = new OrderElectricUpdateBaen();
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
			HttpClient.appPersonFaceUpload(mHandler, filPath);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取拍照图片的保存路径
	 */
	private String getPhotopath() {
		String pathUrl = Environment.getExternalStorageDirectory() + "/mymy/";
		String imageName = "imageTest.jpg";
		File file = new File(pathUrl);
		file.mkdirs();
		return pathUrl + imageName;
	}

	/**
	 * Each dropdown gets its option list before its value is set. _deviceType is parsed here so
	 * that a later function change can reload brands without a new device selection. The loaded
	 * cost fields become the before-amounts for the difference reported on success.
	 */
	private void updataUI(OrderElectricUpdateBaen baen) {
		order_eletric_update_device_type.setData(new Gson().toJson(baen.devices));
		order_eletric_update_device_type.setValue(baen.orderelectric.device_type);
		
		_deviceType = Convert.strToInt(baen.orderelectric.device_type, -1);
		order_eletric_update_function_type.setData(new Gson().toJson(baen.functions));
		order_eletric_update_function_type.setValue(baen.orderelectric.function_type);
		
		order_eletric_update_brand_type.setData(new Gson().toJson(baen.brands));
		order_eletric_update_brand_type.setValue(baen.orderelectric.brand_type);
		
		order_eletric_update_servicetype_id.setData(new Gson().toJson(baen.servicetypes));
		order_eletric_update_servicetype_id.setValue(baen.orderelectric.servicetype_id);
		

		order_eletric_update_model_type.setText(baen.orderelectric.model);
		order_eletric_update_stations.setText(baen.orderelectric.stations);
		order_eletric_update_remark.setText(baen.orderelectric.remark);
		order_eletric_update_cost_add.setText(baen.orderelectric.cost_add);
		order_eletric_update_cost_return.setText(baen.orderelectric.cost_return);
		
		//原始增加多少金额
	    cost_add_before = Convert.strToDouble(baen.orderelectric.cost_add, 0.00);
	    cost_return_before = Convert.strToDouble(baen.orderelectric.cost_return, 0.00);
		order_eletric_update_start_desc.setText(baen.orderelectric.start_desc);

		// 维修前图片
		if (baen.orderelectric.start_imgs != null&& !baen.orderelectric.start_imgs.equals("")) {

			// Each comma-separated path becomes a filled image with the view/delete callback;
			// addImgView then appends one blank slot after them.
			String[] start_imgs = baen.orderelectric.start_imgs.split(",");

			for (String string : start_imgs) {
				MyImageView imageView = new MyImageView(mContext);
				imageView.setImage(string);
				imageView.setVisibility(View.VISIBLE);
				imageView.setCallback(new CallBack(imageView));
				start_img.addView(imageView);
			}

		}
		addImgView(start_img);

		order_eletric_update_process_desc.setText(baen.orderelectric.process_desc);
		// 维修过程图
		if (baen.orderelectric.process_imgs != null && !baen.orderelectric.process_imgs.equals("")) {
			String[] process_imgs = baen.orderelectric.process_imgs.split(",");
			for (String string : process_imgs) {
				MyImageView imageView = new MyImageView(mContext);
				imageView.setImage(string);
				imageView.setVisibility(View.VISIBLE);
				imageView.setCallback(new CallBack(imageView));
				process_img.addView(imageView);
			}
		}

		addImgView(process_img);
		order_eletric_update_result_desc.setText(baen.orderelectric.result_desc);

		// 维修结果
		if (baen.orderelectric.result_imgs != null&& !baen.orderelectric.result_imgs.equals("")) {
			String[] process_imgs = baen.orderelectric.result_imgs.split(",");
			for (String string : process_imgs) {
				MyImageView imageView = new MyImageView(mContext);
				imageView.setImage(string);
				imageView.setVisibility(View.VISIBLE);
				imageView.setCallback(new CallBack(imageView));
				result_img.addView(imageView);
			}
		}

		addImgView(result_img);
		order_eletric_update_result_found
				.setText(baen.orderelectric.result_found);

		// 维修材料
		if (baen.fittings != null && baen.fittings.size() > 0) {

			// Loaded fittings are appended to any existing list. Each becomes a map of the same
			// shape the add dialog produces, with device_check and process_content set to a single
			// space. refreshPjView then draws the rows and sets the parts baseline while
			// frist_open is still true.
			if (pjArrayList == null) {
				pjArrayList = new ArrayList<HashMap<String, Object>>();
			}
			for (Fitting item : baen.fittings) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();

				ArrayList<ElectricChildrenBean> fits = new ArrayList<ElectricChildrenBean>();
				for (Fitting.Fits fit : item.fits) {
					ElectricChildrenBean device = new ElectricChildrenBean();
					device.fitting = fit.fitting;
					device.fitting_Id = fit.fitting_Id;
					device.num = fit.fitting_num;
					// The part id fills both id and fitting_Id, and the quantity fills both num
					// and fitting_num.
					device.id = fit.fitting_Id;
					device.fitting_num = fit.fitting_num;
					device.moneys = fit.moneys;
					fits.add(device);
				}

				hashMap.put("device_check", " ");
				hashMap.put("process_content", " ");
				hashMap.put("device_no", item.device_no);

				hashMap.put("fits", fits);
				pjArrayList.add(hashMap);

			}
			refreshPjView();
		}
		
		// Cleared even when the order has no parts, so later redraws never change the baseline.
		frist_open = false;

	}

	/**
	 * 在父布局末尾添加一个用于选择图片的空白图片控件
	 */
	public void addImgView(LinearLayout view) {

		final MyImageView imageView = new MyImageView(mContext);
		imageView.setCallback(new MyImageView.MyImageViewCallBack() {

			@Override
			public void imgClick() {
				mImageView = imageView;
				clickListener(imageView);
			}

			@Override
			public void del() {

			}
		});
		view.addView(imageView);
	}

	/**
	 * 已有图片的回调：点击查看大图，删除时从父布局移除
	 */
	public class CallBack implements MyImageView.MyImageViewCallBack {
		private MyImageView imageView;

		public CallBack(MyImageView img) {
			imageView = img;
		}

		@Override
		public void imgClick() {
			Dialog mDialog = new Dialog(mContext, R.style.photo_dialog);
			PhotoView iv = new PhotoView(mContext);

			ImageManager.Load(URLs.IMG_URL + imageView.getImagePath(), iv);
			mDialog.setContentView(iv,new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
			mDialog.show();
		}

		@Override
		public void del() {

			LinearLayout view = (LinearLayout) imageView.getParent();
			view.removeView(imageView);
		}

	}

	/**
	 * Shared with showModifyDialog's OK handler, which writes the edited text into whichever field
	 * m_Textview points to at that moment.
	 */
	Dialog builder;
	TextView m_Textview;
	EditText modify_dialog_edittext;

	/**
	 * Clears focus from the editable fields first. Codes 1 to 4 choose the heading and the target
	 * text view, and any other code returns without a dialog. FLAG_ALT_FOCUSABLE_IM is cleared so
	 * the soft keyboard can open for the dialog's EditText. The field's text is preloaded with the
	 * cursor at its end; OK copies the edit back and Cancel discards it.
	 */
	public void showModifyDialog(int m_iService) {
		String head_txt = "";
		order_eletric_update_model_type.clearFocus();
		order_eletric_update_stations.clearFocus();
		order_eletric_update_cost_add.clearFocus();
		order_eletric_update_cost_return.clearFocus();
		switch (m_iService) {
		case 1:
			head_txt = "您可以选择输入起始状描述";
			m_Textview = order_eletric_update_start_desc;
			break;
		case 2:
			head_txt = "您可以选择输过程描述";
			m_Textview = order_eletric_update_process_desc;
			break;
		case 3:
			head_txt = "您可以选择输结果状描述";
			m_Textview = order_eletric_update_result_desc;
			break;
		case 4:
			head_txt = "请输入结果认定";
			m_Textview = order_eletric_update_result_found;
			break;
		default:
			return;
		}

		builder = new AlertDialog.Builder(OrderElectricUpdateActivity.this)
				.create();

		View m_view = LayoutInflater.from(OrderElectricUpdateActivity.this)
				.inflate(R.layout.modify_dialog, null);

		builder.show();
		builder.setContentView(m_view);

		TextView modify_dialog_head_txt = (TextView) m_view
				.findViewById(R.id.modify_dialog_head_txt);
		modify_dialog_edittext = (EditText) m_view
				.findViewById(R.id.modify_dialog_edittext);
		Button modify_dialog_ok_bt = (Button) m_view
				.findViewById(R.id.modify_dialog_ok_bt);
		Button modify_dialog_cancle_bt = (Button) m_view
				.findViewById(R.id.modify_dialog_cancle_bt);

		builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		modify_dialog_edittext.setText(m_Textview.getText());
		if (!m_Textview.getText().toString().isEmpty()) {
			modify_dialog_edittext.setSelection(m_Textview.getText().toString().length());
		}
		modify_dialog_head_txt.setText(head_txt);
		modify_dialog_ok_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				m_Textview.setText(modify_dialog_edittext.getText().toString());
			}
		});
		modify_dialog_cancle_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}

	/**
	 * BUTTON1 is the positive button and closes the screen; the other button only dismisses the
	 * dialog.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON1: // "确定"按钮关闭当前页面
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The back key shows a confirmation dialog instead of leaving at once. The method returns
	 * false for every key and never calls the superclass.
	 */
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			AlertDialog isExit = new AlertDialog.Builder(
					OrderElectricUpdateActivity.this).create();
			isExit.setTitle("温馨提示");
			isExit.setMessage("确定要退出修改订单？");
			isExit.setButton("确定", listener);
			isExit.setButton2("取消", listener);
			isExit.show();

		}
		return false;
	}

	/**
	 * One response shape is used for the init, submit and upload replies; each reply fills only
	 * the fields it carries.
	 */
	public class OrderElectricUpdateBaen extends BaseBaen {

		private static final long serialVersionUID = 1L;
		public ArrayList<Devices> devices;
		public ArrayList<Functions> functions;
		public ArrayList<ServiceTypes> servicetypes;

		public ArrayList<Functions> brands;//品牌
		
		public String imgurl;
		public ArrayList<Functions> items;
		public Orderelectric orderelectric;
		public ArrayList<Fitting> fittings;

		/**
		 * Parses into a temporary instance and copies its fields over. Service types get name from
		 * service_name so they carry a display name like the other lists. A parse error shows the
		 * exception text and leaves the fields unset.
		 */
		public void explainJson(String strJson, Context context) {
			Gson mGson = new Gson();
			try {
				OrderElectricUpdateBaen baen = mGson.fromJson(strJson,
						OrderElectricUpdateBaen.class);
				type = baen.type;
				msg = baen.msg;
				devices = baen.devices;

				servicetypes = baen.servicetypes;
				functions = baen.functions;
				brands = baen.brands;

				imgurl = baen.imgurl;

				items = baen.items;

				orderelectric = baen.orderelectric;
				fittings = baen.fittings;
				
				if(baen.servicetypes != null){
					for (ServiceTypes item : baen.servicetypes) {
						item.name = item.service_name;
					}
				}
			} catch (Exception e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}

		}

		public class Devices {
			public String id;
			public String name;
		
			public String factorprice;//厂家指导价
		}

		public class ServiceTypes {

			public String id;
			public String name;
			public String service_name;
		}

		/**
		 * Also used for the brand list and for items, which share the id/name shape.
		 */
		public class Functions {
			public String id;
			public String name;

		}
	}

	/**
	 * Serves both as the loaded order and as the submit payload; on load the model text comes from
	 * model, while submit sends it as model_type.
	 */
	public class Orderelectric {
		public String order_id;
		public String device_type;
		public String function_type;
		public String brand_type;
		public String servicetype_id;
		public String model_type;
		public String model;
		public String stations;
		public String remark;
		public String start_imgs;
		public String start_desc;
		public String process_imgs;
		public String process_desc;
		public String result_imgs;
		public String result_desc;
		public String result_found;
		public String cost_add;
		public String cost_return;
	}

	/**
	 * One device number with its parts list; updataUI converts each Fits into an
	 * ElectricChildrenBean row.
	 */
	public class Fitting {
		public String device_no;
		public ArrayList<Fits> fits;

		public class Fits {

			public String fitting;
			public String fitting_Id;
			public String fitting_num;
			public String moneys;
			public String devicebasic_id;
			public String remark;

		}
	}
}
