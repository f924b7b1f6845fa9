/*
 * Shows a read-only detail page for one device group of an order: remark, device and model type,
 * start, process and result descriptions with image strips, the finding text, and a list of parts
 * with price and quantity. Setup runs in baseSetContentView, which inflates the page into the base
 * frame. onFindViews binds views, creates the adapter and immediately calls initData, which reads
 * the id and orderId extras and requests the group data. The reply is parsed into
 * OrderElectricUpdateBaen; any type other than 2 goes to updataUI, while type 2, which explainJson
 * also sets on a parse exception, only shows the message.
 */
package com.rentalix.terminal.ui.order.tg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.rentalix.terminal.ui.order.dqekx.OrderElectricRepairDetailAdapter;
import com.rentalix.terminal.utils.Util;
import com.rentalix.terminal.wight.MyImageView;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.Convert;

import java.util.ArrayList;

public class OrderGroupMxDetailActivity extends BaseListActivity {

	private TextView order_eletric_update_remark;
	private TextView order_eletric_update_model_type;
	private TextView order_eletric_update_start_desc;
	private TextView order_eletric_update_process_desc;
	private TextView order_eletric_update_result_desc;
	private TextView order_eletric_update_result_found;
	private LinearLayout start_img;
	private LinearLayout process_img;
	private LinearLayout result_img;
	private LinearLayout list_layout;
	private TextView order_eletric_update_device_type; // 设备类型

	/**
	 * Both ids arrive as string extras and are converted with -1 as the fallback value.
	 */
	private int id;
	private int orderId;

	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.order_group_mx_detail, null);
		mFrameLayout.addView(view);
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("设备详情");
	}

	@Override
	protected void onFindViews() {
		order_eletric_update_remark = (TextView) findViewById(R.id.order_eletric_update_remark);
		order_eletric_update_model_type = (TextView) findViewById(R.id.order_eletric_update_model_type);
		order_eletric_update_start_desc = (TextView) findViewById(R.id.order_eletric_update_start_desc);
		order_eletric_update_process_desc = (TextView) findViewById(R.id.order_eletric_update_process_desc);
		order_eletric_update_result_desc = (TextView) findViewById(R.id.order_eletric_update_result_desc);
		order_eletric_update_result_found = (TextView) findViewById(R.id.order_eletric_update_result_found);
		start_img = (LinearLayout) findViewById(R.id.start_img);
		process_img = (LinearLayout) findViewById(R.id.process_img);
		result_img = (LinearLayout) findViewById(R.id.result_img);
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		order_eletric_update_device_type = (TextView) findViewById(R.id.order_eletric_update_device_type);

		// initData runs inside onFindViews, so the network request starts before onSetListener and
		// onIninData are called.
		mAdapter = new OrderElectricRepairDetailAdapter(mContext);
		initData();
	}

	private void initData() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricUpdateBaen baen = new OrderElectricUpdateBaen();
				baen.explainJson(content, mContext);
				if (baen.type != 2) {
					if (baen.servicetypes != null) {
						for (OrderElectricUpdateBaen.servicetypes item : baen.servicetypes) {
							item.name = item.service_name;
						}
					}
					updataUI(baen);
				} else {
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				}
			}
		};

		// getExtras() must be non-null here, and both extras are read as strings, not ints.
		id = Convert.strToInt(getIntent().getExtras().getString("id"), -1);
		orderId = Convert.strToInt(getIntent().getExtras().getString("orderId"), -1);

		HttpClient.appUserModifyOrderGroupInit(handler, orderId, id);
	}

	private void updataUI(OrderElectricUpdateBaen baen) {
		order_eletric_update_remark.setText(baen.ordergroup.remark);
		order_eletric_update_device_type.setText(baen.ordergroup.device_type);
		order_eletric_update_model_type.setText(baen.ordergroup.model_type);
		order_eletric_update_start_desc.setText(baen.ordergroup.start_desc);
		// Example: start_imgs "a.jpg,b.jpg" adds two MyImageView children, each added with GONE
		// visibility; null or "" adds none. The process and result strips below follow the same
		// rule.
		if (baen.ordergroup.start_imgs != null && !baen.ordergroup.start_imgs.equals("")) {
			// 图片组装处理
			String[] start_imgs = baen.ordergroup.start_imgs.split(",");
			for (String string : start_imgs) {
				MyImageView imageView = new MyImageView(mContext);
				imageView.setImage(string);
				imageView.setVisibility(View.GONE);
				start_img.addView(imageView);
			}
		}
		order_eletric_update_process_desc.setText(baen.ordergroup.process_desc);
		if (baen.ordergroup.process_imgs != null && !baen.ordergroup.process_imgs.equals("")) {
			// 图片组装处理
			String[] process_imgs = baen.ordergroup.process_imgs.split(",");
			for (String string : process_imgs) {
				MyImageView imageView = new MyImageView(mContext);
				imageView.setImage(string);
				imageView.setVisibility(View.GONE);
				process_img.addView(imageView);
			}
		}
		order_eletric_update_result_desc.setText(baen.ordergroup.result_desc);
		if (baen.ordergroup.result_imgs != null && !baen.ordergroup.result_imgs.equals("")) {
			// 图片组装处理
			String[] process_imgs = baen.ordergroup.result_imgs.split(",");
			for (String string : process_imgs) {
				MyImageView imageView = new MyImageView(mContext);
				imageView.setImage(string);
				imageView.setVisibility(View.GONE);
				result_img.addView(imageView);
			}
		}
		order_eletric_update_result_found.setText(baen.ordergroup.result_found);

		/**
		 * 零件
		 */
		for (moves item : baen.groups) {
			View view = LinearLayout.inflate(mContext, R.layout.order_move_delivery_update_item, null);
			TextView mc = (TextView) view.findViewById(R.id.mc);
			TextView jgs = (TextView) view.findViewById(R.id.jg);
			TextView sls = (TextView) view.findViewById(R.id.sl);
			TextView del = (TextView) view.findViewById(R.id.del);
			mc.setText(item.groupgood_name);
			jgs.setText(Util.moneyStr(item.groupgood_price));
			sls.setText(item.groupgood_num);
			del.setVisibility(View.GONE);
			list_layout.addView(view);
		}
	}

	public class OrderElectricUpdateBaen extends BaseBaen {
		private static final long serialVersionUID = 1L;
		/**
		 * The service, device, function, brand and model lists all reuse the servicetypes element
		 * type.
		 */
		public ArrayList<servicetypes> servicetypes;
		public ArrayList<servicetypes> devices;
		public ArrayList<servicetypes> functions;
		public ArrayList<servicetypes> brands;
		public ArrayList<servicetypes> model;
		public ArrayList<moves> groups;
		public String imgurl;
		public ordergroup ordergroup;

		/**
		 * Copies every parsed field, then sets each service type's name to its service_name. On a
		 * parse exception the message is shown, type is set to 2 and the other fields keep their
		 * previous values.
		 */
		public void explainJson(String json, Context context) {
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
				this.ordergroup = baen.ordergroup;
				if (baen.servicetypes != null) {
					for (servicetypes item : baen.servicetypes) {
						item.name = item.service_name;
					}
				}
			} catch (Exception e) {
				this.type = 2;
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Shared element for the option lists; name is filled from service_name after parsing.
		 */
		public class servicetypes {
			public String service_name;
			public String id;
			public String name;
			public String money;
		}
	}

	/**
	 * Filled by Gson, which matches JSON keys to these field names; the three image fields hold
	 * comma-separated strings that updataUI splits.
	 */
	public class ordergroup {

		public String process_imgs;
		public String id;
		public String service_name;
		public String result_desc;
		public String model_type;
		public String result_found;
		public String result_imgs;
		public String cost_return;
		public String device_type;
		public String function_type;
		public String start_desc;
		public String fees;
		public String order_id;
		public String cost_add;
		public String process_desc;
		public String remark;
		public String start_imgs;
		public String brand_type;
		public String servicetype_id;

	}

	/**
	 * One part line of the group; quantity and price stay strings, and price is formatted only
	 * when shown.
	 */
	public class moves {
		public String id;
		public String groupgood_name;
		public String groupgood_num;
		public String groupgood_price;
	}

}
