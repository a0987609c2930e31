/*
 * Back-end stand-in: coupon goods (Datk/*, Jdk/*, Pinduoduo/*): categories, lists, details, coupons,
 * own-run goods, flash sales, the whole-net search; the daily sign-in (More/jfSignIn) and the lottery link (User/lottery).
 */
package com.cytanix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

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
			sort(goods, type.equals("top100") ? "sales" : req.get("order"));
			if (type.equals("top100") && goods.size() > 100) {
				goods = goods.subList(0, 100);
			}
			return tbPage(goods, req);
		});

		// 分类下的淘宝商品：seed "goods" 中 Cid 为 cate_id 的，排序、分页同 getGoods
		s.route("api/Datk/getCateGoods", req -> {
			List<JsonObject> goods = new ArrayList<>();
			for (JsonElement e : s.list("goods")) {
				if (str(e.getAsJsonObject(), "Cid").equals(req.get("cate_id"))) {
					goods.add(e.getAsJsonObject());
				}
			}
			sort(goods, req.get("order"));
			return tbPage(goods, req);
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

		// 淘宝商品详情：seed "goods" 中 ID 为 gid 的，券后价 Price = Org_Price - Quan_price
		s.route("api/Datk/getGoodsDetail", req -> {
			JsonObject g = s.find("goods", "ID", req.get("gid"));
			if (g == null) {
				return StubServer.result(0, "商品不存在或已下架", null);
			}
			JsonObject data = item(g, "ID", "GoodsID", "Title", "D_title", "Pic", "Org_Price", "IsTmall", "Sales_num",
					"Quan_price", "Quan_time", "Introduce");
			data.addProperty("Price", money(num(g, "Org_Price") - num(g, "Quan_price")));
			tips(s, data);
			data.addProperty("detail", "https://h5.m.taobao.com/awp/core/detail.htm?id=" + str(g, "GoodsID"));
			return StubServer.result(1, "获取成功", data);
		});

		// 领券链接：商品库的按 gid 找；全网商品（all_type 1 搜索结果，2 限时抢购）由 goods_info 带来券的链接。
		// 领到的券记入该用户的 "user_coupons"
		s.route("api/Datk/getQuanLink", req -> {
			if (!req.get("all_type").isEmpty()) {
				JsonObject info;
				try {
					info = JsonParser.parseString(req.get("goods_info")).getAsJsonObject();
				} catch (RuntimeException e) {
					return StubServer.result(0, "商品信息有误", null);
				}
				return quan(s, req, str(info, "quan_url"), str(info, "d_title"), str(info, "pic"), str(info, "quan_jine"),
						str(info, req.get("all_type").equals("2") ? "quan_time" : "updatetime"));
			}
			JsonObject g = s.find("goods", "ID", req.get("gid"));
			if (g == null) {
				return StubServer.result(0, "商品不存在或已下架", null);
			}
			return quan(s, req, "https://uland.taobao.com/coupon/edetail?itemId=" + str(g, "GoodsID"), str(g, "Title"),
					str(g, "Pic"), str(g, "Quan_price"), str(g, "Quan_time"));
		});

		// 我的优惠券：该用户领过的券，新领的在前，按 page/page_size 分页
		s.route("api/Datk/getCoupons", req -> {
			JsonArray mine = new JsonArray();
			JsonArray all = s.list("user_coupons");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject c = all.get(i).getAsJsonObject();
				if (str(c, "phone").equals(req.get("phone"))) {
					mine.add(item(c, "title", "pic", "quan_price", "quan_time", "quan_url"));
				}
			}
			return listPage(mine, req, "暂无优惠券");
		});

		// 全网搜索（超级搜）：标题含关键字、或关键字（商品链接）含淘宝商品 id 的商品，data 以序号 "0"、"1" … 为键
		s.route("api/Datk/getAllGoods", req -> {
			String search = req.get("search").trim();
			if (search.isEmpty()) {
				return StubServer.result(0, "请输入搜索内容", null);
			}
			JsonObject data = new JsonObject();
			for (JsonElement e : s.list("goods")) {
				JsonObject g = e.getAsJsonObject();
				if (!str(g, "Title").contains(search) && !str(g, "D_title").contains(search)
						&& !search.contains(str(g, "GoodsID"))) {
					continue;
				}
				JsonObject b = new JsonObject();
				b.addProperty("goodsid", str(g, "GoodsID"));
				b.addProperty("d_title", str(g, "D_title"));
				b.addProperty("pic", str(g, "Pic"));
				b.addProperty("jiage", money(num(g, "Org_Price") - num(g, "Quan_price")));
				b.addProperty("yuanjia", str(g, "Org_Price"));
				b.addProperty("quan_jine", str(g, "Quan_price"));
				b.addProperty("updatetime", str(g, "Quan_time"));
				b.addProperty("xiaoliang", num(g, "Sales_num"));
				b.addProperty("istmall", num(g, "IsTmall"));
				b.addProperty("quan_url", "https://uland.taobao.com/coupon/edetail?itemId=" + str(g, "GoodsID"));
				tips(s, b);
				data.add(String.valueOf(data.size()), b);
			}
			if (data.size() == 0) {
				return StubServer.result(0, "没有找到相关商品", null);
			}
			return StubServer.result(1, "获取成功", data);
		});

		// 限时抢购：seed "ddq" 按时段 hour 归组，键为今天的日（两位）加时段，如 "0708"；商品取自 seed "goods"
		s.route("api/Datk/getDdqGoods", req -> {
			String day = String.format("%02d", LocalDate.now().getDayOfMonth());
			JsonObject data = new JsonObject();
			for (JsonElement e : s.list("ddq")) {
				JsonObject d = e.getAsJsonObject();
				JsonObject g = s.find("goods", "ID", str(d, "id"));
				if (g == null) {
					continue;
				}
				String key = day + str(d, "hour");
				if (!data.has(key)) {
					data.add(key, new JsonArray());
				}
				JsonObject b = new JsonObject();
				b.addProperty("id", str(g, "ID"));
				b.addProperty("title", str(g, "Title"));
				b.addProperty("d_title", str(g, "D_title"));
				b.addProperty("pic", str(g, "Pic"));
				b.addProperty("jiage", money(num(g, "Org_Price") - num(g, "Quan_price")));
				b.addProperty("yuanjia", str(g, "Org_Price"));
				b.addProperty("quan_jine", str(g, "Quan_price"));
				b.addProperty("quan_time", str(g, "Quan_time"));
				b.addProperty("xiaoliang", str(g, "Sales_num"));
				b.addProperty("miaoshu", str(d, "miaoshu"));
				b.addProperty("quan_url", "https://uland.taobao.com/coupon/edetail?itemId=" + str(g, "GoodsID"));
				tips(s, b);
				data.getAsJsonArray(key).add(b);
			}
			return StubServer.result(1, "获取成功", data);
		});

		// 返利网（自营）商品：分类 seed "zy_cates"；列表按关键字 search 或分类 cate_id 筛选，按 page/page_size 分页
		s.route("api/Datk/getZyCate", req -> StubServer.result(1, "获取成功", s.list("zy_cates")));
		s.route("api/Datk/getZyGoods", req -> zyPage(s, req, "goods_name", req.get("search").trim()));
		s.route("api/Datk/getZyCateGoods", req -> zyPage(s, req, "cate_id", req.get("cate_id")));

		// 返利网商品详情：券后价 price = goods_price - quan_price
		s.route("api/Datk/getZyGoodsDetail", req -> {
			JsonObject g = s.find("zy_goods", "id", req.get("id"));
			if (g == null) {
				return StubServer.result(0, "商品不存在或已下架", null);
			}
			JsonObject data = item(g, "id", "goods_id", "goods_pic", "goods_price", "goods_time", "quan_price", "sales_num");
			data.addProperty("goods_title", str(g, "goods_name"));
			data.addProperty("price", money(num(g, "goods_price") - num(g, "quan_price")));
			data.addProperty("tb_goods_url", "https://item.taobao.com/item.htm?id=" + str(g, "goods_id"));
			data.addProperty("detail", "https://h5.m.taobao.com/awp/core/detail.htm?id=" + str(g, "goods_id"));
			tips(s, data);
			return StubServer.result(1, "获取成功", data);
		});

		// 返利网商品的领券链接：seed 的 quan_url，没有券时为空
		s.route("api/Datk/getZyQuanLink", req -> {
			JsonObject g = s.find("zy_goods", "id", req.get("id"));
			if (g == null) {
				return StubServer.result(0, "商品不存在或已下架", null);
			}
			return quan(s, req, str(g, "quan_url"), str(g, "goods_name"), str(g, "goods_pic"), str(g, "quan_price"),
					str(g, "goods_time"));
		});

		// 每日签到：每个用户一天一次，记下签到日 sign_date 和累计天数 sign_days
		s.route("api/More/jfSignIn", req -> {
			JsonObject user = s.find("users", "phone", req.get("phone"));
			if (user == null) {
				return StubServer.result(0, "用户不存在", null);
			}
			String today = LocalDate.now().toString();
			if (today.equals(str(user, "sign_date"))) {
				return StubServer.result(0, "今天已经签到过了，明天再来吧", null);
			}
			int days = (int) num(user, "sign_days") + 1;
			user.addProperty("sign_date", today);
			user.addProperty("sign_days", String.valueOf(days));
			JsonObject data = new JsonObject();
			data.addProperty("remark", "签到成功，已累计签到" + days + "天");
			return StubServer.result(1, "签到成功", data);
		});

		// 抽奖页：seed "shop_conf" 的 lottery_url，带上用户的手机号、余额（整数）和代理商
		s.route("api/User/lottery", req -> {
			JsonObject user = s.find("users", "phone", req.get("phone"));
			if (user == null) {
				return StubServer.result(0, "用户不存在", null);
			}
			JsonObject data = new JsonObject();
			data.addProperty("url", str(s.state.getAsJsonObject("shop_conf"), "lottery_url"));
			data.addProperty("phone", req.get("phone"));
			data.addProperty("balance", (int) num(user, "balance"));
			data.addProperty("agent_id", req.get("agent_id"));
			return StubServer.result(1, "获取成功", data);
		});

		// 京东（Jdk，seed "jd_cates"、"jd_goods"）与拼多多（Pinduoduo，seed "pdd_cates"、"pdd_goods"）
		shop(s, "Jdk", "jd");
		shop(s, "Pinduoduo", "pdd");

		// 拼多多商品详情的图片列表（详情的 detail 指向这里）
		s.route("api/Pinduoduo/getGoodsPics", req -> {
			JsonObject g = s.find("pdd_goods", "skuId", req.get("gid"));
			if (g == null) {
				return StubServer.result(0, "商品不存在或已下架", null);
			}
			JsonObject data = new JsonObject();
			data.add("picUrls", g.get("pics"));
			return StubServer.result(1, "获取成功", data);
		});
	}

	/** 京东或拼多多的分类、分类商品、搜索、详情和领券 */
	private static void shop(final StubServer s, String path, String key) {
		final boolean jd = key.equals("jd");
		s.route("api/" + path + "/getCate", req -> StubServer.result(1, "获取成功", s.list(key + "_cates")));

		// 分类商品：cate_id 下的，order 为 today 按今日销量、twohour 按两小时销量、popular 按总销量降序，空为原序
		s.route("api/" + path + "/getCateGoods", req -> skuPage(s, key, req, "cate_id", req.get("cate_id")));
		// 搜索：名称含 search 的（空为全部）
		s.route("api/" + path + "/getGoods", req -> skuPage(s, key, req, "skuName", req.get("search").trim()));

		// 详情：券后价 wlPrice_after = wlPrice - discount
		s.route("api/" + path + "/getGoodsDetail", req -> {
			JsonObject g = s.find(key + "_goods", "skuId", req.get("gid"));
			if (g == null) {
				return StubServer.result(0, "商品不存在或已下架", null);
			}
			String sku = str(g, "skuId");
			JsonObject data = item(g, "skuId", "skuName", "skuDesc", "picUrl", "wlPrice", "discount", "sales", "endTime");
			data.addProperty("wlPrice_after", money(num(g, "wlPrice") - num(g, "discount")));
			data.addProperty("materiaUrl", jd ? "https://item.jd.com/" + sku + ".html"
					: "https://mobile.yangkeduo.com/goods.html?goods_id=" + sku);
			data.addProperty("detail", jd ? "https://item.m.jd.com/product/" + sku + ".html"
					: s.base + "api/Pinduoduo/getGoodsPics?gid=" + sku);
			tips(s, data);
			return StubServer.result(1, "获取成功", data);
		});

		s.route("api/" + path + "/getQuanLink", req -> {
			JsonObject g = s.find(key + "_goods", "skuId", req.get("gid"));
			if (g == null) {
				return StubServer.result(0, "商品不存在或已下架", null);
			}
			String sku = str(g, "skuId");
			String end = str(g, "endTime");
			if (!end.contains("-")) {
				end = Instant.ofEpochSecond((long) num(g, "endTime")).atZone(ZoneId.systemDefault()).toLocalDate().toString();
			}
			return quan(s, req, jd ? "https://coupon.m.jd.com/coupons/show.action?key=" + sku
					: "https://mobile.toutiaonanren.com/coupon?goods_id=" + sku,
					str(g, "skuName"), str(g, "picUrl"), str(g, "discount"), end);
		});
	}

	/** 京东或拼多多商品中 field 含 value（cate_id 为等于）的，按 order 排序并分页 */
	private static JsonObject skuPage(StubServer s, String key, StubServer.Req req, String field, String value) {
		List<JsonObject> goods = new ArrayList<>();
		for (JsonElement e : s.list(key + "_goods")) {
			JsonObject g = e.getAsJsonObject();
			if (field.equals("cate_id") ? str(g, field).equals(value) : str(g, field).contains(value)) {
				goods.add(g);
			}
		}
		String order = req.get("order");
		String by = order.equals("today") ? "today_sales" : order.equals("twohour") ? "twohour_sales"
				: order.equals("popular") ? "sales" : null;
		if (by != null) {
			goods.sort(Comparator.comparingDouble((JsonObject g) -> num(g, by)).reversed());
		}
		JsonArray all = new JsonArray();
		for (JsonObject g : goods) {
			all.add(item(g, "skuId", "skuName", "picUrl", "wlPrice", "discount", "sales"));
		}
		return listPage(all, req, "暂无更多商品");
	}

	/** 返利网商品中 field 含 value（cate_id 为等于）的，按 page/page_size 分页 */
	private static JsonObject zyPage(StubServer s, StubServer.Req req, String field, String value) {
		JsonArray all = new JsonArray();
		for (JsonElement e : s.list("zy_goods")) {
			JsonObject g = e.getAsJsonObject();
			if (field.equals("cate_id") ? str(g, field).equals(value) : str(g, field).contains(value)) {
				all.add(item(g, "id", "goods_name", "goods_pic", "goods_price", "sales_num", "quan_price"));
			}
		}
		return listPage(all, req, "暂无更多商品");
	}

	/** 一页淘宝商品，放在 list 里；该页没有商品时 code 4009 */
	private static JsonObject tbPage(List<JsonObject> goods, StubServer.Req req) {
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
	}

	/** 一页列表，放在 data 里；该页为空时 code 4009 */
	private static JsonObject listPage(JsonArray all, StubServer.Req req, String none) {
		JsonArray page = StubServer.page(all, req.getInt("page", 1), req.getInt("page_size", 20));
		if (page.size() == 0) {
			return StubServer.result(4009, none, null);
		}
		return StubServer.result(1, "获取成功", page);
	}

	/** 淘宝商品按 order 排序：sales 销量降，price1/price2 价格升/降，offer/offer2 券额降/升，其余为原序 */
	private static void sort(List<JsonObject> goods, String order) {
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
	}

	/** 领券：答出券的链接 data.url（没有券时为空）；有券时记入该用户的 "user_coupons"（同一张券只记一次） */
	private static JsonObject quan(StubServer s, StubServer.Req req, String url, String title, String pic, String price,
			String time) {
		if (!url.isEmpty()) {
			boolean had = false;
			for (JsonElement e : s.list("user_coupons")) {
				JsonObject c = e.getAsJsonObject();
				had |= str(c, "phone").equals(req.get("phone")) && str(c, "quan_url").equals(url);
			}
			if (!had) {
				JsonObject c = new JsonObject();
				c.addProperty("phone", req.get("phone"));
				c.addProperty("title", title);
				c.addProperty("pic", pic);
				c.addProperty("quan_price", price);
				c.addProperty("quan_time", time);
				c.addProperty("quan_url", url);
				s.list("user_coupons").add(c);
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("url", url);
		return StubServer.result(1, "获取成功", data);
	}

	/** 领券对话框的说明：seed "shop_conf" 的 dh_sm、dh_ts */
	private static void tips(StubServer s, JsonObject data) {
		JsonObject conf = s.state.getAsJsonObject("shop_conf");
		data.addProperty("dh_sm", str(conf, "dh_sm"));
		data.addProperty("dh_ts", str(conf, "dh_ts"));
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

	private static String str(JsonObject g, String key) {
		return g.has(key) ? g.get(key).getAsString() : "";
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static double num(JsonObject g, String key) {
		try {
			return Double.parseDouble(g.get(key).getAsString());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
