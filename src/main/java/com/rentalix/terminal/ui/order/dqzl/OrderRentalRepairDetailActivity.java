/*
 * Shows the detail page of a rental repair and maintenance order. baseSetContentView inflates the
 * layout into the base frame and then calls onFindViews, which binds the views and starts
 * initData. initData reads id, orderId and isQb from the intent extras and requests either the
 * sign-in or the rental init endpoint. The response is parsed by the nested bean's explainJson and
 * passed to updataUI, which fills the text fields from ordersign or orderrental (chosen by isQb),
 * adds photo strips and appends machine and inspection rows. Each inspection row has a button that
 * confirms that inspection on the server.
 */
package com.rentalix.terminal.ui.order.dqzl;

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
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.ImageManager;
import com.cysario.wight.SquareImageView;

import java.util.ArrayList;

/**
 * 描述：电气租赁维修保养列表详情
 */
public class OrderRentalRepairDetailActivity extends BaseListActivity {
    private TextView name_tv;//设备信息
    private TextView fwlx_tv;//服务类型
    private TextView ts_tv;//停时
    private TextView nx_tv;//年限
    private TextView htsj_tv;//合同时间
    private TextView qsz_tv;//起始值
    private LinearLayout qsz_img_lineLayout;//起始值照片
    private TextView msgc_tv;//描述过程
    private LinearLayout msgc_img_lineLayout;//照片
    private TextView jgz_tv;//结果值
    private LinearLayout jgz_img_lineLayout;//照片
    private TextView jgrd_tv;//结果认定
    /**
     * Both lists are plain LinearLayouts filled by hand in updataUI, and their current child
     * counts supply the row serial numbers.
     */
    private LinearLayout listView;//设备列表
    private LinearLayout listView1;//巡检列表
    /**
     * Assigned in updataUI from whichever order section isQb selects.
     */
    String device_type;
    /**
     * id and orderId come from string extras, and -1 is passed to Convert.strToInt as the fallback
     * when a value cannot be parsed.
     */
    private int id;
    private int orderId;
    /**
     * True selects the sign-in path: the sign-in init request, the ordersign section of the
     * response, and the longer argument list when a machine is opened.
     */
    private boolean isQb;
	/**
	 * Sent as the page argument of both init requests and only ever set to 1 in this class.
	 */
	private int pageIndex = 1;
	@Override
	public void baseSetContentView(int layoutID) {
		//在baseSetContentView中完成相关的初始化工作
		mFrameLayout = (FrameLayout)findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.order_rental_detail, null);
		mFrameLayout.addView(view);
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}
	@Override
	protected void onFindViews() {
		name_tv = (TextView) findViewById(R.id.order_detail_name);
		fwlx_tv = (TextView) findViewById(R.id.fwlx);
		ts_tv = (TextView) findViewById(R.id.ts);
		nx_tv = (TextView) findViewById(R.id.nx);
		htsj_tv = (TextView) findViewById(R.id.htsj);
		qsz_tv = (TextView) findViewById(R.id.qsz);
		qsz_img_lineLayout = (LinearLayout) findViewById(R.id.qsz_img);
		msgc_tv = (TextView) findViewById(R.id.msgc);
		msgc_img_lineLayout = (LinearLayout) findViewById(R.id.msgc_img);
		jgz_tv = (TextView) findViewById(R.id.jgz);
		jgz_img_lineLayout = (LinearLayout) findViewById(R.id.jgz_img);
		jgrd_tv = (TextView) findViewById(R.id.jgrd);
		mAdapter = new OrderRentalRepairDetailAdapter(mContext);
		listView = (LinearLayout) findViewById(R.id.jsbh_list);//设备
		listView1 = (LinearLayout) findViewById(R.id.xj_list);//巡检
		isQb = getIntent().getExtras().getBoolean("isQb");
		// The request starts here, after every view field above has been assigned, so the response
		// callback finds them bound.
		initData();
	}
	private void initData(){
		//请求网络并更新UI
        CustomResponseHandler handlerx = new CustomResponseHandler(mContext, true) {
            @Override
            public void onRefreshData(String content) {
                OrderRentalRepairDetailBaen baen = new OrderRentalRepairDetailBaen();
                baen.explainJson(content, OrderRentalRepairDetailActivity.this.mContext);
                if (baen.type == 2) {
                    Toast.makeText(OrderRentalRepairDetailActivity.this.mContext, baen.msg, Toast.LENGTH_LONG).show();
                } else {
                    updataUI(baen);
                }
            }
        };
        id = Convert.strToInt(getIntent().getExtras().getString("id"), -1);
        orderId = Convert.strToInt(getIntent().getExtras().getString("orderId"), -1);
        isQb = getIntent().getExtras().getBoolean("isQb");
        // The same handler serves both endpoints, because both responses are parsed into the one
        // bean type.
        if (isQb) {
            HttpClient.appPersonModifyOrderSignInit(handlerx, orderId, id, pageIndex);
        } else {
            HttpClient.appPersonModifyOrderRentalInit(handlerx, orderId, id, pageIndex);
        }
	}

	/**
	 * Fills the page from the parsed bean. The ordersign branch and the orderrental branch differ
	 * only in which section they read. Child views are only ever added here, never removed.
	 */
	private void updataUI(OrderRentalRepairDetailBaen obj){
        if (isQb) {
            device_type = obj.ordersign.device_type;
            // Combines device, functions, brand and model through Util.CharacterStr with "/" into
            // the single device label.
            String name = Util.CharacterStr("/", obj.ordersign.device, obj.ordersign.functions, obj.ordersign.brand, obj.ordersign.model);
            name_tv.setText(name);
            fwlx_tv.setText(obj.ordersign.servicetype);
            ts_tv.setText(obj.ordersign.stations);
            qsz_tv.setText(obj.ordersign.start_desc);
            nx_tv.setText(obj.ordersign.lifes);
            // The contract period is built the same way from the sign start and end times, with
            // "至" as the joining string.
            String time = Util.CharacterStr("至", obj.ordersign.sign_starttime, obj.ordersign.sign_endtime);
            htsj_tv.setText(time);
            // start_imgs is a comma-separated list of relative paths, and null or "" adds nothing.
            // Each path adds a 20×20 px spacer and then a 150×150 px image loaded from
            // URLs.IMG_URL plus the path. For example, "a.jpg,b.jpg" adds four children: spacer,
            // image, spacer, image. String.split drops trailing empty entries, so "a.jpg," gives a
            // single image.
            if (obj.ordersign.start_imgs != null && !obj.ordersign.start_imgs.equals("")) {//起始值
                String[] imgUrls = obj.ordersign.start_imgs.split(",");
                for (String imgUrl : imgUrls) {
                    View view = new View(mContext);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(20, 20);
                    view.setLayoutParams(layoutParams);
                    qsz_img_lineLayout.addView(view);
                    SquareImageView img = new SquareImageView(mContext);
                    ViewGroup.LayoutParams layoutParamsImg = new ViewGroup.LayoutParams(150, 150);
                    img.setLayoutParams(layoutParamsImg);
                    ImageManager.Load(URLs.IMG_URL + imgUrl, img);
                    img.setBackgroundResource(R.drawable.gray_rc_border_bg);
                    qsz_img_lineLayout.addView(img);
                }
            }
            msgc_tv.setText(obj.ordersign.process_desc);
            // Same strip pattern for the process photos, here with the border background set
            // before the load starts.
            if (obj.ordersign.process_imgs != null && !obj.ordersign.process_imgs.equals("")) {//描述过程
                String[] imgUrls = obj.ordersign.process_imgs.split(",");
                for (String imgUrl : imgUrls) {
                    View view = new View(mContext);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(20, 20);
                    view.setLayoutParams(layoutParams);
                    msgc_img_lineLayout.addView(view);
                    SquareImageView img = new SquareImageView(mContext);
                    ViewGroup.LayoutParams layoutParamsImg = new ViewGroup.LayoutParams(150, 150);
                    img.setLayoutParams(layoutParamsImg);
                    img.setBackgroundResource(R.drawable.gray_rc_border_bg);
                    ImageManager.Load(URLs.IMG_URL + imgUrl, img);
                    msgc_img_lineLayout.addView(img);
                }
            }
            jgz_tv.setText(obj.ordersign.result_desc);
            if (obj.ordersign.result_imgs != null && !obj.ordersign.result_imgs.equals("")) {//结果值
                String[] imgUrls = obj.ordersign.result_imgs.split(",");
                for (String imgUrl : imgUrls) {
                    View view = new View(mContext);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(20, 20);
                    view.setLayoutParams(layoutParams);
                    jgz_img_lineLayout.addView(view);
                    SquareImageView img = new SquareImageView(mContext);
                    ViewGroup.LayoutParams layoutParamsImg = new ViewGroup.LayoutParams(150, 150);
                    img.setLayoutParams(layoutParamsImg);
                    img.setBackgroundResource(R.drawable.gray_rc_border_bg);
                    ImageManager.Load(URLs.IMG_URL + imgUrl, img);
                    jgz_img_lineLayout.addView(img);
                }
            }
            jgrd_tv.setText(obj.ordersign.result_found);
        } else {
            device_type = obj.orderrental.device_type;
            String name = Util.CharacterStr("/", obj.orderrental.device, obj.orderrental.functions, obj.orderrental.brand, obj.orderrental.model);
            name_tv.setText(name);
            fwlx_tv.setText(obj.orderrental.servicetype);
            ts_tv.setText(obj.orderrental.stations);
            qsz_tv.setText(obj.orderrental.start_desc);
            nx_tv.setText(obj.orderrental.lifes);
            String time = Util.CharacterStr("至", obj.orderrental.sign_starttime, obj.orderrental.sign_endtime);
            htsj_tv.setText(time);
            if (obj.orderrental.start_imgs != null && !obj.orderrental.start_imgs.equals("")) {//起始值
                String[] imgUrls = obj.orderrental.start_imgs.split(",");
                for (String imgUrl : imgUrls) {
                    View view = new View(mContext);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(20, 20);
                    view.setLayoutParams(layoutParams);
                    qsz_img_lineLayout.addView(view);
                    SquareImageView img = new SquareImageView(mContext);
                    ViewGroup.LayoutParams layoutParamsImg = new ViewGroup.LayoutParams(150, 150);
                    img.setLayoutParams(layoutParamsImg);
                    ImageManager.Load(URLs.IMG_URL + imgUrl, img);
                    img.setBackgroundResource(R.drawable.gray_rc_border_bg);
                    qsz_img_lineLayout.addView(img);
                }
            }
            msgc_tv.setText(obj.orderrental.process_desc);
            if (obj.orderrental.process_imgs != null && !obj.orderrental.process_imgs.equals("")) {//描述过程
                String[] imgUrls = obj.orderrental.process_imgs.split(",");
                for (String imgUrl : imgUrls) {
                    View view = new View(mContext);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(20, 20);
                    view.setLayoutParams(layoutParams);
                    msgc_img_lineLayout.addView(view);
                    SquareImageView img = new SquareImageView(mContext);
                    ViewGroup.LayoutParams layoutParamsImg = new ViewGroup.LayoutParams(150, 150);
                    img.setLayoutParams(layoutParamsImg);
                    img.setBackgroundResource(R.drawable.gray_rc_border_bg);
                    ImageManager.Load(URLs.IMG_URL + imgUrl, img);
                    msgc_img_lineLayout.addView(img);
                }
            }
            jgz_tv.setText(obj.orderrental.result_desc);
            if (obj.orderrental.result_imgs != null && !obj.orderrental.result_imgs.equals("")) {//结果值
                String[] imgUrls = obj.orderrental.result_imgs.split(",");
                for (String imgUrl : imgUrls) {
                    View view = new View(mContext);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(20, 20);
                    view.setLayoutParams(layoutParams);
                    jgz_img_lineLayout.addView(view);
                    SquareImageView img = new SquareImageView(mContext);
                    ViewGroup.LayoutParams layoutParamsImg = new ViewGroup.LayoutParams(150, 150);
                    img.setLayoutParams(layoutParamsImg);
                    img.setBackgroundResource(R.drawable.gray_rc_border_bg);
                    ImageManager.Load(URLs.IMG_URL + imgUrl, img);
                    jgz_img_lineLayout.addView(img);
                }
            }
            jgrd_tv.setText(obj.orderrental.result_found);
        }
        // The serial number is the list's child count plus one, read before this row is added. An
        // empty list therefore starts at "1", and a list that already holds two rows gives "3".
        for (OrderRentalRepairDetailBaen.Machines m : obj.machines) {
            final String xh = "" + (listView.getChildCount() + 1);
            View view;
            // A final copy of the loop item, so the click listener below can read its ids.
            final OrderRentalRepairDetailBaen.Machines mm = m;
            TextView xh_tv, sbjqbh_tv, whqk_tv, bx_tv;
            view = View.inflate(mContext,
                    R.layout.order_rental_detail_item, null);
            xh_tv = (TextView) view.findViewById(R.id.xh);
            sbjqbh_tv = (TextView) view.findViewById(R.id.sbjqbh);
            whqk_tv = (TextView) view.findViewById(R.id.whqk);
            bx_tv = (TextView) view.findViewById(R.id.bx);
            xh_tv.setText(xh);
            sbjqbh_tv.setText(m.device_no);
            whqk_tv.setText(m.fitting);
            // Tapping the device number opens the accessories detail. On the sign-in path it
            // passes orderelectric_id, id and order_id; otherwise it passes only the machine id.
            sbjqbh_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isQb = getIntent().getExtras().getBoolean("isQb");
                    if (isQb) {
                        UIHelper.showOrderElectricAccessoriesDetailAc(mContext, mm.orderelectric_id,
                                mm.id, mm.order_id, isQb);
                    } else {
                        UIHelper.showOrderElectricAccessoriesDetailAc(mContext, mm.id, isQb);
                    }
                }
            });
            bx_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            listView.addView(view);//添加设备信息
        }
        // Inspections are null-checked here, unlike machines, so a response without them just
        // leaves the inspection list empty.
        if (obj.inspections != null) {//巡检信息
            for (final OrderRentalRepairDetailBaen.Inspections ins : obj.inspections) {
                // Numbered from listView1's own child count, independently of the machine rows.
                String xh = "" + (listView1.getChildCount() + 1);
                View view;
                TextView xh_tv, sbjqbh_tv, whqk_tv;
                view = View.inflate(mContext,
                        R.layout.order_rental_detail_xj_item, null);
                xh_tv = (TextView) view.findViewById(R.id.xh);
                sbjqbh_tv = (TextView) view.findViewById(R.id.sbjqbh);
                whqk_tv = (TextView) view.findViewById(R.id.whqk);
                final TextView bx = (TextView) view.findViewById(R.id.bx);
                xh_tv.setText(xh);
                sbjqbh_tv.setText(ins.inspection_time);
                // A null state shows "/", "1" shows "已完成", and any other value shows "未完成".
                whqk_tv.setText(ins.state == null ? "/" : ins.state.equals("1") ? "已完成" : "未完成");
                // A user_sure of "1" marks an already confirmed inspection: its button shows "-"
                // and is disabled, so it cannot be sent again.
                if (ins.user_sure.equals("1")) {
                    bx.setText("-");
                    bx.setEnabled(false);
                }
                // bx is final so the response callback can update this row's own button.
                bx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CustomResponseHandler handlerr = new CustomResponseHandler(mContext, true) {

                            @Override
                            public void onRefreshData(String content) {
                                // The confirm response is read loosely through ExplainJson. Only a
                                // type of 1 disables the button, but msg is shown as a toast for
                                // every outcome.
                                ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
                                int type = explainJson.getIntVar("type");
                                if (type == 1) {
                                    bx.setText("-");
                                    bx.setEnabled(false);
                                }
                                Toast.makeText(OrderRentalRepairDetailActivity.this.mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
                            }
                        };
                        // Sends 2 together with the inspection id; an id that cannot be parsed is
                        // sent as -1.
                        HttpClient.appInspectionSure(handlerr, 2, Convert.strToInt(ins.id, -1));
                    }
                });
                listView1.addView(view);//添加巡检信息
            }
        }
	}

    /**
     * Gson target for both init responses. orderrental and ordersign share one shape, and which
     * one is read depends on isQb.
     */
    public class OrderRentalRepairDetailBaen extends BaseBaen {
        private static final long serialVersionUID = 1L;
        public Orderelectric orderrental;
        public Orderelectric ordersign;

        public ArrayList<Machines> machines;
        public ArrayList<Inspections> inspections;

        public class Orderelectric {
            public String order_id;//订单ID
            public String device_type;//设备分类
            public String device;//设备信息
            public String functions;//设备功能
            public String brand;//品牌
            public String model;//型号
            public String stations;//停时
            public String servicetype;//服务类型
            public String lifes;//年限
            public String sign_starttime;//签到开始时间
            public String sign_endtime;//签到结束时间
            public String start_desc;//起始值描述
            public String start_imgs;//起始值图片
            public String process_desc;//过程描述
            public String process_imgs;// 过程值图片
            public String result_desc;// 结果值描述
            public String result_imgs;//结果值图片
            public String result_found;//结果认定
        }

        /**
         * One machine row. id, order_id and orderelectric_id are kept as strings and passed on
         * unchanged when the row is tapped.
         */
        public class Machines {
            public String id;
            public String device_no;
            public String fitting;
            public String order_id;
            public String orderelectric_id;
        }

        /**
         * One inspection row. state and user_sure are compared with "1" in updataUI.
         */
        public class Inspections {
            public String id;
            public String inspection_time;
            public String state;
            public String user_sure;
        }

        //使用Gson解析
        public void explainJson(String json, Context context) {
            // Gson builds a new instance, so its fields are copied onto this object. Any exception
            // sets type to 2, shows the exception text as a short toast and leaves the data fields
            // as they were.
            Gson gson = new Gson();
            try {
                OrderRentalRepairDetailBaen temp = gson.fromJson(json, OrderRentalRepairDetailBaen.class);
                super.type = temp.type;
                super.msg = temp.msg;


                this.machines = temp.machines;
                this.orderrental = temp.orderrental;
                this.ordersign = temp.ordersign;

                this.inspections = temp.inspections;

            } catch (Exception e) {
                super.type = 2;
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
