// Stand-in server (see StandInServer): the customer's own orders, quotes, cancelling,
// complaints, ratings, rework and the payment requests.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers each endpoint by name on the server as a handler that takes the request's parameter
 * map and returns a JsonObject made by StandInServer.ok, fail or page. Orders are found through
 * WorkEndpoints.order and changed in place in the server's "orders" list, so later calls see the
 * change. Status moves are gated: a cancel is allowed only from 137 or 138 and sets 142, choosing
 * a technician only from 137 to 138, a rating only from 140 to 141, and a rework only from 141,
 * which adds a copy as a new 137 order. owed gives the deposit for fee type 1 (0 once paid) and
 * otherwise orderMoney minus deposit, so 500 with a deposit of 100 gives 400. The serial is
 * order_no, "-" and the fee type, and bySerial strips a trailing "-digits" to find the order
 * again.
 */
class CustomerEndpoints {

	static void register(StandInServer s) {
		// The filter's choices by the type each caller sends: 0 the order statuses, 1 the
		// consultation statuses, 2 the order types.
		s.on("appOrderStatus", p -> {
			JsonArray list = new JsonArray();
			String[][] choices = "1".equals(p.get("type")) ? new String[][] { { "1", "待处理" }, { "2", "完成" } }
					: "2".equals(p.get("type")) ? java.util.Arrays.stream(OrderEndpoints.MODULES).map(m -> new String[] { m[1], m[2] }).toArray(String[][]::new)
					: WorkEndpoints.STATUS;
			for (String[] st : choices) {
				JsonObject o = new JsonObject();
				o.addProperty("id", Integer.parseInt(st[0]));
				o.addProperty("name", st[1]);
				list.add(o);
			}
			JsonObject answer = StandInServer.ok();
			answer.add("orderstatus", list);
			return answer;
		});
		s.on("appOrderElectricPageList", p -> StandInServer.page("data", placedBy(s, p), p));
		String[][] lists = { { "appOrderMoveDeliveryPersonPageList", "129" }, { "appOrderSignPagePersonList", "128" },
				{ "appOrderRentalPagePersonList", "127" }, { "appOrderGroupPagePersonList", "130" } };
		for (String[] list : lists)
			s.on(list[0], p -> {
				Map<String, String> q = new java.util.HashMap<>(p);
				q.put("order_type", list[1]);
				return StandInServer.page("data", placedBy(s, q), p);
			});
		s.on("appCancleOrder", p -> {
			JsonObject order = WorkEndpoints.order(s, p);
			if (order == null)
				return StandInServer.fail("订单不存在");
			String status = Endpoints.str(order, "order_statusid");
			if (!"137".equals(status) && !"138".equals(status))
				return StandInServer.fail("订单已在服务中，不能取消");
			order.addProperty("cancle_reason", p.getOrDefault("cancle_reason", ""));
			WorkEndpoints.status(order, "142");
			return StandInServer.ok("订单已取消");
		});
		s.on("appPersonComplaints", p -> {
			JsonObject order = WorkEndpoints.order(s, p);
			if (order == null)
				return StandInServer.fail("订单不存在");
			if (p.getOrDefault("content", "").trim().isEmpty())
				return StandInServer.fail("投诉维权内容");
			JsonObject complaint = new JsonObject();
			complaint.addProperty("order_id", Endpoints.str(order, "id"));
			complaint.addProperty("personid", p.getOrDefault("personid", ""));
			complaint.addProperty("content", p.get("content"));
			complaint.addProperty("time", WorkEndpoints.now());
			s.list("order_complaints").add(complaint);
			return StandInServer.ok("投诉已提交");
		});
		// The customer's rating closes the order; the comment detail reads it back.
		s.on("appPersonEvaluateOrder", p -> {
			JsonObject order = WorkEndpoints.order(s, p);
			if (order == null || !"140".equals(Endpoints.str(order, "order_statusid")))
				return StandInServer.fail("订单还不能评价");
			if (p.getOrDefault("content", "").trim().isEmpty())
				return StandInServer.fail("请输入评价内容");
			WorkEndpoints.evaluate(order, p);
			WorkEndpoints.status(order, "141");
			return StandInServer.ok("评价成功");
		});
		// Quotes: technicians certified for the order's devices (any certified technician where the
		// order names none, as a move does), each with his price for every item.
		for (String quotes : new String[] { "appUserServicePriceListInit", "appMoveUserServicePriceListInit",
				"appEquipmentRentalSelectUserInit", "appEquipmentGroupSelectUserInit" })
			s.on(quotes, p -> quotes(s, p));
		// Each look at a technician's phone counts; the app stops showing it after five.
		s.on("appLookUserNum", p -> {
			JsonObject order = WorkEndpoints.order(s, p);
			if (order == null)
				return StandInServer.fail("订单不存在");
			int looks = order.has("look_num") ? order.get("look_num").getAsInt() + 1 : 1;
			order.addProperty("look_num", looks);
			JsonObject answer = StandInServer.ok();
			answer.addProperty("look_num", looks);
			return answer;
		});
		for (String select : new String[] { "appOrderElectricSelectUser", "appOrderMoveSelectUser", "appEquipmentRentalSelectUser" })
			s.on(select, p -> {
				JsonObject order = WorkEndpoints.order(s, p);
				if (order == null || !"137".equals(Endpoints.str(order, "order_statusid")) || s.find("users", "id", p.getOrDefault("userid", "")) == null)
					return StandInServer.fail("选择失败！");
				order.addProperty("appoint_skilluser", p.get("userid"));
				order.addProperty("person_select_user", "1");
				WorkEndpoints.status(order, "138");
				return StandInServer.ok("已选定技能人");
			});
		// Rework: a finished order comes back as a new open order with the same items.
		s.on("appReworkOrder", p -> {
			JsonObject order = WorkEndpoints.order(s, p);
			if (order == null || !"141".equals(Endpoints.str(order, "order_statusid")))
				return StandInServer.fail("只有已完成的订单可以报修");
			JsonObject rework = order.deepCopy();
			int id = s.nextId("orders");
			rework.addProperty("id", String.valueOf(id));
			rework.addProperty("order_no", Endpoints.str(order, "order_type") + id + "BX");
			rework.addProperty("orderfather_id", Endpoints.str(order, "id"));
			rework.addProperty("modify_sure", "0");
			rework.remove("evaluate");
			WorkEndpoints.status(rework, "137");
			s.list("orders").add(rework);
			JsonObject answer = StandInServer.ok();
			answer.addProperty("order_id", id);
			answer.addProperty("order_no", Endpoints.str(rework, "order_no"));
			return answer;
		});
		// Payment: what is owed on an order, then the signed request handed to the billing service.
		s.on("alipayBefore", p -> {
			JsonObject order = WorkEndpoints.order(s, p);
			if (order == null)
				return StandInServer.fail("订单不存在");
			JsonObject bill = new JsonObject();
			bill.addProperty("order_no", Endpoints.str(order, "order_no"));
			bill.addProperty("order_name", Endpoints.str(order, "order_typename"));
			bill.addProperty("all_money", Endpoints.str(order, "orderMoney"));
			bill.addProperty("deposit_money", Endpoints.str(order, "deposit_money"));
			bill.addProperty("fitting_money", "0");
			bill.addProperty("cost_add", "0");
			bill.addProperty("cost_return", "0");
			bill.addProperty("pay_money", String.valueOf(owed(order, p.get("fee_type"))));
			bill.addProperty("pay_mode", "0");
			bill.addProperty("order_serial", Endpoints.str(order, "order_no") + "-" + p.get("fee_type"));
			JsonObject answer = StandInServer.ok();
			answer.add("order", bill);
			answer.add("payrecord", new JsonArray());
			return answer;
		});
		s.on("alipayRequest", p -> {
			JsonObject order = WorkEndpoints.order(s, p);
			if (order == null || owed(order, p.get("fee_type")) <= 0)
				return StandInServer.fail("支付金额为0");
			String serial = Endpoints.str(order, "order_no") + "-" + p.get("fee_type");
			JsonObject answer = new JsonObject();
			answer.addProperty("type", 1);
			answer.addProperty("cid", "");
			answer.addProperty("order_serial", serial);
			answer.addProperty("data", "out_trade_no=" + serial + "&total_fee=" + owed(order, p.get("fee_type")));
			return answer;
		});
		// WeChat and UnionPay are asked for by the serial that alipayBefore gave.
		s.on("alipayWeixinRequest", p -> {
			if (bySerial(s, p.get("order_serial")) == null)
				return StandInServer.fail("订单不存在");
			JsonObject answer = StandInServer.ok();
			answer.addProperty("appid", "wx-stand-in");
			answer.addProperty("partnerid", "stand-in");
			answer.addProperty("prepayid", p.get("order_serial"));
			answer.addProperty("noncestr", Long.toHexString(System.nanoTime()));
			answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			answer.addProperty("packages", "Sign=WXPay");
			answer.addProperty("appkey", "stand-in");
			answer.addProperty("cid", "");
			return answer;
		});
		s.on("alipayUnionpayRequest", p -> {
			if (bySerial(s, p.get("order_serial")) == null)
				return StandInServer.fail("订单不存在");
			JsonObject answer = StandInServer.ok();
			answer.addProperty("tn", p.get("order_serial"));
			answer.addProperty("cid", "");
			return answer;
		});
	}

	static JsonObject bySerial(StandInServer s, String serial) {
		String no = serial == null ? "" : serial.replaceAll("-\\d+$", "");
		return s.find("orders", "order_no", no);
	}

	/** Fee type 1 is the deposit, nothing once it is paid; any other, the rest of the order's money. */
	static double owed(JsonObject order, String feeType) {
		double deposit = Endpoints.parse(Endpoints.str(order, "deposit_money"));
		if ("1".equals(feeType))
			return "1".equals(Endpoints.str(order, "paydeposit_state")) ? 0 : deposit;
		return Endpoints.parse(Endpoints.str(order, "orderMoney")) - deposit;
	}

	/** Orders placed from the user's phone number, of the asked type and status (0 or none: all). */
	static List<JsonObject> placedBy(StandInServer s, Map<String, String> p) {
		JsonObject user = s.find("users", "id", p.getOrDefault("userid", ""));
		List<JsonObject> mine = new ArrayList<>();
		if (user == null)
			return mine;
		String status = p.getOrDefault("order_status", "0");
		for (JsonObject o : s.where("orders", "placeorder_usertel", Endpoints.str(user, "tel")))
			if (Endpoints.str(o, "order_type").equals(p.getOrDefault("order_type", ""))
					&& ("0".equals(status) || Endpoints.str(o, "order_statusid").equals(status)))
				mine.add(o);
		return mine;
	}

	static JsonObject quotes(StandInServer s, Map<String, String> p) {
		JsonObject order = WorkEndpoints.order(s, p);
		if (order == null)
			return StandInServer.fail("订单不存在");
		List<String> devices = new ArrayList<>();
		try {
			for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(Endpoints.str(order, "orders")).getAsJsonArray())
				devices.add(Endpoints.str(e.getAsJsonObject(), "device_type"));
		} catch (RuntimeException e) {
			// no items: nobody can quote
		}
		List<JsonObject> users = new ArrayList<>();
		JsonArray prices = new JsonArray();
		for (JsonObject a : s.list("attestations").asList().stream().map(e -> e.getAsJsonObject())
				.filter(a -> devices.contains(Endpoints.str(a, "device_type")) || !devices.isEmpty() && devices.stream().allMatch(String::isEmpty)).toList()) {
			JsonObject tech = s.find("users", "id", Endpoints.str(a, "userid"));
			if (tech == null || users.stream().anyMatch(u -> Endpoints.str(u, "id").equals(Endpoints.str(tech, "id"))))
				continue;
			JsonObject u = Endpoints.pick(tech, "id", "nickname", "tel");
			u.addProperty("at_basic_id", Endpoints.str(a, "device_type"));
			users.add(u);
			for (com.google.gson.JsonElement e : WorkEndpoints.items(s, order)) {
				JsonObject price = e.getAsJsonObject().deepCopy();
				price.addProperty("ab_user", Endpoints.str(tech, "id"));
				// the technician's own quote; "0" where there is none, and the row shows the item's service_price
				price.addProperty("price", "0");
				for (JsonObject q : s.where("attestation_prices", "userid", Endpoints.str(tech, "id")))
					if (Endpoints.str(q, "sid").equals(Endpoints.str(price, "at_basic_id")))
						price.addProperty("price", Endpoints.str(q, "money"));
				prices.add(price);
			}
		}
		JsonObject answer = StandInServer.page("users", users, p);
		answer.add("prices", prices);
		answer.addProperty("person_select_user", Endpoints.str(order, "person_select_user"));
		answer.addProperty("appoint_user", Endpoints.str(order, "appoint_skilluser"));
		return answer;
	}
}
