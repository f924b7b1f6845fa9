/*
 * Covers the records screens reached from the Me tab: points, performance, team applications,
 * skill certification, service quotes and order-taking hours. setUp only builds the driver. Each
 * test seeds the stub server first (orders, users, hours), then logs in through meTab, which also
 * opens the Me tab. Checks read both the list adapters on screen and the stub server's tables,
 * such as attestations, attestation_prices and order_hours. List rows are often built with the
 * adapter's getView, so their buttons can be clicked without the rows being on screen.
 */
package com.rentalix.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.cysario.wight.listview.XListView;
import com.google.gson.JsonObject;
import com.rentalix.terminal.ui.MainActivity;
import com.rentalix.terminal.ui.user.integral.UserIntegralActivity;
import com.rentalix.terminal.ui.user.integral.UserIntegralDetailActivity;
import com.rentalix.terminal.ui.user.orderDate.AddOrderDateActivity;
import com.rentalix.terminal.ui.user.orderDate.OrderDateInfoListActivity;
import com.rentalix.terminal.ui.user.orderDate.OrderDateListActivity;
import com.rentalix.terminal.ui.user.orderDate.SelectDayActivity;
import com.rentalix.terminal.ui.user.performance.UserPerformanceListActivity;
import com.rentalix.terminal.ui.user.scertification.UserCertificationListActivity;
import com.rentalix.terminal.ui.user.scertification.UserCertificationSubActivity;
import com.rentalix.terminal.ui.user.scertification.UserXGBJListActivity;
import com.rentalix.terminal.ui.user.team.UserMySkilluserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs U11-U16: points, performance, team, certification, quotes and order-taking hours. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {
	/**
	 * Rebuilt for every test and stopped in tearDown.
	 */
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/**
	 * Starts the app at its login screen and logs in with the given account; u13 uses this to log
	 * in as the institution rather than the technician.
	 */
	private MainActivity meTab(String tel, String password) {
		app.start();
		app.type(R.id.login_user_name_edit, tel);
		app.type(R.id.login_user_psw_edit, password);
		app.click(R.id.login_btn);
		MainActivity main = app.waitFor(MainActivity.class);
		app.click(R.id.nav_user_rbtn);
		return main;
	}

	@Test
	public void u11_pointsBySourceAndTheirDetail() {
		meTab(StartJobsTest.TEL, StartJobsTest.PASSWORD);
		app.click(R.id.user_integral_tv);
		app.waitFor(UserIntegralActivity.class);
		// Row 1's view is built through the adapter, and its detail button is clicked; follow()
		// starts the detail screen.
		XListView points = app.list(5);
		points.getAdapter().getView(1, null, points).findViewById(R.id.user_integral_ck).performClick();
		app.follow();
		app.waitFor(UserIntegralDetailActivity.class);
		app.list(1);
		assertTrue(app.waitForText("完成订单"));
	}

	@Test
	public void u12_performanceListsFinishedOrdersAndRefusesTheTeamTabToIndividuals() {
		JsonObject order = HomeJobsTest.customerOrder(app, "appCommitElectricOrder");
		// Seeds an order appointed to technician "1" with an amount and status "141", so the
		// performance list has a row to show.
		order.addProperty("appoint_skilluser", "1");
		order.addProperty("orderMoney", "120.0");
		stubs.server.WorkEndpoints.status(order, "141");
		meTab(StartJobsTest.TEL, StartJobsTest.PASSWORD);
		app.click(R.id.user_wdyz_tv);
		app.waitFor(UserPerformanceListActivity.class);
		XListView rows = app.list(1);
		assertTrue(app.waitForText("电器E快修"));
		// August filters the list like any other month
		app.click(R.id.yue);
		assertTrue(app.waitUntil(() -> AppDriver.dialogWith(com.cysario.ui.R.id.drop_down_boxs_dialog_lv) != null));
		((ListView) app.view(com.cysario.ui.R.id.drop_down_boxs_dialog_lv)).performItemClick(null, 7, 0);
		assertTrue(app.waitForText("电器E快修"));
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.ck_btn).performClick();
		assertTrue(app.waitForText("已完成"));
		// The team tab is refused to an individual technician with a toast.
		app.click(R.id.tdyj);
		assertTrue(app.waitForToast("个人技能人不能执行此操作"));
	}

	@Test
	public void u13_institutionAuditsATeamApplication() {
		// User 3 is made a pending applicant to institution 2 (jigou_user "2", is_audit "0")
		// before the institution logs in.
		JsonObject applicant = app.server.find("users", "id", "3");
		applicant.addProperty("jigou_user", "2");
		applicant.addProperty("is_audit", "0");
		meTab("13800000002", "jg123456");
		app.click(R.id.user_tdsq_tv);
		app.waitFor(UserMySkilluserActivity.class);
		app.list(1);
		app.click(R.id.tg_btn);
		// Approving sets is_audit to "1" and jgid to 2 on the applicant's row.
		assertTrue(app.waitUntil(() -> "1".equals(applicant.get("is_audit").getAsString())));
		assertEquals(2, applicant.get("jgid").getAsInt());
		assertTrue(app.waitUntil(() -> app.xList().getAdapter().getCount() == 2));
		// the handled tab lists it with the earlier member, and finds it by name
		app.click(R.id.wdjnr);
		// Searching the handled tab by a name fragment drops the adapter count from 4 to 3;
		// switching tabs and back restores 4.
		assertTrue(app.waitUntil(() -> app.xList().getAdapter().getCount() == 4));
		app.type(R.id.name, "王");
		app.click(R.id.search);
		assertTrue(app.waitUntil(() -> app.xList().getAdapter().getCount() == 3));
		// a tab switch clears the search
		app.click(R.id.dshjnr_layout);
		assertTrue(app.waitUntil(() -> app.xList().getAdapter().getCount() == 2));
		app.click(R.id.wdjnr);
		assertTrue(app.waitUntil(() -> app.xList().getAdapter().getCount() == 4));
	}

	@Test
	public void u14_skillCertificationIsAppliedForAndDeleted() {
		meTab(StartJobsTest.TEL, StartJobsTest.PASSWORD);
		app.click(R.id.user_jnrz_tv);
		app.waitFor(UserCertificationListActivity.class);
		XListView certifications = app.list(1);
		assertTrue(app.waitForText("认证成功"));
		app.click(com.cysario.ui.R.id.jnrz_bt);
		app.waitFor(UserCertificationSubActivity.class);
		android.widget.TextView box = (android.widget.TextView) app.view(R.id.user_cretification_sub_ywlx).findViewById(com.cysario.ui.R.id.drop_down_edit);
		// Waits for the type box's hint, which shows the form has loaded.
		assertTrue(app.waitUntil(() -> "请选择业务类型".equals(String.valueOf(box.getHint()))));
		app.click(R.id.sub_btn);
		assertTrue(app.waitForToast("请选择业务类型"));
		app.view(R.id.user_cretification_sub_ywlx).findViewById(com.cysario.ui.R.id.drop_down_edit).performClick();
		((ListView) app.view(com.cysario.ui.R.id.drop_down_boxs_dialog_lv)).performItemClick(null, 2, 0);
		app.click(R.id.sub_btn);
		assertTrue(app.waitForToast("请选择设备类型"));
		app.view(R.id.user_cretification_sub_sblx).findViewById(com.cysario.ui.R.id.drop_down_edit).performClick();
		((ListView) app.view(com.cysario.ui.R.id.cascade_lv)).performItemClick(null, 0, 0);
		app.click(com.cysario.ui.R.id.city_ok);
		app.view(R.id.user_cretification_sub_gm).findViewById(com.cysario.ui.R.id.drop_down_edit).performClick();
		((ListView) app.view(com.cysario.ui.R.id.drop_down_boxs_dialog_lv)).performItemClick(null, 2, 0);
		app.click(R.id.sub_btn);
		// One certification is already seeded, so a successful submit brings the table to two.
		assertTrue(app.waitUntil(() -> app.server.list("attestations").size() == 2));
		app.waitFor(UserCertificationListActivity.class);
		assertTrue(app.waitUntil(() -> certifications.getCount() >= 4));
		// Group 2 is the new application: its status and scale are read from the adapter's view.
		android.view.View group = certifications.getAdapter().getView(2, null, certifications);
		assertEquals("认证中", ((android.widget.TextView) group.findViewById(R.id.user_certification_status)).getText().toString());
		assertEquals("大型", ((android.widget.TextView) group.findViewById(R.id.user_certification_gm)).getText().toString());
		group.findViewById(R.id.user_certification_child_del_tv).performClick();
		// Deleting it leaves one stored certification, and the remaining group shows exactly one
		// child row.
		assertTrue(app.waitUntil(() -> app.server.list("attestations").size() == 1));
		// the one left shows once
		assertTrue(app.waitUntil(() -> certifications.getCount() == 3));
		assertEquals(1, ((android.view.ViewGroup) certifications.getAdapter().getView(1, null, certifications).findViewById(R.id.user_certification_chids_linlayout)).getChildCount());
	}

	@Test
	public void u15_certifiedServiceQuotesAreModified() {
		meTab(StartJobsTest.TEL, StartJobsTest.PASSWORD);
		app.click(R.id.user_xgbj_tv);
		UserXGBJListActivity quotes = app.waitFor(UserXGBJListActivity.class);
		app.click(R.id.xgbj_bt);
		// Submitting before any price is edited is refused with a toast.
		assertTrue(app.waitForToast("请修改报价"));
		ListView tree = (ListView) app.view(R.id.listview);
		assertTrue(app.waitUntil(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 1));
		// Expanding the first level and then the next loads deeper rows, so the counts are polled
		// after each tap.
		tree.getAdapter().getView(0, null, tree).findViewById(R.id.item_left).performClick();
		assertTrue(app.waitUntil(() -> tree.getAdapter().getCount() > 1));
		tree.getAdapter().getView(1, null, tree).findViewById(R.id.item_left).performClick();
		assertTrue(app.waitUntil(() -> tree.getAdapter().getCount() > 3));
		android.view.View row = tree.getAdapter().getView(2, null, tree);
		// The first tap on action_tv puts row 2 into editing; after the price is set, the second
		// tap keeps it.
		row.findViewById(R.id.action_tv).performClick();
		((android.widget.EditText) row.findViewById(R.id.item_left)).setText("99");
		row.findViewById(R.id.action_tv).performClick();
		app.click(R.id.xgbj_bt);
		assertTrue(app.waitUntil(() -> app.server.list("attestation_prices").size() == 1));
		// A successful save stores one price row and finishes the quote screen.
		assertTrue(app.waitUntil(quotes::isFinishing));
	}

	@Test
	public void u16_orderTakingHoursAreAddedSwitchedAndDeleted() {
		// Seeds one enabled hours row for user 1 covering days 1 to 5, so the list has an entry to
		// switch and delete.
		JsonObject old = new JsonObject();
		old.addProperty("id", 1);
		old.addProperty("user_id", 1);
		old.addProperty("begin_time", "08:00");
		old.addProperty("end_time", "18:00");
		old.addProperty("cycle_time", "1,2,3,4,5");
		old.addProperty("is_enable", 1);
		app.server.list("order_hours").add(old);
		meTab(StartJobsTest.TEL, StartJobsTest.PASSWORD);
		app.click(R.id.order_date_set);
		app.waitFor(OrderDateListActivity.class);
		XListView hours = app.list(1);
		app.click(R.id.order_date_add_btn);
		app.waitFor(AddOrderDateActivity.class);
		app.click(R.id.order_date_start_start);
		// Each time picker is accepted at its default value.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.click(R.id.order_date_end_start);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.click(R.id.order_data_selete_day);
		app.waitFor(SelectDayActivity.class);
		ListView days = (ListView) app.view(R.id.order_date_day_list);
		// Day positions 0 and 2 are shown as Monday and Wednesday and stored as cycle_time "1,3",
		// so position p stands for day p+1.
		days.performItemClick(null, 0, 0);
		days.performItemClick(null, 2, 0);
		app.click(com.cysario.ui.R.id.action_bar_right_btn);
		app.waitFor(AddOrderDateActivity.class);
		assertTrue(app.waitForText("周一、周三"));
		app.click(com.cysario.ui.R.id.action_bar_right_btn);
		assertTrue(app.waitUntil(() -> app.server.list("order_hours").size() == 2));
		assertEquals("1,3", app.server.list("order_hours").get(1).getAsJsonObject().get("cycle_time").getAsString());
		app.waitFor(OrderDateListActivity.class);
		assertTrue(app.waitUntil(() -> hours.getCount() >= 4));
		// Clicking row 1 twice switches the seeded row's is_enable from 1 to 2 and back.
		hours.performItemClick(null, 1, 0);
		assertTrue(app.waitUntil(() -> old.get("is_enable").getAsInt() == 2));
		hours.performItemClick(null, 1, 0);
		assertTrue(app.waitUntil(() -> old.get("is_enable").getAsInt() == 1));
		app.click(com.cysario.ui.R.id.action_bar_right_update_btn);
		app.follow();
		app.waitFor(OrderDateInfoListActivity.class);
		XListView rows = app.list(1);
		assertTrue(app.waitUntil(() -> rows.getAdapter().getView(1, null, rows).findViewById(R.id.order_date_update_init_del) != null));
		// Deleting row 1 in the edit list brings the hours table back to one row.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.order_date_update_init_del).performClick();
		assertTrue(app.waitUntil(() -> app.server.list("order_hours").size() == 1));
	}
}
