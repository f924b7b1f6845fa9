/*
 * Base screen for the app: it hides the title bar, makes the status bar translucent, registers the
 * activity with AppManager and shows base_layout, which holds an action bar and a content frame.
 * Subclasses then call baseSetContentView with their own layout. That method adds the layout to
 * the frame, sets up the action bar from mAcitonBavVar, and then runs the hooks onFindViews,
 * onSetListener and onIninData in that order. It also hides the keyboard on taps, offers
 * slide-animated navigation helpers, and sends the back key through AppManager.
 */
package com.cysario.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.cysario.ui.ActionBar;
import com.cysario.ui.R;
import com.cysario.utils.AppManager;
import com.cysario.utils.LogUtil;

public class BaseActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below; Android throws if a window feature is requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		AppManager.getAppManager().addActivity(this);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// base_layout must contain action_bar and base_frameLayout, which baseSetContentView and
		// initActionBar look up by id.
		setContentView(R.layout.base_layout);
	}

	public Context mContext;
	private boolean isInitView = true;
	/** 通用标题栏 */
	public ActionBar mActionBar;
	/** 内容frame */
	public FrameLayout mFrameLayout;
	/** TitleBar初始化 */
	public AcitonBavVar mAcitonBavVar;
	
	private View rootView;//装载到内容frame中的页面布局

	/**
	 * Call only after onCreate has set base_layout, or findViewById returns null. The page is
	 * inflated before the hooks run, so a subclass's onFindViews can find its own views. To
	 * customize the bar, assign mAcitonBavVar before calling this.
	 */
	public void baseSetContentView(int layoutID) {
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		// With a null parent the layout's root layout_* attributes are not applied, so the frame
		// gives the page its default layout parameters.
		rootView = inflater.inflate(layoutID, null);
		mFrameLayout.addView(rootView);

		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
	}

	/**
	 * 初始化ActionBar
	 */
	protected void initActionBar() {
		// These defaults are used only when no subclass has preset mAcitonBavVar, and they repeat
		// the field initializers of AcitonBavVar.
		if (mAcitonBavVar == null) {
			mAcitonBavVar = new AcitonBavVar();
			mAcitonBavVar.titlename = "托付宝";
			mAcitonBavVar.leftBtnVisibility = View.VISIBLE;
			mAcitonBavVar.leftBtnlistener = null;
			mAcitonBavVar.rightBtnVisibility = View.GONE;
			mAcitonBavVar.rightBtnlistener = null;
			mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
			mAcitonBavVar.rightUpdateBtnlistener = null;
		}
		mActionBar = (ActionBar) findViewById(R.id.action_bar);
		mActionBar.setTitleName(mAcitonBavVar.titlename);
		mActionBar.setLeftBtnVisibility(mAcitonBavVar.leftBtnVisibility);
		// A null left listener leaves the bar's existing left listener untouched, whereas both
		// right listeners are always set, null included.
		if (mAcitonBavVar.leftBtnlistener != null) {
			mActionBar.setLeftBtnListener(mAcitonBavVar.leftBtnlistener);
		}
		mActionBar.setRightBtnVisibility(mAcitonBavVar.rightBtnVisibility);
		mActionBar.setRightBtnListener(mAcitonBavVar.rightBtnlistener);
		mActionBar.setRightUpdateBtnVisibility(mAcitonBavVar.rightUpdateBtnVisibility);
		mActionBar.setRightUpdateBtnListener(mAcitonBavVar.rightUpdateBtnlistener);
	}

	/**
	 * Holds the action bar settings read by initActionBar. By default the left button is visible,
	 * both right buttons are gone and there are no listeners. It is an inner class, so it is
	 * created from within a BaseActivity instance.
	 */
	public class AcitonBavVar {
		public String titlename = "托付宝";
		public View.OnClickListener leftBtnlistener;
		public int leftBtnVisibility = View.VISIBLE;
		public View.OnClickListener rightBtnlistener;
		public int rightBtnVisibility = View.GONE;
		public View.OnClickListener rightUpdateBtnlistener;
		public int rightUpdateBtnVisibility = View.GONE;
	}
	
	/**
	 * Null until baseSetContentView has run.
	 */
	public View getRootView() {
		return rootView;
	}

	/**
	 * 初始化组件
	 */
	protected void onFindViews() {
		LogUtil.i(TAG, "onFindViews()---->");

	}

	/**
	 * 设置按钮事件监听
	 */
	protected void onSetListener() {
		LogUtil.i(TAG, "onSetListener()---->");

	}

	/**
	 * 初始化数据
	 */
	protected void onIninData() {
		LogUtil.i(TAG, "onIninData()---->");

	}

	private static final String TAG = "BaseActivity";

	/**
	 * Activity.onTouchEvent only gets touches that no view consumed, so a tap on an empty area
	 * dismisses the keyboard.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 触屏就关闭键盘
			hideKeyboard();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// With no focused view there is no window token to hide the input from, so nothing is
		// done.
		if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 从右开始启动的Activity
	 */
	public void startLeftActivity(Intent intent, boolean isFinish) {
		// Starts with request code 100, so the result arrives in onActivityResult. The slide
		// animation is applied after the start and the optional finish.
		this.startActivityForResult(intent, 100);
		if (isFinish)
			AppManager.getAppManager().finishActivity(this);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 从开始左启动的Activity
	 */
	public void startRightActivity(Intent intent, boolean isFinish) {
		this.startActivity(intent);
		if (isFinish)
			AppManager.getAppManager().finishActivity(this);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity is finished through AppManager and the slide-out animation is set, and the
		// event is still passed on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}
