package com.quaroro;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.Base64;

/**
 * Background contact sync. It reads the phonebook into allNumbers/allNames, then asks the server
 * which of those numbers use the app (CheckNumbersTask) and for the server's own contacts
 * (ContactCheckTask). The tasks stop this service when a reply is too short.
 */
public class AutoCheckContacts extends Service {
	AllMethods methods;
	AppointmentsHelper appointments;
	String token = "";
	int count = 0;
	/** Parallel comma lists: the name at an index belongs to the number at that index. */
	String allNumbers = "", allNames = "";
	String customerId = "", apiKey = "API_KEY_PLACEHOLDER", imei = "";
	String serverContacts = "";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		methods = new AllMethods(this);
		appointments = new AppointmentsHelper(getApplicationContext());
		customerId = methods.getCustomerID();
		imei = methods.getIMEI();

		StringBuilder numbers = new StringBuilder(), names = new StringBuilder();
		Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (phones != null) {
			while (phones.moveToNext()) {
				// Digits only, as the server lists numbers; commas would break the lists.
				String number = String.valueOf(phones.getString(1)).replaceAll("[^\\d]", "");
				if (number.equals(""))
					continue;
				if (numbers.length() > 0) {
					numbers.append(',');
					names.append(',');
				}
				numbers.append(number);
				names.append(String.valueOf(phones.getString(0)).replace(",", " "));
			}
			phones.close();
		}
		allNumbers = numbers.toString();
		allNames = names.toString();

		// The tree names no keyword for these two requests; these follow the LISTALL request
		// that CheckNumbersTask builds.
		new CheckNumbersTask(this).execute(encode("CHECKNUMBERS:" + customerId + ":KEY:" + apiKey + ":IMEI:" + imei
				+ ":MOBILENUMBERS:" + allNumbers + ":CUSTOMERID:" + customerId));
		new ContactCheckTask(this).execute(encode("LISTCONTACTS:" + customerId + ":KEY:" + apiKey + ":IMEI:" + imei
				+ ":CUSTOMERID:" + customerId));
		return START_NOT_STICKY;
	}

	/** Base64, then URL-escaped, as the tasks send their requests. */
	static String encode(String request) {
		return AllMethods.urlEncode(Base64.encodeToString(request.trim().getBytes(), Base64.DEFAULT));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
