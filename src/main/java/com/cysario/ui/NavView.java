/*
 * Bottom navigation built from a RadioGroup of four buttons, where each change of the checked
 * button maps to one of the four NavViewCallback methods. toHome, toUser and toOrder check a
 * button in code, which goes through the same listener. That way, taps and switches made in code
 * reach the callback in the same way. The callback must first be set with setNavViewCallback;
 * until then, changes are only logged.
 */
package com.cysario.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.cysario.utils.LogUtil;

public class NavView extends LinearLayout {
	private static final String TAG = "NavView";
	private Context mContext;
	private RadioGroup mNavRadioGroup;
	private NavViewCallback mCallback;

	public NavView(Context context) {
		super(context);
		mContext = context;
		initialize();
	}

	public NavView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize();
	}

	private void initialize() {
		LayoutInflater.from(mContext).inflate(R.layout.nav_view, this, true);
		mNavRadioGroup = (RadioGroup) findViewById(R.id.nav_radioGroup);
		mNavRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The null check comes first, so a change made before a callback is set is only
				// logged and is not delivered later.
				if (mCallback == null) {
					LogUtil.i(TAG, TAG + "-->Callback=null");
				} else if (checkedId == R.id.nav_home_rbtn) {
					LogUtil.i(TAG, TAG + "-->ClickHome");
					mCallback.onClickHome();
				} else if (checkedId == R.id.nav_knowledge_rbtn) {
					LogUtil.i(TAG, TAG + "-->onClickKnowledge");
					mCallback.onClickKnowledge();
				} else if (checkedId == R.id.nav_order_rbtn) {
					LogUtil.i(TAG, TAG + "-->onClickOrder");
					mCallback.onClickOrder();
				} else if (checkedId == R.id.nav_user_rbtn) {
					LogUtil.i(TAG, TAG + "-->onClickUser");
					mCallback.onClickUser();
				}
			}
		});
	}

	/**
	 * 跳转首页
	 */
	public void toHome() {
		// onClickHome is called directly because check() fires no change event when home is
		// already checked. When home is not checked, the listener calls onClickHome instead.
		if (mCallback != null && mNavRadioGroup.getCheckedRadioButtonId() == R.id.nav_home_rbtn) {
			mCallback.onClickHome();
		}
		mNavRadioGroup.check(R.id.nav_home_rbtn);
	}

	/**
	 * 跳转个人中心
	 */
	public void toUser() {
		// Unlike toHome, there is no direct call here, so if the user tab is already checked no
		// callback runs.
		mNavRadioGroup.check(R.id.nav_user_rbtn);
	}

	/**
	 * 跳转订单
	 */
	public void toOrder() {
		// The same rule as toUser applies: onClickOrder fires only if another tab was checked
		// before.
		mNavRadioGroup.check(R.id.nav_order_rbtn);
	}

	/**
	 * 添加一个监听器Callback用户回调数据
	 */
	public void setNavViewCallback(NavViewCallback callback) {
		mCallback = callback;
	}

	/**
	 * 返回数据回调
	 * 
	 */
	public interface NavViewCallback {
		public void onClickHome();
		public void onClickKnowledge();
		public void onClickOrder();
		public void onClickUser();
	}

}
