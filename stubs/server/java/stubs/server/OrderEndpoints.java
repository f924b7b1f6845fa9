// Stand-in server (see StandInServer): the catalog the order forms read and the orders they place.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class OrderEndpoints {
	/** order type codes and names, by the module a form belongs to */
	static final String[][] MODULES = { { "move", "129", "搬迁送货" }, { "sign", "128", "VIP尊享" },
			{ "electric", "126", "电器E快修" }, { "rental", "127", "电器租赁" }, { "group", "130", "51团购" },
			{ "clean", "1000", "上门精洗" } };

	static void register(StandInServer s) {
		s.on("appProvinceInit", p -> regions(s, "0"));
		s.on("appMoveDeliveryInit", p -> with(s, "serviceprojects"));
		s.on("appWeightDistancePackInit", p -> {
			JsonObject answer = with(s, "goodweights", "distances", "packings");
			answer.add("servicetypes", serviceTypes(s, "move"));
			return answer;
		});
		s.on("appEquipmentSignInit", p -> devices(s, "sign"));
		s.on("appEquipmentRentalInit", p -> devices(s, "rental"));
		s.on("appGroupPurchaseInit", p -> devices(s, "group"));
		s.on("appOrderElectricInit", p -> devices(s, "100".equals(p.get("type")) ? "clean" : "electric"));
		s.on("appSignFunctionBrandInit", p -> functionsBrands(s, p, "sign"));
		s.on("appRentalFunctionBrandInit", p -> functionsBrands(s, p, "rental"));
		s.on("appGroupFunctionBrandInit", p -> functionsBrands(s, p, "group"));
		s.on("appFunctionBrandInit", p -> functionsBrands(s, p, "100".equals(p.get("type")) ? "clean" : "electric"));
		s.on("appBrandInit", p -> {
			JsonObject answer = StandInServer.ok();
			answer.add("brands", filter(s, "brands", "device", p.get("device_type")));
			return answer;
		});
		s.on("appModelInit", p -> {
			JsonArray items = new JsonArray();
			for (JsonElement e : catalog(s).getAsJsonArray("models")) {
				JsonObject m = e.getAsJsonObject();
				if (Endpoints.str(m, "device").equals(p.get("device_type")) && Endpoints.str(m, "function").equals(p.get("function_type"))
						&& Endpoints.str(m, "brand").equals(p.get("brand_type")))
					items.add(Endpoints.pick(m, "id", "name", "factorprice"));
			}
			if (items.size() == 0)
				return StandInServer.fail("暂无型号");
			JsonObject answer = StandInServer.ok();
			answer.add("items", items);
			return answer;
		});
		s.on("appServiceTypeExplain", p -> {
			for (JsonElement e : catalog(s).getAsJsonArray("servicetypes"))
				if (Endpoints.str(e.getAsJsonObject(), "id").equals(p.get("id"))) {
					JsonObject answer = StandInServer.ok();
					answer.add("data", Endpoints.pick(e.getAsJsonObject(), "service_name", "content"));
					return answer;
				}
			return StandInServer.fail("暂无说明");
		});
		s.on("appConsultationInit", p -> with(s, "consultations"));
		s.on("appConsultationCommit", p -> {
			if (p.getOrDefault("content", "").trim().isEmpty())
				return StandInServer.fail("请输入咨询内容！");
			JsonObject order = new JsonObject();
			order.addProperty("id", s.nextId("consultation_orders"));
			order.addProperty("order_no", "ZX" + stamp() + order.get("id").getAsInt());
			for (String f : new String[] { "consultation_type", "content", "personid", "userType" })
				order.addProperty(f, p.getOrDefault(f, ""));
			order.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			s.list("consultation_orders").add(order);
			JsonObject answer = StandInServer.ok();
			answer.addProperty("msg", "咨询已提交");
			answer.addProperty("order_no", order.get("order_no").getAsString());
			answer.addProperty("contact", catalog(s).get("contact").getAsString());
			return answer;
		});
		commit(s, "appCommitMoveDeliveryOrder", "move");
		commit(s, "appCommitEquipmentSign", "sign");
		commit(s, "appCommitElectricOrder", "electric");
		commit(s, "appCommitEquipmentRental", "rental");
		commit(s, "appCommitGroupOrder", "group");
		commit(s, "appCommitElectricSpermWashing", "clean");
	}

	private static JsonObject catalog(StandInServer s) {
		return s.db.getAsJsonObject("catalog");
	}

	static JsonObject regions(StandInServer s, String parent) {
		JsonObject answer = StandInServer.ok();
		JsonArray children = new JsonArray();
		for (JsonObject r : s.where("regions", "parentid", parent))
			children.add(Endpoints.pick(r, "id", "name", "rank"));
		answer.add("provinces", children);
		return answer;
	}

	private static JsonObject with(StandInServer s, String... keys) {
		JsonObject answer = StandInServer.ok();
		for (String k : keys)
			answer.add(k, catalog(s).get(k));
		return answer;
	}

	private static JsonArray filter(StandInServer s, String list, String field, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : catalog(s).getAsJsonArray(list))
			if (value == null || Endpoints.str(e.getAsJsonObject(), field).equals(value))
				out.add(Endpoints.pick(e.getAsJsonObject(), "id", "name", "factorprice"));
		return out;
	}

	private static JsonArray serviceTypes(StandInServer s, String module) {
		JsonArray out = new JsonArray();
		for (JsonElement e : catalog(s).getAsJsonArray("servicetypes"))
			if (Endpoints.str(e.getAsJsonObject(), "module").equals(module))
				out.add(Endpoints.pick(e.getAsJsonObject(), "id", "service_name", "money", "is_remark"));
		return out;
	}

	private static JsonObject devices(StandInServer s, String module) {
		JsonObject answer = StandInServer.ok();
		JsonArray out = new JsonArray();
		for (JsonElement e : catalog(s).getAsJsonArray("devices"))
			for (JsonElement m : e.getAsJsonObject().getAsJsonArray("modules"))
				if (m.getAsString().equals(module))
					out.add(Endpoints.pick(e.getAsJsonObject(), "id", "name", "factorprice"));
		answer.add("devices", out);
		JsonObject fees = catalog(s).getAsJsonObject("custody_fees");
		if (fees.has(module))
			answer.addProperty("custody_fees", fees.get(module).getAsString());
		return answer;
	}

	private static JsonObject functionsBrands(StandInServer s, Map<String, String> p, String module) {
		String device = p.get("device_type");
		JsonObject answer = StandInServer.ok();
		answer.add("functions", filter(s, "functions", "device", device));
		answer.add("brands", filter(s, "brands", "device", device));
		answer.add("model", filter(s, "models", "device", device));
		answer.add("servicetypes", serviceTypes(s, module));
		return answer;
	}

	private static String stamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/** A placed order: kept with the form's fields, open for technicians until one accepts it. */
	private static void commit(StandInServer s, String endpoint, String module) {
		s.on(endpoint, p -> {
			JsonObject form;
			try {
				form = JsonParser.parseString(p.getOrDefault("jsonstr", "")).getAsJsonObject();
			} catch (RuntimeException e) {
				return StandInServer.fail("订单数据有误");
			}
			if (Endpoints.str(form, "orders").isEmpty() || Endpoints.str(form, "placeorder_usertel").isEmpty())
				return StandInServer.fail("订单数据不完整");
			String[] m = module(module);
			JsonObject order = form.deepCopy();
			int id = s.nextId("orders");
			order.addProperty("id", String.valueOf(id));
			order.addProperty("order_no", m[1] + stamp() + id);
			order.addProperty("order_type", m[1]);
			order.addProperty("order_typename", m[2]);
			order.addProperty("placeorder_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			order.addProperty("order_status", "待接单");
			order.addProperty("order_statusid", "137");
			order.addProperty("person_select_user", "0");
			order.addProperty("user_accept_order", "0");
			order.addProperty("appoint_skilluser", "");
			order.addProperty("status", "0");
			order.addProperty("modify_sure", "0");
			order.addProperty("user_evaluate", 0);
			order.addProperty("orderfather_id", -1);
			order.addProperty("expect_time", "");
			order.addProperty("orderMoney", Endpoints.str(form, "deposit_money"));
			order.addProperty("latitude", Endpoints.str(form, "latitude"));
			order.addProperty("longitude", Endpoints.str(form, "longitude"));
			s.list("orders").add(order);
			JsonObject answer = StandInServer.ok();
			answer.addProperty("msg", "订单生成成功");
			answer.addProperty("data", order.get("order_no").getAsString());
			answer.addProperty("order_id", id);
			return answer;
		});
	}

	static String[] module(String module) {
		for (String[] m : MODULES)
			if (m[0].equals(module))
				return m;
		throw new IllegalArgumentException(module);
	}
}
