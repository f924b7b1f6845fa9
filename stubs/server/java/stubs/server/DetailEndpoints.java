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

/**
 * Order details and edits share service rows that rows() builds once from the JSON text in an
 * order's "orders" field and then keeps on the order under "rows", so the detail, edit-init and
 * edit handlers read and change the same objects. A row id is the order id, "0" and a running
 * number, so order 12 gives 1201 and 1202; device and inspection ids add one more number to the
 * row id. Inspections are planned once per row, routing_num a year (4 when it is empty), each
 * 12/count months after the last counting from today, so 4 falls at +3, +6, +9 and +12 months. The
 * rental or VIP edit removes them so they are planned again. An inspection's state becomes 1 only
 * after both user_sure and person_sure are 1, and a row's fitting money is the sum of each fit's
 * moneys.
 */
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
		s.on("appUserModifyOrderElectricInit", p -> {
			JsonObject row = row(s, p.getOrDefault("orderelectric_id", ""));
			if (row == null)
				return StandInServer.fail("记录不存在");
			JsonObject answer = editCatalog(s, row);
			JsonObject edit = row.deepCopy();
			edit.addProperty("model", Endpoints.str(row, "model"));
			answer.add("orderelectric", edit);
			answer.add("fittings", row.has("fittings") ? row.get("fittings") : new JsonArray());
			return answer;
		});
		s.on("appUserModifyOrderElectric", p -> {
			JsonObject row = row(s, p.getOrDefault("orderelectric_id", ""));
			if (row == null)
				return StandInServer.fail("记录不存在");
			JsonObject edit = JsonParser.parseString(p.getOrDefault("jsonobjstr", "{}")).getAsJsonObject();
			for (String f : edit.keySet())
				if (!"order_id".equals(f))
					row.add(f, edit.get(f));
			JsonArray fittings = JsonParser.parseString(p.getOrDefault("jsonarrstr", "[]")).getAsJsonArray();
			row.add("fittings", fittings);
			double parts = 0;
			for (JsonElement f : fittings)
				if (f.getAsJsonObject().has("fits"))
					for (JsonElement fit : f.getAsJsonObject().getAsJsonArray("fits"))
						parts += Endpoints.parse(Endpoints.str(fit.getAsJsonObject(), "moneys"));
			row.addProperty("device_fitmoney", String.valueOf(parts));
			JsonObject order = s.find("orders", "id", Endpoints.str(row, "order_id"));
			order.addProperty("device_fitmoney", String.valueOf(parts));
			order.addProperty("cost_add", Endpoints.str(row, "cost_add"));
			order.addProperty("cost_return", Endpoints.str(row, "cost_return"));
			return StandInServer.ok("订单已修改");
		});
		s.on("appDeviceCheckDetail", p -> {
			JsonObject row = row(s, p.getOrDefault("orderelectric_id", ""));
			if (row == null)
				return StandInServer.fail("记录不存在");
			JsonObject answer = StandInServer.ok();
			answer.add("orderelectric", row);
			answer.add("devicebasics", devices(row));
			return answer;
		});
		s.on("appPersonModifyOrderRentalInit", p -> record(s, p.getOrDefault("orderrental_id", ""), "orderrental"));
		s.on("appPersonModifyOrderSignInit", p -> record(s, p.getOrDefault("ordersign_id", ""), "ordersign"));
		s.on("appInspectionSure", p -> {
			for (JsonElement o : s.list("orders"))
				for (JsonElement r : rows(s, o.getAsJsonObject()))
					for (JsonElement i : inspections(r.getAsJsonObject()))
						if (Endpoints.str(i.getAsJsonObject(), "id").equals(p.get("inspection_id"))) {
							// user_types 1 is the customer, any other the technician; done once both confirm
							JsonObject ins = i.getAsJsonObject();
							ins.addProperty("1".equals(p.get("user_types")) ? "person_sure" : "user_sure", "1");
							if ("1".equals(Endpoints.str(ins, "user_sure")) && "1".equals(Endpoints.str(ins, "person_sure")))
								ins.addProperty("state", "1");
							return StandInServer.ok("巡检已确认");
						}
			return StandInServer.fail("巡检不存在");
		});
		s.on("appUserModifyOrderRentalInit", p -> editInit(s, p.getOrDefault("orderrental_id", ""), "orderrental"));
		s.on("appUserModifyOrderSignInit", p -> editInit(s, p.getOrDefault("ordersign_id", ""), "ordersign"));
		s.on("appUserModifyOrderRental", p -> edit(s, p, p.getOrDefault("orderrental_id", "")));
		s.on("appUserModifyOrderSign", p -> edit(s, p, p.getOrDefault("ordersign_id", "")));
		s.on("appUserModifyOrderMoveInit", p -> {
			JsonObject row = row(s, p.getOrDefault("ordermove_id", ""));
			if (row == null)
				return StandInServer.fail("记录不存在");
			JsonObject answer = StandInServer.ok();
			answer.add("ordermove", row);
			answer.add("servicetypes", serviceTypes(s));
			answer.add("moves", row.has("goods") ? row.get("goods") : new JsonArray());
			return answer;
		});
		s.on("appUserModifyOrderMove", p -> goodsEdit(s, p, p.getOrDefault("ordermove_id", "")));
		s.on("appUserModifyOrderGroupInit", p -> {
			JsonObject row = row(s, p.getOrDefault("ordergroup_id", ""));
			if (row == null)
				return StandInServer.fail("记录不存在");
			JsonObject answer = editCatalog(s, row);
			answer.add("ordergroup", row);
			answer.add("model", pickAll(s.db.getAsJsonObject("catalog").getAsJsonArray("models"), "device", Endpoints.str(row, "device_type")));
			answer.add("groups", row.has("goods") ? row.get("goods") : new JsonArray());
			return answer;
		});
		s.on("appUserModifyOrderGroup", p -> goodsEdit(s, p, p.getOrDefault("ordergroup_id", "")));
		s.on("appFittingCheckDetail", p -> fittingDetail(s, p.getOrDefault("devicebasic_id", "")));
		s.on("appOrderSignDeviceFitting", p -> fittingDetail(s, p.getOrDefault("devicebasic_id", "")));
		s.on("appUserDeviceFittingInit", p -> fittings(s, p));
		s.on("appUserDeviceFittingListInit", p -> fittings(s, p));
		s.on("appUserAcceptOrderRental", p -> {
			JsonObject order = WorkEndpoints.order(s, p);
			if (order == null || !Endpoints.str(order, "appoint_skilluser").equals(p.get("userid")))
				return StandInServer.fail("不能接此订单");
			order.addProperty("user_accept_order", "1");
			order.addProperty("modify_sure", "0");
			WorkEndpoints.status(order, "139");
			return StandInServer.ok("已确认上门");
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
			// unique among all orders, as the edit screens load a row by its id alone
			row.addProperty("id", String.valueOf(Endpoints.str(order, "id")) + "0" + (++n));
			row.addProperty("order_id", Endpoints.str(order, "id"));
			for (String f : new String[] { "device_type", "function_type", "brand_type", "servicetype_id" })
				row.addProperty(f, Endpoints.str(src, f));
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
					{ "cost_add", "0" }, { "cost_return", "0" }, { "device_fitmoney", "0" }, { "routing_num", "" },
					{ "sign_starttime", "" }, { "sign_endtime", "" } })
				row.addProperty(f[0], f[1]);
			rows.add(row);
		}
		order.add("rows", rows);
		return rows;
	}

	/** a service row of any order, by its id */
	static JsonObject row(StandInServer s, String id) {
		for (JsonElement e : s.list("orders"))
			for (JsonElement r : rows(s, e.getAsJsonObject()))
				if (Endpoints.str(r.getAsJsonObject(), "id").equals(id))
					return r.getAsJsonObject();
		return null;
	}

	/** an edit screen's lists: the devices, the row's device's functions and brands, every service type */
	private static JsonObject editCatalog(StandInServer s, JsonObject row) {
		JsonObject catalog = s.db.getAsJsonObject("catalog");
		JsonObject answer = StandInServer.ok();
		answer.add("devices", pickAll(catalog.getAsJsonArray("devices"), null, null));
		answer.add("functions", pickAll(catalog.getAsJsonArray("functions"), "device", Endpoints.str(row, "device_type")));
		answer.add("brands", pickAll(catalog.getAsJsonArray("brands"), "device", Endpoints.str(row, "device_type")));
		answer.add("servicetypes", serviceTypes(s));
		return answer;
	}

	private static JsonArray serviceTypes(StandInServer s) {
		JsonArray types = new JsonArray();
		for (JsonElement e : s.db.getAsJsonObject("catalog").getAsJsonArray("servicetypes")) {
			JsonObject t = Endpoints.pick(e.getAsJsonObject(), "id", "service_name", "money");
			t.addProperty("name", Endpoints.str(e.getAsJsonObject(), "service_name"));
			types.add(t);
		}
		return types;
	}

	/** the move / group edit: the record and its list of goods or extra costs */
	private static JsonObject goodsEdit(StandInServer s, Map<String, String> p, String rowId) {
		JsonObject row = row(s, rowId);
		if (row == null)
			return StandInServer.fail("记录不存在");
		JsonObject edit = JsonParser.parseString(p.getOrDefault("jsonobjstr", "{}")).getAsJsonObject();
		for (String f : edit.keySet())
			if (!"order_id".equals(f) && !"id".equals(f))
				row.add(f, edit.get(f));
		JsonElement goods = JsonParser.parseString(p.getOrDefault("jsonarrstr", "null"));
		if (goods.isJsonArray())
			row.add("goods", goods);
		JsonObject order = s.find("orders", "id", Endpoints.str(row, "order_id"));
		order.addProperty("cost_add", Endpoints.str(row, "cost_add"));
		order.addProperty("cost_return", Endpoints.str(row, "cost_return"));
		return StandInServer.ok("订单已修改");
	}

	/** what the rental / VIP edit screen starts from */
	private static JsonObject editInit(StandInServer s, String rowId, String key) {
		JsonObject row = row(s, rowId);
		if (row == null)
			return StandInServer.fail("记录不存在");
		JsonObject answer = editCatalog(s, row);
		JsonArray routing = new JsonArray();
		for (int n : new int[] { 2, 4, 12 }) {
			JsonObject r = new JsonObject();
			r.addProperty("id", String.valueOf(n));
			r.addProperty("name", n + "次");
			routing.add(r);
		}
		answer.add("routingnum", routing);
		answer.add(key, row);
		JsonObject order = s.find("orders", "id", Endpoints.str(row, "order_id"));
		answer.add("payrecords", order.has("payrecords") ? order.get("payrecords") : new JsonArray());
		return answer;
	}

	/** the rental / VIP edit: the record, its machines and the payment plan */
	private static JsonObject edit(StandInServer s, Map<String, String> p, String rowId) {
		JsonObject row = row(s, rowId);
		if (row == null)
			return StandInServer.fail("记录不存在");
		JsonObject edit = JsonParser.parseString(p.getOrDefault("jsonobjstr", "{}")).getAsJsonObject();
		for (String f : edit.keySet())
			if (!"order_id".equals(f))
				row.add(f, edit.get(f));
		JsonElement machines = JsonParser.parseString(p.getOrDefault("jsonarrstr", "null"));
		if (machines.isJsonArray())
			row.add("fittings", machines);
		JsonObject order = s.find("orders", "id", Endpoints.str(row, "order_id"));
		JsonElement plan = JsonParser.parseString(p.getOrDefault("pay_record", "null"));
		if (plan.isJsonArray()) {
			// the plan sent is the whole plan; a cycle the order already had keeps its pay state
			JsonArray old = order.has("payrecords") ? order.getAsJsonArray("payrecords") : new JsonArray();
			JsonArray records = new JsonArray();
			for (JsonElement e : plan.getAsJsonArray()) {
				JsonObject r = e.getAsJsonObject().deepCopy();
				r.addProperty("id", String.valueOf(records.size() + 1));
				r.addProperty("cycle", Endpoints.str(r, "cycle"));
				r.addProperty("paystate", "0");
				for (JsonElement o : old)
					if (Endpoints.str(o.getAsJsonObject(), "cycle").equals(Endpoints.str(r, "cycle")))
						r.add("paystate", o.getAsJsonObject().get("paystate"));
				records.add(r);
			}
			order.add("payrecords", records);
		}
		row.remove("inspections");
		return StandInServer.ok("订单已修改");
	}

	/** a rental or VIP service row with its machines and the inspections of its term */
	private static JsonObject record(StandInServer s, String rowId, String key) {
		JsonObject row = row(s, rowId);
		if (row == null)
			return StandInServer.fail("记录不存在");
		JsonObject answer = StandInServer.ok();
		answer.add(key, row);
		JsonArray machines = new JsonArray();
		for (JsonElement d : devices(row)) {
			JsonObject m = Endpoints.pick(d.getAsJsonObject(), "id", "device_no");
			m.addProperty("fitting", Endpoints.str(d.getAsJsonObject(), "fittings"));
			m.addProperty("order_id", Endpoints.str(row, "order_id"));
			m.addProperty("orderelectric_id", Endpoints.str(row, "id"));
			machines.add(m);
		}
		answer.add("machines", machines);
		answer.add("inspections", inspections(row));
		return answer;
	}

	/** routing_num inspections a year, planned once on the row */
	static JsonArray inspections(JsonObject row) {
		if (!row.has("inspections")) {
			JsonArray list = new JsonArray();
			String chosen = Endpoints.str(row, "routing_num");
			int count = chosen.isEmpty() ? 4 : (int) Endpoints.parse(chosen);
			java.util.Calendar day = java.util.Calendar.getInstance();
			for (int i = 1; i <= count; i++) {
				day.add(java.util.Calendar.MONTH, 12 / Math.max(count, 1));
				JsonObject ins = new JsonObject();
				ins.addProperty("id", Endpoints.str(row, "id") + i);
				ins.addProperty("inspection_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
				ins.addProperty("state", "0");
				ins.addProperty("user_sure", "0");
				ins.addProperty("person_sure", "0");
				list.add(ins);
			}
			row.add("inspections", list);
		}
		return row.getAsJsonArray("inspections");
	}

	/** the devices a row's edit recorded, each with the parts fitted to it */
	static JsonArray devices(JsonObject row) {
		JsonArray out = new JsonArray();
		int n = 0;
		for (JsonElement e : row.has("fittings") ? row.getAsJsonArray("fittings") : new JsonArray()) {
			JsonObject f = e.getAsJsonObject();
			JsonObject d = new JsonObject();
			d.addProperty("id", Endpoints.str(row, "id") + (++n));
			d.addProperty("device_no", Endpoints.str(f, "device_no"));
			d.addProperty("device_check", Endpoints.str(f, "device_check"));
			d.addProperty("process_content", Endpoints.str(f, "process_content"));
			d.addProperty("finish_status", "1");
			StringBuilder names = new StringBuilder();
			double money = 0;
			JsonArray fits = new JsonArray();
			for (JsonElement fe : f.has("fits") ? f.getAsJsonArray("fits") : new JsonArray()) {
				JsonObject fit = fe.getAsJsonObject().deepCopy();
				fit.addProperty("fitting_num", Endpoints.str(fit, "num").isEmpty() ? Endpoints.str(fit, "fitting_num") : Endpoints.str(fit, "num"));
				names.append(names.length() > 0 ? "、" : "").append(Endpoints.str(fit, "fitting"));
				money += Endpoints.parse(Endpoints.str(fit, "moneys"));
				fits.add(fit);
			}
			d.addProperty("fittings", names.toString());
			d.addProperty("device_fitmoney", String.valueOf(money));
			d.add("fits", fits);
			out.add(d);
		}
		return out;
	}

	private static JsonObject fittingDetail(StandInServer s, String deviceId) {
		for (JsonElement o : s.list("orders"))
			for (JsonElement r : rows(s, o.getAsJsonObject()))
				for (JsonElement d : devices(r.getAsJsonObject()))
					if (Endpoints.str(d.getAsJsonObject(), "id").equals(deviceId)) {
						JsonObject answer = StandInServer.ok();
						answer.add("device", d);
						answer.add("fits", d.getAsJsonObject().get("fits"));
						answer.add("fittings", d.getAsJsonObject().get("fits"));
						return answer;
					}
		return StandInServer.fail("设备不存在");
	}

	private static JsonArray pickAll(JsonArray list, String field, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list)
			if (field == null || Endpoints.str(e.getAsJsonObject(), field).equals(value))
				out.add(Endpoints.pick(e.getAsJsonObject(), "id", "name", "factorprice"));
		return out;
	}

	/** the parts for a device and brand, those whose name holds fitname */
	private static JsonObject fittings(StandInServer s, Map<String, String> p) {
		JsonArray fits = new JsonArray();
		for (JsonElement e : s.db.getAsJsonObject("catalog").getAsJsonArray("fittings")) {
			JsonObject f = e.getAsJsonObject();
			if (Endpoints.str(f, "device").equals(p.get("device_type")) && Endpoints.str(f, "brand").equals(p.get("brand"))
					&& Endpoints.str(f, "fitting").contains(p.getOrDefault("fitname", ""))) {
				JsonObject fit = Endpoints.pick(f, "id", "fitting", "stock", "warranty", "moeny");
				fit.addProperty("fitting_Id", Endpoints.str(f, "id"));
				fits.add(fit);
			}
		}
		JsonObject answer = StandInServer.ok();
		answer.add("fits", fits);
		return answer;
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
