/*
 * Shows the details of one device from an electric repair order: a combined device name, service
 * fields, three photo strips and a list of device rows. baseSetContentView inflates the page into
 * the base frame and then runs view lookup, listeners and data setup in that order. onFindViews
 * creates the adapter and calls initData, so the request for page 1 starts as soon as the views
 * are bound. The reply is parsed by the nested Gson bean and passed to updataUI. Tapping a row
 * opens the accessories detail for that row's id.
 */
package com.rentalix.terminal.ui.userorder.dqekx;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.Convert;
import com.cysario.utils.ImageManager;
import com.cysario.utils.ListViewUtil;
import com.cysario.utils.LogUtil;
import com.cysario.wight.SquareImageView;

import java.util.ArrayList;

/**
 * 
 * (电器抢修单里的电器设备详细信息)
 */
public class OrderDqekxDeviceDetailActivity extends BaseListActivity {
	/**
	 * Parsed from the "id" extra, with -1 as the fallback given to Convert.strToInt.
	 */
	private int id;
	private View footView;
	private TextView order_detail_name;// 设备名称
	private TextView fwlx;// 服务类型
	private TextView ts;// 导入人数
	private TextView bxgz;// 报修故障提
	private TextView qsz;
	// 现场照片，可以为空
	private LinearLayout qsz_img;
	//维修过程
	private TextView msgc;
	// 维修过程图片，可空
	private LinearLayout msgc_img;
	private TextView jgz;
	//结果图片
	private LinearLayout jgz_img;
	private TextView jgrd;
	private ListView listView;
	/**
	 * Never changed here, so only the first page of device rows is requested.
	 */
	private int pageIndex = 1;

	@Override
	public void baseSetContentView(int layoutID) {
		// layoutID is not used; the fixed order_dqekx_device_detail layout is added, and it must
		// be in the frame before onFindViews looks up its views.
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.order_dqekx_device_detail, null);
		mFrameLayout.addView(view);
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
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
		mAdapter = new OrderDqekxDeviceDetailAdapter(mContext);
		listView = (ListView) findViewById(R.id.jsbh_list);
		listView.setAdapter(mAdapter);
		// The adapter's getId subtracts one, so passing position + 1 makes a tap on the first row
		// (position 0) read list element 0.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UIHelper.showOrderElectricAccessoriesDetailAc(mContext,
						mAdapter.getId(position + 1) + "", false);
			}
		});
		// Runs after the adapter is set on the list, because the reply handler fills both the
		// views and the adapter.
		initData();

	}

	/**
	 * 获取列表数据
	 */
	private void initData() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				false) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricRepairDetailBaen detail = new OrderElectricRepairDetailBaen();
				detail.explainJson(content, mContext);
				// type 2 only shows the server message; any other type fills the page when the
				// details were parsed.
				if (detail.type == 2) {
					Toast.makeText(mContext, detail.msg, Toast.LENGTH_LONG)
							.show();
				} else if (detail.orderelectric != null) {
					updataUI(detail);
				}
			}
		};
		Bundle bundle = getIntent().getExtras();
		// getString returns null when the extra is absent, and the fallback above then applies.
		id = Convert.strToInt(bundle.getString("id"), -1);
		HttpClient.appDeviceCheckDetail(handler, id, pageIndex);
	}

	/**
	 * 设置页面UI内容
	 */
	private void updataUI(final OrderElectricRepairDetailBaen detail) {
		// Device, function, brand and model are passed to Util.CharacterStr with "/" as its first
		// argument to build one display name.
		String device_name = Util.CharacterStr("/", detail.orderelectric.device, detail.orderelectric.functions, detail.orderelectric.brand,
				detail.orderelectric.model);
		order_detail_name.setText(device_name);
		fwlx.setText(detail.orderelectric.servicetype);
		ts.setText(detail.orderelectric.stations);
		bxgz.setText(detail.orderelectric.remark);
		qsz.setText(detail.orderelectric.start_desc);
		// start_imgs is a comma-separated list of image paths, each prefixed with URLs.IMG_URL.
		// For example, "a.jpg,b.jpg" adds four views: spacer, image, spacer, image. A null or
		// empty value leaves the strip empty.
		if(detail.orderelectric.start_imgs!=null&&!detail.orderelectric.start_imgs.equals("")){
			String[] strs = detail.orderelectric.start_imgs.split(",");
			for (String str : strs) {
				//设置左右边距
				View viewSpace = new View(mContext);
				// 20 px spacer placed before each image; the images themselves are fixed at 150 by
				// 150 px.
				viewSpace.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
				qsz_img.addView(viewSpace);
			// 添加详情图片
				SquareImageView imageCover = new SquareImageView(mContext);
				imageCover.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
				ImageManager.Load(URLs.IMG_URL + str, imageCover);
				// 给imageview添加border
				imageCover.setBackgroundResource(R.drawable.gray_rc_border_bg);
				qsz_img.addView(imageCover);
			}
		}
		msgc.setText(detail.orderelectric.process_desc);
		// Same strip layout as the start photos, built from process_imgs.
		if(detail.orderelectric.process_imgs!=null&&!detail.orderelectric.process_imgs.equals("")){
			String[] strs = detail.orderelectric.process_imgs.split(",");
			for (String str : strs) {
				//设置左右边距
				View viewSpace = new View(mContext);
				viewSpace.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
				msgc_img.addView(viewSpace);
			// 添加详情图片
				SquareImageView imageCover = new SquareImageView(mContext);
				imageCover.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
				imageCover.setBackgroundResource(R.drawable.gray_rc_border_bg);
				ImageManager.Load(URLs.IMG_URL + str, imageCover);
				msgc_img.addView(imageCover);
			}
		}
		jgz.setText(detail.orderelectric.result_desc);
		// Same strip layout again, built from result_imgs.
		if(detail.orderelectric.result_imgs!=null&&!detail.orderelectric.result_imgs.equals("")){
			String[] strs = detail.orderelectric.result_imgs.split(",");
			for (String str : strs) {
				//设置左右边距
				View viewSpace = new View(mContext);
				viewSpace.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
				jgz_img.addView(viewSpace);
			// 添加详情图片
				SquareImageView imageCover = new SquareImageView(mContext);
				imageCover.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
				imageCover.setBackgroundResource(R.drawable.gray_rc_border_bg);
				ImageManager.Load(URLs.IMG_URL + str, imageCover);
				jgz_img.addView(imageCover);
			}
		}
		jgrd.setText(detail.orderelectric.result_found);
		// The list height is set only after the adapter has the new rows and has been notified.
		mAdapter.addItem(detail.devicebasics);
		mAdapter.notifyDataSetChanged();
		ListViewUtil.setListViewHight(listView);

	}

	/**
	 * Gson fills this bean and its inner classes by field name, so every field name must match a
	 * key in the server JSON.
	 */
	public class OrderElectricRepairDetailBaen extends BaseBaen {

		private static final long serialVersionUID = 1L;

		public orderelectric orderelectric;

		public ArrayList<devicebasics> devicebasics;

		/**
		 * Parses into a fresh instance and copies type, msg, devicebasics and orderelectric into
		 * this one. On any exception it logs, toasts the error text and leaves orderelectric null,
		 * so initData skips updataUI.
		 */
		public void explainJson(String jsonStr, Context context) {
			// 实例化一个API解析器
			Gson gson = new Gson();
			try {
				// 把jsonStr转化为Detail类
				OrderElectricRepairDetailBaen detail = gson.fromJson(jsonStr,
						OrderElectricRepairDetailBaen.class);
				type = detail.type;
				msg = detail.msg;
				devicebasics = detail.devicebasics;
				orderelectric=detail.orderelectric;
			} catch (Exception e) {
				LogUtil.d("HelpDetailsBaen", e.toString());
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT)
						.show();
			}
		}

		/**
		 * One device row; id is parsed by the adapter, and finish_status "1" or null is shown as
		 * finished.
		 */
		public class devicebasics {
			public String device_no;
			public String id;
			public String fittings;
			public String device_fitmoney;
			public String finish_status;
		}

		/**
		 * The start_imgs, process_imgs and result_imgs fields hold comma-separated image paths
		 * that are relative to URLs.IMG_URL.
		 */
		public class orderelectric {
			public String order_id;
			public String device;
			public String functions;
			public String brand;
			public String model;
			public String servicetype;
			public String stations;
			public String remark;
			public String start_desc;
			public String start_imgs;
			public String process_desc;
			public String process_imgs;
			public String result_desc;
			public String result_imgs;
			public String result_found;
			public String cost_add;
			public String cost_return;
		}
	}
}
