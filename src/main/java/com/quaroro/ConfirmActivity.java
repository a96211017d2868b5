/*
 * Builds a popup form from a colon-delimited description passed in the "result" intent extra, then
 * sends the user's answers back as a doubly Base64-encoded string. onCreate cleans the description
 * and hands it to buildForm, which fills formLayout with labels, inputs and buttons and collects
 * hidden values in hiddenVariables. The buttons carry ButtonClickListener instances; buttonPressed
 * walks formLayout's children, joins tag/value pairs after formName, and passes the encoded result
 * to FetchMessageTask. buildForm must run before buttonPressed, because buttonPressed reads
 * formLayout, formName and hiddenVariables. secretKey goes through dynamicActivity.enae in
 * onCreate before any use.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lint's API-level check is suppressed for the class; buildForm calls setBackground only when
 * SDK_INT is at least 16.
 */
@SuppressLint("NewApi")
public class ConfirmActivity extends Activity {

	/**
	 * A drawable resource id read from the "myColors" preferences; 0 leaves the buttons with the
	 * default style.
	 */
	int theColor = 0;
	int phoneWidth = 300;
	/**
	 * Set to the display height in onCreate and used for the window height.
	 */
	int phonewidht = 300;

	/**
	 * Reads the screen size and button colour, loads the form text from the intent, strips markers
	 * from it and shows the built form in a window smaller than the screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dynamicActivity is created when the activity is constructed, so it already exists here,
		// and secretKey is transformed once before buttonPressed uses it.
		secretKey = dynamicActivity.enae(secretKey);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		phoneWidth = metrics.widthPixels;
		phonewidht = metrics.heightPixels;

		// If the preferences read fails, theColor stays 0 and the buttons keep their default look.
		try {
			SharedPreferences mColors = getSharedPreferences("myColors", 0);
			theColor = mColors.getInt("COLOR", 0);
		} catch (Exception e) {
		}

		// The "result" extra must be present, since the cleanup loop below calls contains on
		// dataToSend.
		dataToSend = this.getIntent().getStringExtra("result");
		fromSource = this.getIntent().getStringExtra("from");

		customer_id = getCustomerID();
		mobile_no = this.getMobile();

		Date d = new Date();
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy HH:mm a");
		String currentDateandTime = sdf1.format(d);

		// Every '%' is removed before parsing, and then every "NOTIFICATION" substring.
		while (dataToSend.contains("%")) {
			dataToSend = dataToSend.replace("%", "");
		}
		dataToSend = dataToSend.replace("NOTIFICATION", "");

		setContentView(buildForm(dataToSend));
		// The window takes 6/7 of the width and 5/7 of the height, with integer division; a
		// 1080x1920 screen gives 925x1371.
		getWindow().setLayout(phoneWidth * 6 / 7, phonewidht * 5 / 7);

	}

	/**
	 * Collects "tag:value:" pairs from H elements; buildForm resets it and buttonPressed appends
	 * it to the payload.
	 */
	private String hiddenVariables = "";
	String formName = "";
	String formTitle = "";
	/**
	 * buttonPressed sets this to true, and buildForm adds a Dismiss button only when it is true.
	 */
	boolean buttonFinish = false;
	String dataToSend = "";
	String fromSource = "";
	int confirm = 0;
	String secretKey = "RKGNoxylR06ePLQ9b+vy9Q==";
	String customer_id = "";
	String mobile_no = "";

	/**
	 * Returns the stored CUSTOMERID after Base64-decoding it, or "" when none is stored; if
	 * decoding fails, the stored text comes back unchanged.
	 */
	public String getCustomerID() {
		SharedPreferences myPrefs = this.getSharedPreferences(
				"mySharedPreferences", Context.MODE_PRIVATE);
		String customerId = myPrefs.getString("CUSTOMERID", "");

		if (!customerId.equals("")) {
			customerId = decodeBase64(customerId, "");
		}

		return customerId;
	}

	/**
	 * Returns the stored mobile number as it is, or "" when none is stored, and logs it.
	 */
	public String getMobile() {
		SharedPreferences myPrefs = this.getSharedPreferences(
				"mySharedPreferences", Context.MODE_PRIVATE);
		String mobileNumber = myPrefs.getString("MYMOBILENUMBER", "");

		Log.d("MYMOBILE", mobileNumber);

		return mobileNumber;
	}

	/**
	 * Splits on the separator and trims each piece; inner empty pieces are kept, but a blank tail
	 * is dropped. For example, "a, b,,c, " gives ["a","b","","c"], and null gives an empty array.
	 * Every caller passes ",".
	 */
	private static String[] split(String s, String seperator) {
		String out[] = null;
		if (s == null) {
			out = new String[0];
		} else {
			java.util.Vector v = new java.util.Vector();
			while (s.indexOf(seperator) != -1) {
				v.addElement(s.substring(0, s.indexOf(seperator)).trim());
				s = s.substring(s.indexOf(seperator) + seperator.length());
			}
			if (!s.trim().equals(""))
				v.addElement(s.trim());
			out = new String[v.size()];
			v.copyInto(out);
		}
		return out;
	}

	/**
	 * Base64-encodes the string's default-charset bytes; if encoding throws, the input is returned
	 * unchanged.
	 */
	private String encodeBase64(String text, String UCS2) {
		new Base64();
		try {
			text = Base64.base64Encode(text.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * Decodes Base64 into a string, turning NUL characters into spaces and trimming them away; if
	 * decoding throws, the input is returned unchanged.
	 */
	private String decodeBase64(String text, String UCS2) {

		try {
			byte[] sourceByteArray = Base64.decode(text.toCharArray());
			String source = new String(sourceByteArray);
			source = source.replace('\0', ' ');
			return source.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return text;
	}

	/**
	 * Escapes only < > / - + space and :, so "a b/c" becomes "a%20b%2Fc"; every other character,
	 * including '%' and '&', passes through.
	 */
	public static String urlEncode(String string) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < string.length(); i++) {
			char ch = string.charAt(i);
			switch (ch) {
			case '<':
				sb.append("%3C");
				break;
			case '>':
				sb.append("%3E");
				break;
			case '/':
				sb.append("%2F");
				break;
			case '-':
				sb.append("%2D");
				break;
			case '+':
				sb.append("%2B");
				break;
			case ' ':
				sb.append("%20");
				break;
			case ':':
				sb.append("%3A");
				break;
			default:
				sb.append(ch);
				break;
			}
		}
		return sb.toString();
	}

	AllMethods dynamicActivity = new AllMethods(this);
	/**
	 * Holds every input view; buttonPressed reads its direct children, so the kinds of views
	 * placed here set what gets sent.
	 */
	LinearLayout formLayout;

	/**
	 * Parses a header and up to 25 elements of eight fields each into parallel arrays, then
	 * creates one or more views per element according to its type letter in a.
	 */
	public View buildForm(String formElements) {

		hiddenVariables = "";
		ContextThemeWrapper context = new ContextThemeWrapper(this,
				R.style.dialog);

		int count = 1;
		// At most 25 elements are read; any later elements in the text are ignored.
		int totalelements = 25;
		// formElementTypes
		String[] a = new String[totalelements];
		String[] b = new String[totalelements];
		String[] c = new String[totalelements];

		String[] d = new String[totalelements];
		String[] e = new String[totalelements];
		String[] f = new String[totalelements];
		String[] g = new String[totalelements];
		boolean[] h = new boolean[totalelements];

		LinearLayout.LayoutParams templp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		ScrollView sv = new ScrollView(context);
		sv.setFillViewport(false);
		sv.setLayoutParams(templp);

		formLayout = new LinearLayout(context);
		formLayout.setLayoutParams(templp);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		formLayout.setGravity(Gravity.CENTER_VERTICAL);
		formLayout.setPadding(7, 5, 7, 5);

		if (Build.VERSION.SDK_INT >= 16) {
			sv.setBackground(getResources().getDrawable(R.drawable.popup));
		} else {
			sv.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup));
		}

		String tempFormElements = formElements;
		int pos = 0;
		// A description starting with "M:" or "F:" gets a leading ':' so that messageType becomes
		// empty and the type letter is still found next.
		if (tempFormElements.startsWith("M:")) {
			tempFormElements = ":" + tempFormElements;
		}
		
		if (tempFormElements.startsWith("F:")) {
			tempFormElements = ":" + tempFormElements;
		}

		pos = tempFormElements.indexOf(":");

		String messageType = tempFormElements.substring(0, pos);
		tempFormElements = tempFormElements.substring(pos + 1);

		// The one-character form type; substring(2) skips that character and the ':' after it.
		String thistest = tempFormElements.substring(0, 1);
		tempFormElements = tempFormElements.substring(2);

		pos = tempFormElements.indexOf(':');
		// Only formName is stored for later use; the other header fields read below just move past
		// their text.
		formName = tempFormElements.substring(0, pos);
		tempFormElements = tempFormElements.substring(pos + 1);

		pos = tempFormElements.indexOf(':');
		String title = tempFormElements.substring(0, pos);

		tempFormElements = tempFormElements.substring(pos + 1);
		// Type "M" has seven more header fields before the elements, while any other type has two.
		// For example, ":M:f1:Title:" is followed by seven fields.
		if (thistest.equals("M")) {
			pos = tempFormElements.indexOf(':');
			String imgurl = tempFormElements.substring(0, pos);

			tempFormElements = tempFormElements.substring(pos + 1);
			pos = tempFormElements.indexOf(':');
			String flet = tempFormElements.substring(0, pos);

			tempFormElements = tempFormElements.substring(pos + 1);
			pos = tempFormElements.indexOf(':');
			String prodname = tempFormElements.substring(0, pos);

			tempFormElements = tempFormElements.substring(pos + 1);
			pos = tempFormElements.indexOf(':');
			String catname = tempFormElements.substring(0, pos);

			tempFormElements = tempFormElements.substring(pos + 1);
			pos = tempFormElements.indexOf(':');
			String editused = tempFormElements.substring(0, pos);

			tempFormElements = tempFormElements.substring(pos + 1);
			pos = tempFormElements.indexOf(':');
			String addr = tempFormElements.substring(0, pos);

			tempFormElements = tempFormElements.substring(pos + 1);
			pos = tempFormElements.indexOf(':');
			String sid = tempFormElements.substring(0, pos);

			tempFormElements = tempFormElements.substring(pos + 1);

		} else {

			pos = tempFormElements.indexOf(':');
			String imgurl = tempFormElements.substring(0, pos);

			tempFormElements = tempFormElements.substring(pos + 1);
			pos = tempFormElements.indexOf(':');
			String sid = tempFormElements.substring(0, pos);

			tempFormElements = tempFormElements.substring(pos + 1);

		}

		// each form element is made of eight colon-separated fields
		while (tempFormElements.length() > 0) {
			// Field order is type, tag (c), label (b), length (d), value (e), f, g, flag (h is
			// true only for "1"). For example, "T:name:Your name:20::::0:" gives a text box tagged
			// "name" that takes at most 20 characters.
			try {
				pos = tempFormElements.indexOf(':');
				// A missing ':' makes indexOf return -1, so substring throws; the catch below
				// clears the rest of the text and ends the loop.
				a[count - 1] = tempFormElements.substring(0, pos).trim();

				tempFormElements = tempFormElements.substring(pos + 1);
				pos = tempFormElements.indexOf(':');
				c[count - 1] = tempFormElements.substring(0, pos).trim();

				tempFormElements = tempFormElements.substring(pos + 1);
				pos = tempFormElements.indexOf(':');
				b[count - 1] = tempFormElements.substring(0, pos).trim();

				tempFormElements = tempFormElements.substring(pos + 1);
				pos = tempFormElements.indexOf(':');
				d[count - 1] = tempFormElements.substring(0, pos);

				tempFormElements = tempFormElements.substring(pos + 1);
				pos = tempFormElements.indexOf(':');
				e[count - 1] = tempFormElements.substring(0, pos);

				tempFormElements = tempFormElements.substring(pos + 1);
				pos = tempFormElements.indexOf(':');
				f[count - 1] = tempFormElements.substring(0, pos);

				tempFormElements = tempFormElements.substring(pos + 1);
				pos = tempFormElements.indexOf(':');
				g[count - 1] = tempFormElements.substring(0, pos);

				tempFormElements = tempFormElements.substring(pos + 1);
				pos = tempFormElements.indexOf(':');
				h[count - 1] = tempFormElements.substring(0, pos).equals("1");

				tempFormElements = tempFormElements.substring(pos + 1);

				// For number elements, an empty f or g becomes "0".
				if (a[count - 1].equals("N")) {

					try {
						if (f[count - 1] == null || f[count - 1].equals("")) {
							f[count - 1] = "0";
						}
					} catch (Exception ex) {

					}

					try {
						if (g[count - 1] == null || g[count - 1].equals("")) {
							g[count - 1] = "0";
						}
					} catch (Exception ex) {

					}

				}

				count++;
				if (count > a.length) {
					break;
				}
			} catch (Exception ez) {
				tempFormElements = "";
			}
		}

		// The loop visits all 25 slots. When fewer elements were parsed, a[count2] is null at the
		// first unused slot, so equals throws and rendering ends in the catch below, which still
		// attaches formLayout.
		try {
			for (int count2 = 0; count2 < a.length; count2++) {
				// Each type letter matches at most one branch, across both the L/H/B/E chain and
				// the T/N/P/D/C/R/X chain below.
				if (a[count2].equals("L")) {
					TextView mypurchases = new TextView(this);
					mypurchases.setText(b[count2]);
					mypurchases.setTag(c[count2]);
					mypurchases.setTextSize(20);
					mypurchases.setTextColor(Color.BLACK);
					formLayout.addView(mypurchases, LinearLayout.LayoutParams.WRAP_CONTENT);

				} else if (a[count2].equals("H")) {
					// The label field b supplies the hidden value, stored under tag c.
					hiddenVariables = hiddenVariables + "" + c[count2] + ":"
							+ b[count2] + ":";

				} else if (a[count2].equals("B")) {
					String theText = "" + b[count2];
					String t = "" + c[count2];

					String fdata = "" + e[count2];
					Button tButton = new Button(this);
					// The button shows the value field e, and its listener gets e together with
					// the element's tag c.
					tButton.setText(e[count2]);

					if (e[count2].equals("-ExitElma-")) {
						tButton.setText("-Exit-");
					}
					tButton.setOnClickListener(new ButtonClickListener(this,
							fdata, t));
					tButton.setTag(c[count2]);
					TableLayout.LayoutParams tParams = new TableLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					tParams.setMargins(10, 5, 10, 5);
					tButton.setLayoutParams(tParams);
					tButton.setTypeface(null, Typeface.BOLD);

					// theColor is used as a drawable id; mutate keeps the colour changes on each
					// button separate.
					if (theColor != 0) {
						tButton.setBackgroundDrawable(getResources()
								.getDrawable(theColor).mutate());
						tButton.setTextColor(Color.WHITE);
					}

					formLayout.addView(tButton);
				} else if (a[count2].equals("E")) {
					// The value field lists buttons as "tag-text" entries, so "1-Yes,2-No" makes
					// buttons Yes (tag 1) and No (tag 2). Entries of two characters or fewer are
					// skipped.
					String[] ar = split(e[count2], ",");

					String tit = c[count2];
					try {
						if (ar.length != 0) {
							for (int z = 0; z < ar.length; z++) {// puts buttons on screen
								String t = "" + ar[z];

								if (t.length() > 2) {
									// An entry longer than two characters without '-' makes
									// substring throw; the catch below stops the rest of this
									// element's buttons.
									pos = t.indexOf('-');
									String buttonTag = t.substring(0, pos);
									String buttonText = t.substring(pos + 1);

									Button tButton = new Button(context);
									tButton.setTag(buttonTag);
									tButton.setText("" + buttonText);
									tButton.setOnClickListener(new ButtonClickListener(this,
											buttonTag, tit));

									formLayout.addView(tButton);
								}
							}
						}
					} catch (Exception ez) {
						ez.printStackTrace();
					}

				}

				// An empty length defaults to 50 characters; a non-numeric length throws
				// NumberFormatException and ends rendering through the outer catch.
				if (a[count2].equals("T")) {
					if (d[count2].equals("")) {
						d[count2] = "50";
					}

					if (d[count2].equals(null)) {
						d[count2] = "50";
					}

					EditText inputBox = new EditText(context);
					inputBox.setText(e[count2]);

					inputBox.setTag(c[count2]);
					inputBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							Integer.parseInt(d[count2])) });
					Log.d("TEXTFIELD TEXT LIMIT", "HELLO " + d[count2]);
					inputBox.setHint(b[count2]);
					formLayout.addView(inputBox);
				} else if (a[count2].equals("N")) {
					EditText inputBox = new EditText(context);
					inputBox.setText(e[count2]);
					inputBox.setInputType(InputType.TYPE_CLASS_NUMBER);
					inputBox.setTag(c[count2]);
					inputBox.setHint(b[count2]);

					// Number fields get a length limit only when d is non-empty.
					if (!d[count2].equals("")) {
						inputBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								Integer.parseInt(d[count2])) });
					}

					formLayout.addView(inputBox);
				} else if (a[count2].equals("P")) {
					// Password fields always start empty, whatever the value field holds.
					EditText inputBox = new EditText(context);
					inputBox.setText("");
					inputBox.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					inputBox.setTag(c[count2]);
					inputBox.setHint(b[count2]);
					formLayout.addView(inputBox);
				} else if (a[count2].equals("D")) {
					try {
						TextView label = new TextView(context);
						label.setText(b[count2]);
						label.setTextSize(20);
						label.setTextColor(Color.BLACK);
						formLayout.addView(label);

						DatePicker dp = new DatePicker(context);
						dp.setTag(c[count2]);
						formLayout.addView(dp);
					} catch (Exception ez) {
						ez.printStackTrace();
					}
				} else if (a[count2].equals("C")) {
					// The spinner's options are the comma-separated value field; if there are no
					// options, no label or spinner is added.
					String[] ar = split(e[count2], ",");
					try {
						if (ar.length != 0) {
							TextView label = new TextView(context);
							label.setText(b[count2]);
							label.setTextSize(20);
							label.setTextColor(Color.BLACK);
							formLayout.addView(label);
							Spinner sp = new Spinner(context);
							sp.setTag(c[count2]);

							try {
								sp.setPrompt("" + b[count2]);
							} catch (Exception ez) {

							}

							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									this,
									android.R.layout.simple_spinner_dropdown_item,
									ar);
							sp.setAdapter(adapter);
							formLayout.addView(sp);
						}
					} catch (Exception ez) {
						ez.printStackTrace();
					}
				} else if (a[count2].equals("R")) {

					String[] ar = split(e[count2], ",");
					try {
						if (ar.length != 0) {
							TextView label = new TextView(context);
							label.setTextSize(20);
							label.setText(b[count2]);
							label.setTextColor(Color.BLACK);
							formLayout.addView(label);
							RadioGroup rbg = new RadioGroup(context);
							// Every radio button carries the element's tag, so buttonPressed can
							// send the checked one as tag:text.
							for (int j = 0; j < ar.length; j++) {
								RadioButton rb = new RadioButton(context);
								rb.setTextColor(Color.BLACK);
								rb.setText(ar[j]);
								rb.setTag(c[count2]);
								rbg.addView(rb);
							}
							formLayout.addView(rbg);
						}
					} catch (Exception ez) {
						ez.printStackTrace();
					}
				} else if (a[count2].equals("X")) {
					// one checkbox per option, all tagged with the element's tag
					String[] ar = split(e[count2], ",");
					try {
						if (ar.length != 0) {
							for (int j = 0; j < ar.length; j++) {
								CheckBox cb = new CheckBox(context);
								cb.setText(ar[j]);
								cb.setTag(c[count2]);
								formLayout.addView(cb);
							}
						}
					} catch (Exception ez) {
						ez.printStackTrace();
					}
				}
			}

			if (buttonFinish) {
				Button dismiss = new Button(this);
				dismiss.setText("Dismiss");
				dismiss.setOnClickListener(new ConfirmFinishClickListener(this));

				TableLayout.LayoutParams paramsbtn = new TableLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				paramsbtn.setMargins(10, 50, 10, 5);
				dismiss.setLayoutParams(paramsbtn);
				dismiss.setTypeface(null, Typeface.BOLD);

				if (theColor != 0) {
					dismiss.setBackgroundDrawable(getResources().getDrawable(
							theColor).mutate());
					dismiss.setTextColor(Color.WHITE);
				}

				formLayout.addView(dismiss);
			}

			sv.addView(formLayout);
		} catch (Exception ez) {

			// On this path the Dismiss button uses CancelFinishClickListener, not the
			// ConfirmFinishClickListener used above.
			if (buttonFinish) {
				Button cancel = new Button(this);
				cancel.setText("Dismiss");
				cancel.setOnClickListener(new CancelFinishClickListener(this));

				TableLayout.LayoutParams paramsbtn = new TableLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				paramsbtn.setMargins(10, 50, 10, 5);
				cancel.setLayoutParams(paramsbtn);
				cancel.setTypeface(null, Typeface.BOLD);

				if (theColor != 0) {
					cancel.setBackgroundDrawable(getResources().getDrawable(
							theColor).mutate());
					cancel.setTextColor(Color.WHITE);
				}

				formLayout.addView(cancel);
			}
			sv.addView(formLayout);

		}

		return sv;
	}

	/**
	 * Serialises the form into "formName:tag:value:...:fdata:button_name:" followed by the hidden
	 * pairs, then wraps and encodes it and starts FetchMessageTask. For example, with formName f1,
	 * a field name=Ann and a checked radio g=M, the result is
	 * "f1:name:Ann:g:M:fdata:button_name:".
	 */
	public void buttonPressed(String button_name, String fdata) {
		// buttonFinish is set before validation, so it stays true even when an empty field stops
		// the send.
		buttonFinish = true;
		String sData = "";

		sData = formName + ":";

		for (int inx = 0; inx < formLayout.getChildCount(); inx++) {
			if (formLayout.getChildAt(inx) instanceof EditText) {
				EditText txt = (EditText) formLayout.getChildAt(inx);
				String k = txt.getTag().toString();

				// Any empty EditText, prefilled or not, shows an error and returns before anything
				// is sent.
				if (txt.getText().toString().equals("")) {
					AlertDialog.Builder bld = new AlertDialog.Builder(this);
					bld.setTitle("Error");
					bld.setMessage("Dear Customer, all Fields are Required.");
					bld.setPositiveButton("Ok", new ConfirmDialogDismissListener(
							this));
					bld.create().show();
					return;
				} else {
					sData += k + ":" + txt.getText().toString() + ":";
				}
			} else if (formLayout.getChildAt(inx) instanceof RadioGroup) {
				RadioGroup rbg = (RadioGroup) formLayout.getChildAt(inx);

				int count = rbg.getChildCount();
				for (int i = 0; i < count; i++) {
					View o = rbg.getChildAt(i);
					if (o instanceof RadioButton) {
						RadioButton rb = (RadioButton) o;
						if (rb.isChecked()) {
							String k = (String) rb.getTag();
							sData += k + ":" + rb.getText() + ":";
						}
					}
				}
			} else if (formLayout.getChildAt(inx) instanceof Spinner) {

				Spinner sp = (Spinner) formLayout.getChildAt(inx);

				String k = (String) sp.getTag();

				sData += k + ":" + (String) sp.getSelectedItem() + ":";
			} else if (formLayout.getChildAt(inx) instanceof DatePicker) {
				DatePicker dp = (DatePicker) formLayout.getChildAt(inx);

				// DatePicker months start at 0, hence the +1; 5 March 2024 is sent as "5/3/2024".
				String date = dp.getDayOfMonth() + "/"
						+ (dp.getMonth() + 1) + "/" + dp.getYear();
				String k = (String) dp.getTag();

				sData = sData + k + ":" + date + ":";
			} else if (formLayout.getChildAt(inx) instanceof TimePicker) {
				TimePicker tp = (TimePicker) formLayout.getChildAt(inx);

				// Minutes are padded to two digits, so 9:05 is sent as "9:05" and not "9:5".
				String modmin = "" + tp.getCurrentMinute();
				if (modmin.length() < 2) {
					modmin = "0" + modmin;
				}
				String time = tp.getCurrentHour() + ":" + modmin;

				String k = (String) tp.getTag();
				sData = sData + k + ":" + time + ":";

			} else if (formLayout.getChildAt(inx) instanceof CheckBox) {
				CheckBox cb = (CheckBox) formLayout.getChildAt(inx);

				String k = (String) cb.getTag();
				if (cb.isChecked()) {
					sData += (String) cb.getTag() + ":" + cb.getText() + ":";
				}
			} else if (formLayout.getChildAt(inx) instanceof LinearLayout) {

				// RadioGroup extends LinearLayout, so the RadioGroup branch must stay ahead of
				// this one or radio answers would be read here instead.
				LinearLayout ll = (LinearLayout) formLayout.getChildAt(inx);
				View o = ll.getChildAt(0);
				if (o instanceof EditText) {
					EditText txt = (EditText) o;
					String k = txt.getTag().toString();
					String value = txt.getText().toString();
					sData += k + ":" + value + ":";
				}
				
			}
		}

		sData += fdata + ":" + button_name + ":";

		if (!"".equals(hiddenVariables)) {
			sData += hiddenVariables;

		}

		CreateRandomKey rr = new CreateRandomKey();

		String prevEnc = sData;
		// The first encoding covers only the form payload.
		sData = encodeBase64(prevEnc, rr.generateRandomKey());
		prevEnc = sData;
		// The customer id comes from Elma.instance, not from customer_id.
		sData = secretKey + ":" + Elma.instance.getCustomerID() + "::" + prevEnc;

		prevEnc = sData;
		// The key, customer id and inner encoding are encoded again together, and the result is
		// sent with an "l" prefix.
		sData = encodeBase64(prevEnc + "", secretKey);
		try {
			// If starting the task throws, a generic error dialog is shown instead.
			new FetchMessageTask(this).execute(new String[] { "l" + sData });

		} catch (Exception ez) {
			AlertDialog.Builder bld = new AlertDialog.Builder(this);
			bld.setTitle("Error");
			bld.setMessage("There was an error");
			bld.setPositiveButton("Ok", new CancelDialogDismissListener(this));
			bld.create().show();
		}
	}

}
