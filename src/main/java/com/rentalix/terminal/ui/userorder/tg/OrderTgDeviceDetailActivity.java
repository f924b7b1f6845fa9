/*
 * Shows the detail of one order group. baseSetContentView inflates the group detail layout, reads
 * the "name" extra, then runs the action bar setup and the find, listener and data hooks in that
 * order. onFindViews binds the views and calls initData, which sends the order id and group id to
 * appUserModifyOrderGroupInit. The callback parses the reply into OrderElectricUpdateBaen. Unless
 * its type is 2, it hands the bean to updataUI, which fills the descriptions, appends the start,
 * process and result images, and builds one row per product line; a type of 2 only shows the
 * reply's message in a toast.
 */
package com.rentalix.terminal.ui.userorder.tg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.rentalix.terminal.ui.userorder.dqekx.OrderDqekxDeviceDetailAdapter;
import com.rentalix.terminal.wight.MyImageView;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.Convert;
import com.cysario.utils.LogUtil;

import java.util.ArrayList;

public class OrderTgDeviceDetailActivity extends BaseListActivity{
	private String		mName;
	/**
	 * Both ids come from string extras and fall back to -1 when Convert.strToInt cannot parse
	 * them; they are stored as fields and passed to the request in initData.
	 */
	private int		orderId;
	private int		id;
	private TextView	order_eletric_update_remark;
	private TextView	order_eletric_update_start_desc;
	private TextView	order_eletric_update_process_desc;
	private TextView	order_eletric_update_result_desc;
	private TextView	order_eletric_update_result_found;
	private LinearLayout	start_img;
	private LinearLayout	process_img;
	private LinearLayout	result_img;
	private TextView	order_eletric_update_device_type;
	private LinearLayout list_layout;

	/**
	 * Ignores resId and always inflates order_group_device_detail into base_frameLayout. mName is
	 * read before the hooks run, so it is already set when the response callback writes it into
	 * the device type view.
	 */
	public void baseSetContentView(int resId) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.order_group_device_detail, null);
		mFrameLayout.addView(view);
		mName = getIntent().getStringExtra("name");
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void onFindViews() {
		order_eletric_update_remark = (TextView) findViewById(R.id.order_eletric_update_remark);
		// 问题描述
		order_eletric_update_start_desc = (TextView) findViewById(R.id.order_eletric_update_start_desc);
		order_eletric_update_process_desc = (TextView) findViewById(R.id.order_eletric_update_process_desc);

		order_eletric_update_result_desc = (TextView) findViewById(R.id.order_eletric_update_result_desc);
		order_eletric_update_result_found = (TextView) findViewById(R.id.order_eletric_update_result_found);

		start_img = (LinearLayout) findViewById(R.id.start_img);
		process_img = (LinearLayout) findViewById(R.id.process_img);
		result_img = (LinearLayout) findViewById(R.id.result_img);

		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		// 名字
		order_eletric_update_device_type = (TextView) findViewById(R.id.order_eletric_update_device_type);

		mAdapter = new OrderDqekxDeviceDetailAdapter(mContext);

		// Loading starts from onFindViews, so the request goes out as soon as the views are bound,
		// before onSetListener and onIninData are called.
		initData();
	}

	private void initData() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext, false) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricUpdateBaen mBaen = new OrderElectricUpdateBaen();
				mBaen.explainJson(content, mContext);
				// Type 2 marks a failed reply; any other type is treated as data and drawn.
				if (mBaen.type != 2) {
					// A null servicetypes list is replaced by an empty one, so the loop runs zero
					// times instead of throwing.
					for (OrderElectricUpdateBaen.servicetypes service : mBaen.servicetypes != null ? mBaen.servicetypes : new ArrayList<OrderElectricUpdateBaen.servicetypes>()) {
						service.name = service.service_name;
					}
					updataUI(mBaen);

				} else {
					Toast.makeText(mContext, mBaen.msg, Toast.LENGTH_LONG).show();
				}

			}
		};
		// The intent must carry extras; the ids arrive as strings and become -1 when they cannot
		// be parsed.
		id = Convert.strToInt(getIntent().getExtras().getString("id"), -1);
		orderId = Convert.strToInt(getIntent().getExtras().getString("orderId"), -1);
		HttpClient.appUserModifyOrderGroupInit(handler, orderId, id);
	}

	/**
	 * Fills the form from one reply. Image and product views are added after the existing
	 * children, so each call adds to whatever earlier calls already put into those layouts.
	 */
	private void updataUI(OrderElectricUpdateBaen mBaen) {

		order_eletric_update_device_type.setText(mName);
		order_eletric_update_remark.setText(mBaen.ordergroup.remark);
		// 问题描述开始
		order_eletric_update_start_desc.setText(mBaen.ordergroup.start_desc);
		// Image fields hold comma-separated URLs: "a.jpg,b.jpg" yields two MyImageView children,
		// while a null or empty string adds none. Each image is added with visibility GONE.
		if (mBaen.ordergroup.start_imgs != null && !mBaen.ordergroup.start_imgs.equals("")) {
			String[] urls = mBaen.ordergroup.start_imgs.split(",");
			for (String url : urls) {
				MyImageView image = new MyImageView(mContext);
				image.setImage(url);
				image.setVisibility(View.GONE);
				start_img.addView(image);
			}
		}
		// 处理过程
		order_eletric_update_process_desc.setText(mBaen.ordergroup.process_desc);
		if (mBaen.ordergroup.process_imgs != null && !mBaen.ordergroup.process_imgs.equals("")) {
			String[] urls = mBaen.ordergroup.process_imgs.split(",");
			for (String url : urls) {
				MyImageView image = new MyImageView(mContext);
				image.setImage(url);
				image.setVisibility(View.GONE);
				process_img.addView(image);
			}
		}
		// 处理结果
		order_eletric_update_result_desc.setText(mBaen.ordergroup.result_desc);
		if (mBaen.ordergroup.result_imgs != null && !mBaen.ordergroup.result_imgs.equals("")) {
			String[] urls = mBaen.ordergroup.result_imgs.split(",");
			for (String url : urls) {
				MyImageView image = new MyImageView(mContext);
				image.setImage(url);
				image.setVisibility(View.GONE);
				result_img.addView(image);
			}
		}
		//结果现象
		order_eletric_update_result_found.setText(mBaen.ordergroup.result_found);
		
		//产品明细列表
		View view;
		// Each product line inflates its own row, puts the name, price and quantity into mc, jg
		// and sl, and appends the row to list_layout; a null groups list adds no rows.
		for (moves item : mBaen.groups != null ? mBaen.groups : new ArrayList<moves>()) {
			 view = LinearLayout.inflate(mContext, R.layout.order_tg_device_detail_delivery_item, null);
			 TextView mc = (TextView) view.findViewById(R.id.mc);
			 TextView jgs = (TextView) view.findViewById(R.id.jg);
			 TextView sls = (TextView) view.findViewById(R.id.sl);
			 mc.setText(item.groupgood_name);
			 jgs.setText(item.groupgood_price);
			 sls.setText(item.groupgood_num);
			 list_layout.addView(view);
			
		}
	}

	/**
	 * Reply model for the group-init request. explainJson fills this instance from Gson output
	 * instead of returning a new one, which is why the callback builds an empty bean first.
	 */
	public class OrderElectricUpdateBaen extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public ArrayList<servicetypes> servicetypes;

		// 设备种类
		public ArrayList<servicetypes> devices;

		// 功能种类
		public ArrayList<servicetypes> functions;

		// 品牌种类
		public ArrayList<servicetypes> brands;

		// 类别
		public ArrayList<servicetypes> model; 
		
		public ArrayList<moves> 	groups;
		
		public ordergroup ordergroup;

		public class servicetypes {
			public String	id;
			public String	name;
			public String	money;
			public String	service_name;
		}

		public String	imgurl;

		/**
		 * Parses json into a temporary instance, copies each field onto this one, then sets every
		 * service's name to its service_name. Any exception is logged and shown as a short toast,
		 * and this bean's fields keep the values they had before the call.
		 */
		public void explainJson(String json, Context mContext) {
			Gson mGson = new Gson();
			OrderElectricUpdateBaen mData;
			try {
				mData = mGson.fromJson(json, OrderElectricUpdateBaen.class);
				type = mData.type;
				msg = mData.msg;
				servicetypes = mData.servicetypes;
				devices = mData.devices;
				functions = mData.functions;
				brands = mData.brands;
				model = mData.model; 
				groups=mData.groups;
				imgurl=mData.imgurl;
				ordergroup=mData.ordergroup;
				if (mData.servicetypes != null) {
					for (servicetypes service :mData.servicetypes) {
						service.name = service.service_name;
					}
				}
			} catch (Exception e) {
				LogUtil.d("HelpDetailsBaen", e.toString());
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}

	}

	//产品明细
	public class moves
	{
		public String groupgood_name;//产品名称
		public String groupgood_num;//数量
		public String groupgood_price;//价格
		public String id;//订单产品明细ID
	}
	
	//订单组信息
	public class ordergroup 
	{
		public String brand_type;//品牌种类ID
		public String cost_add;//附加费用
		public String cost_return;//修后付款
		public String device_type;//设备种类ID
		public String fees;//费用
		public String function_type;//功能种类id
		public String id;//ID
		public String model_type ;//类别id
		public String order_id;//订单ID
		public String process_desc;//处理过程描述
		public String process_imgs;//处理过程图片
		public String remark;//备注
		public String result_desc;//处理结果描述
		public String result_found;//结果现象
		public String result_imgs;//处理结果图片
		public String service_name;//服务名
		public String servicetype_id;//服务种类id
		public String start_desc;//开始前描述
		public String start_imgs;//开始前图片
	}
}
