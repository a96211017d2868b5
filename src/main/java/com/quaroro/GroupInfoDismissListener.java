/*
 * Closes the GroupInfo subject dialog when the attached view is clicked.
 */
package com.quaroro;

import android.view.View;

class GroupInfoDismissListener implements View.OnClickListener {
    final GroupInfo info;


    GroupInfoDismissListener(GroupInfo info) {
        this.info = info;
    }


    public void onClick(View v) {
        info.dialog.dismiss();
    }
}
