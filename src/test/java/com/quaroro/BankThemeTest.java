package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.sdk.pass.SpassFingerprint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Elma's options: theme colour, fingerprint gate and exit. */
@RunWith(RobolectricTestRunner.class)
public class BankThemeTest {

	static int savedColour(Activity activity) {
		return activity.getSharedPreferences("myColors", 0).getInt("COLOR", 0);
	}

	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void appliedColourIsSavedAndReadByTheOtherScreens() throws Exception {
		Elma elma = BankElmaTest.startElma();
		shadowOf(elma).clickMenuItem(2);
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.txblue).performClick();
		assertEquals(0xff0000ff, ((TextView) picker.findViewById(R.id.txheading)).getCurrentTextColor());
		picker.findViewById(R.id.btapply).performClick();
		assertFalse(picker.isShowing());
		assertEquals(R.drawable.bluebutton, savedColour(elma));

		Activity subscribe = AppHost.tap(elma, "#.Subscribe");
		Button submit = (Button) subscribe.findViewById(R.id.xsubmitButton);
		assertEquals(R.drawable.bluebutton, shadowOf(submit.getBackground()).getCreatedFromResId());

		// Save keeps the new choice without applying it; the dialog opens on the saved one.
		shadowOf(elma).clickMenuItem(2);
		picker = ShadowDialog.getLatestDialog();
		assertEquals(R.drawable.bluebutton, elma.selectedColor);
		picker.findViewById(R.id.txyellow).performClick();
		picker.findViewById(R.id.btsave).performClick();
		assertEquals(R.drawable.yellowbutton, savedColour(elma));
	}

	@Test
	public void failedFingerprintClosesElma() throws Exception {
		Elma elma = BankElmaTest.startElma();
		// The stand-in device has no finger registered, so Elma's start skips the gate.
		assertFalse(elma.identifying);
		assertEquals("", BankElmaTest.alert());
		// With a finger registered, Elma's start runs the identification; the stand-in's fails.
		elma.identifying = true;
		new SpassFingerprint(elma).startIdentifyWithDialog(elma, new FingerprintAuthListener(elma), false);
		assertFalse(elma.identifying);
		assertEquals("Authentication failed!!", BankElmaTest.alert());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(elma.isFinishing());
	}

	@Test
	public void exitClosesElmaAndTheRegistrationScreens() throws Exception {
		Elma elma = BankElmaTest.startElma();
		shadowOf(elma).clickMenuItem(4);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(elma.isFinishing());
		Registration_1.finishRequested = false;
		shadowOf(elma).clickMenuItem(4);
		assertEquals("Do you want to exit?", BankElmaTest.alert());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(elma.isFinishing());
		assertTrue(Registration_1.finishRequested);
		Registration_1.finishRequested = false;
	}
}
