// Stand-in server (see StandInServer): the technician's own order lists by type and each
// order's detail, built from what the customer's form placed.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DetailEndpoints {

	static void register(StandInServer s) {
		list(s, "appOrderRentalPageUserList", "127");
		list(s, "appOrderSignPageUserList", "128");
		list(s, "appOrderMoveDeliveryUserPageList", "129");
		list(s, "appOrderGroupPageUserList", "130");
		s.on("appOrderElectricDetail", p -> detail(s, p, "electrics"));
		s.on("appOrderRentalDetail", p -> detail(s, p, "rentals"));
		s.on("appOrderSignDetail", p -> detail(s, p, "signs"));
		s.on("appOrderMoveDetail", p -> detail(s, p, "moves"));
		s.on("appOrderGroupDetail", p -> detail(s, p, "groups"));
		s.on("appModifyOrderItem", p -> {
			JsonObject order = WorkEndpoints.order(s, p);
			if (order == null)
				return StandInServer.fail("订单不存在");
			JsonArray items = new JsonArray();
			for (JsonElement e : rows(s, order)) {
				JsonObject item = new JsonObject();
				item.addProperty("id", Endpoints.str(e.getAsJsonObject(), "id"));
				item.addProperty("name", Endpoints.str(e.getAsJsonObject(), "service_name"));
				items.add(item);
			}
			JsonObject answer = StandInServer.ok();
			answer.add("items", items);
			return answer;
		});
		s.on("appUserAcceptOrderRental", p -> {
			JsonObject order = WorkEndpoints.order(s, p);
			if (order == null || !Endpoints.str(order, "appoint_skilluser").equals(p.get("userid")))
				return StandInServer.fail("不能接此订单");
			order.addProperty("user_accept_order", "1");
			order.addProperty("modify_sure", "0");
			WorkEndpoints.status(order, "139");
			JsonObject answer = StandInServer.ok();
			answer.addProperty("msg", "已确认上门");
			return answer;
		});
	}

	/** The orders of one type that the user has taken, filtered by status and paged. */
	private static void list(StandInServer s, String endpoint, String type) {
		s.on(endpoint, p -> {
			List<JsonObject> mine = new ArrayList<>();
			for (JsonObject o : s.where("orders", "appoint_skilluser", p.getOrDefault("userid", "")))
				if (Endpoints.str(o, "order_type").equals(type) && (!p.containsKey("order_status")
						|| "0".equals(p.get("order_status")) || Endpoints.str(o, "order_statusid").equals(p.get("order_status"))))
					mine.add(o);
			return StandInServer.page("data", mine, p);
		});
	}

	private static JsonObject detail(StandInServer s, Map<String, String> p, String rowsKey) {
		JsonObject order = WorkEndpoints.order(s, p);
		if (order == null)
			return StandInServer.fail("订单不存在");
		JsonObject basic = order.deepCopy();
		basic.remove("items");
		basic.addProperty("order_typeid", Endpoints.str(order, "order_type"));
		basic.addProperty("appoint_skilluserid", Endpoints.str(order, "appoint_skilluser"));
		JsonObject tech = s.find("users", "id", Endpoints.str(order, "appoint_skilluser"));
		basic.addProperty("appoint_skilluser", tech == null ? "" : Endpoints.str(tech, "nickname"));
		basic.addProperty("appoint_skillusertel", tech == null ? "" : Endpoints.str(tech, "tel"));
		for (String f : new String[] { "deposit_return", "cost_add", "deposit_add", "cost_return", "device_fitmoney" })
			if (!basic.has(f))
				basic.addProperty(f, "0");
		JsonObject answer = StandInServer.ok();
		answer.add("basic", basic);
		answer.add(rowsKey, rows(s, order));
		answer.add("payrecords", order.has("payrecords") ? order.get("payrecords") : new JsonArray());
		return answer;
	}

	/** The placed service rows with the catalog's names, kept on the order once made. */
	static JsonArray rows(StandInServer s, JsonObject order) {
		if (order.has("rows"))
			return order.getAsJsonArray("rows");
		JsonArray rows = new JsonArray();
		JsonArray placed;
		try {
			placed = JsonParser.parseString(Endpoints.str(order, "orders")).getAsJsonArray();
		} catch (RuntimeException e) {
			placed = new JsonArray();
		}
		JsonObject catalog = s.db.getAsJsonObject("catalog");
		int n = 0;
		for (JsonElement e : placed) {
			JsonObject src = e.getAsJsonObject();
			JsonObject row = new JsonObject();
			String name = WorkEndpoints.serviceName(s, Endpoints.str(src, "servicetype_id"));
			row.addProperty("id", String.valueOf(++n));
			row.addProperty("order_id", Endpoints.str(order, "id"));
			String device = name(catalog, "devices", Endpoints.str(src, "device_type"));
			String function = name(catalog, "functions", Endpoints.str(src, "function_type"));
			String brand = name(catalog, "brands", Endpoints.str(src, "brand_type"));
			String model = Endpoints.str(src, "model_type");
			for (String[] f : new String[][] { { "device", device }, { "devices", device }, { "functions", function },
					{ "brand", brand }, { "brands", brand }, { "model", model }, { "models", model },
					{ "servicetype", name }, { "service_name", name }, { "remark", Endpoints.str(src, "remark") },
					{ "stations", first(src, "stations", "sl") }, { "lifes", first(src, "lifes", "nx") },
					{ "fees", first(src, "fees", "money") }, { "group_price", first(src, "fees", "money") },
					{ "move_price", first(src, "fees", "money") }, { "money", first(src, "money", "fees") },
					{ "projectname", name(catalog, "serviceprojects", Endpoints.str(src, "project_type")) },
					{ "weightname", name(catalog, "goodweights", Endpoints.str(src, "goodweight_type")) },
					{ "distancename", name(catalog, "distances", Endpoints.str(src, "distance_type")) },
					{ "packingname", name(catalog, "packings", Endpoints.str(src, "packing_type")) },
					{ "cost_add", "0" }, { "cost_return", "0" }, { "device_fitmoney", "0" }, { "routing_num", "4" },
					{ "sign_starttime", "" }, { "sign_endtime", "" } })
				row.addProperty(f[0], f[1]);
			rows.add(row);
		}
		order.add("rows", rows);
		return rows;
	}

	private static String first(JsonObject o, String a, String b) {
		String v = Endpoints.str(o, a);
		return v.isEmpty() ? Endpoints.str(o, b) : v;
	}

	private static String name(JsonObject catalog, String list, String id) {
		for (JsonElement e : catalog.getAsJsonArray(list))
			if (Endpoints.str(e.getAsJsonObject(), "id").equals(id))
				return Endpoints.str(e.getAsJsonObject(), "name");
		return id;
	}
}
