/*
 * Hosts the order screen, where a top RadioGroup picks the child fragment shown in
 * frameOrderContent. onFindViews wires the group listener and then selects grdd, which goes
 * through setJdView to switchFragment. Child fragments are created lazily, kept in fields and
 * reused, and currFragment tracks the one that is visible.
 */
package com.rentalix.terminal.ui.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.rentalix.terminal.R;
import com.cysario.base.BaseFragment;

public class OrderFragment extends BaseFragment{
	private RadioGroup results_top;
	private OrderJdFragment mOrderJdFragment;
	private OrderXdFragment mOrderXdFragment;
	private Fragment currFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.order_fragment, null);
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();

		results_top = (RadioGroup) mView.findViewById(R.id.results_top);
		// The grdd button shows the order-type grid, while jgdd only shows a short toast and
		// leaves the current content in place.
		results_top.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.grdd:
					setJdView();
					break;
				case R.id.jgdd:
					Toast.makeText(mContext, "次功能已取消", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		});
		// If grdd is not already checked, this call fires the listener above, so the order-type
		// grid becomes the first content.
		results_top.check(R.id.grdd);
	}

	
	private void setJdView() {
		if (mOrderJdFragment == null)
			mOrderJdFragment = new OrderJdFragment();
		switchFragment(mOrderJdFragment);
	}
	
	private void setXdView() {
		if (mOrderXdFragment == null)
			mOrderXdFragment = new OrderXdFragment();
		switchFragment(mOrderXdFragment);
	}
	
	
	
	/**
	 * 切换Fragment
	 * 
	 * @param to
	 */
	private void switchFragment(Fragment to) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

		// Reselecting the visible fragment does nothing; otherwise the target is added the first
		// time and only shown afterwards, so its views and state survive switches.
		if (currFragment != to) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (!to.isAdded()) {
				if(currFragment == null) {
					fragmentTransaction.add(R.id.frameOrderContent, to).commit();
				} else {
					fragmentTransaction
					.hide(currFragment)
					.add(R.id.frameOrderContent, to)
					.commit();
					// Hide and show do not run onResume, so it is called by hand; for
					// OrderJdFragment that re-queries the order counts.
					to.onResume();
				}
			} else {
				fragmentTransaction
						.hide(currFragment)
						.show(to)
						.commit();
				to.onResume();
			}
		}
		currFragment = to;
	}
}
