/*
 * Shows the order-type entries a signed-in user can browse, plus a button that opens customer
 * order entry. onFindViews decides which type entries are visible from the user's move_type and
 * Config.skill_type. onClick opens the order list for the tapped type with the current user's id,
 * and sends users who are not signed in to login instead.
 */
package com.rentalix.terminal.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.wight.OrderTypeItemView;
import com.cysario.Config;
import com.cysario.base.BaseFragment;

/**
 * 产品下单 fragment
 * 
 */
public class OrderXdFragment extends BaseFragment implements View.OnClickListener {
	private OrderTypeItemView order_dqehx_tv, order_dqzl_tv, order_bjsh_tv, order_dqbq_tv, order_tg_tv, order_zx_tv, order_jx_tv;

	// 客户下单
	private Button add_order;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.order_xd_fragment, null);
	}

	@Override
	protected void onFindViews() {
		add_order = ((Button) (mView.findViewById(R.id.add_order)));
		// 二手换新
		order_dqehx_tv = (OrderTypeItemView) mView.findViewById(R.id.order_dqehx_tv);
		// 定期租赁
		order_dqzl_tv = (OrderTypeItemView) mView.findViewById(R.id.order_dqzl_tv);
		// 定期保洁
		order_dqbq_tv = (OrderTypeItemView) mView.findViewById(R.id.order_dqbq_tv);
		// 部件送换
		order_bjsh_tv = (OrderTypeItemView) mView.findViewById(R.id.order_bjsh_tv);
		// 条格订单
		order_tg_tv = (OrderTypeItemView) mView.findViewById(R.id.order_tg_tv);
		// 咨询维修
		order_zx_tv = (OrderTypeItemView) mView.findViewById(R.id.order_zx_tv);
		order_jx_tv = (OrderTypeItemView) mView.findViewById(R.id.order_jx_tv);
		
	    // order_zx_tv is hidden in every case. A signed-in user with move_type 120 and skill_type
	    // "121" gets order_bjsh_tv, order_dqehx_tv and order_jx_tv forced visible. With skill_type
	    // "121" otherwise, only order_bjsh_tv is hidden. Any other skill_type hides five entries
	    // and leaves order_bjsh_tv as the layout sets it.
	    order_zx_tv.setVisibility(View.GONE);
    	if(AppContext.getInstance().user != null && AppContext.getInstance().user.move_type == 120 && Config.skill_type.equals("121")){
    		order_bjsh_tv.setVisibility(View.VISIBLE);
    		order_dqehx_tv.setVisibility(View.VISIBLE);
    		order_jx_tv.setVisibility(View.VISIBLE);
    	}else if(Config.skill_type.equals("121")){
    		order_bjsh_tv.setVisibility(View.GONE);
    	}else{
    		order_dqehx_tv.setVisibility(View.GONE);
    		order_dqzl_tv.setVisibility(View.GONE);
    		order_dqbq_tv.setVisibility(View.GONE);
    		order_tg_tv.setVisibility(View.GONE);
    		order_jx_tv.setVisibility(View.GONE);
    	}
	}

	@Override
	protected void onSetListener() {
		order_dqehx_tv.setOnClickListener(this);
		order_dqzl_tv.setOnClickListener(this);
		order_dqbq_tv.setOnClickListener(this);
		order_bjsh_tv.setOnClickListener(this);
		order_tg_tv.setOnClickListener(this);
		order_zx_tv.setOnClickListener(this);
		order_jx_tv.setOnClickListener(this);
        // The add-order button opens order entry without the sign-in check that the type entries
        // make.
        add_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showOrderJgAddAc(mContext);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Type entries need a signed-in user; without one, the tap shows a toast and opens login
		// instead.
		if (AppContext.getInstance().user == null) {
			Toast.makeText(mContext, "您还未登录，请登录！", Toast.LENGTH_LONG).show();
			UIHelper.showLoginAc(mContext);
		} else {
			int id = AppContext.getInstance().user.id;
			// Each entry passes its own type number to the order list: order_bjsh_tv 1,
			// order_dqbq_tv 2, order_dqehx_tv 3, order_dqzl_tv 4, order_tg_tv 5, order_zx_tv 6 and
			// order_jx_tv 7.
			switch (v.getId()) {
			// 二手换新
			case R.id.order_dqehx_tv:
				UIHelper.showOrderListAc(mContext, 3, id);
				break;
			// 定期保洁
			case R.id.order_dqbq_tv:
				UIHelper.showOrderListAc(mContext, 2, id);
				break;
			// 定期租赁
			case R.id.order_dqzl_tv:
				UIHelper.showOrderListAc(mContext, 4, id);
				break;

			// 部件送换
			case R.id.order_bjsh_tv:
				UIHelper.showOrderListAc(mContext, 1, id);
				break;
			// 条格订单
			case R.id.order_tg_tv:
				UIHelper.showOrderListAc(mContext, 5, id);
				break;
			// 咨询维修
			case R.id.order_zx_tv:
				UIHelper.showOrderListAc(mContext, 6, id);
				break;
			//进修订单
			case R.id.order_jx_tv:
				UIHelper.showOrderListAc(mContext, 7, id);
				break;
			}
		}
	}
}
