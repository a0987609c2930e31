/*
 * A one-method callback that hands its implementer a list of Contact objects.
 */
package com.cytanix.listener;

import com.cytanix.tools.Contact;

import java.util.List;

public interface ContactSearchListener {
	public void search(List<Contact> search);
}
