/*
 * Back-end stand-in: accounts (registration, SMS codes, login, passwords, nickname and avatar).
 */
package com.cytanix.server;

class AccountRoutes {

	static void register(final StubServer s) {
	}
}
