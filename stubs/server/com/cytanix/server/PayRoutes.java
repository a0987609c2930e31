/*
 * Back-end stand-in: balance, card recharge, recharge records and sharing.
 */
package com.cytanix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class PayRoutes {

	static void register(final StubServer s) {
		// 账户查询：按 phone 找 seed "users"，余额 balance、赠送 gold、有效期 valid_date（yyyy-MM-dd HH:mm:ss），有套餐时 package
		s.route("api/User/getUser", req -> {
			JsonObject user = s.find("users", "phone", req.get("phone"));
			if (user == null) {
				return StubServer.result(3, "用户信息错误", null);
			}
			String validate = user.has("validate") ? user.get("validate").getAsString() : "";
			JsonObject data = new JsonObject();
			data.addProperty("balance", user.has("balance") ? user.get("balance").getAsString() : "0.00");
			data.addProperty("gold", user.has("gold") ? user.get("gold").getAsString() : "0.00");
			data.addProperty("valid_date", validate.length() == 10 ? validate + " 23:59:59" : validate);
			if (user.has("package")) {
				data.add("package", user.get("package"));
			}
			return StubServer.result(1, "获取成功", data);
		});

		// 卡密充值：卡号 cardnum、卡密 cardpwd 对 seed "cards"（商家、代理名下的同一批卡），未充值、未冻结的才可用；
		// 充给 to 的用户：现金卡（baoyue 3）加到赠送 gold，其余加到余额 balance；卡记下充值号码 phone 和时间 active_time
		s.route("api/Pay/recharge", req -> {
			JsonObject user = s.find("users", "phone", req.get("to"));
			if (user == null) {
				return StubServer.result(0, "该用户不存在", null);
			}
			JsonObject card = s.find("cards", "card_num", req.get("cardnum"));
			if (card == null || !str(card, "card_pwd").equals(req.get("cardpwd"))) {
				return StubServer.result(0, "卡号或卡密错误", null);
			}
			if (str(card, "is_actived").equals("1")) {
				return StubServer.result(0, "该卡已被使用", null);
			}
			if (str(card, "is_valid").equals("0")) {
				return StubServer.result(0, "该卡已冻结", null);
			}
			String field = str(card, "baoyue").equals("3") ? "gold" : "balance";
			BigDecimal sum = new BigDecimal(user.has(field) ? str(user, field) : "0").add(new BigDecimal(str(card, "price")));
			user.addProperty(field, sum.setScale(2).toPlainString());
			card.addProperty("is_actived", "1");
			card.addProperty("phone", str(user, "phone"));
			card.addProperty("active_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			return StubServer.result(1, "充值成功，到账" + str(card, "price") + "元", null);
		});

		// 充值记录：充给 phone 的卡，最近的在前，按 page、page_size 分页；typename 为卡的种类和面额
		s.route("api/Pay/payLog", req -> {
			if (s.find("users", "phone", req.get("phone")) == null) {
				return StubServer.result(3, "用户信息错误", null);
			}
			List<JsonObject> cards = new ArrayList<>();
			for (JsonElement e : s.list("cards")) {
				JsonObject c = e.getAsJsonObject();
				if (str(c, "is_actived").equals("1") && str(c, "phone").equals(req.get("phone"))) {
					cards.add(c);
				}
			}
			cards.sort((a, b) -> str(b, "active_time").compareTo(str(a, "active_time")));
			JsonArray all = new JsonArray();
			for (JsonObject c : cards) {
				String kind = str(c, "baoyue").equals("3") ? "现金卡" : str(c, "baoyue").equals("4") ? "混合卡" : "面值卡";
				JsonObject log = new JsonObject();
				log.addProperty("phone", str(c, "phone"));
				log.addProperty("time", str(c, "active_time"));
				log.addProperty("typename", kind + str(c, "price") + "元");
				all.add(log);
			}
			JsonArray page = StubServer.page(all, req.getInt("page", 1), req.getInt("page_size", 15));
			if (page.size() == 0) {
				return StubServer.result(0, "暂无充值记录", null);
			}
			JsonObject data = new JsonObject();
			data.add("data", page);
			return StubServer.result(1, "获取成功", data);
		});

		// 充值分享：只认得出用户（分享内容的各项无人读）
		s.route("api/User/getRechargeShara", req -> s.find("users", "phone", req.get("phone")) == null
				? StubServer.result(3, "用户信息错误", null) : StubServer.result(1, "获取成功", null));
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}
}
