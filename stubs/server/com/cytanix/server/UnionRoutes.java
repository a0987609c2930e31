/*
 * Back-end stand-in: earnings (Union/*), orders and rebates, friends; withdrawals stay pending.
 */
package com.cytanix.server;

class UnionRoutes {

	static void register(final StubServer s) {
	}
}
