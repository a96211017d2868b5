package com.quaroro;

import android.widget.CompoundButton;

/**
 * Keeps the row's checked flag, the selected numbers and the invite button in step as a contact
 * row is ticked or unticked.
 */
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
			
			if (isChecked == true) {
				
				adapter.invitePeople.checkedStates.set(position, true);
				
				// The contains check stores each number at most once, so one remove on untick
				// clears it completely.
				if (!adapter.invitePeople.selectedNumbers
						.contains(numericname)) {
					adapter.invitePeople.selectedNumbers
							.add(numericname);
				}
				if(!adapter.invitePeople.inviteButton.isEnabled()){
					adapter.invitePeople.inviteButton.setEnabled(true);
				}
			} else {
				adapter.invitePeople.checkedStates.set(position, false);
				if (adapter.invitePeople.selectedNumbers
						.contains(numericname)) {
					adapter.invitePeople.selectedNumbers
							.remove(numericname);
				}
				if(adapter.invitePeople.inviteButton.isEnabled()){
					// The button is disabled only when the last selected number is removed.
					if(adapter.invitePeople.selectedNumbers.size() > 0){						
					}else{
						adapter.invitePeople.inviteButton.setEnabled(false);
					}
				}
			}

		} catch (Exception ex) {
		    
		}
		
		
		
	}
}
