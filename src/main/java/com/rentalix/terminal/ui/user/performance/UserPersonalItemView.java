/*
 * A LinearLayout that inflates one row with a number, name, count and money column and a button.
 * updateUI writes a map's values into the columns, shows the current row number and then
 * increments it, and rebinds the button. A click passes the type given to setCallBack, plus an id
 * read from that same map, to the callback. setCallBack has to run first, or a click does nothing.
 */
package com.rentalix.terminal.ui.user.performance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.utils.Convert;

import java.util.HashMap;

/**
 * 可以创建Item并填入数据的布局，每次updateUI会显示一行数据并递增序号
 */
public class UserPersonalItemView extends LinearLayout {
	private Context mContext;
	private Button ck_btn;
	private TextView user_results_xh;
	private TextView user_results_ddlx;
	private TextView user_results_ddgs;
	private TextView user_results_ddje;

	/**
	 * Selects in onClick which map key supplies the id: 1 reads order_type, 2 reads order_status,
	 * 3 reads order_id, and any other value makes a click do nothing.
	 */
	private int type = 1;
	/**
	 * Shown in the first column; starts at 1 and grows by one per updateUI call on this view, so
	 * three calls show 1, 2 and 3 in turn.
	 */
	private int rowIndex = 1;
	private UserPersonalItemViewCallBack mCallBack;

	public interface UserPersonalItemViewCallBack {
		void load(int type, int state);

		void loadTableText(HashMap<String, String> content);
	}

	public UserPersonalItemView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot true adds the inflated row as this layout's child, which findView then
		// searches.
		inflater.inflate(R.layout.user_results_personal_item, this, true);
		findView();
	}

	public UserPersonalItemView(Context context, AttributeSet set) {
		super(context, set);
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.user_results_personal_item, this, true);
		findView();
	}

	/**
	 * 初始化View
	 * 
	 */
	private void findView() {
		user_results_xh = (TextView) this.findViewById(R.id.user_results_xh);
		user_results_ddlx = (TextView) this.findViewById(R.id.user_results_ddlx);
		user_results_ddgs = (TextView) this.findViewById(R.id.user_results_ddgs);
		user_results_ddje = (TextView) this.findViewById(R.id.user_results_ddje);
		ck_btn = (Button) this.findViewById(R.id.ck_btn);
	}

	/**
	 * 刷新列表中的数据
	 * 
	 * @param data
	 */
	public void updateUI(final HashMap<String, Object> data) {

		user_results_xh.setText(String.valueOf(rowIndex));
		// String.valueOf shows the text "null" when a key is missing.
		user_results_ddlx.setText(String.valueOf(data.get("name")));
		user_results_ddgs.setText(String.valueOf(data.get("count")));
		user_results_ddje.setText(String.valueOf(data.get("money")));

		ck_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mCallBack != null) {

					if (type == 1) {// 按类型
						int stateId = Convert.strToInt(String.valueOf(data.get("order_type")), -1);
						mCallBack.load(type, stateId);
					} else if (type == 2) {// 按状态
						int stateId = Convert.strToInt(String.valueOf(data.get("order_status")), -1);
						mCallBack.load(type, stateId);
					} else if (type == 3) {// 按业务
						int stateId = Convert.strToInt(String.valueOf(data.get("order_id")), -1);
						mCallBack.load(type, stateId);
					}
				}
			}
		});
		rowIndex++;
	}

	public void setCallBack(UserPersonalItemViewCallBack mCallBack, int type) {
		this.mCallBack = mCallBack;
		this.type = type;
	}

}
