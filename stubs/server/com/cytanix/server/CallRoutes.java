/*
 * Back-end stand-in: dial-back calls (Voip/*): dial-back numbers, calls and call records; no call is placed.
 */
package com.cytanix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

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

		// 回拨呼叫：按 phone 找 seed "users"，余额 balance 用完或有效期 validate 已过的不呼；呼叫记入 "call_records"（未真正接通，时长 0）
		s.route("api/Voip/call", req -> {
			JsonObject user = s.find("users", "phone", req.get("phone"));
			if (user == null) {
				return StubServer.result(3, "用户信息错误", null);
			}
			if (req.get("called").isEmpty()) {
				return StubServer.result(102, "参数不完整", null);
			}
			if (!user.has("balance") || Double.parseDouble(user.get("balance").getAsString()) <= 0) {
				return StubServer.result(5, "余额不足,请充值后再拨打", null);
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			String validate = user.has("validate") ? user.get("validate").getAsString() : "";
			if (!validate.isEmpty() && validate.compareTo(now.substring(0, 10)) < 0) {
				return StubServer.result(6, "账户已过期,请充值续期", null);
			}
			JsonObject record = new JsonObject();
			record.addProperty("phone", req.get("phone"));
			record.addProperty("called", req.get("called"));
			record.addProperty("caller", req.get("caller"));
			record.addProperty("calltime", "0");
			record.addProperty("calltype", "回拨");
			record.addProperty("starttime", now);
			record.addProperty("endtime", now);
			record.addProperty("prefixprice", s.state.get("call_rate").getAsString());
			record.addProperty("price", "0.00");
			s.list("call_records").add(record);
			return StubServer.result(1, "呼叫成功,请注意接听来电", null);
		});

		// 话单：该 phone 的 "call_records"，新的在前，按 p 每页 10 条，放在 data.data
		s.route("api/Voip/callLog", req -> {
			if (s.find("users", "phone", req.get("phone")) == null) {
				return StubServer.result(3, "用户信息错误", null);
			}
			List<JsonObject> mine = new ArrayList<>();
			for (JsonElement e : s.list("call_records")) {
				if (e.getAsJsonObject().get("phone").getAsString().equals(req.get("phone"))) {
					mine.add(e.getAsJsonObject());
				}
			}
			mine.sort(Comparator.comparing((JsonObject r) -> r.get("starttime").getAsString()).reversed());
			JsonArray all = new JsonArray();
			mine.forEach(all::add);
			JsonArray page = StubServer.page(all, req.getInt("p", 1), 10);
			if (page.size() == 0) {
				return StubServer.result(4002, "暂无数据", null);
			}
			JsonObject data = new JsonObject();
			data.add("data", page);
			return StubServer.result(1, "获取成功", data);
		});
	}
}
