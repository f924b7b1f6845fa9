/*
 * Fragment host screen: it hides the title bar, makes the status bar translucent and shows a base
 * layout with a parent LinearLayout. baseSetContentView adds the page at full size, resets the
 * action bar to a fixed title with every button hidden and every listener cleared, and then runs
 * the three setup hooks. switchFragment swaps fragments inside the container whose id is in
 * mFContent by hiding and showing them instead of replacing them, so fragments already added stay
 * in the manager. mFContent must be set before the first switch.
 */
package com.cysario.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cysario.ui.ActionBar;
import com.cysario.ui.R;

/**
 * Fragment基础界面
 * 
 */
public class BaseFragmentActivity extends FragmentActivity {

	public LinearLayout mParentLayout;
	public Fragment currFragment;
	public ActionBar mActionBar;
	public int mFContent;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.base_fragment_activity_layout);
	}

	protected void initActionBar() {
		mActionBar = (ActionBar) findViewById(R.id.action_bar);

		mActionBar.setTitleName("首页");
		mActionBar.setLeftBtnVisibility(View.GONE);
		mActionBar.setRightBtnVisibility(View.GONE);
		mActionBar.setRightUpdateBtnVisibility(View.GONE);
		mActionBar.setRightBtnListener(null);
		mActionBar.setLeftBtnListener(null);
		mActionBar.setRightUpdateBtnListener(null);

	}

	protected void baseSetContentView(int layoutID) {
		mParentLayout = (LinearLayout) findViewById(R.id.base_fragment_parent_LinLayout);

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutID, null);

		// Explicit MATCH_PARENT params are needed because inflating with a null parent drops the
		// root layout's own params; without them the page would get LinearLayout's defaults.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mParentLayout.addView(view, params);
		
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	/**
	 * 初始化组件
	 */
	protected void onFindViews() {
	}

	/**
	 * 设置按钮监听
	 */
	protected void onSetListener() {
	}

	/**
	 * 初始化数据
	 */
	protected void onIninData() {
	}

	protected void switchFragment(Fragment to) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Switching to the current fragment starts no transaction.
		if (currFragment != to) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// A new fragment is added to mFContent, and in the same transaction the current one is
			// hidden if there is one. An already added fragment is shown instead, and its onResume
			// is called directly because hide and show do not drive lifecycle callbacks.
			if (!to.isAdded()) {
				if (currFragment == null) {
					fragmentTransaction.add(mFContent, to).commit();
				} else {
					fragmentTransaction.hide(currFragment).add(mFContent, to).commit();
				}
			} else {
				fragmentTransaction.hide(currFragment).show(to).commit();
				to.onResume();
			}
		}
		currFragment = to;
	}
}
