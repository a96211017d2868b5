package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Elma's server-driven menu, its forms and their fields, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BankElmaTest {

	/** A registered install: Elma starts at the hub and shows the root menu. */
	static Elma startElma() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Hosts.useBackend(context);
		new AllMethods(context).saveCustomerID("1234567890");
		final Elma elma = (Elma) AppHost.start();
		Hosts.waitFor(() -> ((ListView) elma.findViewById(R.id.menuList)).getCount() > 0);
		return elma;
	}

	/** Taps a menu row and waits for the server's reply to be shown (and a form's image fetched). */
	static void tap(final Elma elma, String text) throws Exception {
		AppHost.tap(elma, text);
		Hosts.waitFor(() -> !elma.loading && elma.loginImageName.equals(""));
	}

	/** Presses the form button of that text (the form's title may read the same). */
	static void press(final Elma elma, String text) throws Exception {
		press(elma.formLayout, text);
		Hosts.waitFor(() -> !elma.loading);
	}

	private static void press(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && text.contentEquals(((Button) child).getText())) child.performClick();
			if (child instanceof ViewGroup) press((ViewGroup) child, text);
		}
	}

	static void type(Elma elma, String field, String text) {
		((EditText) elma.formLayout.findViewWithTag(field)).setText(text);
	}

	static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? "" : shadowOf(dialog).getMessage().toString();
	}

	/** Opens an account at the backend stand-in, as the registration flow's CREATE request does. */
	static void account(String mobile) throws Exception {
		String request = "CREATE:" + mobile + ":FIRSTNAME:Ann:PIN:1234:";
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + Hosts.backend().port() + "/k").openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(("l=" + URLEncoder.encode(Base64.getEncoder().encodeToString(request.getBytes(StandardCharsets.UTF_8)), "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, http.getResponseCode());
		http.getInputStream().close();
	}

	/** Logs in through the server's Login form from the menu. */
	static Elma loggedIn(String mobile) throws Exception {
		account(mobile);
		Elma elma = startElma();
		tap(elma, "Login");
		type(elma, "MOBILE", mobile);
		type(elma, "PIN", "1234");
		press(elma, "Login");
		assertFalse(elma.accountId.equals(""));
		return elma;
	}

	/** The entry of the last "q" request, decrypted as the server does. */
	static String lastEntry(Elma elma) {
		return lastEntry(elma, elma.accountId.equals("") ? elma.appCode : elma.fallbackCode);
	}

	static String lastEntry(Elma elma, String key) {
		String outer = Elma.allMethods.DecryptData(elma.lastRequest.substring(1), elma.appCode);
		return Elma.allMethods.DecryptData(outer.split(":")[2], key);
	}

	@Test
	public void balanceEnquiryAsksForALoginThenShowsTheBalance() throws Exception {
		account("7001");
		Elma elma = startElma();
		tap(elma, "Balance Enquiry");
		String screen = AppHost.screen(elma);
		assertTrue(screen, screen.contains("Log in with your mobile number and PIN"));
		type(elma, "MOBILE", "7001");
		type(elma, "PIN", "1234");
		press(elma, "Login");
		assertEquals("LOGIN:MOBILE:7001:PIN:1234:OK:Login:", lastEntry(elma, elma.appCode));
		assertTrue(AppHost.screen(elma).contains("- Balance Enquiry"));
		tap(elma, "Balance Enquiry");
		assertEquals("Your balance is USD 10,000.00", alert());
		tap(elma, "Mini Statement");
		assertTrue(alert(), alert().endsWith("Opening balance USD 10,000.00"));
	}

	@Test
	public void sessionHeaderSetsAndClearsTheAccount() throws Exception {
		account("7002");
		Elma elma = startElma();
		tap(elma, "Login");
		type(elma, "MOBILE", "7002");
		type(elma, "PIN", "9999");
		press(elma, "Login");
		assertEquals("Wrong mobile number or PIN", alert());
		assertEquals("", elma.accountId);
		type(elma, "PIN", "1234");
		press(elma, "Login");
		String session = elma.fallbackCode;
		assertFalse(session.equals(""));
		// From now on the entry travels under the session key.
		tap(elma, "My Requests");
		assertEquals("My Requests", lastEntry(elma));
		assertEquals("You have no requests", alert());
		tap(elma, "Logout");
		assertEquals("You are logged out", alert());
		assertEquals("", elma.accountId);
		tap(elma, "Balance Enquiry");
		assertTrue(AppHost.screen(elma).contains("Log in with your mobile number and PIN"));
	}

	/** The device's contacts (one contact, as the picker hands it back) and its media scanner. */
	public static class Device extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { uri.toString().contains("phones") ? "7004" : "42" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void sendMoneyFormSendsEachFieldAndTheButton() throws Exception {
		Robolectric.setupContentProvider(Device.class, ContactsContract.AUTHORITY);
		account("7004");
		Elma elma = loggedIn("7003");
		tap(elma, "Send Money");
		ShadowActivity shadow = shadowOf(elma);

		// Choice field: the options dialog writes the chosen one back.
		AppHost.tap(elma, "Savings");
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, choices.getListView().getCount());
		shadowOf(choices).clickOnItem(1);
		assertEquals("Current", elma.valueView.getText().toString());

		// Contact field: the picker's contact fills in its number.
		press(elma, "Contacts");
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(3, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42")));
		assertEquals("7004", ((EditText) elma.formLayout.findViewWithTag("TONUMBER")).getText().toString());

		// Call button: dials the number the form gives.
		press(elma, "Call us");
		Intent call = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+10000000002", call.getDataString());

		// An empty input stops the submit.
		String before = elma.lastRequest;
		press(elma, "Send");
		assertEquals("Dear Customer, all Fields are Required.", alert());
		assertEquals(before, elma.lastRequest);

		type(elma, "AMOUNT", "500");
		press(elma, "Send");
		assertEquals("TRANSFER:TONUMBER:7004:AMOUNT:500:ACCOUNT:Current:SEND:Send:CHANNEL:APP:", lastEntry(elma));
		assertEquals("You sent USD 500.00 to 7004. Your balance is USD 9,500.00", alert());
	}

	@Test
	public void loanRequestWithAPhotoIsSentWithoutItWhenTheUploadFails() throws Exception {
		Robolectric.setupContentProvider(Device.class, MediaStore.AUTHORITY);
		Elma elma = loggedIn("7005");
		tap(elma, "Loan Request");
		ShadowActivity shadow = shadowOf(elma);
		press(elma, "Payslip photo");
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		try (OutputStream out = new FileOutputStream(elma.photoFile)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals("PAYSLIP.jpg", ((TextView) elma.formLayout.findViewWithTag("PAYSLIP")).getText().toString());

		type(elma, "AMOUNT", "2000");
		type(elma, "PURPOSE", "School fees");
		press(elma, "Apply");
		// The upload URL is hidden, so the upload fails and the app offers to send without images.
		Hosts.waitFor(() -> alert().startsWith("The images could not be successfully uploaded"));
		BankThemeTest.answer(AlertDialog.BUTTON_NEGATIVE);
		Hosts.waitFor(() -> !elma.loading);
		assertEquals("LOAN:AMOUNT:2000:PERIOD:3 months:PURPOSE:School fees:PAYSLIP:PAYSLIP.jpg:SEND:Apply:", lastEntry(elma));
		assertTrue(alert(), alert().startsWith("Thank you Ann, your request has been received. Reference "));
	}

	@Test
	public void formImageIsFetchedOnceThenShownFromTheCache() throws Exception {
		Elma elma = startElma();
		tap(elma, "Login");
		Hosts.waitFor(() -> elma.getSharedPreferences("mySharedPreferences", 0).getString("LOGINIMAGE", "").startsWith("logo.png:"));
		assertEquals(null, findImage(elma));
		elma.onBackPressed();
		tap(elma, "Login");
		assertNotNull(findImage(elma));
	}

	static ImageView findImage(Elma elma) {
		for (int i = 0; i < elma.formLayout.getChildCount(); i++) {
			if (elma.formLayout.getChildAt(i) instanceof ImageView) return (ImageView) elma.formLayout.getChildAt(i);
		}
		return null;
	}

	@Test
	public void repeatedMenuComesFromTheCacheAndAFailedRequestAlerts() throws Exception {
		startElma();
		// The server goes away: the root menu is still answered from Elma's cache.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		new AllMethods(RuntimeEnvironment.getApplication()).savechaturl("http://127.0.0.1:" + closed.getLocalPort());
		final Elma again = (Elma) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), Elma.class));
		ShadowLooper.idleMainLooper();
		assertTrue(((ListView) again.findViewById(R.id.menuList)).getCount() > 0);
		assertEquals("", alert());
		tap(again, "Balance Enquiry");
		assertEquals("There was an error", alert());
	}

	@Test
	public void quickToMobileOpensTheContactListForATransfer() throws Exception {
		Elma elma = startElma();
		Activity next = AppHost.tap(elma, "QuickToMobile");
		assertTrue(next instanceof TymeContactListView);
		assertEquals("transfer", next.getIntent().getStringExtra("fromwhere"));
	}

	@Test
	public void errorLogReachesTheServer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Hosts.useBackend(context);
		new AllMethods(context).saveCustomerID("1234567890");
		new AllMethods(context).senderrormsg("sync failed: 7006");
		// The log is enciphered under the empty key; its ':' become '/'.
		Hosts.waitFor(() -> Hosts.backend().errorLogs().toString().contains("/2/sync failed/ 7006"));
		assertTrue(Hosts.backend().errorLogs().toString().contains("1234567890/"));
	}
}
