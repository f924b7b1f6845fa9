/*
 * Edits an existing relocation and delivery order. Opening the screen sends the "id" and "orderId"
 * extras to appUserModifyOrderMoveInit, and the reply fills a service-type dropdown, four
 * description texts, two cost fields, four image strips and a goods list. The user can change
 * texts through a dialog, add or delete goods rows, and fill empty image slots by uploading
 * pictures. The confirm button collects every field into an Ordermove bean and sends it, with the
 * goods list, as JSON. jsonarrstr mirrors the rows shown in list_layout, and mImageView remembers
 * which empty slot an upload result belongs to. On success the screen returns result code 30 with
 * the net cost change and closes.
 */
package com.rentalix.terminal.ui.order.bjsh;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.rentalix.terminal.ui.order.dqekx.OrderElectricRepairDetailAdapter;
import com.rentalix.terminal.utils.FileUtil;
import com.rentalix.terminal.wight.MyImageView;
import com.rentalix.terminal.wight.MyImageView.MyImageViewCallBack;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.ui.DropDownBoxView;
import com.cysario.utils.AppManager;
import com.cysario.utils.Convert;
import com.cysario.utils.ImageManager;
import com.cysario.utils.PopMenu;
import com.cysario.utils.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Screen for changing one relocation/delivery order; all state lives in the fields below and is
 * filled once when the init request answers.
 */
public class OrderMoveDeliveryUpdateActivity  extends BaseListActivity{
	/**
	 * Parsed from the "orderId" extra with -1 as the fallback, and read again on every confirm
	 * click so the result Intent carries it.
	 */
	private int orderId;
	private DropDownBoxView fwlx;//服务类型
	private EditText hwmc,sl,jg;//货物名称 数量 价格
	private TextView order_eletric_update_start_desc,order_eletric_update_process_desc,order_eletric_update_result_desc,order_eletric_update_result_found;//起始状态描述 行驶过程描述 结果状态描述 结果认定
	private EditText order_eletric_update_cost_add,order_eletric_update_cost_return;//增加费用 退还费用
	private Button add_btn;//添加
	private Button comfrim;//确认修改
	private int pageIndex = 1;
	/**
	 * Parsed from the "id" extra in initData and sent with both the init and the modify request.
	 */
	private int id;//改单Id
	private LinearLayout start_img,process_img,result_img,ht_img,list_layout;//起始状态附件 行驶过程附件 结果状态附件 合同附件 增加费用项容器
	/**
	 * The empty image slot the user tapped last; onActivityResult writes the uploaded image into
	 * it, so a tap must precede any upload.
	 */
	private MyImageView mImageView;
	/**
	 * Set by showModifyDialog before the dialog opens; the dialog's OK button writes into
	 * whichever view this points to.
	 */
	TextView m_Textview;//点击修改起始描述/行驶过程描述/结果状态描述/结果认定时的textview
	EditText modify_dialog_edittext;//修改dialog的edittext
	/**
	 * The before values come from the loaded order, the after values from the fields at submit
	 * time; the difference of the two pairs becomes should_add_money.
	 */
	private double cost_add_before=0;
	private double cost_return_before=0;
	private double cost_add_after=0;
	private double cost_return_after=0;
	/**
	 * Goods rows sent on submit; each entry is the same object captured by its row's delete
	 * listener, so removal finds it by reference.
	 */
	private ArrayList<Moves> jsonarrstr;

	@Override
	public void baseSetContentView(int layoutID) {
		this.mFrameLayout = (FrameLayout) this.findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.order_move_delivery_update, null);
		mFrameLayout.addView(view);
		// The title and button settings are built only when no action bar setup exists yet, so a
		// preset one is kept.
		if (mAcitonBavVar == null) {
			mAcitonBavVar = new BaseActivity.AcitonBavVar();
			mAcitonBavVar.titlename = "搬迁送货订单修改";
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
	protected void onFindViews() {
		// Created before initData runs so the init reply can append the server's goods rows to it.
		jsonarrstr=new ArrayList<Moves>();
		fwlx=(DropDownBoxView) findViewById(R.id.fwlx);
		fwlx.disable(false);
		hwmc=(EditText) findViewById(R.id.hwmc);
		sl=(EditText) findViewById(R.id.sl);
		jg=(EditText) findViewById(R.id.jg);
		order_eletric_update_start_desc=(TextView) findViewById(R.id.start_desc_txt);
		order_eletric_update_process_desc=(TextView) findViewById(R.id.process_desc_txt);
		order_eletric_update_result_desc=(TextView) findViewById(R.id.result_desc_txt);
		order_eletric_update_result_found=(TextView) findViewById(R.id.result_found_txt);
		order_eletric_update_cost_add=(EditText) findViewById(R.id.order_eletric_update_cost_add);
		order_eletric_update_cost_return=(EditText) findViewById(R.id.order_eletric_update_cost_return);
		add_btn=(Button) findViewById(R.id.add_btn);
		comfrim=(Button) findViewById(R.id.comfrim);
		
		/**
		 *确认修改
		 */
		comfrim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				// Both copies hold the same parsed value; the field feeds the bean and the result
				// Intent, the local one the request.
				orderId=Convert.strToInt(getIntent().getExtras().getString("orderId"), -1);
				int _orderId=Convert.strToInt(getIntent().getExtras().getString("orderId"), -1);
				Ordermove bean = new Ordermove();
				bean.order_id=orderId+"";
				bean.servicetype_id=fwlx.getTag().toString();
				bean.start_desc=order_eletric_update_start_desc.getText().toString();
				bean.process_desc=order_eletric_update_process_desc.getText().toString();
				bean.result_desc=order_eletric_update_result_desc.getText().toString();
				bean.result_found=order_eletric_update_result_found.getText().toString();
				bean.cost_add=order_eletric_update_cost_add.getText().toString();
				bean.cost_return=order_eletric_update_cost_return.getText().toString();
				bean.servicetype_id=fwlx.getTag().toString();
				// Empty or unparseable cost text counts as 0 through the fallback argument.
				cost_add_after = Convert.strToDouble(bean.cost_add, 0);
				cost_return_after = Convert.strToDouble(bean.cost_return, 0);
				// Only children carrying a tag contribute a path, so slots without a tag add
				// nothing to the joined list.
				String contract = "";// 附件
				for (int i = 0, j = ht_img.getChildCount(); i < j; i++) {
					if(ht_img.getChildAt(i).getTag()!=null){
					contract += ht_img.getChildAt(i).getTag().toString() + ",";
					}
				}
				String start_imgs = "";// 附件
				for (int i = 0, j = start_img.getChildCount(); i < j; i++) {
					if(start_img.getChildAt(i).getTag()!=null){
						start_imgs += start_img.getChildAt(i).getTag().toString() + ",";
					}
				}
				String process_imgs = "";// 附件
				for (int i = 0, j = process_img.getChildCount(); i < j; i++) {
					if(process_img.getChildAt(i).getTag()!=null){
					process_imgs += process_img.getChildAt(i).getTag().toString()
							+ ",";
					}
				}
				String result_imgs = "";// 附件
				for (int i = 0, j = result_img.getChildCount(); i < j; i++) {
					if(result_img.getChildAt(i).getTag()!=null){
					result_imgs += result_img.getChildAt(i).getTag().toString()
							+ ",";
					}
				}
				// Drops the trailing separator, for example "a.jpg,b.jpg," becomes "a.jpg,b.jpg";
				// an empty string has no comma and is sent as is.
				if(start_imgs.indexOf(",")>0){
				start_imgs = start_imgs.substring(0, start_imgs.lastIndexOf(","));
				}
				bean.start_imgs=start_imgs;
				if(process_imgs.indexOf(",")>0){
				process_imgs = process_imgs.substring(0, process_imgs.lastIndexOf(","));
				}
				bean.process_imgs=process_imgs;
				if(result_imgs.indexOf(",")>0){
				result_imgs = result_imgs.substring(0, result_imgs.lastIndexOf(","));
				}
				bean.result_imgs=result_imgs;
				if(contract.indexOf(",")>0){
				contract = contract.substring(0, contract.lastIndexOf(","));
				}
			    bean.contract= contract;
				CustomResponseHandler handler = new CustomResponseHandler(
						mContext, true) {

					@Override
					public void onRefreshData(String content) {
						
						OrderElectricUpdateBaen  baen = new OrderElectricUpdateBaen ();
						baen.explainJson(content, mContext);
						Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG)
								.show();
						// The result and close happen only for type 1; any other type leaves the
						// form open after the message.
						if (baen.type == 1) {
						
						// Net change of what is owed: with add 10 to 25 and return 0 to 5, the
						// value is 25 - 10 - (5 - 0) = 10.
						double should_add_money = cost_add_after - cost_add_before - ( cost_return_after - cost_return_before ); 
						Intent i = new Intent();
						i.putExtra("orderId", ""+orderId);
						i.putExtra("should_add_money", should_add_money);
						// Result code 30 carries "orderId" as a string and "should_add_money" as a
						// double.
						setResult(30, i);
						
							AppManager.getAppManager().finishActivity();
						}
					}

				};
				// Sends the order id, the change id, the bean and the current goods list, each
				// list serialized with Gson.
				HttpClient.appUserModifyOrderMove(handler,_orderId, id, new Gson().toJson(bean), new Gson().toJson(jsonarrstr));
		
			}
		});
		
		/**
		 * 添加
		 */
		add_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Checks description, then price, then quantity; the first empty one shows its
				// message and nothing is added.
				if(StringUtils.isEmpty(hwmc.getText().toString()))
				{
					Toast.makeText(mContext, "请输增加费用项描述", Toast.LENGTH_LONG).show();
					return;
				}
				if(StringUtils.isEmpty(jg.getText().toString()))
				{
					Toast.makeText(mContext, "请输入单价", Toast.LENGTH_LONG).show();
					return;
				}
				if(StringUtils.isEmpty(sl.getText().toString()))
				{
					Toast.makeText(mContext, "请输入数量", Toast.LENGTH_LONG).show();
					return;
				}
      final View view = LinearLayout.inflate(mContext, R.layout.order_move_delivery_update_item, null);
		TextView mc = (TextView)view.findViewById(R.id.mc);
			TextView jgs = (TextView)view.findViewById(R.id.jg);
			TextView sls = (TextView)view.findViewById(R.id.sl);
			TextView del = (TextView)view.findViewById(R.id.del);
			// A fresh object per click, so two rows with identical text stay distinct and delete
			// removes only its own entry.
			final Moves temp = new Moves();
		    temp.good_name=hwmc.getText().toString();
		    temp.good_num=sl.getText().toString();
		    temp.good_price=jg.getText().toString();
		    jsonarrstr.add(temp);
			 mc.setText(hwmc.getText().toString());
			 jgs.setText(jg.getText().toString());
			 sls.setText(sl.getText().toString());
			 del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					jsonarrstr.remove(temp);
					list_layout.removeView(view);
				}
			});
			 // The row is added to the view and jsonarrstr together, keeping both in the same
			 // order.
			 list_layout.addView(view);
			}
		});

		// The strips and the goods container are looked up before initData, whose reply adds image
		// slots and rows to them.
		start_img = (LinearLayout) findViewById(R.id.start_img);
		process_img= (LinearLayout) findViewById(R.id.process_img);
		result_img = (LinearLayout) findViewById(R.id.result_img);
		ht_img = (LinearLayout) findViewById(R.id.ht_img);
		list_layout=(LinearLayout) findViewById(R.id.list_layout);
		this.mAdapter = new OrderElectricRepairDetailAdapter(mContext);
		
		// Starts the init request; its reply arrives later and fills the views found above.
		initData();
		order_eletric_update_start_desc.setClickable(true);
		order_eletric_update_process_desc.setClickable(true);
		order_eletric_update_result_desc.setClickable(true);
		order_eletric_update_result_found.setClickable(true);
		// Each text view opens the edit dialog with its own type code, 1 to 4, which picks the
		// heading and the target view.
		order_eletric_update_start_desc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showModifyDialog(1);
				
			}
		});
		order_eletric_update_process_desc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showModifyDialog(2);
				
			}
		});
		order_eletric_update_result_desc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showModifyDialog(3);
				
			}
		});
		order_eletric_update_result_found.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showModifyDialog(4);
				
			}
		});
		
	
		
	}
	
	private void initData() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {

			@Override
			public void onRefreshData(String content) {
				OrderElectricUpdateBaen  baen = new OrderElectricUpdateBaen ();
				baen.explainJson(content, mContext);
				// Type 2 only shows the server message. Any other type fills the form when an
				// order was parsed.
				if (baen.type == 2) {
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG)
							.show();
				} else if (baen.ordermove != null) {
					updataUI(baen);
				}
			}

		};
		// The launching Intent must carry extras; both values use -1 as the fallback when missing
		// or unparseable.
		id=Convert.strToInt(getIntent().getExtras().getString("id"), -1);
		orderId=Convert.strToInt(getIntent().getExtras().getString("orderId"), -1);
		HttpClient.appUserModifyOrderMoveInit(handler, orderId,id);

		
	}
	
	private void clickListener(View arg0) {
		// Shows a PopMenu under the tapped empty slot; whatever result then comes back is handled
		// in onActivityResult.
		PopMenu menu = new PopMenu(mContext, true);
		menu.showAsDropDown(arg0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{

		// The request code is not checked, so any successful result is treated as a picked or
		// captured picture.
		if (resultCode == RESULT_OK) 
		{
				Uri uri = data.getData();

				ContentResolver cr = this.getContentResolver();

				// A "data" bitmap in the extras is used directly; without it the picture is
				// decoded from the returned URI.
				Bitmap cameraBitmap = (Bitmap) data.getParcelableExtra("data");

				if (cameraBitmap == null) {

					try {
						// 在获取图片前设置限制, 可以一定程度上减少内存溢出的问题。
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inPreferredConfig = Bitmap.Config.RGB_565;
						opt.inPurgeable = true;
						opt.inInputShareable = true;
						// Halving each side and using RGB_565 cuts memory: a 4000x3000 picture
						// becomes 2000x1500 at 2 bytes per pixel, about 6 MB instead of 48 MB at
						// full size in ARGB_8888.
						opt.inSampleSize = 2;
						InputStream in = cr.openInputStream(uri);
						try {
							cameraBitmap = BitmapFactory.decodeStream(in, null, opt);
						} finally {
							if (in != null) in.close();
						}
					} catch (Exception e) {
						// A failed open or decode is only logged; cameraBitmap stays null and the
						// code below still runs.
						e.printStackTrace();
					}
				}
				
				// When only a bitmap came back, it is stored in the media library to obtain a URI
				// that FileUtil can turn into a file path.
				if (uri == null) {
					uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), cameraBitmap, null, null));
				}
				
				final String filPath = FileUtil.getPath(mContext, uri);
				CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {

					@Override
					public void onRefreshData(String content) {
						OrderElectricUpdateBaen  bean = new OrderElectricUpdateBaen ();
						bean.explainJson(content, mContext);
						// On success the tapped slot shows the returned image and gets preview and
						// delete handling.
						if (bean.type == 1) {
							mImageView.setImage(bean.imgurl);
							mImageView.setVisibility(View.VISIBLE);
							mImageView.setCallback(new CallBack(mImageView));
							// A new empty slot is appended to the same strip so another picture
							// can be added after this one.
							LinearLayout view = (LinearLayout) mImageView.getParent();
							addImgView(view);
						} else {
							Toast.makeText(mContext, bean.msg, Toast.LENGTH_LONG).show();
						}

					}

				};
				HttpClient.appPersonFaceUpload(handler, filPath);
		}
		// The base class sees every result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);


	}

	/**
	 * Handlers for a slot that already holds an image: a tap previews it full screen, delete takes
	 * the slot out of its strip.
	 */
	public class CallBack implements MyImageViewCallBack {
		private MyImageView imageView;
		public CallBack(MyImageView imageView) {
			this.imageView = imageView;
		}
		@Override
		public void imgClick() {
			Dialog mDialog = new Dialog(mContext, R.style.photo_dialog);
			PhotoView photoView = new PhotoView(mContext);
			// The stored path is relative; URLs.IMG_URL is prefixed to load the picture into the
			// zoomable view.
			ImageManager.Load(URLs.IMG_URL + imageView.getImagePath(), photoView);
			mDialog.setContentView(photoView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mDialog.show();
		}

		@Override
		public void del() {
			// Removing the slot from its strip also drops its path from the next submit, which
			// reads the strip's children.
			LinearLayout view = (LinearLayout) imageView.getParent();
			view.removeView(imageView);
		}
	}
	/**
	 * Fills the form from the init reply; the order is dropdown, costs and baselines, then each
	 * strip and text, then the goods rows.
	 */
	private void updataUI(OrderElectricUpdateBaen baen){
		// The list goes to the dropdown as JSON, with each name already copied from service_name,
		// before the saved id is selected.
		fwlx.setData(new Gson().toJson(baen.servicetypes));
		fwlx.setValue(baen.ordermove.servicetype_id);
		// An empty server cost is shown as "0.0" so the baseline below parses to 0.
		order_eletric_update_cost_add.setText(StringUtils.isEmpty(baen.ordermove.cost_add)?"0.0":baen.ordermove.cost_add);
		order_eletric_update_cost_return.setText(StringUtils.isEmpty(baen.ordermove.cost_return)?"0.0":baen.ordermove.cost_return);
		// Baselines are read back from the fields, so they match exactly what the user sees before
		// editing.
		cost_add_before = Convert.strToDouble(order_eletric_update_cost_add.getText().toString(), 0);
		cost_return_before = Convert.strToDouble(order_eletric_update_cost_return.getText().toString(), 0);
		// Each comma-separated path becomes one slot with preview and delete; afterwards
		// addImgView leaves an empty slot at the end of the strip.
		if(baen.ordermove.contract!= null && !baen.ordermove.contract.equals("")) {
			String[] ht_imgs = baen.ordermove.contract.split(",");
			for (String imgPath : ht_imgs) {
				MyImageView	imageView = new MyImageView(mContext);
				imageView.setImage(imgPath);
				imageView.setVisibility(View.VISIBLE);
				imageView.setCallback(new CallBack(imageView));
				ht_img.addView(imageView);
			}
		}
		addImgView(ht_img);
		
		order_eletric_update_start_desc.setText(baen.ordermove.start_desc);
		if(baen.ordermove.start_imgs!= null && !baen.ordermove.start_imgs.equals("")) {
			String[] start_imgs = baen.ordermove.start_imgs.split(",");
			for (String imgPath : start_imgs) {
				MyImageView	imageView = new MyImageView(mContext);
				imageView.setImage(imgPath);
				imageView.setVisibility(View.VISIBLE);
				imageView.setCallback(new CallBack(imageView));
				start_img.addView(imageView);
			}
		}
		addImgView(start_img);
		
		order_eletric_update_process_desc.setText(baen.ordermove.process_desc);
		if(baen.ordermove.process_imgs!= null && !baen.ordermove.process_imgs.equals("")) {
			String[] process_imgs = baen.ordermove.process_imgs.split(",");
			for (String imgPath : process_imgs) {
				MyImageView	imageView = new MyImageView(mContext);
				imageView.setImage(imgPath);
				imageView.setVisibility(View.VISIBLE);
				imageView.setCallback(new CallBack(imageView));
				process_img.addView(imageView);
			}
		}
		addImgView(process_img);
		
		order_eletric_update_result_desc.setText(baen.ordermove.result_desc);
		if(baen.ordermove.result_imgs!= null && !baen.ordermove.result_imgs.equals("")) {
			String[] process_imgs = baen.ordermove.result_imgs.split(",");
			for (String imgPath : process_imgs) {
				MyImageView	imageView = new MyImageView(mContext);
				imageView.setImage(imgPath);
				imageView.setVisibility(View.VISIBLE);
				imageView.setCallback(new CallBack(imageView));
				result_img.addView(imageView);
			}
		}
		addImgView(result_img);
		
		order_eletric_update_result_found.setText(baen.ordermove.result_found);
		
		// Server rows go into jsonarrstr as well, so a submit without changes sends them back;
		// each row's delete removes its own item.
		for (final Moves item:baen.moves) {
			 final View view = LinearLayout.inflate(mContext, R.layout.order_move_delivery_update_item, null);
				TextView mc = (TextView)view.findViewById(R.id.mc);
					TextView jgs = (TextView)view.findViewById(R.id.jg);
					TextView sls = (TextView)view.findViewById(R.id.sl);
					TextView del = (TextView)view.findViewById(R.id.del);
				    jsonarrstr.add(item);
					 mc.setText(item.good_name);
					 jgs.setText(item.good_price);
					 sls.setText(item.good_num);
					 del.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							jsonarrstr.remove(item);
							list_layout.removeView(view);
						}
					});
					 list_layout.addView(view);
		}
	}
	
	/**
	 * 增加MyImageView
	 */
	public void addImgView(LinearLayout view) {
        // The empty slot keeps no image; tapping it records it in mImageView and opens the menu,
        // and its delete callback does nothing.
        final MyImageView	imageView = new MyImageView(mContext);
		imageView.setCallback(new MyImageViewCallBack() {
			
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
	 * Type 1 to 4 picks the heading and the text view to edit; any other value returns without a
	 * dialog.
	 */
	public  void showModifyDialog(int type) {//type - 1,起始状态描述 2.行驶过程描述 3.结果状态描述 4.结果认定
		String head_desc;
		switch (type) {
		case 1:
			head_desc = "您可以选择输入起始状描述";
			m_Textview = order_eletric_update_start_desc;
			break;
		case 2:
			head_desc = "您可以选择输过程描述";
			m_Textview = order_eletric_update_process_desc;
			break;
		case 3:
			head_desc = "您可以选择输结果状描述";
			m_Textview = order_eletric_update_result_desc;
			break;
		case 4:
			head_desc = "请输入结果认定";
			m_Textview = order_eletric_update_result_found;
			break;

		default:
			return;
		}
		
		// The custom view is set after show, since an AlertDialog builds its own content when
		// first shown and would replace a view set earlier.
		builder = new AlertDialog.Builder(this).create();
		LayoutInflater mInflater = LayoutInflater.from(this);
		View m_view = mInflater.inflate(R.layout.modify_dialog, null);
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
		// Clearing this flag lets the soft keyboard open for the EditText inside the custom view.
		builder.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// The dialog starts with the current text, so OK without typing leaves the value
		// unchanged.
		modify_dialog_edittext.setText(m_Textview.getText());
		modify_dialog_head_txt.setText(head_desc);
		modify_dialog_ok_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				builder.dismiss();
				// Only the screen's text changes here; the server sees it when confirm sends the
				// bean.
				m_Textview.setText(modify_dialog_edittext.getText().toString());

			}
		});
		modify_dialog_cancle_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				builder.dismiss();

			}
		});
	}
	
	/**
	 * Shared by showModifyDialog and its button listeners; each call replaces it with the new
	 * dialog.
	 */
	Dialog builder;

	// 退出Dialog监听
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The positive button closes the screen without sending anything; the negative one
			// only dismisses the prompt.
			switch (which) {
			case Dialog.BUTTON_POSITIVE:
				finish();
				break;
			case Dialog.BUTTON_NEGATIVE:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key opens a confirmation instead of leaving at once; both buttons use listener.
		if (keyCode == event.KEYCODE_BACK) {
			AlertDialog isExit = new AlertDialog.Builder(this).create();
			isExit.setTitle("温馨提示");
			isExit.setMessage("确定要退出修改订单？");
			isExit.setButton("确定", listener);
			isExit.setButton2("取消", listener);
			isExit.show();

		}
		return false;

	}
	/**
	 * One goods row as typed text; id comes only from server rows, and new rows leave it null,
	 * which Gson omits by default.
	 */
	public class Moves{
		public String id;
		public String good_name;
		public String good_num;
		public String good_price;
	}
	
	/**
	 * Both the server's order model and the submit payload; submit fills only the description,
	 * image, cost, service and order id fields.
	 */
	public class Ordermove {
		public String id;
		public String contract; //合同附件
		public String order_id; //订单id
		public String packing_type;
		public String stations;
		public String goodweight_type;
		public String distance_type;
		public String fees;
		public String servicetype_id; //服务类型id
		public String start_desc; //起始状态描述
		public String start_imgs; //起始状态附件
		public String process_desc; //过程状态描述
		public String process_imgs; //过程状态附件
		public String result_desc; //结果状态描述
		public String result_imgs; //结果状态附件
		public String result_found; //结果认定
		public String cost_add;
		public String cost_return;
		public String project_type;
		public String remark;
	}
	/**
	 * Reply model for the init, modify and upload requests; each caller reads only the fields its
	 * request returns.
	 */
	public class OrderElectricUpdateBaen extends BaseBaen{

		private static final long serialVersionUID = 1L;
		
		public ArrayList<ServiceTypes> servicetypes; //服务类型
		public ArrayList<Moves> 	moves;//物品清单
		public String 		imgurl;//图片
		public Ordermove ordermove;
		
		
		/**
		 * Parses into a fresh instance and copies the fields into this one; on a parse error the
		 * exception text is shown and the fields stay as they were.
		 */
		public void explainJson(String json,Context mContext) {
			Gson gson = new Gson();
			
			try {
				OrderElectricUpdateBaen bean = gson.fromJson(json, OrderElectricUpdateBaen.class);
				this.type =bean.type;
				this.msg = bean.msg;
				this.servicetypes = bean.servicetypes;
				this.moves = bean.moves;
				this.imgurl = bean.imgurl;
				this.ordermove = bean.ordermove;
				
				// Fills name from service_name for every entry before the list is handed to the
				// dropdown.
				if(bean.servicetypes!=null){
					for (ServiceTypes item : bean.servicetypes) {
						item.name = item.service_name;
					}
				}
	
			} catch (Exception e) {
				
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
		
		/**
		 * One selectable service type; name is filled from service_name after parsing.
		 */
		public class ServiceTypes {
			public String id;
			public String service_name;
			public String name;
			public String money;
			
		}

	}




}
