/*
 * Package-private contract for a text holder that also keeps a separate displayed name.
 */
package com.cytanix.ui;

interface AddressType {

	String getDisplayedName();

	void setDisplayedName(String name);

	CharSequence getText();

	void setText(CharSequence str);
}
