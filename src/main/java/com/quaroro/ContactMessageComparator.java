package com.quaroro;

import java.util.Comparator;

/**
 * Orders TymeContactListItemData by message number. Any other element type throws
 * ClassCastException.
 */
class ContactMessageComparator implements Comparator {
    final TymeContactListView view;

    ContactMessageComparator(TymeContactListView view) {
        this.view = view;
    }

    public int compareByMessageNumber(TymeContactListItemData o1,
                                      TymeContactListItemData o2) {
        // The operands are swapped, so higher message numbers sort first.
        return o2.getMessageNumber().compareTo(o1.getMessageNumber());
    }

    public int compare(Object o1, Object o2) {
        return this.compareByMessageNumber((TymeContactListItemData) o1,
                (TymeContactListItemData) o2);
    }
}
