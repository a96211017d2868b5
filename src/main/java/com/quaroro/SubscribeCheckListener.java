package com.quaroro;

import android.widget.CompoundButton;

/**
 * Mirrors one row's tick into checkedStates and selectedHashTagIds. The id list never holds the
 * same hash tag id twice.
 */
class SubscribeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Subscribe$TymeContactListViewAdapter adapter;
    final int position;

    SubscribeCheckListener(Subscribe$TymeContactListViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any exception, such as a position past checkedStates, is swallowed, and the change is
        // not recorded.
        try {
            String name;
            SubscribeListItemData data = (SubscribeListItemData) adapter.items.get(position);
            name = data.getHashTagId();

            if (isChecked) {
                adapter.subscribe.checkedStates.set(position, true);
                if (!adapter.subscribe.selectedHashTagIds.contains(name)) {
                    adapter.subscribe.selectedHashTagIds.add(name);
                }
            } else {
                adapter.subscribe.checkedStates.set(position, false);
                if (adapter.subscribe.selectedHashTagIds.contains(name)) {
                    adapter.subscribe.selectedHashTagIds.remove(name);
                }
            }
        } catch (Exception e) {
        }
    }
}
