/*
 * Saves the profile screen. It reads the status text and builds a colon-separated UPDATEACCOUNT
 * request in static Profile fields, optionally appending Base64 JPEG data for the profile and
 * cover photos. It then encodes the request, starts UpdateProfile when something was added, and
 * finishes the screen. A photo is added only while its stored cupdated or pupdated flag was still
 * false. This click sets both flags to true, so a photo goes into at most the first save after the
 * flags are cleared.
 */
package com.quaroro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;

class SaveProfileClickListener implements View.OnClickListener {
	final Profile profile;

	SaveProfileClickListener(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {

		SharedPreferences preferences = profile.getSharedPreferences(
				Elma.prefsName, Context.MODE_PRIVATE);
		// The old flag values are read before being overwritten below, and these saved values, not
		// the new true, decide whether the images are sent.
		profile.coverUpdated = preferences.getBoolean("cupdated", false);
		profile.profileUpdated = preferences.getBoolean("pupdated", false);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("cupdated", true);
		editor.putBoolean("pupdated", true);
		editor.commit();

		// username
		String usernameupdate = "";
		String destpathimage = "";
		String destpathcover = "";
		String username = profile.statusEditText
				.getText().toString();

		// An empty status is replaced, so the request never carries an empty STATUSMSG field.
		if (username.length() < 1) {

			username = "No status";

		}

		// Only a changed status is saved and marks the update as needed; an unchanged status still
		// goes into the request.
		if (!username.equals(profile.username)) {

			editor.putString("username", username);
		    editor.commit();
			
			usernameupdate = "username";

		}

		// build account update request; a ':' in the typed status becomes a space there
		Profile.updateRequest = "UPDATEACCOUNT:"
				+ profile.mobileNumber + ":KEY:"
				+ profile.phoneCode + ":IMEI:"
				+ profile.imei + ":CUSTOMERID:"
				+ profile.customerId + ":STATUSMSG:" + username.replace(':', ' ')
				+ ":";

		if (Profile.profilePhotoFileName != null) {

			Profile.profileImagePath = Environment
					.getExternalStorageDirectory().toString()
					+ "/Elma/Images/"
					+ Profile.profilePhotoFileName;

			Bitmap bm = BitmapFactory
					.decodeFile(Profile.profileImagePath);

			ByteArrayOutputStream bostream = new ByteArrayOutputStream();

			// The photo is scaled through scaleBitmap with 200 and written as full-quality JPEG
			// before Base64 encoding.
			Bitmap thumbnail = profile.scaleBitmap(bm, 200);
			thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bostream);
			byte[] imageBytes = bostream.toByteArray();
			Profile.profileImageData = Base64Utility.encodeToString(imageBytes, 0);

			if (profile.profileUpdated == false) {
			
				Profile.updateRequest = Profile.updateRequest
						+ "PROFILE:" + Profile.profileImageData
						+ ":";
				// usernameupdate is overwritten as each part is added and ends as the last one, so
				// a changed status plus both photos gives "imagecover".
				usernameupdate = "image";
				destpathimage = Profile.profileImagePath;
				
				editor.putString("imagepath", destpathimage);
			    editor.putString("picture", Profile.profileImageData);
			    editor.commit();

			} else {
				
				
				Profile.profileImagePath = "NoImage";
				Profile.profileImageData = "NoImage";

			}

		} else {

			Profile.profileImagePath = "NoImage";
			Profile.profileImageData = "NoImage";
		}

		// cover photo value
		if (!profile.coverFileName.equals("")) {

			Profile.coverImagePath = Environment
					.getExternalStorageDirectory().toString()
					+ "/Elma/CoverPhoto/"
					+ profile.coverFileName;

			Bitmap bm = BitmapFactory
					.decodeFile(Profile.coverImagePath);

			ByteArrayOutputStream bostream = new ByteArrayOutputStream();

			Bitmap thumbnail = profile.scaleBitmap(bm, 200);
			thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bostream);
			byte[] imageBytes = bostream.toByteArray();
			Profile.coverImageData = Base64Utility
					.encodeToString(imageBytes, 0);

			if (profile.coverUpdated == false) {
				Profile.updateRequest = Profile.updateRequest
						+ "COVERPHOTO:" + Profile.coverImageData + ":";
				usernameupdate = "imagecover";
				destpathcover = Profile.coverImagePath;
				
				editor.putString("imagecoverpath", destpathcover);
			    editor.putString("coverpicture", Profile.coverImageData);
			    editor.commit();

			} else {
				
				Profile.coverImagePath = "NoImage";
				Profile.coverImageData = "NoImage";

			}

		} else {

			Profile.coverImagePath = "NoImage";
			Profile.coverImageData = "NoImage";
		}

		try {
			// API 8 and above use the platform Base64 with DEFAULT flags, and older devices fall
			// back to Base64Utility.
			if(Build.VERSION.SDK_INT >= 8) {				
				Profile.encodedRequest = android.util.Base64
						.encodeToString(Profile.updateRequest.getBytes(),android.util.Base64.DEFAULT);
			}else{
				Profile.encodedRequest = Base64Utility
						.encodeToString(
								Profile.updateRequest.getBytes(), 0);
			}

			Log.d("username update", username);

		} catch (Exception e) {

			e.printStackTrace();
		}

		// The update runs only when the status or a photo was added; the screen finishes either
		// way.
		if (!usernameupdate.equals("")) {

			// The parameters are, in order: the encoded request, the profile image data, the
			// profile image path, the change kind, null, and the status.
			new UpdateProfile(profile).execute(new String[] { Profile.encodedRequest,
					Profile.profileImageData, Profile.profileImagePath,
					usernameupdate, null, username });

		}		

		profile.finish();
	}
}
