/*
 * Back-end stand-in: the agent center (Agent/*).
 */
package com.cytanix.server;

import static com.cytanix.server.TraderRoutes.each;
import static com.cytanix.server.TraderRoutes.owned;
import static com.cytanix.server.TraderRoutes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class AgentRoutes {

	static void register(final StubServer s) {
		// 代理登录：seed "agents" 的 login_name/pwd
		s.route("api/Agent/agentLogin", req -> {
			JsonObject a = s.find("agents", "login_name", req.get("login_name"));
			if (a == null || !str(a, "pwd").equals(req.get("pwd"))) {
				return StubServer.result(0, "账号或密码错误", null);
			}
			JsonObject d = new JsonObject();
			for (String k : new String[] { "agent_id", "p_agent_id", "login_name", "pwd", "commission" }) {
				d.addProperty(k, str(a, k));
			}
			return StubServer.result(1, "登录成功", d);
		});

		TraderRoutes.shared(s, "api/Agent/", "agents");

		// 代理资料：手机号、PID、账号 ckey、地址、注册时间、头像
		owned(s, "api/Agent/getAgent", "agents", (req, a) -> {
			JsonObject d = new JsonObject();
			for (String k : new String[] { "phone", "pid", "ckey", "province", "city", "address", "create_time", "avatar" }) {
				d.addProperty(k, str(a, k));
			}
			return StubServer.result(1, "获取成功", d);
		});

		// 代理的商家：按账号 trader_name、手机号 phone（包含）、添加日期 date 筛选
		owned(s, "api/Agent/getTrader", "agents", (req, a) -> {
			JsonArray out = new JsonArray();
			for (JsonObject m : TraderRoutes.merchants(s, a, true)) {
				if (!str(m, "login_name").contains(req.get("trader_name")) || !str(m, "phone").contains(req.get("phone"))
						|| !str(m, "adate").startsWith(req.get("date"))) {
					continue;
				}
				JsonObject d = new JsonObject();
				d.addProperty("id", str(m, "trader_id"));
				for (String k : new String[] { "login_name", "phone", "commission", "pid", "cms_appid", "cms_appkey", "adate" }) {
					d.addProperty(k, str(m, k));
				}
				d.addProperty("nick_name", str(TraderRoutes.trader(s, m), "nick_name"));
				d.addProperty("cate_name", str(TraderRoutes.trader(s, m), "cat_name"));
				out.add(d);
			}
			return out.size() == 0 ? StubServer.result(0, "没有找到相关商家", null) : StubServer.result(1, "获取成功", out);
		});

		// 添加商家：新账号（初始密码 123456）和 "traders" 中的一家新商家（未定位）
		owned(s, "api/Agent/addTrader", "agents", (req, a) -> {
			String name = req.get("trader_name");
			if (s.find("merchants", "login_name", name) != null || s.find("agents", "login_name", name) != null) {
				return StubServer.result(0, "商家账号已存在", null);
			}
			String id = String.valueOf(TraderRoutes.maxId(s, "traders", "id") + 1);
			JsonObject t = new JsonObject();
			t.addProperty("id", id);
			t.addProperty("nick_name", name);
			t.addProperty("cat_name", req.get("cat_name"));
			t.addProperty("hot", "0");
			for (String k : new String[] { "logo", "province", "city", "district", "address", "description", "coupon_id", "coupon_title" }) {
				t.addProperty(k, "");
			}
			t.add("pic", new JsonArray());
			s.list("traders").add(t);
			JsonObject m = new JsonObject();
			m.addProperty("login_name", name);
			m.addProperty("pwd", "123456");
			m.addProperty("trader_id", id);
			m.addProperty("agent", str(a, "login_name"));
			m.addProperty("commission", req.get("commission").replace("%", ""));
			m.addProperty("phone", req.get("phone"));
			m.addProperty("pid", req.get("pid"));
			m.addProperty("cms_appid", req.get("appId"));
			m.addProperty("cms_appkey", req.get("appKey"));
			m.addProperty("adate", TraderRoutes.now(0).substring(0, 10));
			m.addProperty("total", "0");
			m.add("users", new JsonArray());
			m.add("accounts", new JsonArray());
			s.list("merchants").add(m);
			return StubServer.result(1, "添加成功，初始密码123456", null);
		});

		s.route("api/Agent/editTrader", req -> TraderRoutes.editTrader(s, req, s.find("agents", "login_name", req.get("login_name"))));

		// 批量冻结、解冻名下未充值的卡（条件同卡密查询）
		for (final String act : new String[] { "frozenAll", "unfrozenAll" }) {
			owned(s, "api/Agent/" + act, "agents", (req, a) -> {
				int n = 0;
				for (JsonObject c : TraderRoutes.search(s, a, true, req, req.get("id"))) {
					if (str(c, "is_actived").equals("0")) {
						c.addProperty("is_valid", act.equals("frozenAll") ? "0" : "1");
						n++;
					}
				}
				String done = act.equals("frozenAll") ? "冻结" : "解冻";
				return n == 0 ? StubServer.result(0, "没有可" + done + "的卡密", null) : StubServer.result(1, "已" + done + n + "张卡密", null);
			});
		}

		// 划拨：把条件内名下未充值的卡交给商家 tdId
		owned(s, "api/Agent/autoHb", "agents", (req, a) -> {
			JsonObject m = s.find("merchants", "trader_id", req.get("tdId"));
			if (m == null || !str(m, "agent").equals(str(a, "login_name"))) {
				return StubServer.result(0, "请选择需要划拨的商家", null);
			}
			int n = 0;
			for (JsonObject c : TraderRoutes.search(s, a, true, req, "")) {
				if (str(c, "is_actived").equals("0") && !str(c, "owner").equals(str(m, "login_name"))) {
					c.addProperty("owner", str(m, "login_name"));
					n++;
				}
			}
			return n == 0 ? StubServer.result(0, "没有可划拨的卡密", null) : StubServer.result(1, "已划拨" + n + "张卡密", null);
		});

		// 代理收益预估：名下商家的订单
		owned(s, "api/Agent/getAgentInfo", "agents", (req, a) ->
				StubServer.result(1, "获取成功", TraderRoutes.income(s, TraderRoutes.logins(s, a, true))));

		// 商家的提现申请，和代理的审核（status 1 通过，3 拒绝）
		owned(s, "api/Agent/getTraderSettleInfo", "agents", (req, a) -> {
			JsonArray out = new JsonArray();
			List<JsonObject> mine = TraderRoutes.merchants(s, a, true);
			for (JsonObject r : each(s, "settlements")) {
				for (JsonObject m : mine) {
					if (str(m, "login_name").equals(str(r, "owner"))) {
						JsonObject d = r.deepCopy();
						d.addProperty("trader_name", str(m, "login_name"));
						d.addProperty("trader_nickname", str(TraderRoutes.trader(s, m), "nick_name"));
						out.add(d);
					}
				}
			}
			return out.size() == 0 ? StubServer.result(0, "暂无提现申请", null) : StubServer.result(1, "获取成功", out);
		});
		owned(s, "api/Agent/auditTraderSettle", "agents", (req, a) -> {
			JsonObject r = s.find("settlements", "rec_id", req.get("rec_id"));
			JsonObject m = r == null ? null : s.find("merchants", "login_name", str(r, "owner"));
			if (m == null || !str(m, "agent").equals(str(a, "login_name"))) {
				return StubServer.result(0, "提现申请不存在", null);
			}
			if (str(r, "status").equals("1") || str(r, "status").equals("3")) {
				return StubServer.result(0, "该申请已审核", null);
			}
			if (!req.get("status").equals("1") && !req.get("status").equals("3")) {
				return StubServer.result(0, "审核状态错误", null);
			}
			r.addProperty("status", req.get("status"));
			r.addProperty("audit_remark", req.get("audit_remark"));
			return StubServer.result(1, "审核成功", null);
		});
	}
}
