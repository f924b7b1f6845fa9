/*
 * Lets the user edit a group-purchase order. On creation it fetches the order using the "orderId"
 * and "id" intent extras, then fills the device, function, brand and service-type drop-downs, text
 * fields, three image strips and a goods list from the reply. Picking a device type reloads the
 * function, brand and service-type lists, picking a function reloads brands, and tapping the model
 * field fetches matching models. Each image strip ends with an empty slot: tapping it remembers
 * the slot in mImageView, and the image returned to onActivityResult is uploaded and placed in
 * that slot. Confirming gathers the fields, image lists and goods rows into JSON, posts them, and
 * closes the screen when the server answers with type 1.
 */
package com.rentalix.terminal.ui.order.tg;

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
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.order.dqekx.OrderElectricRepairDetailAdapter;
import com.rentalix.terminal.utils.FileUtil;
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
import com.cysario.utils.PopMenu;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;

public class OrderGroupUpdateActivity extends BaseListActivity {

	// Header View
	private DropDownBoxView order_eletric_update_device_type;
	private DropDownBoxView order_eletric_update_function_type;
	private DropDownBoxView order_eletric_update_brand_type;
	/**
	 * Service-type choice; submit reads its tag as servicetype_id.
	 */
	private DropDownBoxView order_eletric_update_servicetype_id;
	private EditText order_eletric_update_remark;
	/**
	 * Strips of image views for the start, process and result stages; on submit, the non-null tags
	 * of their children are joined with commas.
	 */
	private LinearLayout start_img;
	private LinearLayout process_img;
	private LinearLayout result_img;
	/**
	 * Holds one inflated row per goods entry in jsonarrstr; rows and entries are added and removed
	 * together.
	 */
	private LinearLayout list_layout;

	private int pageIndex = 1;
	/** 设备类型 */
	private int _deviceType;

	/**
	 * Record id from the "id" extra, -1 if not numeric; it is sent alongside orderId when loading
	 * and when saving.
	 */
	private int id;

	/**
	 * Inflates order_group_update into the base frame and sets up the action bar only when no
	 * configuration was set yet. It then finds views, attaches listeners and loads data in that
	 * order; onSetListener uses views that onFindViews assigns, so swapping the two calls would
	 * dereference null fields.
	 */
	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.order_group_update, null);
		mFrameLayout.addView(layout);
		if (mAcitonBavVar == null) {
			mAcitonBavVar = new BaseActivity.AcitonBavVar();
			mAcitonBavVar.titlename = "团购订单修改";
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
		onIninData();
	}

	@Override
	protected void onSetListener() {

		// A device pick stores its id as _deviceType and reloads the lists that depend on it; a
		// non-numeric id becomes -1 and is still sent.
		order_eletric_update_device_type.setDropDownBoxCallback(new DropDownBoxView.DropDownBoxCallback() {
			@Override
			public void onSelectItem(Object object) {
				String index = ((String) ((HashMap<String, Object>) object).get("id")).toString();
				int deviceType = Convert.strToInt(index, -1);
				_deviceType = deviceType;
				// 初始化功能健一品牌...
				appRentalFunctionBrandInit(deviceType);
			}
		});

		// Function pick: the parsed id is kept as the drop-down's tag, which the model lookup and
		// submit read back, and brands are reloaded for the current _deviceType and this function.
		order_eletric_update_function_type.setDropDownBoxCallback(new DropDownBoxView.DropDownBoxCallback() {
			@Override
			public void onSelectItem(Object object) {
				String index = ((String) ((HashMap<String, Object>) object).get("id")).toString();
				int _functionType = Convert.strToInt(index, -1);
				order_eletric_update_function_type.setTag(_functionType);
				UIHelper.appBrandInit(_deviceType,
						_functionType, order_eletric_update_brand_type,
						mContext);
			}
		});

		// Tapping the model field fetches models for the current device, function and brand. A
		// null or non-numeric tag maps to -1, and the first missing choice, in that order, is
		// reported and stops the request.
		order_eletric_update_model_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int device_type = order_eletric_update_device_type.getTag() == null ? -1 : Convert.strToInt(order_eletric_update_device_type.getTag().toString(), -1);
				int function_type = order_eletric_update_function_type.getTag() == null ? -1 : Convert.strToInt(order_eletric_update_function_type.getTag().toString(), -1);
				int brand_type = order_eletric_update_brand_type.getTag() == null ? -1 : Convert.strToInt(order_eletric_update_brand_type.getTag().toString(), -1);

				if (order_eletric_update_device_type.getTag() == null || device_type == -1) {
					Toast.makeText(OrderGroupUpdateActivity.this.mContext, "请选择设备类型", Toast.LENGTH_LONG).show();
					return;
				} else if (order_eletric_update_function_type.getTag() == null || function_type == -1) {
					Toast.makeText(OrderGroupUpdateActivity.this.mContext, "请选择功能档次", Toast.LENGTH_LONG).show();
					return;
				} else if (order_eletric_update_brand_type.getTag() == null || brand_type == -1) {
					Toast.makeText(OrderGroupUpdateActivity.this.mContext, "请选择设备品牌", Toast.LENGTH_LONG).show();
					return;
				}

				CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {

					@Override
					public void onRefreshData(String content) {
						OrderElectricUpdateBaen baen = new OrderElectricUpdateBaen();
						baen.explainJson(content, mContext);
						if (baen.type == 2) {
							Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
						} else {
							// Names are joined as "a,b," and Convert.getArrayString turns that
							// string into the adapter's array. The adapter is replaced on each
							// successful fetch, and a reply with no items leaves the old one in
							// place.
							String temp = "";
							if (baen.items != null) {
								for (OrderElectricUpdateBaen.servicetypes item : baen.items) {
									temp += item.name + ",";
								}
								String[] books = Convert.getArrayString(temp);
								av = new ArrayAdapter<String>(OrderGroupUpdateActivity.this.mContext, android.R.layout.simple_dropdown_item_1line, books);
								order_eletric_update_model_type.setAdapter(av);
							}
						}

					}
				};
				HttpClient.appModelInit(handler, device_type, function_type, brand_type);
			}
		});
	}

	/**
	 * 功能档次等
	 */
	private void appRentalFunctionBrandInit(int deviceType) {
		// Fetches function grades, brands and service types for a device type. When the reply's
		// type is "1", each list is re-serialised with Gson and handed to its drop-down; otherwise
		// nothing changes.
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {

			@SuppressWarnings("unchecked")
			@Override
			public void onRefreshData(String content) {
				HashMap<String, Object> hashMap = ExplainJson.parseJson(content);
				String type = (String) hashMap.get("type");
				if (type.equals("1")) {
					order_eletric_update_function_type.setData(new Gson().toJson((ArrayList<HashMap<String, String>>) hashMap.get("functions")));

					order_eletric_update_brand_type.setData(new Gson().toJson((ArrayList<HashMap<String, String>>) hashMap.get("brands")));

					order_eletric_update_servicetype_id.setData(new Gson().toJson((ArrayList<HashMap<String, String>>) hashMap.get("servicetypes")));

				}
			}
		};
		HttpClient.appRentalFunctionBrandInit(handler, deviceType);
	}

	/**
	 * Looks up every view, wires the confirm and add-goods buttons, then starts the order load.
	 * The button handlers read start_img, process_img, result_img and list_layout only when
	 * clicked, so assigning those further down is enough.
	 */
	@Override
	protected void onFindViews() {
		order_eletric_update_device_type = (DropDownBoxView) findViewById(R.id.order_eletric_update_device_type);
		order_eletric_update_device_type.disable(false);

		order_eletric_update_function_type = (DropDownBoxView) findViewById(R.id.order_eletric_update_function_type);
		order_eletric_update_brand_type = (DropDownBoxView) findViewById(R.id.order_eletric_update_brand_type);
		order_eletric_update_servicetype_id = (DropDownBoxView) findViewById(R.id.order_eletric_update_servicetype_id);
		order_eletric_update_servicetype_id.disable(false);
		order_eletric_update_remark = (EditText) findViewById(R.id.order_eletric_update_remark);
		order_eletric_update_model_type = (AutoCompleteTextView) findViewById(R.id.order_eletric_update_model_type);
		// Must exist before initData's reply arrives, since updataUI appends the loaded goods to
		// it.
		jsonarrstr = new ArrayList<moves>();
		hwmc = (EditText) findViewById(R.id.hwmc);
		sl = (EditText) findViewById(R.id.sl);
		jg = (EditText) findViewById(R.id.jg);

		order_eletric_update_start_desc = (EditText) findViewById(R.id.order_eletric_update_start_desc);
		order_eletric_update_process_desc = (EditText) findViewById(R.id.order_eletric_update_process_desc);
		order_eletric_update_result_desc = (EditText) findViewById(R.id.order_eletric_update_result_desc);
		order_eletric_update_result_found = (EditText) findViewById(R.id.order_eletric_update_result_found);
		order_eletric_update_cost_add = (EditText) findViewById(R.id.order_eletric_update_cost_add);
		order_eletric_update_cost_return = (EditText) findViewById(R.id.order_eletric_update_cost_return);

		add_btn = (Button) findViewById(R.id.add_btn);
		comfrim = (Button) findViewById(R.id.comfrim);

		comfrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// orderId is re-read from the extras here; _orderId holds the same value for the
				// request.
				orderId = Convert.strToInt(getIntent().getExtras().getString("orderId"), -1);
				final int _orderId = Convert.strToInt(getIntent().getExtras().getString("orderId"), -1);
				ordergroup bean = new ordergroup();
				bean.order_id = orderId + "";
				bean.servicetype_id = order_eletric_update_servicetype_id.getTag().toString();
				bean.start_desc = order_eletric_update_start_desc.getText().toString();
				bean.process_desc = order_eletric_update_process_desc.getText().toString();
				bean.result_desc = order_eletric_update_result_desc.getText().toString();
				bean.result_found = order_eletric_update_result_found.getText().toString();
				bean.cost_add = order_eletric_update_cost_add.getText().toString();
				// Both money fields must be non-blank; the first blank one gets an inline error
				// and the submit stops.
				if (StringUtils.isBlank(bean.cost_add)) {
					Tip.showInputError(mContext, order_eletric_update_cost_add, "请输入增加费用！");
					return;
				}
				bean.cost_return = order_eletric_update_cost_return.getText().toString();
				if (StringUtils.isBlank(bean.cost_return)) {
					Tip.showInputError(mContext, order_eletric_update_cost_return, "请输入返还费用！");
					return;
				}

				// 获取bean数据...
				bean.servicetype_id = order_eletric_update_servicetype_id.getTag().toString();
				bean.remark = order_eletric_update_remark.getText().toString();
				bean.model_type = order_eletric_update_model_type.getText().toString();
				bean.brand_type = order_eletric_update_brand_type.getTag().toString();
				bean.function_type = order_eletric_update_function_type.getTag().toString();
				bean.device_type = order_eletric_update_device_type.getTag().toString();
				// Each strip's children with a non-null tag contribute "tag," to its list;
				// children without a tag are skipped.
				String start = "";
				for (int x = 0; x < start_img.getChildCount(); x ++) {
					if (start_img.getChildAt(x).getTag() != null) {
						start += start_img.getChildAt(x).getTag().toString() + ",";
					}
				}
				String process = "";
				for (int x = 0; x < process_img.getChildCount(); x ++) {
					if (process_img.getChildAt(x).getTag() != null) {
						process += process_img.getChildAt(x).getTag().toString() + ",";
					}
				}

				String result = "";
				for (int x = 0; x < result_img.getChildCount(); x ++) {
					if (result_img.getChildAt(x).getTag() != null) {
						result += result_img.getChildAt(x).getTag().toString() + ",";
					}
				}

				// Strips the trailing comma: tags "a.jpg" and "b.jpg" give "a.jpg,b.jpg," and then
				// "a.jpg,b.jpg"; an empty list stays empty.
				if (start.indexOf(",") > 0) {
					start = start.substring(0, start.lastIndexOf(","));
				}
				bean.start_imgs = start;

				if (process.indexOf(",") > 0) {
					process = process.substring(0, process.lastIndexOf(","));
				}
				bean.process_imgs = process;
				if (result.indexOf(",") > 0) {
					result = result.substring(0, result.lastIndexOf(","));
				}
				bean.result_imgs = result;
				
				CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {

					@Override
					public void onRefreshData(String content) {
						OrderElectricUpdateBaen baen = new OrderElectricUpdateBaen();
						baen.explainJson(content, mContext);
						Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
						// Only a type 1 reply closes the screen; any other reply just shows its
						// message and the edits stay.
						if (baen.type == 1) {
							AppManager.getAppManager().finishActivity();
						}
					}
				};

				// Sends orderId and id with the order fields and the current goods list, as two
				// separate JSON strings.
				HttpClient.appUserModifyOrderGroup(handler, _orderId, id, new Gson().toJson(bean), new Gson().toJson(jsonarrstr));
			}
		});
		add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Name, price and quantity are checked in that order; the first empty one is
				// reported and nothing is added.
				if (StringUtils.isEmpty(hwmc.getText().toString())) {
					Toast.makeText(mContext, "请输入货物名称", Toast.LENGTH_LONG).show();
					return;
				}

				if (StringUtils.isEmpty(jg.getText().toString())) {
					Toast.makeText(mContext, "请输入价格", Toast.LENGTH_LONG).show();
					return;
				}

				if (StringUtils.isEmpty(sl.getText().toString())) {
					Toast.makeText(mContext, "请输入数量", Toast.LENGTH_LONG).show();
					return;
				}
				final View view = LinearLayout.inflate(mContext, R.layout.order_move_delivery_update_item, null);
				final TextView mc = (TextView) view.findViewById(R.id.mc);
				// These locals shadow the jg and sl EditText fields, so the inputs are reached
				// through OrderGroupUpdateActivity.this below.
				final TextView jg = (TextView) view.findViewById(R.id.jg);
				final TextView sl = (TextView) view.findViewById(R.id.sl);

				final TextView del = (TextView) view.findViewById(R.id.del);

				// The new entry goes into jsonarrstr and its row into list_layout; the input
				// fields keep their text afterwards.
				final moves temp = new moves();
				temp.groupgood_name = OrderGroupUpdateActivity.this.hwmc.getText().toString();
				temp.groupgood_num = OrderGroupUpdateActivity.this.sl.getText().toString();
				temp.groupgood_price = OrderGroupUpdateActivity.this.jg.getText().toString();
				jsonarrstr.add(temp);
				mc.setText(hwmc.getText().toString());
				jg.setText(OrderGroupUpdateActivity.this.jg.getText().toString());
				sl.setText(OrderGroupUpdateActivity.this.sl.getText().toString());

				del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// moves does not override equals, so remove drops this exact entry even if
						// another row has identical values.
						jsonarrstr.remove(temp);
						list_layout.removeView(view);
					}
				});
				list_layout.addView(view);
			}
		});
		start_img = (LinearLayout) findViewById(R.id.start_img);
		process_img = (LinearLayout) findViewById(R.id.process_img);
		result_img = (LinearLayout) findViewById(R.id.result_img);
		list_layout = (LinearLayout) findViewById(R.id.list_layout);

		mAdapter = new OrderElectricRepairDetailAdapter(mContext);
		// Starts the order load; the reply fills the views found above.
		initData();
	}

	private ArrayAdapter<String> av;
	private AutoCompleteTextView order_eletric_update_model_type;
	private EditText hwmc;
	private Button add_btn;
	private ArrayList<moves> jsonarrstr;
	private EditText sl;
	private EditText jg;
	private EditText order_eletric_update_start_desc;
	private EditText order_eletric_update_process_desc;
	private EditText order_eletric_update_result_desc;
	private EditText order_eletric_update_result_found;
	private EditText order_eletric_update_cost_add;
	private EditText order_eletric_update_cost_return;
	private Button comfrim;

	/**
	 * Reads "id" and "orderId" from the extras (-1 if not numeric) and requests the order. The
	 * form is filled only when the reply's type is not 2 and it carries service types, goods and
	 * the order itself; otherwise its message is shown.
	 */
	private void initData() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {

			@Override
			public void onRefreshData(String content) {
				OrderElectricUpdateBaen baen = new OrderElectricUpdateBaen();
				baen.explainJson(content, mContext);
				if (baen.type != 2 && baen.servicetypes != null && baen.groups != null && baen.ordergroup != null) {
					for (OrderElectricUpdateBaen.servicetypes item : baen.servicetypes) {
						// Repeats the name copy already done in explainJson, so service types show
						// their service_name.
						item.name = item.service_name;
					}
					updataUI(baen);
				} else {
					Toast.makeText(OrderGroupUpdateActivity.this.mContext, baen.msg, Toast.LENGTH_LONG).show();
				}
			}
		};
		id = Convert.strToInt(getIntent().getExtras().getString("id"), -1);
		orderId = Convert.strToInt(getIntent().getExtras().getString("orderId"), -1);
		HttpClient.appUserModifyOrderGroupInit(handler, orderId, id);

	}

	/**
	 * Shows a PopMenu anchored below the tapped add slot.
	 */
	private void clickListener(View anchor) {
		PopMenu menu = new PopMenu(mContext, true);
		menu.showAsDropDown(anchor);
	}

	/**
	 * Order id from the "orderId" extra; set by initData and again on each confirm.
	 */
	private int orderId;

	/**
	 * Handles every request code the same way once the result is RESULT_OK. A camera thumbnail in
	 * the "data" extra is used first; otherwise the image is decoded from the returned Uri. With
	 * no Uri, the bitmap is inserted into MediaStore to get one, and its file path is then
	 * uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			Bitmap cameraBitmap = (Bitmap) data.getParcelableExtra("data");
			if (cameraBitmap == null) {
				try {
					/* 解析Uri返回的URL内的 Bitmap对象并缩小 */
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					// inSampleSize 2 keeps every second pixel each way: a 4000x3000 image decodes
					// as 2000x1500, a quarter of the pixels, stored in RGB_565.
					opt.inSampleSize = 2;
					InputStream in = cr.openInputStream(uri);
					try {
						cameraBitmap = BitmapFactory.decodeStream(in, null, opt);
					} finally {
						// Closes the stream even when decoding throws; a failure is only logged
						// and cameraBitmap stays null.
						in.close();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A camera result may come with only a bitmap; inserting it into MediaStore gives the
			// Uri that FileUtil.getPath needs.
			if (uri == null) {
				uri = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), cameraBitmap, null, null));
			}

			String filPath = FileUtil.getPath(mContext, uri);

			CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {

				@Override
				public void onRefreshData(String content) {
					OrderElectricUpdateBaen bean = new OrderElectricUpdateBaen();
					bean.explainJson(content, mContext);
					// On success, the uploaded image's URL goes into the slot last tapped, which
					// gets delete and preview callbacks. A fresh empty slot is appended to the
					// same strip so another image can be added.
					if (bean.type == 1) {
						mImageView.setImage(bean.imgurl);
						mImageView.setVisibility(View.VISIBLE);
						mImageView.setCallback(OrderGroupUpdateActivity.this.new CallBack(mImageView));
						LinearLayout view = (LinearLayout) mImageView.getParent();
						addImgView(view);
					} else {
						Toast.makeText(mContext, bean.msg, Toast.LENGTH_LONG).show();
					}
				}
			};
			HttpClient.appPersonFaceUpload(handler, filPath);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The add slot tapped most recently; onActivityResult fills it with the uploaded image.
	 */
	private MyImageView mImageView;

	/**
	 * Reply shape used by the load, model, upload and save requests; each reply fills only the
	 * fields it carries, and the rest stay null.
	 */
	public class OrderElectricUpdateBaen extends BaseBaen {

		private static final long serialVersionUID = 1L;

		public ArrayList<servicetypes> servicetypes;

		public ArrayList<servicetypes> devices;

		public ArrayList<servicetypes> functions;

		public ArrayList<servicetypes> brands;

		public ArrayList<servicetypes> model;

		public ArrayList<moves> groups;

		public String imgurl;

		public ArrayList<servicetypes> items;

		public ordergroup ordergroup;

		/**
		 * One drop-down entry; service types arrive with service_name, which is copied into name.
		 */
		public class servicetypes {
			public String id;

			public String name;

			public String money;

			public String service_name;
		}

		/**
		 * json解析
		 */
		public void explainJson(String json, Context context) {
			// Parses into a separate instance and copies each field onto this one; if parsing
			// throws, the exception text is toasted and this object's fields are left as they
			// were.
			Gson gson = new Gson();

			try {
				OrderElectricUpdateBaen baen = gson.fromJson(json, OrderElectricUpdateBaen.class);

				this.type = baen.type;
				this.msg = baen.msg;
				this.servicetypes = baen.servicetypes;
				this.devices = baen.devices;
				this.functions = baen.functions;
				this.brands = baen.brands;
				this.model = baen.model;
				this.groups = baen.groups;
				this.imgurl = baen.imgurl;
				this.items = baen.items;
				this.ordergroup = baen.ordergroup;

				if (baen.servicetypes != null) {
					for (servicetypes item : baen.servicetypes) {
						item.name = item.service_name;
					}
				}
			} catch (Exception e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * One goods row holding name, quantity and price as text; rows added on this screen leave id
	 * null.
	 */
	public class moves {
		public String groupgood_name;

		public String groupgood_num;

		public String groupgood_price;

		public String id;
	}

	/**
	 * The order's editable fields, filled from the load reply and rebuilt from the form on submit,
	 * where the object is sent as JSON.
	 */
	public class ordergroup {
		public String remark;

		public String servicetype_id;

		public String start_desc;

		public String process_desc;

		public String result_found;

		public String result_desc;

		public String service_name;

		public String id;

		public String order_id;

		public String brand_type;

		public String function_type;

		public String device_type;

		public String model;

		public String fees;

		public String model_type;

		public String start_imgs;

		public String process_imgs;

		public String result_imgs;

		public String cost_add;

		public String cost_return;

	}

	/**
	 * Fills the form from a load reply, giving each drop-down its list and then its saved value.
	 * _deviceType is taken from the saved device type, so a later function pick reloads brands for
	 * it.
	 */
	private void updataUI(OrderElectricUpdateBaen baen) {

		order_eletric_update_device_type.setData(new Gson().toJson(baen.devices));
		order_eletric_update_device_type.setValue(baen.ordergroup.device_type);
		_deviceType = Convert.strToInt(baen.ordergroup.device_type, -1);
		order_eletric_update_function_type.setData(new Gson().toJson(baen.functions));
		order_eletric_update_function_type.setValue(baen.ordergroup.function_type);

		order_eletric_update_brand_type.setData(new Gson().toJson(baen.brands));
		order_eletric_update_brand_type.setValue(baen.ordergroup.brand_type);

		order_eletric_update_servicetype_id.setData(new Gson().toJson(baen.servicetypes));
		order_eletric_update_servicetype_id.setValue(baen.ordergroup.servicetype_id);
		order_eletric_update_remark.setText(baen.ordergroup.remark);
		// The field is filled from ordergroup.model, while submit sends its text as model_type.
		order_eletric_update_model_type.setText(baen.ordergroup.model);

		order_eletric_update_cost_add.setText(baen.ordergroup.cost_add);
		order_eletric_update_cost_return.setText(baen.ordergroup.cost_return);

		this.order_eletric_update_start_desc.setText(baen.ordergroup.start_desc);
		// A saved comma list such as "a.jpg,b.jpg" becomes one image view per path, each with
		// delete and preview callbacks, followed by the empty add slot; a null or empty list adds
		// only the slot.
		if (baen.ordergroup.start_imgs != null && !baen.ordergroup.start_imgs.equals("")) {
			String[] start = baen.ordergroup.start_imgs.split(",");
			for (String imgPath : start) {
				MyImageView imageView = new MyImageView(this.mContext);
				imageView.setImage(imgPath);
				imageView.setVisibility(View.VISIBLE);
				imageView.setCallback(this.new CallBack(imageView));
				start_img.addView(imageView);
			}

		}
		addImgView(start_img);
		this.order_eletric_update_process_desc.setText(baen.ordergroup.process_desc);
		if (baen.ordergroup.process_imgs != null && !baen.ordergroup.process_imgs.equals("")) {
			String[] start = baen.ordergroup.process_imgs.split(",");
			for (String imgPath : start) {
				MyImageView imageView = new MyImageView(this.mContext);
				imageView.setImage(imgPath);
				imageView.setVisibility(View.VISIBLE);
				imageView.setCallback(this.new CallBack(imageView));
				process_img.addView(imageView);
			}

		}

		addImgView(process_img);
		this.order_eletric_update_result_desc.setText(baen.ordergroup.result_desc);
		if (baen.ordergroup.result_imgs != null && !baen.ordergroup.result_imgs.equals("")) {
			String[] start = baen.ordergroup.result_imgs.split(",");
			for (String imgPath : start) {
				MyImageView imageView = new MyImageView(this.mContext);
				imageView.setImage(imgPath);
				imageView.setVisibility(View.VISIBLE);
				imageView.setCallback(this.new CallBack(imageView));
				result_img.addView(imageView);
			}

		}

		addImgView(result_img);
		this.order_eletric_update_result_found.setText(baen.ordergroup.result_found);

		// Each loaded goods row goes into jsonarrstr and list_layout together, so unchanged rows
		// are sent again on submit and deleting one removes both.
		for (final moves item : baen.groups) {
			final View view = LinearLayout.inflate(mContext, R.layout.order_move_delivery_update_item, null);
			final TextView mc = (TextView) view.findViewById(R.id.mc);
			final TextView jg = (TextView) view.findViewById(R.id.jg);
			final TextView sl = (TextView) view.findViewById(R.id.sl);
			final TextView del = (TextView) view.findViewById(R.id.del);
			jsonarrstr.add(item);
			mc.setText(item.groupgood_name);

			jg.setText(item.groupgood_price);
			sl.setText(item.groupgood_num);
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jsonarrstr.remove(item);
					list_layout.removeView(view);
				}
			});
			list_layout.addView(view);
		}
	}

	/**
	 * Callbacks for a filled image slot: delete removes it from its strip, and a tap opens a
	 * full-screen dialog that loads IMG_URL plus the slot's image path, so stored paths are
	 * relative to IMG_URL.
	 */
	public class CallBack implements MyImageView.MyImageViewCallBack {
		private MyImageView imageView;

		public CallBack(MyImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void del() {
			LinearLayout view = (LinearLayout) this.imageView.getParent();
			view.removeView(this.imageView);
		}

		@Override
		public void imgClick() {
			final Dialog mDialog = new Dialog(mContext, R.style.photo_dialog);
			PhotoView photoView = new PhotoView(mContext);
			ImageManager.Load(URLs.IMG_URL + this.imageView.getImagePath(), photoView);
			mDialog.setContentView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mDialog.show();
		}
	}

	/**
	 * Appends an empty slot to the end of a strip. Tapping it records it in mImageView and opens
	 * the menu, and its delete does nothing.
	 */
	public void addImgView(final LinearLayout view) {
		final MyImageView imageView = new MyImageView(mContext);
		imageView.setCallback(new MyImageView.MyImageViewCallBack() {

			@Override
			public void imgClick() {
				OrderGroupUpdateActivity.this.mImageView = imageView;
				clickListener(imageView);
			}

			@Override
			public void del() {

			}
		});
		view.addView(imageView);
	}

}
