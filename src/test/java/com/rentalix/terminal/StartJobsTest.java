/*
 * Covers app start, automatic and manual login, the main screen's tabs and exit. Each test builds
 * an AppDriver but starts it itself, so saved preferences or server data can be arranged before
 * the first screen runs. logIn is shared with the other job tests: it starts the app, submits the
 * seeded account and waits for MainActivity. The server's users table is read back to check the
 * login_state the app reports on login and on exit.
 */
package com.rentalix.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.cysario.Config;
import com.cysario.ui.knowledge.KnowledgeFragment;
import com.cysario.utils.PreferencesUtils;
import com.rentalix.terminal.ui.MainActivity;
import com.rentalix.terminal.ui.home.zx.ZxActivity;
import com.rentalix.terminal.ui.login.LoginActivity;
import com.rentalix.terminal.ui.user.msg.UserMsgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs S1-S5: start, log in, the main screen and exit. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	/**
	 * Seeded account used here and by the other job tests; the server answers its login with user
	 * id 1.
	 */
	static final String TEL = "13800000001", PASSWORD = "123456";
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		// Unlike the registration tests, the driver is not started here, because some tests must
		// write preferences before the app starts.
		app = new AppDriver();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** Logs in through the login screen and returns the main screen. */
	static MainActivity logIn(AppDriver app) {
		app.start();
		app.type(R.id.login_user_name_edit, TEL);
		app.type(R.id.login_user_psw_edit, PASSWORD);
		app.click(R.id.login_btn);
		return app.waitFor(MainActivity.class);
	}

	@Test
	public void s1_withoutSavedAccountTheSplashLeadsToLogin() {
		app.start();
		app.waitFor(LoginActivity.class);
	}

	@Test
	public void s2_savedAccountLogsInByItselfAndARefusedOneReturnsToLogin() {
		// Saves user name and password under the keys the splash reads, so starting the app logs
		// in without showing the login screen.
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "hfkjUserNamej", TEL);
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "hfkjUserPswj", PASSWORD);
		app.start();
		app.waitFor(MainActivity.class);
		assertEquals(1, AppContext.getInstance().user.id);

		// With a wrong saved password the automatic login is refused; the app falls back to the
		// login screen and shows the server's error toast.
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "hfkjUserPswj", "wrong");
		app.start();
		app.waitFor(LoginActivity.class);
		assertTrue(app.waitForToast("密码错误"));
	}

	@Test
	public void s3_loginChecksItsFieldsAndTheServerAnswer() {
		app.start();
		app.click(R.id.login_btn);
		assertTrue(app.waitForToast("请输入用户名"));
		app.type(R.id.login_user_name_edit, TEL);
		app.click(R.id.login_btn);
		assertTrue(app.waitForToast("请输入密码"));
		// A wrong password keeps the login screen open; only the correct one reaches the main
		// screen.
		app.type(R.id.login_user_psw_edit, "654321");
		app.click(R.id.login_btn);
		assertTrue(app.waitForToast("密码错误"));
		assertTrue(app.current instanceof LoginActivity);

		app.type(R.id.login_user_psw_edit, PASSWORD);
		app.click(R.id.login_btn);
		app.waitFor(MainActivity.class);
		// A successful login fills the session user and Config.skill_type from the server answer
		// and sets the user's login_state to 1 on the server.
		assertEquals("张师傅", AppContext.getInstance().user.nickname);
		assertEquals("121", Config.skill_type);
		assertEquals(1, app.server.find("users", "tel", TEL).get("login_state").getAsInt());
	}

	/** Waits until the main screen shows the fragment it keeps in the named field. */
	private Fragment shown(MainActivity main, String field) throws Exception {
		// Reads the private fragment field by reflection; since it may still be null, each poll
		// checks null, visibility and a shown view. The lambda cannot throw the checked
		// IllegalAccessException, so it is wrapped in an AssertionError.
		java.lang.reflect.Field f = MainActivity.class.getDeclaredField(field);
		f.setAccessible(true);
		assertTrue(field, app.waitUntil(() -> {
			try {
				Fragment fragment = (Fragment) f.get(main);
				return fragment != null && fragment.isVisible() && fragment.getView().isShown();
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}));
		return (Fragment) f.get(main);
	}

	@Test
	public void s4_theMainScreenSwitchesItsTabsAndOpensMessagesAndConsultation() throws Exception {
		// a newer build on the server is offered on open
		app.server.db.getAsJsonObject("app").addProperty("versionCode", 2);
		// Raising the server's versionCode to 2 and giving a download url makes the main screen
		// offer an update; the wait scans all shown dialogs for an AlertDialog with that message.
		app.server.db.getAsJsonObject("app").addProperty("url", "/apk/terminal-2.apk");
		MainActivity main = logIn(app);
		assertTrue(app.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.AlertDialog
				&& "检测到新版本，是否更新？".equals(String.valueOf(org.robolectric.Shadows.shadowOf((android.app.AlertDialog) d).getMessage())))));
		shown(main, "mHomeFragment");
		// The unread-message badge turns visible once the home data has loaded.
		assertTrue(app.waitUntil(() -> main.findViewById(R.id.user_msg_count_tv1).getVisibility() == View.VISIBLE));

		app.click(R.id.action_bar_list_rbtn);
		shown(main, "mHomeOrderFragment");
		app.click(R.id.nav_knowledge_rbtn);
		KnowledgeFragment knowledge = (KnowledgeFragment) shown(main, "mKnowledgeFragment");
		// The knowledge tab's category pager is filled from the server with two categories.
		assertTrue(app.waitUntil(() -> knowledge.mCategoryapager.getAdapter() != null
				&& knowledge.mCategoryapager.getAdapter().getCount() == 2));
		app.click(R.id.nav_order_rbtn);
		shown(main, "mOrderFragment");
		app.click(R.id.nav_user_rbtn);
		shown(main, "mUserFragment");
		app.click(R.id.nav_home_rbtn);
		shown(main, "mHomeFragment");

		app.click(R.id.action_bar_msg_imgbtn);
		app.waitFor(UserMsgActivity.class);
		// After the messages screen opens, current is pointed back at the main activity so the
		// next click finds the consultation button there.
		app.current = main;
		app.click(R.id.action_bar_tel_imgbtm);
		app.waitFor(ZxActivity.class);
	}

	@Test
	public void passwordScreenOpenedByTheHostLoadsItsData() {
		MainActivity main = logIn(app);
		// Clearing toasts first means the success toast must come from the password screen's own
		// data load, not from the login.
		ShadowToast.reset();
		app.open(new android.content.Intent(main, com.rentalix.terminal.ui.login.PasswordActivity.class));
		assertTrue(app.waitForToast("操作成功"));
	}

	@Test
	public void s5_backTwiceAsksToExitAndTellsTheServerTheUserWentOffline() {
		MainActivity main = logIn(app);
		// The first back press only warns; the second opens an exit dialog whose confirm finishes
		// the activity and makes the app report login_state 2 to the server.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(app.waitForToast("再按一次退出程序"));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.click(com.cysario.ui.R.id.exit_dialog_confirm_btn);
		assertTrue(main.isFinishing());
		assertTrue(app.waitUntil(() -> app.server.find("users", "tel", TEL).get("login_state").getAsInt() == 2));
	}
}
