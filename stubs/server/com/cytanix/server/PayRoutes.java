/*
 * Back-end stand-in: balance, card recharge, recharge records and sharing.
 */
package com.cytanix.server;

import com.google.gson.JsonObject;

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
	}
}
