package com.quaroro;

import android.widget.PopupWindow;

/**
 * Dismissing the quick-action popup triggers no action.
 */
class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    final TymeContactListView view;

    PopupDismissListener2(TymeContactListView view) {
        this.view = view;
    }

    public void onDismiss() {
    }
}
