/*
 * Drives the registration, password-recovery and agreement screens end to end under Robolectric
 * through an AppDriver. The driver starts the app, types into and clicks views by id, and answers
 * the app's requests from an in-memory server whose tables the tests read back. Every test begins
 * at the login screen, since setUp starts the app and waits for LoginActivity, and tearDown stops
 * the driver. Each validation is proved by submitting with one field missing or wrong, waiting for
 * the matching toast, then filling that field, so the step order follows the order in which each
 * screen checks its fields. Verification codes are read from the server's codes table, never from
 * the app.
 */
package com.rentalix.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cysario.ui.DropDownBoxView;
import com.google.gson.JsonObject;
import com.rentalix.terminal.ui.MainActivity;
import com.rentalix.terminal.ui.login.ForgotPassworActivity;
import com.rentalix.terminal.ui.login.LoginActivity;
import com.rentalix.terminal.ui.login.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** Jobs S6 register, S7 forgot password, K8 the registration agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
	/**
	 * Phone number for the new account; it differs from StartJobsTest.TEL, and the referrer check
	 * in the first step compares against it.
	 */
	private static final String NEW_TEL = "13900000009";
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		app.start();
		app.waitFor(LoginActivity.class);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/**
	 * Scans every row of the server's codes table for this number and keeps the last match, so the
	 * newest code wins; returns null until the server has issued one, which is the condition the
	 * callers' waitUntil polls on.
	 */
	private String lastCode(String tel) {
		String code = null;
		for (JsonObject c : app.server.where("codes", "tel", tel))
			code = c.get("code").getAsString();
		return code;
	}

	/**
	 * The failure message carries both the expected text and the latest toast actually shown, so a
	 * wrong validation message is visible at once.
	 */
	private void toast(String text) {
		assertTrue(text + " but " + ShadowToast.getTextOfLatestToast(), app.waitForToast(text));
	}

	/** Taps row `position` of the region dialog and waits for the next level. */
	private void pickRegion(int position) {
		ListView list = (ListView) app.view(com.cysario.ui.R.id.cascade_lv);
		// The cascade list is reused for each level; waiting for more than position rows keeps the
		// click from landing before that level's data has arrived.
		assertTrue(app.waitUntil(() -> list.getAdapter().getCount() > position));
		list.performItemClick(null, position, 0);
		app.follow();
	}

	@Test
	public void s6_k8_registerInThreeStepsThenLogIn() throws Exception {
		app.click(R.id.login_register_tv);
		RegisterActivity register = app.waitFor(RegisterActivity.class);
		// Reads the private initDataJson field by reflection and waits until its banks entry is
		// non-empty, that is, until the registration init request has answered, since later steps
		// rely on that data.
		assertTrue(app.waitUntil(() -> !((com.cysario.utils.ExplainJson) AppDriver.field(register, "initDataJson")).getStrVar("banks").isEmpty()));

		app.click(R.id.register_first_next_btn);
		toast("请输入手机码！");
		// A five-digit number fails the local format check before any code is requested.
		app.type(R.id.register_first_tel_edit, "12345");
		app.click(R.id.register_first_code_btn);
		toast("手机号码格式不正确！");
		app.type(R.id.register_first_tel_edit, NEW_TEL);
		app.click(R.id.register_first_code_btn);
		// For a valid number the code request reaches the server; the test waits until a code is
		// stored before going on.
		assertTrue(app.waitUntil(() -> lastCode(NEW_TEL) != null));
		app.click(R.id.register_first_next_btn);
		toast("请输入验证码！");
		// A wrong but well-formed code passes the local check, so the next missing field is
		// reported instead.
		app.type(R.id.register_first_code_edit, "000000");
		app.click(R.id.register_first_next_btn);
		toast("请输入密码！");
		app.type(R.id.register_first_psw_edit, "abc123");
		// The referrer number is checked like the main one: too short fails the format check,
		// equal to the registering number is refused, and empty is accepted.
		app.type(R.id.register_first_totel_edit, "1380000");
		app.click(R.id.register_first_next_btn);
		toast("手机号码格式不正确！");
		app.type(R.id.register_first_totel_edit, NEW_TEL);
		app.click(R.id.register_first_next_btn);
		toast("推荐手机号不能和注册手机号一样！");
		app.type(R.id.register_first_totel_edit, "");
		app.click(R.id.register_first_next_btn);
		toast("请阅读注册协议");
		// K8: the agreement dialog (id 15) shows the server's text; agreeing ticks the box
		app.click(R.id.register_first_agreement_tv);
		assertTrue(app.waitForText("托付宝技能人注册协议"));
		app.click(R.id.agreement_dialog_agree_btn);
		// Agreeing closes the dialog and ticks the agreement box, which clears the last local
		// check of the first step.
		assertTrue(((CheckBox) app.view(R.id.register_first_cbox)).isChecked());
		// the server checks the code, which never came back to the app
		app.click(R.id.register_first_next_btn);
		toast("验证码错误！");
		// While the server refuses the code, the second step stays hidden.
		assertFalse(app.view(R.id.login_register_second_viwe).isShown());
		// Typing the code the server really issued lets the first step through to the second view.
		app.type(R.id.register_first_code_edit, lastCode(NEW_TEL));
		app.click(R.id.register_first_next_btn);
		assertTrue(app.waitUntil(() -> app.view(R.id.login_register_second_viwe).isShown()));

		// Second step follows the same pattern: surname, given name, technician type, ID number,
		// bank and avatar are checked in that order; skills and region are filled between checks
		// without a message of their own.
		app.click(R.id.register_second_sub);
		toast("请输入姓！");
		// x holds the surname (xing) and m the given name (ming)
		app.type(R.id.register_second_m, "四");
		app.click(R.id.register_second_sub);
		toast("请输入名！");
		app.type(R.id.register_second_x, "李");
		app.click(R.id.register_second_sub);
		toast("请选择技能人类型！");
		app.click(R.id.register_second_dq_cbox);
		app.click(R.id.register_second_sub);
		toast("请输入身份证号码！");
		app.type(R.id.register_second_card, "440301199001011234");
		// skills: the multiple-choice list fed by appRegisterUserInit
		app.view(R.id.register_second_skills).findViewById(com.cysario.ui.R.id.drop_down_edit).performClick();
		ListView skills = (ListView) app.view(com.cysario.ui.R.id.cascade_lv);
		// Picks the first skill row and confirms; the drop-down box then shows that skill's name
		// from the init data.
		skills.performItemClick(null, 0, 0);
		app.click(com.cysario.ui.R.id.city_ok);
		assertEquals("空调维修", ((DropDownBoxView) app.view(R.id.register_second_skills)).getViewText());
		// region: four levels from appRegisterUserProvince
		app.click(R.id.register_second_all_cascade);
		// Four taps on row 0 walk down the four region levels; the combined region text is then
		// expected on screen.
		pickRegion(0);
		pickRegion(0);
		pickRegion(0);
		pickRegion(0);
		assertTrue(app.waitForText("广东省深圳市南山区粤海街道"));
		app.type(R.id.register_second_address, "科技园1号");
		app.click(R.id.register_second_sub);
		toast("请输入开户银行！");
		// Typing into the zfb field is what satisfies the bank check here.
		app.type(R.id.register_second_zfb, "lisi@pay.example");
		app.click(R.id.register_second_sub);
		toast("请上传头像！");
		// the avatar from the gallery, uploaded to the server
		assertEquals(Intent.ACTION_GET_CONTENT, app.pickPicture(register).getAction());
		assertTrue(app.waitUntil(() -> AppDriver.field(register, "imgurls") != null));
		app.click(R.id.register_second_sub);
		assertTrue(app.waitForText("李四"));
		assertTrue(app.view(R.id.login_register_third_viwe).isShown());
		// The server row keeps the password exactly as typed and the street code of the region
		// picked by the four row-0 taps.
		JsonObject user = app.server.find("users", "tel", NEW_TEL);
		assertEquals("abc123", user.get("password").getAsString());
		assertEquals("1111", user.get("street").getAsString());

		// Third step: submitting opens a choice dialog whose negative button leads straight to the
		// main screen.
		app.click(R.id.register_third_sub);
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		choices.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		app.waitFor(MainActivity.class);

		// the new account logs in
		app.start();
		// Logging in with the number and password from the first step reaches the main screen, and
		// the session user's nickname is the surname and given name joined.
		app.type(R.id.login_user_name_edit, NEW_TEL);
		app.type(R.id.login_user_psw_edit, "abc123");
		app.click(R.id.login_btn);
		app.waitFor(MainActivity.class);
		assertEquals("李四", AppContext.getInstance().user.nickname);
	}

	@Test
	public void s7_forgotPasswordSetsANewOneThatLogsIn() {
		// The screen has three views, phone number, code and new password, and each is first
		// submitted empty to check its message.
		app.click(R.id.login_forgot_password_tv);
		app.waitFor(ForgotPassworActivity.class);
		app.click(R.id.forgot_password_next_btn);
		toast("请输入手机号码！");
		app.type(R.id.forgot_password_edit, StartJobsTest.TEL);
		app.click(R.id.forgot_password_next_btn);
		assertTrue(app.waitUntil(() -> app.view(R.id.forgot_password_second_view).isShown()));
		app.click(R.id.forgot_password_second_next_btn);
		toast("请输入验证码！");
		// Counts toasts before the code request so the assertion below can prove that no toast
		// appeared while the code was sent and checked.
		int toasts = ShadowToast.shownToastCount();
		app.click(R.id.forgot_password_second_code_btn);
		assertTrue(app.waitUntil(() -> lastCode(StartJobsTest.TEL) != null));
		app.type(R.id.forgot_password_second_tel_edit, lastCode(StartJobsTest.TEL));
		app.click(R.id.forgot_password_second_next_btn);
		assertTrue(app.waitUntil(() -> app.view(R.id.forgot_password_third_view).isShown()));
		assertEquals("the code is shown only by SMS", toasts, ShadowToast.shownToastCount());
		app.click(R.id.forgot_password_third_save_btn);
		toast("请输入新密码！");
		app.type(R.id.forgot_password_third_edit, "newpass9");
		app.click(R.id.forgot_password_third_save_btn);
		toast("密码修改成功！");
		app.waitFor(LoginActivity.class);

		// The old password is now refused and the new one logs in, which shows the server row was
		// updated.
		app.type(R.id.login_user_name_edit, StartJobsTest.TEL);
		app.type(R.id.login_user_psw_edit, StartJobsTest.PASSWORD);
		app.click(R.id.login_btn);
		toast("密码错误");
		app.type(R.id.login_user_psw_edit, "newpass9");
		app.click(R.id.login_btn);
		app.waitFor(MainActivity.class);
	}

	@Test
	public void k8_bothAgreementScreensShowTheServersText() {
		// The library's agreement screen takes the agreement id as an extra, the app's own screen
		// takes none; each must load the server's text into its web view.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.cysario.ui.more.RegistrationAgreementActivity.class);
		app.open(intent.putExtra("id", 20));
		assertTrue(app.waitUntil(() -> page() != null && page().contains("搬送合同协议")));
		app.open(new Intent(RuntimeEnvironment.getApplication(), com.rentalix.terminal.ui.user.RegistrationAgreementActivity.class));
		assertTrue(app.waitUntil(() -> page() != null && page().contains("托付宝技能人注册协议")));
	}

	/**
	 * Returns the HTML last passed to the screen's web view through loadDataWithBaseURL, or null
	 * until anything has been loaded, which the callers' waitUntil retries on.
	 */
	private String page() {
		org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = shadowOf(
				(WebView) app.current.findViewById(com.cysario.ui.R.id.article_details_web)).getLastLoadDataWithBaseURL();
		return data == null ? null : data.data;
	}
}
