package com.quaroro;

import static com.quaroro.RegProfileTest.account;
import static com.quaroro.RegProfileTest.hub;
import static com.quaroro.RegSignUpTest.alert;
import static com.quaroro.RegSignUpTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Confirm screen, cheque deposit and file chooser. */
@RunWith(RobolectricTestRunner.class)
public class RegFormsTest {

	@Before
	public void pointAtBackend() {
		Hosts.useBackend(RuntimeEnvironment.getApplication());
	}

	@Test
	public void notificationFormIsAnsweredByTheServer() throws Exception {
		Activity hub = hub(account("265993300001", ""));
		// As TymeNotifications builds it for a %NOTIFICATION message.
		Bundle bundle = new Bundle();
		bundle.putString("result", "%NOTIFICATION%F:LOAN:Loan Request::1:L:intro:Apply for a loan::::::"
				+ "N:AMOUNT:Amount:8:::::T:PURPOSE:Purpose:50:::::B:SEND:::Apply::::");
		bundle.putString("from", "Bank");
		ConfirmActivity form = (ConfirmActivity) AppHost.open(new Intent(hub, ConfirmActivity.class).putExtras(bundle));
		((EditText) form.formLayout.findViewWithTag("AMOUNT")).setText("500");
		((EditText) form.formLayout.findViewWithTag("PURPOSE")).setText("School fees");
		AppHost.tap(form, "Apply");
		Hosts.waitFor(() -> AppHost.screen(form).contains("your request has been received"));
		assertTrue(AppHost.screen(form).contains("[Dismiss]"));
		AppHost.tap(form, "Dismiss");
		assertTrue(form.isFinishing());
	}

	@Test
	public void chequeDepositRunsToItsHiddenRequest() throws Exception {
		CheckImage deposit = (CheckImage) AppHost.tap(hub(account("265993300002", "")), "#.CheckImage");
		AppHost.tap(deposit, "Deposit");
		assertEquals("Please fill amount", message(alert()));
		ShadowDialog.getLatestDialog().dismiss();
		for (View side : new View[] { deposit.img2, deposit.img }) {
			side.performClick();
			Intent camera = shadowOf(deposit).getNextStartedActivityForResult().intent;
			shadowOf(deposit).receiveResult(camera, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)));
		}
		deposit.Amountax.setText("250");
		deposit.proceed.performClick();
		Hosts.waitFor(() -> !deposit.progressDialog.isShowing());
		// The built deposit is the posted field; the URL it goes to is hidden, so nothing answers.
		String sent = new String(android.util.Base64.decode(deposit.cusID, 0));
		assertTrue(sent, sent.startsWith("DEPOSITCHEQUE:"));
		assertTrue(sent, sent.contains(":CUSTOMERID:" + new AllMethods(deposit).getCustomerID() + ":AMOUNT:250:FRONTIMAGE:" + deposit.front64
				+ ":BACKIMAGE:" + deposit.back64 + ":"));
		assertTrue(deposit.front64.length() > 0 && deposit.back64.length() > 0);
	}

	@Test
	public void fileChooserReturnsThePickedFile() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared");
		new File(dir, "b-docs").mkdirs();
		for (String name : new String[] { "Report.pdf", "notes.txt", "app.apk", "a.zip" }) {
			new File(dir, name).createNewFile();
		}
		// As the chat screen opens it for a result.
		FileChooser chooser = (FileChooser) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), FileChooser.class).setType("*/*"));
		// It starts in /sdcard/, which this host lacks: the test enters its folder through a folder row.
		chooser.adapter = new FileArrayAdapter(chooser, R.layout.file_chooser_layout_row,
				new ArrayList<Item>(Arrays.asList(new Item("shared", "", "", dir.getPath(), "directory_icon"))));
		chooser.setListAdapter(chooser.adapter);
		ListView list = chooser.getListView();
		list.performItemClick(null, 0, 0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < chooser.adapter.getCount(); i++) {
			rows.add(chooser.adapter.getFileItem(i).getName());
		}
		// The up row, then folders, then the supported files, each sorted by name ignoring case.
		assertEquals(Arrays.asList("..", "b-docs", "a.zip", "app.apk", "Report.pdf"), rows);
		assertEquals("shared", chooser.getTitle().toString());
		chooser.getListView().performItemClick(null, 4, 4);
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(dir.getPath() + "/Report.pdf", shadowOf(chooser).getResultIntent().getStringExtra("GetPath"));
		assertEquals("Report.pdf", shadowOf(chooser).getResultIntent().getStringExtra("GetFileName"));
		assertTrue(chooser.isFinishing());
	}
}
