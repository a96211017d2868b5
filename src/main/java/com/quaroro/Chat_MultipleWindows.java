/*
 * Runs one chat screen over an XMPP connection. The peer or group id arrives in the launching
 * intent, and stored messages for it are read from AppointmentsHelper in pages of fifteen into the
 * static DiscussArrayAdapter. A horizontal strip lists recent chats with unread counts. Outgoing
 * text, contacts and files go out through TymeApp.connection, as a MultiUserChat message when the
 * id contains "chat.example" and a plain chat message otherwise, and are then stored and echoed
 * into the list. Form specifications are rendered by buildFormView as generated dialogs whose
 * answers buttonPressed collects, Base64-wraps and hands to ServerRequestTask. The static list,
 * adapter, currentNumber and chatJid are shared with receivers, listeners and static helpers, so
 * onCreate must assign them before any of those run; the "active" and "currentchat" preferences
 * record which chat is on screen, guarded by activityBusy across screens this activity opens.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.devsmart.android.ui.HorizontalListView;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.LastActivity;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

/**
 * Receives emoji picker callbacks through the two Emojicon interfaces and applies them to
 * messageInput; the NewApi suppression covers version-dependent calls that the code wraps in
 * SDK_INT checks.
 */
@SuppressLint("NewApi")
public class Chat_MultipleWindows extends SherlockFragmentActivity implements
		EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener {
	/**
	 * Static so the static helpers (addingview, postScrollToEnd, scrollMyListViewToBottom) and
	 * outside classes can reach it; it points at the list of the most recently created instance
	 * and is null until bindViews runs in onCreate.
	 */
	public static ListView chatListView;
	/**
	 * Every path that shows a message (loadMessages, newmessage, the send methods, addingview)
	 * adds OneComment rows here, so onCreate must create it before loadMessages is called.
	 */
	public static DiscussArrayAdapter chatAdapter;
	LinearLayout inputBarLayout;
	LinearLayout formContainer, attachLayout;
	AppointmentsHelper appointmentsHelper;
	public static String currentNumber, chatJid;
	/**
	 * Preferences file holding "active" and "currentchat"; onCreate and onResume set them for this
	 * chat, while onPause (when not busy), onDestroy and the two group menu items clear them.
	 */
	public static String PREFS_NAME = "userdata";
	public SharedPreferences prefs;
	MultiUserChat multiUserChat;
	ImageButton headerLoadButton, footerLoadButton;
	String imagePath, pictureUrl, statusText;
	ImageView avatarView;
	Dialog formDialog;
	TextView addContactView, blockContactView;
	LinearLayout contactActionLayout;
	/**
	 * Base64 image from the intent's "image" extra, forwarded to GroupInfo and AddGroupMembers;
	 * onCreate decodes it only when it is non-empty.
	 */
	public static String groupImage = "";
	/**
	 * Titles offered by showListDialog; they must be filled before that dialog is built.
	 */
	String[] formTitles;
	String[] formChoices;
	/**
	 * Chain of form-navigation input. A text starting with "#" replaces it, and while it is
	 * non-empty each later text is appended after a "*", the whole chain being what is sent.
	 * Example: sending "#5", then "2", then "1" transmits "#5", "#5*2" and "#5*2*1".
	 */
	String pendingFormText = "";
	/**
	 * Code placed in front of the customer id in every form submission built by buttonPressed, and
	 * passed as the key argument of encodeBase64.
	 */
	String themeColorCode = "BG17D966";
	/**
	 * Sender field parsed by buildFormView; buttonPressed uses it as the first segment of the
	 * submitted answer string.
	 */
	String formSenderName = "";
	String contactName = "";
	/**
	 * Collects "tag:label:" for each "H" field while a form is built; buildFormView clears it
	 * first, and buttonPressed appends it unchanged to the submission.
	 */
	String hiddenFormFields = "";
	String draftText = "";

	String[] contextMenuItems = { "Create Appointment", "Send Airtime",
			"Send Mpesa", "Create Event Invite", "Send Query" };

	TextView nameView, statusView, multipleContactsView, optionsView,
			videoIconView, audioIconView, imageIconView, contactIconView,
			fileIconView, headerNameView, titleBackView;

	Animation showAnimation, hideAnimation, fadeInAnimation, fadeOutAnimation;
	boolean showSendButton = true;
	/**
	 * When true, buildFormView appends an OK button to the generated form; buttonPressed sets it
	 * back to true on every submission.
	 */
	boolean showOkButton = true;
	boolean formSubmitted = false, formRequested = false;
	boolean menuInflated = false, loadingHistory = false;

	HorizontalListView contactsList;
	/**
	 * Entries for the recent-chat strip; loadContacts replaces the list and its adapter on every
	 * call.
	 */
	ArrayList contactsItems;
	Chat_MultipleWindows$TymeHorizontaliconsAdapter contactsAdapter;

	Button sendButton;
	EditText messageInput;
	Button attachButton;
	Button emojiButton;
	Button menuButton;

	boolean firstLoad = true;
	/**
	 * Drawable resource id read from the "myColors" preference "COLOR". A value of 0 means no
	 * theme; any other value tints form buttons and the action bar.
	 */
	int themeColorRes = 0;
	/**
	 * Window of cursor rows that loadMessages shows: rows firstVisibleIndex through
	 * lastVisibleIndex inclusive, at most pageSize of them.
	 */
	int firstVisibleIndex = 0;
	int lastVisibleIndex = 0;
	int pageSize = 15;
	/**
	 * When true, a pause that is not marked busy also finishes the activity.
	 */
	Boolean notifyFlag = false;
	/**
	 * Holds the negative start index that loadMessages clamped to zero, that is, how many rows
	 * short of a full page the window was.
	 */
	int lastOffset = 0;
	int loadedCount = 0;
	/**
	 * Count of newer rows beyond the shown window; loadMessages shows the footer button only while
	 * it is positive, and the first load sets it to 0.
	 */
	int newerCount = 0;

	/**
	 * Placeholder bitmap shown by loadBitmap while an ImageLoaderTask fetches the real image;
	 * onCreate decodes it once.
	 */
	Bitmap defaultAvatar;
	int imageSize = 100;
	AllMethods allMethods = new AllMethods(this);

	/**
	 * The six receivers are each built with this activity, registered in registerReceivers under
	 * "Take_Message", "newchat", "scrollchat", "typing", "typingstopped" and "newnoti", and
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver takeMessageReceiver = new IncomingMessageReceiver(
			Chat_MultipleWindows.this);
	private final BroadcastReceiver newChatReceiver = new ChatResetReceiver(
			Chat_MultipleWindows.this);
	private final BroadcastReceiver scrollChatReceiver = new ScrollReceiver(
			Chat_MultipleWindows.this);
	private final BroadcastReceiver typingReceiver = new TypingReceiver(
			Chat_MultipleWindows.this);
	private final BroadcastReceiver typingStoppedReceiver = new TypingStoppedReceiver(
			Chat_MultipleWindows.this);
	private Thread.UncaughtExceptionHandler crashHandler = new CrashFinisher(
			Chat_MultipleWindows.this);
	private final BroadcastReceiver newNotiReceiver = new NewChatReceiver(
			Chat_MultipleWindows.this);

	/**
	 * Result of hasContact for a purely numeric currentNumber; when false, onCreate shows the add
	 * and block bar.
	 */
	Boolean isNewUser = false;
	/**
	 * Number of recent-chat entries placed in the strip by the last loadContacts call.
	 */
	int contactCount = 0;

	/**
	 * Static flag raised by onOptionsItemSelected before this activity opens another screen, so
	 * the resulting onPause leaves the "active" preferences alone; onActivityResult and onResume
	 * lower it again.
	 */
	public static boolean activityBusy = false;

	/**
	 * Picks the power-of-two downsampling factor for BitmapFactory. Doubling continues while both
	 * half-dimensions divided by the factor still exceed the request, so the decoded image stays
	 * at least as large as reqWidth by reqHeight. Example: a 1600x1200 bound with a 100x100
	 * request gives halves of 800 and 600. Factors 1, 2 and 4 pass; at 8 the halves become 100 and
	 * 75, and 100 is not above 100, so 8 is returned and the decode is 200x150. An image no larger
	 * than the request keeps 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Largest power of two that keeps both sides above the requested size
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Appends a row to the shared adapter stamped with the current time, formatted for display and
	 * also kept as raw milliseconds in the last argument; callable from outside, but only after
	 * onCreate has created chatAdapter.
	 */
	public static void addingview(boolean left, String message, String sender) {
		long date = new Date().getTime();
		Date fixed = new Date(date);
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM hh:mm a");
		String DateToStr = sdf.format(fixed);
		chatAdapter.add(new OneComment(left, message, DateToStr, sender,
				"text", "" + date));
	}

	/**
	 * Sets the header avatar from the cover image stored for currentNumber. The cursor's last row
	 * wins. An empty value becomes null and selects the blank profile drawable, and any other
	 * value is decoded from Base64 into a BitmapDrawable. Database and decode failures are logged
	 * and leave the avatar as it was.
	 */
	final void loadAvatar() {

		try {
			String image = "";
			appointmentsHelper.open();
			Cursor c = appointmentsHelper.getCoverImage(currentNumber);
			if (c.moveToFirst()) {
				do {
					image = c.getString(0);
				} while (c.moveToNext());
			}
			c.close();
			appointmentsHelper.close();

			try {
				if (image.equals("")) {
					image = null;
				}
			} catch (Exception e) {
			}

			if (image != null) {
				byte[] decodedString = Base64Utility.decode(image, 0);
				Bitmap decodedByte = BitmapFactory.decodeByteArray(
						decodedString, 0, decodedString.length);
				Resources res = getResources();
				BitmapDrawable bd = new BitmapDrawable(res, decodedByte);
				avatarView.setBackgroundDrawable(bd);
			} else {
				avatarView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.com_facebook_profile_picture_blank_square));
			}
		} catch (Exception e) {
			Log.d("xmpp", e.getMessage());
		}

	}

	/**
	 * Short toast through the application context.
	 */
	void showToast(String message) {

		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Attaches the listener objects for icon taps, message long presses, typing changes and the
	 * page buttons, each built with this activity. It dereferences views set by bindViews and the
	 * header and footer buttons inflated in onCreate, so it must run after both.
	 */
	private void bindClickListeners() {
		titleBackView.setOnClickListener(new ChatMenuOpenClickListener(this));
		videoIconView.setOnClickListener(new VideoPickClickListener(this));
		audioIconView.setOnClickListener(new AudioPickClickListener(this));
		imageIconView.setOnClickListener(new ImagePickClickListener(this));
		contactIconView.setOnClickListener(new ContactPickClickListener(this));
		fileIconView.setOnClickListener(new FileChooserClickListener(this));
		multipleContactsView
				.setOnClickListener(new MultipleContactsClickListener(this));
		optionsView.setOnClickListener(new OptionsMenuClickListener(this));

		chatListView.setLongClickable(true);

		new GestureDetector(new SwipeGestureListener(this));

		avatarView.setOnTouchListener(new ChatTouchListener(this));

		chatListView
				.setOnItemLongClickListener(new MultiWindowMessageLongClickListener(this));

		messageInput.addTextChangedListener(new TypingStateWatcher(this));

		headerLoadButton.setOnClickListener(new NextPageClickListener(this));

		footerLoadButton.setOnClickListener(new PreviousPageClickListener2(
				this));

		menuButton
				.setOnClickListener(new ToggleVisibilityClickListener(this));

	}

	/**
	 * Resolves the view fields from the chat layout; this is valid only after setContentView, and
	 * an id missing from that layout leaves its field null.
	 */
	private void bindViews() {

		chatListView = (ListView) findViewById(R.id.listView_chat);
		multipleContactsView = (TextView) findViewById(R.id.icon1);
		headerNameView = (TextView) findViewById(R.id.icon4);
		optionsView = (TextView) findViewById(R.id.icon3);
		sendButton = (Button) findViewById(R.id.send_button);
		messageInput = (EditText) findViewById(R.id.editText_message);
		inputBarLayout = (LinearLayout) findViewById(R.id.chat_input_bar);
		attachButton = (Button) findViewById(R.id.attach_button);
		emojiButton = (Button) findViewById(R.id.emojicon_button);
		menuButton = (Button) findViewById(R.id.menu_button);
		titleBackView = (TextView) findViewById(R.id.titleChatMenuOpenLayout);
		attachLayout = (LinearLayout) findViewById(R.id.chat_attach_icons);
		avatarView = (ImageView) findViewById(R.id.chat_avatar_view);
		videoIconView = (TextView) findViewById(R.id.icon7);
		audioIconView = (TextView) findViewById(R.id.icon8);
		imageIconView = (TextView) findViewById(R.id.icon9);
		contactIconView = (TextView) findViewById(R.id.icon10);
		fileIconView = (TextView) findViewById(R.id.icon11);
		contactActionLayout = (LinearLayout) findViewById(R.id.add_block_layout);
		addContactView = (TextView) findViewById(R.id.chat_add_contact_view);
		blockContactView = (TextView) findViewById(R.id.chat_block_contact_view);

	}

	/**
	 * Adds stored messages for currentNumber to chatAdapter, limited to the row window
	 * firstVisibleIndex..lastVisibleIndex. On the first call the window is the last pageSize rows.
	 * With 40 rows it starts at 25 and lastVisibleIndex becomes 40; the loop stops when moveToNext
	 * runs past row 39, so rows 25-39 show. With pageSize rows or fewer, say 10, the window is
	 * 0..9 and both load buttons hide. Each row becomes one OneComment, or none for control
	 * messages, according to its prefix.
	 */
	@SuppressLint("SimpleDateFormat")
	final void loadMessages() {
		appointmentsHelper.open();
		Cursor c = appointmentsHelper.getChatMessages(currentNumber);

		int totalRows = c.getCount();

		// firstLoad makes the tail-of-history window apply once; later calls reuse whatever window
		// the fields hold.
		if (firstLoad) {
			firstLoad = false;

			firstVisibleIndex = totalRows - pageSize;
			lastVisibleIndex = firstVisibleIndex + pageSize;

			newerCount = 0;

		}

		if (newerCount > 0) {
			footerLoadButton.setVisibility(View.VISIBLE);
		} else {
			footerLoadButton.setVisibility(View.GONE);
		}

		if (totalRows <= pageSize) {
			headerLoadButton.setVisibility(View.GONE);
			lastVisibleIndex = totalRows - 1;
			firstVisibleIndex = 0;
			footerLoadButton.setVisibility(View.GONE);
		} else {
			headerLoadButton.setVisibility(View.VISIBLE);
		}

		// A window starting before row 0 is clamped to 0. lastOffset keeps the shortfall, for
		// example -5, and the header button hides because no older rows remain.
		if (firstVisibleIndex < 0) {
			lastOffset = firstVisibleIndex;
			firstVisibleIndex = 0;
			headerLoadButton.setVisibility(View.GONE);
		}

		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				c.moveToPosition(firstVisibleIndex);

				if (c.moveToPosition(firstVisibleIndex)) {
					do {
						// Columns used: 2 is the body, 3 the timestamp in milliseconds, 4 the
						// status, and 6 a value passed as the fourth OneComment argument for
						// status "0" rows.
						String message = c.getString(2);

						String time = c.getString(3);
						String rawTime = time;

						String status = c.getString(4);
						String time2 = c.getString(6);

						// A timestamp that is not a number leaves time as the raw column text
						// instead of failing the row.
						try {
							Long timestamp = Long.parseLong(time);
							Date date = new Date(timestamp);
							SimpleDateFormat sdf = new SimpleDateFormat(
									"EEE, dd MMM hh:mm aa");
							time = sdf.format(date);
						} catch (Exception ex) {
						}

						// Only bodies longer than five characters are checked for prefixes, which
						// also keeps charAt(2) in range; shorter ones always become plain text
						// rows.
						if (message.length() > 5) {

							char first = message.charAt(0);
							char second = message.charAt(1);
							char third = message.charAt(2);

							// File messages start with "%%%". Every '%' in the body is removed and
							// the rest is split on ':'. Fields 0 (type), 4 (sender), 6 (data) and
							// 8 (extension) are read only when more than eight fields exist;
							// otherwise they stay empty and the row is dropped. Fields 9
							// (encoding) and 12 (caption) are optional. Only type "File" produces
							// a row.
							if (Character.toString(first).equals("%")
									&& Character.toString(second).equals("%")
									&& Character.toString(third).equals("%")) {

								message = message.replace("%", "");

								String[] parts1 = message.split(":");

								String type = parts1.length > 8 ? parts1[0] : "";
								String from = parts1.length > 8 ? parts1[4] : "";
								String data = parts1.length > 8 ? parts1[6] : "";
								String extension = parts1.length > 8 ? parts1[8] : "";
								String encodingType = "";
								String remainingMessage = "";

								try {
									encodingType = parts1[9];
									remainingMessage = parts1[12];
								} catch (Exception e) {
								}

								if (type.equals("File")) {
									// Status "0" rows show the stored data and extension as they
									// are. Other rows swap in field 10 for "base64" or "video"
									// encodings, with the extension replaced by "base64image" or
									// "video64", and a caption is joined in front of the time with
									// "|" (for example "Hi|" plus the time).
									if (status.equals("0")) {
										chatAdapter.add(new OneComment(false,
												data, time, time2, extension,
												rawTime));
									} else {
										if (encodingType.equals("base64")) {
											data = parts1[10];
											extension = "base64image";
										} else if (encodingType
												.equals("video")) {
											data = parts1[10];
											extension = "video64";
										}

										if (!remainingMessage.equals("")) {
											time = remainingMessage
													+ "|" + time;
										}

										chatAdapter.add(new OneComment(true,
												data, time, from, extension,
												rawTime));
									}

								}
							} else if (Character.toString(first).equals("%")
									&& Character.toString(second).equals("c")
									&& Character.toString(third).equals("c")) {
								// Shared contacts start with "%cc". When this app's versionCode is
								// 36 or lower, the marker is removed and the first two ':' fields
								// are shown on two lines as plain text. Newer builds keep the raw
								// body and mark the row "contact". A failed package lookup drops
								// the row silently.
								try {
									PackageInfo get = getPackageManager()
											.getPackageInfo(getPackageName(),
													PackageManager.GET_META_DATA);
									if (get.versionCode <= 36) {
										message = message.replace("%cc", "");

										String[] separated = message.split(":");

										String fullnamemobile = separated[0]
												+ "\n" + separated[1];

										if (status.equals("0")) {
											chatAdapter.add(new OneComment(
													false, fullnamemobile,
													time, time2, "text", rawTime));
										} else {
											chatAdapter.add(new OneComment(
													true, fullnamemobile, time,
													"0", "text", rawTime));
										}
									} else {
										if (status.equals("0")) {
											chatAdapter.add(new OneComment(
													false, message, time,
													time2, "contact", rawTime));
										} else {
											chatAdapter.add(new OneComment(
													true, message, time, "0",
													"contact", rawTime));
										}
									}

								} catch (Exception e) {
								}
							} else if (message.startsWith("%UPDATEPROFILE")) {

								// Profile-update control messages are deleted from storage and
								// handed to UpdateDetails rather than shown; "%NOTIFICATION"
								// bodies are only deleted.
								try {
									appointmentsHelper.deleteMessage(message);
									new UpdateDetails(
											Chat_MultipleWindows.this)
											.execute(new String[] { message });
								} catch (Exception e) {
								}
							} else if (message.startsWith("%NOTIFICATION")) {
								try {
									appointmentsHelper.deleteMessage(message);

								} catch (Exception e) {
								}
							} else if (message.startsWith("form:")) {
								// Bodies starting "form:" become rows of type "form", with "0" as
								// the fourth argument on both sides.
								if (status.equals("0")) {
									chatAdapter.add(new OneComment(false,
											message, time, "0", "form", rawTime));
								} else {
									chatAdapter.add(new OneComment(true,
											message, time, "0", "form", rawTime));
								}
							} else {
								if (status.equals("0")) {
									chatAdapter.add(new OneComment(false,
											message, time, time2, "text", rawTime));
								} else {
									chatAdapter.add(new OneComment(true,
											message, time, "0", "text", rawTime));
								}
							}
						} else {
							if (status.equals("0")) {
								chatAdapter.add(new OneComment(false, message,
										time, time2, "text", rawTime));
							} else {
								chatAdapter.add(new OneComment(true, message,
										time, "0", "text", rawTime));
							}
						}
					} while (c.moveToNext() && c.getPosition() <= lastVisibleIndex);

				}
			}
		}
		c.close();
		appointmentsHelper.close();
	}

	/**
	 * Decodes a Base64 image at a reduced size. A bounds-only pass fills outWidth and outHeight
	 * without allocating pixels, calculateInSampleSize turns them into a factor, and a second pass
	 * decodes at that factor. The Base64 text is converted to bytes once, and both passes reuse
	 * them.
	 */
	public static Bitmap decodeSampledBase64(Resources res, String base64,
			int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		byte[] decodedString = Base64Utility.decode(base64, 0);
		BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length,
				options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(decodedString, 0,
				decodedString.length, options);
	}

	/**
	 * Returns a copy of the bitmap with rounded corners of radius 60 px. An opaque rounded
	 * rectangle is drawn on a transparent ARGB_8888 canvas, then the source is drawn with SRC_IN,
	 * so source pixels survive only where the rectangle was painted and the corners stay
	 * transparent. The rectangle colour supplies only alpha.
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 60;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1; neither stream is flushed or
	 * closed here, so the caller owns both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Posts the scroll to the list's message queue so it runs after the current UI work, including
	 * layout of rows just added; chatListView must be set.
	 */
	static void postScrollToEnd() {

		chatListView.post(new ScrollToPositionRunnable());

	}

	/**
	 * Makes the avatar visible and prepares a fade-in that keeps its end state (setFillAfter) and
	 * reports its progress to ShowViewsAnimationListener.
	 */
	final void showAvatar() {
		avatarView.setVisibility(View.VISIBLE);
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in);
		fadeInAnimation.setFillAfter(true);
		fadeInAnimation
				.setAnimationListener(new ShowViewsAnimationListener(this));

	}

	/**
	 * Fades out the options, name and avatar views with one shared animation instance, whose
	 * events go to HideViewsAnimationListener, and fades the title view in with showAnimation,
	 * which onCreate must already have loaded.
	 */
	final void hideAvatar() {

		fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_out);
		fadeOutAnimation.setFillAfter(true);
		fadeOutAnimation
				.setAnimationListener(new HideViewsAnimationListener(this));

		optionsView.startAnimation(fadeOutAnimation);
		headerNameView.startAnimation(fadeOutAnimation);
		avatarView.startAnimation(fadeOutAnimation);
		titleBackView.startAnimation(showAnimation);
	}

	/**
	 * Rebuilds the recent-chat strip. Each row of getTopRecentChats gives a number (column 1). The
	 * contact record for that number supplies the name (column 1) and image (column 3), with the
	 * last row winning; a number with no contact uses itself as the name and has no image. The
	 * unread count for the number is passed as a string. A new list and adapter are created on
	 * every call, so refreshing means calling it again.
	 */
	final void loadContacts() {
		Boolean contactNameExists = false;
		String ImageUrl = "";
		String contactNumber = null;
		String contactName = null;
		String contactHasNew = "";

		contactsList = (HorizontalListView) findViewById(R.id.contacts_list);
		contactsItems = new ArrayList();
		contactsItems.clear();

		Cursor contactCursor;
		Cursor unreadCursor;

		appointmentsHelper.open();

		Cursor chatCursor = appointmentsHelper.getTopRecentChats();

		contactCount = 0;
		if (chatCursor.getCount() > 0) {
			if (chatCursor.moveToFirst()) {
				do {

					contactNumber = chatCursor.getString(1);
					contactCursor = appointmentsHelper.getContactRaw(contactNumber);
					unreadCursor = appointmentsHelper
							.getUnreadMessagesByContact(contactNumber);

					int rowCount = unreadCursor.getCount();
					contactHasNew = Integer.toString(rowCount);

					if (contactCursor.getCount() > 0) {
						if (contactCursor.moveToFirst()) {
							do {
								contactName = contactCursor.getString(1);
								ImageUrl = contactCursor.getString(3);
							} while (contactCursor.moveToNext());
						}
					} else {
						contactName = chatCursor.getString(1);
						ImageUrl = "";
					}

					CommentsAdapter c = new CommentsAdapter(ImageUrl,
							contactName, contactNumber, "", contactHasNew);

					contactsItems.add(c);
					contactCount++;
					unreadCursor.close();
					contactCursor.close();

				} while (chatCursor.moveToNext());
			}
		}
		chatCursor.close();
		appointmentsHelper.close();

		contactsAdapter = new Chat_MultipleWindows$TymeHorizontaliconsAdapter(
				Chat_MultipleWindows.this, Chat_MultipleWindows.this,
				contactsItems);
		contactsList.setAdapter(contactsAdapter);

		contactsList.invalidate();

	}

	/*------------------------------------
	 * Shows an incoming message when it belongs to the open chat.
	 * -------------------------------------
	 */
	@SuppressLint("SimpleDateFormat")
	public void newmessage(String message, String number, Long time) {
		// Only messages whose number equals currentNumber reach the list; others return without
		// effect.
		if (currentNumber.equals(number)) {
			Date date = new Date(time);
			SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM hh:mm aa");
			String DateToStr = sdf.format(date);

			// Follows the same prefix rules as loadMessages, but every row is added as incoming
			// (true). A "%%%" body needs at least nine ':' fields, because fields 4, 6 and 8 are
			// read directly. "%cc" bodies are shown as plain text here.
			if (message.length() > 5) {

				char first = message.charAt(0);
				char second = message.charAt(1);
				char third = message.charAt(2);

				Log.d("filefirst", Character.toString(first));
				if (Character.toString(first).equals("%")
						&& Character.toString(second).equals("%")
						&& Character.toString(third).equals("%")) {
					message = message.replaceAll("%", "");
					Log.d("savingmsg1", message);
					String[] parts1 = message.split(":");
					String type = parts1[0];
					String from = parts1[4];
					String data = parts1[6];
					String extension = parts1[8];
					String encodingType = "";
					String remainingMessage = "";

					try {
						encodingType = parts1[9];
						remainingMessage = parts1[12];
					} catch (Exception e) {
					}

					if (type.equals("File")) {
						if (encodingType.equals("base64")) {
							data = parts1[10];
							extension = "base64image";
						} else if (encodingType.equals("video")) {
							data = parts1[10];
							extension = "video64";
						}

						if (!remainingMessage.equals("")) {
							DateToStr = remainingMessage + "|" + DateToStr;
						}

						chatAdapter.add(new OneComment(true, data, DateToStr,
								from, extension, Long.toString(time)));
					}

				} else if (message.startsWith("form:")) {
					chatAdapter.add(new OneComment(true, message, DateToStr,
							"0", "form", Long.toString(time)));
				} else {
					chatAdapter.add(new OneComment(true, message, DateToStr, "0",
							"text", Long.toString(time)));
				}
			} else {
				if (message.startsWith("form:")) {
					chatAdapter.add(new OneComment(true, message, DateToStr,
							"0", "form", Long.toString(time)));
				} else {
					chatAdapter.add(new OneComment(true, message, DateToStr,
							"0", "text", Long.toString(time)));
				}

			}

			int index = chatAdapter.getCount() - 1;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				chatListView.smoothScrollToPosition(index);
			}
			int count = chatListView.getCount();
			for (int i = 0; i < count; i++) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					chatListView.smoothScrollToPosition(i);
				}
			}

		}
	}

	/**
	 * Posts MultiWindowScrollToBottomRunnable to the list so the scroll runs after the row just
	 * added is laid out; the send paths call it after notifyDataSetChanged.
	 */
	public static void scrollMyListViewToBottom() {
		chatListView.post(new MultiWindowScrollToBottomRunnable());
	}

	/**
	 * Handles a chat's notification: the number's recent-chat time is set to now, the strip is
	 * cleared and rebuilt by loadContacts, and the system notification with notifyId is cancelled.
	 * contactsAdapter must already exist, which onCreate ensures through loadContacts.
	 */
	public void CancelNotification(Context ctx, int notifyId, String number) {
		Log.d("newchatcancelling", "-" + number);
		appointmentsHelper.open();
		long currentDateTime = System.currentTimeMillis();
		appointmentsHelper.insertRecentChat(number, currentDateTime);
		appointmentsHelper.close();
		contactsAdapter.clearthis();
		contactsAdapter.notifyDataSetChanged();
		loadContacts();

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notificationManager = (NotificationManager) ctx
				.getSystemService(ns);
		notificationManager.cancel(notifyId);
	}

	public void SendFile(String TO, String URL, String FILENAME,
			String TYPE, String BASE64) {
		if (currentNumber.contains("chat.example")) {
			chatJid = currentNumber;
			new UploadFile(Chat_MultipleWindows.this).execute(TO, chatJid, URL,
					FILENAME, TYPE, BASE64);
		} else {
			new UploadFile(Chat_MultipleWindows.this).execute(TO,
					currentNumber + "@chat.example/Elma", URL, FILENAME,
					TYPE, BASE64);
		}

	}

	/**
	 * Turns a ':'-separated form specification into a scrollable view of widgets for a dialog.
	 * After the header come records of eight fields each: type, tag, label, max length, value,
	 * min, max and required flag. Example: "F:2547:Q1:x:1:T:name:Name:20::::1:" yields sender
	 * "2547" and id "Q1", then one "T" record that becomes an EditText tagged "name" with hint
	 * "Name" and a 20-character limit; the next read finds no ':' and parsing stops. The widget
	 * tags become the keys that buttonPressed submits.
	 */
	public View buildFormView(String message) {
		hiddenFormFields = "";
		Context contextThemeWrapper = new ContextThemeWrapper(this,
				R.style.Theme_Transparent);
		// At most 25 records fit; a 26th write throws, and the parse loop treats that as the end.
		int mSpecSize = 25;
		String[] types = new String[mSpecSize];
		String[] labels = new String[mSpecSize];
		String[] tags = new String[mSpecSize];
		String[] lengths = new String[mSpecSize];
		String[] minnos = new String[mSpecSize];
		String[] maxnos = new String[mSpecSize];
		String[] values = new String[mSpecSize];
		boolean[] required = new boolean[mSpecSize];
		int i = 0;

		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		ScrollView generatedLayout = new ScrollView(contextThemeWrapper);
		generatedLayout.setFillViewport(false);
		generatedLayout.setLayoutParams(mainParams);

		formContainer = new LinearLayout(contextThemeWrapper);
		formContainer.setLayoutParams(mainParams);
		formContainer.setOrientation(LinearLayout.VERTICAL);
		formContainer.setGravity(Gravity.CENTER_VERTICAL);

		formContainer.setPadding(7, 5, 7, 5);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			generatedLayout.setBackground(getResources().getDrawable(
					R.drawable.poll_alerts));
		} else {
			generatedLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.poll_alerts));
		}

		String rest = message;
		String part;

		// A spec that begins directly with the kind letter gets a ':' in front, so the text before
		// the first ':' is always a throw-away tag; "form:F:..." and "F:..." therefore parse
		// alike.
		if (rest.startsWith("M:")) {
			rest = ":" + rest;
		}
		if (rest.startsWith("F:")) {
			rest = ":" + rest;
		}

		int inc = rest.indexOf(":");
		part = rest.substring(0, inc);
		rest = rest.substring(inc + 1);

		// The kind is the single character after that tag, and substring(2) skips it and its ':'.
		// "M" specs carry seven more header fields before the records; all others carry two.
		part = rest.substring(0, 1);
		rest = rest.substring(2);

		inc = rest.indexOf(':');
		String senderNumber = rest.substring(0, inc);
		formSenderName = senderNumber;

		rest = rest.substring(inc + 1);
		inc = rest.indexOf(':');
		String questionnaireId = rest.substring(0, inc);
		rest = rest.substring(inc + 1);

		if (part.equals("M")) {
			inc = rest.indexOf(':');
			String numOfSal = rest.substring(0, inc);
			rest = rest.substring(inc + 1);

			inc = rest.indexOf(':');
			String startSal = rest.substring(0, inc);
			rest = rest.substring(inc + 1);

			inc = rest.indexOf(':');
			String tier1 = rest.substring(0, inc);
			rest = rest.substring(inc + 1);

			inc = rest.indexOf(':');
			String tier2 = rest.substring(0, inc);
			rest = rest.substring(inc + 1);

			inc = rest.indexOf(':');
			String tier3 = rest.substring(0, inc);
			rest = rest.substring(inc + 1);

			inc = rest.indexOf(':');
			String understimate = rest.substring(0, inc);
			rest = rest.substring(inc + 1);

			inc = rest.indexOf(':');
			String indicator = rest.substring(0, inc);
			rest = rest.substring(inc + 1);

		} else {
			inc = rest.indexOf(':');
			String tmpString = rest.substring(0, inc);
			rest = rest.substring(inc + 1);

			inc = rest.indexOf(':');
			String fieldsAvailable = rest.substring(0, inc);
			rest = rest.substring(inc + 1);

		}

		// Each pass consumes one record. A missing ':' makes substring throw, and that exception
		// is the normal end of the loop.
		int flag = 0;
		boolean cont = true;
		do {
			try {
				inc = rest.indexOf(':');
				types[flag] = rest.substring(0, inc).trim();

				rest = rest.substring(inc + 1);
				inc = rest.indexOf(':');
				tags[flag] = rest.substring(0, inc).trim();
				rest = rest.substring(inc + 1);

				inc = rest.indexOf(':');
				labels[flag] = rest.substring(0, inc).trim();
				rest = rest.substring(inc + 1);

				inc = rest.indexOf(':');
				lengths[flag] = rest.substring(0, inc);
				rest = rest.substring(inc + 1);

				inc = rest.indexOf(':');
				values[flag] = rest.substring(0, inc);
				rest = rest.substring(inc + 1);

				inc = rest.indexOf(':');
				minnos[flag] = rest.substring(0, inc);
				rest = rest.substring(inc + 1);

				inc = rest.indexOf(':');
				maxnos[flag] = rest.substring(0, inc);
				rest = rest.substring(inc + 1);

				inc = rest.indexOf(':');
				required[flag] = rest.substring(0, inc).equals("1");
				rest = rest.substring(inc + 1);

				// Numeric fields get "0" for an empty or missing min or max.
				if (types[flag].equals("N")) {
					try {
						if (minnos[flag] == null) {
							minnos[flag] = "0";
						} else if (minnos[flag].equals("")) {
							minnos[flag] = "0";
						}
						if (maxnos[flag] == null) {
							maxnos[flag] = "0";
						} else if (maxnos[flag].equals("")) {
							maxnos[flag] = "0";
						}
					} catch (Exception e) {
					}
				}
				flag++;
				if (flag > tags.length)
					cont = false;
			} catch (Exception ex) {
				cont = false;
				break;
			}
		} while (cont);

		// Walks all 25 slots in order, adding widgets for parsed records; the widget order in
		// formContainer is the order buttonPressed submits in. Slots after the last record are
		// null, so the first of them throws and control moves to the catch below, which adds the
		// OK button with MultiWindowPartialFormDismissListener. The OK button with
		// MultiWindowDismissPopupClickListener is added only when all 25 slots were filled.
		try {
			for (i = 0; i < tags.length; i++) {
				if (types[i].equals("L")) {
					TextView inputText = new TextView(Chat_MultipleWindows.this);
					inputText.setText(labels[i]);
					inputText.setTag(tags[i]);
					inputText.setTextSize(20);
					inputText.setTextColor(Color.BLACK);
					formContainer.addView(inputText, ViewGroup.LayoutParams.WRAP_CONTENT);

				} else if (types[i].equals("H")) {
					// Hidden fields produce no widget; their tag and label travel with the
					// submission through hiddenFormFields.
					hiddenFormFields += tags[i] + ":" + labels[i] + ":";
				} else if (types[i].equals("B")) {
					// Buttons show the record's value and submit through SendButtonClickListener,
					// and one sentinel value is relabelled "-Exit-". With a theme set, each button
					// gets a mutated copy of the theme drawable, so one button's state changes do
					// not reach the shared drawable.
					Button aButton = new Button(Chat_MultipleWindows.this);
					aButton.setText(values[i]);

					if (values[i].equals("-ExitElma-")) {
						aButton.setText("-Exit-");
					}
					aButton.setOnClickListener(new SendButtonClickListener(this));

					aButton.setTag(tags[i]);
					TableLayout.LayoutParams params1 = new TableLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params1.setMargins(10, 5, 10, 5);
					aButton.setLayoutParams(params1);
					aButton.setTypeface(null, Typeface.BOLD);

					if (themeColorRes != 0) {
						aButton.setBackgroundDrawable(getResources()
								.getDrawable(themeColorRes).mutate());
						aButton.setTextColor(Color.WHITE);
					}
					formContainer.addView(aButton);
				} else if (types[i].equals("E")) {
					// The value is a comma list of "code-description" pairs; each entry longer
					// than two characters becomes a button tagged with the code and labelled with
					// the rest. Example: "A-Yes,B-No" gives "Yes" tagged "A" and "No" tagged "B".
					// An entry without '-' throws and skips the remaining entries.
					String[] mult = splitString(values[i], ",");

					try {
						if (mult.length != 0) {
							for (int j = 0; j < mult.length; j++) {
								String entry = mult[j];
								if (entry.length() > 2) {
									int dash = entry.indexOf('-');
									String code = entry.substring(0, dash);
									String description = entry.substring(dash + 1);

									Button mBut = new Button(
											contextThemeWrapper);
									mBut.setTag(code);
									mBut.setText(description);

									formContainer.addView(mBut);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// This second chain tests the same type again. "T" text fields default to a
				// 50-character limit when the length is empty.
				if (types[i].equals("T")) {
					if (lengths[i].equals("")) {
						lengths[i] = "50";
					}
					if (lengths[i].equals(null)) {
						lengths[i] = "50";
					}
					
					EditText inputBox = new EditText(contextThemeWrapper);
					inputBox.setText(values[i]);
					inputBox.setTag(tags[i]);
					InputFilter[] filterArray = new InputFilter[1];
					// A non-numeric length makes parseInt throw here, which ends widget building
					// through the outer catch.
					filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(lengths[i]));
					inputBox.setFilters(filterArray);
					Log.d("TEXTFIELD TEXT LIMIT", "HELLO "+lengths[i]);
					inputBox.setHint(labels[i]);
					formContainer.addView(inputBox);

				} else if (types[i].equals("N")) {

					// Numeric fields accept digits only (TYPE_CLASS_NUMBER) and get a length limit
					// only when one was given.
					EditText inputBox = new EditText(contextThemeWrapper);
					inputBox.setText(values[i]);
					inputBox.setInputType(InputType.TYPE_CLASS_NUMBER);
					inputBox.setTag(tags[i]);

					inputBox.setHint(labels[i]);

					if (!lengths[i].equals("")) {
						InputFilter[] filterArray = new InputFilter[1];
						filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(lengths[i]));
						inputBox.setFilters(filterArray);
					}
					formContainer.addView(inputBox);

				} else if (types[i].equals("P")) {

					// Password fields start empty whatever the record's value, and they mask
					// input.
					EditText inputBox = new EditText(contextThemeWrapper);
					inputBox.setText("");
					inputBox.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					inputBox.setTag(tags[i]);

					inputBox.setHint(labels[i]);
					formContainer.addView(inputBox);

				} else if (types[i].equals("D")) {
					try {

						TextView tv = new TextView(contextThemeWrapper);
						tv.setText(labels[i]);
						tv.setTextSize(20);
						tv.setTextColor(Color.BLACK);
						formContainer.addView(tv);

						// Date fields add a label and a DatePicker tagged with the field tag;
						// buttonPressed reads the picker back as day/month/year.
						DatePicker dPicker = new DatePicker(contextThemeWrapper);
						dPicker.setTag(tags[i]);
						formContainer.addView(dPicker);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (types[i].equals("C")) {

					// Choice fields become a label plus a Spinner over the comma-separated values;
					// the selected item is what gets submitted.
					String[] mult = splitString(values[i], ",");
					try {
						if (mult.length != 0) {
							TextView tv = new TextView(contextThemeWrapper);
							tv.setText(labels[i]);
							tv.setTextSize(20);
							tv.setTextColor(Color.BLACK);
							formContainer.addView(tv);

							Spinner spin = new Spinner(contextThemeWrapper);
							spin.setTag(tags[i]);

							try {
								spin.setPrompt(labels[i]);
							} catch (Exception e2) {
							}

							ArrayAdapter spinnerAdapter = new ArrayAdapter(this,
									android.R.layout.simple_spinner_dropdown_item,
									mult);

							spin.setAdapter(spinnerAdapter);

							formContainer.addView(spin);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (types[i].equals("R")) {
					// Radio fields put one RadioButton per value in a RadioGroup. Each button
					// carries the field tag, because buttonPressed reads the tag from the checked
					// button, not from the group.
					String[] mult = splitString(values[i], ",");

					try {
						if (mult.length != 0) {
							TextView tv = new TextView(contextThemeWrapper);
							tv.setTextSize(20);
							tv.setText(labels[i]);
							tv.setTextColor(Color.BLACK);
							formContainer.addView(tv);

							RadioGroup rg = new RadioGroup(contextThemeWrapper);

							for (int index = 0; index < mult.length; index++) {

								RadioButton rb = new RadioButton(
										contextThemeWrapper);
								rb.setTextColor(Color.BLACK);
								rb.setText(mult[index]);
								rb.setTag(tags[i]);
								rg.addView(rb);
							}

							formContainer.addView(rg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (types[i].equals("X")) {
					// Check fields add separate CheckBoxes, one per value and each tagged with the
					// field tag, so several checked boxes submit the same tag several times.
					String[] mult = splitString(values[i], ",");

					try {
						if (mult.length != 0) {
							for (int index = 0; index < mult.length; index++) {
								CheckBox check = new CheckBox(
										contextThemeWrapper);
								check.setText(mult[index]);
								check.setTag(tags[i]);
								formContainer.addView(check);

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			// The OK button uses the same theme as field buttons, with a 50-pixel top margin to
			// set it apart from the fields.
			if (showOkButton) {
				Button aButton = new Button(Chat_MultipleWindows.this);
				aButton.setText("OK");
				aButton.setOnClickListener(new MultiWindowDismissPopupClickListener(this));
				TableLayout.LayoutParams params1 = new TableLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params1.setMargins(10, 50, 10, 5);
				aButton.setLayoutParams(params1);
				aButton.setTypeface(null, Typeface.BOLD);
				if (themeColorRes != 0) {
					aButton.setBackgroundDrawable(getResources().getDrawable(
							themeColorRes).mutate());
					aButton.setTextColor(Color.WHITE);
				}
				formContainer.addView(aButton);
			}
			generatedLayout.addView(formContainer);
		} catch (Exception e) {
			if (showOkButton) {
				Button aButton = new Button(Chat_MultipleWindows.this);
				aButton.setText("OK");
				aButton.setOnClickListener(new MultiWindowPartialFormDismissListener(this));
				TableLayout.LayoutParams params1 = new TableLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params1.setMargins(10, 50, 10, 5);
				aButton.setLayoutParams(params1);
				aButton.setTypeface(null, Typeface.BOLD);

				if (themeColorRes != 0) {
					aButton.setBackgroundDrawable(getResources().getDrawable(
							themeColorRes).mutate());
					aButton.setTextColor(Color.WHITE);
				}
				formContainer.addView(aButton);
			}
			generatedLayout.addView(formContainer);
		}
		return generatedLayout;
	}

	/**
	 * Splits on a literal divider, not a regular expression, and trims each piece. Empty pieces
	 * are kept: "a, ,b" gives ["a","","b"] and "" gives [""]. Only a null input yields an empty
	 * array, the one case the callers' length checks reject.
	 */
	public String[] splitString(String answer, String divider) {
		String[] results;

		if (answer == null) {
			results = new String[] {};
		} else {
			Vector parts = new Vector();
			while (answer.indexOf(divider) != -1) {
				parts.addElement(answer
						.substring(0, answer.indexOf(divider)).trim());
				answer = answer.substring(answer.indexOf(divider)
						+ divider.length());
			}
			parts.addElement(answer.trim());
			results = new String[parts.size()];
			parts.copyInto(results);
		}
		return results;
	}

	/**
	 * Closes the chat directly, without the recent-chat clearing and the ChatContacts launch that
	 * onBackPressed performs.
	 */
	public void barfinishclicked(View v) {
		finish();
	}

	public void blockuser(String INTRUSION) {
		if (TymeApp.connection.isConnected()) {
			TymeApp.connection.getRoster();
			RosterPacket packet = new RosterPacket();
			packet.setType(IQ.Type.SET);
			RosterPacket.Item item = new RosterPacket.Item(INTRUSION
					+ "@chat.example", null);
			item.setItemType(RosterPacket.ItemType.remove);
			packet.addRosterItem(item);

			TymeApp.connection.sendPacket(packet);

		}
	}

	/**
	 * Collects the open form's answers in widget order into "sender:tag:value:tag:value:..." and
	 * submits them. An empty EditText directly in the form stops everything with an error dialog
	 * and leaves the form open. The answer string, with hidden fields appended, is Base64-encoded,
	 * prefixed with themeColorCode, the customer id and "::", then encoded again. After the dialog
	 * is dismissed, "l" plus that text goes to ServerRequestTask. Example: sender "2547" with one
	 * field name=Ann gives "2547:name:Ann:" before encoding.
	 */
	public void buttonPressed() {
		showOkButton = true;

		String result = formSenderName + ":";

		for (int i = 0; i < formContainer.getChildCount(); i++) {

			if (formContainer.getChildAt(i) instanceof EditText) {

				EditText inputBox = (EditText) formContainer.getChildAt(i);
				String fieldTag = inputBox.getTag().toString();
				String boxText = inputBox.getText().toString();

				if (boxText.equals("")) {
					AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(
							Chat_MultipleWindows.this);
					mDialogBuilder
							.setTitle("Error")
							.setMessage("Dear Customer, all Fields are Required.")
							.setPositiveButton("Ok",
									new FormFieldsRequiredOkListener(this))

							.create().show();
					return;
				}

				result += fieldTag + ":" + boxText + ":";

			} else if (formContainer.getChildAt(i) instanceof RadioGroup) {

				// RadioGroup extends LinearLayout, so this branch must stay ahead of the
				// LinearLayout branch below; otherwise radio answers would be read as a nested
				// text box.
				RadioGroup rb = (RadioGroup) formContainer.getChildAt(i);
				int total = rb.getChildCount();

				for (int j = 0; j < total; j++) {
					View thisRadio = rb.getChildAt(j);

					if (thisRadio instanceof RadioButton) {
						RadioButton myRadioButton = (RadioButton) thisRadio;

						if (myRadioButton.isChecked()) {
							String fieldTag = (String) myRadioButton.getTag();

							result += fieldTag + ":" + myRadioButton.getText()
									+ ":";
						}
					}
				}

			} else if (formContainer.getChildAt(i) instanceof Spinner) {

				Spinner s = (Spinner) formContainer.getChildAt(i);
				String fieldTag = (String) s.getTag();

				result += fieldTag + ":" + (String) s.getSelectedItem() + ":";

			} else if (formContainer.getChildAt(i) instanceof DatePicker) {

				DatePicker dp = (DatePicker) formContainer.getChildAt(i);
				String dpDate = "";
				// DatePicker months are 0-based, hence the +1: a getMonth() of 2 is written as 3
				// between day and year.
				dpDate = dpDate + dp.getDayOfMonth() + "/"
						+ (dp.getMonth() + 1) + "/" + dp.getYear();

				String fieldTag = (String) dp.getTag();

				result += fieldTag + ":" + dpDate + ":";

			} else if (formContainer.getChildAt(i) instanceof TimePicker) {

				TimePicker tp = (TimePicker) formContainer.getChildAt(i);

				String mins = "", mTime = "";
				mins = mins + tp.getCurrentMinute();
				// Minutes are padded to two digits, so five past nine is sent as "9:05", not
				// "9:5"; hours are not padded.
				if (mins.length() < 2) {
					mins = "0" + mins;
				}
				mTime = mTime + tp.getCurrentHour() + ":" + mins;

				String fieldTag = (String) tp.getTag();

				result += fieldTag + ":" + mTime + ":";

			} else if (formContainer.getChildAt(i) instanceof CheckBox) {
				CheckBox c = (CheckBox) formContainer.getChildAt(i);
				String fieldTag = (String) c.getTag();

				if (c.isChecked()) {
					result += fieldTag + ":" + c.getText() + ":";
				}
			} else if (formContainer.getChildAt(i) instanceof LinearLayout) {
				// Other nested layouts contribute their first child when it is an EditText,
				// without the empty-field check applied above.
				LinearLayout llayout = (LinearLayout) formContainer
						.getChildAt(i);

				View mView = llayout.getChildAt(0);

				if (mView instanceof EditText) {
					EditText inputBox = (EditText) mView;
					result += inputBox.getTag().toString() + ":"
							+ inputBox.getText().toString() + ":";
				}
			}
		}

		if (!hiddenFormFields.equals("")) {
			result += hiddenFormFields;
		}

		String keyString = new CreateRandomKey().generateRandomKey();
		String encryptedPayload = "";
		String finalString = "";

		encryptedPayload = encodeBase64(result, keyString);
		finalString = encodeBase64(themeColorCode + ":"
				+ Elma.allMethods.getCustomerID() + "::" + encryptedPayload,
				themeColorCode);

		try {
			// The dialog is dismissed before the request starts; only a failure to start the task
			// here shows the error dialog.
			if (formDialog.isShowing()) {
				formDialog.dismiss();
			}
		} catch (Exception e) {
		}

		try {
			new ServerRequestTask(this).execute("l" + finalString);
		} catch (Exception e) {

			AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(
					Chat_MultipleWindows.this);
			mDialogBuilder.setTitle("Error").setMessage("There was an error")
					.setPositiveButton("Ok", new FormSendErrorOkListener(this))

					.create().show();
		}
	}

	/**
	 * Returns the Base64 text of the input's bytes in the platform default charset; if encoding
	 * throws, the input is returned unchanged.
	 */
	private String encodeBase64(String input, String uniqueKey) {

		Base64 base64 = new Base64();

		String encoded = input;

		try {
			encoded = Base64.base64Encode(input.getBytes());
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return encoded;

	}

	/**
	 * Empties the recent-chat table, opens the ChatContacts screen and finishes this one; back
	 * presses and the home item both come here.
	 */
	public void clearMultiplewindows() {
		appointmentsHelper.open();
		appointmentsHelper.deleteRecentChats();
		appointmentsHelper.close();

		Intent i = new Intent(this, ChatContacts.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		clearMultiplewindows();
	}

	/**
	 * Shows defaultAvatar at once through a WeakImageDrawable that remembers the loader task, then
	 * starts an ImageLoaderTask for resId. Nothing starts when the same url is already loading
	 * into this view.
	 */
	public void loadBitmap(String resId, ImageView imageView) {
		if (cancelPotentialWork(resId, imageView)) {
			final ImageLoaderTask task = new ImageLoaderTask(
					Chat_MultipleWindows.this, imageView);

			final WeakImageDrawable weakImageDrawable = new WeakImageDrawable(
					getResources(), defaultAvatar, task);
			imageView.setImageDrawable(weakImageDrawable);
			task.execute(new String[] { resId });
		}
	}

	/**
	 * Returns false only when the view already has a task loading this very url. A task with an
	 * empty or different url is cancelled and true is returned, as it is for a view with no task.
	 */
	public static boolean cancelPotentialWork(String url, ImageView imageView) {
		final ImageLoaderTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final String bitmapData = bitmapWorkerTask.url;
			// If bitmapData is not yet set or it differs from the new data
			if (bitmapData.equals("") || !bitmapData.equals(url)) {
				// Cancel previous task
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	/**
	 * Finds the loader task through the view's current drawable, which is a WeakImageDrawable only
	 * while loadBitmap's placeholder is shown; a null view or any other drawable yields null.
	 */
	static ImageLoaderTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof WeakImageDrawable) {
				final WeakImageDrawable weakDrawable = (WeakImageDrawable) drawable;
				return weakDrawable.getTask();
			}
		}
		return null;
	}

	/**
	 * After the chat__appbar items, every chat gets Clear Chat; group ids (containing
	 * "chat.example") also get Info and Add member, and one-to-one chats get Block.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.chat__appbar, menu);

		if (currentNumber.contains("chat.example")) {
			MenuItem item_i = menu.add(0, R.id.infoItem, 0, "Info");
			item_i.setIcon(R.drawable.group_info);
		}

		MenuItem item1 = menu.add(0, R.id.eraseChatItem, 0, "Clear Chat");
		item1.setIcon(R.drawable.icon_clear_chat);

		if (currentNumber.contains("chat.example")) {
			MenuItem item2 = menu.add(0, R.id.addGroupMemberItem, 0,
					"Add member");
			item2.setIcon(R.drawable.add_member);
		} else {
			MenuItem item3 = menu.add(0, R.id.blockItem, 0, "Block");
			item3.setIcon(R.drawable.icon_block);
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * activityBusy is raised before the switch so that the pause caused by any screen started
	 * below does not clear the "active" preferences; Clear Chat, which starts nothing, lowers it
	 * again. Request code 100 covers video, audio and image picks, 103 a contact pick and 200 the
	 * FileChooser, and onActivityResult dispatches on these codes. Returning false leaves the
	 * event to other handlers.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Take appropriate action for each action item click

		activityBusy = true;

		Intent intent = null;
		switch (item.getItemId()) {
		// Home clears recent chats and returns to ChatContacts, as back does.
		case android.R.id.home:
			clearMultiplewindows();
			break;
		case R.id.eraseChatItem:
			// Clear Chat opens no other screen, so the next pause must still mark the chat inactive.
			activityBusy = false;
			appointmentsHelper.open();
			appointmentsHelper.deleteContactMessages(currentNumber);
			appointmentsHelper.close();
			chatAdapter.clearthis();
			chatAdapter.clear();
			chatAdapter.notifyDataSetChanged();
			break;
		// Blocking only marks the contact blocked in local storage and closes the chat; it does
		// not call blockuser.
		case R.id.blockItem:
			appointmentsHelper.open();
			appointmentsHelper.updateContactBlocked(currentNumber, "1");
			appointmentsHelper.close();

			finish();
			break;
		case R.id.infoItem:
			// The group screens reset "active" and "currentchat" themselves, because activityBusy
			// stays raised and onPause will skip that reset.
			prefs = getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor editor2 = prefs.edit();
			editor2.putBoolean("active", false);
			editor2.putString("currentchat", "");
			editor2.commit();

			intent = new Intent(this, GroupInfo.class);
			intent.putExtra("from", "chat");
			intent.putExtra("groupnumber", chatJid);
			intent.putExtra("groupname", contactName);
			intent.putExtra("groupstatus", statusText);
			intent.putExtra("groupimage", groupImage);
			startActivity(intent);

			break;
		case R.id.addGroupMemberItem:
			prefs = getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor editor3 = prefs.edit();
			editor3.putBoolean("active", false);
			editor3.putString("currentchat", "");
			editor3.commit();

			intent = new Intent(this, AddGroupMembers.class);
			intent.putExtra("from", "chat");
			intent.putExtra("groupnumber", chatJid);
			intent.putExtra("groupname", contactName);
			intent.putExtra("groupstatus", statusText);
			intent.putExtra("groupimage", groupImage);
			startActivity(intent);

			break;
		case R.id.viewitem1:
			intent = new Intent("android.intent.action.GET_CONTENT");
			intent.setType("video/*");
			startActivityForResult(intent, 100);
			break;
		case R.id.viewitem2:
			intent = new Intent("android.intent.action.GET_CONTENT");
			intent.setType("audio/*");
			startActivityForResult(intent, 100);
			break;
		case R.id.viewitem3:
			// From API 19 on, images are picked straight from MediaStore; older versions use a
			// generic GET_CONTENT chooser, and both return with request code 100.
			if (Build.VERSION.SDK_INT < 19) {
				intent = new Intent("android.intent.action.GET_CONTENT");
				intent.setType("image/*");
				startActivityForResult(intent, 100);

			} else {
				intent = new Intent(
						"android.intent.action.PICK",
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 100);
			}

			break;
		case R.id.viewitem4:

			intent = new Intent("android.intent.action.PICK",
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 103);

			break;
		case R.id.viewitem5:
			intent = new Intent(getApplicationContext(), FileChooser.class);
			intent.setType("*/*");
			startActivityForResult(intent, 200);
			break;
		}

		return false;
	}

	/**
	 * Handles results from the pickers the menu launched. activityBusy and menuInflated are reset
	 * first because this activity is returning to the front. Codes 100 and 103 are handled in the
	 * switch and 200 and 300 after it, so for those two the switch ends in its default branch.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		activityBusy = false;
		menuInflated = false;

		switch (reqCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri filePath = data.getData();
					Cursor cursor = null;
					try {
						// The file path comes from the DATA column of the picked content; a
						// provider without that column makes the lookup throw into the catch
						// below.
						String filePathColumn[] = { MediaStore.MediaColumns.DATA };
						cursor = getContentResolver().query(
								filePath, filePathColumn, null, null, null);
						cursor.moveToFirst();

						String picturePath = cursor
								.getString(cursor
										.getColumnIndex(filePathColumn[0]));
						File myFile = new File(picturePath);
						String fileName = myFile.getName();
						cursor.close();

						ContentResolver cR = Chat_MultipleWindows.this
								.getContentResolver();
						MimeTypeMap mime = MimeTypeMap.getSingleton();
						String extension = mime.getExtensionFromMimeType(cR
								.getType(filePath));
						// extension ends up holding the full MIME type from the content resolver,
						// for example "video/mp4", replacing the value from the line above; the
						// video test and SendFile both rely on that.
						extension = cR.getType(filePath);

						String thumbnail = "";
						// Videos get a micro-kind thumbnail compressed to PNG and Base64-encoded;
						// other files, or a failed thumbnail, send an empty string.
						if (extension.contains("video")) {
							try {
								Bitmap bmThumbnail;
								bmThumbnail = ThumbnailUtils
										.createVideoThumbnail(picturePath,
												MediaStore.Video.Thumbnails.MICRO_KIND);

								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bmThumbnail.compress(
										Bitmap.CompressFormat.PNG, 100, baos);
								byte[] profileImage = baos.toByteArray();
								thumbnail = Base64.base64Encode(profileImage);
							} catch (Exception e) {

							}
						}

						SendFile(chatJid, picturePath, fileName,
								extension, thumbnail);
					} catch (Exception e) {
						// Any failure closes the cursor and shows a toast instead of sending.
						if (cursor != null) {
							cursor.close();
						}
						showToast("Could not send the selected file");
					}
				}
			}
			break;
		case 103:
			if (resultCode == RESULT_OK && data != null) {

				Uri contactData = data.getData();
				ContentResolver cr = getContentResolver();
				Cursor cur = cr.query(contactData, null, null, null,
						null);

				if (cur.moveToFirst()) {
					String phoneNo = "";

					String ContactName = cur
							.getString(cur
									.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

					String contactId = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts._ID));
					// HAS_PHONE_NUMBER is stored as a number string. When it is positive, every
					// phone row for the contact is read and the last one is kept.
					if (Integer
							.parseInt(cur
									.getString(cur
											.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
						Cursor pCur = cr
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = ?",
										new String[] { contactId }, null);

						while (pCur.moveToNext()) {
							phoneNo = pCur
									.getString(pCur
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

						}
						pCur.close();
					}

					try {
						PackageInfo get = getPackageManager()
								.getPackageInfo(getPackageName(),
										PackageManager.GET_META_DATA);
						// Builds at versionCode 36 or below send the contact as two plain lines;
						// newer ones send "%cc" + "name:number:", which loadMessages and
						// sendmessage show as a contact row.
						if (get.versionCode <= 36) {
							sendmessage(ContactName + "\n" + phoneNo);
						} else {
							sendmessage("%cc" + ContactName + ":"
									+ phoneNo + ":");
						}
					} catch (Exception e) {

					}
				}
				cur.close();

			}
			break;
		default:
			break;
		}

		// File chooser results carry the path and name as extras. The MIME type is guessed from
		// the name's extension with spaces removed, and it may be null for an unknown extension.
		if (reqCode == 200) {
			if (resultCode == RESULT_OK && data != null) {
				// Show Path
				String newPicturePath = data.getStringExtra("GetPath");

				// Show Filename
				String newFileName = data.getStringExtra("GetFileName");

				Uri uri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), newFileName.replace(
						" ", "")));

				String extension = android.webkit.MimeTypeMap
						.getFileExtensionFromUrl(uri.toString());
				String mimeType = null;
				if (extension != null) {
					MimeTypeMap mime = MimeTypeMap.getSingleton();
					mimeType = mime.getMimeTypeFromExtension(extension);
				}

				SendFile(chatJid, newPicturePath, newFileName, mimeType, "");
			}

		}

		// Code 300 returning OK hides the add and block bar, as onCreate does when the contact
		// already exists.
		if (reqCode == 300) {
			if (resultCode == RESULT_OK) {
				contactActionLayout.setVisibility(View.GONE);
				addContactView.setVisibility(View.GONE);
				blockContactView.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Sets up the chat in a fixed order: views, load buttons, receivers and listeners, then the
	 * adapter, then the intent extras "name", "number" and "image". The database work follows
	 * (recent chat, read marks, notification removal, unread total), then loadMessages, the action
	 * bar, the theme and the avatar. Last come the "active" preferences, the group join or the
	 * one-to-one chatJid, presence, and the send, attach and emoji handlers.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat);

		bindViews();

		View headerView = getLayoutInflater().inflate(
				R.layout.chat_load_header, null, false);

		// The header and footer views hold the page buttons and start hidden; loadMessages decides
		// their visibility.
		headerLoadButton = (ImageButton) headerView
				.findViewById(R.id.button_load_header);
		headerLoadButton.setVisibility(View.GONE);

		View footerView = getLayoutInflater().inflate(
				R.layout.chat_load_footer, null, false);

		footerLoadButton = (ImageButton) footerView
				.findViewById(R.id.button_load_footer);
		footerLoadButton.setVisibility(View.GONE);

		// The send button starts dimmed (alpha 100 of 255) and not clickable.
		sendButton.getBackground().setAlpha(100);
		sendButton.setClickable(false);

		registerReceivers();

		bindClickListeners();

		showAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in);
		hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_out);
		showAnimation.setAnimationListener(new ChatAnimationEndListener(this));
		hideAnimation.setFillAfter(false);
		hideAnimation.setAnimationListener(new HideAnimationListener(this));

		chatAdapter = new DiscussArrayAdapter(this, R.layout.chat_message);
		defaultAvatar = BitmapFactory.decodeResource(getResources(),
				R.drawable.chat_user_avatar);
		// Headers and footers are added before setAdapter, which older ListView versions require.
		chatListView.addHeaderView(headerView);
		chatListView.addFooterView(footerView);
		chatListView.setAdapter(chatAdapter);

		Intent getintentData = getIntent();

		contactName = getintentData.getStringExtra("name");
		currentNumber = getintentData.getStringExtra("number");
		groupImage = getintentData.getStringExtra("image");

		long currentDateTime = System.currentTimeMillis();

		appointmentsHelper = new AppointmentsHelper(this);
		appointmentsHelper.open();
		// Opening the chat records it as recent and marks its messages read before loadContacts
		// builds the strip.
		appointmentsHelper.insertRecentChat(currentNumber, currentDateTime);
		appointmentsHelper.markMessageRead(currentNumber);
		appointmentsHelper.close();

		loadContacts();

		headerNameView.setText(contactName);

		appointmentsHelper.open();
		appointmentsHelper.deleteNotification(currentNumber);

		// Only purely numeric ids are checked against saved contacts; for group ids and other ids
		// the add and block bar stays hidden.
		if (currentNumber.matches("\\d+")) {
			isNewUser = appointmentsHelper.hasContact(currentNumber);
			Log.d("isnewuser", "-" + isNewUser + "->" + currentNumber);
			if (!isNewUser) {
				contactActionLayout.setVisibility(View.VISIBLE);
				addContactView.setVisibility(View.VISIBLE);
				blockContactView.setVisibility(View.VISIBLE);

				addContactView
						.setOnClickListener(new AddContactClickListener(this));
				blockContactView
						.setOnClickListener(new ExitChatClickListener(this));
			} else {
				contactActionLayout.setVisibility(View.GONE);
				addContactView.setVisibility(View.GONE);
				blockContactView.setVisibility(View.GONE);
			}
		} else {
			contactActionLayout.setVisibility(View.GONE);
			addContactView.setVisibility(View.GONE);
			blockContactView.setVisibility(View.GONE);
		}

		// The total unread count is saved in TymeContactListView.savedCount after this chat's
		// messages have been marked read.
		Cursor c = appointmentsHelper.getUnreadMessages();
		TymeContactListView.savedCount = c.getCount();
		c.close();
		appointmentsHelper.close();

		loadMessages();

		prefs = getSharedPreferences(PREFS_NAME, 0);
		pictureUrl = prefs.getString("imagepath", null);
		imagePath = prefs.getString("picture", null);
		statusText = prefs.getString("status", null);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		getSupportActionBar().hide();

		LayoutInflater inflator = (LayoutInflater) Chat_MultipleWindows.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.chat_menu, null);

		nameView = (TextView) v.findViewById(R.id.status_bar_title);
		statusView = (TextView) v.findViewById(R.id.status_bar_icon);
		nameView.setText(contactName);

		if ((currentNumber.contains("chat.example"))) {
			if (TymeApp.connection != null) {
				multiUserChat = new MultiUserChat(TymeApp.connection,
						currentNumber);
			}
		}

		// A theme drawable id that fails to load is reset to 0 in the preferences, so later
		// screens stop using it.
		try {
			SharedPreferences mypref = getSharedPreferences("myColors",
					Context.MODE_PRIVATE);
			themeColorRes = mypref.getInt("COLOR", 0);

			if (themeColorRes != 0) {
				statusView.setTextColor(Color.WHITE);
				nameView.setTextColor(Color.WHITE);

				try {
					getSupportActionBar()
							.setBackgroundDrawable(
									getResources().getDrawable(themeColorRes)
											.mutate());

				} catch (Exception e) {
					SharedPreferences mynewpref = getSharedPreferences(
							"myColors", Context.MODE_PRIVATE);
					SharedPreferences.Editor edits = mynewpref.edit();

					edits.putInt("COLOR", 0);
					edits.commit();
				}
			}

		} catch (Exception e) {

		}

		getSupportActionBar().setCustomView(v);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		loadAvatar();

		// Marks this chat as the one on screen; onPause and onDestroy reset this.
		prefs = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor2 = prefs.edit();
		editor2.putBoolean("active", true);
		editor2.putString("currentchat", currentNumber);
		editor2.commit();

		try {
			if (groupImage.length() > 0) {
				byte[] decodedString = Base64Utility.decode(groupImage, 0);
				Bitmap decodedByte = BitmapFactory.decodeByteArray(
						decodedString, 0, decodedString.length);
				getRoundedBitmap(decodedByte);
			}
		} catch (Exception e) {
		}

		if (currentNumber.contains("chat.example")) {

			chatJid = currentNumber;

			// A group not yet joined is joined with history covering the time since the last
			// stored message plus one second. Example: with the last message stored at 1,000,000
			// ms and now at 1,061,500 ms, 1,061,500 - 1,001,000 = 60,500 ms, so 60 seconds of
			// history are requested. With no stored message, the join passes only the nickname.
			if (TymeApp.connection != null && TymeApp.connection.isAuthenticated()) {
				if (!multiUserChat.isJoined()) {

					appointmentsHelper.open();
					Cursor historyCursor = appointmentsHelper
							.getLatestMessage(chatJid);

					Long lastTimeMilly = null;
					DiscussionHistory history = new DiscussionHistory();

					if (historyCursor.getCount() > 0) {
						if (historyCursor.moveToFirst()) {
							do {
								lastTimeMilly = historyCursor.getLong(2);
								lastTimeMilly = lastTimeMilly
										+ 1000;

							} while (historyCursor.moveToNext());
						}

						historyCursor.close();

						Long currentTimeMilly = System.currentTimeMillis();

						Long sincetime = currentTimeMilly
								- lastTimeMilly;
						Log.d("reconnecthistorytime", sincetime + "");

						history.setSeconds(Long.valueOf(
								sincetime / 1000).intValue());

						try {
							multiUserChat.join(TymeApp.connection.getUser(),
									null, history, TymeApp.packetReplyTimeout);
						} catch (XMPPException e) {
							e.printStackTrace();
						}
					} else {
						historyCursor.close();
						try {
							multiUserChat.join(TymeApp.connection.getUser());
						} catch (XMPPException e) {
							e.printStackTrace();
						}
					}
					appointmentsHelper.close();
				}
			}
		} else {
			chatJid = currentNumber + "@chat.example";
		}

		// Presence is shown when the connection is connected and authenticated; when it is not
		// connected, a DelayedTymeStarter thread is started. A null connection throws here and is
		// ignored, leaving the status empty.
		try {
			if (TymeApp.connection.isConnected()) {
				if (TymeApp.connection.isAuthenticated()) {
					presenceuser();

				}

			} else {
				DelayedTymeStarter mt = new DelayedTymeStarter(this);
				mt.start();
			}
		} catch (Exception e) {

		}

		sendButton.setOnClickListener(new SendMessageClickListener(this));

		attachButton.setOnClickListener(new MultiWindowToggleInputClickListener(this));

		emojiButton.setOnClickListener(new MultiWindowGetFormsClickListener(this));

		messageInput.setOnClickListener(new HidePanelClickListener(this));

	}

	/**
	 * Registers the six receivers; each must also be unregistered in onDestroy.
	 */
	private void registerReceivers() {
		registerAppReceiver(newNotiReceiver,
				new IntentFilter("newnoti"));
		registerAppReceiver(typingReceiver, new IntentFilter("typing"));
		registerAppReceiver(typingStoppedReceiver,
				new IntentFilter("typingstopped"));
		registerAppReceiver(newChatReceiver, new IntentFilter("newchat"));
		registerAppReceiver(scrollChatReceiver, new IntentFilter("scrollchat"));
		registerAppReceiver(takeMessageReceiver, new IntentFilter("Take_Message"));

	}

	/**
	 * From API 33 on, the receiver is registered as not exported, so broadcasts from other apps do
	 * not reach it.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * The preferences are reset before unregistering. Only newNotiReceiver's unregistration is
	 * guarded, so the other five must have been registered or unregisterReceiver throws.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.i("chat", "ONDESTROY CALLED");

		try {
			unregisterReceiver(newNotiReceiver);
		} catch (Exception e) {
		}

		prefs = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor3 = prefs.edit();
		editor3.putBoolean("active", false);
		editor3.putString("currentchat", "");
		editor3.commit();

		unregisterReceiver(typingReceiver);
		unregisterReceiver(typingStoppedReceiver);
		unregisterReceiver(newChatReceiver);
		unregisterReceiver(scrollChatReceiver);
		unregisterReceiver(takeMessageReceiver);
		System.gc();
	}

	/**
	 * Leaving for a screen this activity opened (activityBusy) keeps the chat marked active. Any
	 * other pause marks no chat active and, when notifyFlag is set, also closes the activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		Log.i("chat", "ONPAUSE CALLED");
		if (!activityBusy) {
			prefs = getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor editor3 = prefs.edit();
			editor3.putBoolean("active", false);
			editor3.putString("currentchat", "");
			editor3.commit();

			if (notifyFlag) {
				finish();
			}
		}
	}

	/**
	 * Coming back clears activityBusy and marks this chat active again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("chat", "ONRESUME CALLED");
		if (activityBusy) {
			activityBusy = false;
		}
		prefs = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor3 = prefs.edit();
		editor3.putBoolean("active", true);
		editor3.putString("currentchat", currentNumber);
		editor3.commit();
	}

	/**
	 * Writes the peer's status: "Online" for an available roster presence, otherwise a last-seen
	 * time from the Last Activity idle seconds. Example: 3,600 idle seconds at 15:00 give 14:00;
	 * on the same calendar day the text is "Last seen today 02:00 PM", otherwise "Last seen" plus
	 * the date. A failed lookup gives "offline", and no connection gives "Offline".
	 */
	public void presenceuser() {

		if (TymeApp.connection.isConnected()) {

			Presence presence = TymeApp.connection.getRoster().getPresence(
					currentNumber + "@chat.example");

			if (presence.getType() == Presence.Type.available) {
				statusView.setText("Online");
			} else {
				Long lastSeen = null;
				try {
					LastActivity response = LastActivity.getLastActivity(TymeApp.connection,
							currentNumber + "@chat.example/Elma");
					lastSeen = response.getIdleTime();
				} catch (XMPPException e) {
				} catch (ClassCastException e) {
					// Smack casts an error reply (no such resource) before checking it, so
					// this too is a failed lookup.
				}
				String mPresenceInfo = "";

				if (lastSeen != null) {
					Long hello = System.currentTimeMillis() - (lastSeen * 1000);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"MMM dd,yyyy");
					SimpleDateFormat formatter2 = new SimpleDateFormat(
							"hh:mm a");

					SimpleDateFormat formatterCheck = new SimpleDateFormat(
							"MMM dd,yyyy");
					Date fixed = new Date(hello);
					Date now = new Date(System.currentTimeMillis());

					String nowDate = formatterCheck.format(now);
					String fixedDate = formatterCheck.format(fixed);

					if (nowDate.equals(fixedDate)) {
						mPresenceInfo = "Last seen today "
								+ formatter2.format(fixed);
					} else {
						mPresenceInfo = "Last seen "
								+ formatter.format(fixed);
					}

				} else {
					mPresenceInfo = "offline";
				}
				statusView.setText(mPresenceInfo);

			}
		} else {
			statusView.setText("Offline");
		}

	}

	/**
	 * Sends text as sendmessage does but echoes it as a "form" row. The "#" chaining applies,
	 * group chats go through multiUserChat, and one-to-one messages carry the send time as
	 * subject. The message is stored with its packet id under the bare id. Without a connection
	 * only a toast appears, and a NullPointerException is swallowed with no feedback.
	 */
	public void sendform(String txt) {
		String mtxt;
		if (txt.length() > 0) {
			try {
				if (txt.startsWith("#")) {
					pendingFormText = txt;
					mtxt = txt;
				} else {
					if (!pendingFormText.equals("")) {
						pendingFormText = pendingFormText + "*" + txt;
						mtxt = pendingFormText;
					} else {
						mtxt = txt;
					}
				}

				Log.i("XMPPClient",
						"Sending text [" + mtxt + "] to [" + chatJid + "]");

				long date = new Date().getTime();
				Date fixed = new Date(date);
				SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM hh:mm aa");
				String DateToStr = sdf.format(fixed);

				Message msg;

				// Both branches request a delivery receipt; one-to-one messages also carry the
				// send time in milliseconds as subject.
				if (currentNumber.contains("chat.example")) {
					msg = new Message(chatJid, Message.Type.groupchat);
					DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
				} else {
					msg = new Message(chatJid, Message.Type.chat);
					msg.setSubject(Long.toString(date));
					DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
				}

				msg.setBody(mtxt);

				if (TymeApp.connection != null && TymeApp.connection.isConnected()) {
					if (currentNumber.contains("chat.example")) {

						try {
							if (multiUserChat == null) {
								multiUserChat = new MultiUserChat(TymeApp.connection, chatJid);
							}
							multiUserChat.sendMessage(msg);
						} catch (XMPPException e) {
							e.printStackTrace();
						}

					} else {
						TymeApp.connection.sendPacket(msg);
					}

					String packetId = msg.getPacketID();

					presenceuser();

					String mAppointment = "";
					if (currentNumber.contains("chat.example")) {
						mAppointment = chatJid;
					} else {
						mAppointment = chatJid.split("@")[0];
					}

					appointmentsHelper.open();
					appointmentsHelper.insertMessage(mAppointment,
							Long.toString(date), mtxt, "0", "1", packetId,
							"0");
					appointmentsHelper.close();

					chatAdapter.add(new OneComment(false, mtxt,
							DateToStr, "0", "form", Long.toString(date)));
					chatAdapter.notifyDataSetChanged();
					scrollMyListViewToBottom();
				} else {
					Toast.makeText(getApplicationContext(),
							"You have lost your connection!",
							Toast.LENGTH_SHORT).show();
				}

			} catch (NullPointerException n) {

			}
		} else {
			Toast.makeText(getApplicationContext(), "Cant send a blank message",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Main send path for typed text and contact cards. It chains "#" navigation text through
	 * pendingFormText, builds a groupchat or chat message to chatJid with a receipt request, sends
	 * it and refreshes presence. The message is then stored under the bare id with its packet id
	 * and echoed as an outgoing row, typed "contact" when it starts "%cc". Empty text or a lost
	 * connection produces a toast, and nothing is stored.
	 */
	public void sendmessage(String msgtxt) {
		String mtxt;
		String mAppointment = "";
		if (msgtxt.length() > 0) {
			try {
				if (msgtxt.startsWith("#")) {
					pendingFormText = msgtxt;
					mtxt = msgtxt;
				} else {
					if (!pendingFormText.equals("")) {
						pendingFormText = pendingFormText + "*" + msgtxt;
						mtxt = pendingFormText;
					} else {
						mtxt = msgtxt;
					}
				}

				Log.i("XMPPClient",
						"Sending text [" + mtxt + "] to [" + chatJid + "]");

				long date = new Date().getTime();
				Date fixed = new Date(date);
				SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM hh:mm aa");
				String DateToStr = sdf.format(fixed);

				Message msg;

				if (currentNumber.contains("chat.example")) {
					msg = new Message(chatJid, Message.Type.groupchat);
					DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
				} else {
					msg = new Message(chatJid, Message.Type.chat);
					msg.setSubject(Long.toString(date));
					DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
				}

				msg.setBody(mtxt);

				if (TymeApp.connection != null && TymeApp.connection.isConnected()) {
					if (currentNumber.contains("chat.example")) {
						Log.d("sending", " am here");
						try {
							Log.d("sending1", " am here");

							// The room object is created here when onCreate had no connection to
							// build it.
							if (multiUserChat == null) {
								multiUserChat = new MultiUserChat(TymeApp.connection, chatJid);
							}
							multiUserChat.sendMessage(msg);

							Log.d("sending2", " am here");
						} catch (XMPPException e) {
							e.printStackTrace();
						}
					} else {
						TymeApp.connection.sendPacket(msg);
					}

					String packetId = msg.getPacketID();

					presenceuser();

					if (currentNumber.contains("chat.example")) {
						mAppointment = chatJid;
					} else {
						// One-to-one messages are stored under the part of chatJid before '@',
						// which equals currentNumber, so loadMessages finds them again.
						mAppointment = chatJid.split("@")[0];
					}

					appointmentsHelper.open();
					appointmentsHelper.insertMessage(mAppointment,
							Long.toString(date), mtxt, "0", "1", packetId,
							"0");
					appointmentsHelper.close();

					if (mtxt.startsWith("%cc")) {
						try {
							chatAdapter.add(new OneComment(false, mtxt,
									DateToStr, "0", "contact", Long
											.toString(date)));
						} catch (Exception ex) {
						}
					} else {
						chatAdapter
								.add(new OneComment(false, mtxt, DateToStr,
										"0", "text", Long.toString(date)));
					}

					chatAdapter.notifyDataSetChanged();
					scrollMyListViewToBottom();
				} else {
					Toast.makeText(getApplicationContext(),
							"You have lost your connection!",
							Toast.LENGTH_SHORT).show();
				}

			} catch (NullPointerException n) {
				showToast("Message could not be sent");
			}
		} else {
			Toast.makeText(getApplicationContext(), "Cant send a blank message",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void sendmessage2(String body, Context context) {
		String mtxt;

		AppointmentsHelper appHelper = new AppointmentsHelper(context);
		appHelper.open();
		appHelper.getChatMessages(currentNumber).close();
		try {

			Cursor c2 = appHelper.getUndeliveredMessages();
			if (c2.getCount() > 0) {
				if (c2.moveToFirst()) {

					do {
						String cNumber = c2.getString(0);
						String cRequestId = c2.getString(1);
						// Queue undelivered one-to-one messages for the client
						if (!cRequestId.equals("")) {
							if (!cNumber.equals("")) {
								if (!cNumber.contains("@chat.example")) {
									Xmppclient.pendingMessages.add(cNumber);
									Xmppclient.pendingRequests.add(cRequestId);
								}
							}
						}
					} while (c2.moveToNext());
				}
			}
			c2.close();
		} catch (Exception e) {
		}
		appHelper.close();

		if (body.length() > 0) {
			try {
				if (body.startsWith("#")) {
					pendingFormText = body;
					mtxt = body;
				} else {
					if (!pendingFormText.equals("")) {
						pendingFormText = pendingFormText + "*" + body;
						mtxt = pendingFormText;
					} else {
						mtxt = body;
					}
				}

				Log.i("XMPPClient",
						"Sending text [" + mtxt + "] to [" + chatJid + "]");
				Log.d("fileto", chatJid);

				long date = new Date().getTime();
				Date fixed = new Date(date);
				SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM hh:mm aa");
				String DateToStr = sdf.format(fixed);

				Message msg;

				if (currentNumber.contains("chat.example")) {
					Log.d("filetogroup", chatJid);

					msg = new Message(chatJid, Message.Type.groupchat);
					DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
				} else {

					Log.d("filetopersonal", chatJid);
					msg = new Message(chatJid, Message.Type.chat);
					msg.setSubject(Long.toString(date));
					DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
				}

				msg.setBody(mtxt);

				if (TymeApp.connection != null && TymeApp.connection.isConnected()) {
					if (currentNumber.contains("chat.example")) {
						multiUserChat = new MultiUserChat(
								TymeApp.connection, chatJid);

						try {
							multiUserChat.sendMessage(msg);
						} catch (XMPPException e) {
							e.printStackTrace();
						}

					} else {
						TymeApp.connection.sendPacket(msg);
						Log.d("sending3", " also here");
					}

					String packetId = msg.getPacketID();

					presenceuser();

					String mAppointment = "";
					if (currentNumber.contains("chat.example")) {
						mAppointment = chatJid;
					} else {
						mAppointment = chatJid.split("@")[0];
					}

					appointmentsHelper.open();
					appointmentsHelper.insertMessage(mAppointment,
							Long.toString(date), mtxt, "0", "1", packetId,
							"0");
					appointmentsHelper.close();

					if (mtxt.startsWith("%cc")) {
						try {
							chatAdapter.add(new OneComment(false, mtxt,
									DateToStr, "0", "contact", Long
											.toString(date)));
						} catch (Exception ex) {
						}
					} else {
						chatAdapter
								.add(new OneComment(false, mtxt, DateToStr,
										"0", "text", Long.toString(date)));
					}

					chatAdapter.notifyDataSetChanged();
					scrollMyListViewToBottom();
				} else {
					showToast("You have lost your connection!");
				}

			} catch (NullPointerException n) {

			}
		} else {
			showToast("Cant send a blank message");
		}
	}

	public void setConnection(XMPPConnection connection) {
	}

	/**
	 * Lists formTitles and hands a tap to FormSelectClickListener; formTitles must be non-null
	 * when this runs.
	 */
	public void showListDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setTitle("Choose Form").setItems(formTitles,
				new FormSelectClickListener(this));

		builder.create();
		builder.show();
	}

	/**
	 * Builds the form from formData, shows it in a translucent dialog and keeps it in formDialog
	 * so buttonPressed can dismiss it. The size is set after show() to 6/7 of the screen width and
	 * 5/7 of its height, for example 925 x 1371 pixels on a 1080 x 1920 screen.
	 */
	public void showformdialog(String formData) {

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		Context contextThemeWrapper = new ContextThemeWrapper(this,
				R.style.Theme_Transparent);
		Dialog dialog = new Dialog(contextThemeWrapper,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setTitle("Please fill the form");
		dialog.setContentView(buildFormView(formData));
		dialog.show();
		formDialog = dialog;
		dialog.getWindow().setLayout((screenWidth * 6) / 7,
				(screenHeight * 5) / 7);
	}

	/**
	 * Takes the same dialog path as showformdialog for result specifications, and likewise
	 * replaces formDialog and the fields that buttonPressed reads.
	 */
	public void showresultdialog(String resultData) {

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		Context contextThemeWrapper = new ContextThemeWrapper(this,
				R.style.Theme_Transparent);
		Dialog dialog = new Dialog(contextThemeWrapper,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setTitle("Please fill the form");
		dialog.setContentView(buildFormView(resultData));
		dialog.show();
		formDialog = dialog;
		dialog.getWindow().setLayout((screenWidth * 6) / 7,
				(screenHeight * 5) / 7);

	}

	/**
	 * Sends body again to an explicit destination, stores it under destination (the bare id for
	 * one-to-one), and echoes it only when destination equals the open chat's chatJid. Group
	 * resends still go through multiUserChat, which is bound to chatJid. Without a connected link
	 * nothing happens, and every exception is swallowed.
	 */
	public void resendmessage(String body, String destination, Context context) {

		try {
			long date = new Date().getTime();
			Date fixed = new Date(date);
			SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM hh:mm aa");
			String DateToStr = sdf.format(fixed);

			Message msg = null;

			if (currentNumber.contains("chat.example")) {

				msg = new Message(destination, Message.Type.groupchat);
				DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
			} else {

				msg = new Message(destination, Message.Type.chat);
				msg.setSubject(Long.toString(date));
				DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
			}

			msg.setBody(body);

			if (TymeApp.connection != null) {
				if (TymeApp.connection.isConnected()) {
					if (currentNumber.contains("chat.example")) {

						try {
							if (multiUserChat == null) {
								multiUserChat = new MultiUserChat(TymeApp.connection, chatJid);
							}
							multiUserChat.sendMessage(msg);
						} catch (XMPPException e) {
							e.printStackTrace();
						}

					} else {
						TymeApp.connection.sendPacket(msg);
					}

					String packetId = msg.getPacketID();

					Log.d("REsending", destination + " : " + body + " : "
							+ packetId);

					String mAppointment = "";
					if (currentNumber.contains("chat.example")) {
						mAppointment = destination;
					} else {
						mAppointment = destination.split("@")[0];
					}

					appointmentsHelper.open();
					appointmentsHelper.insertMessage(mAppointment,
							Long.toString(date), body, "0", "1", packetId,
							"0");
					appointmentsHelper.close();
					if (destination.equals(chatJid)) {
						if (body.startsWith("%cc")) {
							try {
								chatAdapter.add(new OneComment(false, body,
										DateToStr, "0", "contact", Long
												.toString(date)));
							} catch (Exception ex) {
							}
						} else {
							chatAdapter.add(new OneComment(false, body,
									DateToStr, "0", "text", Long.toString(date)));
						}

						chatAdapter.notifyDataSetChanged();
					}

					scrollMyListViewToBottom();
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Inserts the picked emoji into messageInput through the library helper.
	 */
	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(messageInput, emojicon);
	}

	/**
	 * Applies the picker's backspace to messageInput through the library helper.
	 */
	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(messageInput);
	}

}
