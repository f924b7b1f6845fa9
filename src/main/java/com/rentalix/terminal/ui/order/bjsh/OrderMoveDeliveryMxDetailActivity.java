/*
 * Shows one order move record as a read-only detail screen. The "id" and "orderId" extras start a
 * request through HttpClient.appUserModifyOrderMoveInit, and the JSON reply is parsed by
 * OrderElectricUpdateBaen.explainJson. A type of 2, from the server or from a parse failure, shows
 * msg as a toast; any other type goes to updataUI. updataUI fills the text views, four image
 * strips and the goods rows. Each image view gets a CallBack that can remove it from its strip or
 * open it in a full-screen zoomable dialog.
 */
package com.rentalix.terminal.ui.order.bjsh;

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
import com.rentalix.terminal.ui.order.dqekx.OrderElectricRepairDetailAdapter;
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

public class OrderMoveDeliveryMxDetailActivity extends BaseListActivity {
	private TextView order_eletric_update_start_desc, order_eletric_update_process_desc;
	private int pageIndex = 1;
	private TextView order_eletric_update_result_desc;
	private TextView order_eletric_update_result_found;
	private LinearLayout start_img, process_img;
	private LinearLayout result_img;
	private LinearLayout ht_img;
	private LinearLayout list_layout;

	private int id, orderId;

	@Override
	public void baseSetContentView(int layoutID) {
		// The content layout is added to the base frame before any lookup, since the findViewById
		// calls in onFindViews only work once the views are attached.
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.order_move_delivery_mx_detail, null);
		mFrameLayout.addView(v);
		initActionBar();
		// onFindViews also calls initData, so the request starts right after the views are bound
		// and before onSetListener runs.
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
		mAdapter = new OrderElectricRepairDetailAdapter(mContext);
		initData();
	}

	private void initData() {
		CustomResponseHandler responseHandler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				OrderElectricUpdateBaen baen = new OrderElectricUpdateBaen();
				baen.explainJson(content, mContext);
				// A type of 2 marks an error, either sent by the server or set by explainJson when
				// parsing fails, and in that case the UI is left untouched.
				if (baen.type == 2) {
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				} else {
					updataUI(baen);
				}
			}
		};
		// Both extras arrive as strings and are converted to int, with -1 passed as the fallback
		// value; getExtras() must not be null here.
		id = Convert.strToInt(getIntent().getExtras().getString("id"), -1);
		orderId = Convert.strToInt(getIntent().getExtras().getString("orderId"), -1);
		HttpClient.appUserModifyOrderMoveInit(responseHandler, orderId, id);
	}

	private void updataUI(OrderElectricUpdateBaen baen) {
		// Each path string is comma separated and gets one image view per entry, so "a.jpg,b.jpg"
		// adds two views and a null or empty string adds none. String.split drops trailing empty
		// parts, so "a.jpg," adds only one view.
		if (baen.ordermove.contract != null && !baen.ordermove.contract.equals("")) {
			for (String ht_imgUrl : baen.ordermove.contract.split(",")) {
				MyImageView img = new MyImageView(mContext);
				img.setImage(ht_imgUrl);
				img.setVisibility(View.GONE);
				img.setCallback(new CallBack(img));
				ht_img.addView(img);
			}
		}
		// baen.ordermove is dereferenced without a check, so the reply must contain an ordermove
		// object.
		order_eletric_update_start_desc.setText(baen.ordermove.start_desc);
		if (baen.ordermove.start_imgs != null && !baen.ordermove.start_imgs.equals("")) {
			for (String start_img_Url : baen.ordermove.start_imgs.split(",")) {
				MyImageView img = new MyImageView(mContext);
				img.setImage(start_img_Url);
				img.setVisibility(View.GONE);
				img.setCallback(new CallBack(img));
				start_img.addView(img);
			}
		}
		order_eletric_update_process_desc.setText(baen.ordermove.process_desc);
		if (baen.ordermove.process_imgs != null && !baen.ordermove.process_imgs.equals("")) {
			for (String process_img_Url : baen.ordermove.process_imgs.split(",")) {
				MyImageView img = new MyImageView(mContext);
				img.setImage(process_img_Url);
				img.setVisibility(View.GONE);
				img.setCallback(new CallBack(img));
				process_img.addView(img);
			}
		}
		order_eletric_update_result_desc.setText(baen.ordermove.result_desc);
		if (baen.ordermove.result_imgs != null && !baen.ordermove.result_imgs.equals("")) {
			for (String process_img_Url : baen.ordermove.result_imgs.split(",")) {
				MyImageView img = new MyImageView(mContext);
				img.setImage(process_img_Url);
				img.setVisibility(View.GONE);
				img.setCallback(new CallBack(img));
				result_img.addView(img);
			}
		}
		order_eletric_update_result_found.setText(baen.ordermove.result_found);
		// Rows are appended to list_layout and never cleared, so each call adds a further set of
		// rows.
		for (Moves move : baen.moves) {
			View view = LinearLayout.inflate(mContext, R.layout.order_move_delivery_update_item, null);
			TextView mc = (TextView) view.findViewById(R.id.mc);
			TextView jg = (TextView) view.findViewById(R.id.jg);
			TextView sl = (TextView) view.findViewById(R.id.sl);
			TextView del = (TextView) view.findViewById(R.id.del);
			mc.setText(move.good_name);
			jg.setText(move.good_price);
			sl.setText(move.good_num);
			// The delete control from the shared row layout is hidden, so goods rows cannot be
			// removed on this screen.
			del.setVisibility(View.GONE);
			list_layout.addView(view);
		}
	}

	/**
	 * Every field is kept as a string, exactly as parsed, and set straight into a TextView.
	 */
	public class Moves {
		public String id, good_name, good_price, good_num;
	}

	/**
	 * contract, start_imgs, process_imgs and result_imgs hold comma-separated image paths that
	 * updataUI splits into views.
	 */
	public class Ordermove {
		public String distance_type, contract, project_type, cost_return, packing_type, goodweight_type,
				result_desc, result_found, process_imgs, result_imgs, servicetype_id, cost_add, order_id, id,
				process_desc, stations, start_desc, start_imgs, remark, fees;

	}

	public class OrderElectricUpdateBaen extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public ArrayList<Servicetypes> servicetypes;
		public ArrayList<Moves> moves;
		public String imgurl;
		public Ordermove ordermove;

		/**
		 * Gson parses into a fresh instance, and its fields are copied onto this one. On a parse
		 * failure the exception text is toasted, type is set to 2 and the other fields keep their
		 * previous values.
		 */
		public void explainJson(String josnStr, Context mContext) {
			Gson gson = new Gson();
			try {
				OrderElectricUpdateBaen ob = gson.fromJson(josnStr,
						OrderElectricUpdateBaen.class);
				this.type = ob.type;
				this.msg = ob.msg;
				this.servicetypes = ob.servicetypes;
				this.moves = ob.moves;
				this.imgurl = ob.imgurl;
				this.ordermove=ob.ordermove;
				// Each service type's name is overwritten with its service_name, so code reading
				// name sees the service label.
				if (ob.servicetypes != null) {
					for (Servicetypes st : ob.servicetypes) {
						st.name = st.service_name;
					}
				}
			} catch (Exception e) {
				this.type = 2;
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * explainJson fills name from service_name after parsing.
		 */
		public class Servicetypes {
			public String id, name, money, service_name;
		}
	}

	/**
	 * Each CallBack is bound to the one image view it was built for.
	 */
	public class CallBack implements MyImageView.MyImageViewCallBack {
		private MyImageView img;

		public CallBack(MyImageView img) {
			this.img = img;
		}

		@Override
		public void del() {
			// The cast holds because updataUI adds every image to a LinearLayout strip.
			LinearLayout ll = (LinearLayout) img.getParent();
			ll.removeView(img);
		}

		@Override
		public void imgClick() {
			// A new dialog is built on every click, and nothing here keeps a reference to it.
			Dialog mDialog = new Dialog(mContext, R.style.photo_dialog);

			PhotoView imgView = new PhotoView(mContext);

			// The load address is URLs.IMG_URL followed by the path the view was given in
			// updataUI.
			ImageManager.Load(URLs.IMG_URL + img.getImagePath(), imgView);

			mDialog.setContentView(imgView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mDialog.show();
		}
	}
}
