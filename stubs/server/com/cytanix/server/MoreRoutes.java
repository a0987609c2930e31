/*
 * Back-end stand-in: the more tab and settings (More/*, Ad/*, Fx/getUser): ads, icons, update, help, about, feedback.
 */
package com.cytanix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

class MoreRoutes {

	static void register(final StubServer s) {
		// 广告：seed "ads" 按位置 place 归组，data.picN 为图片、data.picN_url 为对应链接，其余位置（txt1、hotline）只有内容
		s.route("api/Ad/getAd", req -> {
			JsonObject data = new JsonObject();
			for (JsonElement e : s.list("ads")) {
				JsonObject ad = e.getAsJsonObject();
				String place = ad.get("place").getAsString();
				if (place.equals("index")) {
					continue;
				}
				if (!data.has(place)) {
					data.add(place, new JsonArray());
					if (place.startsWith("pic")) {
						data.add(place + "_url", new JsonArray());
					}
				}
				data.getAsJsonArray(place).add(ad.get("content").getAsString());
				if (place.startsWith("pic")) {
					data.getAsJsonArray(place + "_url").add(ad.has("link") ? ad.get("link").getAsString() : "");
				}
			}
			return StubServer.result(1, "获取成功", data);
		});

		// 首页弹出广告：seed "ads" 中位置为 index 的第一条
		s.route("api/Ad/getIndexPic", req -> {
			for (JsonElement e : s.list("ads")) {
				JsonObject ad = e.getAsJsonObject();
				if (ad.get("place").getAsString().equals("index")) {
					JsonObject data = new JsonObject();
					data.addProperty("pic", ad.get("content").getAsString());
					data.addProperty("url", ad.has("link") ? ad.get("link").getAsString() : "");
					return StubServer.result(1, "获取成功", data);
				}
			}
			return StubServer.result(4009, "暂无首页广告", null);
		});

		// 最新一条消息：seed "notices" 中 ctime 最晚的
		s.route("api/Ad/getNews", req -> {
			JsonObject last = null;
			for (JsonElement e : s.list("notices")) {
				JsonObject n = e.getAsJsonObject();
				if (last == null || n.get("ctime").getAsString().compareTo(last.get("ctime").getAsString()) > 0) {
					last = n;
				}
			}
			if (last == null) {
				return StubServer.result(4009, "暂无消息", null);
			}
			JsonObject data = new JsonObject();
			data.addProperty("title", last.get("title").getAsString());
			data.addProperty("content", last.get("content").getAsString());
			data.addProperty("ctime", last.get("ctime").getAsString());
			return StubServer.result(1, "获取成功", data);
		});

		// 更多页的链接图标：seed "more_icons" 的 title、icon、url
		s.route("api/More/moreIco", req -> StubServer.result(1, "获取成功", s.list("more_icons")));

		// 版本更新：请求的版本 v 比 seed "version" 旧时 code 1 和下载地址 data.path，否则 code 0
		s.route("api/More/updateApp", req -> {
			JsonObject current = s.state.getAsJsonObject("version");
			String[] mine = current.get("version").getAsString().split("\\.");
			String[] theirs = req.get("v").split("\\.");
			int diff = 0;
			for (int i = 0; i < Math.max(mine.length, theirs.length) && diff == 0; i++) {
				diff = Integer.compare(i < mine.length ? part(mine[i]) : 0, i < theirs.length ? part(theirs[i]) : 0);
			}
			if (diff <= 0) {
				return StubServer.result(0, "已是最新版本", null);
			}
			JsonObject data = new JsonObject();
			data.addProperty("path", current.get("path").getAsString());
			return StubServer.result(1, "发现新版本", data);
		});

		// 新版本安装包：一个空的 zip，注释里是 seed "version" 的版本号
		s.route("download/app.apk", req -> {
			byte[] comment = s.state.getAsJsonObject("version").get("version").getAsString().getBytes(StandardCharsets.UTF_8);
			byte[] zip = new byte[22 + comment.length];
			zip[0] = 0x50;
			zip[1] = 0x4b;
			zip[2] = 0x05;
			zip[3] = 0x06;
			zip[20] = (byte) comment.length;
			zip[21] = (byte) (comment.length >> 8);
			System.arraycopy(comment, 0, zip, 22, comment.length);
			return zip;
		});

		// 用户昵称和头像：按 phone 找 seed "users"
		s.route("api/Fx/getUser", req -> {
			JsonObject user = s.find("users", "phone", req.get("phone"));
			if (user == null) {
				return StubServer.result(3, "用户信息错误", null);
			}
			JsonObject data = new JsonObject();
			data.addProperty("nickname", user.has("nickname") ? user.get("nickname").getAsString() : "");
			data.addProperty("icon", user.has("icon") ? user.get("icon").getAsString() : "");
			return StubServer.result(1, "获取成功", data);
		});

		// 常见问题：seed "help" 的 title、content
		s.route("api/More/help", req -> {
			if (s.list("help").size() == 0) {
				return StubServer.result(4009, "暂无帮助信息", null);
			}
			return StubServer.result(1, "获取成功", s.list("help"));
		});

		// 关于我们：seed "about" 的 content
		s.route("api/More/aboutUs", req -> StubServer.result(1, "获取成功", s.state.getAsJsonObject("about")));

		// 意见反馈：已注册用户的非空意见 contents 记入 "feedbacks"
		s.route("api/More/feedBack", req -> {
			if (s.find("users", "phone", req.get("phone")) == null) {
				return StubServer.result(3, "用户信息错误", null);
			}
			if (req.get("contents").trim().isEmpty()) {
				return StubServer.result(0, "请输入您的意见", null);
			}
			JsonObject fb = new JsonObject();
			fb.addProperty("phone", req.get("phone"));
			fb.addProperty("contents", req.get("contents"));
			fb.addProperty("ctime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
			s.list("feedbacks").add(fb);
			return StubServer.result(1, "提交成功，感谢您的反馈", null);
		});
	}

	/** 版本号一段的数字（非数字按 0） */
	private static int part(String s) {
		String digits = s.replaceAll("^\\D*(\\d*).*$", "$1");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
