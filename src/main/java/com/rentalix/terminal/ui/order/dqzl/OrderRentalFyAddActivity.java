/*
 * A screen for entering payment fees, each made of an amount, a time and a note. The add button
 * checks that amount and time are filled in, then passes a new RentalChildrenFyBean to an
 * OrderRentalChildrenFyUpdateView placed below the form. That view holds the list and returns it
 * to the caller when confirmed. OrderElectricJqbhAddBaen parses a JSON reply that has a fits list
 * into its own fields.
 */
package com.rentalix.terminal.ui.order.dqzl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.StringUtils;

import java.util.ArrayList;

public class OrderRentalFyAddActivity extends BaseListActivity {

	private ScrollView mView;
	
	private OrderRentalChildrenFyUpdateView childrenUpdateView;
	
	private EditText fkje;
	private TextView fksj;
	private EditText bz;
	private Button add;
	private LinearLayout list_layout;
	
	private int flag = 1; //1为添加
	private RentalChildrenFyBean jsonarrstr; //选择保存的数据
	
	@Override
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = (ScrollView) inflater.inflate(R.layout.order_rental_update_add_fk, null);
		mFrameLayout.addView(mView);
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}
	
	@Override
	protected void onFindViews() {
		// The fee view is created in code and appended to the ScrollView's first child, which must
		// be a LinearLayout, or this cast throws.
		childrenUpdateView = new OrderRentalChildrenFyUpdateView(mContext);
		LinearLayout mll = (LinearLayout) mView.getChildAt(0);
		mll.addView(childrenUpdateView);
		
		fkje = (EditText) findViewById(R.id.fkje);
		
		fksj = (TextView) findViewById(R.id.fksj);
		fksj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The time is picked through a dialog that writes into fksj, with the true flag
				// passed along.
				UIHelper.showTimeSelectionDialog(OrderRentalFyAddActivity.this, fksj,true);
			}
		});
		
		bz = (EditText) findViewById(R.id.bz);
		
		add = (Button) findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new bean is created on each click, so every entry passed to updateUI is a
				// separate object; when a check fails, it is discarded unused.
				jsonarrstr = new RentalChildrenFyBean();
				// The checks run in order, so only the first missing field is reported.
				if (StringUtils.isEmpty(fkje.getText().toString())) {
					Toast.makeText(mContext, "请填写付款金额", Toast.LENGTH_LONG).show();
				}else if (StringUtils.isEmpty(fksj.getText().toString())) {
					Toast.makeText(mContext, "请填写付款时间", Toast.LENGTH_LONG).show();
				}else{
						jsonarrstr.pay_money = fkje.getText().toString();
						jsonarrstr.pay_time = fksj.getText().toString();
						jsonarrstr.pay_remark = bz.getText().toString();
						
						// Entries reach the list only while flag is 1; any other value drops them
						// silently.
						if(flag == 1){
							childrenUpdateView.updateUI(jsonarrstr);
						}
				}
			}
		});
		
		list_layout = (LinearLayout) OrderRentalFyAddActivity.this.findViewById(R.id.list_layout);
	}
	
	public class OrderElectricJqbhAddBaen extends BaseBaen {
		
		private static final long serialVersionUID = 1L;
		
		public ArrayList<RentalChildrenFyBean> fits;
		
		public void explainJson(String json, Context context) {
			Gson gson = new Gson();
			try {
				// Gson parses into a separate instance whose type, msg and fits are copied here; a
				// parse error is shown as a toast instead.
				OrderElectricJqbhAddBaen baen = gson.fromJson(json,OrderElectricJqbhAddBaen.class);
				this.type = baen.type;
				this.msg = baen.msg;
				this.fits = baen.fits;
			} catch (Exception e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
