/*
 * Back-end stand-in: the merchant center (Trader/*), the calls it shares with the agent center, and the user's card page (User/getCouponList).
 */
package com.cytanix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class TraderRoutes {

	/** 一个登录账号（商家在 "merchants"，代理在 "agents"，按 login_name 找到）的请求 */
	interface Owned {
		Object answer(StubServer.Req req, JsonObject owner);
	}

	static void register(final StubServer s) {
		// 商家分类：seed "trader_cates" 的 id、name、icon
		s.route("api/Trader/getCate", req -> StubServer.result(1, "获取成功", s.list("trader_cates")));

		// 商家登录：seed "merchants" 的 login_name/pwd；昵称取自 "traders" 中的同一家商家
		s.route("api/Trader/traderLogin", req -> {
			JsonObject m = s.find("merchants", "login_name", req.get("login_name"));
			if (m == null || !str(m, "pwd").equals(req.get("pwd"))) {
				return StubServer.result(0, "账号或密码错误", null);
			}
			JsonObject d = new JsonObject();
			d.addProperty("trader_id", str(m, "trader_id"));
			d.addProperty("nick_name", str(trader(s, m), "nick_name"));
			for (String k : new String[] { "commission", "login_name", "pwd" }) {
				d.addProperty(k, str(m, k));
			}
			return StubServer.result(1, "登录成功", d);
		});

		shared(s, "api/Trader/", "merchants");

		// 商家中心头像：商家的 logo
		owned(s, "api/Trader/getTrader", "merchants", (req, m) -> {
			JsonObject d = new JsonObject();
			d.addProperty("logo", str(trader(s, m), "logo"));
			return StubServer.result(1, "获取成功", d);
		});

		// 商家资料：只带 login_name、id 时读出；带 commission 时是代理的修改（见 editTrader）
		s.route("api/Trader/editTrader", req -> {
			if (req.params.containsKey("commission")) {
				return editTrader(s, req, s.find("merchants", "login_name", req.get("login_name")));
			}
			JsonObject m = s.find("merchants", "login_name", req.get("login_name"));
			if (m == null || !str(m, "trader_id").equals(req.get("id"))) {
				return StubServer.result(0, "商家信息错误", null);
			}
			JsonObject t = trader(s, m);
			JsonObject d = new JsonObject();
			d.addProperty("login_name", str(m, "login_name"));
			d.addProperty("cate_name", str(t, "cat_name"));
			for (String k : new String[] { "avatar", "openingTime", "servicePhone" }) {
				d.addProperty(k, str(m, k));
			}
			for (String k : new String[] { "nick_name", "logo", "description", "province", "city", "address" }) {
				d.addProperty(k, str(t, k));
			}
			JsonArray pic = pics(t);
			for (int i = 0; i < pic.size(); i++) {
				d.addProperty("pic" + (i + 1), pic.get(i).getAsString());
			}
			return StubServer.result(1, "获取成功", d);
		});

		// 修改资料、位置（province…lnt）或上传头像（文件 avatar）、logo（文件 logo）；公开的资料写在 "traders" 中，附近的商家随之改变
		owned(s, "api/Trader/uploadTrader", "merchants", (req, m) -> {
			JsonObject t = trader(s, m);
			if (req.files.containsKey("avatar")) {
				m.addProperty("avatar", s.base + "img/avatar" + str(m, "trader_id") + "_" + System.nanoTime() + ".png");
				return StubServer.result(1, "上传成功", null);
			}
			if (req.files.containsKey("logo")) {
				t.addProperty("logo", s.base + "img/logo" + str(m, "trader_id") + "_" + System.nanoTime() + ".png");
				return StubServer.result(1, "上传成功", null);
			}
			if (req.params.containsKey("lat")) {
				for (String k : new String[] { "province", "city", "address" }) {
					t.addProperty(k, req.get(k));
				}
				t.addProperty("lat", Double.parseDouble(req.get("lat")));
				t.addProperty("lnt", Double.parseDouble(req.get("lnt")));
				return StubServer.result(1, "位置保存成功", null);
			}
			t.addProperty("nick_name", req.get("nick_name"));
			t.addProperty("description", req.get("description"));
			t.addProperty("cat_name", req.get("cat_name"));
			t.addProperty("openingTime", req.get("openingTime"));
			t.addProperty("servicePhone", req.get("servicePhone"));
			m.addProperty("openingTime", req.get("openingTime"));
			m.addProperty("servicePhone", req.get("servicePhone"));
			if (!req.get("password").isEmpty()) {
				m.addProperty("pwd", req.get("password"));
			}
			return StubServer.result(1, "保存成功", null);
		});

		// 商家图片：文件 picN 放在第 N 张（或接在最后）；delPic 的 picN=1 删去第 N 张
		owned(s, "api/Trader/uploadPic", "merchants", (req, m) -> {
			JsonArray pic = pics(trader(s, m));
			for (String key : req.files.keySet()) {
				int n = Integer.parseInt(key.replace("pic", ""));
				String url = s.base + "img/pic" + str(m, "trader_id") + "_" + System.nanoTime() + ".png";
				if (n - 1 < pic.size()) {
					pic.set(n - 1, new JsonPrimitive(url));
				} else {
					pic.add(url);
				}
			}
			return StubServer.result(1, "上传成功", null);
		});
		owned(s, "api/Trader/delPic", "merchants", (req, m) -> {
			JsonArray pic = pics(trader(s, m));
			for (int i = pic.size(); i >= 1; i--) {
				if (req.get("pic" + i).equals("1")) {
					pic.remove(i - 1);
					return StubServer.result(1, "删除成功", null);
				}
			}
			return StubServer.result(0, "图片不存在", null);
		});

		// 优惠券：设置在商家的 coupon 中（启用时 "traders" 的 coupon_id/coupon_title 随之），领取记录在 "coupon_records"
		owned(s, "api/Trader/couponInfo", "merchants", (req, m) -> m.has("coupon")
				? StubServer.result(1, "获取成功", m.get("coupon")) : StubServer.result(0, "暂未设置优惠券", null));
		owned(s, "api/Trader/couponSet", "merchants", (req, m) -> {
			if (num(req.get("price")).signum() <= 0 || num(req.get("total")).signum() <= 0) {
				return StubServer.result(0, "面值和数量须大于0", null);
			}
			if (req.get("endtime").compareTo(req.get("starttime")) < 0) {
				return StubServer.result(0, "终止日期不能早于起始日期", null);
			}
			JsonObject c = new JsonObject();
			c.addProperty("id", req.get("id").isEmpty() || req.get("id").equals("null") ? "1" + str(m, "trader_id") : req.get("id"));
			for (String k : new String[] { "title", "price", "total", "starttime", "endtime", "status" }) {
				c.addProperty(k, req.get(k));
			}
			m.add("coupon", c);
			boolean on = req.get("status").equals("1");
			JsonObject t = trader(s, m);
			t.addProperty("coupon_id", on ? str(c, "id") : "");
			t.addProperty("coupon_title", on ? req.get("title") : "");
			return StubServer.result(1, "设置成功", null);
		});
		owned(s, "api/Trader/couponList", "merchants", (req, m) -> {
			JsonArray out = new JsonArray();
			for (JsonObject r : each(s, "coupon_records")) {
				if (str(r, "trader_id").equals(str(m, "trader_id")) && str(r, "consume").equals(req.get("consume"))) {
					out.add(r);
				}
			}
			return paged(req, out, "暂无记录");
		});

		// 商家收益预估
		owned(s, "api/Trader/getTraderInfo", "merchants", (req, m) -> StubServer.result(1, "获取成功", income(s, logins(s, m, false))));

		// 我的卡包：手机号 phone 领取的优惠券，带商家的昵称、logo 和券名
		s.route("api/User/getCouponList", req -> {
			JsonArray out = new JsonArray();
			for (JsonObject r : each(s, "coupon_records")) {
				if (!str(r, "phone").equals(req.get("phone"))) {
					continue;
				}
				JsonObject t = s.find("traders", "id", str(r, "trader_id"));
				JsonObject m = s.find("merchants", "trader_id", str(r, "trader_id"));
				JsonObject c = r.deepCopy();
				c.addProperty("nick_name", str(t, "nick_name"));
				c.addProperty("logo", str(t, "logo"));
				c.addProperty("title", m != null && m.has("coupon") ? str(m.getAsJsonObject("coupon"), "title") : str(t, "coupon_title"));
				out.add(c);
			}
			return out.size() == 0 ? StubServer.result(0, "暂无卡券", null) : StubServer.result(1, "获取成功", out);
		});
	}

	/** 商家和代理共有的调用，prefix 为 api/Trader/ 或 api/Agent/，list 为 merchants 或 agents */
	static void shared(final StubServer s, String prefix, String list) {
		boolean agent = list.equals("agents");
		owned(s, prefix + "rePwd", list, (req, o) -> {
			if (req.get("pwd").isEmpty()) {
				return StubServer.result(0, "密码不能为空", null);
			}
			o.addProperty("pwd", req.get("pwd"));
			return StubServer.result(1, "密码修改成功", null);
		});

		// 佣金：总额 total，已结算的提现 settlement，待审核的 auditing，其余可提现 effective
		owned(s, prefix + "getCommission", list, (req, o) -> StubServer.result(1, "获取成功", commission(s, o)));

		// 名下用户：商家的 users（代理为其商家的），按注册日期 regtime1..regtime2、号码 long_name、商家 id 筛选
		owned(s, prefix + "getUser", list, (req, o) -> {
			JsonArray out = new JsonArray();
			for (JsonObject m : merchants(s, o, agent)) {
				if (!req.get("id").isEmpty() && !req.get("id").equals(str(m, "trader_id"))) {
					continue;
				}
				for (JsonElement phone : m.getAsJsonArray("users")) {
					JsonObject u = s.find("users", "phone", phone.getAsString());
					String reg = str(u, "create_time");
					if (u == null || !str(u, "phone").contains(req.get("long_name"))
							|| !req.get("regtime1").isEmpty() && reg.compareTo(req.get("regtime1")) < 0
							|| !req.get("regtime2").isEmpty() && reg.compareTo(req.get("regtime2") + " 23:59:59") > 0) {
						continue;
					}
					JsonObject d = new JsonObject();
					d.addProperty("long_name", str(u, "phone"));
					d.addProperty("balance", str(u, "balance"));
					d.addProperty("price", str(u, "gold"));
					d.addProperty("valid_date", str(u, "validate") + " 23:59:59");
					d.addProperty("create_time", reg);
					d.addProperty("trader_id", str(m, "trader_id"));
					d.addProperty("trader_name", str(trader(s, m), "nick_name"));
					d.addProperty("link_man", "");
					d.addProperty("callable", u.has("callable") ? str(u, "callable") : "1");
					out.add(d);
				}
			}
			JsonArray page = StubServer.page(out, req.getInt("p", 1), req.getInt("pageSize", 20));
			return page.size() == 0 ? StubServer.result(0, "没有找到相关用户", "") : StubServer.result(1, "获取成功", page);
		});

		// 卡密：is_actived 0 未充值（未冻结）、1 已充值（phone 为充值号码）、2 全部
		owned(s, prefix + "getCard", list, (req, o) -> {
			Set<String> own = logins(s, o, agent);
			String act = req.get("is_actived");
			JsonArray out = new JsonArray();
			for (JsonObject c : each(s, "cards")) {
				if (own.contains(str(c, "owner")) && (act.equals("2")
						|| act.equals("0") && str(c, "is_actived").equals("0") && str(c, "is_valid").equals("1")
						|| act.equals("1") && str(c, "is_actived").equals("1") && str(c, "phone").contains(req.get("phone")))) {
					out.add(c);
				}
			}
			return paged(req, out, "暂无卡密");
		});
		owned(s, prefix + "getCardSearch", list, (req, o) -> {
			List<JsonObject> found = search(s, o, agent, req, req.get("id"));
			JsonArray out = new JsonArray();
			found.forEach(out::add);
			JsonObject r = paged(req, out, "没有找到相关卡密");
			r.addProperty("total", found.size());
			return r;
		});
		// 充值记录：已充值的卡，最近的在前
		owned(s, prefix + "getRecharge", list, (req, o) -> {
			Set<String> own = logins(s, o, agent);
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject c : each(s, "cards")) {
				if (own.contains(str(c, "owner")) && str(c, "is_actived").equals("1")) {
					found.add(c);
				}
			}
			found.sort((a, b) -> str(b, "active_time").compareTo(str(a, "active_time")));
			JsonArray out = new JsonArray();
			found.forEach(out::add);
			return out.size() == 0 ? StubServer.result(0, "暂无充值记录", null) : StubServer.result(1, "获取成功", out);
		});

		// 用名下的卡给用户充值：卡号卡密相符、未充值未冻结，用户存在；现金卡（baoyue 3）加到 gold，其余加到话费余额 balance
		owned(s, prefix + "RechargeToUser", list, (req, o) -> {
			JsonObject c = s.find("cards", "card_num", req.get("remit_cardnum"));
			if (c == null || !logins(s, o, agent).contains(str(c, "owner")) || !str(c, "card_pwd").equals(req.get("remit_cardpwd"))) {
				return StubServer.result(0, "卡号或卡密错误", null);
			}
			if (str(c, "is_actived").equals("1")) {
				return StubServer.result(0, "该卡已充值", null);
			}
			if (str(c, "is_valid").equals("0")) {
				return StubServer.result(0, "该卡已冻结", null);
			}
			JsonObject u = s.find("users", "phone", req.get("remit_longname"));
			if (u == null) {
				return StubServer.result(0, "该用户不存在", null);
			}
			String field = str(c, "baoyue").equals("3") ? "gold" : "balance";
			u.addProperty(field, num(str(u, field)).add(num(str(c, "price"))).setScale(2).toPlainString());
			c.addProperty("is_actived", "1");
			c.addProperty("phone", str(u, "phone"));
			c.addProperty("active_time", now(0));
			return StubServer.result(1, "充值成功", null);
		});

		// 广告：seed "sj_ads"（owner 为登录名）；uploadAd 按 id 修改（无 id 时新建）其 picN、picN_url、txt1、hotline，文件 picN 存为图片地址
		owned(s, prefix + (agent ? "getAgentAd" : "getTraderAd"), list, (req, o) -> {
			JsonArray out = new JsonArray();
			for (JsonObject a : each(s, "sj_ads")) {
				if (str(a, "owner").equals(str(o, "login_name"))) {
					out.add(a);
				}
			}
			return out.size() == 0 ? StubServer.result(0, "暂无广告", null) : StubServer.result(1, "获取成功", out);
		});
		owned(s, prefix + "uploadAd", list, (req, o) -> {
			JsonObject a = ad(s, o, req.get("id"));
			if (a == null) {
				a = new JsonObject();
				a.addProperty("id", String.valueOf(maxId(s, "sj_ads", "id") + 1));
				a.addProperty("owner", str(o, "login_name"));
				s.list("sj_ads").add(a);
			}
			for (String k : req.params.keySet()) {
				if (k.matches("pic[1-5](_url)?|txt1|hotline")) {
					a.addProperty(k, req.get(k));
				}
			}
			for (String k : req.files.keySet()) {
				a.addProperty(k, s.base + "img/ad" + str(a, "id") + "_" + k + "_" + System.nanoTime() + ".png");
			}
			return StubServer.result(1, "保存成功", null);
		});
		owned(s, prefix + "delAd", list, (req, o) -> {
			JsonObject a = ad(s, o, req.get("id"));
			if (a == null) {
				return StubServer.result(0, "广告不存在", null);
			}
			s.list("sj_ads").remove(a);
			return StubServer.result(1, "删除成功", null);
		});

		// 订单：名下商家的 "trader_orders"，type 为空时全部，否则 payed / commission / unavaliable
		owned(s, prefix + "getDtkOrder", list, (req, o) -> {
			Set<String> own = logins(s, o, agent);
			JsonArray out = new JsonArray();
			for (JsonObject d : each(s, "trader_orders")) {
				if (own.contains(str(d, "trader")) && (req.get("type").isEmpty() || req.get("type").equals(str(d, "status")))) {
					out.add(d);
				}
			}
			return paged(req, out, "暂无订单");
		});

		// 结算账户（每种 type 一个：alipay、wepay、unionpay）与提现：提现待审核，直到代理审核
		owned(s, prefix + "getSettleInfo", list, (req, o) -> StubServer.result(1, "获取成功", o.getAsJsonArray("accounts")));
		owned(s, prefix + "setSettleInfo", list, (req, o) -> {
			if (req.get("account").isEmpty() || req.get("realname").isEmpty()) {
				return StubServer.result(0, "账号和姓名不能为空", null);
			}
			JsonObject a = account(o, req.get("type"));
			if (a == null) {
				a = new JsonObject();
				o.getAsJsonArray("accounts").add(a);
			}
			for (String k : new String[] { "type", "account", "realname", "bank" }) {
				a.addProperty(k, req.get(k));
			}
			return StubServer.result(1, "设置成功", null);
		});
		owned(s, prefix + "submitSettle", list, (req, o) -> {
			BigDecimal bill = num(req.get("bill"));
			if (bill.signum() <= 0) {
				return StubServer.result(0, "请输入正确的提现金额", null);
			}
			if (bill.compareTo(num(str(commission(s, o), "effective"))) > 0) {
				return StubServer.result(0, "可提现金额不足", null);
			}
			JsonObject a = account(o, req.get("type"));
			if (a == null) {
				return StubServer.result(0, "请先设置该方式的结算账户", null);
			}
			JsonObject r = new JsonObject();
			r.addProperty("rec_id", String.valueOf(maxId(s, "settlements", "rec_id") + 1));
			r.addProperty("owner", str(o, "login_name"));
			r.addProperty("type", req.get("type"));
			r.addProperty("to_account", str(a, "account"));
			r.addProperty("to_realname", str(a, "realname"));
			r.addProperty("bill", money(bill));
			r.addProperty("status", "0");
			r.addProperty("audit_remark", "");
			r.addProperty("create_time", now(0));
			s.list("settlements").add(r);
			return StubServer.result(1, "提现申请已提交，请等待审核", null);
		});
		owned(s, prefix + "getWithdraw", list, (req, o) -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject r : each(s, "settlements")) {
				if (str(r, "owner").equals(str(o, "login_name"))) {
					JsonObject d = r.deepCopy();
					d.addProperty("account", str(r, "to_account"));
					found.add(d);
				}
			}
			found.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
			JsonArray out = new JsonArray();
			found.forEach(out::add);
			return paged(req, out, "暂无提现记录");
		});
	}

	/** 代理修改其商家（id）的手机号、佣金比例、淘宝 appId/appKey 和分类 */
	static Object editTrader(StubServer s, StubServer.Req req, JsonObject o) {
		JsonObject m = s.find("merchants", "trader_id", req.get("id"));
		if (o == null || m == null || !(o == m || str(m, "agent").equals(str(o, "login_name")))) {
			return StubServer.result(0, "商家信息错误", null);
		}
		m.addProperty("phone", req.get("phone"));
		m.addProperty("commission", req.get("commission").replace("%", ""));
		m.addProperty("cms_appid", req.get("appId"));
		m.addProperty("cms_appkey", req.get("appKey"));
		trader(s, m).addProperty("cat_name", req.get("cat_name"));
		return StubServer.result(1, "修改成功", null);
	}

	/** 按卡号区间 search_num_one..two、状态 card_type（1 未激活，3 已冻结）、类型 search_baoyue（0 面值，3 现金，4 混合）、商家 id 找名下的卡 */
	static List<JsonObject> search(StubServer s, JsonObject o, boolean agent, StubServer.Req req, String id) {
		Set<String> own = logins(s, o, agent);
		if (!id.isEmpty()) {
			JsonObject m = s.find("merchants", "trader_id", id);
			own.retainAll(Set.of(m == null ? "" : str(m, "login_name")));
		}
		String from = req.get("search_num_one");
		String to = req.get("search_num_two");
		int state = req.getInt("card_type", -1);
		int type = req.getInt("search_baoyue", -1);
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject c : each(s, "cards")) {
			String n = str(c, "card_num");
			if (own.contains(str(c, "owner")) && (from.isEmpty() || n.compareTo(from) >= 0) && (to.isEmpty() || n.compareTo(to) <= 0)
					&& (type == -1 || str(c, "baoyue").equals(String.valueOf(type)))
					&& (state == -1 || state == 1 && str(c, "is_actived").equals("0") && str(c, "is_valid").equals("1")
							|| state == 3 && str(c, "is_valid").equals("0"))) {
				found.add(c);
			}
		}
		return found;
	}

	static void owned(final StubServer s, String path, final String list, final Owned route) {
		s.route(path, req -> {
			JsonObject o = s.find(list, "login_name", req.get("login_name"));
			return o == null ? StubServer.result(0, "账号信息错误，请重新登录", null) : route.answer(req, o);
		});
	}

	/** 代理名下的商家，或商家自己 */
	static List<JsonObject> merchants(StubServer s, JsonObject o, boolean agent) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject m : each(s, "merchants")) {
			if (agent ? str(m, "agent").equals(str(o, "login_name")) : m == o) {
				out.add(m);
			}
		}
		return out;
	}

	/** 账号自己和名下商家的登录名（卡、订单、广告的 owner） */
	static Set<String> logins(StubServer s, JsonObject o, boolean agent) {
		Set<String> out = new HashSet<>();
		out.add(str(o, "login_name"));
		for (JsonObject m : merchants(s, o, agent)) {
			out.add(str(m, "login_name"));
		}
		return out;
	}

	static JsonObject commission(StubServer s, JsonObject o) {
		BigDecimal done = BigDecimal.ZERO;
		BigDecimal wait = BigDecimal.ZERO;
		for (JsonObject r : each(s, "settlements")) {
			if (str(r, "owner").equals(str(o, "login_name"))) {
				if (str(r, "status").equals("1")) {
					done = done.add(num(str(r, "bill")));
				} else if (!str(r, "status").equals("3")) {
					wait = wait.add(num(str(r, "bill")));
				}
			}
		}
		BigDecimal total = num(str(o, "total"));
		JsonObject d = new JsonObject();
		d.addProperty("total", money(total));
		d.addProperty("effective", money(total.subtract(done).subtract(wait)));
		d.addProperty("settlement", money(done));
		d.addProperty("auditing", money(wait));
		return d;
	}

	/** 收益预估：上月、本月的预估佣金（未失效订单的 yongj_je），今天、昨天的付款笔数与金额、预估和已结算的佣金 */
	static JsonObject income(StubServer s, Set<String> own) {
		JsonObject pre = new JsonObject();
		pre.addProperty("last-month", money(sum(s, own, now(-1).substring(0, 7), false)[2]));
		pre.addProperty("latest-month", money(sum(s, own, now(0).substring(0, 7), false)[2]));
		JsonObject detail = new JsonObject();
		for (int day = 0; day <= 1; day++) {
			BigDecimal[] v = sum(s, own, now(0, -day).substring(0, 10), true);
			JsonObject d = new JsonObject();
			d.addProperty("payed-count", v[0].toPlainString());
			d.addProperty("payed-total", money(v[1]));
			d.addProperty("prediction-total", money(v[2]));
			d.addProperty("prediction-jiesuan", money(v[3]));
			detail.add(day == 0 ? "today" : "yesterday", d);
		}
		JsonObject out = new JsonObject();
		out.add("prediction", pre);
		out.add("detail", detail);
		return out;
	}

	private static BigDecimal[] sum(StubServer s, Set<String> own, String prefix, boolean day) {
		BigDecimal[] v = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
		for (JsonObject d : each(s, "trader_orders")) {
			if (own.contains(str(d, "trader")) && str(d, "create_time").startsWith(prefix) && !str(d, "status").equals("unavaliable")) {
				v[0] = v[0].add(BigDecimal.ONE);
				v[1] = v[1].add(num(str(d, "pay_price")));
				v[2] = v[2].add(num(str(d, "yongj_je")));
				if (str(d, "status").equals("commission")) {
					v[3] = v[3].add(num(str(d, "yongj_je")));
				}
			}
		}
		return v;
	}

	static JsonObject trader(StubServer s, JsonObject m) {
		return s.find("traders", "id", str(m, "trader_id"));
	}

	static JsonArray pics(JsonObject t) {
		if (!t.has("pic")) {
			t.add("pic", new JsonArray());
		}
		return t.getAsJsonArray("pic");
	}

	static JsonObject ad(StubServer s, JsonObject o, String id) {
		for (JsonObject a : each(s, "sj_ads")) {
			if (str(a, "id").equals(id) && str(a, "owner").equals(str(o, "login_name"))) {
				return a;
			}
		}
		return null;
	}

	static JsonObject account(JsonObject o, String type) {
		for (JsonElement e : o.getAsJsonArray("accounts")) {
			if (str(e.getAsJsonObject(), "type").equals(type)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject paged(StubServer.Req req, JsonArray all, String empty) {
		JsonArray page = StubServer.page(all, req.getInt("p", 1), req.getInt("pageSize", 20));
		return page.size() == 0 ? StubServer.result(0, req.getInt("p", 1) > 1 ? "没有更多了" : empty, null)
				: StubServer.result(1, "获取成功", page);
	}

	static List<JsonObject> each(StubServer s, String list) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : s.list(list)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	static int maxId(StubServer s, String list, String key) {
		int max = 0;
		for (JsonObject o : each(s, list)) {
			max = Math.max(max, Integer.parseInt(str(o, key)));
		}
		return max;
	}

	static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	static BigDecimal num(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	/** 金额：整数不带小数（如 250），否则去掉末尾的 0 */
	static String money(BigDecimal v) {
		return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
	}

	/** 现在（months 个月前/后、days 天前/后），yyyy-MM-dd HH:mm:ss */
	static String now(int months, int... days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DAY_OF_MONTH, days.length > 0 ? days[0] : 0);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
	}
}
