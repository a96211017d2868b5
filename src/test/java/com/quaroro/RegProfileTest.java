package com.quaroro;

import static com.quaroro.RegSignUpTest.alert;
import static com.quaroro.RegSignUpTest.message;
import static com.quaroro.RegSignUpTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CallLog;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import eu.janmuller.android.simplecropimage.CropImage;

/** Profiles: own profile, another user's profile, call and return, profile updates over chat. */
@RunWith(RobolectricTestRunner.class)
public class RegProfileTest {

	@Before
	public void pointAtBackend() {
		Hosts.useBackend(RuntimeEnvironment.getApplication());
	}

	/** Registers a number with the backend stand-in; returns its customer id. */
	static String account(String mobile, String extra) throws Exception {
		return post("CREATE:" + mobile + ":FIRSTNAME:T:PIN:1:MOBILENUMBER:" + mobile + ":" + extra).split(":")[3];
	}

	/** A registered install started from the launcher; returns the hub once its menu shows. */
	static Activity hub(String customerId) throws Exception {
		new AllMethods(RuntimeEnvironment.getApplication()).saveCustomerID(customerId);
		Activity hub = AppHost.start();
		Hosts.waitFor(() -> ((ListView) hub.findViewById(R.id.menuList)).getCount() > 0);
		return hub;
	}

	static byte[] jpeg(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Taps the profile or cover image, picks a gallery picture and lets the crop screen return. */
	static void pickPhoto(Profile profile, int imageId) throws Exception {
		profile.findViewById(imageId).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
		File picture = new File(profile.getCacheDir(), "gallery.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(jpeg(300, 200));
		}
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		Activity cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
	}

	static void waitForToast(String text) throws Exception {
		Hosts.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void editOwnProfilePhotoAndStatus() throws Exception {
		Profile profile = (Profile) AppHost.tap(hub(account("265992200001", "")), "#.Profile");
		pickPhoto(profile, R.id.imageView1);
		profile.statusEditText.setText("At work");
		AppHost.tap(profile, "Save");
		waitForToast("Profile successfully updated.Thank you.");
		assertTrue(profile.isFinishing());
		assertEquals("At work", profile.getSharedPreferences("userdata", 0).getString("username", ""));
		String stored = post("GETPROFILE:x:MOBILENUMBER:265992200001:");
		assertTrue(stored, stored.contains(":IMAGE:/img/265992200001/profile.jpg:STATUSMSG:At work:"));
	}

	@Test
	public void coverChangeAfterAnEarlierSaveIsUploaded() throws Exception {
		Activity hub = hub(account("265992200002", ""));
		Profile first = (Profile) AppHost.tap(hub, "#.Profile");
		pickPhoto(first, R.id.imageView1);
		AppHost.tap(first, "Save");
		waitForToast("Profile successfully updated.Thank you.");
		ShadowToast.reset();

		Profile again = (Profile) AppHost.tap(hub, "#.Profile");
		pickPhoto(again, R.id.ivCover);
		AppHost.tap(again, "Save");
		waitForToast("Profile successfully updated.Thank you.");
		assertTrue(post("GETPROFILE:x:MOBILENUMBER:265992200002:").endsWith(":COVERPHOTO:/img/265992200002/cover.jpg"));
	}

	@Test
	public void viewAnotherProfileLikeAndComment() throws Exception {
		Activity hub = hub(account("265992200003", ""));
		account("265992200004", "");
		// As a contact's quick action opens it.
		ProfileOther other = (ProfileOther) AppHost.open(new Intent(hub, ProfileOther.class).putExtra("number", "265992200004"));
		// Opening pulls the server's likes and comments (none yet).
		waitForToast("Be the first to comment");
		assertEquals("265992200004", other.numberText.getText().toString());

		other.thumbUpButton.performClick();
		assertEquals("1", other.likesText.getText().toString());
		waitForToast("Comment updated");
		assertTrue(post("GETLIKESTATUS:x:MYMOBILENUMBER:265992200004:").startsWith("STATUS:000:LIKES:1,0:"));

		ShadowToast.reset();
		other.commentInput.setText("Nice photo");
		other.sendButton.performClick();
		waitForToast("Comment updated");
		// The comment goes to the server; the pull it starts stores it and the list shows it.
		Hosts.waitFor(() -> other.listAdapter != null && other.listAdapter.getCount() == 1);
		assertTrue(post("GETLIKESTATUS:x:MYMOBILENUMBER:265992200004:").contains(":COMMENT:Nice photo:"));
	}

	@Test
	public void profileRefusalsAndTheStatusVote() throws Exception {
		Activity hub = hub(account("265992200005", ""));
		account("265992200006", "");
		ProfileOther other = (ProfileOther) AppHost.open(new Intent(hub, ProfileOther.class).putExtra("number", "265992200006"));
		other.sendButton.performClick();
		assertEquals("Comment is empty", ShadowToast.getTextOfLatestToast());

		// The status text opens the vote dialog; its "ok" button votes for the profile.
		other.statusText.performClick();
		Dialog vote = ShadowDialog.getLatestDialog();
		vote.findViewById(R.id.statusonlinebutton).performClick();
		assertEquals("1", other.okLabel.getText().toString());
		Hosts.waitFor(() -> post("GETLIKESTATUS:x:MYMOBILENUMBER:265992200006:").startsWith("STATUS:000:LIKES:1,0:"));
		// One vote per person: switching to "no" replaces the vote.
		vote.findViewById(R.id.statusofflinebutton).performClick();
		assertEquals("0", other.okLabel.getText().toString());
		assertEquals("1", other.noLabel.getText().toString());
		Hosts.waitFor(() -> post("GETLIKESTATUS:x:MYMOBILENUMBER:265992200006:").startsWith("STATUS:000:LIKES:0,1:"));
	}

	@Test
	public void callFromAProfileAndComeBackAfterTheCall() throws Exception {
		Activity hub = AppHost.start();
		ProfileOther other = (ProfileOther) AppHost.open(new Intent(hub, ProfileOther.class).putExtra("number", "265992200007"));
		other.numberText.performClick();
		Intent watcher = shadowOf(other).getNextStartedService();
		Intent call = shadowOf(other).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+265992200007", call.getDataString());
		CallService2 service = Robolectric.buildService(CallService2.class, watcher).create().startCommand(0, 1).get();
		// The call ends: the call log changes.
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
		ShadowLooper.idleMainLooper();
		Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProfileOther.class.getName(), back.getComponent().getClassName());
		assertEquals("265992200007", back.getStringExtra("number"));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void applyProfileUpdateReceivedOverChat() throws Exception {
		account("265992200008", "PROFILE:" + android.util.Base64.encodeToString(jpeg(64, 64), android.util.Base64.NO_WRAP) + ":");
		try { // UPDATEACCOUNT's reply is plain text, which post() does not read
			post("UPDATEACCOUNT:265992200008:COVERPHOTO:" + android.util.Base64.encodeToString(jpeg(90, 30), android.util.Base64.NO_WRAP) + ":");
		} catch (IllegalArgumentException plainReply) {
		}
		Activity hub = AppHost.start();
		AppointmentsHelper db = new AppointmentsHelper(hub);
		db.open();
		db.insertContact("Di", "265992200008", "", "old status", "1", "0");
		db.close();
		// As TymeNotifications and the chat screens hand on a %UPDATEPROFILE% message.
		new UpdateDetails(hub).execute(new String[] { "%UPDATEPROFILE%STATUS:Gone fishing:NUMBER:265992200008:IMAGE:/img/265992200008/profile.jpg:COVERPHOTO:/img/265992200008/cover.jpg:" });
		Hosts.waitFor(() -> {
			db.open();
			Cursor c = db.getContactRow("265992200008");
			boolean done = c.moveToFirst() && c.getString(c.getColumnIndex("image")).length() > 0
					&& c.getString(c.getColumnIndex("coverimage")) != null;
			c.close();
			return done;
		});
		db.open();
		Cursor c = db.getContactRow("265992200008");
		c.moveToFirst();
		assertEquals("Gone fishing", c.getString(c.getColumnIndex("status")));
		c.close();
		db.close();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "newnoti".equals(i.getAction())));
	}
}
