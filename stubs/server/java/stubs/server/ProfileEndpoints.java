// Stand-in server (see StandInServer): the technician's own profile, certificates, style
// photos, video, institution and messages.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class ProfileEndpoints {
	/** profile fields a user record always answers with, empty when never filled */
	private static final String[] PROFILE = { "id", "nickname", "first_name", "last_name", "id_card", "qq", "province",
			"city", "area", "street", "provincename", "cityname", "areaname", "streetname", "address", "skill_ids",
			"skill_names", "account", "bank", "card_type", "card_typename", "open_bank", "face", "skill_type",
			"move_type", "is_examine", "skill_desc", "tel", "jigou_user", "is_audit" };

	static void register(StandInServer s) {
		s.on("appUpdateUserInit", p -> {
			JsonObject user = s.find("users", "id", p.getOrDefault("userid", ""));
			if (user == null)
				return StandInServer.fail("用户不存在");
			JsonObject answer = StandInServer.ok();
			answer.add("user", profile(s, user));
			answer.addProperty("banks", s.list("banks").toString());
			answer.addProperty("skills", s.list("skills").toString());
			answer.addProperty("move_skills", s.list("move_skills").toString());
			answer.addProperty("skill_user_types", "[]");
			JsonArray orgs = new JsonArray();
			for (JsonObject org : s.where("users", "is_jigou", "1")) {
				JsonObject o = new JsonObject();
				o.addProperty("id", Endpoints.str(org, "id"));
				o.addProperty("name", Endpoints.str(org, "nickname"));
				o.addProperty("type", Endpoints.str(org, "skill_type"));
				orgs.add(o);
			}
			answer.addProperty("jigouuser", orgs.toString());
			return answer;
		});
		s.on("appUpdateUser", p -> {
			JsonObject user = s.find("users", "id", p.getOrDefault("userid", ""));
			if (user == null)
				return StandInServer.fail("用户不存在");
			JsonObject info = JsonParser.parseString(p.getOrDefault("jsonstr", "{}")).getAsJsonObject();
			for (String f : info.keySet())
				if (!"id".equals(f) && !"password".equals(f))
					user.add(f, info.get(f));
			return StandInServer.ok("个人信息已保存");
		});
		s.on("appResetUserPwd", p -> {
			JsonObject user = s.find("users", "id", p.getOrDefault("userid", ""));
			if (user == null)
				return StandInServer.fail("用户不存在");
			if (!Endpoints.str(user, "password").equals(p.get("oldPwd")))
				return StandInServer.fail("旧密码错误");
			user.addProperty("password", p.getOrDefault("newPwd", ""));
			return StandInServer.ok("密码已修改，请重新登录");
		});
		s.on("appModifyUserSkillDescInit", p -> {
			JsonObject user = s.find("users", "id", p.getOrDefault("userid", ""));
			if (user == null)
				return StandInServer.fail("用户不存在");
			JsonObject answer = StandInServer.ok();
			answer.addProperty("skill_desc", Endpoints.str(user, "skill_desc"));
			return answer;
		});
		s.on("appModifyUserSkillDesc", p -> {
			JsonObject user = s.find("users", "id", p.getOrDefault("userid", ""));
			if (user == null)
				return StandInServer.fail("用户不存在");
			if (p.getOrDefault("desc", "").trim().isEmpty())
				return StandInServer.fail("请输入描述！");
			user.addProperty("skill_desc", p.get("desc"));
			return StandInServer.ok("技能描述已保存");
		});
		s.on("appUserDiplomaList", p -> diplomas(s, p.getOrDefault("userid", ""), "1", p));
		s.on("appUserStyleList", p -> diplomas(s, p.getOrDefault("userid", ""), "2", p));
		s.on("appUserDiploma", p -> {
			JsonArray list = JsonParser.parseString(p.getOrDefault("diplomas", "[]")).getAsJsonArray();
			if (list.size() == 0)
				return StandInServer.fail("请添加图片！");
			for (JsonElement e : list) {
				JsonObject d = e.getAsJsonObject().deepCopy();
				d.addProperty("id", String.valueOf(s.nextId("diplomas")));
				d.addProperty("userid", p.getOrDefault("userid", ""));
				s.list("diplomas").add(d);
			}
			return StandInServer.ok("添加成功");
		});
		s.on("appUserDiplomaDelete", p -> s.removeById("diplomas", p, "记录不存在", "已删除"));
		s.on("uploadVideo", p -> {
			if (p.getOrDefault("video", "").isEmpty())
				return StandInServer.fail("上传失败！");
			JsonObject answer = StandInServer.ok();
			answer.addProperty("videourl", p.get("video").substring(1));
			return answer;
		});
		s.on("appUserVideoShow", p -> {
			JsonObject user = s.find("users", "id", p.getOrDefault("userid", ""));
			if (user == null || Endpoints.str(user, "video_file").isEmpty())
				return StandInServer.fail("暂无影像资料");
			JsonObject answer = StandInServer.ok();
			answer.add("data", Endpoints.pick(user, "video_file", "video_desc"));
			return answer;
		});
		s.on("appUserVideo", p -> {
			JsonObject user = s.find("users", "id", p.getOrDefault("userid", ""));
			if (user == null)
				return StandInServer.fail("用户不存在");
			if (p.getOrDefault("video_file", "").isEmpty())
				return StandInServer.fail("请选择上传的视频！");
			user.addProperty("video_file", p.get("video_file"));
			user.addProperty("video_desc", p.getOrDefault("video_desc", ""));
			return StandInServer.ok("上传成功！");
		});
		s.on("appUserJoinOrganization", p -> {
			JsonObject user = s.find("users", "id", p.getOrDefault("uid", ""));
			JsonObject org = s.find("users", "id", p.getOrDefault("jgid", ""));
			if (user == null || org == null)
				return StandInServer.fail("请选择机构");
			user.addProperty("jigou_user", Endpoints.str(org, "id"));
			user.addProperty("is_audit", "0");
			return StandInServer.ok("已申请加入" + Endpoints.str(org, "nickname") + "，审核中");
		});
		s.on("appUserOutOrganization", p -> {
			JsonObject user = s.find("users", "id", p.getOrDefault("uid", ""));
			if (user == null || !Endpoints.str(user, "jgid").equals(p.get("jgid")))
				return StandInServer.fail("未加入该机构");
			user.addProperty("jgid", 0);
			user.addProperty("jgname", "");
			user.addProperty("jigou_user", "");
			user.remove("is_audit");
			return StandInServer.ok("已退出机构");
		});
		s.on("appPersonMsgListInit", p -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject m : s.where("messages", "userid", p.getOrDefault("userid", ""))) {
				JsonObject row = Endpoints.pick(m, "id", "title", "content");
				row.addProperty("tid", Endpoints.str(m, "data"));
				row.addProperty("state", Endpoints.str(m, "push_type"));
				row.addProperty("is_read", Endpoints.str(m, "is_read"));
				row.addProperty("message_time", Endpoints.str(m, "addtime"));
				rows.add(row);
			}
			return StandInServer.page("data", rows, p);
		});
		s.on("appMsgAllRead", p -> {
			for (JsonObject m : s.where("messages", "userid", p.getOrDefault("userid", "")))
				m.addProperty("is_read", 1);
			return StandInServer.ok();
		});
		s.on("appPersonMsgDetailInit", p -> {
			JsonObject m = s.find("messages", "id", p.getOrDefault("id", ""));
			if (m == null)
				return StandInServer.fail("消息不存在");
			m.addProperty("is_read", 1);
			JsonObject data = Endpoints.pick(m, "title", "content", "push_type");
			data.addProperty("data", Endpoints.str(m, "data"));
			data.addProperty("order_type", Endpoints.str(m, "order_type"));
			data.addProperty("user_id", Endpoints.str(m, "userid"));
			data.addProperty("message_time", Endpoints.str(m, "addtime"));
			JsonObject answer = StandInServer.ok();
			answer.add("data", data);
			return answer;
		});
	}

	private static JsonObject profile(StandInServer s, JsonObject user) {
		JsonObject out = new JsonObject();
		for (String f : PROFILE)
			out.addProperty(f, Endpoints.str(user, f));
		return out;
	}

	private static JsonObject diplomas(StandInServer s, String userid, String type, java.util.Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject d : s.where("diplomas", "userid", userid))
			if (Endpoints.str(d, "type").equals(type))
				rows.add(Endpoints.pick(d, "id", "diploma_file", "diploma_name"));
		return StandInServer.page("data", rows, p);
	}
}
