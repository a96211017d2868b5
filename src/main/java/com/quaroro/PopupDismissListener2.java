package com.quaroro;

/**
 * Dismissing the quick-action popup triggers no action.
 */
class PopupDismissListener2 implements QuickAction.OnDismissListener {
    final TymeContactListView view;

    PopupDismissListener2(TymeContactListView view) {
        this.view = view;
    }

    public void onDismiss() {
    }
}
