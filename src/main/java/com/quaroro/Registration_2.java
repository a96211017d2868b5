/*
 * Runs a registration screen. It reads a phone number, country, country code, comma-separated bank
 * list and server key from the starting intent into public static fields, fills a bank spinner,
 * and wires the photo, contact and submit controls. Photo results come back through
 * onActivityResult. Request codes 1 and 3 lead to doCrop, which starts a crop app with code 2, and
 * code 2 shows the cropped bitmap and saves it as a JPEG under "Tyme/Images" on external storage.
 * Code 4 treats the returned data as a contact and copies one of its phone numbers into the phone
 * field. The action bar and submit button take a color resource saved in "myColors", and onPause
 * closes the screen once "userdata" holds a phone number.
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
public class Registration_2 extends SherlockActivity implements
		AdapterView.OnItemSelectedListener, TaskCallback {

	ImageButton contactButton;
	/**
	 * Items of the bank spinner, split by splitString from the "banks" extra.
	 */
	String[] bankNames;
	Spinner bankSpinner;
	/**
	 * bankList holds the raw "banks" extra; detectedCode holds the calling code found in onCreate
	 * and stays "" when neither source yields one.
	 */
	String bankList = "", detectedCode = "";
	/**
	 * These are static, so their values outlive this instance; selectedBank is set by the spinner
	 * callbacks and savedPhoneNumber by onPause.
	 */
	public static String savedName, savedEmail, savedAddress, savedId,
			savedAccountType, savedBankName, selectedBank, savedCountryName,
			savedBanks, savedPhoneNumber, savedCountryCode;
	public static String preferencesName = "userdata";
	public static String phoneNumber, countryCode, imei, country;
	public static String savedCountryIso, savedServerKey;
	EditText nameField, emailField, addressField, accountField, branchField,
			idField, phoneField;
	EditText firstNameField, lastNameField, pinField, confirmPinField;
	public static String firstName, lastName, idNumber, pin, confirmPin, account,
			introducer, imagePath, imageData, registrationData, encodedRequest;
	Button submitButton;
	public static String imageFileName;
	/**
	 * The image doCrop hands to the crop app; case 3 sets it from the picker result, and case 2
	 * reads it again to find a temporary file.
	 */
	Uri imageUri;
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

		// For example, a 400x800 bitmap with wantedWidth 200 is taller than wide, so w becomes 200
		// * 0.5 = 100 while the height stays 200, giving 100x200; a square bitmap skips both
		// branches and becomes 200x200.
		if (bitmapwidth < bitmapheight) {
			w = (int) (wantedWidth * ((float) bitmapwidth / bitmapheight));
		}
		if (bitmapheight < bitmapwidth) {
			wantedheight = (int) (((float) bitmapheight / bitmapwidth) * wantedWidth);
		}
		return Bitmap.createScaledBitmap(bitmap, w, wantedheight, true);
	}

	/**
	 * Cuts the text at every occurrence of substring and trims each piece; pieces between adjacent
	 * separators stay as empty strings, but a blank tail is dropped, and null input gives an empty
	 * array. For example, "A, B,,C," yields "A", "B", "", "C": the loop adds four pieces and
	 * leaves "" as the remainder, which is not added.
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
	 * Looks for apps that handle the crop action for images: with none it shows a toast and
	 * returns, with one it starts that app directly, and with several it lists each app's label
	 * and icon in a dialog.
	 */
	public void doCrop() {
		final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		// Apps are matched on the action and type alone, before imageUri is attached.
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);

		int size = list.size();

		if (size == 0) {

			Toast.makeText(this, "Can not find image crop app",
					Toast.LENGTH_SHORT).show();

			return;
		} else {
			// imageUri must already point at the image; case 3 stores it from the picker result
			// before calling here.
			intent.setData(imageUri);

			// Asks for a 200x200 square returned inside the result intent as the "data" extra that
			// case 2 reads, rather than written to a file.
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			// With a single app there is nothing to choose, so it starts at once with request code
			// 2, the code case 2 handles.
			if (size == 1) {
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);

				i.setComponent(new ComponentName(res.activityInfo.packageName,
						res.activityInfo.name));

				startActivityForResult(i, 2);
			} else {
				// Each option carries its own copy of the prepared intent aimed at one app;
				// Registration2CropOptionListener gets the same list so it can start the chosen
				// entry.
				for (ResolveInfo res : list) {
					final CropOption co = new CropOption();

					co.title = getPackageManager().getApplicationLabel(
							res.activityInfo.applicationInfo);
					co.icon = getPackageManager().getApplicationIcon(
							res.activityInfo.applicationInfo);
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
						new Registration2CropOptionListener(this, cropOptions));
				builder.setOnCancelListener(new CropCancelListener(this));

				builder.create().show();
			}
		}
	}

	@Override
	public void done() {
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		// Results other than RESULT_OK are ignored entirely, so the temporary-file step in case 2
		// runs only after a successful crop.
		if (responseCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				doCrop();
				break;
			case 2:
				// A crop app may return no intent; the null check skips the image and goes
				// straight to the temporary-file step.
				Bundle extras = intent != null ? intent.getExtras() : null;
				if (extras != null) {
					Bitmap bitmap = extras.getParcelable("data");

					imageView.setImageBitmap(bitmap);

					String extStorageDirectory = Environment
							.getExternalStorageDirectory().toString();
					File appDirectory = new File(extStorageDirectory
							+ "/Tyme/Images");
					// Creates the folder and any missing parents, and has no effect when it
					// already exists.
					appDirectory.mkdirs();

					// The name is drawn from 0 to 9999 until no file of that name exists, so a file
					// from an earlier run is kept. The name stays in the static imageFileName.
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
						// Quality is 90. A write error is only logged, so the image view still
						// shows the picture even when the file was not written.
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

				// The camera's temporary file is removed after cropping, whether or not data came
				// back. A picked picture is the user's own and stays.
				File f = new File(imageUri.getPath());
				if (f.exists() && f.getName().startsWith("tmp_avatar_"))
					f.delete();

				break;
			case 3:
				// The URI is kept so that doCrop uses it.
				imageUri = intent.getData();
				doCrop();
				break;
			case 4:
				Uri contactData = intent.getData();
				ContentResolver cr = getContentResolver();
				// managedQuery ties this cursor to the activity's lifecycle, which is why only
				// pCur is closed here.
				Cursor cur = managedQuery(contactData, null, null, null, null);

				if (cur.moveToFirst()) {
					cur.getString(cur.getColumnIndexOrThrow("display_name"));
					String id = cur.getString(cur.getColumnIndex("_id"));

					String number = "";

					// has_phone_number arrives as text such as "1" and is parsed; only when it is
					// positive are phone rows fetched for this contact's _id.
					if (Integer.parseInt(cur.getString(cur
							.getColumnIndex("has_phone_number"))) > 0) {
						Cursor pCur = cr.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null, "contact_id = ?", new String[] { id },
								null);
						// Each row overwrites number, so for a contact with several numbers the
						// last row returned is the one shown.
						while (pCur.moveToNext()) {
							number = pCur
									.getString(pCur.getColumnIndex("data1"));
						}
						pCur.close();
					}

					try {
						// A contact without phone rows puts the literal text "no number" into the
						// phone field.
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

		setContentView(R.layout.activity_registration_2);

		SharedPreferences settings = getSharedPreferences("myColors",
				Context.MODE_PRIVATE);
		// COLOR holds a drawable resource id; 0, the default when nothing is saved, skips all the
		// styling below.
		int color = settings.getInt("COLOR", 0);

		if (color != 0) {

			int decorTextViewId;

			try {
				decorTextViewId = Resources.getSystem().getIdentifier(
						"action_bar_title", "id", "android");
				// With no platform title id, the title id from the app's own resources is used
				// instead.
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

				// A stored id that no longer loads is reset to 0 in preferences so later launches
				// skip it, and the local 0 also clears the submit button's background below.
				color = 0;
				SharedPreferences.Editor colorEditor = settings.edit();
				colorEditor.putInt("COLOR", 0);
				colorEditor.commit();
			}

		}

		TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = Elma.allMethods.getIMEI();

		// For example, a network ISO of "us" becomes "US", for which PhoneNumberUtil returns 1, so
		// code is "1"; an unknown region gives 0, formatted as "0", which switches to
		// Elma.allMethods.getCountryCode().
		String CountryID = tMgr.getNetworkCountryIso().toUpperCase();
		String code = String.format("%d",
				PhoneNumberUtil.getInstance().getCountryCodeForRegion(CountryID));

		if (code.equals("0"))
			code = Elma.allMethods.getCountryCode();
		if (!code.equals(""))
			detectedCode = code;

		Intent startIntent = getIntent();
		// Each creation overwrites these statics, and an absent extra stores null.
		phoneNumber = startIntent.getStringExtra("phonenumber");
		country = startIntent.getStringExtra("country");
		countryCode = startIntent.getStringExtra("countrycode");
		bankList = startIntent.getStringExtra("banks");
		if (bankList != "")
			try {
				// For example, "Bank A, Bank B" gives the items "Bank A" and "Bank B".
				bankNames = splitString(bankList, ",");
			} catch (Exception e) {
			}

		final String serverKey = startIntent.getStringExtra("serverkey");

		// The list order fixes the positions ImageSourceListener receives: 0 for the camera and 1
		// for the gallery.
		String[] dialogList = { "Take from camera", "Select from gallery" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item, dialogList);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Select Image");
		builder.setAdapter(adapter, new ImageSourceListener(this));

		// Built once here and handed to ShowDialogListener, so each tap reuses the same dialog.
		final AlertDialog dialog = builder.create();

		TextView imageSelectButton = (TextView) findViewById(R.id.selectprofimage);
		imageView = (ImageView) findViewById(R.id.prof_pic);

		imageSelectButton.setOnClickListener(new ShowDialogListener(this,
				dialog));

		nameField = (EditText) findViewById(R.id.edtxtProfileName);
		firstNameField = (EditText) findViewById(R.id.firstname);
		lastNameField = (EditText) findViewById(R.id.lastname);
		pinField = (EditText) findViewById(R.id.edpass);
		confirmPinField = (EditText) findViewById(R.id.edconfirmpass);
		emailField = (EditText) findViewById(R.id.edtxtEmail);
		addressField = (EditText) findViewById(R.id.edtxtAddress);
		idField = (EditText) findViewById(R.id.edtxtID);
		phoneField = (EditText) findViewById(R.id.edtxtPhoneNumber);
		accountField = (EditText) findViewById(R.id.edtxtAccountNumber);
		contactButton = (ImageButton) findViewById(R.id.imgbttnphonebook);
		bankSpinner = (Spinner) findViewById(R.id.spinnerBankName);
		bankSpinner.setOnItemSelectedListener(this);
		branchField = (EditText) findViewById(R.id.edtxtBranchNumber);

		// The bank spinner gets its items only here; when this branch is skipped it has none.
		if (bankList != "") {
			ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item, bankNames);
			bankAdapter
					.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

			bankSpinner.setAdapter(bankAdapter);
		}

		contactButton.setOnClickListener(new PickContactListener(this));

		submitButton = (Button) findViewById(R.id.buttonSubmit);
		submitButton.setTextColor(getResources().getColor(R.color.white));
		submitButton.setTypeface(null, Typeface.BOLD);

		// color is a drawable resource id or 0, and 0 removes the button background.
		submitButton.setBackgroundResource(color);

		// The intent's server key is handed to the submit listener along with this activity.
		submitButton.setOnClickListener(new RegistrationSubmitListener(this,
				serverKey));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Stores the text of the spinner's current item in the static selectedBank, reading the
		// spinner rather than pos.
		selectedBank = bankSpinner.getSelectedItem().toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Placeholder stored when the spinner reports no selection.
		selectedBank = "No Bank";
	}

	@Override
	protected void onPause() {// gets executed whenever the activity is no
								// longer visible(like when pressing home button
								// or listing for a call)
		super.onPause();
		preferences = getSharedPreferences(preferencesName,
				MODE_PRIVATE);
		// A saved "phonenumber" in "userdata" means registration is done, so every pause then
		// finishes this screen; without it the screen stays on the back stack.
		savedPhoneNumber = preferences.getString("phonenumber", null);
		if (savedPhoneNumber != null) {
			finish();
		}
	}

}
