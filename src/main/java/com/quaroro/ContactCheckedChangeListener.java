/*
 * Keeps one contact row of the add-members list in step with the selection. Checking the row
 * stores true in the activity's checkedStates at its position, adds the row's hash tag id to the
 * static AddGroupMembers.selectedMembers once, and enables the done button. Unchecking reverses
 * the first two steps and disables the button once no member is left. Any exception is swallowed.
 */
package com.quaroro;

import android.widget.CompoundButton;

class ContactCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final AddGroupMembers$TymeContactListViewAdapter adapter;
	final int position;

	ContactCheckedChangeListener(AddGroupMembers$TymeContactListViewAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton ccTxtView, boolean isChecked) {
		try {
			String phnNo = ((GroupListItemData) adapter.items.get(position)).getHashTagId();
			if (isChecked) {
				adapter.activity.checkedStates.set(position, true);
				if (!AddGroupMembers.selectedMembers.contains(phnNo)) {
					AddGroupMembers.selectedMembers.add(phnNo);
				}
				if (!adapter.activity.doneButton.isEnabled()) {
					adapter.activity.doneButton.setEnabled(true);
				}
			} else {
				adapter.activity.checkedStates.set(position, false);
				if (AddGroupMembers.selectedMembers.contains(phnNo)) {
					AddGroupMembers.selectedMembers.remove(phnNo);
				}
				if (adapter.activity.doneButton.isEnabled() && AddGroupMembers.selectedMembers.size() <= 0) {
					adapter.activity.doneButton.setEnabled(false);
				}
			}
		} catch (Exception e) {
		}
	};
}
