/*
 * Back-end stand-in: accounts (registration, SMS codes, login, passwords, nickname and avatar).
 */
package com.cytanix.server;

import com.google.gson.JsonObject;

import java.util.Random;

class AccountRoutes {

	static void register(final StubServer s) {
		// 发送短信验证码：不发短信，生成 6 位验证码记在状态 "vcodes" 里（手机号 -> 验证码）
		s.route("api/Msg/sendMsg", req -> {
			String phone = req.get("phone");
			if (!phone.matches("1\\d{10}")) {
				return StubServer.result(0, "手机号码格式不正确", null);
			}
			String vcode = String.format("%06d", new Random().nextInt(1000000));
			vcodes(s).addProperty(phone, vcode);
			return StubServer.result(1, "验证码已发送", null);
		});

		// 注册（绑定手机）：验证码对了就建用户；已有的手机号重新绑定并用新密码
		s.route("api/User/userReg", req -> {
			String phone = req.get("phone");
			if (!useCode(s, phone, req.get("vcode"))) {
				return StubServer.result(0, "验证码错误", null);
			}
			JsonObject user = s.find("users", "phone", phone);
			String msg = "绑定成功";
			if (user == null) {
				int uid = 0;
				for (int i = 0; i < s.list("users").size(); i++) {
					uid = Math.max(uid, s.list("users").get(i).getAsJsonObject().get("uid").getAsInt());
				}
				user = new JsonObject();
				user.addProperty("phone", phone);
				user.addProperty("uid", String.valueOf(uid + 1));
				user.addProperty("nickname", "");
				user.addProperty("icon", "");
				user.addProperty("balance", "0.00");
				user.addProperty("validate", "");
				user.addProperty("gold", "0.00");
				s.list("users").add(user);
				msg = "注册成功";
			}
			user.addProperty("pwd", req.get("pwd"));
			JsonObject data = new JsonObject();
			data.addProperty("uid", user.get("uid").getAsString());
			return StubServer.result(1, msg, data);
		});

		// 找回密码：验证码对了就告诉用户他的密码
		s.route("api/User/findPwd", req -> {
			JsonObject user = s.find("users", "phone", req.get("phone"));
			if (user == null) {
				return StubServer.result(0, "该手机号未注册", null);
			}
			if (!useCode(s, req.get("phone"), req.get("vcode"))) {
				return StubServer.result(0, "验证码错误", null);
			}
			JsonObject data = new JsonObject();
			data.addProperty("pwd", user.get("pwd").getAsString());
			return StubServer.result(1, "找回成功", data);
		});

		// 修改密码：验证码对了就换成新密码
		s.route("api/User/rePwd", req -> {
			JsonObject user = s.find("users", "phone", req.get("phone"));
			if (user == null) {
				return StubServer.result(0, "该手机号未注册", null);
			}
			if (!useCode(s, req.get("phone"), req.get("vcode"))) {
				return StubServer.result(0, "验证码错误", null);
			}
			user.addProperty("pwd", req.get("pwd"));
			return StubServer.result(1, "修改成功", null);
		});

		// 修改昵称和头像：头像 usericon 是什么就记什么（没选图片时为 "null"，头像不变）
		s.route("api/Fx/uploadUserInfo", req -> {
			JsonObject user = s.find("users", "phone", req.get("phone"));
			if (user == null) {
				return StubServer.result(3, "用户信息错误", null);
			}
			user.addProperty("nickname", req.get("nickname"));
			if (req.files.containsKey("usericon")) {
				user.addProperty("icon", s.base + "img/icon" + user.get("uid").getAsString() + "_" + System.nanoTime() + ".png");
			}
			JsonObject data = new JsonObject();
			data.addProperty("nickname", user.get("nickname").getAsString());
			data.addProperty("icon", user.get("icon").getAsString());
			return StubServer.result(1, "修改成功", data);
		});
	}

	/** 已发出的验证码（手机号 -> 验证码） */
	private static JsonObject vcodes(StubServer s) {
		if (!s.state.has("vcodes")) {
			s.state.add("vcodes", new JsonObject());
		}
		return s.state.getAsJsonObject("vcodes");
	}

	/** 验证码与发给该手机号的一致时用掉它 */
	private static boolean useCode(StubServer s, String phone, String vcode) {
		JsonObject codes = vcodes(s);
		if (!codes.has(phone) || !codes.get(phone).getAsString().equals(vcode)) {
			return false;
		}
		codes.remove(phone);
		return true;
	}
}
