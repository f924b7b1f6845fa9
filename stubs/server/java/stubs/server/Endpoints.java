// Stand-in server (see StandInServer): the endpoints, one handler each, named as in URLs.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Endpoints {
	private static final String[] USER_FIELDS = { "id", "nickname", "face", "jgid", "jgname", "tel", "skill_type",
			"move_type", "is_examine", "skilluser_type", "is_attestation", "login_state" };

	static void register(StandInServer s) {
		s.on("appUserLogin", p -> {
			JsonObject user = s.find("users", "tel", p.getOrDefault("tel", ""));
			if (user == null)
				return StandInServer.fail("用户不存在");
			if (!user.get("password").getAsString().equals(p.get("password")))
				return StandInServer.fail("密码错误");
			user.addProperty("login_state", 1);
			user.addProperty("longitude", p.getOrDefault("longitude", ""));
			user.addProperty("latitude", p.getOrDefault("latitude", ""));
			JsonObject answer = StandInServer.ok();
			answer.add("data", pick(user, USER_FIELDS));
			answer.addProperty("messagenum", unread(s, user.get("id").getAsString()));
			return answer;
		});
		s.on("appUserLoginState", p -> {
			JsonObject user = s.find("users", "id", p.getOrDefault("id", ""));
			if (user == null)
				return StandInServer.fail("用户不存在");
			user.addProperty("login_state", StandInServer.intParam(p, "login_state", 2));
			JsonObject answer = StandInServer.ok();
			answer.addProperty("login_state", user.get("login_state").getAsInt());
			return answer;
		});
		s.on("aboutAppInit", p -> {
			JsonObject app = s.db.getAsJsonObject("app");
			boolean newer = app.get("versionCode").getAsInt() > StandInServer.intParam(p, "versionNum", 0)
					&& !app.get("url").getAsString().isEmpty();
			JsonObject answer = new JsonObject();
			answer.addProperty("type", newer ? "1" : "2");
			answer.addProperty("msg", newer ? "发现新版本" : "当前是最新版本");
			answer.addProperty("url", app.get("url").getAsString().isEmpty() ? "" : s.url() + app.get("url").getAsString());
			answer.addProperty("oneCode_url", app.get("oneCode_url").getAsString());
			answer.addProperty("twoCode_url", app.get("twoCode_url").getAsString());
			return answer;
		});
		s.on("appLookMessageNum", p -> {
			JsonObject answer = StandInServer.ok();
			answer.addProperty("messagenum", unread(s, p.getOrDefault("userid", "")));
			return answer;
		});
		s.on("appOrderCenter", p -> {
			double lng = parse(p.get("longitude")), lat = parse(p.get("latitude"));
			List<JsonObject> open = new ArrayList<>();
			String me = p.getOrDefault("userid", "");
			for (JsonObject o : s.where("orders", "order_type", p.containsKey("order_type") && !"0".equals(p.get("order_type")) ? p.get("order_type") : null)) {
				// open orders, and in the paged order center also the ones this user has taken
				boolean free = "0".equals(str(o, "user_accept_order")) && (str(o, "appoint_skilluser").isEmpty() || str(o, "appoint_skilluser").equals(me));
				boolean mine = p.containsKey("pageindex") && str(o, "appoint_skilluser").equals(me) && "138".equals(str(o, "order_statusid"));
				if (!free && !mine)
					continue;
				JsonObject row = o.deepCopy();
				row.addProperty("distinces", String.valueOf(Math.round(distance(lat, lng, parse(str(o, "latitude")), parse(str(o, "longitude"))))));
				open.add(row);
			}
			if ("1".equals(p.get("is_distance")))
				open.sort((a, b) -> Double.compare(parse(str(a, "distinces")), parse(str(b, "distinces"))));
			if (!p.containsKey("pageindex")) {
				if (open.isEmpty())
					return StandInServer.fail("附近暂无订单");
				JsonObject answer = StandInServer.ok();
				JsonArray arr = new JsonArray();
				open.forEach(arr::add);
				answer.add("orders", arr);
				return answer;
			}
			return StandInServer.page("orders", open, p);
		});
		s.on("queryArticle", p -> {
			JsonObject answer = StandInServer.ok();
			answer.add("category", s.list("categories"));
			return answer;
		});
		s.on("queryArticlePageList", p -> {
			String typeid = p.getOrDefault("typeid", "");
			JsonObject answer = StandInServer.page("article", s.where("articles", "cateId", typeid), p);
			if (answer.get("type").getAsInt() == 1 && StandInServer.intParam(p, "pageindex", 1) == 1) {
				JsonArray header = new JsonArray();
				s.where("banners", "cateId", typeid).forEach(header::add);
				answer.add("header", header);
			}
			return answer;
		});
		s.on("queryArticleById", p -> detail(s.find("articles", "id", p.getOrDefault("id", "")), "文章不存在"));
		s.on("queryHelpPageList", p -> StandInServer.page("data", s.where("helps", "id", null), p));
		s.on("queryHelpById", p -> detail(s.find("helps", "id", p.getOrDefault("id", "")), "帮助不存在"));
		s.on("about", p -> text(s.find("abouts", "type", p.getOrDefault("type", ""))));
		s.on("queryRegistrationInfo", p -> text(s.find("agreements", "id", p.getOrDefault("id", ""))));
		s.on("addComplaints", p -> {
			if (p.getOrDefault("content", "").trim().isEmpty())
				return StandInServer.fail("请输入反馈的内容");
			JsonObject c = new JsonObject();
			for (String f : new String[] { "type", "userid", "content", "usertype", "name", "tel", "email" })
				c.addProperty(f, p.getOrDefault(f, ""));
			s.list("complaints").add(c);
			return StandInServer.ok("提交成功，感谢您的反馈");
		});
		s.on("appRegisterUserInit", p -> {
			JsonObject answer = StandInServer.ok();
			answer.add("skills", s.list("skills"));
			answer.add("move_skills", s.list("move_skills"));
			answer.add("banks", s.list("banks"));
			return answer;
		});
		s.on("generateCode", p -> {
			String tel = p.getOrDefault("tel", "");
			boolean known = s.find("users", "tel", tel) != null;
			if ("1".equals(p.get("get_type")) && known)
				return StandInServer.fail("该手机号已注册");
			if ("2".equals(p.get("get_type")) && !known)
				return StandInServer.fail("该手机号未注册");
			String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
			JsonObject c = new JsonObject();
			c.addProperty("tel", tel);
			c.addProperty("get_type", p.getOrDefault("get_type", ""));
			c.addProperty("code", code);
			s.list("codes").add(c);
			// Stands in for the SMS: the code goes to this console, never back to the app.
			System.out.println("SMS to " + tel + ": " + code);
			return StandInServer.ok();
		});
		s.on("checkCode", p -> {
			for (JsonObject c : s.where("codes", "tel", p.getOrDefault("tel", "")))
				if (str(c, "code").equals(p.get("code")) && str(c, "get_type").equals(p.getOrDefault("get_type", "")))
					return StandInServer.ok();
			return StandInServer.fail("验证码错误");
		});
		s.on("appUserForgetPwd", p -> {
			JsonObject user = s.find("users", "tel", p.getOrDefault("tel", ""));
			if (user == null)
				return StandInServer.fail("该手机号未注册");
			JsonObject answer = StandInServer.ok();
			answer.add("user", pick(user, "id", "tel", "face", "nickname"));
			return answer;
		});
		s.on("resetPwd", p -> {
			JsonObject user = s.find("users", "id", p.getOrDefault("id", ""));
			if (user == null)
				return StandInServer.fail("用户不存在");
			user.addProperty("password", p.getOrDefault("pwd", ""));
			return StandInServer.ok();
		});
		s.on("appJigouUser", p -> {
			JsonArray users = new JsonArray();
			for (JsonObject u : s.where("users", "is_jigou", "1")) {
				String type = p.getOrDefault("skill_type", "-1");
				if ("-1".equals(type) || type.equals(str(u, "skill_type")) || !p.containsKey("skill_type")) {
					JsonObject o = new JsonObject();
					o.addProperty("id", str(u, "id"));
					o.addProperty("name", str(u, "nickname"));
					users.add(o);
				}
			}
			JsonObject answer = StandInServer.ok();
			answer.add("user", users);
			return answer;
		});
		s.on("appRegisterUserProvince", p -> OrderEndpoints.regions(s, p.getOrDefault("parentid", "0")));
		s.on("appPersonFaceUpload", p -> {
			String path = s.saveUpload(p.get("data"), p.getOrDefault("filetype", "jpg"));
			if (path == null)
				return StandInServer.fail("上传失败");
			JsonObject answer = StandInServer.ok();
			answer.addProperty("imgurl", path);
			return answer;
		});
		s.on("appRegisterUser", p -> {
			JsonObject info = com.google.gson.JsonParser.parseString(p.getOrDefault("jsonstr", "{}")).getAsJsonObject();
			String tel = str(info, "tel");
			if (tel.isEmpty() || str(info, "password").isEmpty())
				return StandInServer.fail("请填写手机号和密码");
			if (s.find("users", "tel", tel) != null)
				return StandInServer.fail("该手机号已注册");
			JsonObject user = info.deepCopy();
			user.addProperty("id", s.nextId("users"));
			user.addProperty("nickname", str(info, "first_name") + str(info, "last_name"));
			user.addProperty("skilluser_type", "235");
			user.addProperty("is_examine", "2");
			user.addProperty("is_attestation", "0");
			user.addProperty("login_state", 1);
			user.addProperty("move_type", 2);
			user.addProperty("jgid", 0);
			user.addProperty("jgname", "");
			s.list("users").add(user);
			JsonObject answer = StandInServer.ok();
			answer.addProperty("msg", "注册成功");
			answer.add("data", pick(user, USER_FIELDS));
			return answer;
		});
		s.on("appCountMissOrder", p -> {
			Map<String, Integer> counts = new TreeMap<>();
			for (JsonObject o : s.where("orders", "appoint_skilluser", p.getOrDefault("userid", ""))) {
				if ("0".equals(str(o, "user_accept_order")))
					counts.merge(str(o, "order_type"), 1, Integer::sum);
			}
			JsonObject answer = StandInServer.ok();
			answer.addProperty("count", counts.values().stream().mapToInt(Integer::intValue).sum());
			JsonArray arr = new JsonArray();
			counts.forEach((type, count) -> {
				JsonObject c = new JsonObject();
				c.addProperty("order_type", Integer.parseInt(type));
				c.addProperty("count", count);
				arr.add(c);
			});
			answer.add("ordercount", arr);
			return answer;
		});
	}

	private static JsonObject detail(JsonObject item, String missing) {
		if (item == null)
			return StandInServer.fail(missing);
		JsonObject answer = StandInServer.ok();
		answer.add("data", item);
		return answer;
	}

	private static JsonObject text(JsonObject item) {
		if (item == null)
			return StandInServer.fail("暂无内容");
		JsonObject answer = StandInServer.ok();
		answer.add("data", item.get("data"));
		return answer;
	}

	private static int unread(StandInServer s, String userid) {
		int n = 0;
		for (JsonObject m : s.where("messages", "userid", userid))
			if (m.get("is_read").getAsInt() == 0)
				n++;
		return n;
	}

	static JsonObject pick(JsonObject from, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields)
			if (from.has(f))
				o.add(f, from.get(f));
		return o;
	}

	static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	static double parse(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return 0;
		}
	}

	/** metres between two points */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}
}
