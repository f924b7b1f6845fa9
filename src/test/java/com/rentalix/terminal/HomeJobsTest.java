/*
 * Robolectric tests for the technician's home screen and order forms: the map and list of open
 * orders, the consultation screen, the service explanation page and each order form. Each form
 * test clicks the form's next button before each field is filled and expects that field's toast,
 * then checks the order stored in `app.server`'s lists against the success screen. The helpers
 * build on one another: `openForm` logs in and opens the order-type screen, and `fillAddress`
 * walks the area dialog and contact fields. `pickBox` and `pickDrop` choose options in the two
 * selector widgets through `tapItem`.
 */
package com.rentalix.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.rentalix.terminal.ui.MainActivity;
import com.rentalix.terminal.ui.home.OrderFormMainActivity;
import com.rentalix.terminal.ui.home.zx.ZxActivity;
import com.rentalix.terminal.ui.order.OrderJgAddActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs H1-H10: open orders on the map and in the list, consultation, explanations, placing orders. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/**
	 * Created anew for every test in `setUp` and stopped in `tearDown`; every helper acts through
	 * it.
	 */
	private AppDriver app;
	/**
	 * Set by `logIn` inside each test; tests assign it back to `app.current` to act on home again
	 * after a detail screen opened.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
	}

	/** An order placed by a customer elsewhere, near the technician's position. */
	static JsonObject customerOrder(AppDriver app, String endpoint) {
		// The `orders` value is itself a JSON array held as a string inside the form, so its
		// quotes are escaped twice; latitude and longitude give the order a position on the map.
		String form = "{\"orders\":\"[{\\\"servicetype_id\\\":1,\\\"device_type\\\":1,\\\"function_type\\\":1,\\\"brand_type\\\":1,\\\"fees\\\":80}]\",\"placeorder_usertel\":\"13700000000\","
				+ "\"order_address\":\"科技园1号\",\"deposit_money\":\"80.0\",\"latitude\":22.54,\"longitude\":114.05}";
		java.util.Map<String, String> p = new java.util.HashMap<>();
		p.put("jsonstr", form);
		p.put("type", "2");
		app.server.call(endpoint, p);
		// The order just submitted is read back as the last element of the server's `orders` list.
		return app.server.list("orders").get(app.server.list("orders").size() - 1).getAsJsonObject();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	private void toast(String text) {
		// The failure message carries both the expected text and the last toast actually shown.
		assertTrue(text + " but " + ShadowToast.getTextOfLatestToast(), app.waitForToast(text));
	}

	/** Taps item `position` of a list once it has loaded. */
	private void tapItem(AdapterView<?> list, int position) {
		// Waits until the adapter exists and holds more than `position` items; for example,
		// position 1 needs at least 2.
		assertTrue(app.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position));
		// A row view exists only once the list has that many children laid out; otherwise null is
		// passed, and the click still carries the position and the adapter's id.
		View row = list instanceof ViewGroup && ((ViewGroup) list).getChildCount() > position
				? ((ViewGroup) list).getChildAt(position) : null;
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		app.follow();
	}

	/** A HorizontalBoxsView: taps its item. */
	private void pickBox(int boxId, int position) {
		// The selector's inner list is found inside the box by the library's own id, so one helper
		// serves every form's box.
		tapItem((AdapterView<?>) app.view(boxId).findViewById(com.cysario.ui.R.id.mHorizontalListView), position);
	}

	/** A DropDownBoxsView: opens its list and taps the item. */
	private void pickDrop(int boxId, int position) {
		View box = app.view(boxId).findViewById(com.cysario.ui.R.id.drop_down_boxs_tv);
		// tapped again until its list has loaded and opens
		assertTrue(app.waitUntil(() -> {
			// Clicks only while no dialog holds the list, so no extra click follows once the
			// dialog has opened.
			if (AppDriver.dialogWith(com.cysario.ui.R.id.drop_down_boxs_dialog_lv) == null)
				box.performClick();
			return AppDriver.dialogWith(com.cysario.ui.R.id.drop_down_boxs_dialog_lv) != null;
		}));
		tapItem((ListView) app.view(com.cysario.ui.R.id.drop_down_boxs_dialog_lv), position);
	}

	/** The order form's address block: area through four levels, address and phone. */
	private void fillAddress(int nextId) {
		// Checks the address block's fields in the order the form validates them: area first, then
		// address, then phone.
		app.click(nextId);
		toast("请选择区域！");
		app.click(R.id.common_from_arer_tv);
		for (int level = 0; level < 4; level++) {
			assertTrue(app.waitUntil(() -> AppDriver.dialogWith(R.id.area_select_dialog_view_lv) != null));
			ListView areas = (ListView) app.view(R.id.area_select_dialog_view_lv);
			// Keeps the current adapter so the wait below can see that the next level has replaced
			// it.
			Object shown = areas.getAdapter();
			tapItem(areas, 0);
			// the next level replaces the list's adapter; the last one closes the dialog
			assertTrue(app.waitUntil(() -> areas.getAdapter() != shown || AppDriver.dialogWith(R.id.area_select_dialog_view_lv) == null));
		}
		// After the fourth level, the field shows the four chosen names joined into one string.
		assertTrue(app.waitForText("广东省深圳市南山区粤海街道"));
		app.click(nextId);
		toast("请输入联系地址");
		app.type(R.id.common_from_addrs_tv, "科技园1号");
		app.click(nextId);
		toast("请输入联系电话");
		app.type(R.id.common_from_tel_tv, "13700000000");
	}

	private OrderFormMainActivity openForm(int tile) {
		// Logs in, then opens the order-type screen directly by `Intent`; `tile` chooses which
		// form opens.
		main = StartJobsTest.logIn(app);
		app.open(new Intent(RuntimeEnvironment.getApplication(), OrderJgAddActivity.class));
		app.click(tile);
		return app.waitFor(OrderFormMainActivity.class);
	}

	private JsonObject placedOrder() {
		return app.server.list("orders").get(app.server.list("orders").size() - 1).getAsJsonObject();
	}

	private void assertPlaced(String title, String type) {
		// The success title comes first, then the stored `order_type` is compared and its
		// `order_no` must appear on screen.
		assertTrue(app.waitForText(title));
		JsonObject order = placedOrder();
		assertEquals(type, order.get("order_type").getAsString());
		assertTrue(app.screenText().contains(order.get("order_no").getAsString()));
	}

	@Test
	public void h3_consultationChecksAndShowsTheSubmittedRequest() {
		// Three submits: the first with no type, the second with no content, the third succeeds.
		main = StartJobsTest.logIn(app);
		app.click(R.id.action_bar_tel_imgbtm);
		app.waitFor(ZxActivity.class);
		app.click(R.id.zx_btn);
		toast("请选择咨询类型！");
		// Item 1 of the type list is stored as `consultation_type` "2" and shown with its label,
		// as the asserts below check.
		pickDrop(R.id.zx_type_boxsview, 1);
		app.click(R.id.zx_btn);
		toast("请输入咨询内容！");
		app.type(R.id.zx_content_edit, "空调不制冷怎么办");
		app.click(R.id.zx_btn);
		assertTrue(app.waitUntil(() -> app.view(R.id.zx_success_bh_tv).isShown()));
		JsonObject asked = app.server.list("consultation_orders").get(0).getAsJsonObject();
		assertEquals("2", asked.get("consultation_type").getAsString());
		assertTrue(app.screenText().contains(asked.get("order_no").getAsString()));
		assertTrue(app.screenText().contains("价格咨询"));
		app.click(R.id.zx_success_btn);
		// Either the success screen finishes itself or main is already current.
		assertTrue(app.current.isFinishing() || app.current == main);
	}

	/** Taps the marker of the map's only order and returns the screen it opens. */
	private android.app.Activity tapMarker(com.baidu.mapapi.map.MapView map) {
		// Waits for the map to hold a child view, then taps its last child as the order's marker.
		assertTrue(app.waitUntil(() -> map.getChildCount() > 0));
		map.getChildAt(map.getChildCount() - 1).performClick();
		app.follow();
		return app.current;
	}

	@Test
	public void h1_mapMarksOpenOrdersAndATapOpensTheirDetail() {
		// The order is placed before login so it is already open when the map first loads.
		customerOrder(app, "appCommitElectricOrder");
		main = StartJobsTest.logIn(app);
		com.baidu.mapapi.map.MapView map = (com.baidu.mapapi.map.MapView) main.findViewById(R.id.bmapView);
		assertTrue(tapMarker(map) instanceof com.rentalix.terminal.ui.order.dqekx.OrderElectricDetailActivity);
		// opened from the map, the detail offers the order centre's buttons
		assertTrue(app.waitUntil(() -> AppDriver.shown(app.current.findViewById(R.id.jd))));
		// the locate button recentres on the position the location device reported
		app.current = main;
		// Waits for a reported latitude above 22 before moving the map to 0,0, so that the
		// recentre has a distinct target.
		assertTrue(app.waitUntil(() -> AppContext.getInstance().lat > 22));
		map.getMap().setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLng(new com.baidu.mapapi.model.LatLng(0, 0)));
		((ViewGroup) main.findViewById(R.id.home)).getChildAt(1).performClick();
		assertEquals(AppContext.getInstance().lat, map.getMap().getCenter().latitude, 0);

		customerOrder(app, "appCommitMoveDeliveryOrder");
		app.click(R.id.action_bar_list_rbtn);
		app.click(R.id.action_bar_mab_rbtn);
		// After switching to the list and back to the map, `MainActivity` comes up again and the
		// map is looked up afresh, since the old reference belongs to the earlier screen.
		app.start();
		main = app.waitFor(MainActivity.class);
		map = (com.baidu.mapapi.map.MapView) main.findViewById(R.id.bmapView);
		assertTrue(tapMarker(map) instanceof com.rentalix.terminal.ui.order.bjsh.OrderMoveDeliveryDetailActivity);
	}

	@Test
	public void h2_listShowsOpenOrdersAndATapOpensTheirDetail() {
		customerOrder(app, "appCommitEquipmentRental");
		main = StartJobsTest.logIn(app);
		app.click(R.id.action_bar_list_rbtn);
		com.cysario.wight.listview.XListView list = app.xList();
		assertTrue(app.waitUntil(() -> list.getCount() == 3));
		assertTrue(app.screenText().contains("电器租赁"));
		// Position 1 is tapped with no row view and id 0.
		list.performItemClick(null, 1, 0);
		app.follow();
		assertTrue(app.current instanceof com.rentalix.terminal.ui.order.dqzl.OrderRentalDetailActivity);
		// home, reached from another tab, shows the map again
		app.current = main;
		app.click(R.id.nav_knowledge_rbtn);
		app.click(R.id.nav_home_rbtn);
		assertTrue(((android.widget.RadioButton) app.view(R.id.action_bar_mab_rbtn)).isChecked());
	}

	@Test
	public void h4_serviceExplanationShowsTheServersText() {
		// Choosing a device type first makes the explanation link appear; the wait covers the row
		// being built after the data loads.
		openForm(R.id.dqkx_tv);
		pickBox(R.id.dqekx_info_device_dopboxs, 0);
		assertTrue(app.waitUntil(() -> app.current.findViewById(R.id.dqekx_info_type_child_sm_tv) != null));
		app.click(R.id.dqekx_info_type_child_sm_tv);
		app.waitFor(com.rentalix.terminal.ui.home.HomeSmActivity.class);
		assertTrue(app.waitUntil(() -> {
			// Robolectric's shadow returns the last HTML given to the `WebView`, which is null
			// until a page loads, so it is polled.
			org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL d = org.robolectric.Shadows.shadowOf(
					(android.webkit.WebView) app.current.findViewById(com.cysario.ui.R.id.article_details_web)).getLastLoadDataWithBaseURL();
			return d != null && d.data.contains("检测并排除故障");
		}));
	}

	private void agree() {
		// Opens the agreement dialog; agreeing must leave the form's checkbox checked.
		app.click(R.id.commom_agreement_tv);
		assertTrue(app.waitUntil(() -> AppDriver.dialogWith(R.id.agreement_dialog_agree_btn) != null));
		// the form's own agreement: 《租赁合同协议》 shows 租赁合同协议
		String name = ((android.widget.TextView) app.view(R.id.commom_agreement_tv)).getText().toString().replaceAll("[《》]", "");
		assertTrue(name, app.waitUntil(() -> ((android.widget.TextView) app.view(R.id.agreement_dialog_content_tv)).getText().toString().contains(name)));
		app.click(R.id.agreement_dialog_agree_btn);
		assertTrue(((CheckBox) app.view(R.id.commom_agreement_cbox)).isChecked());
	}

	@Test
	public void h5_moveOrderMultipliesItsFactorsIntoTheFee() {
		// the move tile shows to a technician who also moves (move_type 120)
		app.server.find("users", "id", "1").addProperty("move_type", 120);
		// The fields are checked in this order: agreement, address block, move type, weight, path,
		// packing, service.
		openForm(R.id.bjsh_tv);
		app.click(R.id.bjhs_form_next_btn);
		toast("请同意协议");
		agree();
		fillAddress(R.id.bjhs_form_next_btn);
		app.click(R.id.bjhs_form_next_btn);
		toast("请选择搬迁送货类型！");
		pickBox(R.id.bjsh_form_device_dopboxs, 0);
		app.click(R.id.bjhs_form_next_btn);
		toast("请选预计货物重量！");
		pickBox(R.id.bjsh_form_functions_dopboxs, 1);
		app.click(R.id.bjhs_form_next_btn);
		toast("请选择路径！");
		pickDrop(R.id.bjsh_form_brands_dopboxs, 0);
		app.click(R.id.bjhs_form_next_btn);
		toast("请选择包装！");
		pickDrop(R.id.bjsh_form_packings_dopboxs, 1);
		app.click(R.id.bjhs_form_next_btn);
		toast("请选择服务！");
		((CheckBox) app.view(R.id.bjsh_form_service_type_item_cbox)).setChecked(true);
		app.follow();
		app.click(R.id.bjhs_form_next_btn);
		assertPlaced("搬迁送货订单生成成功！", "129");
		// 300 x 1.0 (project) x 1.5 (weight) x 1.0 (distance) x 1.2 (packing)
		assertEquals("540.0", placedOrder().get("deposit_money").getAsString());
	}

	/**
	 * The sign-up and rental forms share this sequence; only their view ids differ, and the rental
	 * form asks for the device before the agreement.
	 */
	private void signOrRental(int tile, int next, int device, int functions, int brands, int sl, int nx, int cbox) {
		openForm(tile);
		if (tile == R.id.dqzp_tv) {
			// the rental form asks for the device before anything else
			app.click(next);
			toast("请选择设备");
			pickBox(device, 0);
		}
		app.click(next);
		toast("请同意协议");
		agree();
		fillAddress(next);
		if (tile != R.id.dqzp_tv) {
			app.click(next);
			toast("请选择设备类型！");
			pickBox(device, 0);
		}
		app.click(next);
		toast("请选择功能档次！");
		pickBox(functions, 0);
		app.click(next);
		toast("请选择设备品牌！");
		pickDrop(brands, 0);
		app.click(next);
		toast("请添加服务项目");
		// Types 2 and 1 into the row's `sl` and `nx` fields before checking the row.
		app.type(sl, "2");
		app.type(nx, "1");
		((CheckBox) app.view(cbox)).setChecked(true);
		app.follow();
		app.click(next);
	}

	@Test
	public void h6_vipSignUpOrderIsPlaced() {
		signOrRental(R.id.dqqb_tv, R.id.dqekx_form_next_btn, R.id.dqbq_form_device_dopboxs, R.id.dqbq_form_functions_dopboxs,
				R.id.dqbq_form_brands_dopboxs, R.id.dqbq_form_service_type_item_sl_edit, R.id.dqbq_form_service_type_item_nx_edit,
				R.id.dqbq_form_service_type_item_cbox);
		assertPlaced("VIP尊享订单生成成功！", "128");
		// The deposit stored for the sign-up order is compared as the exact string "30.0".
		assertEquals("30.0", placedOrder().get("deposit_money").getAsString());
	}

	@Test
	public void h8_rentalOrderIsPlaced() {
		signOrRental(R.id.dqzp_tv, R.id.dqzl_form_next_btn, R.id.dqzl_form_device_dopboxs, R.id.dqzl_form_functions_dopboxs,
				R.id.dqzl_form_brands_dopboxs, R.id.dqzl_form_service_type_item_sl_edit, R.id.dqzl_form_service_type_item_nx_edit,
				R.id.dqzl_form_service_type_item_cbox);
		assertPlaced("电器租赁订单生成成功！", "127");
	}

	@Test
	public void h9_groupOrderIsPlaced() {
		// After the device-type toast, all three selectors are picked before the next click.
		openForm(R.id.tg_tv);
		app.click(R.id.tg_form_next_btn);
		toast("请同意协议");
		agree();
		fillAddress(R.id.tg_form_next_btn);
		app.click(R.id.tg_form_next_btn);
		toast("请选择设备类型！");
		pickBox(R.id.tg_form_device_dopboxs, 0);
		pickBox(R.id.tg_form_functions_dopboxs, 0);
		pickDrop(R.id.tg_form_brands_dopboxs, 0);
		app.click(R.id.tg_form_next_btn);
		toast("请添加服务项目");
		((CheckBox) app.view(R.id.tg_form_service_type_item_cbox)).setChecked(true);
		app.follow();
		app.click(R.id.tg_form_next_btn);
		assertPlaced("团购订单生成成功！", "130");
	}

	@Test
	public void h10_deepCleanOrderIsPlaced() {
		placeElectricForm(R.id.jx_tv);
		assertPlaced("上门精洗订单生成成功！", "1000");
	}

	@Test
	public void h7_electricRepairOrderIsPlaced() {
		// Repair and deep clean differ only in their tile and the expected order type.
		placeElectricForm(R.id.dqkx_tv);
		assertPlaced("电器E快修订单生成成功！", "126");
	}

	/** The repair and deep-clean tiles share one form: each check on the way, then the order. */
	private void placeElectricForm(int tile) {
		// This form has no agreement step, so it starts with the address block.
		openForm(tile);
		fillAddress(R.id.dqekx_info_next_btn);
		app.click(R.id.dqekx_info_next_btn);
		toast("请选择设备类型！");
		pickBox(R.id.dqekx_info_device_dopboxs, 0);
		pickBox(R.id.dqekx_info_functions_dopboxs, 0);
		pickDrop(R.id.dqekx_info_brands_dopboxs, 0);
		app.click(R.id.dqekx_info_next_btn);
		toast("请添加服务项目");
		((CheckBox) app.view(R.id.dqekx_info_type_child_cbox)).setChecked(true);
		app.follow();
		// a row's quantity changes the amount that goes with the order by its price
		double amount = (Double) app.view(R.id.dqekx_info_amount_tv).getTag();
		int quantity = Integer.parseInt(((android.widget.TextView) app.view(R.id.dqekx_info_tablerow_quantity_tv)).getText().toString());
		double price = Double.parseDouble(((android.widget.TextView) app.view(R.id.dqekx_info_tablerow_subtotal_tv)).getText().toString());
		// Adds 2 to the quantity; for example, quantity 1 becomes 3, and with a subtotal of 50 an
		// amount of 50 must become 150.
		app.type(R.id.dqekx_info_tablerow_quantity_tv, String.valueOf(quantity + 2));
		assertEquals(amount + 2 * price, (Double) app.view(R.id.dqekx_info_amount_tv).getTag(), 0.01);
		app.click(R.id.dqekx_info_next_btn);
	}
}
