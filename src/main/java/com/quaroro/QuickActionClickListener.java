/*
 * Click handler for one action item: it reports position and subPosition to the QuickAction's item
 * listener, if one is set, then dismisses unless the item at position is sticky.
 */
package com.quaroro;

import android.view.View;

class QuickActionClickListener implements View.OnClickListener {
	final QuickAction quickAction;
	final int position;
	final int subPosition;

	QuickActionClickListener(QuickAction quickAction, int position, int subPosition) {
		this.quickAction = quickAction;
		this.position = position;
		this.subPosition = subPosition;
	}

	@Override
	public void onClick(View view) {
		if (quickAction.itemClickListener != null) {
			quickAction.itemClickListener.onItemClick(quickAction, position, subPosition);
		}
		if (!quickAction.getActionItem(position).isSticky()) {
			quickAction.dismissed = true;
			// Dismissal is posted so it runs after this click returns, and dismissed is set first.
			view.post(new QuickActionDismissTask(this));
		}
	}
}
