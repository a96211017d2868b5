/*
 * Dialog button handler with an empty onClick; the alert's own button handling still closes the
 * dialog.
 */
package com.quaroro;

import android.content.DialogInterface;

class UpdateProfileDialogListener 
implements DialogInterface.OnClickListener
{

final UpdateProfile profile;

public void onClick(DialogInterface dialogInterface, int i)
{
  return;
}

 UpdateProfileDialogListener(UpdateProfile updateprofile)
{
  super();
  profile = updateprofile;
}
}
