/*
 * Back-end stand-in: earnings (Union/*), orders and rebates, friends; withdrawals stay pending.
 */
package com.cytanix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

class UnionRoutes {

	static void register(final StubServer s) {
		// 存款账户：存款 = 存款记录之和，累计收益 = 利息记录之和，已提现 = 未被拒绝的提现之和，可用收益 = 累计收益 - 已提现；提现账户
		s.route("api/Union/getUserInfo", req -> {
			String phone = req.get("phone");
			if (s.find("users", "phone", phone) == null) {
				return StubServer.result(3, "用户信息错误", null);
			}
			JsonObject account = s.find("union_accounts", "phone", phone);
			JsonObject data = new JsonObject();
			data.addProperty("deposit", money(sum(s, "union_deposits", phone, "money")));
			data.addProperty("all_interest", money(sum(s, "union_interest", phone, "interest")));
			data.addProperty("y_interest", money(withdrawn(s, phone)));
			data.addProperty("k_interest", money(available(s, phone)));
			data.addProperty("a_type", account == null ? "" : account.get("a_type").getAsString());
			data.addProperty("a_account", account == null ? "" : account.get("a_account").getAsString());
			data.addProperty("a_user", account == null ? "" : account.get("a_user").getAsString());
			data.addProperty("account", account == null ? 0 : 1);
			return StubServer.result(1, "获取成功", data);
		});

		// 年化利率、最低提现额、提现是否开放
		s.route("api/Union/getSystem", req -> StubServer.result(1, "获取成功", s.state.get("union_setting")));

		// 存款、利息、提现记录：本人的，新的在前，按 page/page_size 分页
		s.route("api/Union/getCunKuanLog", req -> log(s, "union_deposits", req));
		s.route("api/Union/getLiXiLog", req -> log(s, "union_interest", req));
		s.route("api/Union/getShenQinLog", req -> log(s, "union_withdrawals", req));

		// 设置提现账户：type 1 支付宝 2 微信 3 银行卡
		s.route("api/Union/setAccount", req -> {
			String phone = req.get("phone");
			if (s.find("users", "phone", phone) == null) {
				return StubServer.result(3, "用户信息错误", null);
			}
			if (!req.get("type").matches("[123]") || req.get("account").isEmpty() || req.get("user").isEmpty()) {
				return StubServer.result(0, "账户信息不完整", null);
			}
			JsonObject account = s.find("union_accounts", "phone", phone);
			if (account == null) {
				account = new JsonObject();
				account.addProperty("phone", phone);
				s.list("union_accounts").add(account);
			}
			account.addProperty("a_type", req.get("type"));
			account.addProperty("a_account", req.get("account"));
			account.addProperty("a_user", req.get("user"));
			return StubServer.result(1, "设置成功", null);
		});

		// 申请提现：记下申请，待审核（status 0），打款不在此进行
		s.route("api/Union/applyTx", req -> {
			String phone = req.get("phone");
			if (s.find("users", "phone", phone) == null) {
				return StubServer.result(3, "用户信息错误", null);
			}
			JsonObject setting = s.state.getAsJsonObject("union_setting");
			if ("0".equals(setting.get("is_open").getAsString())) {
				return StubServer.result(0, "提现系统已关闭", null);
			}
			if (s.find("union_accounts", "phone", phone) == null) {
				return StubServer.result(0, "未设置提现账户", null);
			}
			BigDecimal price;
			try {
				price = new BigDecimal(req.get("price").trim());
			} catch (NumberFormatException e) {
				return StubServer.result(0, "提现金额有误", null);
			}
			if (price.compareTo(new BigDecimal(setting.get("tx_set").getAsString())) < 0) {
				return StubServer.result(0, "提现金额不能低于" + setting.get("tx_set").getAsString() + "元", null);
			}
			if (price.compareTo(available(s, phone)) > 0) {
				return StubServer.result(0, "可用收益不足", null);
			}
			JsonObject tx = new JsonObject();
			tx.addProperty("phone", phone);
			tx.addProperty("money", money(price));
			tx.addProperty("status", "0");
			tx.addProperty("create_time", now());
			s.list("union_withdrawals").add(tx);
			return StubServer.result(1, "提现申请已提交，等待审核", null);
		});

		// 订单存入存款：已结算的订单按付款金额存入一次
		s.route("api/Union/getOrderUnion", req -> {
			String phone = req.get("phone");
			if (s.find("users", "phone", phone) == null) {
				return StubServer.result(3, "用户信息错误", null);
			}
			JsonObject order = s.find("tb_orders", "order_sn", req.get("order_sn"));
			if (order == null) {
				return StubServer.result(0, "订单号不存在", null);
			}
			if (!"1".equals(order.get("jies").getAsString())) {
				return StubServer.result(0, "订单尚未结算，暂不能存入", null);
			}
			if (s.find("union_deposits", "order_sn", order.get("order_sn").getAsString()) != null) {
				return StubServer.result(0, "该订单已存入", null);
			}
			JsonObject deposit = new JsonObject();
			deposit.addProperty("phone", phone);
			deposit.addProperty("order_sn", order.get("order_sn").getAsString());
			deposit.addProperty("money", order.get("pay_price").getAsString());
			deposit.addProperty("create_time", now());
			s.list("union_deposits").add(deposit);
			return StubServer.result(1, "存入成功", null);
		});

		// 订单查询：订单号找 "tb_orders"
		s.route("api/Datk/getOrderInfo", req -> {
			JsonObject order = s.find("tb_orders", "order_sn", req.get("order_sn"));
			if (order == null) {
				return StubServer.result(0, "订单号不存在", null);
			}
			JsonObject data = order.deepCopy();
			data.remove("phone");
			return StubServer.result(1, "获取成功", data);
		});

		// 领取订单返现：已结算、未领取的订单，返现记到账户余额
		s.route("api/Datk/receiveOrderPrice", req -> {
			String phone = req.get("phone");
			JsonObject user = s.find("users", "phone", phone);
			if (user == null) {
				return StubServer.result(3, "用户信息错误", null);
			}
			JsonObject order = s.find("tb_orders", "order_sn", req.get("order_sn"));
			if (order == null) {
				return StubServer.result(0, "订单号不存在", null);
			}
			if (!"1".equals(order.get("jies").getAsString())) {
				return StubServer.result(0, "订单尚未结算，暂不可返现", null);
			}
			if ("0".equals(order.get("sd").getAsString())) {
				return StubServer.result(0, "该订单返现已领取", null);
			}
			order.addProperty("sd", "0");
			order.addProperty("phone", phone);
			BigDecimal balance = user.has("balance") ? new BigDecimal(user.get("balance").getAsString()) : BigDecimal.ZERO;
			user.addProperty("balance", money(balance.add(new BigDecimal(order.get("sd_price").getAsString()))));
			return StubServer.result(1, "返现已到账", null);
		});

		// 我的好友：parent 为本人的用户，按注册时间，分页
		s.route("api/Fx/getUserLower", req -> {
			String phone = req.get("phone");
			if (s.find("users", "phone", phone) == null) {
				return StubServer.result(3, "用户信息错误", null);
			}
			JsonArray lower = new JsonArray();
			for (JsonElement e : s.list("users")) {
				JsonObject u = e.getAsJsonObject();
				if (u.has("parent") && u.get("parent").getAsString().equals(phone)) {
					JsonObject f = new JsonObject();
					f.addProperty("phone", u.get("phone").getAsString());
					f.addProperty("ctime", u.get("ctime").getAsString());
					lower.add(f);
				}
			}
			return StubServer.result(1, "获取成功", StubServer.page(lower, req.getInt("page", 1), req.getInt("page_size", 20)));
		});
	}

	private static JsonObject log(StubServer s, String name, StubServer.Req req) {
		String phone = req.get("phone");
		if (s.find("users", "phone", phone) == null) {
			return StubServer.result(3, "用户信息错误", null);
		}
		JsonArray mine = new JsonArray();
		JsonArray all = s.list(name);
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject o = all.get(i).getAsJsonObject();
			if (o.get("phone").getAsString().equals(phone)) {
				JsonObject item = o.deepCopy();
				item.remove("phone");
				mine.add(item);
			}
		}
		return StubServer.result(1, "获取成功", StubServer.page(mine, req.getInt("page", 1), req.getInt("page_size", 20)));
	}

	private static BigDecimal sum(StubServer s, String name, String phone, String key) {
		BigDecimal total = BigDecimal.ZERO;
		for (JsonElement e : s.list(name)) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("phone").getAsString().equals(phone)) {
				total = total.add(new BigDecimal(o.get(key).getAsString()));
			}
		}
		return total;
	}

	/** 已提现：未被拒绝（status 3）的提现之和 */
	private static BigDecimal withdrawn(StubServer s, String phone) {
		BigDecimal total = BigDecimal.ZERO;
		for (JsonElement e : s.list("union_withdrawals")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("phone").getAsString().equals(phone) && !"3".equals(o.get("status").getAsString())) {
				total = total.add(new BigDecimal(o.get("money").getAsString()));
			}
		}
		return total;
	}

	private static BigDecimal available(StubServer s, String phone) {
		return sum(s, "union_interest", phone, "interest").subtract(withdrawn(s, phone));
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
