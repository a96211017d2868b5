/*
 * Shows GroupInfo's existing subject dialog when the attached view is clicked.
 */
package com.quaroro;

import android.view.View;

class GroupSubjectEditListener implements View.OnClickListener {
    final GroupInfo info;

    GroupSubjectEditListener(GroupInfo info) {
        this.info = info;
    }

    public void onClick(View v) {
        info.dialog.show();
    }
}
