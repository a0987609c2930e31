/*
 * Implemented by widgets that need a reference to an AddressText, such as CallButton.
 */
package com.cytanix.ui;

public interface AddressAware {
	public void setAddressWidget(AddressText mOutputView);
}
