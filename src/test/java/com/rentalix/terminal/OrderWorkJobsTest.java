/*
 * Walks the technician through orders of each type: electric repair, rental, sign, move and group.
 * Each test first seeds the stub server through takenOrder or visitedOrder, building a customer
 * order and quoting it for technician 1 with server calls. Only after that does openTile log in
 * and open the order tab, so the seeded orders are there when the lists load. The tests read
 * fields of the returned order object after UI actions (order_statusid, modify_sure, rows,
 * payrecords), so the checks see what the app wrote through the server. The helpers confirmDialog,
 * describe, pickDropDown and addGoods wrap the dialog, edit-box and drop-down sequences that
 * several tests repeat.
 */
package com.rentalix.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.cysario.wight.listview.XListView;
import com.google.gson.JsonObject;
import com.rentalix.terminal.ui.MainActivity;
import com.rentalix.terminal.ui.order.bjsh.OrderMoveDeliveryActivity;
import com.rentalix.terminal.ui.order.bjsh.OrderMoveDeliveryDetailActivity;
import com.rentalix.terminal.ui.order.dqekx.OrderElectricActivity;
import com.rentalix.terminal.ui.order.dqekx.OrderElectricDetailActivity;
import com.rentalix.terminal.ui.order.dqqb.OrderEquipmentSignActivity;
import com.rentalix.terminal.ui.order.dqzl.OrderRentalActivity;
import com.rentalix.terminal.ui.order.dqzl.OrderRentalDetailActivity;
import com.rentalix.terminal.ui.order.tg.OrderGroupActivity;
import com.rentalix.terminal.ui.order.tg.OrderGroupDetailActivity;
import com.rentalix.terminal.ui.pay.PayMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Jobs O6-O12: the technician's orders of each type, their details and the steps on them. */
@RunWith(RobolectricTestRunner.class)
public class OrderWorkJobsTest {
	/**
	 * Rebuilt for every test; setUp does not log in, because each test seeds its orders first.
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

	/** A customer's order of this form, quoted and taken by the data file's technician. */
	private JsonObject takenOrder(String commit) {
		// The commit name chooses the server call, and so the order type. The same quote call,
		// appOrderElectricModifyPrice, is made for every type with userid "1" and a fixed
		// expect_time.
		JsonObject order = HomeJobsTest.customerOrder(app, commit);
		Map<String, String> p = new HashMap<>();
		p.put("order_id", order.get("id").getAsString());
		p.put("userid", "1");
		p.put("expect_time", "2026-12-20 10:00");
		app.server.call("appOrderElectricModifyPrice", p);
		return order;
	}

	private void openTile(int tile, Class<? extends android.app.Activity> screen) {
		// Logs in through StartJobsTest.logIn, opens the order tab, taps the given tile and waits
		// for its list screen.
		StartJobsTest.logIn(app);
		app.click(R.id.nav_order_rbtn);
		app.click(tile);
		app.waitFor(screen);
	}

	private void confirmDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Presses the latest dialog's positive button; follow() then starts any activity the press
		// launched.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.follow();
	}

	@Test
	public void o6_electricOrderIsVisitedChangedConfirmedAndPaid() {
		JsonObject order = takenOrder("appCommitElectricOrder");
		openTile(R.id.dqkx, OrderElectricActivity.class);
		// Row 1 of the list is opened, and follow() starts the detail screen it launched.
		app.list(1).performItemClick(null, 1, 0);
		app.follow();
		app.waitFor(OrderElectricDetailActivity.class);
		assertTrue(app.waitForText(order.get("order_no").getAsString()));
		assertTrue(app.screenText().contains("空调维修"));
		// opened from the list, the order centre's buttons stay hidden
		assertFalse(AppDriver.shown(app.view(R.id.fp)));
		app.current.finish();
		app.follow();

		app.list(1);
		// Confirming the visit moves the stored order_statusid to "139".
		app.click(R.id.order_btn_tswq);
		assertTrue(app.waitForToast("已确认上门"));
		assertEquals("139", order.get("order_statusid").getAsString());
		app.click(R.id.order_btn_xgdd);
		// the order's one service row opens its edit screen at once
		app.waitFor(com.rentalix.terminal.ui.order.dqekx.OrderElectricUpdateActivity.class).finish();
		app.follow();
		// Confirming the change needs the dialog; afterwards modify_sure is "1" and the toast says
		// the order awaits payment.
		app.click(R.id.order_btn_qrxg);
		confirmDialog();
		assertTrue(app.waitForToast("订单已确认，等待付款"));
		assertEquals("1", order.get("modify_sure").getAsString());
		// The pay button opens PayMainActivity with the electric repair fee label.
		app.click(R.id.order_btn_dtzf);
		app.waitFor(PayMainActivity.class);
		assertTrue(app.waitForText("电E快修费用:"));
	}

	/** Writes a description through the screen's edit dialog. */
	private void describe(int field, String text) {
		// Tapping the field opens the edit dialog; the text is typed into its box and confirmed
		// with OK.
		app.click(field);
		app.type(R.id.modify_dialog_edittext, text);
		app.click(R.id.modify_dialog_ok_bt);
	}

	@Test
	public void o7_o8_electricOrderIsEditedWithPartsAndItsRepairRecordShown() {
		JsonObject order = takenOrder("appCommitElectricOrder");
		Map<String, String> p = new HashMap<>();
		p.put("order_id", order.get("id").getAsString());
		p.put("userid", "1");
		// The order is also accepted on the server, so its list row offers editing.
		app.server.call("appUserAcceptOrderElectric", p);
		openTile(R.id.dqkx, OrderElectricActivity.class);
		app.list(1);
		app.click(R.id.order_btn_xgdd);
		com.rentalix.terminal.ui.order.dqekx.OrderElectricUpdateActivity edit = app.waitFor(
				com.rentalix.terminal.ui.order.dqekx.OrderElectricUpdateActivity.class);
		// The edit screen's own load sets the device-type tag, so "1" is awaited before anything
		// is pressed.
		assertTrue(app.waitUntil(() -> app.view(R.id.order_eletric_update_device_type).getTag() != null
				&& "1".equals(String.valueOf(app.view(R.id.order_eletric_update_device_type).getTag()))));
		// Confirming with no device number yet is refused.
		app.click(R.id.comfrim);
		assertTrue(app.waitForToast("请添加设备机器编号！"));

		// parts: the device number, one part in stock and one without
		app.click(R.id.add_btn);
		ListView parts = (ListView) app.view(R.id.pj_view_lv);
		// The parts list holds two entries; the test waits until both are adapted and laid out
		// before using them.
		assertTrue(app.waitUntil(() -> parts.getAdapter().getCount() == 2 && AppDriver.laidOut(parts).getChildCount() == 2));
		// Row 1 has no stock and is refused; row 0 is stocked.
		parts.getAdapter().getView(1, null, parts).findViewById(R.id.pj_item_add_ibtn).performClick();
		assertTrue(app.waitForToast("此配件没有库存！"));
		parts.getAdapter().getView(0, null, parts).findViewById(R.id.pj_item_add_ibtn).performClick();
		// The quantity box rejects 0 and rejects 9 as over stock; 2 is accepted.
		app.type(R.id.select_pj_item_sl_edit, "0");
		assertTrue(app.waitForToast("数量不能为0！"));
		app.type(R.id.select_pj_item_sl_edit, "9");
		assertTrue(app.waitForToast("已超过库存！"));
		app.type(R.id.select_pj_item_sl_edit, "2");
		app.click(R.id.pj_view_ok_btn);
		// The parts dialog still needs a device number before OK closes it.
		assertTrue(app.waitForToast("设备机器编号"));
		app.type(R.id.pj_view_sbjqbh_edit, "SN-001");
		app.click(R.id.pj_view_ok_btn);

		// The four descriptions are checked in a fixed order, start, process, result, then
		// finding, and each empty one stops the save with its own toast.
		app.click(R.id.comfrim);
		assertTrue(app.waitForToast("起始描述不能为空"));
		describe(R.id.start_desc_txt, "空调不制冷");
		app.click(R.id.comfrim);
		assertTrue(app.waitForToast("过程描述不能为空"));
		describe(R.id.process_desc_txt, "更换电容");
		app.click(R.id.comfrim);
		assertTrue(app.waitForToast("结果描述不能为空"));
		describe(R.id.result_desc_txt, "制冷正常");
		app.click(R.id.comfrim);
		assertTrue(app.waitForToast("结果认定不能为空"));
		describe(R.id.result_found_txt, "维修完成");

		// leaving asks first
		edit.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(app.waitForText("确定要退出修改订单？"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		app.click(R.id.comfrim);
		assertTrue(app.waitForToast("订单已修改"));
		JsonObject row = order.getAsJsonArray("rows").get(0).getAsJsonObject();
		assertEquals("维修完成", row.get("result_found").getAsString());
		// The parts total stored on the order reads "70.0" after the two units of the stocked part
		// are saved.
		assertEquals("70.0", order.get("device_fitmoney").getAsString());

		// O7: the detail's service row opens the repair record, and its device the parts
		app.waitFor(OrderElectricActivity.class);
		app.list(1).performItemClick(null, 1, 0);
		app.follow();
		app.waitFor(OrderElectricDetailActivity.class);
		// The detail's service row is built after its data loads, so the test waits for the view
		// before tapping it.
		assertTrue(app.waitUntil(() -> app.current.findViewById(R.id.order_electric_item_sb) != null));
		app.click(R.id.order_electric_item_sb);
		app.waitFor(com.rentalix.terminal.ui.order.dqekx.OrderElectricRepairDetailActivity.class);
		assertTrue(app.waitForText("SN-001"));
		ListView devices = (ListView) app.view(R.id.jsbh_list);
		// The device row opens its parts detail, which shows the part that was added.
		devices.performItemClick(null, 0, 0);
		app.follow();
		app.waitFor(com.rentalix.terminal.ui.order.dqekx.OrderElectricAccessoriesDetailActivity.class);
		assertTrue(app.waitForText("压缩机电容"));
	}

	@Test
	public void o9_rentalAndVipOrdersListTheirDetail() {
		// Both a rental order and a sign order are seeded; each appears under its own tile but
		// opens the same rental detail screen.
		JsonObject rental = takenOrder("appCommitEquipmentRental");
		JsonObject sign = takenOrder("appCommitEquipmentSign");
		openTile(R.id.dqzp, OrderRentalActivity.class);
		app.list(1).performItemClick(null, 1, 0);
		app.follow();
		app.waitFor(OrderRentalDetailActivity.class);
		assertTrue(app.waitForText(rental.get("order_no").getAsString()));
		// the service row opens its record with the inspections of the term
		app.click(R.id.order_electric_item_sb);
		app.waitFor(com.rentalix.terminal.ui.order.dqzl.OrderRentalRepairDetailActivity.class);
		assertTrue(app.waitUntil(() -> app.current.findViewById(R.id.bx) != null));
		// Confirming the inspection on the repair record gives the confirmation toast.
		app.click(R.id.bx);
		assertTrue(app.waitForToast("巡检已确认"));
		app.current.finish();
		app.follow();
		// accepting the visit moves the order on
		app.click(R.id.order_btn_wysm);
		assertTrue(app.waitUntil(() -> "139".equals(rental.get("order_statusid").getAsString())));
		// Two finish and follow steps go back through the detail and the rental list to the order
		// tab, so the sign tile can be tapped.
		app.current.finish();
		app.follow();
		app.current.finish();
		app.follow();
		app.click(R.id.dqqb);
		app.waitFor(OrderEquipmentSignActivity.class);
		app.list(1).performItemClick(null, 1, 0);
		app.follow();
		app.waitFor(OrderRentalDetailActivity.class);
		assertTrue(app.waitForText(sign.get("order_no").getAsString()));
	}

	/** A DropDownBoxView: opens its list and taps the row. */
	private void pickDropDown(int boxId, int position) {
		// Opens the box's list dialog, taps the row at the given position, and follows any
		// activity that started.
		app.view(boxId).findViewById(com.cysario.ui.R.id.drop_down_edit).performClick();
		ListView rows = (ListView) app.view(com.cysario.ui.R.id.drop_down_boxs_dialog_lv);
		rows.performItemClick(null, position, 0);
		app.follow();
	}

	@Test
	public void o10_rentalRecordAndPaymentPlanAreEdited() {
		JsonObject rental = takenOrder("appCommitEquipmentRental");
		Map<String, String> p = new HashMap<>();
		p.put("order_id", rental.get("id").getAsString());
		p.put("userid", "1");
		// The rental is accepted first, so the detail shows its edit button; the test waits for
		// that button to become visible.
		app.server.call("appUserAcceptOrderRental", p);
		openTile(R.id.dqzp, OrderRentalActivity.class);
		app.list(1).performItemClick(null, 1, 0);
		app.follow();
		app.waitFor(OrderRentalDetailActivity.class);
		assertTrue(app.waitUntil(() -> app.view(R.id.order_xgdd_btn).getVisibility() == android.view.View.VISIBLE));
		app.click(R.id.order_xgdd_btn);
		app.waitFor(com.rentalix.terminal.ui.order.dqzl.OrderRentalUpdateActivity.class);
		assertTrue(app.waitUntil(() -> "1".equals(String.valueOf(app.view(R.id.device_type).getTag()))));
		app.click(R.id.comfrim);
		assertTrue(app.waitForToast("请选择巡检次数！"));
		// Row 1 of the inspection-count box is what the saved row later holds as routing_num "4".
		pickDropDown(R.id.lifes, 1);
		app.click(R.id.comfrim);
		assertTrue(app.waitForToast("此项为必填项!"));
		app.type(R.id.order_eletric_update_start_desc, "设备已安装");
		app.type(R.id.order_eletric_update_process_desc, "调试正常");

		// the payment plan
		app.click(R.id.add_fk_btn);
		app.waitFor(com.rentalix.terminal.ui.order.dqzl.OrderRentalFyAddActivity.class);
		// An empty payment plan is refused. Adding a row needs an amount, then a time; each
		// missing one has its own toast.
		app.click(R.id.queding);
		assertTrue(app.waitForToast("请添加费用！"));
		app.click(R.id.add);
		assertTrue(app.waitForToast("请填写付款金额"));
		app.type(R.id.fkje, "300");
		app.click(R.id.add);
		assertTrue(app.waitForToast("请填写付款时间"));
		((android.widget.TextView) app.view(R.id.fksj)).setText("2027-01-01 10:00");
		app.click(R.id.add);
		// the plan's row shows all it holds, its delete too
		android.view.View del = app.view(R.id.del);
		// The row's delete button must have a positive width and end within its parent's width, so
		// the row's contents are not cut off.
		assertTrue(app.waitUntil(() -> AppDriver.laidOut(del).getWidth() > 0 && del.getRight() <= ((android.view.View) del.getParent()).getWidth()));
		app.click(R.id.queding);
		app.waitFor(com.rentalix.terminal.ui.order.dqzl.OrderRentalUpdateActivity.class);

		app.click(R.id.comfrim);
		assertTrue(app.waitForToast("订单已修改"));
		JsonObject row = rental.getAsJsonArray("rows").get(0).getAsJsonObject();
		assertEquals("4", row.get("routing_num").getAsString());
		assertEquals("设备已安装", row.get("start_desc").getAsString());
		// The plan's 300 is stored as the order's first pay record.
		assertEquals("300", rental.getAsJsonArray("payrecords").get(0).getAsJsonObject().get("pay_money").getAsString());
	}

	/** A taken order whose visit is done, so its list row offers the change of items. */
	private JsonObject visitedOrder(String commit) {
		// Sets the order's status to "139" and modify_sure to "0" directly on the server, without
		// going through the UI.
		JsonObject order = takenOrder(commit);
		stubs.server.WorkEndpoints.status(order, "139");
		order.addProperty("modify_sure", "0");
		return order;
	}

	/** Adds one extra cost / goods row through the edit screen's fields, with its checks. */
	private void addGoods(String nameCheck, String priceCheck) {
		// The first three taps each lack one field (name, price, quantity) and give its toast; the
		// fourth adds the row. The name and price messages differ between screens, so they are
		// passed in.
		app.click(R.id.add_btn);
		assertTrue(app.waitForToast(nameCheck));
		app.type(R.id.hwmc, "搬运楼层费");
		app.click(R.id.add_btn);
		assertTrue(app.waitForToast(priceCheck));
		app.type(R.id.jg, "50");
		app.click(R.id.add_btn);
		assertTrue(app.waitForToast("请输入数量"));
		app.type(R.id.sl, "2");
		app.click(R.id.add_btn);
	}

	@Test
	public void o11_moveOrderShowsItsDetailAndIsEditedWithCostRows() {
		JsonObject move = visitedOrder("appCommitMoveDeliveryOrder");
		openTile(R.id.bjsh, OrderMoveDeliveryActivity.class);
		app.list(1).performItemClick(null, 1, 0);
		app.follow();
		app.waitFor(OrderMoveDeliveryDetailActivity.class);
		assertTrue(app.waitForText(move.get("order_no").getAsString()));
		app.current.finish();
		app.follow();
		app.list(1);
		// the move list shows no electric-only buttons or search
		assertFalse(AppDriver.shown(app.view(R.id.order_btn_yjsm)));
		assertFalse(AppDriver.shown(app.view(R.id.search)));
		app.click(R.id.order_btn_xgdd);
		app.waitFor(com.rentalix.terminal.ui.order.bjsh.OrderMoveDeliveryUpdateActivity.class);
		// the edit screen's own load sets the service type it sends
		assertTrue(app.waitUntil(() -> app.view(R.id.fwlx).getTag() != null));
		addGoods("请输增加费用项描述", "请输入单价");
		app.click(R.id.comfrim);
		assertTrue(app.waitForToast("订单已修改"));
		JsonObject row = move.getAsJsonArray("rows").get(0).getAsJsonObject();
		// The single added cost row is stored as the first row's goods.
		assertEquals(1, row.getAsJsonArray("goods").size());
	}

	@Test
	public void o12_groupOrderShowsItsDetailAndIsEditedWithGoods() {
		JsonObject group = visitedOrder("appCommitGroupOrder");
		openTile(R.id.tg, OrderGroupActivity.class);
		app.list(1).performItemClick(null, 1, 0);
		app.follow();
		app.waitFor(OrderGroupDetailActivity.class);
		assertTrue(app.waitForText(group.get("order_no").getAsString()));
		app.current.finish();
		app.follow();
		app.list(1);
		app.click(R.id.order_btn_xgdd);
		app.waitFor(com.rentalix.terminal.ui.order.tg.OrderGroupUpdateActivity.class);
		assertTrue(app.waitUntil(() -> "1".equals(String.valueOf(app.view(R.id.order_eletric_update_device_type).getTag()))));
		addGoods("请输入货物名称", "请输入价格");
		// The extra-cost and return-cost boxes are each required; an empty one is refused, and a
		// return of "0" is accepted.
		app.type(R.id.order_eletric_update_cost_add, "");
		app.click(R.id.comfrim);
		assertTrue(app.waitForToast("请输入增加费用！"));
		app.type(R.id.order_eletric_update_cost_add, "10");
		app.type(R.id.order_eletric_update_cost_return, "");
		app.click(R.id.comfrim);
		assertTrue(app.waitForToast("请输入返还费用！"));
		app.type(R.id.order_eletric_update_cost_return, "0");
		app.click(R.id.comfrim);
		assertTrue(app.waitForToast("订单已修改"));
		assertEquals("10", group.get("cost_add").getAsString());
	}
}
