/*
 * Saves a new group subject typed into the GroupInfo dialog. An empty entry, or one equal to the
 * current groupStatus, changes nothing on the server. Otherwise the subject is sent through the
 * group chat, stored in the local database and shown in the status view. The dialog is dismissed
 * whichever path ran.
 */
package com.quaroro;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class GroupSubjectSaveListener implements View.OnClickListener {
    final GroupInfo info;
    final EditText subjectText;

    GroupSubjectSaveListener(GroupInfo info, EditText subjectText) {
        this.info = info;
        this.subjectText = subjectText;
    }

    public void onClick(View v) {
        if (subjectText.getText().toString().length() > 0) {
            String newSubject = subjectText.getText().toString();
            // An entry equal to the current subject only shows a toast; no chat call or database
            // write happens.
            if (newSubject.equals(info.groupStatus)) {
                Toast.makeText(info.getApplicationContext(), "Keeping current subject", Toast.LENGTH_SHORT).show();
            } else {
                info.dbHelper.open();

                // With no connection in TymeApp, the user is told to retry later and nothing is
                // changed.
                if (TymeApp.connection != null) {
                    try {
                        // The chat call runs first, so the database and the label change only if
                        // it does not throw.
                        info.chat.changeSubject(newSubject);
                        info.dbHelper.setContactStatusByNumber(newSubject, info.groupNumber);
                        info.dbHelper.close();
                        info.statusView.setText(newSubject);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(info.getApplicationContext(), "There is a connection issue and the status cannot be changed at this time. Try again later", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(info.getApplicationContext(), "There is a connection issue and the status cannot be changed at this time. Try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Runs for every outcome, including an empty entry, which closes the dialog silently.
        info.dialog.dismiss();
    }
}
