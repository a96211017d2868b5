/*
 * Mirrors one row's checkbox into the online check screen's shared state. The new value is stored
 * in checkedStates at the row position, and the row's hash tag id is added to or removed from
 * hashTags, which the save button later reads.
 */
package com.quaroro;

import android.widget.CompoundButton;

class OnlineCheckContactCheckListener implements CompoundButton.OnCheckedChangeListener {
	final OnlineCheck$TymeContactListViewAdapter adapter;
	final int position;

	OnlineCheckContactCheckListener(
			OnlineCheck$TymeContactListViewAdapter tymeContactListViewAdapter,
			int position) {
		this.adapter = tymeContactListViewAdapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		try {
			
			String hashTagId = ((SubscribeListItemData) adapter.items
					.get(position))
					.getHashTagId();
			
			if (isChecked == true) {
				
				adapter.activity.checkedStates.set(position, true);
				
				// The id is checked first so that each id appears in hashTags at most once.
				if (!adapter.activity.hashTags
						.contains(hashTagId)) {
					adapter.activity.hashTags
							.add(hashTagId);
				}
				
			} else {
				adapter.activity.checkedStates.set(position, false);
				if (adapter.activity.hashTags
						.contains(hashTagId)) {
					adapter.activity.hashTags
							.remove(hashTagId);
				}
				
			}

		} catch (Exception ex) {
		    
		}
		
		
		
	}
}
