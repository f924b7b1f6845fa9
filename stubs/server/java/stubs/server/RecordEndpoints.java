// Stand-in server (see StandInServer): points, performance and payouts, team applications,
// certified-service quotes and order-taking hours.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class RecordEndpoints {

	static void register(StandInServer s) {
		s.on("appUserIntegralList", p -> {
			Map<Integer, Integer> sums = new TreeMap<>();
			for (int source = 1; source <= 5; source++)
				sums.put(source, 0);
			for (JsonObject e : s.where("points", "userid", p.getOrDefault("userid", "")))
				sums.merge(e.get("source").getAsInt(), (int) Endpoints.parse(Endpoints.str(e, "integral")), Integer::sum);
			List<JsonObject> rows = new ArrayList<>();
			sums.forEach((source, sum) -> {
				JsonObject row = new JsonObject();
				row.addProperty("source", source);
				row.addProperty("integrals", sum);
				rows.add(row);
			});
			return StandInServer.page("data", rows, p);
		});
		s.on("appUserIntegraldetail", p -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject e : s.where("points", "userid", p.getOrDefault("userid", "")))
				if (Endpoints.str(e, "source").equals(p.get("source")))
					rows.add(Endpoints.pick(e, "order_no", "integral", "remark", "order_type"));
			return StandInServer.page("data", rows, p);
		});
		s.on("appUserPerformance", p -> {
			JsonObject user = s.find("users", "id", p.getOrDefault("userid", ""));
			if (user == null)
				return StandInServer.fail("用户不存在");
			if ("2".equals(p.get("type")) && !"236".equals(Endpoints.str(user, "skilluser_type")))
				return StandInServer.fail("个人技能人不能执行此操作");
			// Finished orders grouped by type, then by status within a type, then one row each.
			java.util.Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
			double own = 0;
			for (JsonObject o : s.where("orders", "appoint_skilluser", Endpoints.str(user, "id"))) {
				if (!"141".equals(Endpoints.str(o, "order_statusid")))
					continue;
				String type = Endpoints.str(o, "order_type"), status = Endpoints.str(o, "order_statusid");
				if (p.containsKey("order_type") && !p.get("order_type").equals(type)
						|| p.containsKey("order_status") && !p.get("order_status").equals(status)
						|| p.containsKey("status") && !p.get("status").equals(type))
					continue;
				double money = Endpoints.parse(Endpoints.str(o, "orderMoney"));
				own += money;
				String key = !p.containsKey("order_type") ? type : !p.containsKey("order_status") ? status : Endpoints.str(o, "id");
				JsonObject row = groups.get(key);
				if (row == null) {
					row = new JsonObject();
					row.addProperty("order_type", type);
					row.addProperty("order_status", status);
					row.addProperty("order_id", Endpoints.str(o, "id"));
					row.addProperty("name", !p.containsKey("order_type") ? Endpoints.str(o, "order_typename")
							: !p.containsKey("order_status") ? Endpoints.str(o, "order_status") : Endpoints.str(o, "order_no"));
					row.addProperty("count", 0);
					row.addProperty("money", 0.0);
					groups.put(key, row);
				}
				if (p.containsKey("order_status"))
					row.addProperty("count", Endpoints.str(o, "placeorder_time"));
				else
					row.addProperty("count", row.get("count").getAsInt() + 1);
				row.addProperty("money", row.get("money").getAsDouble() + money);
			}
			List<JsonObject> rows = new ArrayList<>(groups.values());
			JsonObject answer = rows.isEmpty() ? StandInServer.fail("暂无业绩") : StandInServer.page("data", rows, p);
			answer.addProperty("commission_only", String.valueOf(own));
			answer.addProperty("commission_team", "0");
			if (rows.isEmpty())
				answer.add("data", new JsonArray());
			return answer;
		});
		s.on("appUserPerformanceRecord", p -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject g : s.where("grants", "userid", p.getOrDefault("userid", "")))
				rows.add(Endpoints.pick(g, "grant_money", "grant_time", "grant_mark"));
			return StandInServer.page("data", rows, p);
		});
		s.on("appTeamApplicationPage", p -> {
			JsonArray list = new JsonArray();
			int waiting = 0;
			String name = p.getOrDefault("username", "");
			for (JsonObject u : s.where("users", "jigou_user", p.getOrDefault("userid", ""))) {
				String audit = Endpoints.str(u, "is_audit");
				if ("0".equals(audit))
					waiting++;
				boolean done = !"0".equals(audit);
				if ("1".equals(p.get("is_audit")) != done)
					continue;
				if (!name.isEmpty() && !Endpoints.str(u, "nickname").contains(name))
					continue;
				JsonObject row = Endpoints.pick(u, "id", "grade", "skillname", "is_audit");
				row.addProperty("username", Endpoints.str(u, "nickname"));
				row.addProperty("user_evel", Endpoints.str(u, "grade"));
				list.add(row);
			}
			JsonObject answer = StandInServer.ok();
			answer.add("auditList", list);
			answer.addProperty("auditingNum", waiting);
			return answer;
		});
		s.on("appTeamApplicationAudit", p -> {
			JsonObject u = s.find("users", "id", p.getOrDefault("audit_id", ""));
			if (u == null || !Endpoints.str(u, "jigou_user").equals(p.get("userid")))
				return StandInServer.fail("申请不存在");
			boolean pass = "1".equals(p.get("audit"));
			u.addProperty("is_audit", pass ? "1" : "2");
			if (pass)
				u.addProperty("jgid", Integer.parseInt(p.get("userid")));
			return StandInServer.ok(pass ? "已同意加入" : "已拒绝");
		});
		s.on("appUpdateAttestationDevice", p -> {
			JsonObject answer = StandInServer.ok();
			JsonArray devices = new JsonArray();
			for (JsonObject a : s.where("attestations", "userid", p.getOrDefault("userid", "")))
				devices.add(Endpoints.pick(a, "id", "device_type", "basic_id", "scale_id", "name"));
			answer.add("device", devices);
			return answer;
		});
		s.on("appUpdateAttestationFun", p -> {
			JsonArray funs = new JsonArray();
			for (JsonElement e : s.db.getAsJsonObject("catalog").getAsJsonArray("functions")) {
				JsonObject f = e.getAsJsonObject();
				if (!Endpoints.str(f, "device").equals(p.get("bid")))
					continue;
				JsonObject fun = Endpoints.pick(f, "id", "name");
				fun.addProperty("deviceId", p.getOrDefault("did", ""));
				fun.addProperty("deviceBasic_id", p.getOrDefault("bid", ""));
				fun.addProperty("deviceScale", "1");
				fun.addProperty("deviceDevice_type", p.getOrDefault("bid", ""));
				fun.addProperty("ab_status", "1");
				funs.add(fun);
			}
			JsonObject answer = StandInServer.ok();
			answer.add("fun", funs);
			return answer;
		});
		s.on("appUpdateAttestationPrice", p -> {
			JsonArray services = new JsonArray();
			for (JsonElement e : s.db.getAsJsonObject("catalog").getAsJsonArray("servicetypes")) {
				JsonObject t = e.getAsJsonObject();
				if (!"electric".equals(Endpoints.str(t, "module")))
					continue;
				JsonObject service = new JsonObject();
				service.addProperty("id", Endpoints.str(t, "id"));
				service.addProperty("name", Endpoints.str(t, "service_name"));
				String price = Endpoints.str(t, "money");
				for (JsonObject q : s.where("attestation_prices", "fid", p.getOrDefault("fid", "")))
					if (Endpoints.str(q, "id").equals(Endpoints.str(t, "id")))
						price = Endpoints.str(q, "money");
				service.addProperty("money", price);
				service.addProperty("pstatus", "1");
				service.addProperty("parent_id", p.getOrDefault("fid", ""));
				services.add(service);
			}
			JsonObject answer = StandInServer.ok();
			answer.add("service", services);
			return answer;
		});
		s.on("appSubmitAttestationPrice", p -> {
			JsonElement data = JsonParser.parseString(p.getOrDefault("data", "[]"));
			if (!data.isJsonArray() || data.getAsJsonArray().size() == 0)
				return StandInServer.fail("请修改报价");
			for (JsonElement e : data.getAsJsonArray()) {
				JsonObject q = e.getAsJsonObject().deepCopy();
				q.addProperty("userid", p.getOrDefault("userid", ""));
				s.list("attestation_prices").add(q);
			}
			return StandInServer.ok("报价已修改");
		});
		s.on("appUserAcceptOrderListInit", p -> StandInServer.page("data", s.where("order_hours", "user_id", p.getOrDefault("userid", "")), p));
		s.on("appUserAcceptOrderTime", p -> {
			JsonObject hours = JsonParser.parseString(p.getOrDefault("jsonstr", "{}")).getAsJsonObject();
			if (Endpoints.str(hours, "begin_time").isEmpty() || Endpoints.str(hours, "cycle_time").isEmpty())
				return StandInServer.fail("请填写接单时间");
			hours.addProperty("id", s.nextId("order_hours"));
			if (!hours.has("is_enable"))
				hours.addProperty("is_enable", 1);
			s.list("order_hours").add(hours);
			return StandInServer.ok("接单时间已添加");
		});
		s.on("appUserAcceptOrderUpdate", p -> {
			JsonObject hours = s.find("order_hours", "id", p.getOrDefault("id", ""));
			if (hours == null)
				return StandInServer.fail("接单时间不存在");
			JsonObject change = JsonParser.parseString(p.getOrDefault("jsonstr", "{}")).getAsJsonObject();
			for (String f : change.keySet())
				if (!"id".equals(f))
					hours.add(f, change.get(f));
			return StandInServer.ok("接单时间已修改");
		});
		s.on("appUserAcceptOrderDelete", p -> s.removeById("order_hours", p, "接单时间不存在", "已删除"));
		// Skill certification: business types are the order modules, devices come from the catalog.
		s.on("appNewUserAttestationInit", p -> {
			JsonObject answer = StandInServer.ok();
			answer.add("scare_list", SCALES);
			answer.add("at_device_list", devices(s, null));
			JsonArray services = new JsonArray();
			for (String[] m : OrderEndpoints.MODULES)
				services.add(item(m[1], m[2]));
			answer.add("service_list", services);
			return answer;
		});
		s.on("appUserAttestationInit", p -> {
			JsonObject answer = StandInServer.ok();
			answer.add("at_scare_list", SCALES);
			answer.add("at_produce_type_list", devices(s, null));
			for (String list : new String[] { "at_car_type_list", "at_tonnage_list", "at_service_type_list", "at_drive_age_list" })
				answer.add(list, new JsonArray());
			return answer;
		});
		s.on("appUserAttestationTypeList", p -> {
			JsonObject answer = StandInServer.ok();
			answer.add("at_device_list", devices(s, p.get("type")));
			return answer;
		});
		s.on("appUserAttestationAjaxService", p -> {
			JsonArray services = new JsonArray();
			for (JsonElement e : s.db.getAsJsonObject("catalog").getAsJsonArray("servicetypes"))
				services.add(item(Endpoints.str(e.getAsJsonObject(), "id"), Endpoints.str(e.getAsJsonObject(), "service_name")));
			JsonObject answer = StandInServer.ok();
			answer.add("at_service_type_list", services);
			return answer;
		});
		s.on("appUserSubmitAttestationData", p -> attest(s, p));
		s.on("appUserAttestationAdd", p -> attest(s, p));
		s.on("appUserAttestationList", p -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject a : s.where("attestations", "userid", p.getOrDefault("userid", ""))) {
				JsonObject row = Endpoints.pick(a, "id", "skill_level", "ab_time", "ab_type", "ab_status", "at_scale", "at_service_type");
				row.addProperty("at_device", Endpoints.str(a, "name"));
				rows.add(row);
			}
			return StandInServer.page("attestations", rows, p);
		});
		s.on("appUserDeleteSkillAuthentication", p -> s.removeById("attestations", p, "认证不存在", "删除成功"));
	}

	static final JsonArray SCALES = new JsonArray();
	static {
		String[] names = { "小型", "中型", "大型" };
		for (int i = 0; i < names.length; i++)
			SCALES.add(item(String.valueOf(i + 1), names[i]));
	}

	static JsonObject item(String id, String name) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", name);
		return o;
	}

	/** Catalog devices, only those serving the given order type when one is given. */
	static JsonArray devices(StandInServer s, String orderType) {
		String module = null;
		for (String[] m : OrderEndpoints.MODULES)
			if (m[1].equals(orderType))
				module = m[0];
		JsonArray list = new JsonArray();
		for (JsonElement e : s.db.getAsJsonObject("catalog").getAsJsonArray("devices")) {
			JsonObject d = e.getAsJsonObject();
			if (orderType == null || module != null && d.getAsJsonArray("modules").contains(new com.google.gson.JsonPrimitive(module)))
				list.add(item(Endpoints.str(d, "id"), Endpoints.str(d, "name")));
		}
		return list;
	}

	/** One pending attestation per chosen device; the submitted business type must be known. */
	static JsonObject attest(StandInServer s, Map<String, String> p) {
		JsonObject data = JsonParser.parseString(p.getOrDefault("data", "{}")).getAsJsonObject();
		JsonArray entries = data.has("attestations") ? data.getAsJsonArray("attestations") : new JsonArray();
		if (entries.size() == 0)
			return StandInServer.fail("请选择服务类型");
		String stamp = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		// the list shows the scale's name; its id stays in scale_id
		String scale = "";
		for (JsonElement sc : SCALES)
			if (Endpoints.str(sc.getAsJsonObject(), "id").equals(Endpoints.str(data, "at_scale")))
				scale = Endpoints.str(sc.getAsJsonObject(), "name");
		List<JsonObject> added = new ArrayList<>();
		for (JsonElement e : entries) {
			JsonObject entry = e.getAsJsonObject();
			String pid = Endpoints.str(entry, "pid");
			if (entry.has("pid") && devices(s, pid).size() == 0)
				return StandInServer.fail("请选择业务类型");
			String ids = entry.has("ids") ? Endpoints.str(entry, "ids") : Endpoints.str(entry, "at_device");
			for (String id : ids.split(",")) {
				JsonObject device = null;
				for (JsonElement d : devices(s, null))
					if (Endpoints.str(d.getAsJsonObject(), "id").equals(id))
						device = d.getAsJsonObject();
				if (device == null)
					return StandInServer.fail("请选择设备类型");
				JsonObject a = new JsonObject();
				a.addProperty("userid", Integer.parseInt(Endpoints.str(data, "user_id")));
				a.addProperty("device_type", id);
				a.addProperty("basic_id", id);
				a.addProperty("scale_id", Endpoints.str(data, "at_scale"));
				a.addProperty("name", Endpoints.str(device, "name"));
				a.addProperty("ab_time", stamp);
				a.addProperty("ab_type", Endpoints.str(data, "at_type"));
				a.addProperty("ab_status", "0");
				a.addProperty("at_scale", scale);
				a.addProperty("at_service_type", Endpoints.str(entry, "at_service_type"));
				added.add(a);
			}
		}
		for (JsonObject a : added) {
			a.addProperty("id", s.nextId("attestations"));
			s.list("attestations").add(a);
		}
		return StandInServer.ok("认证已提交，等待审核");
	}
}
