package com.quaroro;

import java.util.Comparator;

class ContactMessageCountComparator implements Comparator {
	final ChatContacts contacts;

	ContactMessageCountComparator(ChatContacts contacts) {
		this.contacts = contacts;
	}

	public int compareMessageNumbers(TymeContactListItemData o1,
			TymeContactListItemData o2) {
		// Arguments are reversed so contacts with the most messages sort first; the counts are
		// compared as numbers, so 10 sorts above 9.
		return Integer.valueOf(o2.getMessageNumber()).compareTo(Integer.valueOf(o1.getMessageNumber()));
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Any element that is not a TymeContactListItemData throws ClassCastException.
		return compareMessageNumbers((TymeContactListItemData) o1,
				(TymeContactListItemData) o2);
	}
}
