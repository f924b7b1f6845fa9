/*
 * Drives the logged-in app's Me tab, the profile screens reached from it and the message list,
 * using AppDriver under Robolectric. Each test checks two things: what the user sees (toasts,
 * screen text, which activity is current) and the user row held by the driver's stub server. setUp
 * builds a fresh driver and logs in through StartJobsTest.logIn before every test, and tearDown
 * stops it, so each test starts from the main screen. Most profile tests enter through
 * openProfile. The app answers asynchronously, so results are polled with waitUntil, waitForToast
 * and waitForText instead of being read at once.
 */
package com.rentalix.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentalix.terminal.ui.MainActivity;
import com.rentalix.terminal.ui.login.LoginActivity;
import com.rentalix.terminal.ui.user.info.UpdatePasswordActivity;
import com.rentalix.terminal.ui.user.info.UpdateSkillsDetailActivity;
import com.rentalix.terminal.ui.user.info.UserFcActivity;
import com.rentalix.terminal.ui.user.info.UserInfoActivity;
import com.rentalix.terminal.ui.user.info.UserInfoUpdateActivity;
import com.rentalix.terminal.ui.user.info.UserJzActivity;
import com.rentalix.terminal.ui.user.info.UserVideoActivity;
import com.rentalix.terminal.ui.user.msg.UserMsgActivity;
import com.rentalix.terminal.ui.user.msg.UserMsgDetailsActivity;
import com.rentalix.terminal.ui.user.team.UserMySkilluserSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs U1-U10: the Me tab, the profile and what hangs off it, and the messages. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
	/**
	 * Driver for the app and its stub server; it is rebuilt for every test and stopped in
	 * tearDown.
	 */
	private AppDriver app;
	/**
	 * Main screen returned by the login; used to find the Me tab's views and, in u8, as the
	 * context of the intent that opens the video screen.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		main = StartJobsTest.logIn(app);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/**
	 * Passes the expected text as the failure message, so a failing check names the toast that
	 * never appeared.
	 */
	private void toast(String text) {
		assertTrue(text, app.waitForToast(text));
	}

	/**
	 * Looks up user id "1" in the stub server's users table; assertions call it again after each
	 * step to see what the app sent.
	 */
	private JsonObject me() {
		return app.server.find("users", "id", "1");
	}

	/**
	 * Taps the Me tab, then the profile header. It then waits until the profile screen's
	 * jsonString field, read through AppDriver.field, is non-null, which shows the profile data
	 * has been loaded before any later click.
	 */
	private UserInfoActivity openProfile() {
		app.click(R.id.nav_user_rbtn);
		app.click(com.cysario.ui.R.id.user_head_login_lt);
		UserInfoActivity info = app.waitFor(UserInfoActivity.class);
		assertTrue(app.waitUntil(() -> AppDriver.field(info, "jsonString") != null));
		return info;
	}

	@Test
	public void u1_meTabSwitchesOnlineShowsUnreadAndLogsOut() {
		app.click(R.id.nav_user_rbtn);
		TextView badge = (TextView) main.findViewById(R.id.user_msg_count_tv);
		// The badge is filled asynchronously, so its text is polled until it reads "1".
		assertTrue(app.waitUntil(() -> "1".equals(badge.getText().toString())));
		// The first tap sets login_state to 2 on the server and the second sets it back to 1; that
		// order leaves the row at 1, which the check at the end of the test relies on.
		app.click(R.id.user_top_none);
		assertTrue(app.waitUntil(() -> me().get("login_state").getAsInt() == 2));
		app.click(R.id.user_top_block);
		assertTrue(app.waitUntil(() -> me().get("login_state").getAsInt() == 1));

		// with no one logged in the entries send to the login screen
		JsonObject keep = me();
		// Clearing the app-wide user only changes the local state, so the entries behave as if no
		// one were logged in while the server row is left alone.
		AppContext.getInstance().user = null;
		app.click(R.id.user_msg_tv);
		toast("您还未登录，请登录!");
		app.waitFor(LoginActivity.class);
		// The row read before the user was cleared still reads 1, the value the second top button
		// set.
		assertEquals(1, keep.get("login_state").getAsInt());
	}

	@Test
	public void u1_logoutAsksFirstAndTellsTheServer() {
		app.click(R.id.nav_user_rbtn);
		app.click(R.id.exit_btn);
		assertTrue(app.waitForText("是否退出账号？"));
		// Logout runs only after the dialog's positive button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.waitFor(LoginActivity.class);
		// After logout the server holds login_state 2 and the local user is null.
		assertEquals(2, me().get("login_state").getAsInt());
		assertEquals(null, AppContext.getInstance().user);
	}

	@Test
	public void u2_u3_profileIsShownAndEdited() {
		openProfile();
		assertTrue(app.waitForText("张师傅"));
		app.click(com.cysario.ui.R.id.action_bar_right_update_btn);
		app.waitFor(UserInfoUpdateActivity.class);
		// An emptied ID card number is refused with a toast when submitting.
		app.type(R.id.userinfo_card_edit, "");
		app.click(R.id.userinfo_submit_btn);
		toast("请输入身份证号码！");
		app.type(R.id.userinfo_card_edit, "440301199001011234");
		app.type(R.id.userinfo_address_edit, "科技园2号");
		app.type(R.id.userinfo_alipay_edit, "zhang@pay.example");
		app.type(R.id.userinfo_nickname_edit, "张师傅二");
		app.click(R.id.userinfo_submit_btn);
		// Both fields are polled together, because the save reaches the server asynchronously.
		assertTrue(app.waitUntil(() -> "科技园2号".equals(me().get("address").getAsString()) && "440301199001011234".equals(me().get("id_card").getAsString())));
		assertEquals("440301199001011234", me().get("id_card").getAsString());
		// A successful save returns to the profile screen.
		app.waitFor(UserInfoActivity.class);
	}

	@Test
	public void u4_passwordChangeChecksItsFieldsAndTheNewOneLogsIn() {
		openProfile();
		app.click(R.id.user_info_update_pwd);
		app.waitFor(UpdatePasswordActivity.class);
		// Each submit with one field still missing gives that field's toast, in the order old,
		// new, confirm. The fields are filled one at a time, so every click reaches the next
		// check.
		app.click(R.id.update_pwd_sub);
		toast("请输入旧密码！");
		app.type(R.id.update_pwd_old, StartJobsTest.PASSWORD);
		app.click(R.id.update_pwd_sub);
		toast("请输入新密码！");
		app.type(R.id.update_pwd_new, "abc999");
		app.click(R.id.update_pwd_sub);
		toast("请确认新密码！");
		// A confirmation that differs from the new password by one character is refused before
		// anything is sent.
		app.type(R.id.update_pwd_new_c, "abc998");
		app.click(R.id.update_pwd_sub);
		toast("新密码不一致！");
		app.type(R.id.update_pwd_new_c, "abc999");
		app.click(R.id.update_pwd_sub);
		// A successful change sends the user to the login screen. Logging in with the new password
		// proves the server stored it.
		app.waitFor(LoginActivity.class);
		app.type(R.id.login_user_name_edit, StartJobsTest.TEL);
		app.type(R.id.login_user_psw_edit, "abc999");
		app.click(R.id.login_btn);
		app.waitFor(MainActivity.class);
	}

	@Test
	public void u5_skillDescriptionIsCheckedAndSaved() {
		openProfile();
		app.click(R.id.user_info_ms);
		app.waitFor(UpdateSkillsDetailActivity.class);
		// Waits until the tip text has loaded, so the screen is ready before the empty submit.
		assertTrue(app.waitUntil(() -> ((android.widget.TextView) app.view(R.id.user_info_skills_tip_tv)).length() > 0));
		app.click(R.id.user_info_skills_sub);
		toast("请输入描述！");
		StringBuilder full = new StringBuilder();
		// Three hundred characters fill the field. Appending a 301st gives the over-limit toast,
		// and the length stays at 300, so 300 is the cap.
		for (int i = 0; i < 300; i++)
			full.append('修');
		app.type(R.id.user_info_skills_detail, full.toString());
		((android.widget.EditText) app.view(R.id.user_info_skills_detail)).append("修");
		toast("您输入的内容已经超出限制范围！");
		assertEquals(300, ((android.widget.EditText) app.view(R.id.user_info_skills_detail)).length());
		app.type(R.id.user_info_skills_detail, "十年空调维修经验");
		app.click(R.id.user_info_skills_sub);
		// has() is checked first because skill_desc may be missing from the row until the save
		// arrives.
		assertTrue(app.waitUntil(() -> me().has("skill_desc") && "十年空调维修经验".equals(me().get("skill_desc").getAsString())));
		// saving goes back to the profile; the app stays open
		app.waitFor(UserInfoActivity.class);
		assertFalse(app.current.isFinishing());
	}

	@Test
	public void u6_certificateIsUploadedListedAndDeleted() throws Exception {
		openProfile();
		app.click(R.id.user_info_jl);
		UserJzActivity jz = app.waitFor(UserJzActivity.class);
		app.click(com.cysario.ui.R.id.action_bar_right_update_btn);
		// pickPicture feeds a picked image back to the certificate screen; the upload is counted
		// in server.uploads.
		app.click(R.id.user_add_zj_img);
		app.pickPicture(jz);
		assertTrue(app.waitUntil(() -> app.server.uploads.size() == 1));
		app.type(R.id.user_decs_zj_edit, "高级电工证");
		app.click(R.id.user_decs_save_btn);
		assertTrue(app.waitUntil(() -> app.server.list("diplomas").size() == 1));
		// Certificates are stored in the diplomas table with type "1"; the style photos in u7 go
		// to the same table with type "2".
		assertEquals("1", app.server.list("diplomas").get(0).getAsJsonObject().get("type").getAsString());
		ListView list = (ListView) app.view(R.id.user_jz_list);
		assertTrue(app.waitUntil(() -> list.getAdapter().getCount() == 1));
	}

	@Test
	public void u7_stylePhotosNeedAPicture() throws Exception {
		openProfile();
		app.click(R.id.user_info_yx);
		UserFcActivity fc = app.waitFor(UserFcActivity.class);
		app.click(com.cysario.ui.R.id.action_bar_right_update_btn);
		// Saving before any picture is added is refused.
		app.click(R.id.user_decs_save_btn);
		toast("请添加图片！");
		app.click(R.id.user_add_zj_img);
		app.pickPicture(fc);
		assertTrue(app.waitUntil(() -> app.server.uploads.size() == 1));
		app.click(R.id.user_decs_save_btn);
		assertTrue(app.waitUntil(() -> app.server.list("diplomas").size() == 1));
		assertEquals("2", app.server.list("diplomas").get(0).getAsJsonObject().get("type").getAsString());
	}

	@Test
	public void u8_videoIsUploadedAndSaved() throws Exception {
		// The video screen is opened directly by intent rather than through the profile.
		UserVideoActivity video = (UserVideoActivity) app.open(new Intent(main, UserVideoActivity.class));
		app.click(com.cysario.ui.R.id.action_bar_right_update_btn);
		// With no video chosen, saving is refused with a toast.
		app.click(com.cysario.ui.R.id.action_bar_right_update_btn);
		toast("请选择上传的视频！");
		// The picked Uri has to point at an existing file, so a few bytes shaped like the start of
		// an MP4 file are written to clip.mp4 in the cache directory.
		File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		try (FileOutputStream out = new FileOutputStream(clip)) {
			out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		}
		app.click(R.id.user_upload_video_btn);
		// Chooses the upload option from the popup menu the button opened.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(com.cysario.ui.R.id.menu_popw_xz_btn).performClick();
		// follow() records the launched picker intent; the last entry of app.external is that
		// intent, and the file's Uri is returned to it as an OK result.
		app.follow();
		Intent chooser = app.external.get(app.external.size() - 1);
		shadowOf(video).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
		toast("上传成功！");
		app.type(R.id.video_desc_edit, "上门维修实录");
		app.click(com.cysario.ui.R.id.action_bar_right_update_btn);
		// The video file is stored once the described video is saved, together with its
		// description.
		assertTrue(app.waitUntil(() -> me().has("video_file")));
		assertEquals("上门维修实录", me().get("video_desc").getAsString());
	}

	@Test
	public void u9_institutionIsLeft() {
		openProfile();
		app.click(R.id.user_info_institutions_tv);
		app.waitFor(UserMySkilluserSetActivity.class);
		// The starting user has an institution whose application shows the audit-passed status.
		assertTrue(app.waitForText("审核成功"));
		app.click(R.id.tc);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Leaving sets the user's jgid to 0 on the server.
		assertTrue(app.waitUntil(() -> me().get("jgid").getAsInt() == 0));
		assertTrue(app.waitForText("未加入机构"));
		// the screen opened again from the profile shows none joined
		app.current.finish();
		app.follow().finish();
		app.follow();
		openProfile();
		app.click(R.id.user_info_institutions_tv);
		app.waitFor(UserMySkilluserSetActivity.class);
		assertTrue(app.waitForText("未加入机构"));
		// and one is joined from the chooser
		app.view(R.id.jg_user).findViewById(com.cysario.ui.R.id.drop_down_edit).performClick();
		((ListView) app.view(com.cysario.ui.R.id.drop_down_boxs_dialog_lv)).performItemClick(null, 0, 0);
		app.click(R.id.tj);
		// Joining stores the institution as jigou_user "2" with is_audit "0", and the screen shows
		// the application as under review.
		assertTrue(app.waitUntil(() -> "2".equals(me().get("jigou_user").getAsString()) && "0".equals(me().get("is_audit").getAsString())));
		assertTrue(app.waitForText("审核中"));
	}

	@Test
	public void u10_messagesAreListedReadAndOpened() {
		// The message list opens from the action bar's icon.
		app.click(R.id.action_bar_msg_imgbtn);
		UserMsgActivity msgs = app.waitFor(UserMsgActivity.class);
		ListView list = msgs.mXListView;
		// getCount on the message list is polled until it reaches 3.
		assertTrue(app.waitUntil(() -> list.getCount() == 3));
		// The right action-bar button marks the messages read; the first stored message's is_read
		// becomes 1.
		app.click(com.cysario.ui.R.id.action_bar_right_update_btn);
		assertTrue(app.waitUntil(() -> app.server.list("messages").get(0).getAsJsonObject().get("is_read").getAsInt() == 1));
		// Clicking row 1 launches the details screen, which follow() then starts.
		list.performItemClick(null, 1, 0);
		app.follow();
		app.waitFor(UserMsgDetailsActivity.class);
	}
}
