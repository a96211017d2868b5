package com.quaroro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Handles the "Select Image" list of the registration form with account type: item 0 takes a
 * photo into a new file under external storage (request code 1, which crops imageUri), item 1
 * picks an image from the gallery (request code 3, which crops the returned URI).
 */
class Registration3ImageSourceListener implements DialogInterface.OnClickListener
{
	final Registration_3 registration;

	Registration3ImageSourceListener(Registration_3 registration)
	{
		this.registration = registration;
	}

	@Override
	public void onClick(DialogInterface dialog, int item)
	{
		if (item == 0)
		{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			registration.imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					"tmp_avatar_" + System.currentTimeMillis() + ".jpg"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, registration.imageUri);
			try
			{
				intent.putExtra("return-data", true);
				registration.startActivityForResult(intent, 1);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			registration.startActivityForResult(Intent.createChooser(intent, "Complete action using"), 3);
		}
	}
}
