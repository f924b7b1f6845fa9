// Stand-in server (see StandInServer): a technician's work on orders, from taking one to the
// rating, and the consultation orders.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class WorkEndpoints {
	static final String[][] STATUS = { { "137", "待接单" }, { "138", "已选技能人" }, { "139", "服务中" }, { "140", "待支付" },
			{ "141", "已完成" }, { "142", "已取消" } };

	static void register(StandInServer s) {
		s.on("appUserRefreshTypes", p -> {
			JsonObject user = s.find("users", "id", p.getOrDefault("userid", ""));
			if (user == null)
				return StandInServer.fail("用户不存在");
			JsonObject answer = StandInServer.ok();
			for (String f : new String[] { "is_attestation", "login_state", "skill_type", "is_examine" })
				answer.add(f, user.get(f));
			return answer;
		});
		s.on("appAllotSkillList", p -> {
			List<JsonObject> members = new ArrayList<>();
			String key = p.getOrDefault("skilluser", "");
			for (JsonObject u : s.where("users", "jgid", p.getOrDefault("userid", ""))) {
				if (!key.isEmpty() && !Endpoints.str(u, "nickname").contains(key))
					continue;
				JsonObject row = Endpoints.pick(u, "id", "nickname", "grade", "skillname");
				row.addProperty("user_type", Endpoints.str(u, "skilluser_type"));
				members.add(row);
			}
			return StandInServer.page("users", members, p);
		});
		s.on("appAllotSkillUser", p -> {
			JsonObject order = order(s, p);
			JsonObject member = s.find("users", "id", p.getOrDefault("userid", ""));
			if (order == null || member == null)
				return StandInServer.fail("订单或技能人不存在");
			order.addProperty("appoint_skilluser", Endpoints.str(member, "id"));
			order.addProperty("person_select_user", "1");
			return StandInServer.ok("已分配给" + Endpoints.str(member, "nickname"));
		});
		s.on("appOrderElectricModifyPriceInit", p -> {
			JsonObject order = order(s, p);
			if (order == null)
				return StandInServer.fail("订单不存在");
			JsonObject answer = StandInServer.ok();
			answer.add("data", items(s, order));
			return answer;
		});
		s.on("appOrderElectricModifyPrice", p -> {
			JsonObject order = order(s, p);
			if (order == null)
				return StandInServer.fail("订单不存在");
			if (p.getOrDefault("expect_time", "").isEmpty())
				return StandInServer.fail("请选择预计上门时间");
			JsonArray rows = items(s, order);
			if (p.get("jsonstr") != null && !p.get("jsonstr").isEmpty())
				for (JsonElement e : JsonParser.parseString(p.get("jsonstr")).getAsJsonArray())
					for (JsonElement r : rows)
						if (Endpoints.str(r.getAsJsonObject(), "id").equals(Endpoints.str(e.getAsJsonObject(), "id")))
							r.getAsJsonObject().addProperty("service_price", Endpoints.str(e.getAsJsonObject(), "service_price"));
			double total = 0;
			for (JsonElement r : rows)
				total += Endpoints.parse(Endpoints.str(r.getAsJsonObject(), "service_price"));
			order.addProperty("orderMoney", String.valueOf(total));
			take(s, order, p.get("userid"), p.get("expect_time"));
			return StandInServer.ok("报价已提交");
		});
		s.on("appEquipmentRentalUserExpectTime", p -> {
			JsonObject order = order(s, p);
			if (order == null)
				return StandInServer.fail("订单不存在");
			if (p.getOrDefault("expect_time", "").isEmpty())
				return StandInServer.fail("请选择预计上门时间");
			take(s, order, p.get("userid"), p.get("expect_time"));
			return StandInServer.ok("预计上门时间已提交");
		});
		s.on("appUserCancleOrder", p -> {
			JsonObject order = order(s, p);
			if (order == null)
				return StandInServer.fail("订单不存在");
			if (p.getOrDefault("cancle_reason", "").trim().isEmpty())
				return StandInServer.fail("请填写取消理由");
			order.addProperty("appoint_skilluser", "");
			order.addProperty("person_select_user", "0");
			order.addProperty("user_accept_order", "0");
			order.addProperty("cancle_reason", p.get("cancle_reason"));
			status(order, "137");
			return StandInServer.ok("已取消接单");
		});
		s.on("appUserOrderElectricPageList", p -> {
			List<JsonObject> mine = new ArrayList<>();
			for (JsonObject o : s.where("orders", "appoint_skilluser", p.getOrDefault("userid", "")))
				if (Endpoints.str(o, "order_type").equals(p.getOrDefault("order_type", "126"))
						&& (!p.containsKey("order_status") || "0".equals(p.get("order_status"))
								|| Endpoints.str(o, "order_statusid").equals(p.get("order_status"))))
					mine.add(o);
			return StandInServer.page("data", mine, p);
		});
		s.on("appUserAcceptOrderElectric", p -> {
			JsonObject order = order(s, p);
			if (order == null || !Endpoints.str(order, "appoint_skilluser").equals(p.get("userid")))
				return StandInServer.fail("不能接此订单");
			order.addProperty("user_accept_order", "1");
			order.addProperty("modify_sure", "0");
			status(order, "139");
			return StandInServer.ok("已确认上门");
		});
		s.on("makePayrecord", p -> {
			JsonObject order = order(s, p);
			if (order == null)
				return StandInServer.fail("订单不存在");
			order.addProperty("modify_sure", "1");
			return StandInServer.ok("订单已确认，等待付款");
		});
		s.on("queryAppUserCouponList", p -> {
			JsonObject order = order(s, p);
			if (order == null)
				return StandInServer.fail("订单不存在");
			JsonArray list = new JsonArray();
			for (JsonObject u : s.where("users", "jgid", p.getOrDefault("userid", ""))) {
				JsonObject row = Endpoints.pick(u, "first_name", "last_name", "tel");
				row.addProperty("user_id", Endpoints.str(u, "id"));
				row.addProperty("id", "");
				row.addProperty("money", "");
				for (JsonElement e : order.has("split") ? order.getAsJsonArray("split") : new JsonArray())
					if (Endpoints.str(e.getAsJsonObject(), "user_id").equals(Endpoints.str(u, "id"))) {
						row.addProperty("id", Endpoints.str(e.getAsJsonObject(), "id"));
						row.addProperty("money", Endpoints.str(e.getAsJsonObject(), "money"));
					}
				list.add(row);
			}
			JsonObject answer = StandInServer.ok();
			answer.add("list", list);
			answer.addProperty("status", Endpoints.str(order, "status"));
			return answer;
		});
		s.on("updateAppUserCouponMoney", p -> {
			JsonObject order = order(s, p);
			if (order == null)
				return StandInServer.fail("订单不存在");
			JsonArray split = new JsonArray();
			double total = 0;
			int n = 0;
			for (String part : p.getOrDefault("data", "").split("\\|")) {
				String[] f = part.split("_");
				if (f.length < 3)
					continue;
				JsonObject row = new JsonObject();
				row.addProperty("id", String.valueOf(++n));
				row.addProperty("money", f[1]);
				row.addProperty("user_id", f[2]);
				total += Endpoints.parse(f[1]);
				split.add(row);
			}
			if (total > Endpoints.parse(Endpoints.str(order, "orderMoney")))
				return StandInServer.fail("分配业绩之和不能大于总业绩");
			order.add("split", split);
			return StandInServer.ok("业绩已分配");
		});
		s.on("confirmAppUpdateUserCoupon", p -> {
			JsonObject order = order(s, p);
			if (order == null || !order.has("split"))
				return StandInServer.fail("尚未分配业绩");
			order.addProperty("split_confirmed", "1");
			return StandInServer.ok();
		});
		s.on("queryOrganizationUserList", p -> {
			List<JsonObject> members = new ArrayList<>();
			for (JsonObject u : s.where("users", "jgid", p.getOrDefault("jid", ""))) {
				JsonObject row = Endpoints.pick(u, "id", "face", "first_name", "last_name", "tel", "skillname");
				row.addProperty("status", String.valueOf(u.get("login_state")));
				members.add(row);
			}
			return StandInServer.page("list", members, p);
		});
		s.on("updateAllocUserOrder", p -> {
			JsonObject order = s.find("orders", "id", p.getOrDefault("oid", ""));
			JsonObject member = s.find("users", "id", p.getOrDefault("uid", ""));
			if (order == null || member == null || !Endpoints.str(member, "jgid").equals(p.get("jid")))
				return StandInServer.fail("不能分配给该技能人");
			order.addProperty("appoint_skilluser", Endpoints.str(member, "id"));
			return StandInServer.ok("订单已分配");
		});
		s.on("appUserEvaluateOrder", p -> {
			JsonObject order = order(s, p);
			if (order == null)
				return StandInServer.fail("订单不存在");
			if (p.getOrDefault("content", "").trim().isEmpty())
				return StandInServer.fail("请输入评价内容");
			evaluate(order, p);
			order.addProperty("user_evaluate", 1);
			return StandInServer.ok("评价成功");
		});
		s.on("appUserCheckEvaluateOrder", p -> {
			JsonObject order = order(s, p);
			if (order == null || !order.has("evaluate"))
				return StandInServer.fail("暂无评价");
			JsonObject answer = StandInServer.ok();
			answer.add("evaluate", order.get("evaluate"));
			return answer;
		});
		s.on("appConsultationList", p -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : s.where("consultation_orders", "personid", p.getOrDefault("userid", "")))
				// no status, 0 or -1 (the list's unset filter): every consultation
				if (!p.containsKey("order_status") || "0".equals(p.get("order_status")) || "-1".equals(p.get("order_status"))
						|| Endpoints.str(consultation(s, c), "order_statusid").equals(p.get("order_status")))
					rows.add(consultation(s, c));
			return StandInServer.page("orders", rows, p);
		});
		s.on("appConsultationDetail", p -> {
			JsonObject c = s.find("consultation_orders", "id", p.getOrDefault("order_id", ""));
			if (c == null)
				return StandInServer.fail("咨询订单不存在");
			JsonObject answer = StandInServer.ok();
			answer.add("consultation", consultation(s, c));
			answer.addProperty("contact", s.db.getAsJsonObject("catalog").get("contact").getAsString());
			return answer;
		});
		s.on("appConsultationConfirm", p -> {
			JsonObject c = s.find("consultation_orders", "id", p.getOrDefault("order_id", ""));
			if (c == null)
				return StandInServer.fail("咨询订单不存在");
			c.addProperty("order_statusid", "2");
			c.addProperty("order_status", "完成");
			return StandInServer.ok("咨询已完成");
		});
	}

	static JsonObject order(StandInServer s, Map<String, String> p) {
		return s.find("orders", "id", p.getOrDefault("order_id", ""));
	}

	/** keeps a rating (grade and text) on the order, where the comment detail reads it */
	static void evaluate(JsonObject order, Map<String, String> p) {
		JsonObject e = new JsonObject();
		e.addProperty("id", Endpoints.str(order, "id"));
		e.addProperty("evaluate_usergrade", p.getOrDefault("grade", ""));
		e.addProperty("evaluate_usercontent", p.get("content"));
		e.addProperty("evaluate_persontime", now());
		order.add("evaluate", e);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	public static void status(JsonObject order, String id) {
		for (String[] st : STATUS)
			if (st[0].equals(id)) {
				order.addProperty("order_statusid", st[0]);
				order.addProperty("order_status", st[1]);
			}
	}

	/** The technician takes the order: it is his, with the visit time he gave. */
	private static void take(StandInServer s, JsonObject order, String userid, String expectTime) {
		order.addProperty("appoint_skilluser", userid);
		// an institution's orders have their performance split among its technicians
		order.addProperty("status", s.find("users", "id", userid) != null && "236".equals(Endpoints.str(s.find("users", "id", userid), "skilluser_type")) ? "1" : "0");
		order.addProperty("person_select_user", "1");
		order.addProperty("user_accept_order", "1");
		order.addProperty("expect_time", expectTime);
		status(order, "138");
	}

	/** The order's service rows as the quote screen lists them, made once from the placed form. */
	static JsonArray items(StandInServer s, JsonObject order) {
		if (!order.has("items")) {
			JsonArray rows = new JsonArray();
			JsonArray placed;
			try {
				placed = JsonParser.parseString(Endpoints.str(order, "orders")).getAsJsonArray();
			} catch (RuntimeException e) {
				placed = new JsonArray();
			}
			int n = 0;
			for (JsonElement e : placed) {
				JsonObject src = e.getAsJsonObject();
				String typeId = Endpoints.str(src, src.has("servicetype_id") ? "servicetype_id" : "id");
				JsonObject row = new JsonObject();
				row.addProperty("id", String.valueOf(++n));
				row.addProperty("at_basic_id", typeId);
				row.addProperty("name", serviceName(s, typeId));
				row.addProperty("device_name", Endpoints.str(order, "order_typename"));
				String price = Endpoints.str(src, "fees");
				row.addProperty("service_price", price.isEmpty() ? Endpoints.str(src, "money") : price);
				rows.add(row);
			}
			order.add("items", rows);
		}
		return order.getAsJsonArray("items");
	}

	static String serviceName(StandInServer s, String typeId) {
		for (JsonElement e : s.db.getAsJsonObject("catalog").getAsJsonArray("servicetypes"))
			if (Endpoints.str(e.getAsJsonObject(), "id").equals(typeId))
				return Endpoints.str(e.getAsJsonObject(), "service_name");
		return "服务";
	}

	private static JsonObject consultation(StandInServer s, JsonObject c) {
		JsonObject row = c.deepCopy();
		row.addProperty("order_id", Endpoints.str(c, "id"));
		row.addProperty("placeorder_time", Endpoints.str(c, "addtime"));
		row.addProperty("userid", Endpoints.str(c, "personid"));
		if (!row.has("consultation_advise"))
			row.addProperty("consultation_advise", "");
		if (!row.has("order_statusid")) {
			row.addProperty("order_statusid", "1");
			row.addProperty("order_status", "待处理");
		}
		for (JsonElement e : s.db.getAsJsonObject("catalog").getAsJsonArray("consultations"))
			if (Endpoints.str(e.getAsJsonObject(), "id").equals(Endpoints.str(c, "consultation_type")))
				row.addProperty("consultation_type", Endpoints.str(e.getAsJsonObject(), "name"));
		return row;
	}
}
