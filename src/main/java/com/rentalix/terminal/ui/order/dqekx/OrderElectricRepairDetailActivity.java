/*
 * Shows one electric-repair order. The layout is inflated into the base frame and its views are
 * found, then a request built from the "id" extra fetches the order detail. The JSON reply is
 * parsed by the nested bean into the order content and a device list. The content fills the text
 * fields and three image strips, and the device list goes to OrderElectricRepairDetailAdapter.
 * Tapping a device row opens the accessories detail screen for that device's id. The request is
 * sent from onFindViews, so the views and the adapter exist before the reply arrives.
 */
package com.rentalix.terminal.ui.order.dqekx;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.Convert;
import com.cysario.utils.ImageManager;
import com.cysario.utils.ListViewUtil;
import com.cysario.wight.SquareImageView;

import java.util.ArrayList;

/**
 * 订单详情  电器维修
 */
public class OrderElectricRepairDetailActivity extends BaseListActivity {

	// Header参数
	private TextView order_detail_name, fwlx, ts, bxgz, qsz, msgc, jgz, jgrd;
	/**
	 * Containers that updataUI fills with a spacer and a thumbnail for each image path.
	 */
	private LinearLayout qsz_img, msgc_img, jgz_img;
	private ListView listView;
	/**
	 * Order id from the launching intent; it is -1 when the extra doesn't convert to a number.
	 */
	private int id;
	/**
	 * Page sent with the detail request; the code here never changes it from 1.
	 */
	private int pageIndex = 1;

	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View child = inflater.inflate(R.layout.order_electric_repair_detail,
				null);
		mFrameLayout.addView(child);

		// Runs after the layout is added, because each step finds views inside the inflated child.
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
		order_detail_name = (TextView) findViewById(R.id.order_detail_name);
		fwlx = (TextView) findViewById(R.id.fwlx);
		ts = (TextView) findViewById(R.id.ts);
		bxgz = (TextView) findViewById(R.id.bxgz);
		qsz = (TextView) findViewById(R.id.qsz);
		qsz_img = (LinearLayout) findViewById(R.id.qsz_img);
		msgc = (TextView) findViewById(R.id.msgc);
		msgc_img = (LinearLayout) findViewById(R.id.msgc_img);
		jgz = (TextView) findViewById(R.id.jgz);
		jgz_img = (LinearLayout) findViewById(R.id.jgz_img);
		jgrd = (TextView) findViewById(R.id.jgrd);

		mAdapter = new OrderElectricRepairDetailAdapter(mContext);
		listView = (ListView) findViewById(R.id.jsbh_list);

		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// getId subtracts one from its argument, so passing arg2 + 1 reads the tapped
				// row's own item. For example, tapping the first row (arg2 0) calls getId(1),
				// which reads item 0.
				String id = mAdapter.getId(arg2 + 1) + "";
				UIHelper.showOrderElectricAccessoriesDetailAc(mContext, id,
						false);
			}
		});

		// Starts the request only after the adapter is attached, because the reply handler adds
		// rows to mAdapter.
		initData();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Type 2 is treated as a refusal: its msg is shown as a toast and the views stay empty.
		// Any other type fills the screen when the order content was parsed.
		CustomResponseHandler reh = new CustomResponseHandler(mContext, true) {

			@Override
			public void onRefreshData(String result) {
				OrderElectricRepairDetailBaen baen = new OrderElectricRepairDetailBaen();
				baen.explainJson(result, mContext);
				if (baen.type == 2) {
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				} else if (baen.orderelectric != null) {
					updataUI(baen);
				}
			}

		};

		Bundle extras = getIntent().getExtras();
		// getExtras() must carry a string "id"; a value that doesn't convert becomes -1 and is
		// still sent.
		id = Convert.strToInt(extras.getString("id"), -1);

		HttpClient.appDeviceCheckDetail(reh, id, pageIndex);
	}

	/**
	 * 更新UI
	 * 
	 * @param baen
	 */
	private void updataUI(OrderElectricRepairDetailBaen baen) {
		// 故障信息
		order_detail_name.setText(baen.orderelectric.brand
				+ baen.orderelectric.device + baen.orderelectric.functions
				+ baen.orderelectric.model);
		// The title above joins brand, device, functions and model with no separator, and a null
		// part shows as "null" through string concatenation.
		fwlx.setText(baen.orderelectric.servicetype);
		ts.setText(baen.orderelectric.stations);
		bxgz.setText(baen.orderelectric.remark);
		// 检查工作说明+上传图片
		qsz.setText(baen.orderelectric.start_desc);
		// Image fields hold comma-separated relative paths, and a null or empty field adds
		// nothing. For "a.jpg,b.jpg" the strip gets spacer, a, spacer, b (four children), and each
		// image loads from URLs.IMG_URL plus its path.
		if ((baen.orderelectric.start_imgs != null)
				&& !baen.orderelectric.start_imgs.equals("")) {
			String[] img = baen.orderelectric.start_imgs.split(",");
			for (String path : img) {
				
				{
					// A 20x20 blank view goes before every thumbnail to space the thumbnails
					// apart.
					View view = new View(mContext);
					view.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
					qsz_img.addView(view);
				}
				
				SquareImageView iv = new SquareImageView(mContext);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
				ImageManager.Load(URLs.IMG_URL + path, iv);
				iv.setBackgroundResource(R.drawable.gray_rc_border_bg);
				qsz_img.addView(iv);
			}
		}

		// 故障检测说明+上传图片
		msgc.setText(baen.orderelectric.process_desc);
		// Same strip layout as the start images, added to msgc_img.
		if ((baen.orderelectric.process_imgs != null)
				&& !baen.orderelectric.process_imgs.equals("")) {
			String[] img = baen.orderelectric.process_imgs.split(",");
			for (String path : img) {
				
				{
					View view = new View(mContext);
					view.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
					msgc_img.addView(view);
				}
				
				SquareImageView iv = new SquareImageView(mContext);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
				iv.setBackgroundResource(R.drawable.gray_rc_border_bg);
				ImageManager.Load(URLs.IMG_URL + path, iv);
				msgc_img.addView(iv);
			}
		}

		// 维修结果
		jgz.setText(baen.orderelectric.result_desc);
		if ((baen.orderelectric.result_imgs != null)
				&& !baen.orderelectric.result_imgs.equals("")) {
			String[] img = baen.orderelectric.result_imgs.split(",");
			for (String path : img) {
				
				{
					View view = new View(mContext);
					view.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
					jgz_img.addView(view);
				}
				
				SquareImageView iv = new SquareImageView(mContext);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
				iv.setBackgroundResource(R.drawable.gray_rc_border_bg);
				ImageManager.Load(URLs.IMG_URL + path, iv);
				jgz_img.addView(iv);
			}
		}

		// 结果认定
		jgrd.setText(baen.orderelectric.result_found);
		// The device list reaches the adapter only here, after the order content was found
		// non-null.
		mAdapter.addItem(baen.devicebasics);
		mAdapter.notifyDataSetChanged();
		// Runs after notifyDataSetChanged so that it works on the list with its new rows.
		ListViewUtil.setListViewHight(listView);

	}

	/**
	 * 接受Json
	 * 
	 */
	public class OrderElectricRepairDetailBaen extends BaseBaen {

		private static final long serialVersionUID = 1L;

		/**
		 * 电器设备列表
		 */
		public ArrayList<DeviceBasics> devicebasics;

		/**
		 * 订单内容
		 */
		public Orderelectric orderelectric;

		// 解析json
		public void explainJson(String json, Context c) {
			Gson gson = new Gson();
			// Parses into a fresh instance and copies its four fields over, so the bean created by
			// the handler is filled in place.
			try {
				OrderElectricRepairDetailBaen data = gson.fromJson(json,
						OrderElectricRepairDetailBaen.class);
				this.type = data.type;
				this.msg = data.msg;
				this.devicebasics = data.devicebasics;
				this.orderelectric = data.orderelectric;
			} catch (Exception e) {
				// On a parse error the exception text is shown as a toast and the fields keep
				// their earlier values. orderelectric then stays null, so onRefreshData doesn't
				// call updataUI.
				Toast.makeText(c, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * 电器设备列表
		 */
		public class DeviceBasics {
			/**
			 * ID
			 */
			public String id;

			/**
			 * 设备机器号
			 */
			public String device_no;

			/**
			 * 配件
			 */
			public String fittings;

			/**
			 * 配件费用
			 */
			public String device_fitmoney;

			/**
			 * 是否维修完成
			 */
			public String finish_status;

			/**
			 * 自填需要人工时
			 */
			public String process_content;
		}

		/**
		 * 订单内容
		 */
		public class Orderelectric {
			/**
			 * 订单ID
			 */
			public String order_id;

			/**
			 * 品牌
			 */
			public String brand;

			/**
			 * 电器类型
			 */
			public String device;

			/**
			 * 规格大类
			 */
			public String functions;

			/**
			 * 电器型号
			 */
			public String model;

			/**
			 * 服务类型
			 */
			public String servicetype;

			/**
			 * 检测点
			 */
			public String stations;

			/**
			 * 备注
			 */
			public String remark;

			/**
			 * 检查工作说明
			 */
			public String start_desc;

			/**
			 * 检查工作上传图片
			 */
			public String start_imgs;

			/**
			 * 检查工作费用
			 */
			public String cost_add;

			/**
			 * 检查工作顾客出
			 */
			public String cost_return;

			/**
			 * 故障检测说明
			 */
			public String process_desc;

			/**
			 * 故障检测上传图片
			 */
			public String process_imgs;

			/**
			 * 维修结果
			 */
			public String result_desc;

			/**
			 * 维修结果上传图片
			 */
			public String result_imgs;

			/**
			 * 结果认定
			 */
			public String result_found;
		}

	}
}
