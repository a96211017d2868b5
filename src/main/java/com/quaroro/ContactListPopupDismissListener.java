package com.quaroro;

/**
 * Dismissing the quick-action popup triggers no action.
 */
class ContactListPopupDismissListener implements QuickAction.OnDismissListener {
    final TymeContactListView view;

    ContactListPopupDismissListener(TymeContactListView view) {
        this.view = view;
    }

    public void onDismiss() {
    }
}
