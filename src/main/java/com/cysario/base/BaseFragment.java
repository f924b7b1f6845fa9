/*
 * Base Fragment that keeps the attaching Activity as mContext. Once the Activity is created, it
 * stores the root view and calls three hooks in a fixed order: find views, set listeners, load
 * data.
 */
package com.cysario.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment 基类：视图建好后依次调用 onFindViews、onSetListener、onIninData。
 */
public class BaseFragment extends Fragment {
	public Context mContext;
	public View mView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView is non-null here only if onCreateView returned a view, and the hooks rely on
		// mView.
		mView = getView();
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
	 * 设置按钮事件监听
	 */
	protected void onSetListener() {
	}

	/**
	 * 初始化数据
	 */
	protected void onIninData() {
	}
}
