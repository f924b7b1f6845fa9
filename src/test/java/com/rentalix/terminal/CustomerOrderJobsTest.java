/*
 * Drives the customer's order screens end to end through AppDriver, against the server that the
 * driver starts. Each test seeds orders on the server, logs in and opens a list or detail the way
 * UIHelper does. It then taps through one job and checks both the server's stored order JSON and
 * what the screen shows. The JsonObjects returned when an order is placed are the server's live
 * records. A test sets an order's state by editing them and sees the app's writes by reading them
 * back. A fresh driver per test, stopped afterwards, keeps answers from one test out of the next.
 */
package com.rentalix.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.cysario.wight.listview.XListView;
import com.google.gson.JsonObject;
import com.rentalix.terminal.ui.pay.PayMainActivity;
import com.rentalix.terminal.ui.userorder.OrderListActivity;
import com.rentalix.terminal.ui.userorder.ckbj.OrderCkbjActivity;
import com.rentalix.terminal.ui.userorder.dqekx.OrderDqekxDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs C1-C9: the customer's own orders, opened where the host opens them. */
@RunWith(RobolectricTestRunner.class)
public class CustomerOrderJobsTest {
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** An electric order placed from user 1's phone. */
	private JsonObject myOrder() {
		// The order is placed on the server, and setting placeorder_usertel to the logged-in phone
		// is what puts it in this customer's lists; c1 shows that an order placed without it stays
		// out.
		JsonObject order = HomeJobsTest.customerOrder(app, "appCommitElectricOrder");
		order.addProperty("placeorder_usertel", StartJobsTest.TEL);
		return order;
	}

	/** The host opens the order list of this module, which shows exactly this many rows. */
	private XListView orderList(int module, int rows) {
		// Module 3 is the electric list and module 6 the consultation list in these tests; the
		// list is opened from the current screen the way the host opens it.
		UIHelper.showOrderListAc(app.current, module, 1);
		app.follow();
		app.waitFor(OrderListActivity.class);
		XListView list = app.xList();
		// getCount includes the list's header and footer, hence rows + 2, and an exact count also
		// proves that no stray order is shown.
		assertTrue("module " + module, app.waitUntil(() -> list.getCount() == rows + 2));
		return list;
	}

	private XListView electricOrders(int rows) {
		StartJobsTest.logIn(app);
		return orderList(3, rows);
	}

	@Test
	public void c1_ordersAreFilteredByStatusAndOpenTheirDetail() {
		JsonObject open = myOrder();
		// A second order of this customer is moved to status 141, so the list holds one order in
		// each of two statuses.
		stubs.server.WorkEndpoints.status(myOrder(), "141");
		// This order is placed without the customer's phone, so the list must show two rows and
		// not three.
		HomeJobsTest.customerOrder(app, "appCommitElectricOrder");
		XListView list = electricOrders(2);
		// The status filter popup opens, and its first entry leaves one row, which with the header
		// and footer gives a count of 3.
		app.click(R.id.order_top_view_status_reLayout);
		assertTrue(app.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView statuses = (ListView) pop.getContentView().findViewById(R.id.order_top_pop_view_lv);
		statuses.performItemClick(null, 0, 0);
		assertTrue(app.waitUntil(() -> list.getCount() == 3));
		// Position 1 is the first data row, after the header, and it must be the open order, since
		// the detail has to show that order's number.
		list.performItemClick(null, 1, 0);
		app.follow();
		app.waitFor(OrderDqekxDetailActivity.class);
		assertTrue(app.waitForText(open.get("order_no").getAsString()));
	}

	@Test
	public void c3_anOpenOrderIsCancelledWithAReason() {
		JsonObject order = myOrder();
		// There are two open orders: the first is cancelled from its detail and the second from
		// its list row.
		JsonObject other = myOrder();
		XListView list = electricOrders(2);
		list.performItemClick(null, 1, 0);
		app.follow();
		app.waitFor(OrderDqekxDetailActivity.class);
		assertTrue(app.waitForText(order.get("order_no").getAsString()));
		app.click(R.id.order_qx_btn);
		app.click(R.id.comfrim);
		// Confirming with no reason is refused with a toast, and nothing is sent.
		assertTrue(app.waitForToast("请填写取消理由"));
		app.type(R.id.cancle_reason, "不需要了");
		app.click(R.id.comfrim);
		// The server record reaching 142 and storing the typed reason shows that the app sent
		// both.
		assertTrue(app.waitUntil(() -> "142".equals(order.get("order_statusid").getAsString())));
		assertEquals("不需要了", order.get("cancle_reason").getAsString());
		assertTrue(app.waitForText("已取消"));
		// the other is cancelled from its row in the list
		app.current.finish();
		app.follow();
		app.waitFor(OrderListActivity.class);
		// Returning to the list makes it reload; a count of 4 is two rows plus the header and
		// footer.
		assertTrue(app.waitUntil(() -> list.getAdapter().getCount() == 4));
		// The row is built straight from the adapter at position 2, the second data row, so its
		// cancel button is tapped without the list being laid out.
		list.getAdapter().getView(2, null, list).findViewById(R.id.order_item_qx_btn).performClick();
		app.type(R.id.cancle_reason, "不需要了");
		app.click(R.id.comfrim);
		assertTrue(app.waitUntil(() -> "142".equals(other.get("order_statusid").getAsString())));
		// A freshly built row at position 2 must show 已取消, proving that the list reloaded after
		// the cancel and did not keep the old row.
		assertTrue(app.waitUntil(() -> list.getAdapter().getCount() == 4 && "已取消".equals(((android.widget.TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.order_status)).getText().toString())));
	}

	@Test
	public void c8_eachBillingServiceAnswersUnpaid() {
		JsonObject order = myOrder();
		order.addProperty("appoint_skilluser", "1");
		order.addProperty("modify_sure", "1");
		// With a technician assigned, the change confirmed and status 139, the detail offers the
		// pay button.
		stubs.server.WorkEndpoints.status(order, "139");
		detail(order);
		assertEquals(android.view.View.VISIBLE, app.view(R.id.order_zszf_btn).getVisibility());
		app.click(R.id.order_zszf_btn);
		app.follow();
		app.waitFor(PayMainActivity.class);
		assertTrue(app.waitForText(order.get("order_no").getAsString()));
		// The payment-complete button is hidden when the payment screen opens.
		assertTrue(!AppDriver.shown(app.view(R.id.payment_complete_btn)));
		app.click(R.id.online_payment_btn);
		// Paying before a method is chosen is refused with a toast.
		assertTrue(app.waitForToast("请选择支付方式"));
		// Tapping the drop-down's text view opens the method list, and entries 0, 1 and 2 are
		// tried in turn.
		android.view.View box = app.view(R.id.online_payment_paytype_dopboxs).findViewById(com.cysario.ui.R.id.drop_down_boxs_tv);
		box.performClick();
		((ListView) app.view(com.cysario.ui.R.id.drop_down_boxs_dialog_lv)).performItemClick(null, 0, 0);
		app.click(R.id.online_payment_btn);
		assertTrue(app.waitForText("支付失败！"));
		// None of the methods pays: entry 0 shows 支付失败！ and entries 1 and 2 show their own
		// messages; unpaid[0] is never read, because the loop starts at 1.
		String[] unpaid = { null, "微信支付无法支付", "用户取消了支付" };
		for (int method = 1; method < 3; method++) {
			box.performClick();
			((ListView) app.view(com.cysario.ui.R.id.drop_down_boxs_dialog_lv)).performItemClick(null, method, 0);
			app.click(R.id.online_payment_btn);
			assertTrue(unpaid[method], app.waitForText(unpaid[method]));
		}
		// After every attempt the server status is still 139, so no failed payment moved the order
		// on.
		assertEquals("139", order.get("order_statusid").getAsString());
	}

	/** The order's detail, opened from the electric list. */
	private void detail(JsonObject order) {
		// The electric list must hold just this one order; its row is tapped, and the detail must
		// show the order number before the caller goes on.
		electricOrders(1).performItemClick(null, 1, 0);
		app.follow();
		app.waitFor(OrderDqekxDetailActivity.class);
		assertTrue(app.waitForText(order.get("order_no").getAsString()));
	}

	@Test
	public void c5_aComplaintNeedsItsTextAndIsFiled() {
		JsonObject order = myOrder();
		// With a technician assigned, the detail offers the complaint button; app.click fails if
		// the button is hidden or has no listener.
		order.addProperty("appoint_skilluser", "1");
		detail(order);
		app.click(R.id.order_wqsc_btn);
		// Submitting with no text is refused with a toast that names the complaint content.
		app.click(R.id.tstksq_submint);
		assertTrue(app.waitForToast("投诉维权内容"));
		app.type(R.id.tstksq_comment, "师傅没有按时上门");
		app.click(R.id.tstksq_submint);
		// Exactly one complaint record is stored, and it holds the typed text.
		assertTrue(app.waitUntil(() -> app.server.list("order_complaints").size() == 1));
		assertEquals("师傅没有按时上门", app.server.list("order_complaints").get(0).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void c6_ratingClosesTheOrderAndIsShownBack() {
		JsonObject order = myOrder();
		order.addProperty("appoint_skilluser", "1");
		// Status 140 makes the detail offer the rating button.
		stubs.server.WorkEndpoints.status(order, "140");
		detail(order);
		app.click(R.id.order_ljpj_btn);
		// A rating without text is refused with a toast.
		app.click(R.id.order_comment_sub_btn);
		assertTrue(app.waitForToast("请输入评价内容"));
		((android.widget.RatingBar) app.view(R.id.review_smallRatingbar)).setRating(4);
		app.type(R.id.review, "修得很好");
		app.click(R.id.order_comment_sub_btn);
		// Submitting moves the order to 141, after which the detail shows a view-rating button
		// that opens the stored text.
		assertTrue(app.waitUntil(() -> "141".equals(order.get("order_statusid").getAsString())));
		assertTrue(app.waitUntil(() -> app.view(R.id.order_ckpj_btn).getVisibility() == android.view.View.VISIBLE));
		app.click(R.id.order_ckpj_btn);
		app.follow();
		app.waitFor(com.rentalix.terminal.ui.order.OrderCommentDetailActivity.class);
		assertTrue(app.waitForText("修得很好"));
	}

	@Test
	public void c4_quotesLimitPhoneLooksAndATechnicianIsChosen() {
		JsonObject order = myOrder();
		JsonObject certified = new JsonObject();
		certified.addProperty("id", 9);
		certified.addProperty("userid", 3);
		certified.addProperty("device_type", "1");
		// User 3 gets a certification for device type 1 and an 88 quote for sid 1, so exactly one
		// row of the quote list carries its own quote.
		app.server.list("attestations").add(certified);
		JsonObject quote = new JsonObject();
		quote.addProperty("userid", "3");
		quote.addProperty("sid", "1");
		quote.addProperty("money", "88");
		app.server.list("attestation_prices").add(quote);
		// look_num 5 puts the customer at the limit, so asking for the technician's phone is
		// refused with the over-five-times toast.
		order.addProperty("look_num", 5);
		detail(order);
		app.click(R.id.order_ckbj_btn);
		app.follow();
		app.waitFor(OrderCkbjActivity.class);
		XListView quotes = app.xList();
		// A count of 4 is two technicians plus the header and footer, and position 2 is user 3's
		// row, the one with the 88 quote.
		assertTrue(app.waitUntil(() -> quotes.getCount() == 4));
		android.view.View wang = quotes.getAdapter().getView(2, null, quotes);
		assertTrue(((android.widget.TextView) wang.findViewById(R.id.ckbj_item_skillname_tv)).getText().toString().equals("王师傅"));
		// each line shows the technician's quote, or the item's price where there is none
		assertEquals("￥88.00", ((android.widget.TextView) wang.findViewById(R.id.ckbj_tuoguanfei)).getText().toString());
		assertEquals("￥80.00", ((android.widget.TextView) quotes.getAdapter().getView(1, null, quotes).findViewById(R.id.ckbj_tuoguanfei)).getText().toString());
		wang.findViewById(R.id.ckbj_item_checkphone_btn).performClick();
		assertTrue(app.waitForToast("您的查看次数已超过五次"));
		wang.findViewById(R.id.ckbj_item_chose_btn).performClick();
		// Choosing only marks the row; save_pz sends the choice, which sets status 138 and
		// appoint_skilluser 3 and returns to the detail.
		app.click(R.id.save_pz);
		assertTrue(app.waitUntil(() -> "138".equals(order.get("order_statusid").getAsString())));
		assertEquals("3", order.get("appoint_skilluser").getAsString());
		app.waitFor(OrderDqekxDetailActivity.class);
		// the move, rental and group orders' quotes and choice
		String[][] modules = { { "appCommitMoveDeliveryOrder", "1" }, { "appCommitEquipmentRental", "4" }, { "appCommitGroupOrder", "5" } };
		for (String[] m : modules) {
			JsonObject placed = HomeJobsTest.customerOrder(app, m[0]);
			// The quote screen is opened directly with the order id and module number, as the host
			// opens it for the move, rental and group modules.
			UIHelper.showOrderCkbjActivity(app.current, placed.get("id").getAsString(), Integer.parseInt(m[1]));
			app.follow();
			app.waitFor(OrderCkbjActivity.class);
			XListView list = app.xList();
			assertTrue(m[0], app.waitUntil(() -> list.getCount() == 4));
			list.getAdapter().getView(2, null, list).findViewById(R.id.ckbj_item_chose_btn).performClick();
			app.click(R.id.save_pz);
			// Each module must both reach 138 and leave the quote screen before the next iteration
			// opens another.
			assertTrue(m[0], app.waitUntil(() -> "138".equals(placed.get("order_statusid").getAsString()) && !(app.current instanceof OrderCkbjActivity)));
		}
	}

	@Test
	public void c7_visitDoneEditCheckedConfirmedThenPaidAndReworked() {
		JsonObject order = myOrder();
		order.addProperty("appoint_skilluser", "1");
		order.addProperty("is_choice_own", 1);
		order.addProperty("submit_user_id", "1");
		// Status 138 together with these fields makes the detail offer the visit-done button.
		stubs.server.WorkEndpoints.status(order, "138");
		detail(order);
		app.click(R.id.order_wysm_btn);
		// Confirming the visit moves the order to 139, after which the edit button appears.
		assertTrue(app.waitUntil(() -> "139".equals(order.get("order_statusid").getAsString())));
		assertTrue(app.waitUntil(() -> app.view(R.id.order_xgdd_btn).getVisibility() == android.view.View.VISIBLE));
		app.click(R.id.order_xgdd_btn);
		assertTrue(app.waitUntil(() -> AppDriver.dialogWith(R.id.order_electric_update_type) != null));
		app.click(R.id.comfrim);
		// Confirming the edit dialog with nothing selected is refused, and close dismisses it
		// without a change.
		assertTrue(app.waitForToast("请选择需要修改的内容"));
		app.click(R.id.close);
		app.click(R.id.order_qrxg_btn);
		// The positive button of the confirmation AlertDialog is pressed directly, since that
		// dialog does not carry the screen's view ids.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirmation sets modify_sure to 1, after which the pay button appears.
		assertTrue(app.waitUntil(() -> "1".equals(order.get("modify_sure").getAsString())));
		assertTrue(app.waitUntil(() -> app.view(R.id.order_zszf_btn).getVisibility() == android.view.View.VISIBLE));
		// The status is moved to 141 on the server, and the detail is reopened from the list so
		// that it shows the rework button.
		stubs.server.WorkEndpoints.status(order, "141");
		app.current.finish();
		app.follow();
		app.waitFor(OrderListActivity.class);
		app.xList().performItemClick(null, 1, 0);
		app.follow();
		app.waitFor(OrderDqekxDetailActivity.class);
		assertTrue(app.waitUntil(() -> app.view(R.id.order_bx_btn).getVisibility() == android.view.View.VISIBLE));
		app.click(R.id.order_bx_btn);
		// Rework creates a second order record, which starts at 137 and whose number the screen
		// then shows.
		assertTrue(app.waitUntil(() -> app.server.list("orders").size() == 2));
		app.follow();
		JsonObject rework = app.server.list("orders").get(1).getAsJsonObject();
		assertEquals("137", rework.get("order_statusid").getAsString());
		assertTrue(app.waitForText(rework.get("order_no").getAsString()));
	}

	@Test
	public void c9_aConsultationRowOpensAndIsConfirmed() {
		java.util.Map<String, String> ask = new java.util.HashMap<>();
		ask.put("content", "空调不制冷怎么办");
		ask.put("personid", "1");
		ask.put("consultation_type", "1");
		app.server.call("appConsultationCommit", ask);
		// Two consultations are filed straight on the server, and the first record is the one
		// opened from the first list row.
		app.server.call("appConsultationCommit", ask);
		JsonObject consultation = app.server.list("consultation_orders").get(0).getAsJsonObject();
		StartJobsTest.logIn(app);
		XListView list = orderList(6, 2);
		list.performItemClick(null, 1, 0);
		app.follow();
		app.waitFor(com.rentalix.terminal.ui.order.zx.OrderZxDetailActivity.class);
		assertTrue(app.waitForText(consultation.get("order_no").getAsString()));
		app.click(R.id.order_btn_qx);
		// The record gains order_statusid only when the app confirms, so has() guards the read.
		assertTrue(app.waitUntil(() -> consultation.has("order_statusid") && "2".equals(consultation.get("order_statusid").getAsString())));
		// the other is confirmed from its row, whose buttons then go
		app.current.finish();
		app.follow();
		assertTrue(app.waitUntil(() -> list.getAdapter().getCount() == 4));
		android.view.View row = list.getAdapter().getView(2, null, list);
		row.findViewById(R.id.order_btn_xgbj_btn).performClick();
		// The same row view is checked again, so the row must update itself without being rebuilt
		// by the list.
		assertTrue(app.waitUntil(() -> !AppDriver.shown(row.findViewById(R.id.order_btn_zxzf_btn))));
	}

	@Test
	public void c2_eachModuleOpensItsDetailAndAFinishedOrderSavesItsVoucher() {
		// Index m holds module m + 1; module 6 has no order placed here and is skipped, and
		// modules 2 and 4 open the same detail screen.
		String[] commits = { "appCommitMoveDeliveryOrder", "appCommitEquipmentSign", "appCommitElectricOrder",
				"appCommitEquipmentRental", "appCommitGroupOrder", null, "appCommitElectricSpermWashing" };
		Class<?>[] details = { com.rentalix.terminal.ui.userorder.bjsh.OrderBjshDetailActivity.class,
				com.rentalix.terminal.ui.userorder.dqzl.OrderDqzlDetailActivity.class, OrderDqekxDetailActivity.class,
				com.rentalix.terminal.ui.userorder.dqzl.OrderDqzlDetailActivity.class,
				com.rentalix.terminal.ui.userorder.tg.OrderTgDetailActivity.class, null, OrderDqekxDetailActivity.class };
		JsonObject[] orders = new JsonObject[7];
		for (int m = 0; m < 7; m++)
			if (commits[m] != null) {
				orders[m] = HomeJobsTest.customerOrder(app, commits[m]);
				orders[m].addProperty("placeorder_usertel", StartJobsTest.TEL);
			}
		// Only the electric order is set to 141, and it is the one whose detail must show the
		// save-voucher button.
		stubs.server.WorkEndpoints.status(orders[2], "141");
		StartJobsTest.logIn(app);
		for (int m = 0; m < 7; m++) {
			if (commits[m] == null)
				continue;
			// Each module's list must hold only its own single order.
			orderList(m + 1, 1).performItemClick(null, 1, 0);
			app.follow();
			app.waitFor(details[m].asSubclass(android.app.Activity.class));
			assertTrue("module " + (m + 1), app.waitForText(orders[m].get("order_no").getAsString()));
			if (m == 2) {
				assertTrue(app.waitUntil(() -> app.view(R.id.order_bcpz_btn).getVisibility() == android.view.View.VISIBLE));
				app.click(R.id.order_bcpz_btn);
				org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
				// The toast names the file as the order number plus .png, the name that
				// OrderBcpzDiaog writes.
				assertTrue(app.waitForToast("凭证已保存：" + orders[2].get("order_no").getAsString() + ".png"));
			}
		}
	}

	private void clickText(String text) {
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
		// Collects the views on the screen on top whose text contains this text and taps the first
		// one; when none matches, get(0) throws and the test fails.
		app.current.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	private void shows(Class<? extends android.app.Activity> screen, String text, String... extras) {
		android.content.Intent intent = new android.content.Intent(app.current, screen);
		// The extras alternate name and value, and every value is passed as a String.
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		// The screen is started from the current one and then followed, so it comes on top as the
		// host would open it.
		app.current.startActivity(intent);
		app.follow();
		app.waitFor(screen);
		assertTrue(screen.getSimpleName(), app.waitForText(text));
	}

	@Test
	public void hostOpenedItemScreensShowTheirOrdersData() {
		JsonObject rated = myOrder();
		stubs.server.WorkEndpoints.status(rated, "140");
		java.util.Map<String, String> rate = new java.util.HashMap<>();
		rate.put("order_id", rated.get("id").getAsString());
		rate.put("content", "准时上门");
		// The order is set to 140 and rated with 准时上门 through the server call, so its comment
		// screen has text to show.
		app.server.call("appPersonEvaluateOrder", rate);
		JsonObject move = HomeJobsTest.customerOrder(app, "appCommitMoveDeliveryOrder");
		JsonObject rental = HomeJobsTest.customerOrder(app, "appCommitEquipmentRental");
		JsonObject group = HomeJobsTest.customerOrder(app, "appCommitGroupOrder");
		java.util.Map<String, String> ask = new java.util.HashMap<>();
		ask.put("content", "空调不制冷怎么办");
		ask.put("personid", "1");
		app.server.call("appConsultationCommit", ask);
		StartJobsTest.logIn(app);
		String r = rated.get("id").getAsString();
		shows(com.rentalix.terminal.ui.userorder.OrderCommentDetailActivity.class, "准时上门", "orderId", r);
		// Item ids are built as the order id followed by 01 for its first row, and 011 for that
		// row's first fitting.
		shows(com.rentalix.terminal.ui.userorder.dqekx.OrderDqekxDeviceDetailActivity.class, "空调", "id", r + "01");
		JsonObject fitted = new JsonObject();
		fitted.addProperty("device_no", "SB-0001");
		com.google.gson.JsonArray fittings = new com.google.gson.JsonArray();
		fittings.add(fitted);
		// The fitting is added to the server's record of the first row after the order was placed,
		// and the fittings screen must show its device number.
		rated.getAsJsonArray("rows").get(0).getAsJsonObject().add("fittings", fittings);
		shows(com.rentalix.terminal.ui.userorder.dqekx.OrderFittingsDetailActivity.class, "SB-0001", "id", r + "011");
		String m = move.get("id").getAsString();
		rate.put("ordermove_id", m + "01");
		// The same map, now also holding ordermove_id, is sent to the move init call; start_desc
		// is then set on the row for the service screen to show.
		app.server.call("appUserModifyOrderMoveInit", rate);
		move.getAsJsonArray("rows").get(0).getAsJsonObject().addProperty("start_desc", "搬运前已检查");
		shows(com.rentalix.terminal.ui.userorder.bjsh.OrderBjshFwDetailActivity.class, "搬运前已检查", "id", m + "01", "orderId", m);
		String l = rental.get("id").getAsString();
		shows(com.rentalix.terminal.ui.userorder.dqzl.OrderDqzlDeviceDetailActivity.class, "确认巡检", "id", l + "01", "orderId", l);
		// Tapping 确认巡检 must set person_sure to 1 on the first inspection while its state stays 0.
		clickText("确认巡检");
		assertTrue(app.waitForToast("确认成功！"));
		JsonObject inspection = rental.getAsJsonArray("rows").get(0).getAsJsonObject().getAsJsonArray("inspections").get(0).getAsJsonObject();
		assertEquals("1", inspection.get("person_sure").getAsString());
		assertEquals("0", inspection.get("state").getAsString());
		String g = group.get("id").getAsString();
		rate.put("ordergroup_id", g + "01");
		app.server.call("appUserModifyOrderGroupInit", rate);
		group.getAsJsonArray("rows").get(0).getAsJsonObject().addProperty("start_desc", "团购已安装");
		shows(com.rentalix.terminal.ui.userorder.tg.OrderTgDeviceDetailActivity.class, "团购已安装", "id", g + "01", "orderId", g);
		shows(com.rentalix.terminal.ui.userorder.zx.OrderZxDetailActivity.class, "空调不制冷怎么办", "orderId", "1");
		com.rentalix.terminal.ui.userorder.OrderInfo info = new com.rentalix.terminal.ui.userorder.OrderInfo();
		info.id = 1;
		// This screen is given an OrderInfo extra in place of id strings, here with id 1, the same
		// id the previous screen was opened with.
		app.current.startActivity(new android.content.Intent(app.current, com.rentalix.terminal.ui.userorder.zx.ZxDetailsActivity.class).putExtra("orderInfo", info));
		app.follow();
		assertTrue(app.waitForText("空调不制冷怎么办"));
	}
}
