/*
 * Shows the after-sale details of a moving order. The screen reads the "id" and "orderId" string
 * extras and sends one request through HttpClient.appUserModifyOrderMoveInit. The JSON reply is
 * parsed with Gson into OrderElectricUpdateBaen. Its ordermove record then fills the start,
 * process and result texts. Four image rows are built from comma-separated path lists, and
 * list_layout gets one line per moved good. Tapping an image opens it full screen in a PhotoView
 * dialog, and the view's del callback removes it from its row. Views must be bound before the
 * request is sent, so baseSetContentView inflates first and onFindViews then starts the load.
 */
package com.rentalix.terminal.ui.userorder.bjsh;

import android.app.Dialog;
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
import com.rentalix.terminal.ui.userorder.dqekx.OrderDqekxDeviceDetailAdapter;
import com.rentalix.terminal.wight.MyImageView;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.Convert;
import com.cysario.utils.ImageManager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 
 * <b>描述:</b>搬家售后详情
 * 
 */
public class OrderBjshFwDetailActivity extends BaseListActivity {
	/**
	 * These four texts come from ordermove's start_desc, process_desc, result_desc and
	 * result_found.
	 */
	private TextView order_eletric_update_start_desc;
	private TextView order_eletric_update_process_desc;
	private TextView order_eletric_update_result_desc;
	private TextView order_eletric_update_result_found;
	private LinearLayout list_layout;
	/**
	 * Both ids are parsed from string extras, with -1 passed to Convert.strToInt as the fallback
	 * when a value is missing or not numeric.
	 */
	private int id;
	private int orderId;
	/**
	 * Each of these rows gets one MyImageView per comma-separated path: start_imgs, process_imgs,
	 * result_imgs and contract, in that order of fields.
	 */
	private LinearLayout start_img;
	private LinearLayout process_img;
	private LinearLayout result_img;
	private LinearLayout ht_img;

	/**
	 * Response bean that fills itself from a JSON string through explainJson, not through Gson
	 * directly.
	 */
	public class OrderElectricUpdateBaen extends BaseBaen {
		public class servicetypes {
			public String id;
			public String money;
			public String service_name;
			public String name;
		}

		private static final long serialVersionUID = 1L;
		public ordermove ordermove;
		public ArrayList<servicetypes> servicetypes;
		public ArrayList<moves> moves;
		public String imgurl;

		/**
		 * Gson's fromJson always builds a new object, so the parsed copy's fields are copied into
		 * this instance one by one. On any parse error the exception text is shown as a toast and
		 * the fields keep their earlier values, which are null for a fresh bean.
		 */
		public void explainJson(String str, Context context) {
			Gson gson = new Gson();
			try {
				OrderElectricUpdateBaen baen = gson.fromJson(str,
						OrderElectricUpdateBaen.class);
				this.type = baen.type;
				this.msg = baen.msg;
				this.servicetypes = baen.servicetypes;
				this.moves = baen.moves;
				this.imgurl = baen.imgurl;
				this.ordermove = baen.ordermove;
				// name is overwritten with service_name, so code that reads name sees the server's
				// service_name value.
				if (baen.servicetypes != null) {
					for (servicetypes temp : baen.servicetypes) {
						temp.name = temp.service_name;
					}
				}
			} catch (Exception e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * One moved good. updataUI renders each as a row with name, price and quantity.
	 */
	public class moves {
		public String good_name;
		public String good_price;
		public String good_num;
		public String id;
	}

	/**
	 * Of these fields only the four desc/found texts and the four comma-separated image lists
	 * (start_imgs, process_imgs, result_imgs, contract) are read on this screen.
	 */
	public class ordermove {
		public String id;
		public String order_id;
		public String servicetype_id;
		public String packing_type;
		public String goodweight_type;
		public String project_type;
		public String distance_type;
		public String stations;
		public String remark;
		public String cost_add;
		public String cost_return;
		public String fees;
		public String start_desc;
		public String start_imgs;
		public String process_desc;
		public String process_imgs;
		public String result_desc;
		public String result_found;
		public String result_imgs;
		public String contract;
	}

	/**
	 * layoutID is not used; this screen always inflates order_bjsh_fw_detail into the base frame
	 * before the find/listener/data steps run.
	 */
	@Override
	public void baseSetContentView(int layoutID) {
		// 填充布局文件
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater
				.inflate(R.layout.order_bjsh_fw_detail, null);
		mFrameLayout.addView(view);
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	@Override
	protected void onFindViews() {

		order_eletric_update_start_desc = (TextView) findViewById(R.id.order_eletric_update_start_desc);
		order_eletric_update_process_desc = (TextView) findViewById(R.id.order_eletric_update_process_desc);
		order_eletric_update_result_desc = (TextView) findViewById(R.id.order_eletric_update_result_desc);
		order_eletric_update_result_found = (TextView) findViewById(R.id.order_eletric_update_result_found);
		start_img = (LinearLayout) findViewById(R.id.start_img);
		process_img = (LinearLayout) findViewById(R.id.process_img);
		result_img = (LinearLayout) findViewById(R.id.result_img);
		ht_img = (LinearLayout) findViewById(R.id.ht_img);
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		mAdapter = new OrderDqekxDeviceDetailAdapter(mContext);
		initData();
	}

	private void initData() {
		// A reply with type 2 only shows its msg. Any other reply updates the screen only when it
		// carries an ordermove, so a reply without one leaves the screen blank.
		CustomResponseHandler hander = new CustomResponseHandler(mContext,
				false) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricUpdateBaen baen = new OrderElectricUpdateBaen();
				baen.explainJson(content, mContext);
				if (baen.type == 2) {
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				} else if (baen.ordermove != null) {
					updataUI(baen);
				}
			}
		};
		// The extras must be put as strings, because getString is used here. getExtras() being
		// absent is not handled.
		id = Convert.strToInt(getIntent().getExtras().getString("id"), -1);
		orderId = Convert.strToInt(getIntent().getExtras().getString("orderId"),
				-1);
		// The order id is passed first and the after-sale record id second.
		HttpClient.appUserModifyOrderMoveInit(hander, orderId, id);
	}

	/**
	 * Each image field is split on commas, with one view per piece. For example, "a.jpg,b.jpg"
	 * gives two views, while null or "" gives none. Each view is bound to its own CallBack, so
	 * delete and click act on that one view.
	 */
	private void updataUI(OrderElectricUpdateBaen baen) {
		if (baen.ordermove.contract != null && !baen.ordermove.contract.equals("")) {
			String[] imgs = baen.ordermove.contract.split(",");
			int length = imgs.length;
			String img;
			for (int i = 0; i < length; i++) {
				img = imgs[i];
				MyImageView imageView = new MyImageView(mContext);
				imageView.setImage(img);
				// Views are added with visibility GONE.
				imageView.setVisibility(View.GONE);
				imageView.setCallback(new CallBack(imageView));
				ht_img.addView(imageView);
			}
		}
		// TextView.setText(null) shows empty text, so a missing description just leaves the field
		// blank.
		order_eletric_update_start_desc.setText(baen.ordermove.start_desc);
		if (baen.ordermove.start_imgs != null && !baen.ordermove.start_imgs.equals("")) {
			String[] imgs = baen.ordermove.start_imgs.split(",");
			int length = imgs.length;
			String img;
			for (int i = 0; i < length; i++) {
				img = imgs[i];
				MyImageView imageView = new MyImageView(mContext);
				imageView.setImage(img);
				imageView.setVisibility(View.GONE);
				imageView.setCallback(new CallBack(imageView));
				start_img.addView(imageView);
			}
		}
		
		order_eletric_update_process_desc.setText(baen.ordermove.process_desc);
		if (baen.ordermove.process_imgs != null && !baen.ordermove.process_imgs.equals("")) {
			String[] imgs = baen.ordermove.process_imgs.split(",");
			int length = imgs.length;
			String img;
			for (int i = 0; i < length; i++) {
				img = imgs[i];
				MyImageView imageView = new MyImageView(mContext);
				imageView.setImage(img);
				imageView.setVisibility(View.GONE);
				imageView.setCallback(new CallBack(imageView));
				process_img.addView(imageView);
			}
		}
		
		order_eletric_update_result_desc.setText(baen.ordermove.result_desc);
		if (baen.ordermove.result_imgs != null && !baen.ordermove.result_imgs.equals("")) {
			String[] imgs = baen.ordermove.result_imgs.split(",");
			int length = imgs.length;
			String img;
			for (int i = 0; i < length; i++) {
				img = imgs[i];
				MyImageView imageView = new MyImageView(mContext);
				imageView.setImage(img);
				imageView.setVisibility(View.GONE);
				imageView.setCallback(new CallBack(imageView));
				result_img.addView(imageView);
			}
		}

		order_eletric_update_result_found.setText(baen.ordermove.result_found);
		// A null moves list is treated as empty, so no good rows are added. Each good inflates
		// order_tg_device_detail_delivery_item and fills its mc, jg and sl texts.
		for (moves item : baen.moves != null ? baen.moves : new ArrayList<moves>()) {
			View goodsItem = LinearLayout.inflate(mContext,
					R.layout.order_tg_device_detail_delivery_item, null);
			TextView mc = (TextView) goodsItem.findViewById(R.id.mc);
			TextView jgs = (TextView) goodsItem.findViewById(R.id.jg);
			TextView sls = (TextView) goodsItem.findViewById(R.id.sl);
			mc.setText(item.good_name);
			jgs.setText(item.good_price);
			sls.setText(item.good_num);
			list_layout.addView(goodsItem);
		}
	}
	
	/**
	 * Per-image callback that holds the one MyImageView it was created for.
	 */
	public class CallBack implements MyImageView.MyImageViewCallBack {
		private MyImageView imageView;

		public CallBack(MyImageView arg) {
			imageView = arg;
		}

		@Override
		public void del() {
			// The parent is cast to LinearLayout, which holds for every view updataUI adds, since
			// they all go into LinearLayout rows.
			LinearLayout ll = (LinearLayout) imageView.getParent();
			ll.removeView(imageView);
		}

		@Override
		public void imgClick() {
			// The dialog uses the photo_dialog style and a match-parent PhotoView. The path is
			// appended directly to URLs.IMG_URL, so stored paths are relative to that base; for
			// example, "up/1.jpg" becomes URLs.IMG_URL + "up/1.jpg".
			Dialog mDialog = new Dialog(mContext, R.style.photo_dialog);
			PhotoView imgs = new PhotoView(mContext);
			ImageManager.Load(URLs.IMG_URL + imageView.getImagePath(), imgs);
			mDialog.setContentView(imgs, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mDialog.show();
		}
	}
}
