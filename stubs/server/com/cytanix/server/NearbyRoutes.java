/*
 * Back-end stand-in: nearby merchants, nav list, news list and place search (App/*, User/listTrader …, toutiao, ws/place).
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
import java.util.Locale;

class NearbyRoutes {

	static void register(final StubServer s) {
		// 附近商家：seed "traders" 中同城（city，未传时不限）且属于分类 cat_name（未传时不限）的商家，
		// type 为 hot 时按人气降序，near 时按到 lat/lnt 的距离升序，coupon 时只要有优惠券的（按距离）；按 p/pageSize 分页
		s.route("api/User/listTrader", req -> {
			String type = req.get("type");
			String cat = req.get("cat_name");
			double lat = dbl(req.get("lat"));
			double lnt = dbl(req.get("lnt"));
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement e : s.list("traders")) {
				JsonObject t = e.getAsJsonObject();
				if (!sameArea(req.get("city"), str(t, "city")) || !cat.isEmpty() && !cat.equals(str(t, "cat_name"))
						|| type.equals("coupon") && str(t, "coupon_title").isEmpty()) {
					continue;
				}
				found.add(t);
			}
			if (type.equals("hot")) {
				found.sort(Comparator.comparingDouble((JsonObject t) -> dbl(str(t, "hot"))).reversed());
			} else if (lat != 0 || lnt != 0) {
				found.sort(Comparator.comparingDouble(t -> meters(lat, lnt, t)));
			}
			JsonArray all = new JsonArray();
			for (JsonObject t : found) {
				all.add(card(t, lat, lnt));
			}
			JsonArray page = StubServer.page(all, req.getInt("p", 1), req.getInt("pageSize", 10));
			if (page.size() == 0) {
				return StubServer.result(4009, "暂无更多商家", null);
			}
			return StubServer.result(1, "获取成功", page);
		});

		// 热门商家：seed "traders" 中同城的商家按人气 hot 降序，按 p/pageSize 分页
		s.route("api/User/hotTrader", req -> {
			double lat = dbl(req.get("lat"));
			double lnt = dbl(req.get("lnt"));
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement e : s.list("traders")) {
				JsonObject t = e.getAsJsonObject();
				if (sameArea(req.get("city"), str(t, "city"))) {
					found.add(t);
				}
			}
			found.sort(Comparator.comparingDouble((JsonObject t) -> dbl(str(t, "hot"))).reversed());
			JsonArray all = new JsonArray();
			for (JsonObject t : found) {
				all.add(card(t, lat, lnt));
			}
			JsonArray page = StubServer.page(all, req.getInt("p", 1), req.getInt("pageSize", 10));
			if (page.size() == 0) {
				return StubServer.result(4009, "暂无热门商家", null);
			}
			return StubServer.result(1, "获取成功", page);
		});

		// 首页导航：seed "navs" 的 id、nav_name、nav_icon、nav_link
		s.route("api/App/navlist", req -> StubServer.result(1, "获取成功", s.list("navs")));

		// 热门搜索词：seed "hottags" 的 hottag_name
		s.route("api/App/hottagList", req -> StubServer.result(1, "获取成功", s.list("hottags")));

		// 商家详情：seed "traders" 中 id 的商家，连同到请求位置 lat/lnt 的距离
		s.route("api/User/getTrader", req -> {
			JsonObject t = s.find("traders", "id", req.get("id"));
			if (t == null) {
				return StubServer.result(4004, "商家不存在", null);
			}
			JsonObject o = card(t, dbl(req.get("lat")), dbl(req.get("lnt")));
			for (String key : new String[] { "lnt", "lat", "province", "city", "address", "servicePhone", "openingTime" }) {
				o.addProperty(key, str(t, key));
			}
			return StubServer.result(1, "获取成功", o);
		});

		// 领取商家的优惠券：券在商家账号（"merchants"）的 coupon 中，没有账号的商家在 "traders" 自己的 coupon 中；
		// 启用且未过期、每人一张、共 total 张；领到的券记入 "coupon_records"（券号 number，未核销 consume 为 0）
		s.route("api/User/getCoupon", req -> {
			JsonObject t = s.find("traders", "id", req.get("trader_id"));
			if (t == null) {
				return StubServer.result(4004, "商家不存在", null);
			}
			JsonObject m = s.find("merchants", "trader_id", str(t, "id"));
			JsonObject c = m != null && m.has("coupon") ? m.getAsJsonObject("coupon") : t.getAsJsonObject("coupon");
			if (c == null || !str(c, "status").equals("1")) {
				return StubServer.result(4005, "该商家暂无优惠券", null);
			}
			if (str(c, "endtime").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
				return StubServer.result(4005, "优惠券已过期", null);
			}
			int given = 0;
			for (JsonElement e : s.list("coupon_records")) {
				JsonObject r = e.getAsJsonObject();
				if (str(r, "trader_id").equals(str(t, "id"))) {
					if (str(r, "phone").equals(req.get("phone"))) {
						return StubServer.result(4006, "您已领取过该优惠券", null);
					}
					given++;
				}
			}
			if (given >= (int) dbl(str(c, "total"))) {
				return StubServer.result(4007, "优惠券已领完", null);
			}
			JsonObject r = new JsonObject();
			r.addProperty("number", String.format(Locale.US, "C%s%05d", str(c, "id"), given + 1));
			r.addProperty("trader_id", str(t, "id"));
			r.addProperty("phone", req.get("phone"));
			r.addProperty("price", str(c, "price"));
			r.addProperty("valid_time", str(c, "endtime"));
			r.addProperty("consume", "0");
			r.addProperty("consume_time", "");
			s.list("coupon_records").add(r);
			return StubServer.result(1, "领取成功", null);
		});

		// 腾讯位置服务的关键词提示：seed "places" 中省市区、名称或地址含 keyword 的地点，region（城市）不空时只要该城市的，最多 10 条
		s.route("ws/place/v1/suggestion", req -> {
			String keyword = req.get("keyword").trim();
			JsonObject o = new JsonObject();
			if (keyword.isEmpty()) {
				o.addProperty("status", 310);
				o.addProperty("message", "请求参数信息有误");
				return o;
			}
			JsonArray data = new JsonArray();
			for (JsonElement e : s.list("places")) {
				JsonObject p = e.getAsJsonObject();
				String text = str(p, "province") + str(p, "city") + str(p, "district") + str(p, "title") + str(p, "address");
				if (!text.contains(keyword) || !req.get("region").isEmpty() && !sameArea(req.get("region"), str(p, "city"))
						|| data.size() == 10) {
					continue;
				}
				JsonObject item = new JsonObject();
				for (String key : new String[] { "id", "title", "address", "province", "city", "district" }) {
					item.addProperty(key, str(p, key));
				}
				JsonObject location = new JsonObject();
				location.addProperty("lat", dbl(str(p, "lat")));
				location.addProperty("lng", dbl(str(p, "lng")));
				item.add("location", location);
				data.add(item);
			}
			o.addProperty("status", 0);
			o.addProperty("message", "query ok");
			o.addProperty("count", data.size());
			o.add("data", data);
			return o;
		});

		// 聚合数据的新闻头条：key 须为 seed "news_key"；type 为 top（或空）时全部，否则 seed "news" 中 category 为 type 的
		s.route("toutiao/index", req -> {
			JsonObject o = new JsonObject();
			if (!req.get("key").equals(s.state.get("news_key").getAsString())) {
				o.addProperty("reason", "错误的请求KEY");
				o.add("result", null);
				o.addProperty("error_code", 10001);
				return o;
			}
			String type = req.get("type").isEmpty() ? "top" : req.get("type");
			JsonArray data = new JsonArray();
			for (JsonElement e : s.list("news")) {
				if (type.equals("top") || type.equals(str(e.getAsJsonObject(), "category"))) {
					data.add(e);
				}
			}
			JsonObject result = new JsonObject();
			result.addProperty("stat", "1");
			result.add("data", data);
			o.addProperty("reason", "成功的返回");
			o.add("result", result);
			o.addProperty("error_code", 0);
			return o;
		});
	}

	/** 列表里的一家商家：id、nick_name、logo、hot、distance（到请求位置的距离）、coupon_id、coupon_title、description、pic */
	private static JsonObject card(JsonObject t, double lat, double lnt) {
		JsonObject o = new JsonObject();
		for (String key : new String[] { "id", "nick_name", "logo", "hot", "coupon_id", "coupon_title", "description" }) {
			o.addProperty(key, str(t, key));
		}
		String distance = "";
		if (lat != 0 || lnt != 0) {
			double m = meters(lat, lnt, t);
			distance = m < 1000 ? Math.round(m) + "m" : String.format(Locale.US, "%.1fkm", m / 1000);
		}
		o.addProperty("distance", distance);
		o.add("pic", t.has("pic") ? t.get("pic") : new JsonArray());
		return o;
	}

	/** 两点间的球面距离（米） */
	private static double meters(double lat, double lnt, JsonObject t) {
		double lat2 = dbl(str(t, "lat"));
		double lnt2 = dbl(str(t, "lnt"));
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat) / 2), 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lnt2 - lnt) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** 请求的地区为空（未定位时为空或 null），或与商家的地区去掉“市”后相同 */
	private static boolean sameArea(String asked, String own) {
		String a = asked.trim().replaceAll("市$", "");
		return a.isEmpty() || a.equals("null") || a.equals(own.trim().replaceAll("市$", ""));
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
