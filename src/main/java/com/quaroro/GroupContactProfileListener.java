/*
 * Opens the ContactProfile screen for the group that GroupInfo shows. It passes "for" set to group
 * and the group's number as intent extras.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;

class GroupContactProfileListener implements View.OnClickListener {
    final GroupInfo info;

    GroupContactProfileListener(GroupInfo info) {
        this.info = info;
    }

    public void onClick(View v) {
        // GroupInfo serves as the Context that starts the new screen.
        Intent profileIntent = new Intent(info, ContactProfile.class);
        profileIntent.putExtra("for", "group");
        profileIntent.putExtra("number", info.groupNumber);
        info.startActivity(profileIntent);
    }
}
