/*
 * Single-method callback that is handed a SwipeMenu through create.
 */
package com.cytanix.ui;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
