/*
 * Back-end stand-in: the merchant center (Trader/*).
 */
package com.cytanix.server;

class TraderRoutes {

	static void register(final StubServer s) {
		// 商家分类：seed "trader_cates" 的 id、name、icon
		s.route("api/Trader/getCate", req -> StubServer.result(1, "获取成功", s.list("trader_cates")));
	}
}
