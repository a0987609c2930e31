/*
 * Back-end stand-in: coupon goods (Datk/*, Datk2/*, Jdk/*, Pinduoduo/*): categories, lists, details, coupons.
 */
package com.cytanix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class GoodsRoutes {

	static void register(final StubServer s) {
		// 淘宝分类菜单：seed "categories" 的 id、cate_name、cate_icon
		s.route("api/Datk/getCate", req -> StubServer.result(1, "获取成功", s.list("categories")));

		// 淘宝商品列表：按 search 关键字、type（tb 淘宝 / tm 天猫 / top100 销量榜 / 99 券后 9.9 元内）筛选，
		// 按 order 排序（popular 人气即榜单原序，sales 销量，price1/price2 价格升/降，offer/offer2 券额降/升），按 page/page_size 分页
		s.route("api/Datk/getGoods", req -> {
			String search = req.get("search").trim();
			String type = req.get("type");
			List<JsonObject> goods = new ArrayList<>();
			for (JsonElement e : s.list("goods")) {
				JsonObject g = e.getAsJsonObject();
				if (!search.isEmpty() && !g.get("D_title").getAsString().contains(search)
						&& !(g.has("Title") && g.get("Title").getAsString().contains(search))) {
					continue;
				}
				if (type.equals("tb") && !g.get("IsTmall").getAsString().equals("0")
						|| type.equals("tm") && !g.get("IsTmall").getAsString().equals("1")
						|| type.equals("99") && num(g, "Org_Price") - num(g, "Quan_price") > 9.9) {
					continue;
				}
				goods.add(g);
			}
			String order = req.get("order");
			if (type.equals("top100")) {
				order = "sales";
			}
			Comparator<JsonObject> by = null;
			switch (order) {
			case "sales":
				by = Comparator.comparingDouble((JsonObject g) -> num(g, "Sales_num")).reversed();
				break;
			case "price1":
				by = Comparator.comparingDouble(g -> num(g, "Org_Price"));
				break;
			case "price2":
				by = Comparator.comparingDouble((JsonObject g) -> num(g, "Org_Price")).reversed();
				break;
			case "offer":
				by = Comparator.comparingDouble((JsonObject g) -> num(g, "Quan_price")).reversed();
				break;
			case "offer2":
				by = Comparator.comparingDouble(g -> num(g, "Quan_price"));
				break;
			default:
				break;
			}
			if (by != null) {
				goods.sort(by);
			}
			if (type.equals("top100") && goods.size() > 100) {
				goods = goods.subList(0, 100);
			}
			JsonArray all = new JsonArray();
			for (JsonObject g : goods) {
				all.add(item(g, "ID", "D_title", "Pic", "Org_Price", "IsTmall", "Sales_num", "Quan_price"));
			}
			JsonArray page = StubServer.page(all, req.getInt("page", 1), req.getInt("page_size", 20));
			if (page.size() == 0) {
				return StubServer.result(4009, "暂无更多商品", null);
			}
			JsonObject o = StubServer.result(1, "获取成功", null);
			o.add("list", page);
			return o;
		});

		// 首页推荐商品：seed "goods" 中 Tuij 为 1 的
		s.route("api/Datk/tuijGoods", req -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : s.list("goods")) {
				JsonObject g = e.getAsJsonObject();
				if (g.has("Tuij") && g.get("Tuij").getAsString().equals("1")) {
					list.add(item(g, "ID", "D_title", "Pic", "Org_Price", "IsTmall", "Quan_price"));
				}
			}
			if (list.size() == 0) {
				return StubServer.result(4009, "暂无推荐商品", null);
			}
			JsonObject o = StubServer.result(1, "获取成功", null);
			o.add("list", list);
			return o;
		});

		// 商品库的商品数量
		s.route("api/Datk/getGoodsNum", req -> {
			JsonObject data = new JsonObject();
			data.addProperty("num", String.valueOf(s.list("goods").size()));
			return StubServer.result(1, "获取成功", data);
		});
	}

	/** 列表里的一件商品：只带列表读的字段 */
	private static JsonObject item(JsonObject g, String... keys) {
		JsonObject o = new JsonObject();
		for (String key : keys) {
			if (g.has(key)) {
				o.add(key, g.get(key));
			}
		}
		return o;
	}

	private static double num(JsonObject g, String key) {
		try {
			return Double.parseDouble(g.get(key).getAsString());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
