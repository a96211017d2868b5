package com.quaroro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

class NewGroupCreateClickListener implements View.OnClickListener {

	final NewGroup group;

	NewGroupCreateClickListener(NewGroup group) {
		this.group = group;
	}

	@Override
	public void onClick(View v) {

		// A name needs at least two characters, and a shorter one only shows a toast. A
		// description gets the same rule and otherwise becomes "".
		if (group.groupNameInput.getText().toString().length() > 1) {
			group.groupSubject = group.groupNameInput
					.getText().toString();


			if (group.groupDescriptionInput.getText()
					.toString().length() > 1) {
				group.groupKey = group.groupDescriptionInput
						.getText().toString();
			} else {
				group.groupKey = "";
			}

			// handle group profile image
			
			Bitmap bitmap = group.imageFileName != null ? BitmapFactory
					.decodeFile(Environment.getExternalStorageDirectory().toString()
							+ "/Elma/Images/" + group.imageFileName) : null;
			if (bitmap != null) {

				// The image is read back from Elma/Images, scaled with 64, JPEG-compressed and
				// Base64-encoded before it goes to the next screen.
				String storagePath = Environment
						.getExternalStorageDirectory().toString();

				group.groupNote = storagePath + "/Elma/Images/"
						+ group.imageFileName;

				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				Bitmap thumbnail = group.scaleBitmap(bitmap, 64);
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 100,
						stream);
				byte[] imageBytes = stream.toByteArray();
				group.groupTag = Base64Utility
						.encodeToString(imageBytes, 0);

				
			} else {
				// "NoImage" marks a missing image in both fields.
				group.groupNote = "NoImage";
				group.groupTag = "NoImage";
			}			

			Intent intent = new Intent(group.getApplicationContext(),
					AddGroupMembers.class);
			intent.putExtra("from", "newgroup");
			intent.putExtra("groupname", group.groupSubject);
			intent.putExtra("groupstatus", group.groupKey);
			intent.putExtra("groupimage", group.groupTag);
			
			group.startActivity(intent);
            // Finishing takes this screen off the back stack once AddGroupMembers starts.
            group.finish();

		} else {
			Toast.makeText(group.getApplicationContext(),
					"Group name is too short", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
