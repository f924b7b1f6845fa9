/*
 * Hosts the main screen: a custom action bar, a bottom navigation view and one content frame in
 * which tab fragments are hidden and shown rather than replaced. onCreate drops fragments the
 * system restored, builds the action bar, wires the navigation tabs and asks the server whether an
 * update exists. The user tab opens first when the intent's "flag" extra parses to 1, and home
 * opens otherwise. Every tab callback and the action bar's two-button radio group go through
 * switchFragment, which tracks the visible fragment in currFragment, and then set the title and
 * button visibility. A back press shows a hint, and a second press within two seconds opens an
 * exit dialog.
 */
package com.rentalix.terminal.ui;

import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.home.HomeFragment;
import com.rentalix.terminal.ui.home.HomeOrderFragment;
import com.rentalix.terminal.ui.order.OrderFragment;
import com.rentalix.terminal.ui.user.UserFragment;
import com.rentalix.terminal.utils.Convert;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.ui.ActionBar;
import com.cysario.ui.ExitDialog;
import com.cysario.ui.NavView;
import com.cysario.ui.knowledge.KnowledgeFragment;
import com.cysario.utils.AppManager;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.LogUtil;
import com.cysario.utils.UpdateApp;

import java.util.HashMap;

/**
 * 首面
 * 
 */
public class MainActivity extends FragmentActivity {

	/**
	 * The fragment now shown in frameContent; switchFragment compares against it to skip switching
	 * to the same fragment and to know which one to hide.
	 */
	private Fragment currFragment;
	/**
	 * True while the home or order-list fragment from the radio group is shown, false on the
	 * knowledge, order and user tabs; public so other classes can read it.
	 */
	public boolean isShowReadMsg = false;
	public AcitonBavVar mAcitonBavVar;
	public ActionBar mActionBar;
	private ImageButton action_bar_msg_imgbtn, action_bar_tel_imgbtm;
	private RadioGroup action_bar_switch_rgroup;
	public TextView user_msg_count_tv1;
	/**
	 * Launch tab selector: 1 opens the user tab; anything else, including -1 for a missing or
	 * unreadable extra, opens home.
	 */
	private int flag;
	private NavView mNavView;
	/**
	 * Each tab fragment is created on its first visit and then reused, so its state survives tab
	 * switches.
	 */
	private HomeFragment mHomeFragment;
	private HomeOrderFragment mHomeOrderFragment;
	private UserFragment mUserFragment;
	private KnowledgeFragment mKnowledgeFragment;
	private OrderFragment mOrderFragment;
	private UpdateApp updateApp;
	private String downloadUrl = "", version = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// savedInstanceState is non-null only when the activity is being recreated;
		// onSaveInstanceState writes is_destory=1 for this check.
		if (savedInstanceState != null) {
			if (savedInstanceState.getInt("is_destory", 0) == 1
					&& AppContext.getInstance().user == null) {
				LogUtil.d("appdebug",
						"APP被系统回收 重新登录一遍 AppContext.getInstance().user == null ");
				// With no logged-in user left in AppContext after recreation, the process is
				// killed outright instead of continuing.
				Process.killProcess(Process.myPid());
				this.finish();
			}
			// Fragments restored by the system are removed; initNavView adds fresh ones.
			FragmentManager fm = getSupportFragmentManager();
			Fragment restored;
			// Each pass removes the fragment found in the container; executePendingTransactions
			// applies the removal at once, otherwise the loop would keep finding the same fragment
			// and never end. Without this, restored fragments would stay under the new ones
			// initNavView adds.
			while ((restored = fm.findFragmentById(R.id.frameContent)) != null) {
				fm.beginTransaction().remove(restored).commit();
				fm.executePendingTransactions();
			}
		}
		// 透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.activity_main);
		// 初始化ActionBar
		initActionBar();
		// 初始导航栏
		initNavView();
		// 检测APP是否需要升级
		checkUpdateApp();
	}

	/*
	 * 检测APP是否需要升级
	 */
	private void checkUpdateApp() {
		// The UpdateApp instance is created once and kept for the response handler below.
		if (updateApp == null) {
			updateApp = new UpdateApp(this);
		}
		CustomResponseHandler handler = new CustomResponseHandler(this, false) {
			@Override
			public void onRefreshData(String content) {
				HashMap<String, Object> hashMap = ExplainJson
						.parseJson(content);
				// String.valueOf turns a missing type into "null" instead of throwing; only type
				// "1" leads to an update check, and any other type is ignored.
				if (String.valueOf(hashMap.get("type")).equals("1")) {
					// On type "1" the reply must carry a url, or toString throws here.
					downloadUrl = hashMap.get("url").toString();
					updateApp.checkNewUpdate(downloadUrl, version);

				}
			}
		};
		// The installed version code is sent with the request; the reply arrives in
		// handler.onRefreshData.
		HttpClient.aboutAppInit(handler, 1, 2, updateApp.getVersionCode());
	}

	/**
	 * 初始化ActionBar
	 */
	protected void initActionBar() {
		// The buttons and the counter view are looked up inside the action bar, not the whole
		// layout.
		mActionBar = (ActionBar) findViewById(R.id.action_bar);
		action_bar_msg_imgbtn = (ImageButton) mActionBar
				.findViewById(R.id.action_bar_msg_imgbtn);
		action_bar_msg_imgbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showUserMsgAc(MainActivity.this);
			}
		});
		action_bar_tel_imgbtm = (ImageButton) mActionBar
				.findViewById(R.id.action_bar_tel_imgbtm);
		action_bar_switch_rgroup = (RadioGroup) mActionBar
				.findViewById(R.id.action_bar_switch_rgroup);
		user_msg_count_tv1 = (TextView) mActionBar
				.findViewById(R.id.user_msg_count_tv1);
		// 初始Title
		mActionBar.setTitleName("托付宝");
		// 默认隐藏
		mActionBar.setLeftBtnVisibility(View.GONE);
		// Both right-side buttons start hidden with no listeners; only the message and phone
		// buttons stay in use on this screen.
		mActionBar.setRightBtnVisibility(View.GONE);
		mActionBar.setRightBtnListener(null);
		mActionBar.setRightUpdateBtnVisibility(View.GONE);
		mActionBar.setRightUpdateBtnListener(null);

		// This check runs before groupClick registers its listener, so it switches no fragment.
		action_bar_switch_rgroup.check(R.id.action_bar_mab_rbtn);
		action_bar_tel_imgbtm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showZxMainAc(MainActivity.this);
			}
		});
	}

	/**
	 * 初始导航栏
	 */
	private void initNavView() {
		try{
			// getExtras() is null when the intent has no extras; the catch turns that and any
			// parse failure into -1.
			flag = Convert.strToInt(getIntent().getExtras().getString("flag"), -1);			
		}catch(Exception e){
			flag=-1;
		}
		mNavView = (NavView) findViewById(R.id.nav_vi);
		// Each callback follows the same order: create the fragment if needed, switch to it, then
		// set isShowReadMsg, the title and the action bar buttons.
		mNavView.setNavViewCallback(new NavView.NavViewCallback() {
			@Override
			public void onClickKnowledge() {
				// 初始mKnowledgeFragment
				if (mKnowledgeFragment == null)
					mKnowledgeFragment = new KnowledgeFragment();
				switchFragment(mKnowledgeFragment);

				isShowReadMsg = false;
				mActionBar.setSwitchRgroupVisibility(View.GONE);
				mActionBar.setTitleName("小知识");
				action_bar_msg_imgbtn.setVisibility(View.GONE);
				action_bar_tel_imgbtm.setVisibility(View.GONE);
				user_msg_count_tv1.setVisibility(View.GONE);
			}

			@Override
			public void onClickOrder() {
				// 初始mOrderFragment
				if (mOrderFragment == null)
					mOrderFragment = new OrderFragment();
				switchFragment(mOrderFragment);

				isShowReadMsg = false;
				mActionBar.setSwitchRgroupVisibility(View.GONE);
				mActionBar.setTitleName("我的订单");
				action_bar_msg_imgbtn.setVisibility(View.GONE);
				action_bar_tel_imgbtm.setVisibility(View.GONE);
				user_msg_count_tv1.setVisibility(View.GONE);
			}

			@Override
			public void onClickHome() {
				// 初始mHomeFragment
				if (mHomeFragment == null)
					mHomeFragment = new HomeFragment();
				switchFragment(mHomeFragment);
				// On later visits the radio listener exists, so if the list button was checked
				// this fires it; that calls switchFragment(mHomeFragment) again, which does
				// nothing because home is already current. Returning home therefore always lands
				// on the first radio option.
				action_bar_switch_rgroup.check(R.id.action_bar_mab_rbtn);

				isShowReadMsg = true;
				mActionBar.setSwitchRgroupVisibility(View.VISIBLE);
				mActionBar.setTitleName("托付宝");
				action_bar_msg_imgbtn.setVisibility(View.VISIBLE);
				action_bar_tel_imgbtm.setVisibility(View.VISIBLE);
			}

			@Override
			public void onClickUser() {
				// 初始mUserFragment
				if (mUserFragment == null)
					mUserFragment = new UserFragment();
				switchFragment(mUserFragment);

				isShowReadMsg = false;
				mActionBar.setSwitchRgroupVisibility(View.GONE);
				mActionBar.setTitleName("我");
				action_bar_msg_imgbtn.setVisibility(View.GONE);
				action_bar_tel_imgbtm.setVisibility(View.GONE);
				user_msg_count_tv1.setVisibility(View.GONE);
			}
		});

		if (flag == 1) {
			mNavView.toUser();
		} else {
			mNavView.toHome();
		}
		groupClick();
	}

	/**
	 * RadioGroup点击事件
	 */
	private void groupClick() {
		action_bar_switch_rgroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Only the two radio ids are handled; both keep the radio group and the
						// message and phone buttons visible.
						switch (checkedId) {
						case R.id.action_bar_mab_rbtn:
							// 初始mHomeFragment
							if (mHomeFragment == null)
								mHomeFragment = new HomeFragment();
							switchFragment(mHomeFragment);

							isShowReadMsg = true;
							mActionBar
									.setSwitchRgroupVisibility(View.VISIBLE);
							action_bar_msg_imgbtn.setVisibility(View.VISIBLE);
							action_bar_tel_imgbtm.setVisibility(View.VISIBLE);
							break;
						case R.id.action_bar_list_rbtn:
							// 初始mHomeOrderFragment
							if (mHomeOrderFragment == null)
								mHomeOrderFragment = new HomeOrderFragment();
							switchFragment(mHomeOrderFragment);

							isShowReadMsg = true;
							mActionBar
									.setSwitchRgroupVisibility(View.VISIBLE);
							action_bar_msg_imgbtn.setVisibility(View.VISIBLE);
							action_bar_tel_imgbtm.setVisibility(View.VISIBLE);
							break;

						}
					}
				});
	}

	/**
	 * 切换Fragment
	 * 
	 * @param to
	 */
	private void switchFragment(Fragment to) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Picking the fragment already shown does nothing beyond reassigning currFragment.
		if (currFragment != to) {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				// First switch after launch: nothing is shown yet, so there is nothing to hide.
				if (currFragment == null) { // 第一次加载
					fragmentTransaction.add(R.id.frameContent, to).commit(); // add到Activity中
				} else {
					fragmentTransaction.hide(currFragment)
							.add(R.id.frameContent, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
				}
			} else {
				// A fragment already added is hidden and shown rather than added again, so its
				// view and state persist; hide and show change visibility only, so onResume is
				// called by hand to let the fragment refresh when it reappears.
				fragmentTransaction.hide(currFragment).show(to).commit(); // 隐藏当前的fragment，显示下一个
				to.onResume();
			}
		}
		currFragment = to;
	}

	/**
	 * 返回键监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// firstTime is this press and secondTime the previous one. Example: on the first press
			// secondTime is 0, so the gap exceeds 2000 and the toast shows; a press at 11500 after
			// one at 10000 gives 1500 and opens the dialog.
			long firstTime = System.currentTimeMillis();
			long spaceTime = firstTime - secondTime;
			secondTime = firstTime;
			if (spaceTime > 2000) { // 判断是否两次点击间隔大于2秒
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
				return false;
			} else {
				final ExitDialog dialog = new ExitDialog(this,
						R.style.exit_dialog_style);
				dialog.setQuitDialogListener(new ExitDialog.QuitDialogListener() {
					@Override
					public void onConfirmClick() {
						// 销毁用户状态
						CustomResponseHandler handler = new CustomResponseHandler(
								MainActivity.this, true) {
							@Override
							public void onRefreshData(String content) {
							}
						};
						// Reports state 2 for the current user's id before exiting; AppContext's
						// user must be non-null here. The empty handler ignores the reply.
						HttpClient.appUserLoginState(handler,
								AppContext.getInstance().user.id, 2);
						// The app exits right after the request is queued, without waiting for the
						// reply.
						AppManager.getAppManager().AppExit(MainActivity.this);
						dialog.dismiss();
					}

					@Override
					public void onCancelClick() {
						dialog.dismiss();
					}
				});
				dialog.show();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 记录第一次点击返回键的时间
	 */
	private long secondTime = 0;

	/**
	 * Plain holder of action bar settings: title, button visibility and listeners. Defaults are
	 * left shown and right hidden; rightUpdateBtnVisibility starts at 0, which equals
	 * View.VISIBLE.
	 */
	public class AcitonBavVar {
		public String titlename = "示例信息";
		public int leftBtnVisibility = View.VISIBLE, rightBtnVisibility = View.GONE;
		public android.view.View.OnClickListener leftBtnlistener, rightBtnlistener;
		public int rightUpdateBtnVisibility;
		public android.view.View.OnClickListener rightUpdateBtnlistener;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate to tell a recreation apart from a fresh start.
		outState.putInt("is_destory", 1);
	}

}
