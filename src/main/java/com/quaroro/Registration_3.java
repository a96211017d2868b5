/*
 * Runs a registration screen much like the earlier step. It also offers an account-type spinner,
 * whose items come from the "accounts" extra or two built-in defaults, and it reads the phone
 * number from "userdata" when the intent has none. Photo, crop and contact results return through
 * onActivityResult, where codes 1 and 3 lead to doCrop, code 2 saves the cropped bitmap as a JPEG
 * under "Tyme/Images", and code 4 fills the phone field from a contact. startActivityForResult and
 * onActivityResult set and clear awaitingResult. onPause reads that flag, so a saved phone number
 * finishes the screen only when no other app is open for a result.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

@SuppressLint("NewApi")
public class Registration_3 extends SherlockActivity implements
		AdapterView.OnItemSelectedListener, TaskCallback {

	ImageButton imageButton;
	String[] bankNames;
	/**
	 * Default account-type items, replaced in onCreate when the "accounts" extra splits into a
	 * list.
	 */
	String[] accountTypes = { "Savings Account", "Current Account" };
	Spinner bankSpinner, accountSpinner;
	/**
	 * banks holds the raw "banks" extra; detectedCode holds the calling code found in onCreate and
	 * stays "" when no source yields one.
	 */
	String banks = "", detectedCode = "";
	/**
	 * These are static, so they outlive this instance; selectedBank is written by the spinner
	 * callbacks and savedPhoneNumber by onPause.
	 */
	public static String savedName, savedEmail, savedAddress, savedId,
			savedAccountType, savedBankName, selectedBank, savedCountryName,
			savedBranch, savedNumber, savedPhoneNumber, savedCountryCode;
	public static String preferencesName = "userdata";
	public static String phoneNumber, countryCode, imei, country,
			savedCountryIso;
	EditText nameField, emailField, addressField, accountField, branchField,
			idField, phoneField;
	EditText firstNameField, lastNameField, idNumberField, pinField, confirmPinField;
	public static String firstName, lastName, idNumber, pin, confirmPin, comment,
			introducer, imagePath, imageData, registrationData, encodedRequest;
	Button submitButton;
	/**
	 * The raw "accounts" extra, null when the intent lacks it.
	 */
	String accounts = "";
	public static String imageFileName;
	Uri imageUri;
	// Set while a picker, camera, crop app or contact list is open for a result to this screen.
	boolean awaitingResult;
	AllMethods methods = new AllMethods(this);
	private ImageView imageView;
	public SharedPreferences preferences;

	// Scales the bitmap so that its longer side equals wantedWidth
	Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth) {
		int bitmapwidth, bitmapheight, wantedheight;
		int w = wantedWidth;
		bitmapwidth = bitmap.getWidth();
		bitmapheight = bitmap.getHeight();
		wantedheight = wantedWidth;

		// For example, a 600x300 bitmap with wantedWidth 300 is wider than tall, so only the
		// second branch runs: wantedheight = 0.5 * 300 = 150, and the result is 300x150.
		if (bitmapwidth < bitmapheight) {
			w = (int) (wantedWidth * ((float) bitmapwidth / bitmapheight));
		}
		if (bitmapheight < bitmapwidth) {
			wantedheight = (int) (((float) bitmapheight / bitmapwidth) * wantedWidth);
		}
		return Bitmap.createScaledBitmap(bitmap, w, wantedheight, true);
	}

	/**
	 * Splits at each occurrence of substring and trims the pieces; an empty piece between
	 * separators is kept, but a blank tail is not. For example, ",a, b ," gives "", "a", "b", and
	 * null gives an empty array.
	 */
	private static String[] splitString(String string, String substring) {
		if (string == null) {
			return new String[0];
		} else {
			Vector vector;

			for (vector = new Vector(); string.indexOf(substring) != -1; string = string
					.substring(string.indexOf(substring) + substring.length()))
				vector.addElement(
						string.substring(0, string.indexOf(substring)).trim());
			if (!string.trim().equals(""))
				vector.addElement(string.trim());
			String results[] = new String[vector.size()];
			vector.copyInto(results);
			return results;
		}
	}

	/**
	 * Finds apps for the crop action on images: with none it shows a toast, with one it starts
	 * that app, and with several it lets the user pick from a dialog.
	 */
	public void doCrop() {
		final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		// Matching uses the action and type only, since imageUri is attached afterwards.
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);

		int size = list.size();

		if (size == 0) {

			Toast.makeText(this, "Can not find image crop app",
					Toast.LENGTH_SHORT).show();

			return;
		} else {
			// imageUri must be set first; case 3 stores the picked image's URI before calling
			// here.
			intent.setData(imageUri);

			// Requests a 200x200 square delivered in the result intent's "data" extra, which case
			// 2 reads.
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			// A single match starts directly with request code 2, the code case 2 handles.
			if (size == 1) {
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);

				i.setComponent(new ComponentName(res.activityInfo.packageName,
						res.activityInfo.name));

				startActivityForResult(i, 2);
			} else {
				for (ResolveInfo res : list) {
					final CropOption co = new CropOption();

					co.title = getPackageManager().getApplicationLabel(
							res.activityInfo.applicationInfo);
					co.icon = getPackageManager().getApplicationIcon(
							res.activityInfo.applicationInfo);
					// Each option gets its own copy of the intent aimed at one app, and the
					// listener receives the whole list to start the chosen one.
					co.appIntent = new Intent(intent);
					co.appIntent.setComponent(new ComponentName(
							res.activityInfo.packageName,
							res.activityInfo.name));

					cropOptions.add(co);
				}

				CropOptionAdapter adapter = new CropOptionAdapter(
						getApplicationContext(), cropOptions);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Choose Crop App");
				builder.setAdapter(adapter,
						new Registration3CropOptionListener(this, cropOptions));
				// Registration3CancelListener receives the dialog being dismissed without a
				// choice.
				builder.setOnCancelListener(new Registration3CancelListener(
						this));

				builder.create().show();
			}
		}
	}

	@Override
	public void done() {
		finish();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// The flag is set before handing off, so it covers every request started through this
		// activity, including doCrop's code 2.
		awaitingResult = true;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		// Cleared first, whatever the result code, so a cancelled picker lets the next pause
		// finish the screen again.
		awaitingResult = false;
		// Results other than RESULT_OK change nothing, so the temporary-file removal in case 2
		// runs only after a successful crop.
		if (responseCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				doCrop();
				break;
			case 2:
				// A crop app may return no intent; the check skips the image and goes on to the
				// temporary-file step.
				Bundle extras = intent != null ? intent.getExtras() : null;
				if (extras != null) {
					Bitmap bitmap = extras.getParcelable("data");

					imageView.setImageBitmap(bitmap);

					String extStorageDirectory = Environment
							.getExternalStorageDirectory().toString();
					File appDirectory = new File(extStorageDirectory
							+ "/Tyme/Images");
					// Makes the folder and its parents, and has no effect when they exist.
					appDirectory.mkdirs();

					// The name is drawn from 0 to 9999 until no file of that name exists, so an
					// earlier file is kept. The name is kept in the static imageFileName.
					Random rand = new Random();
					File file_name;
					do {
						imageFileName = "Image-" + rand.nextInt(10000) + ".jpg";
						file_name = new File(appDirectory, imageFileName);
					} while (file_name.exists());
					if (file_name.exists())
						file_name.delete();

					FileOutputStream out = null;
					try {
						out = new FileOutputStream(file_name);
						// Quality is 90. A failed write is only logged, so the image view still
						// shows the bitmap.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.flush();
					} catch (Exception E) {
						E.printStackTrace();
					} finally {
						if (out != null)
							try {
								out.close();
							} catch (Exception E) {
								E.printStackTrace();
							}
					}
				}

				// The camera's temporary file is removed after cropping, even when no data came
				// back. A picked picture is the user's own and stays.
				File f = new File(imageUri.getPath());
				if (f.exists() && f.getName().startsWith("tmp_avatar_"))
					f.delete();

				break;
			case 3:
				// Stored so that doCrop uses the picked image.
				imageUri = intent.getData();
				doCrop();
				break;
			case 4:
				Uri contactData = intent.getData();
				ContentResolver cr = getContentResolver();
				// A managed cursor is closed by the activity, so only pCur is closed below.
				Cursor cur = managedQuery(contactData, null, null, null, null);

				if (cur.moveToFirst()) {
					cur.getString(cur.getColumnIndexOrThrow("display_name"));
					String id = cur.getString(cur.getColumnIndex("_id"));

					String number = "";

					// The flag is text such as "1"; a positive value leads to a query of phone
					// rows by the contact's _id.
					if (Integer.parseInt(cur.getString(cur
							.getColumnIndex("has_phone_number"))) > 0) {
						Cursor pCur = cr.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null, "contact_id = ?", new String[] { id },
								null);
						// Later rows overwrite earlier ones, so the last phone number returned
						// wins.
						while (pCur.moveToNext()) {
							number = pCur
									.getString(pCur.getColumnIndex("data1"));
						}
						pCur.close();
					}

					try {
						// A contact without numbers leaves the text "no number" in the phone
						// field.
						if (number.equals(""))
							number = "no number";
					} catch (Exception e) {
					}

					phoneField.setText(number);
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_registration_3);

		SharedPreferences settings = getSharedPreferences("myColors",
				Context.MODE_PRIVATE);
		// COLOR is a drawable resource id, and the default 0 skips the styling.
		int color = settings.getInt("COLOR", 0);

		if (color != 0) {

			int decorTextViewId;

			try {
				decorTextViewId = Resources.getSystem().getIdentifier(
						"action_bar_title", "id", "android");
				// When the platform has no title id, the title id from the app's own resources is
				// used.
				if (decorTextViewId == 0)
					decorTextViewId = R.id.action_bar_title;

				TextView decorTextView = (TextView) findViewById(decorTextViewId);
				decorTextView.setTextColor(Color.WHITE);

				decorTextView.setTypeface(Typeface.SERIF, Typeface.BOLD);
			}

			catch (Exception e) {
			}

			try {
				getSupportActionBar().setBackgroundDrawable(
						getResources().getDrawable(color).mutate());
			} catch (Exception e) {

				// A stored id that fails to load is reset to 0 for later launches, and the local 0
				// clears the submit button's background below.
				color = 0;
				SharedPreferences.Editor colorEditor = settings.edit();
				colorEditor.putInt("COLOR", 0);
				colorEditor.commit();
			}

		}

		TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = Elma.allMethods.getIMEI();

		// For example, "us" becomes "US" and maps to 1; an unrecognised region maps to 0, which
		// sends the lookup to Elma.allMethods.getCountryCode().
		String CountryID = tMgr.getNetworkCountryIso().toUpperCase();
		String code = String.format("%d",
				PhoneNumberUtil.getInstance().getCountryCodeForRegion(CountryID));

		if (code.equals("0"))
			code = Elma.allMethods.getCountryCode();
		// detectedCode stays "" when the fallback is empty too.
		if (!code.equals(""))
			detectedCode = code;

		Intent myinent = getIntent();
		phoneNumber = myinent.getStringExtra("phonenumber");
		// Started from the menu: the number a registration saved.
		if (phoneNumber == null)
			phoneNumber = getSharedPreferences(preferencesName, MODE_PRIVATE).getString("phonenumber", null);
		// These statics are overwritten on every creation, and a missing extra stores null.
		country = myinent.getStringExtra("country");
		countryCode = myinent.getStringExtra("countrycode");
		banks = myinent.getStringExtra("banks");
		accounts = myinent.getStringExtra("accounts");
		if (banks != "")
			try {
				// For example, "Bank A,Bank B" gives the two items "Bank A" and "Bank B".
				bankNames = splitString(banks, ",");
			} catch (Exception e) {
			}
		// A missing or empty extra keeps the defaults; "Savings, Fixed" would give the two items
		// "Savings" and "Fixed".
		if (accounts != null && !accounts.equals(""))
			try {
				accountTypes = splitString(accounts, ",");
			} catch (Exception e) {
			}

		final String serverKey = myinent.getStringExtra("serverkey");

		// Order sets the positions Registration3ImageSourceListener receives: 0 for the camera and
		// 1 for the gallery.
		String[] dialogList = { "Take from camera", "Select from gallery" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item, dialogList);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Select Image");
		builder.setAdapter(adapter, new Registration3ImageSourceListener(this));

		// Created once and passed to DialogShowListener, so every tap reuses this dialog.
		final AlertDialog dialog = builder.create();

		TextView imageSelectButton = (TextView) findViewById(R.id.selectprofimage);
		imageView = (ImageView) findViewById(R.id.prof_pic);
		imageButton = (ImageButton) findViewById(R.id.imgbttnphonebook);

		imageSelectButton.setOnClickListener(new DialogShowListener(this,
				dialog));

		nameField = (EditText) findViewById(R.id.edtxtProfileName);
		firstNameField = (EditText) findViewById(R.id.firstname);
		lastNameField = (EditText) findViewById(R.id.lastname);
		idNumberField = (EditText) findViewById(R.id.idno);
		pinField = (EditText) findViewById(R.id.edpass);
		confirmPinField = (EditText) findViewById(R.id.edconfirmpass);
		emailField = (EditText) findViewById(R.id.edtxtEmail);
		addressField = (EditText) findViewById(R.id.edtxtAddress);
		accountField = (EditText) findViewById(R.id.edtxtAccountNumber);
		phoneField = (EditText) findViewById(R.id.edtxtPhoneNumber);
		bankSpinner = (Spinner) findViewById(R.id.spinnerBankName);
		accountSpinner = (Spinner) findViewById(R.id.spinnerAccountName);
		branchField = (EditText) findViewById(R.id.edtxtBranchNumber);
		// idField is bound to R.id.edcomments here, while idNumberField holds R.id.idno.
		idField = (EditText) findViewById(R.id.edcomments);

		// The bank spinner receives items only in this branch.
		if (banks != "") {
			ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item, bankNames);
			bankAdapter
					.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

			bankSpinner.setAdapter(bankAdapter);
		}

		// Unlike the bank spinner, the account spinner always gets items, from the extra or from
		// the defaults.
		ArrayAdapter<String> accountAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, accountTypes);
		accountAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

		accountSpinner.setAdapter(accountAdapter);

		imageButton.setOnClickListener(new ContactPickListener(this));

		submitButton = (Button) findViewById(R.id.buttonSubmit);
		submitButton.setTextColor(getResources().getColor(R.color.white));
		submitButton.setTypeface(null, Typeface.BOLD);

		// A 0 color clears the button background; otherwise the stored drawable id is applied.
		submitButton.setBackgroundResource(color);

		// The server key from the intent goes to the submit listener with this activity.
		submitButton.setOnClickListener(new Registration3SubmitListener(this,
				serverKey));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Reads the bank spinner directly, whatever parent or pos the callback passes, and stores
		// its text in the static selectedBank.
		selectedBank = bankSpinner.getSelectedItem().toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Placeholder used when no bank is selected.
		selectedBank = "No Bank";
	}

	@Override
	protected void onPause() {// gets executed whenever the activity is no
								// longer visible(like when pressing home button
								// or listing for a call)
		super.onPause();
		// A saved "phonenumber" in "userdata" means this step is done, so pausing finishes the
		// activity, unless it pauses for another app whose result comes back here.
		preferences = getSharedPreferences(preferencesName,
				MODE_PRIVATE);
		savedPhoneNumber = preferences.getString("phonenumber", null);
		if (savedPhoneNumber != null && !awaitingResult) {
			finish();
		}
	}

}
