/*
 * EditText that filters a contact list on every text change and passes the result to the
 * DialerFragment set with setContacts. setContactsLists supplies the list to search.
 */
package com.cytanix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cytanix.fragment.DialerFragment;
import com.cytanix.tools.Contact;

import java.util.ArrayList;
import java.util.List;

public class SearchText extends EditText {
	private DialerFragment contacts;
	private List<Contact> list;

	public void setContacts(DialerFragment contacts) {
		this.contacts = contacts;
	}

	public void setContactsLists(List<Contact> list) {
		this.list = list;
	}

	public SearchText(Context context) {
		super(context);
	}

	public SearchText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		// Until setContacts has been called, typing changes the text without searching.
		if (contacts != null) {
			search(text.toString());
		}
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	public synchronized void search(String str) {
		// A null or empty list ends the search without calling the fragment at all, and an empty
		// query sends back the whole list.
		if (list == null || list.size() < 1)
			return;
		if (str != null && !"".equals(str)) {
			List<Contact> list_search = new ArrayList<Contact>();
			// A contact matches if its name or number contains the query, or if its pinyin or
			// first-letter field starts with it. The else-if chain adds each contact at most once
			// and keeps list order.
			for (Contact ce : list) {
				if (ce.name.indexOf(str) > -1) {
					if (list.contains(ce)) {
						list_search.add(ce);
					}
				} else if (ce.num.indexOf(str) > -1) {
					if (list.contains(ce)) {
						list_search.add(ce);
					}
				} else if ((ce.name_pinyin != null
						&& ce.name_pinyin.startsWith(str))) {
					if (list.contains(ce)) {
						list_search.add(ce);
					}
				} else if ((ce.name_first_letter != null
						&& ce.name_first_letter.startsWith(str))) {
					if (list.contains(ce)) {
						list_search.add(ce);
					}
				}
			}
			contacts.search(list_search);
		} else {
			contacts.search(list);
		}
	}
}
