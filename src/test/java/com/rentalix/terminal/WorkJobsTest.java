/*
 * Exercises the order tab: badges, order-center filtering, quoting, cancelling, assignment by an
 * institution account, consultation orders, performance split, hand-over and rating the customer.
 * Orders are created through HomeJobsTest.customerOrder, which returns the server's live
 * JsonObject for the order, so assertions read that object after the app's requests have changed
 * it. finishedOrder edits the same object directly to put an order into a later state. Two
 * accounts appear, the seeded technician from StartJobsTest and an institution account, and each
 * test logs in once after its server data is set up.
 */
package com.rentalix.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;

import com.cysario.wight.listview.XListView;
import com.google.gson.JsonObject;
import com.rentalix.terminal.ui.MainActivity;
import com.rentalix.terminal.ui.order.OrderCommentActivity;
import com.rentalix.terminal.ui.order.OrderCommentDetailActivity;
import com.rentalix.terminal.ui.order.OrderExpectedDoorActivity;
import com.rentalix.terminal.ui.order.OrderFenPeiDDActivity;
import com.rentalix.terminal.ui.order.OrderFenPeiYeJiActivity;
import com.rentalix.terminal.ui.order.OrderSelectActivity;
import com.rentalix.terminal.ui.order.OrderUpdataQuoteActivity;
import com.rentalix.terminal.ui.order.dqekx.OrderElectricActivity;
import com.rentalix.terminal.ui.order.missedorders.OrderCenterActivity;
import com.rentalix.terminal.ui.order.zx.OrderZxActivity;
import com.rentalix.terminal.ui.order.zx.OrderZxDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Jobs O1-O5 and O13-O16: the technician's order tab, order center and what follows from it. */
@RunWith(RobolectricTestRunner.class)
public class WorkJobsTest {
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	private void toast(String text) {
		assertTrue(text + " but " + ShadowToast.getTextOfLatestToast(), app.waitForToast(text));
	}

	/**
	 * Starts the app and logs in with the given account, returning the main screen once it opens.
	 */
	private MainActivity logIn(String tel, String password) {
		app.start();
		app.type(R.id.login_user_name_edit, tel);
		app.type(R.id.login_user_psw_edit, password);
		app.click(R.id.login_btn);
		return app.waitFor(MainActivity.class);
	}

	/**
	 * Builds request parameters from alternating keys and values, e.g. params("a", "1", "b", "2")
	 * gives {a=1, b=2}; an odd count throws ArrayIndexOutOfBoundsException on the last key.
	 */
	private Map<String, String> params(String... kv) {
		Map<String, String> p = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			p.put(kv[i], kv[i + 1]);
		return p;
	}

	/** Picks today in the time dialog of the given text view; with hours, an hour from now. */
	private void pickTime(int textViewId) {
		// Opens the time dialog, sets its date picker to the day after today so the time lies in
		// the future, and confirms; Calendar.add rolls over month and year ends, e.g. the last day
		// of a month becomes the first of the next.
		app.click(textViewId);
		DatePicker date = (DatePicker) app.view(com.cysario.ui.R.id.time_selection_date);
		java.util.Calendar later = java.util.Calendar.getInstance();
		later.add(java.util.Calendar.DAY_OF_MONTH, 1);
		date.updateDate(later.get(java.util.Calendar.YEAR), later.get(java.util.Calendar.MONTH), later.get(java.util.Calendar.DAY_OF_MONTH));
		app.click(com.cysario.ui.R.id.time_selection_ok_btn);
	}

	@Test
	public void o1_orderTabCountsAssignedOrdersAndOpensTheirLists() {
		JsonObject order = HomeJobsTest.customerOrder(app, "appCommitElectricOrder");
		// The server call assigns the new order to user 1, the seeded technician, before login, so
		// the electric-repair entry shows a count of 1.
		app.server.call("appAllotSkillUser", params("order_id", order.get("id").getAsString(), "userid", "1", "user_id", "2"));
		logIn(StartJobsTest.TEL, StartJobsTest.PASSWORD);
		app.click(R.id.nav_order_rbtn);
		android.widget.TextView badge = (android.widget.TextView) app.current.findViewById(R.id.dqkx).findViewById(R.id.order_item_num_tv);
		assertTrue(app.waitUntil(() -> "1".equals(badge.getText().toString()) && badge.isShown()));
		app.click(R.id.dqkx);
		app.waitFor(OrderElectricActivity.class);
		// Finishing the opened screen and following returns the driver to the main screen so the
		// next entry can be clicked.
		app.current.finish();
		app.follow();
		app.click(R.id.wj);
		app.waitFor(OrderCenterActivity.class);
		app.current.finish();
		app.follow();
		// a technician whose skills are not certified is stopped
		AppContext.getInstance().user.is_attestation = "0";
		app.click(R.id.dqzp);
		toast("您还未认证技能，请前往认证");
	}

	@Test
	public void o2_o4_orderCenterQuotesAnOrderAndCancelsIt() {
		JsonObject order = HomeJobsTest.customerOrder(app, "appCommitElectricOrder");
		HomeJobsTest.customerOrder(app, "appCommitEquipmentRental");
		logIn(StartJobsTest.TEL, StartJobsTest.PASSWORD);
		app.click(R.id.nav_order_rbtn);
		app.click(R.id.wj);
		app.waitFor(OrderCenterActivity.class);
		// Two orders exist here, one electric and one rental.
		app.list(2);
		// the type filter keeps the electric order alone
		app.click(R.id.type);
		// Waits for the dialog holding the type list before clicking its row 2.
		assertTrue(app.waitUntil(() -> AppDriver.dialogWith(com.cysario.ui.R.id.drop_down_boxs_dialog_lv) != null));
		((android.widget.ListView) app.view(com.cysario.ui.R.id.drop_down_boxs_dialog_lv)).performItemClick(null, 2, 0);
		assertTrue(app.waitUntil(() -> app.xList().getCount() == 3));
		app.click(R.id.jd);
		OrderUpdataQuoteActivity quote = app.waitFor(OrderUpdataQuoteActivity.class);
		app.list(1);
		// The first action click makes the price editable and the second, after typing 95, saves
		// it; the quote is then refused until a visit time is picked.
		app.click(R.id.action_tv);
		app.type(R.id.price_et, "95");
		app.click(R.id.action_tv);
		app.click(R.id.comfrim);
		toast("请选择预计上门时间");
		pickTime(R.id.time_picker);
		app.click(R.id.comfrim);
		toast("报价已提交");
		// A submitted quote closes the screen, and the server object now holds status id 138 and
		// the price as a decimal string.
		assertTrue(quote.isFinishing());
		assertEquals("138", order.get("order_statusid").getAsString());
		assertEquals("95.0", order.get("orderMoney").getAsString());

		// back in the order center the taken order offers cancelling
		app.current.finish();
		app.follow();
		app.click(R.id.wj);
		app.waitFor(OrderCenterActivity.class);
		app.list(1);
		// Cancelling needs a reason; once given, the server sets status id 137 and keeps the
		// reason text.
		app.click(R.id.qx);
		app.click(R.id.comfrim);
		toast("请填写取消理由");
		app.type(R.id.cancle_reason, "临时有事");
		app.click(R.id.comfrim);
		assertTrue(app.waitUntil(() -> "137".equals(order.get("order_statusid").getAsString())));
		assertEquals("临时有事", order.get("cancle_reason").getAsString());
	}

	@Test
	public void o3_institutionAssignsAnOrderToItsTechnician() {
		JsonObject order = HomeJobsTest.customerOrder(app, "appCommitElectricOrder");
		// The institution account sees the same order and may assign it to one of its members.
		logIn("13800000002", "jg123456");
		app.click(R.id.nav_order_rbtn);
		app.click(R.id.wj);
		app.waitFor(OrderCenterActivity.class);
		app.list(1);
		app.click(R.id.fp);
		app.waitFor(OrderSelectActivity.class);
		XListView members = app.list(1);
		app.click(R.id.qd);
		toast("请选择技能人");
		// The confirm is refused until a member row is picked; row 2 assigns the order to user 3.
		members.performItemClick(null, 2, 0);
		app.click(R.id.qd);
		toast("已分配给王师傅");
		assertEquals("3", order.get("appoint_skilluser").getAsString());
	}

	@Test
	public void o5_rentalOrderTakesAnExpectedVisitTime() {
		JsonObject order = HomeJobsTest.customerOrder(app, "appCommitEquipmentRental");
		logIn(StartJobsTest.TEL, StartJobsTest.PASSWORD);
		app.click(R.id.nav_order_rbtn);
		app.click(R.id.wj);
		app.waitFor(OrderCenterActivity.class);
		app.list(1);
		app.click(R.id.jd);
		app.waitFor(OrderExpectedDoorActivity.class);
		app.click(R.id.comfrim);
		toast("请选择预计上门时间");
		pickTime(R.id.time_picker);
		app.click(R.id.comfrim);
		toast("预计上门时间已提交");
		// Accepting a rental order through the expected-visit screen assigns it to the logged-in
		// technician and stores a full date-time string, longer than ten characters.
		assertEquals("1", order.get("appoint_skilluser").getAsString());
		assertTrue(order.get("expect_time").getAsString().length() > 10);
	}

	@Test
	public void o13_consultationOrdersListAndComplete() {
		// The consultation is committed directly on the server for person 1, so it appears in the
		// technician's consultation list; completing it sets its server status.
		app.server.call("appConsultationCommit", params("consultation_type", "1", "content", "冰箱结霜", "personid", "1", "userType", "2"));
		logIn(StartJobsTest.TEL, StartJobsTest.PASSWORD);
		app.click(R.id.nav_order_rbtn);
		app.click(R.id.zx);
		app.waitFor(OrderZxActivity.class);
		app.list(1).performItemClick(null, 1, 0);
		app.follow();
		app.waitFor(OrderZxDetailActivity.class);
		assertTrue(app.waitForText("冰箱结霜"));
		assertTrue(app.screenText().contains("维修咨询"));
		app.click(R.id.order_btn_qx);
		toast("咨询已完成");
		assertEquals("完成", app.server.list("consultation_orders").get(0).getAsJsonObject().get("order_status").getAsString());
	}

	/** An electric order that this technician took and finished, as its list shows it. */
	private JsonObject finishedOrder(String technician, String status) {
		// Creates an electric order and overwrites its fields into the finished state the list
		// reads to choose its buttons; status is passed in per test, and callers may override
		// further fields afterwards, as the hand-over test does.
		JsonObject order = HomeJobsTest.customerOrder(app, "appCommitElectricOrder");
		order.addProperty("appoint_skilluser", technician);
		order.addProperty("user_accept_order", "1");
		order.addProperty("orderMoney", "300.0");
		order.addProperty("status", status);
		order.addProperty("modify_sure", "1");
		order.addProperty("user_evaluate", 0);
		order.addProperty("orderfather_id", -1);
		order.addProperty("expect_time", "2026-12-20 10:00");
		order.addProperty("order_statusid", "141");
		order.addProperty("order_status", "已完成");
		return order;
	}

	private void openElectricOrders(String tel, String password) {
		// Logs in and opens the electric-repair order list, waiting on its list before the caller
		// clicks an order button.
		logIn(tel, password);
		app.click(R.id.nav_order_rbtn);
		app.click(R.id.dqkx);
		app.waitFor(OrderElectricActivity.class);
		app.list(1);
	}

	@Test
	public void o14_performanceIsSplitWithinTheOrderTotal() {
		// The order total is 300.0: shares of 200 and 200 exceed it and are refused, while 200 and
		// 100 fit and the server records a split with one entry per member.
		JsonObject order = finishedOrder("2", "1");
		openElectricOrders("13800000002", "jg123456");
		app.click(R.id.order_btn_fpjy);
		app.waitFor(OrderFenPeiYeJiActivity.class);
		XListView members = app.list(1);
		// Shares are typed into the yjfq field of the views the adapter returns for rows 1 and 2.
		EditText first = (EditText) members.getAdapter().getView(1, null, members).findViewById(R.id.yjfq);
		EditText second = (EditText) members.getAdapter().getView(2, null, members).findViewById(R.id.yjfq);
		first.setText("200");
		second.setText("200");
		app.click(R.id.fp);
		toast("分配业绩之和不能大于总业绩");
		second.setText("100");
		app.click(R.id.fp);
		assertTrue(app.waitUntil(() -> order.has("split")));
		assertEquals(2, order.getAsJsonArray("split").size());
	}

	@Test
	public void o15_institutionHandsAnOrderToAColleague() {
		// The order is put back into a selected-technician state so the hand-over button shows
		// instead of the finished ones.
		JsonObject order = finishedOrder("2", "0");
		order.addProperty("order_statusid", "138");
		order.addProperty("order_status", "已选技能人");
		openElectricOrders("13800000002", "jg123456");
		app.click(R.id.order_btn_fpdd);
		app.waitFor(OrderFenPeiDDActivity.class);
		XListView members = app.list(1);
		members.getAdapter().getView(2, null, members).findViewById(R.id.fp).performClick();
		app.follow();
		// A confirmation dialog may appear; it is accepted only if it is showing, and either way
		// the order must end up with user 3.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		if (confirm != null && confirm.isShowing())
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(app.waitUntil(() -> "3".equals(order.get("appoint_skilluser").getAsString())));
	}

	@Test
	public void o16_technicianRatesTheCustomerAndSeesTheRating() {
		// Assigned to user 1, the seeded technician, so the rating button appears in that
		// account's list.
		JsonObject order = finishedOrder("1", "0");
		openElectricOrders(StartJobsTest.TEL, StartJobsTest.PASSWORD);
		app.click(R.id.order_btn_ljpj);
		app.waitFor(OrderCommentActivity.class);
		app.click(R.id.sub);
		toast("请输入评价内容");
		((RatingBar) app.view(R.id.review_smallRatingbar)).setRating(4);
		app.type(R.id.review, "客户很配合");
		app.click(R.id.sub);
		assertTrue(app.waitUntil(() -> order.has("evaluate")));
		assertEquals("客户很配合", order.getAsJsonObject("evaluate").get("evaluate_usercontent").getAsString());
		// The detail screen opened with the order's id must show the stored rating text.
		app.open(new android.content.Intent(app.current, OrderCommentDetailActivity.class).putExtra("orderId", order.get("id").getAsString()));
		assertTrue(app.waitForText("客户很配合"));
	}
}
