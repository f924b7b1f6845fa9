/*
 * Shows the details of one appliance rental order, with a different title and endpoint when the
 * "isQb" extra is true. baseSetContentView reads isQb, sets the title, then calls onFindViews,
 * which binds views and immediately calls initData to request the order using the "orderId" and
 * "id" extras. The inner bean's explainJson parses the reply, choosing which order object to keep
 * from the same isQb flag. updataUI then fills the text fields and three image strips, and builds
 * the machine and inspection rows by hand. Confirming an inspection posts a request, updates that
 * item in memory and rebuilds the whole UI from the same bean.
 */
package com.rentalix.terminal.ui.userorder.dqzl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.ImageManager;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;
import com.cysario.wight.SquareImageView;

import java.util.ArrayList;

/*
 * 业主——电器租赁 / VIP尊享信息详情
 */
public class OrderDqzlDeviceDetailActivity extends BaseListActivity {

	/**
	 * Nothing in this class changes it, so both init requests always send page 1.
	 */
	private int pageIndex = 1;

	/**
	 * Chooses the title, the init endpoint, which JSON order object becomes orderrental, and which
	 * form of the accessories-detail call is used.
	 */
	private boolean isQb;

	private TextView order_rental_detail_name_tv;// 设备名称
	private TextView order_rental_detail_fwlx_tv;// 服务类型
	private TextView order_rental_detail_ts_tv;// 台数
	private TextView order_rental_detail_nx_tv; // 寿命年限
	private TextView order_rental_detail_htsj_tv;// 合同时间

	private TextView qsz;
	private LinearLayout qsz_img;

	private TextView msgc;
	private LinearLayout msgc_img;

	private TextView jgz;
	private LinearLayout jgz_img;

	private TextView jgrd;

	private LinearLayout listView;
	private LinearLayout listView1;

	/**
	 * Both are parsed from string extras in initData, with -1 passed as the fallback value.
	 */
	private int orderId;
	private int id;

	/**
	 * Holds the last parsed reply; appInspectionSure changes items inside it, then re-renders from
	 * it.
	 */
	private OrderRentalRepairDetailBaen baen;

	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.order_dqzl_device_detail, null);

		mFrameLayout.addView(view);

		// This must be read before onFindViews runs, because onFindViews calls initData, which
		// branches on isQb; getExtras() must not be null here.
		isQb = getIntent().getExtras().getBoolean("isQb");

		mAcitonBavVar = new BaseActivity.AcitonBavVar();

		if (isQb) {
			mAcitonBavVar.titlename = "VIP尊享信息详情";
		} else {
			mAcitonBavVar.titlename = "电器租赁信息详情";
		}

		mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;// 是否开启右上角刷新按钮
		mAcitonBavVar.rightBtnVisibility = View.GONE;// 是否显示导航tab

		initActionBar();

		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void onFindViews() {
		order_rental_detail_name_tv = (TextView) findViewById(R.id.order_rental_detail_name_tv);
		order_rental_detail_fwlx_tv = (TextView) findViewById(R.id.order_rental_detail_fwlx_tv);
		order_rental_detail_ts_tv = (TextView) findViewById(R.id.order_rental_detail_ts_tv);
		order_rental_detail_nx_tv = (TextView) findViewById(R.id.order_rental_detail_nx_tv);
		order_rental_detail_htsj_tv = (TextView) findViewById(R.id.order_rental_detail_htsj_tv);

		qsz = (TextView) findViewById(R.id.qsz);
		qsz_img = (LinearLayout) findViewById(R.id.qsz_img);

		msgc = (TextView) findViewById(R.id.msgc);
		msgc_img = (LinearLayout) findViewById(R.id.msgc_img);

		jgz = (TextView) findViewById(R.id.jgz);
		jgz_img = (LinearLayout) findViewById(R.id.jgz_img);

		jgrd = (TextView) findViewById(R.id.jgrd);

		// The rows shown below are built directly into the two LinearLayouts rather than through
		// this adapter.
		mAdapter = new OrderDqzlDeviceDetailAdapter(mContext);

		listView = (LinearLayout) findViewById(R.id.jsbh_list);

		listView1 = (LinearLayout) findViewById(R.id.xj_list);

		// The network request starts here, so it is sent before onSetListener and onIninData run.
		initData();
	}

	/**
	 * 加载网络数据
	 */
	private void initData() {
		// A reply with type 2 only shows its msg. Otherwise the screen is filled only when an
		// order object was parsed; a failed parse leaves orderrental null, and nothing is drawn.
		CustomResponseHandler mHandler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				baen = new OrderRentalRepairDetailBaen();
				// 解析网络数据
				baen.explainJson(content, mContext);

				if (baen.type == 2) {
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				} else if (baen.orderrental != null) {
					updataUI();
				}

			}
		};

		id = Convert.strToInt(getIntent().getExtras().getString("id"), -1);
		orderId = Convert
				.strToInt(getIntent().getExtras().getString("orderId"), -1);
		// Both calls take the same arguments; only the endpoint differs.
		if (isQb) {
			HttpClient.appPersonModifyOrderSignInit(mHandler, orderId, id,
					pageIndex);
		} else {
			HttpClient.appPersonModifyOrderRentalInit(mHandler, orderId, id,
					pageIndex);
		}
	}

	/**
	 * 更新界面
	 */
	private void updataUI() {
		OrderRentalRepairDetailBaen.Orderelectric mOrderelectric = baen.orderrental;
		String name = Util.CharacterStr("/", mOrderelectric.device,
				mOrderelectric.functions, mOrderelectric.brand,
				mOrderelectric.model);
		order_rental_detail_name_tv.setText(name);
		order_rental_detail_fwlx_tv.setText(mOrderelectric.servicetype);
		order_rental_detail_ts_tv.setText(mOrderelectric.stations);
		order_rental_detail_nx_tv.setText(mOrderelectric.lifes);
		// A blank start or end time is replaced by the placeholder. For example, an empty end time
		// gives "<start> 至 ----:--:--".
		order_rental_detail_htsj_tv
				.setText(StringUtils.isBlank(mOrderelectric.sign_starttime) ? "----:--:--"
						: mOrderelectric.sign_starttime);
		order_rental_detail_htsj_tv.append(" 至 ");
		order_rental_detail_htsj_tv
				.append(StringUtils.isBlank(mOrderelectric.sign_endtime) ? "----:--:--"
						: mOrderelectric.sign_endtime);

		qsz.setText(baen.orderrental.start_desc);
		// The strip is cleared first, because updataUI runs again after each confirmation and
		// would otherwise duplicate the thumbnails.
		qsz_img.removeAllViews();
		if (baen.orderrental.start_imgs != null
				&& !baen.orderrental.start_imgs.equals("")) {
			// Each comma-separated name is appended to URLs.IMG_URL. For example, "a.jpg,b.jpg"
			// adds a 20×20 px spacer and a 150×150 px thumbnail twice, with each spacer placed
			// before its image.
			String[] imgs = baen.orderrental.start_imgs.split(",");
			for (String img : imgs) {

				// 间隔
				View view = new View(mContext);
				view.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
				qsz_img.addView(view);

				SquareImageView iv = new SquareImageView(mContext);
				iv.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
				ImageManager.Load(URLs.IMG_URL + img, iv);
				iv.setBackgroundResource(R.drawable.gray_rc_border_bg);
				qsz_img.addView(iv);
			}
		}

		// This uses the same spacer-and-thumbnail pattern as the start images, applied to the
		// process images.
		msgc.setText(baen.orderrental.process_desc);
		msgc_img.removeAllViews();
		if (baen.orderrental.process_imgs != null
				&& !baen.orderrental.process_imgs.equals("")) {
			String[] imgs = baen.orderrental.process_imgs.split(",");
			for (String img : imgs) {

				// 间隔
				View view = new View(mContext);
				view.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
				msgc_img.addView(view);

				SquareImageView iv = new SquareImageView(mContext);
				iv.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
				iv.setBackgroundResource(R.drawable.gray_rc_border_bg);
				ImageManager.Load(URLs.IMG_URL + img, iv);
				msgc_img.addView(iv);
			}
		}

		// This uses the same pattern again, applied to the result images.
		jgz.setText(baen.orderrental.result_desc);
		jgz_img.removeAllViews();
		if (baen.orderrental.result_imgs != null
				&& !baen.orderrental.result_imgs.equals("")) {
			String[] imgs = baen.orderrental.result_imgs.split(",");
			for (String img : imgs) {

				// 间隔
				View view = new View(mContext);
				view.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
				jgz_img.addView(view);

				SquareImageView iv = new SquareImageView(mContext);
				iv.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
				iv.setBackgroundResource(R.drawable.gray_rc_border_bg);
				ImageManager.Load(URLs.IMG_URL + img, iv);
				jgz_img.addView(iv);
			}
		}

		jgrd.setText(baen.orderrental.result_found);

		listView.removeAllViews();
		if (baen.machines != null)
		for (final OrderRentalRepairDetailBaen.machines item : baen.machines) {

			// Row numbers come from the child count, which counts 1, 2, 3… because the layout was
			// just cleared and each item adds exactly one row.
			String xh = (listView.getChildCount() + 1) + "";

			View view = LinearLayout.inflate(mContext,
					R.layout.order_dqzl_device_detail_rental_item, null);
			TextView xh_tv = (TextView) view.findViewById(R.id.xh);
			TextView sbjqbh_tv = (TextView) view.findViewById(R.id.sbjqbh);
			TextView whqk_tv = (TextView) view.findViewById(R.id.whqk);

			xh_tv.setText(xh);
			sbjqbh_tv.setText(item.device_no);
			whqk_tv.setText(item.fitting);
			// In isQb mode the order-electric id, the item id and the order id are passed;
			// otherwise only the item id is passed.
			sbjqbh_tv.setOnClickListener(new View.OnClickListener() {// 设备基础编号

						@Override
						public void onClick(View v) {

							// 跳到配件详情
							if (isQb) {
								UIHelper.showOrderElectricAccessoriesDetailAc(
										mContext, item.orderelectric_id,
										item.id, item.order_id, isQb);
							} else {
								UIHelper.showOrderElectricAccessoriesDetailAc(
										mContext, item.id, isQb);
							}

						}
					});

			listView.addView(view);
		}

		listView1.removeAllViews();
		if (baen.inspections != null) {

			for (final OrderRentalRepairDetailBaen.Inspection item : baen.inspections) {

				String xh = (listView1.getChildCount() + 1) + "";

				View view = LinearLayout.inflate(mContext,
						R.layout.order_dqzl_device_detail_rental_xj_item, null);
				TextView xh_tv = (TextView) view.findViewById(R.id.xh);
				TextView sbjqbh_tv = (TextView) view.findViewById(R.id.sbjqbh);
				TextView whqk_tv = (TextView) view.findViewById(R.id.whqk);
				TextView bx_tv = (TextView) view.findViewById(R.id.bx);

				xh_tv.setText(xh);
				sbjqbh_tv.setText(item.inspection_time);

				// The button reads "---" once the state is "1" or the person has confirmed;
				// otherwise it offers "确认巡检".
				if ("1".equals(item.state)) {
					bx_tv.setClickable(true);
					bx_tv.setText("---");
				} else {
					if (item.person_sure == 1) {
						bx_tv.setClickable(true);
						bx_tv.setText("---");
					} else {
						bx_tv.setClickable(false);
						bx_tv.setText("确认巡检");
					}
				}

				// A null state shows "/", "1" shows 已完成, and any other value shows 未完成.
				whqk_tv.setText(item.state == null ? "/" : item.state
						.equals("1") ? "已完成" : "未完成");

				bx_tv.setOnClickListener(new View.OnClickListener() {// 确认巡检

							@Override
							public void onClick(View v) {

								// The tap re-checks the same condition used for the label, so taps
								// on rows that are already done or confirmed send nothing.
								if (!"1".equals(item.state) && item.person_sure != 1) {
									appInspectionSure(item);
								}

							}
						});

				listView1.addView(view);

		}
		}
	}

	/**
	 * 巡检确认
	 */

	private void appInspectionSure(
			final OrderRentalRepairDetailBaen.Inspection item) {
		// On type 1, person_sure is set to 1, but state becomes "1" only if user_sure was already
		// 1. For example, with user_sure 0 the row then shows "---" and still reads 未完成.
		CustomResponseHandler mHandler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				int type = ExplainJson.jsonToHashMap(content).getIntVar("type");
				if (type == 1) {
					item.person_sure = 1;
					if (item.user_sure == 1) {
						item.state = "1";
					}
					updataUI();
					Tip.showTips(mContext, R.drawable.tips_toast_success, "确认成功！");
				}

			}
		};
		HttpClient.appInspectionSure(mHandler, 1, item.id);
	}

	/**
	 * The class is non-static, so explainJson can read the activity's isQb.
	 */
	public class OrderRentalRepairDetailBaen extends BaseBaen {

		private static final long serialVersionUID = 1L;

		public Orderelectric orderrental;// 电器定单基础信息

		public Orderelectric ordersign;// 电器定单基础信息

		public ArrayList<OrderRentalRepairDetailBaen.machines> machines; // 电器配件使用详情列表

		public ArrayList<OrderRentalRepairDetailBaen.Inspection> inspections; // 巡检记录列表信息

		/**
		 * Gson parses into a new instance, whose fields are then copied onto this one. On any
		 * exception, a toast shows the exception text and this bean's fields stay as they were,
		 * which is null for a fresh bean.
		 */
		public void explainJson(String json, Context mContext) {
			Gson gson = new Gson();
			try {
				OrderRentalRepairDetailBaen mBaen = gson.fromJson(json,
						OrderRentalRepairDetailBaen.class);
				this.type = mBaen.type;
				this.msg = mBaen.msg;
				this.machines = mBaen.machines;
				this.inspections = mBaen.inspections;
				// In isQb mode the JSON "ordersign" object is stored in orderrental, so updataUI
				// reads a single field in both modes.
				if (isQb) {
					this.orderrental = mBaen.ordersign;
				} else {
					this.orderrental = mBaen.orderrental;
				}
			} catch (Exception e) {
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
			}

		}

		/**
		 * Every field is a string. The *_imgs fields hold comma-separated image names that are
		 * appended to URLs.IMG_URL.
		 */
		public class Orderelectric {

			public String process_imgs;// 检测过程
			public String process_desc; // 检测配文
			public String result_found; // 检测结果
			public String result_imgs; // 检测结果图片
			public String result_desc;// 检测结果配文
			public String start_imgs;// 开工图片
			public String start_desc;// 开工配文
			public String brand;// 品牌
			public String model;// 规格
			public String functions;// 功能
			public String servicetype; // 服务类型
			public String stations;// 台数
			public String lifes;// 寿命年限
			public String sign_starttime;// 合同开始时间
			public String sign_endtime;// 合同结束时间

			public String order_id; // 定单id
			public String device;// 设备名称

		}

		public class machines {// 电器配件使用详情
			public String orderelectric_id;
			public String id;
			public String order_id; // 定单id
			public String device_no;// 设备基础编号
			public String fitting;// 配件情况
		}

		/**
		 * state "1" means completed. person_sure and user_sure use 1 for confirmed, and a local
		 * confirmation marks the inspection done only when both are 1.
		 */
		public class Inspection {
			public String id;
			public String inspection_time; // 巡检完成时间
			public String state; // 巡检状态 1：已完成
			public int person_sure; // 1：确认
			public int user_sure;

		}
	}

}
