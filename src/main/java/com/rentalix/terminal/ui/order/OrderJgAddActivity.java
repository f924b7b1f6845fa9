/*
 * Presents the 'place an order' menu, where each visible entry opens an order form for one service
 * type. onFindViews hides entries from the logged-in user's move_type and the global
 * Config.skill_type, so a user must be stored in AppContext before this activity builds its views.
 * onClick maps each entry to a numeric form code passed to showOrderFormMainAc, or to a separate
 * consultation screen.
 */
package com.rentalix.terminal.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.Config;
import com.cysario.base.BaseActivity;

/**
 * 下单
 */
public class OrderJgAddActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView dqkx_tv;
	private TextView dqzp_tv;
	private TextView dqqb_tv;
	private TextView bjsh_tv;
	private TextView tg_tv;
	private TextView zx_tv;
	private TextView wj_tv;
	private TextView jx_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.order_jg_add);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("我要下单");
	}

	@Override
	protected void onFindViews() {

		dqkx_tv = (TextView) findViewById(R.id.dqkx_tv);
		dqzp_tv = (TextView) findViewById(R.id.dqzp_tv);
		dqqb_tv = (TextView) findViewById(R.id.dqqb_tv);
		bjsh_tv = (TextView) findViewById(R.id.bjsh_tv);
		tg_tv = (TextView) findViewById(R.id.tg_tv);
		zx_tv = (TextView) findViewById(R.id.zx_tv);
		jx_tv = (TextView) findViewById(R.id.jx_tv);
		// There are three outcomes. Move_type 120 with skill_type "121" forces the moving,
		// battery, equipment and jx entries visible. Skill_type "121" alone hides only the moving
		// entry. Any other skill_type hides five entries and leaves moving and consultation as set
		// by the layout.
		if (AppContext.getInstance().user.move_type == 120
				&& Config.skill_type.equals("121")) {//动搬车
			bjsh_tv.setVisibility(View.VISIBLE);
			dqkx_tv.setVisibility(View.VISIBLE);
			dqqb_tv.setVisibility(View.VISIBLE);
			jx_tv.setVisibility(View.VISIBLE);
		} else {
			if(Config.skill_type.equals("121")){
				bjsh_tv.setVisibility(View.GONE);
			}else{
				dqkx_tv.setVisibility(View.GONE);
				dqzp_tv.setVisibility(View.GONE);
				dqqb_tv.setVisibility(View.GONE);
				tg_tv.setVisibility(View.GONE);
				jx_tv.setVisibility(View.GONE);
			}
			
		}

	}

	@Override
	protected void onSetListener() {
		dqkx_tv.setOnClickListener(this);
		dqzp_tv.setOnClickListener(this);
		dqqb_tv.setOnClickListener(this);
		bjsh_tv.setOnClickListener(this);
		tg_tv.setOnClickListener(this);
		zx_tv.setOnClickListener(this);
		jx_tv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The integer picks which order form the shared form screen builds; for example, tapping
		// dqzp_tv passes 4 and jx_tv passes 7. Ids with no case, including wj_tv, do nothing.
		switch (v.getId()) {
		case R.id.jx_tv:
			UIHelper.showOrderFormMainAc(mContext, 7);
			break;
		case R.id.dqkx_tv:// 蓄电池电
			UIHelper.showOrderFormMainAc(mContext, 3);
			break;
		case R.id.bjsh_tv:// 动搬车车
			UIHelper.showOrderFormMainAc(mContext, 1);
			break;
		case R.id.dqqb_tv:// 动力设备
			UIHelper.showOrderFormMainAc(mContext, 2);
			break;
		case R.id.dqzp_tv:// 蓄电池电站平
			UIHelper.showOrderFormMainAc(mContext, 4);
			break;
		case R.id.tg_tv:// 托管
			UIHelper.showOrderFormMainAc(mContext, 5);
			break;
		case R.id.zx_tv:// 咨询
			UIHelper.showZxMainAc(mContext);
			break;

		}
	}
}
