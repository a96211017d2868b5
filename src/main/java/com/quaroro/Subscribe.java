/*
 * Screen for choosing hashtags to subscribe to, grouped by category. onCreate reads the customer
 * id, mobile number and IMEI from Elma.allMethods, applies a stored theme color, then sends a
 * GETCATEGORY request through CategoryLoadTask; picking a spinner entry sends a LISTHASHTAGS
 * request for that category through SubscribeTask. Each request is a colon-separated command
 * string, Base64-encoded and then passed through urlEncode. checkedStates and selectedHashTagIds
 * are shared with the list adapter, which reads the first and fills the second.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.Vector;

@SuppressLint("NewApi")
public class Subscribe extends SherlockActivity implements AdapterView.OnItemSelectedListener {
	Button submitButton;
	String customerId = "";
	ListView listView;
	Spinner categorySpinner;
	public static ProgressDialog progressDialog;
	String mobileNumber;
	String key;
	String imei;
	Subscribe$TymeContactListViewAdapter adapter;
	String[] categories;
	AllMethods allMethods = new AllMethods(this);
	/**
	 * One Boolean per displayed row position, read by the adapter's getView; it must be filled
	 * before rows are drawn.
	 */
	Vector checkedStates;
	/**
	 * Hashtag ids of checked rows, appended by the adapter without duplicates.
	 */
	Vector selectedHashTagIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_layout);
		submitButton = (Button) findViewById(R.id.xsubmitButton);
		categorySpinner = (Spinner) findViewById(R.id.SubscribeCategorySpinner);
		listView = (ListView) findViewById(R.id.aListView1);
		categorySpinner.setOnItemSelectedListener(this);
		this.customerId = Elma.allMethods.getCustomerID();
		this.mobileNumber = Elma.allMethods.getMyMobile();
		this.key = "API_KEY_PLACEHOLDER";
		this.imei = Elma.allMethods.getIMEI();
		setTitle("Subscribe");

		SharedPreferences sharedPrefs = getSharedPreferences("myColors", Context.MODE_PRIVATE);
		// 0 is the default when nothing is stored and means no theme, so the button and action bar
		// keep their default look.
		int colorValue = sharedPrefs.getInt("COLOR", 0);
		if (colorValue != 0) {
			submitButton.setBackgroundResource(colorValue);
			submitButton.setTextColor(getResources().getColor(R.color.white));
		}
		submitButton.setTypeface(Typeface.SERIF, Typeface.BOLD);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (colorValue != 0) {
			try {
				// Looks up the platform action bar title view; when that id is 0 the layout's own
				// header is used, and any failure such as a missing view is ignored.
				int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
				TextView abTitle;
				if (titleId != 0) {
					abTitle = (TextView) findViewById(titleId);
				} else {
					abTitle = (TextView) findViewById(R.id.aHeaderTextView);
				}
				abTitle.setTextColor(Color.WHITE);
				abTitle.setTypeface(Typeface.SERIF, Typeface.BOLD);
			} catch (Exception e) {
			}

			// A stored value that no longer resolves to a drawable makes this throw; the
			// preference is then reset to 0 so later launches skip theming.
			try {
				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(colorValue).mutate());
			} catch (Exception e) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt("COLOR", 0);
				editor.commit();
			}

		}

		submitButton.setOnClickListener(new SaveHashtagsClickListener(Subscribe.this));

		try {
			// customerId appears twice, e.g. id 42 gives
			// "GETCATEGORY:42:KEY:...:IMEI:...:CUSTOMERID:42".
			String urlString = "GETCATEGORY:" + customerId + ":KEY:" + key + ":IMEI:" + imei + ":CUSTOMERID:" + customerId;
			urlString = urlString.trim();

			String data = null;
			// android.util.Base64 exists only from API level 8 (FROYO), so older devices use
			// Base64Utility with the same flag.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				data = android.util.Base64.encodeToString(urlString.getBytes(), Base64.DEFAULT);
			else
				data = Base64Utility.encodeToString(urlString.getBytes(), Base64.DEFAULT);
			// Base64 output can contain '+' and '/', which urlEncode escapes before the string is
			// sent.
			data = Subscribe.urlEncode(data);
			CategoryLoadTask categoryTask = new CategoryLoadTask(Subscribe.this);
			categoryTask.execute(new String[] { data });

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {

		finish();
	}

	/**
	 * Escapes only the seven characters listed and copies everything else, so "a+b/c" becomes
	 * "a%2Bb%2Fc"; an empty string returns empty and null throws.
	 */
	public static String urlEncode(String urlString) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int index = 0; index < urlString.length(); index++) {
			char ch = urlString.charAt(index);
			switch (ch) {
			case '<':
				stringBuffer.append("%3C");
				break;

			case '>':
				stringBuffer.append("%3E");
				break;
			case ':':
				stringBuffer.append("%3A");
				break;

			case '/':
				stringBuffer.append("%2F");
				break;
			case '+':
				stringBuffer.append("%2B");
				break;
			case '-':
				stringBuffer.append("%2D");

				break;

			case ' ':
				stringBuffer.append("%20");

				break;

			default:
				stringBuffer.append(ch);
				break;
			}

		}
		urlString = stringBuffer.toString();
		return urlString;

	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		getSupportMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		// Up navigation closes the screen; false is returned for every item.
		case android.R.id.home:
			finish();

			return false;
		}
		return false;
	}

	/**
	 * Reads the spinner's current selection rather than pos; any failure is swallowed and no
	 * request is sent.
	 */
	public void onItemSelected(AdapterView parent, View view, int pos, long id) {
		try {
			String urlString = "LISTHASHTAGS:" + customerId + ":KEY:" + key + ":IMEI:" + imei + ":CUSTOMERID:" + customerId + ":CATEGORY:"
					+ categorySpinner.getSelectedItem().toString();
			urlString = urlString.trim();

			String data = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				data = android.util.Base64.encodeToString(urlString.getBytes(), Base64.DEFAULT);
			else
				data = Base64Utility.encodeToString(urlString.getBytes(), Base64.DEFAULT);
			data = Subscribe.urlEncode(data);
			SubscribeTask subscribeTask = new SubscribeTask(Subscribe.this);
			subscribeTask.execute(new String[] { data });

		} catch (Exception e) {

		}
	}

	public void onNothingSelected(AdapterView parent) {
		try {
			// Falls back to the first entry of categories, which must already be set; otherwise
			// the exception is swallowed and no request is sent.
			String urlString = "LISTHASHTAGS:" + customerId + ":KEY:" + key + ":IMEI:" + imei + ":CUSTOMERID:" + customerId + ":CATEGORY:" + categories[0];
			urlString = urlString.trim();

			String data = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				data = android.util.Base64.encodeToString(urlString.getBytes(), Base64.DEFAULT);
			else
				data = Base64Utility.encodeToString(urlString.getBytes(), Base64.DEFAULT);
			data = Subscribe.urlEncode(data);
			SubscribeTask subscribeTask = new SubscribeTask(Subscribe.this);
			subscribeTask.execute(new String[] { data });

		} catch (Exception e) {

		}

	}
}
