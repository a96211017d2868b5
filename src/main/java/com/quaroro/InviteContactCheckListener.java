/*
 * Keeps the invite screen's selection in step with one row's checkbox. Checking sets the contact's
 * flag in checkedStates, adds its hash tag id to selectedTags and enables the invite button.
 * Unchecking clears the flag, removes the id, and disables the button once no ids remain. The row
 * position indexes the shown items list.
 */
package com.quaroro;

import android.widget.CompoundButton;

class InviteContactCheckListener implements CompoundButton.OnCheckedChangeListener {
	final InvitePeople$TymeContactListViewAdapter adapter;
	final int position;

	InviteContactCheckListener(
			InvitePeople$TymeContactListViewAdapter tymeContactListViewAdapter,
			int position) {
		this.adapter = tymeContactListViewAdapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		try {
			
			String numericname = ((SubscribeListItemData) adapter.items
					.get(position))
					.getHashTagId();
			// The flag is kept by the contact's place in the unfiltered list.
			int index = adapter.allItems.indexOf(adapter.items.get(position));
			
			if (isChecked == true) {
				
				adapter.activity.checkedStates.set(index, true);
				
				// The contains check keeps each id in selectedTags at most once, so a single
				// removal on uncheck clears it.
				if (!adapter.activity.selectedTags
						.contains(numericname)) {
					adapter.activity.selectedTags
							.add(numericname);
				}
				if(!adapter.activity.inviteButton.isEnabled()){
					adapter.activity.inviteButton.setEnabled(true);
				}
			} else {
				adapter.activity.checkedStates.set(index, false);
				if (adapter.activity.selectedTags
						.contains(numericname)) {
					adapter.activity.selectedTags
							.remove(numericname);
				}
				if(adapter.activity.inviteButton.isEnabled()){
					if(adapter.activity.selectedTags.size() > 0){						
					}else{
						adapter.activity.inviteButton.setEnabled(false);
					}
				}
			}

		} catch (Exception ex) {
		    
		}
		
		
		
	}
}
