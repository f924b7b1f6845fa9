/*
 * Row view for one quoting worker. It shows the nickname, a hidden phone number, a choose/chosen
 * button pair and a table of that worker's prices. "Choose" opens OrderCkbjSkillspopleDialog with
 * the worker's price ids joined by commas. "Check phone" asks the server for the viewing count and
 * reveals the number only when the count is at most five. Tapping a revealed number asks for
 * confirmation and then dials through UIHelper.callTel. Every click handler reads mData, so
 * setData must run before the row can be used.
 */
package com.rentalix.terminal.ui.userorder.ckbj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseBaen;
import com.cysario.utils.Convert;
import com.cysario.utils.LogUtil;

/**
 * 
 * <b>描述:</b>对订单查看报价自定义item布局文件
 * 
 */
public class OrderCkbjItemView extends LinearLayout {
	/**
	 * The table's first child is kept as the header, and price rows are added after it on each
	 * bind.
	 */
	private TableLayout layout;
	private Context mContext;
	private TextView ckbj_item_skillname_tv;
	private TextView ckbj_item_phone_tv;
	private Button ckbj_item_chose_btn;
	private Button ckbj_item_chosed_btn;
	private Button ckbj_item_checkphone_btn;
	private OrderCkbjActivity.OrderElectricBaen.OrderCkbjdata mData;

	/**
	 * Reply to the phone-view request. look_num is the count the server reports.
	 */
	public class contacttimes extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public int look_num;
	}

	public OrderCkbjItemView(Context context) {
		super(context);
		mContext = context;
		final LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is attached to this view itself, so findView can look the children up
		// directly.
		inflater.inflate(R.layout.order_ckbj_item, this, true);
		findView();
	}

	public OrderCkbjItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.order_ckbj_item, this, true);
		findView();
	}

	private void findView() {
		layout = (TableLayout) findViewById(R.id.ckbj_baseLayout);
		ckbj_item_skillname_tv = (TextView) findViewById(R.id.ckbj_item_skillname_tv);
		ckbj_item_phone_tv = (TextView) findViewById(R.id.ckbj_item_phone_tv);
		ckbj_item_chose_btn = (Button) findViewById(R.id.ckbj_item_chose_btn);
		ckbj_item_chosed_btn = (Button) findViewById(R.id.ckbj_item_chosed_btn);
		ckbj_item_checkphone_btn = (Button) findViewById(R.id.ckbj_item_checkphone_btn);

		ckbj_item_skillname_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Convert.strToInt(mData.id, -1);
			}
		});
		/**
		 * 选定技能人
		 */
		ckbj_item_chose_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// getIds supplies this worker's price ids, which go to the dialog with the order
				// id, worker id, module type and nickname.
				String ids = getIds();
				OrderCkbjSkillspopleDialog dialog = new OrderCkbjSkillspopleDialog(
						mContext, mData.order_id,mData.id, mData.moduleType,ids,mData.nickname);
				dialog.showDialog();
			}
		});
		/**
		 * 查看电话
		 */
		ckbj_item_checkphone_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The server is asked only while the number is hidden. Once it is shown, this
				// button does nothing until the next bind hides it again.
				if (ckbj_item_phone_tv.getVisibility() != View.VISIBLE) {
					CustomResponseHandler hander = new CustomResponseHandler(
							mContext, false) {
						@Override
						public void onRefreshData(String content) {
							Gson gson = new Gson();
							try {
								contacttimes baen = gson.fromJson(content,
										contacttimes.class);
								if (baen.type == 1) {	
									// A count of 5 still reveals the number, while 6 shows the
									// limit toast. Replies with a type other than 1 are ignored.
									if (baen.look_num <= 5) {
										ckbj_item_phone_tv
												.setVisibility(View.VISIBLE);
									} else {
										Toast.makeText(mContext,
												"您的查看次数已超过五次",
												Toast.LENGTH_SHORT).show();
									}
								}
							} catch (Exception e) {
								LogUtil.d("HelpDetailsBaen", e.toString());
								Toast.makeText(mContext, e.toString(),
										Toast.LENGTH_SHORT).show();
							}
						}
					};
					// The request carries the order id and userID, which is the logged-in user's
					// id stamped in explainJson, not the worker's id.
					HttpClient.appLookUserNum(hander, mData.order_id,
							mData.userID);
				}
			}
		});

		/**
		 * 拨打电话
		 */
		ckbj_item_phone_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialing is offered only for a visible number. The trimmed text is used, "是"
				// dials, and "否" just closes the dialog.
				if (ckbj_item_phone_tv.getVisibility() == View.VISIBLE) {
					final String tel = ckbj_item_phone_tv.getText().toString()
							.trim();
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							mContext).setTitle("提示").setMessage("是否拨打" + tel);
					dialog.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									UIHelper.callTel(mContext, tel);
								}
							});
					dialog.setNegativeButton("否", null);
					dialog.show();
				}
			}
		});
	}

	/**
	 * Binding always hides the phone again, so a recycled row does not keep an earlier reveal. The
	 * choose and chosen buttons are shown as exact opposites based on bechose.
	 */
	private void refreshItemView() {
		ckbj_item_skillname_tv.setText(mData.nickname);
		ckbj_item_phone_tv.setText(mData.tel);
		ckbj_item_phone_tv.setVisibility(View.GONE);
		if (mData.bechose) {
			ckbj_item_chose_btn.setVisibility(View.GONE);
			ckbj_item_chosed_btn.setVisibility(View.VISIBLE);
		} else {
			ckbj_item_chose_btn.setVisibility(View.VISIBLE);
			ckbj_item_chosed_btn.setVisibility(View.GONE);
		}
		// Old price rows are dropped but the header is kept. For example, 4 children give
		// removeViews(1, 3), which leaves only the header.
		int count = layout.getChildCount();
		if (count > 1) {
			layout.removeViews(1, count - 1);
		}
		if (mData.userprices != null && mData.userprices.size() > 0) {
			layout.setVisibility(View.VISIBLE);
			for (OrderCkbjActivity.OrderElectricBaen.OrderCkbjprices temp : mData.userprices) {
				View item_t = LayoutInflater.from(mContext).inflate(
						R.layout.order_ckbj_item_pricet, null);
				TextView xuhao = (TextView) item_t
						.findViewById(R.id.ckbj_xuhao);
				TextView ckbj_type_tv = (TextView) item_t
						.findViewById(R.id.ckbj_type_tv);
				TextView leixing = (TextView) item_t
						.findViewById(R.id.ckbj_leixing);
				TextView tuoguanfei = (TextView) item_t
						.findViewById(R.id.ckbj_tuoguanfei);
				// Columns are filled in this order: price id as the row number, name, device name,
				// then the fee.
				xuhao.setText(temp.id);
				leixing.setText(temp.name);
				ckbj_type_tv.setText(temp.device_name);
				// Only a price of exactly "0" falls back to service_price; any other string,
				// including "0.00", is shown as the price.
				if ("0".equals(temp.price)) {
					tuoguanfei.setText(Util.moneyStr(temp.service_price));
				} else {
					tuoguanfei.setText(Util.moneyStr(temp.price));
				}
				layout.addView(item_t);
			}
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the row's data and redraws it at once.
	 */
	public void setData(OrderCkbjActivity.OrderElectricBaen.OrderCkbjdata data) {
		this.mData = data;
		refreshItemView();
	}

	/**
	 * Joins the price ids with commas and drops the trailing one; for example, ids "3" and "8"
	 * build "3,8," and return "3,8". No prices gives an empty string.
	 */
	public String getIds() {
		String ids = "";
		if (mData.userprices != null && mData.userprices.size() > 0) {
			StringBuffer sbuf = new StringBuffer();
			for (OrderCkbjActivity.OrderElectricBaen.OrderCkbjprices item : mData.userprices) {
				sbuf.append(item.id).append(",");
			}
			ids = sbuf.subSequence(0, sbuf.length() - 1).toString();
		}
		return ids;
	}
}
