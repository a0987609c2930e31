/*
 * Back-end stand-in: nearby merchants, nav list, news list and place search (App/*, User/listTrader …, toutiao, ws/place).
 */
package com.cytanix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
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
