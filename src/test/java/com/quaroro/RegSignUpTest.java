package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.ListView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Registration: phone number, SMS code, automatic SMS check, account creation. */
@RunWith(RobolectricTestRunner.class)
public class RegSignUpTest {

	@Before
	public void pointAtBackend() {
		Hosts.useBackend(RuntimeEnvironment.getApplication());
	}

	// Helpers

	/** Posts a request to the backend stand-in as the app does; returns the decoded reply. */
	static String post(String request) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Hosts.backend().port() + "/k").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("l=" + URLEncoder.encode(Base64.getEncoder().encodeToString(request.getBytes(StandardCharsets.UTF_8)), "UTF-8")).getBytes());
		String xml = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new String(Base64.getMimeDecoder().decode(xml.replaceAll("(?s).*<response>(.*)</response>.*", "$1")), StandardCharsets.UTF_8);
	}

	/** A reply as the servers send it: XML whose text is Base64 of the fields. */
	static String reply(String fields) {
		return "<?xml version=\"1.0\"?><response>" + Base64.getEncoder().encodeToString(fields.getBytes()) + "</response>";
	}

	/** The latest alert that is not a progress dialog, once it shows. */
	static AlertDialog alert() throws Exception {
		Hosts.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps a dialog button; its listener runs from the main looper. */
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The app's start for an unregistered install: Registration_1, Malawi picked, the number typed, Verify tapped. */
	static Registration_1 verify(String number) throws Exception {
		Registration_1 reg = (Registration_1) AppHost.start();
		reg.countryspinner.setSelection(18);
		ShadowLooper.idleMainLooper();
		reg.phonefield.setText(number);
		assertEquals("265", reg.countrycodefield.getText().toString());
		AppHost.tap(reg, "Verify");
		return reg;
	}

	// Jobs

	@Test
	public void phoneNumberRequestRunsToItsHiddenRequest() throws Exception {
		Registration_1 reg = verify("991100001");
		AlertDialog confirm = alert();
		assertTrue(message(confirm).contains("+(265) 991100001"));
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		// No reply: the user is told the connection failed.
		assertEquals("Connection failed! Please try again", message(alert()));
		assertTrue(reg.pendingCode, reg.pendingCode.startsWith("GETAUTHSMS:265991100001:KEY:123456:IMEI:"));
		assertTrue(reg.pendingCode, reg.pendingCode.endsWith(":COUNTRY:Malawi:MOBILENUMBER:265991100001:APPNAME:Quaroro:"));
		// The hidden URL is the literal ciphertext: no host, so SmsAuthTask gets no reply.
		assertEquals("Target host is null", reg.defaultCode);
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void smsCodeRunsToItsHiddenRequest() throws Exception {
		Registration_1 reg = verify("991100002");
		click(alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Connection failed! Please try again", message(alert()));
		// SmsAuthTask's STATUS 000 opens this screen (its URL is hidden, so the Intent is built as it builds it).
		ValidateSMS sms = (ValidateSMS) AppHost.open(new Intent(reg, ValidateSMS.class));
		sms.firstInput.setText("1234");
		sms.secondInput.setText("5678");
		AppHost.tap(sms, "Validate");
		// No reply: the user is told the connection failed.
		assertEquals("Connection failed! Please try again", message(alert()));
		assertTrue(sms.formerText, sms.formerText.startsWith("VALIDATESMS:265991100002:KEY:123456:"));
		assertTrue(sms.formerText, sms.formerText.endsWith(":MOBILENUMBER:265991100002:APPNAME:Quaroro:SMSCODE:1234-5678:"));
		assertEquals("Target host is null", sms.pendingValue);
		assertNull(shadowOf(sms).getNextStartedActivity());
	}

	@Test
	public void autoVerifySendsTheSmsAndPollsTheHiddenUrl() throws Exception {
		GetSmsResponse.lastRequest = null;
		Registration_1 reg = verify("991100003");
		click(alert(), DialogInterface.BUTTON_NEUTRAL);
		AlertDialog failed = alert();
		// GETAUTHSMS reached the backend through the chat URL; its KEY and CORENUMBER drive the SMS.
		assertNotNull(Hosts.backend().smsCode("265991100003"));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("+10000000001", sms.getDestinationAddress());
		assertEquals(Registration_1.deviceUuid, sms.getText());
		String poll = new String(android.util.Base64.decode(GetSmsResponse.lastRequest, 0));
		assertTrue(poll, poll.matches("AUTHORIZE:265991100003:KEY:\\d{6}:IMEI:.*:COUNTRY:Malawi:SMSCODE:" + Registration_1.deviceUuid
				+ ":MOBILENUMBER:265991100003:APPNAME:Quaroro"));
		// The AUTHORIZE poll goes to the hidden URL and ends in GetSmsResponse's own alert.
		assertTrue(message(failed).contains("unable to complete your request"));
		assertFalse(reg.isFinishing());
	}

	/** With one crop app on the device, taps the button, then the gallery; returns the gallery intent. */
	static Intent pickPhoto(Activity reg, String button) throws Exception {
		ResolveInfo crop = new ResolveInfo();
		crop.activityInfo = new ActivityInfo();
		crop.activityInfo.packageName = "crop.app";
		crop.activityInfo.name = "crop.app.Crop";
		crop.activityInfo.applicationInfo = new ApplicationInfo();
		shadowOf(reg.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
		AppHost.tap(reg, button);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		return shadowOf(reg).getNextStartedActivityForResult().intent;
	}

	@Test
	public void createAccountWithPhotoFromTheRegistrationScreen() throws Exception {
		Registration_1 start = verify("991100004");
		click(alert(), DialogInterface.BUTTON_NEGATIVE);
		Registration_2 reg = (Registration_2) AppHost.tap(start, "Create account");
		File picked = new File(reg.getCacheDir(), "pic.jpg");
		picked.createNewFile();
		Intent gallery = pickPhoto(reg, "Select image");
		shadowOf(reg).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent cropped = shadowOf(reg).getNextStartedActivityForResult().intent;
		assertEquals("crop.app.Crop", cropped.getComponent().getClassName());
		shadowOf(reg).receiveResult(cropped, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		// The user's own picture is not the camera's temporary file, so it stays.
		assertTrue(picked.exists());
		reg.firstNameField.setText("Ada");
		reg.lastNameField.setText("Banda");
		reg.idField.setText("ID42");
		reg.pinField.setText("1234");
		reg.confirmPinField.setText("1234");
		reg.phoneField.setText("+265 991 100 009");
		reg.submitButton.performClick();
		AlertDialog done = alert();
		assertTrue(Registration_2.registrationData, Registration_2.registrationData.startsWith("CREATE:265991100004:"));
		assertTrue(Registration_2.registrationData.endsWith(":INTRODUCED:265991100009:"));
		assertEquals("Welcome Ada, your account has been created", message(done));
		assertFalse(new AllMethods(reg).getCustomerID().equals(""));
		assertEquals(Registration_2.imageData, reg.getSharedPreferences("userdata", 0).getString("picture", ""));
		assertEquals("265991100004", reg.getSharedPreferences("userdata", 0).getString("phonenumber", ""));
		assertTrue(post("GETPROFILE:x:MOBILENUMBER:265991100004:").contains(":IMAGE:/img/265991100004/profile.jpg:"));
		click(done, DialogInterface.BUTTON_POSITIVE);
		assertTrue(reg.isFinishing());
	}

	@Test
	public void createAccountVariantFromTheHubMenu() throws Exception {
		String customer = post("CREATE:265991100010:FIRSTNAME:Bo:PIN:4321:").replaceAll(".*CUSTOMERID:(\\d+):.*", "$1");
		new AllMethods(RuntimeEnvironment.getApplication()).saveCustomerID(customer);
		// The number the sign-up stored (createAccountWithPhotoFromTheRegistrationScreen checks RegisterUser writes it).
		RuntimeEnvironment.getApplication().getSharedPreferences("userdata", 0).edit().putString("phonenumber", "265991100010").commit();
		Activity hub = AppHost.start();
		Hosts.waitFor(() -> ((ListView) hub.findViewById(R.id.menuList)).getCount() > 0);
		Registration_3 reg = (Registration_3) AppHost.tap(hub, "#.Registration_3");
		// Leaving for the gallery and the crop app pauses the screen, which stays for their results.
		Intent gallery = pickPhoto(reg, "Select image");
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(reg);
		assertFalse(reg.isFinishing());
		File picked = new File(reg.getCacheDir(), "own.jpg");
		picked.createNewFile();
		shadowOf(reg).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent cropped = shadowOf(reg).getNextStartedActivityForResult().intent;
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(reg);
		assertFalse(reg.isFinishing());
		shadowOf(reg).receiveResult(cropped, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		assertTrue(picked.exists());
		reg.submitButton.performClick();
		assertEquals("Please give a first name", ShadowToast.getTextOfLatestToast());
		reg.firstNameField.setText("Bo");
		reg.lastNameField.setText("Phiri");
		reg.idNumberField.setText("ID7");
		reg.pinField.setText("4321");
		reg.confirmPinField.setText("4321");
		reg.idField.setText("Branch visit");
		reg.phoneField.setText("+265991100011");
		reg.submitButton.performClick();
		AlertDialog done = alert();
		assertTrue(Registration_3.registrationData, Registration_3.registrationData.startsWith("CREATE:265991100010:"));
		assertTrue(Registration_3.registrationData, Registration_3.registrationData.contains(":ACCOUNTTYPE:Savings Account:COMMENT:Branch visit:"));
		assertEquals("Dear Bo, your Savings Account has been opened", message(done));
		assertEquals(customer, new AllMethods(reg).getCustomerID());
		click(done, DialogInterface.BUTTON_POSITIVE);
		assertTrue(reg.isFinishing());
	}

	// Rules and error paths the jobs rest on

	@Test
	public void smsRequestRepliesDecideTheNextStep() throws Exception {
		Registration_1 reg = verify("991100005");
		SmsAuthTask task = new SmsAuthTask(reg);
		task.parseResponse(reply("STATUS:000:MESSAGE:sent"));
		assertEquals(ValidateSMS.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

		new SmsAuthTask(reg).parseResponse(reply("STATUS:001:CUSTOMERID:1000000777"));
		AlertDialog restart = alert();
		assertTrue(message(restart).contains("restart the application"));
		assertEquals("1000000777", new AllMethods(reg).getCustomerID());
		click(restart, DialogInterface.BUTTON_POSITIVE);
		assertTrue(reg.isFinishing());

		new SmsAuthTask(reg).parseResponse(reply("STATUS:099:MESSAGE:no"));
		assertEquals("There was an Error,Please try again later", message(alert()));

		// An empty number is refused before any dialog.
		reg.phonefield.setText("");
		AppHost.tap(reg, "Verify");
		assertEquals("Please insert phone number", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void smsCodeRepliesDecideTheNextStep() throws Exception {
		Registration_1 reg = verify("991100006");
		ValidateSMS sms = (ValidateSMS) AppHost.open(new Intent(reg, ValidateSMS.class));
		AppHost.tap(sms, "Validate");
		assertEquals("Please fill in all details", message(alert()));

		new ValidateSmsTask(sms).handleResponse(reply("STATUS:001:MESSAGE:wrong"));
		assertEquals("Invalid code! Please check the code again", message(alert()));

		new ValidateSmsTask(sms).handleResponse(reply("STATUS:000:MESSAGE:ok"));
		Intent home = shadowOf(sms).getNextStartedActivity();
		assertEquals(Elma.class.getName(), home.getComponent().getClassName());
		assertEquals("IMEI:" + Registration_1.imei + ":MOBILENUMBER:265991100006:", home.getStringExtra("datastuff"));
	}

	@Test
	public void smsPollingRepliesDecideTheNextStep() throws Exception {
		Registration_1 reg = verify("991100007");
		click(alert(), DialogInterface.BUTTON_NEGATIVE);
		new SendSms(reg, reg);
		SendSms.encodedRequest = "cmV0cnk=";

		// Not yet authorised within two minutes: the same request is posted again.
		GetSmsResponse.lastRequest = null;
		new GetSmsResponse(reg, System.currentTimeMillis(), reg).handleResponse(reply("STATUS:002:MESSAGE:waiting"));
		Hosts.waitFor(() -> "cmV0cnk=".equals(GetSmsResponse.lastRequest));
		assertTrue(message(alert()).contains("unable to complete your request"));
		ShadowDialog.getLatestDialog().dismiss();

		// Two minutes over: the server's message, then Ok opens Registration_1 again.
		GetSmsResponse late = new GetSmsResponse(reg, System.currentTimeMillis() - 121000, reg);
		late.handleResponse(reply("STATUS:002:MESSAGE:No SMS received"));
		AlertDialog timeout = alert();
		assertEquals("No SMS received", message(timeout));
		click(timeout, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Registration_1.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

		// Authorised: Registration_1 closes and Elma opens with the registration data.
		new GetSmsResponse(reg, System.currentTimeMillis(), reg).handleResponse(reply("STATUS:000:MESSAGE:ok"));
		assertTrue(reg.isFinishing());
		Intent home = shadowOf(reg).getNextStartedActivity();
		assertEquals(Elma.class.getName(), home.getComponent().getClassName());
		assertEquals("IMEI:" + Registration_1.imei + ":MOBILENUMBER:265991100007:", home.getStringExtra("datastuff"));
	}

	@Test
	public void accountFormRulesAndRefusals() throws Exception {
		Registration_1 start = verify("991100008");
		click(alert(), DialogInterface.BUTTON_NEGATIVE);
		Registration_2 reg = (Registration_2) AppHost.tap(start, "Create account");
		reg.submitButton.performClick();
		assertEquals("Please give a first name", ShadowToast.getTextOfLatestToast());
		reg.firstNameField.setText("Cy");
		reg.lastNameField.setText("Ng");
		reg.idField.setText("ID1");
		reg.pinField.setText("1111");
		reg.confirmPinField.setText("2222");
		reg.submitButton.performClick();
		assertEquals("Your PIN's do not match", ShadowToast.getTextOfLatestToast());
		reg.confirmPinField.setText("1111");
		reg.submitButton.performClick();
		assertEquals("Please enter the person who introduced you to this mobile Application", ShadowToast.getTextOfLatestToast());

		// A refusal shows the server's message and saves nothing.
		reg.phoneField.setText("+265991100001");
		post("CREATE:265991100008:FIRSTNAME:Cy:PIN:1:MOBILENUMBER:265991100008:");
		reg.submitButton.performClick();
		assertEquals("The number 265991100008 is already registered", message(alert()));
		assertEquals("", new AllMethods(reg).getCustomerID());
		assertNull(reg.getSharedPreferences("userdata", 0).getString("picture", null));
	}
}
