/*
 * Back-end stand-in: dial-back calls (Voip/*): dial-back numbers, calls and call records; no call is placed.
 */
package com.cytanix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CallRoutes {

	static void register(final StubServer s) {
		// 回拨来电号码：seed "callback_numbers" 用逗号连起来放在 data.num
		s.route("api/Voip/callbackNum", req -> {
			StringBuilder num = new StringBuilder();
			for (JsonElement e : s.list("callback_numbers")) {
				num.append(num.length() > 0 ? "," : "").append(e.getAsString());
			}
			if (num.length() == 0) {
				return StubServer.result(4002, "暂无数据", null);
			}
			JsonObject data = new JsonObject();
			data.addProperty("num", num.toString());
			return StubServer.result(1, "获取成功", data);
		});
	}
}
