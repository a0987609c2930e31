/*
 * Back-end stand-in: the agent center (Agent/*).
 */
package com.cytanix.server;

class AgentRoutes {

	static void register(final StubServer s) {
	}
}
