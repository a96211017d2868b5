/*
 * Drives one chat screen, one-to-one or group, over the XMPP connection in TymeApp.connection,
 * with messages stored through AppointmentsHelper. onCreate reads name, number and image from the
 * intent, loads the newest page of stored messages into the static adapter, derives chatJID, joins
 * a group room with history since the newest stored message, and wires listeners and receivers.
 * The send methods build a Message, send it, store it and append it to the adapter. buildForm
 * turns server-defined forms into views, and buttonPressed reads them back into a colon-joined
 * submission. Preferences "active" and "currentchat" mark which chat is in front.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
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
 * Both emoji callbacks act on messageInput: one inserts the picked emoji, the other deletes like
 * backspace.
 */
@SuppressLint("NewApi")
public class Chat extends SherlockFragmentActivity implements
		EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
	
	/**
	 * Preference file holding imagepath, picture, status, and the active/currentchat pair.
	 * onCreate, onResume, onPause and the group menu actions write that pair.
	 */
	public static String prefsName = "userdata";
	public SharedPreferences prefs;
	
	/**
	 * Static so that static helpers such as addingview and the scroll runnables can reach the
	 * list. Each onCreate replaces both, so they belong to the newest Chat.
	 */
	public static DiscussArrayAdapter mAdapter;
	public static ListView messageList;
	String chatname = "";
	/**
	 * Full address of the open chat, set near the end of onCreate. resendmessage compares its own
	 * chatJID argument with this to decide whether to list the row.
	 */
	public static String chatJID;
	EditText messageInput;
	Button sendButton;
	/**
	 * Set for every options-menu choice so that the following onPause keeps the activity alive
	 * while another screen is in front. onActivityResult and onResume clear it.
	 */
	public static boolean returningFromContacts = false;
	boolean firstload = true;
	// Set by ClearChatReceiver and PreviousPageClickListener; nothing reads them.
	boolean historyCleared = false;
	boolean reachedFirstPage = false;
	/**
	 * Read by Chat$GetForms: true shows the form list dialog, false opens the returned form
	 * directly.
	 */
	boolean useFormList = true;
	/**
	 * When true, buildForm appends an OK button. buttonPressed sets it back to true.
	 */
	boolean showOkBtn = true;
	boolean isInFront = false;
	boolean isStopped = false;
	boolean bigbutton = false;
	boolean activestatus = false;
	AppointmentsHelper dbHelper;
	Animation animation;
	TextView statustext;
	ImageView background;
	TextView chattitle;
	TextView sentstatus;
	LinearLayout formbar;
	TextView formButton;
	String imagepath;
	String userpicture;
	String userstatus;
	RelativeLayout mainView;
	LinearLayout barfooter;
	Button attachbutton;
	LinearLayout mediafooter;
	LinearLayout formlayout;
	Button bigattachbtn;
	
	/**
	 * Placed in front of the customer id in the outer layer of every form submission built by
	 * buttonPressed.
	 */
	String crypt = "YOUR_APP_CODE";
	String pendingText = "";
	Dialog dialog;

	Button closeChatForm;
	TextView forms, mediafile, cont, fromgal, video, videofromgal;
	public static String chatnumber = "";
	public static String img = "";
	ImageView avatarImageInOptions;

	ImageButton loadmorebtn;
	MultiUserChat muc;
	
	TextView titleBarText, attText;
	AllMethods helper;

	String[] values = new String[] { "Create Appointment", "Send Airtime",
			"Send Mpesa", "Create Event Invite", "Send Query" };

	/**
	 * Request codes told apart in onActivityResult. CHOOSE_FILE_RESULT_CODE covers gallery media,
	 * PICK_CONTACT the contacts picker and REQUEST_CODE FileChooser, while SHOW_PREFERENCES hides
	 * the add/block bar.
	 */
	private final static int CHOOSE_FILE_RESULT_CODE = 100;
	private final static int PICK_CONTACT = 103;
	private final static int SHOW_PREFERENCES = 300;
	private static final int REQUEST_CODE = 200;

	ImageView avatarImageInHeader;
	LinearLayout addcontactlayout;
	/**
	 * Drawable resource id from the myColors COLOR preference, where 0 means none. onCreate writes
	 * 0 back when the resource can't be loaded, and buildForm paints its buttons with it.
	 */
	int themecolor = 0;
	TextView addnumber, blocknumber;
	Boolean hasContact = false;

	/**
	 * Each of the five receivers here is registered in registerReceivers and unregistered in
	 * onDestroy, so adding one means changing both methods.
	 */
	private final BroadcastReceiver newChatReceiver = new ClearChatReceiver(this);
	private final BroadcastReceiver connectionReceiver = new TypingIndicatorReceiver(this);

	private final BroadcastReceiver scrollChatReceiver = new ScrollToBottomReceiver(this);
	
	private final BroadcastReceiver presenceReceiver = new PresenceReceiver(this);

	private final BroadcastReceiver takeMessageReceiver = new NewMessageReceiver(this);

	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new ChatExceptionHandler(this);

	/**
	 * Prefix carried across sends. A body starting with "#" is stored here, and each later body
	 * goes out as pending + "*" + body: after "#A", sending "B" sends "#A*B", and then "C" sends
	 * "#A*B*C".
	 */
	String pending = "";

	/**
	 * Cursor positions of the first and last rows that loadMessages adds. pageSize is how many of
	 * the newest rows the first load shows.
	 */
	int startIndex = 0;
	int endIndex = 0;
	int pageSize = 15;

	/**
	 * Parallel arrays filled by Chat$GetForms. showListDialog shows formNames and sends the
	 * formIds entry at the same index.
	 */
	public String[] formIds, formNames;

	/**
	 * Hidden-field text built by buildForm. It is reset at the start of each build and appended to
	 * the submission in buttonPressed.
	 */
	String formfields = "";
	/**
	 * User item taken from the form header in buildForm. buttonPressed starts every submission
	 * with it.
	 */
	String formuser = "";

	/**
	 * Posting to the list's queue lets the scroll run after pending adapter changes have been laid
	 * out.
	 */
	static void postScroll() {
		messageList.post(new ScrollToFixedPositionRunnable());
	}

	// format message
	public static void addingview(boolean side, String chat, String sender) {
		// The same instant is kept twice: formatted for display, and as a millisecond string in
		// the last OneComment argument.
		long timeago = new Date().getTime();
		Date d = new Date(timeago);
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM hh:mm a");
		String fdate = sdf.format(d);

		mAdapter.add(new OneComment(side, chat, fdate, sender, "text", ""
				+ timeago));

	}

	/**
	 * Posted like postScroll, so the scroll happens after the list has laid out the new row.
	 */
	public static void scrollMyListViewToBottom() {
		messageList.post(new ScrollToBottomRunnable());
	}

	// File upload
	public void SendFile(String senderto, String sendfile, String filename,
			String type, String thumbnail) {
		// UploadFile receives, in this order, the recipient, this user from the connection, the
		// file path, the file name, the MIME type and the thumbnail. TymeApp.connection must be
		// non-null here.
		new UploadFile(this).execute(senderto, TymeApp.connection.getUser(),
				sendfile, filename, type, thumbnail);

	}

	/**
	 * Draws an opaque rounded rectangle, then draws the bitmap with SRC_IN so that only pixels
	 * inside that shape survive and the corners come out transparent. The result has the input's
	 * size in ARGB_8888.
	 */
	public static Bitmap roundBitmap(Bitmap bitmap) {
		Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rounded);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// Corner radius in pixels, the same for any bitmap size.
		float roundPx = 15;

		paint.setAntiAlias(true);
		// The canvas starts fully transparent, so the corners outside the rounded rectangle stay
		// clear after SRC_IN.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return rounded;
	}

	@Override
	public void onBackPressed() {
		
		this.finish();

	}

	final void showToast(String msg) {

		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Loads R.anim.translator and starts it on the background image and the title. The listener is
	 * attached after both start calls, and the forms entry is hidden.
	 */
	final void showOptions() {

		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.translator);

		background.setVisibility(View.VISIBLE);
		background.startAnimation(animation);

		sentstatus.setVisibility(View.VISIBLE);

		chattitle.startAnimation(animation);

		// Keeps the animation's end state instead of snapping back once it finishes.
		animation.setFillAfter(true);
		animation.setAnimationListener(new ShowOptionsAnimationListener(this));
		forms.setVisibility(View.GONE);

	}

	/**
	 * Mirror of showOptions using R.anim.translator4. The status view is hidden at once rather
	 * than after the animation.
	 */
	final void hideOptions() {

		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.translator4);

		background.startAnimation(animation);

		sentstatus.setVisibility(View.GONE);

		chattitle.startAnimation(animation);

		animation.setFillAfter(true);
		animation.setAnimationListener(new ChatAnimationListener(this));

	}

	// On click listeners
	private void setListeners() {

		// Must run after bindViews and after onCreate has found sendButton, messageInput,
		// attachbutton and bigattachbtn, since each of those views gets a listener here. forms and
		// formButton both open forms through GetFormsClickListener.
		closeChatForm.setOnClickListener(new FinishClickListener(this));
		forms.setOnClickListener(new GetFormsClickListener(this));
		mediafile.setOnClickListener(new PickFileClickListener(this));
		cont.setOnClickListener(new PickContactClickListener(this));
		fromgal.setOnClickListener(new GalleryImageClickListener(this));
		video.setOnClickListener(new PickVideoClickListener(this));
		videofromgal.setOnClickListener(new PickAudioClickListener(this));

		avatarImageInOptions.setOnClickListener(new ViewProfileClickListener(this));

		messageList.setLongClickable(true);

		formButton.setOnClickListener(new GetFormsClickListener(this));

		sentstatus.setOnClickListener(new OpenMenuClickListener(this));

		sendButton.setOnClickListener(new SendClickListener(this));

		attachbutton.setOnClickListener(new ToggleInputClickListener(this));

		bigattachbtn.setOnClickListener(new ToggleVisibilityListener(this));

		messageInput.setOnClickListener(new HideOverlayClickListener(this));
	}

	/**
	 * findViewById only finds these views after setContentView, so this runs after it in onCreate.
	 */
	private void bindViews() {
		chattitle = (TextView) findViewById(R.id.chattitle1);
		attText = (TextView) findViewById(R.id.chatattach);
		sentstatus = (TextView) findViewById(R.id.different);
		formbar = (LinearLayout) findViewById(R.id.formbar);
		mediafooter = (LinearLayout) findViewById(R.id.chat_bigattach);
		formButton = (TextView) findViewById(R.id.chatformbtn);
		background = (ImageView) findViewById(R.id.contactimage);
		avatarImageInOptions = (ImageView) findViewById(R.id.avatarbutton);
		mainView = (RelativeLayout) findViewById(R.id.chatview);
		forms = (TextView) findViewById(R.id.chatform);
		mediafile = (TextView) findViewById(R.id.chatmediafile);
		cont = (TextView) findViewById(R.id.chatcontact);
		fromgal = (TextView) findViewById(R.id.image_from_gallery);
		video = (TextView) findViewById(R.id.chatvideo);
		videofromgal = (TextView) findViewById(R.id.video_from_gallery);
		closeChatForm = (Button) findViewById(R.id.closechatform);
		addcontactlayout = (LinearLayout) findViewById(R.id.newuser);
		addnumber = (TextView) findViewById(R.id.addnumber);
		blocknumber = (TextView) findViewById(R.id.txtBlock);
	}

	private void registerReceivers() {

		// Action mapping: "newchat" goes to ClearChatReceiver, "scrollchat" to
		// ScrollToBottomReceiver, "Take_Message" to NewMessageReceiver, "typing" to
		// TypingIndicatorReceiver and "typingstopped" to PresenceReceiver.
		this.registerReceiver(this.newChatReceiver,
				new IntentFilter("newchat"));

		this.registerReceiver(this.scrollChatReceiver, new IntentFilter(
				"scrollchat"));
		this.registerReceiver(this.takeMessageReceiver, new IntentFilter(
				"Take_Message"));
		this.registerReceiver(this.connectionReceiver, new IntentFilter("typing"));
		this.registerReceiver(this.presenceReceiver, new IntentFilter(
				"typingstopped"));

	}

	// Loads one page of stored messages into the adapter
	@SuppressLint("SimpleDateFormat")
	final void loadMessages() {

		// Reads rows from startIndex onward by column: 2 is the body, 3 the time in milliseconds,
		// 4 the status and 6 the sender. Status "0" gives OneComment a first flag of false, and
		// column 6 supplies the sender for status-"0" text, file and contact rows. Any other
		// status gives true.
		dbHelper.open();
		Cursor chatCursor = dbHelper.getChatMessages(chatnumber);
		int messageCount = chatCursor.getCount();

		if (firstload) {

			firstload = false;

			// Only the first call chooses the page: the newest pageSize rows. With 40 messages
			// startIndex is 25. Later calls keep startIndex (an earlier page moves it back).
			startIndex = messageCount - pageSize;

		}
		// Every load runs to the newest row, so a reload keeps rows stored since the first one.
		endIndex = messageCount - 1;
		// Up to pageSize rows fit on one page, so the whole history loads from row 0 and the
		// load-more button stays hidden. With 10 rows the first call set startIndex to -5, which
		// this branch resets to 0.
		if (messageCount > pageSize) {
			loadmorebtn.setVisibility(View.VISIBLE);

		} else {

			loadmorebtn.setVisibility(View.GONE);
			startIndex = 0;
			endIndex = messageCount - 1;

		}
		// Catches a negative start left by an earlier page moving back past row 0. The button
		// hides because there is nothing earlier.
		if (startIndex < 0) {
			startIndex = 0;
			loadmorebtn.setVisibility(View.GONE);

		}

		if (chatCursor.getCount() > 0) {

			if (chatCursor.moveToFirst()) {
				// moveToPosition returns false when startIndex is past the last row, and then
				// nothing is added.
				chatCursor.moveToPosition(startIndex);
				if (chatCursor.moveToPosition(startIndex)) {

					do {

						String m = chatCursor.getString(2);
						String r = chatCursor.getString(3);
						String status = chatCursor.getString(4);
						String e1 = chatCursor.getString(6);

						String sf;
						try {

							// A stored time that isn't a number is shown exactly as stored.
							long d1 = Long.parseLong(r);

							Date df = new Date(d1);
							SimpleDateFormat sdf = new SimpleDateFormat(
									"EEE, dd MMM hh:mm aa");

							sf = sdf.format(df);
						} catch (Exception e) {
							sf = r;
						}

						// Bodies of five characters or fewer skip every prefix check below and are
						// listed as plain text.
						if (m.length() > 5) {

							char ichar = m.charAt(0);
							char ichar1 = m.charAt(1);
							char ichar2 = m.charAt(2);

							if (Character.toString(ichar).equals("%")
									&& Character.toString(ichar1).equals(
											"%")
									&& Character.toString(ichar2).equals(
											"%")) {

								// Every "%" is removed, then the colon fields are read by
								// position: 0 kind, 4 sender, 6 file name, 8 file type, 9 extra
								// type, 10 alternate name, 12 caption. fieldAt returns "" for
								// missing ones.
								m = m.replace("%", "");

								String chatmessage[] = m.split(":");

								String chatvar = chatmessage[0];
								String sender5 = fieldAt(chatmessage, 4);
								String filename = fieldAt(chatmessage, 6);
								String filetype = fieldAt(chatmessage, 8);

								String extraType = "";
								String tempBody = "";

								// Both reads share one try. A body with 10 fields sets extraType
								// from field 9, then reading field 12 throws and tempBody stays
								// empty.
								try {
									extraType = chatmessage[9];
									tempBody = chatmessage[12];

								} catch (Exception e) {

								}

								// Only the "File" kind adds a row; any other kind in a "%%%" body
								// is dropped.
								if (chatvar.equals("File")) {

									if (status.equals("0")) {
										mAdapter.add(new OneComment(false,
												filename, sf, e1,
												filetype, r));
									} else {

										// For "base64" and "video" the displayed name comes from
										// field 10, and the type becomes "base64image" or
										// "video64". Other extra types keep fields 6 and 8.
										if (extraType.equals("base64")) {

											filename = fieldAt(chatmessage, 10);
											filetype = "base64image";

										} else if (extraType.equals("video")) {

											filename = fieldAt(chatmessage, 10);
											filetype = "video64";

										}
										if (tempBody.equals("")) {

										} else {
											// A caption rides in front of the time with a "|"
											// separator: caption "hi" gives "hi|" followed by the
											// formatted time.
											sf = tempBody + "|" + sf;
										}
										mAdapter.add(new OneComment(true,
												filename, sf, sender5,
												filetype, r));
									}

								}

							} else if (Character.toString(ichar).equals(
									"%")
									&& Character.toString(ichar1).equals(
											"c")
									&& Character.toString(ichar2).equals(
											"c")) {

								// Apps with versionCode 36 or lower strip "%cc" and show the first
								// two fields as "name\nnumber" text. Newer ones keep the whole
								// body as a "contact" row. Any exception, such as a body with no
								// colon, drops the row.
								try {
									int versionnumb = getPackageManager()
											.getPackageInfo(
													this.getPackageName(),
													PackageManager.GET_META_DATA).versionCode;

									if (versionnumb <= 36) {

										m = m.replace("%cc", "");

										String[] contact = m.split(":");

										String contactText = contact[0] + "\n"
												+ contact[1];

										if (status.equals("0")) {
											mAdapter.add(new OneComment(
													false, contactText, sf, e1,
													"text", r));
										} else {
											mAdapter.add(new OneComment(
													true, contactText, sf, "0",
													"text", r));
										}

									} else {

										if (status.equals("0")) {
											mAdapter.add(new OneComment(
													false, m, sf, e1,
													"contact", r));
										} else {
											mAdapter.add(new OneComment(
													true, m, sf, "0",
													"contact", r));
										}
									}

								} catch (Exception e) {

								}

							} else {

								// Profile updates are deleted from storage and handed to
								// UpdateDetails, while notifications are only deleted. Neither
								// becomes a row.
								if (m.startsWith("%UPDATEPROFILE")) {
									try {
										dbHelper.deleteMessage(m);
										UpdateDetails ud = new UpdateDetails(this);
										ud.execute(new String[] { m });
									} catch (Exception e) {

									}

								} else if (m.startsWith("%NOTIFICATION")) {
									try {
										dbHelper.deleteMessage(m);
									} catch (Exception e) {

									}

								} else if (m.startsWith("form:")) {

									// Bodies starting with "form:" are listed with type "form" and
									// sender "0" whatever the status.
									if (status.equals("0")) {
										mAdapter.add(new OneComment(false,
												m, sf, "0", "form", r));
									} else {
										mAdapter.add(new OneComment(true, m,
												sf, "0", "form", r));
									}

								} else {

									if (status.equals("0")) {
										mAdapter.add(new OneComment(false,
												m, sf, e1, "text", r));
									} else {
										mAdapter.add(new OneComment(true, m,
												sf, "0", "text", r));
									}

								}

							}

						} else {
							if (status.equals("0")) {
								mAdapter.add(new OneComment(false, m, sf,
										e1, "text", r));
							} else {
								mAdapter.add(new OneComment(true, m, sf,
										"0", "text", r));
							}

						}

						// The loop stops at the last row or once the position passes endIndex,
						// whichever comes first.
						if (chatCursor.moveToNext()) {

						} else {

							break;
						}
					} while (chatCursor.getPosition() <= endIndex);
				}
			}
		}
		chatCursor.close();
		dbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_main, menu);
		
		// Chats whose number contains "conference.chat.example" are group chats. They get Info and
		// Add member, while one-to-one chats get Add Contact and Block.
		if (chatnumber.contains("conference.chat.example")) {
			menu.add(Menu.NONE, R.id.information, 0, "Info").setIcon(R.drawable.ic_action_about);
		
		} else {
			menu.add(Menu.NONE, R.id.addcontact, 0, "Add Contact").setIcon(R.drawable.ic_action_add_person_3);
		
		}
		menu.add(Menu.NONE, R.id.clearchat, 0, "Clear Chat").setIcon(R.drawable.ic_action_discard);
		if (chatnumber.contains("conference.chat.example")) {
			menu.add(Menu.NONE, R.id.groupadd, 0, "Add member").setIcon(R.drawable.ic_action_group);
		} else {
			menu.add(Menu.NONE, R.id.block, 0, "Block").setIcon(R.drawable.ic_action_cancel);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		returningFromContacts = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		case R.id.clearchat:
			dbHelper.open();
			dbHelper.deleteContactMessages(chatnumber);
			dbHelper.close();
			// Stored messages for this number are deleted first. The adapter is then emptied and
			// redrawn so the list matches storage.
			mAdapter.clearthis();
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();

			break;
		case R.id.groupadd:
			prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

			// Clears the flags onCreate set, because the group screen is about to take the front.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("active", false);
			editor.putString("currentchat", "");
			editor.commit();
			Intent intent7 = new Intent(this,
					AddGroupMembers.class);
			// The group screens get the room address, the chat name, this user's status preference
			// and the chat image.
			intent7.putExtra("from", "chat");
			intent7.putExtra("groupnumber", chatJID);
			intent7.putExtra("groupname", chatname);
			intent7.putExtra("groupstatus", userstatus);
			intent7.putExtra("groupimage", img);
			startActivity(intent7);

			break;
		case R.id.information:
			prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

			SharedPreferences.Editor editor1 = prefs.edit();
			editor1.putBoolean("active", false);
			editor1.putString("currentchat", "");
			editor1.commit();
			Intent intent6 = new Intent(this,
					GroupInfo.class);
			intent6.putExtra("from", "chat");
			intent6.putExtra("groupnumber", chatJID);
			intent6.putExtra("groupname", chatname);
			intent6.putExtra("groupstatus", userstatus);
			intent6.putExtra("groupimage", img);
			startActivity(intent6);

			break;
		case R.id.block:
			
			// Marks the contact blocked in storage and closes the chat. Unlike blockuser, nothing
			// is sent to the server here.
			dbHelper.open();
			dbHelper.updateContactBlocked(chatnumber, "1");
			dbHelper.close();
			finish();

			break;
		case R.id.addcontact:
			// Records a recent chat only if none exists for this number, then opens the contact
			// list in multiple-selection mode.
			long timeago = System.currentTimeMillis();
			dbHelper.open();
			if (dbHelper.hasRecentChat(chatnumber) == false) {
				dbHelper.insertRecentChat(chatnumber, timeago);
			}
			dbHelper.close();
			Intent i = new Intent(Chat.this, TymeContactListView.class);
			i.putExtra("multiple", true);
			startActivity(i);

			break;
		case R.id.uploadgpic:
			Intent intent1 = new Intent(
					Intent.ACTION_GET_CONTENT);
			// Each of these pickers reports back under CHOOSE_FILE_RESULT_CODE, so
			// onActivityResult handles video, audio and image the same way.
			intent1.setType("video/*");
			startActivityForResult(intent1, CHOOSE_FILE_RESULT_CODE);
			break;
		case R.id.videofromgallery:
			Intent intent3 = new Intent(
					Intent.ACTION_GET_CONTENT);
			intent3.setType("audio/*");
			startActivityForResult(intent3, CHOOSE_FILE_RESULT_CODE);
			break;
		case R.id.imgfromgallery:
			Intent intent4 = new Intent(
					Intent.ACTION_GET_CONTENT);
			intent4.setType("image/*");
			startActivityForResult(intent4, CHOOSE_FILE_RESULT_CODE);
			break;
		case R.id.selectcontact:
			Intent pickContactIntent = new Intent(
					Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(pickContactIntent, PICK_CONTACT);
			break;
		case R.id.uploadfile:
			Intent fileChooserIntent = new Intent(getApplicationContext(),
					FileChooser.class);
			fileChooserIntent.setType("*/*");
			// FileChooser returns the GetPath and GetFileName extras, which the REQUEST_CODE
			// branch of onActivityResult reads.
			startActivityForResult(fileChooserIntent, REQUEST_CODE);
			break;
		}

		// Returns false for every item, handled or not.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Clearing the flag first means a later onPause finishes the activity again. The attach
		// bar is reset for every result, even a cancelled one.
		returningFromContacts = false;
		bigbutton = false;
		formbar.setVisibility(View.GONE);
		attText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paperclip, 0, 0, 0);
		
		if (requestCode == CHOOSE_FILE_RESULT_CODE
				&& resultCode == Activity.RESULT_OK) {
			if (result != null) {

				Uri imageUri = result.getData();
				// The MediaStore DATA column gives the file path. A missing column or a null path
				// closes the cursor and returns without sending.
				String[] filePathColumn = { MediaStore.MediaColumns.DATA };

				Cursor cursor = getContentResolver().query(imageUri,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String imagePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
				if (imagePath == null) {
					cursor.close();
					return;
				}
				File file = new File(imagePath);
				String filename = file.getName();

				cursor.close();

				ContentResolver cr = getContentResolver();
				MimeTypeMap.getSingleton()
						.getExtensionFromMimeType(cr.getType(imageUri));

				String type = cr.getType(imageUri);
				Log.d("filepath", imagePath);
				Log.d("filename", filename);
				Log.d("mimetype", type);
				Log.d("fileJID", chatJID + "/Mobile");

				String thumbnail = "";

				// Videos get a MICRO_KIND thumbnail, compressed as PNG and encoded with
				// Base64.base64Encode. If that fails, the thumbnail stays empty and the file is
				// still sent.
				if (type.contains("video")) {

					try {

						Bitmap thumbBmp = ThumbnailUtils
								.createVideoThumbnail(imagePath,
										MediaStore.Video.Thumbnails.MICRO_KIND);

						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
						thumbnail = Base64.base64Encode(stream
								.toByteArray());

					} catch (Exception e) {
					}

				}

				// The picked file goes to the open chat's address with its path, name, MIME type
				// and thumbnail.
				SendFile(chatJID, imagePath, filename, type, thumbnail);

			}
		} else if (requestCode == PICK_CONTACT
				&& resultCode == Activity.RESULT_OK) {
			if (result != null) {

				Uri contactData = result.getData();
				ContentResolver cr = getContentResolver();
				Cursor managedQuery = managedQuery(contactData, null, null,
						null, null);

				if (managedQuery.moveToFirst()) {
					String name = managedQuery
							.getString(managedQuery
									.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
					String contactId = managedQuery
							.getString(managedQuery
									.getColumnIndex(ContactsContract.Contacts._ID));
					String hasPhone = managedQuery
							.getString(managedQuery
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					String number = "";

					// When the contact has several phone rows, the loop keeps the last one's
					// number. With none, number stays empty.
					if (Integer.parseInt(hasPhone) > 0) {
						Cursor phones = cr.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = ?", new String[] { contactId },
								null);
						while (phones.moveToNext()) {
							number = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

						}
						phones.close();

					}

					try {

						int versionnumb = getPackageManager().getPackageInfo(
								this.getPackageName(),
								PackageManager.GET_META_DATA).versionCode;

						// Must match what loadMessages and sendmessage expect. versionCode 36 or
						// lower sends "name\nnumber"; newer builds send "%cc" + name + ":" +
						// number + ":", so Ann with 555 becomes "%ccAnn:555:".
						if (versionnumb <= 36) {

							sendmessage(name + "\n" + number);
						} else {
							sendmessage("%cc" + name + ":" + number + ":");
						}

					} catch (Exception e) {

					}

				}
			}
		} else if (requestCode == SHOW_PREFERENCES
				&& resultCode == Activity.RESULT_OK) {
			addcontactlayout.setVisibility(View.GONE);
			addnumber.setVisibility(View.GONE);
			blocknumber.setVisibility(View.GONE);

		}

		else if (requestCode == REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
			if (result != null) {

				String filename = result.getStringExtra("GetPath");

				String filename1 = result.getStringExtra("GetFileName");

				// This URI is built only to read the extension. Spaces are removed from the name
				// under external storage, so "my file.pdf" yields "pdf"; the upload itself uses
				// the GetPath path. type stays null when no extension is found.
				String file2upload = Uri.fromFile(
						new File(Environment.getExternalStorageDirectory(),
								filename1.replace(" ", ""))).toString();

				String type = null;
				String extension = MimeTypeMap.getFileExtensionFromUrl(file2upload
						.toString());
				if (extension != null) {
					type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
							extension);
				}
				// Files from FileChooser are sent without a thumbnail.
				SendFile(chatJID, filename, filename1, type, "");

			}
		}
	}

	/**
	 * Returns senddata's bytes in the platform charset, encoded with Base64.base64Encode. If
	 * encoding throws, the input is returned unchanged.
	 */
	private String encodeBase64(String senddata, String key) {
		new Base64();
		String encoded = senddata;
		try {

			encoded = Base64.base64Encode(encoded.getBytes());

		} catch (Exception e) {
			e.printStackTrace();

		}

		return encoded;

	}

	final void deleteChatHistory() {
		// Clears stored notifications for this number and marks its messages read.
		dbHelper.open();
		dbHelper.deleteNotification(chatnumber);
		dbHelper.markMessageRead(chatnumber);
		dbHelper.close();
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main); 
		
		// The adapter must exist before loadMessages runs below. setAdapter comes after
		// addHeaderView because older Android versions reject a header added after the adapter.
		helper = new AllMethods(Chat.this);
		messageList = (ListView) findViewById(R.id.message_list);
		dbHelper = new AppointmentsHelper(getApplicationContext());
		mAdapter = new DiscussArrayAdapter(this, R.layout.rightchat);
		View header = getLayoutInflater().inflate(R.layout.header, null, false);
		messageList.addHeaderView(header);
		loadmorebtn = (ImageButton) findViewById(R.id.loadmorebtn);
		loadmorebtn.setVisibility(View.GONE);
		messageList.setAdapter(mAdapter);

		// Receiver
		this.registerReceivers();
		bindViews();
		new ChatInitListener(this);
		new ChatButtonListener(this);

		GestureDetector gestureDetectorSingle = 
		        new GestureDetector(new ChatFlingListener(this));
		View.OnTouchListener gestureListenerSingle = 
				new ChatGestureTouchListener(this, gestureDetectorSingle);
		mainView.setOnTouchListener(gestureListenerSingle);
		chattitle.setOnTouchListener(new ChatGestureTouchAltListener(this, gestureDetectorSingle));
		messageList.setOnItemLongClickListener(new MessageLongClickListener(this));

		// These four views are looked up here rather than in bindViews. setListeners at the end of
		// onCreate depends on them.
		sendButton = (Button) findViewById(R.id.button_send);
		messageInput = (EditText) findViewById(R.id.input);
		messageInput.addTextChangedListener(new PresenceTextWatcher(this));

		loadmorebtn.setOnClickListener(new PreviousPageClickListener(this));

		barfooter = (LinearLayout) findViewById(R.id.emojilayout);
		attachbutton = (Button) findViewById(R.id.uparrow);
		bigattachbtn = (Button) findViewById(R.id.bigmediabtn);

		Intent intent2 = getIntent();
		// number must be present, because chatnumber.contains is called on it further down and it
		// keys every storage lookup.
		chatname = intent2.getStringExtra("name");
		chatnumber = intent2.getStringExtra("number");
		img = intent2.getStringExtra("image");
		
		chattitle.setText(chatname);
		
		// check contact
		dbHelper.open();
		hasContact = dbHelper.hasContact(chatnumber);
		Log.d("isnewuser", "-" + hasContact + "->" + chatnumber);
		// A number with no stored contact shows the add and block bar with their listeners; a
		// known number hides it.
		if (!hasContact) {
			
			addcontactlayout.setVisibility(View.VISIBLE);
			addnumber.setVisibility(View.VISIBLE);
			blocknumber.setVisibility(View.VISIBLE);
			addnumber.setOnClickListener(new AddUserClickListener(this));
			blocknumber.setOnClickListener(new BlockUserClickListener(this));
			
		} else {
			
			addcontactlayout.setVisibility(View.GONE);
			addnumber.setVisibility(View.GONE);
			blocknumber.setVisibility(View.GONE);
			
		}
		
		Cursor cursor = dbHelper.getUnreadMessages();

		// Stores the unread count in TymeContactListView.savedCount before this chat's messages
		// load.
		TymeContactListView.savedCount = cursor.getCount();
		cursor.close();
		dbHelper.close();
		
		loadMessages();

		prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

		imagepath = prefs.getString("imagepath", null);
		userpicture = prefs.getString("picture", null);
		userstatus = prefs.getString("status", null);

		/******************* Show header of top bar ***************************/
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// The stock title is hidden, and title_bar is inflated below and set as the action bar's
		// custom view.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().hide();

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.title_bar, null);

		avatarImageInHeader = (ImageView) v.findViewById(R.id.avatar);
		titleBarText = (TextView) v.findViewById(R.id.contact_name);
		statustext = (TextView) v.findViewById(R.id.status_text);
		titleBarText.setText(chatname);

		// The room object is only created when a connection exists. The send methods create it
		// later if it is still null.
		if (chatnumber.contains("conference.chat.example")) {

			if (TymeApp.connection != null) {

				muc = new MultiUserChat(TymeApp.connection, chatnumber);

			}
		}

		// Edit ActionBar
		try {

			SharedPreferences myBadge = getSharedPreferences("myColors", Context.MODE_PRIVATE);

			themecolor = myBadge.getInt("COLOR", 0);

			// With a theme, the title texts turn white. If the drawable can't be loaded, COLOR is
			// reset to 0 so later launches skip it.
			if (themecolor != 0) {
				statustext.setTextColor(Color.WHITE);
				titleBarText.setTextColor(Color.WHITE);

				try {
					Drawable background = getResources().getDrawable(
							themecolor).mutate();
					getSupportActionBar().setBackgroundDrawable(background);

				} catch (Exception e) {

					SharedPreferences.Editor editor = myBadge.edit();
					editor.putInt("COLOR", 0);
					editor.commit();

				}

			}

		} catch (Exception e) {

		}

		getSupportActionBar().setCustomView(v);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		/**************** set background image ************************************************************************/
		String imgnow = "";

		try {

			dbHelper.open();
			Cursor myimage = dbHelper.getCoverImage(chatnumber);

			if (myimage.moveToFirst()) {
				// When several rows come back, the loop keeps column 0 of the last one.
				while (true) {
					imgnow = myimage.getString(0);

					if (myimage.moveToNext()) {

					} else
						break;
				}

			}
			myimage.close();

			dbHelper.close();
			try {
				// An empty stored image becomes null, so decoding is skipped and the background is
				// left as it was.
				if (imgnow.equals("")) {
					imgnow = null;
				}
			} catch (Exception e) {

			}

			if (imgnow != null) {

				byte[] decoded = Base64Utility
						.decode(imgnow, 0);

				Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0,
						decoded.length);

				Resources res = getResources();
				// The cover image is decoded with Base64Utility and set as the background view's
				// drawable.
				background.setBackgroundDrawable(new BitmapDrawable(res,
						bitmap));
			}

		} catch (Exception e) {
			Log.d("xmpp", e.getMessage());

		}

		prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor0 = prefs.edit();
		// Marks this chat as in front. onResume repeats this and onPause clears it.
		editor0.putBoolean("active", true);
		editor0.putString("currentchat", chatnumber);
		editor0.commit();

		try {

			// A null image extra makes length() throw, which lands in the catch and shows the
			// default contact picture, even for a group.
			if (img.length() > 0) {

				byte[] decodedString = Base64Utility
						.decode(img, 0);

				// The avatar is rounded once, and the same drawable is used for the header and the
				// options panel.
				Bitmap roundedAvatar = roundBitmap(BitmapFactory.decodeByteArray(
						decodedString, 0, decodedString.length));

				Context cont = getApplicationContext();
				Drawable avatarDrawable = new BitmapDrawable(cont.getResources(), roundedAvatar);
				
				avatarImageInHeader.setBackgroundDrawable(avatarDrawable);
				avatarImageInOptions.setBackgroundDrawable(avatarDrawable);
				
			} else {

				// Without an image, groups get the group picture and one-to-one chats the contact
				// picture.
				if (chatnumber.contains("conference.chat.example")) {

					avatarImageInHeader.setImageResource(R.drawable.creatingroup);
					avatarImageInOptions.setImageResource(R.drawable.creatingroup);

				} else {
					avatarImageInHeader.setImageResource(R.drawable.contacts1);
					avatarImageInOptions.setImageResource(R.drawable.contacts1);
				}

			}

		} catch (Exception e) {

			avatarImageInHeader.setImageResource(R.drawable.contacts1);
			avatarImageInOptions.setImageResource(R.drawable.contacts1);
		}

		/**************** Send and join group ***************************************************/

		if (chatnumber.contains("conference.chat.example")) {

			// A group's number is already its full address. One-to-one chats get "@chat.example"
			// appended.
			chatJID = chatnumber;

			// Joins only when authenticated and not already joined. muc exists here because the
			// connection check above created it.
			if (TymeApp.connection != null && TymeApp.connection.isAuthenticated()
					&& !muc.isJoined()) {

				dbHelper.open();
				Long currenttime = null;
				Cursor latestCursor = dbHelper.getLatestMessage(chatJID);
				DiscussionHistory history = new DiscussionHistory();

				if (latestCursor.getCount() > 0) {

					if (latestCursor.moveToFirst()) {
						while (true) {
							// The loop keeps column 2 of the last row plus 1000 ms, so the history
							// window is one second shorter than the time since that message.
							currenttime = latestCursor.getLong(2) + 1000;
							if (latestCursor.moveToNext()) {

							} else
								break;
						}
					}

					Long now = Long.valueOf(System.currentTimeMillis());
					Long elapsedMillis = (now - currenttime);
					Log.d("reconnecthistorytime", "" + elapsedMillis);

					// Example: newest stored message 65 s ago gives a gap of 64000 ms, so 64
					// seconds of history are requested. The gap is turned into seconds before it
					// is narrowed to int.
					int elapsedSeconds = (int) (elapsedMillis.longValue() / 1000);
					history.setSeconds(elapsedSeconds);

					try {
						// Joins with this user's address as the nickname, no password, and
						// TymeApp.packetReplyTimeout as the reply timeout. A failure is only
						// logged.
						muc.join(TymeApp.connection.getUser(), null, history,
								TymeApp.packetReplyTimeout);
					} catch (XMPPException e1) {
						e1.printStackTrace();
					}

				} else {

					try {
						// With no stored messages, the room is joined with the default history.
						muc.join(TymeApp.connection.getUser());
					} catch (XMPPException e1) {
						e1.printStackTrace();
					}

				}

				latestCursor.close();
				dbHelper.close();
			}

		} else {
			chatJID = chatnumber
					+ "@chat.example";

		}

		setListeners();

		// Starts PresenceCheckTask once the views and chatJID are set.
		PresenceCheckTask p = new PresenceCheckTask(this);
		p.execute("");

	}

	public void barfinishclicked(View view) {
		finish();
	}

	/**
	 * Sends a roster set that marks the number's item as removed. Nothing is sent when isConnected() is
	 * false.
	 */
	public void blockuser(String phone) {
		if (TymeApp.connection.isConnected()) {

			String blockingnumber1 = phone
					+ "@chat.example";
			TymeApp.connection.getRoster();
			// The roster item goes out in an IQ set with subscription "remove", which under XMPP
			// roster rules deletes it from the server-side roster.
			final RosterPacket packet = new RosterPacket();
			packet.setType(IQ.Type.SET);
			final RosterPacket.Item item = new RosterPacket.Item(
					blockingnumber1, null);
			item.setItemType(RosterPacket.ItemType.remove);
			packet.addRosterItem(item);
			TymeApp.connection.sendPacket(packet);

		}

	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		Log.i("chat", "ONDESTROY CALLED");
		
		// Unregisters exactly the receivers registered in registerReceivers.
		unregisterReceiver(newChatReceiver);
		unregisterReceiver(scrollChatReceiver);
		unregisterReceiver(takeMessageReceiver);
		unregisterReceiver(connectionReceiver);
		unregisterReceiver(presenceReceiver);
		System.gc();

	}

	@Override
	public void onEmojiconBackspaceClicked(View view) {
		EmojiconsFragment.backspace(messageInput);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(messageInput, emojicon);
	}

	public void showListDialog() {

		// The tapped index picks both the shown name and the id sent through sendform, so
		// formNames and formIds must share one order.
		AlertDialog.Builder choosePayment = new AlertDialog.Builder(this);

		choosePayment.setTitle("Choose Form").setItems(formNames,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						sendform("" + formIds[which]);

					}
				});

		choosePayment.create();

		choosePayment.show();

	}

	/**
	 * Returns "" instead of throwing when the message has fewer than index + 1 fields.
	 */
	private static String fieldAt(String[] parts, int index) {
		return index < parts.length ? parts[index] : "";
	}

	public String[] splitString(String string, String delimeter) {
		// A null input gives an empty array. Each piece is trimmed, and a trailing delimiter gives
		// a final empty piece: "a, b," splits into "a", "b" and "".
		if (string == null)
			return new String[0];
		Vector v = new Vector();
		while (string.indexOf(delimeter) != -1) {
			v.addElement(string.substring(0, string.indexOf(delimeter)).trim());
			string = string.substring(string.indexOf(delimeter)
					+ delimeter.length());
		}
		v.addElement(string.trim());
		String[] output = new String[v.size()];
		v.copyInto(output);
		return output;
	}

	public void sendform(String Url) {

		// Same flow as sendmessage, but the adapter row always gets type "form".
		if (Url.length() > 0) {

			try {

				if (Url.startsWith("#")) {
					pending = Url;
				} else if (pending.equals("") == false) {
					pending = pending + "*" + Url;
					Url = pending;
				}

				Log.i("XMPPClient", "Sending text [" + Url + "] to ["
						+ chatJID + "]");
				Message msg = null;

				long timeago = new Date().getTime();
				Date d = new Date(timeago);
				SimpleDateFormat sdf = new SimpleDateFormat(
						"EEE, dd MMM hh:mm aa");

				String fdate = sdf.format(d);

				// Group messages go out as groupchat without a subject, while one-to-one messages
				// carry the send time in milliseconds as subject. Both request a delivery receipt.
				if (chatnumber.contains("conference.chat.example")) {

					msg = new Message(chatJID,
							Message.Type.groupchat);
					DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
				} else {

					msg = new Message(chatJID,
							Message.Type.chat);
					msg.setSubject("" + timeago);

					DeliveryReceiptManager.addDeliveryReceiptRequest(msg);

				}

				msg.setBody(Url);

				if (TymeApp.connection == null
						|| !TymeApp.connection.isConnected()) {

					Toast.makeText(getApplicationContext(),
							"You have lost your connection!", Toast.LENGTH_SHORT)
							.show();

				} else {

					if (chatnumber.contains("conference.chat.example")) {

						try {
							if (muc == null) {
								muc = new MultiUserChat(TymeApp.connection, chatnumber);
							}
							muc.sendMessage(msg);

						} catch (XMPPException e) {
							e.printStackTrace();
						}

					} else {

						TymeApp.connection.sendPacket(msg);

					}

					String messageID = msg.getPacketID();
					presenceuser();

					String[] senderidfrom = chatJID
							.split("@");
					// Group rows are stored under the full room address, and one-to-one rows under
					// the part before "@", which is chatnumber itself.
					String sendfrom = chatnumber.contains("conference.chat.example") ? chatJID : senderidfrom[0];

					dbHelper.open();
					// chatnumber, fileurl, body, status, packetid
					dbHelper.insertMessage(sendfrom, "" + timeago, Url, "0", "1",
							messageID, "0");
					dbHelper.close();

					mAdapter.add(new OneComment(false, Url, fdate, "0", "form",
							"" + timeago));

					mAdapter.notifyDataSetChanged();
					scrollMyListViewToBottom();

				}

			} catch (NullPointerException e) {

			}

		} else {

			Toast.makeText(getApplicationContext(),
					"Cant send a blank message", Toast.LENGTH_SHORT).show();
		}

	}

	public void sendmessage(String Url) {

		if (Url.length() > 0) {

			try {

				if (Url.startsWith("#")) {
					pending = Url;
				} else if (pending.equals("") == false) {
					pending = pending + "*" + Url;
					Url = pending;
				}

				Log.i("XMPPClient", "Sending text [" + Url + "] to ["
						+ chatJID + "]");
				Message msg = null;

				long timeago = new Date().getTime();
				Date d = new Date(timeago);
				SimpleDateFormat sdf = new SimpleDateFormat(
						"EEE, dd MMM hh:mm aa");

				String fdate = sdf.format(d);

				if (chatnumber.contains("conference.chat.example")) {

					msg = new Message(chatJID,
							Message.Type.groupchat);
					DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
				} else {

					msg = new Message(chatJID,
							Message.Type.chat);
					msg.setSubject("" + timeago);

					DeliveryReceiptManager.addDeliveryReceiptRequest(msg);

				}

				msg.setBody(Url);

				// When there is no connection or isConnected() is false, only the toast is shown and the
				// message is neither stored nor listed.
				if (TymeApp.connection == null
						|| !TymeApp.connection.isConnected()) {

					Toast.makeText(getApplicationContext(),
							"You have lost your connection!", Toast.LENGTH_SHORT)
							.show();

				} else {

					// For a group, the room object is created on demand if onCreate had no
					// connection. A send failure is only logged, and the row is still stored and
					// listed.
					if (chatnumber.contains("conference.chat.example")) {
						Log.d("sending", " am here");
						try {
							Log.d("sending1", " am here");
							if (muc == null) {
								muc = new MultiUserChat(TymeApp.connection, chatnumber);
							}
							muc.sendMessage(msg);
							Log.d("sending2", " am here");

						} catch (XMPPException e) {
							e.printStackTrace();
						}

					} else {

						TymeApp.connection.sendPacket(msg);

					}

					String messageID = msg.getPacketID();
					presenceuser();

					String sendfrom;
					if (chatnumber.contains("conference.chat.example")) {

						sendfrom = chatJID;

					} else {
						String senderidfrom[] = chatJID
								.split("@");
						sendfrom = senderidfrom[0];
					}

					dbHelper.open();
					// chatnumber, fileurl, body, status, packetid
					dbHelper.insertMessage(sendfrom, "" + timeago, Url, "0", "1",
							messageID, "0");
					dbHelper.close();
					// Bodies starting with "%cc" are listed as contact cards; anything else is
					// listed as text.
					if (Url.startsWith("%cc")) {

						try {
							mAdapter.add(new OneComment(false, Url, fdate, "0",
									"contact", "" + timeago));
						} catch (Exception e) {
						}

					} else {
						mAdapter.add(new OneComment(false, Url, fdate, "0",
								"text", "" + timeago));
					}

					mAdapter.notifyDataSetChanged();
					scrollMyListViewToBottom();

				}

			} catch (NullPointerException e) {

			}

		} else {

			Toast.makeText(getApplicationContext(),
					"Cant send a blank message", Toast.LENGTH_SHORT).show();
		}

	}

	// Resend
	public void resendmessage(String Url, String chatJID, Context context) {
		// The group or one-to-one choice follows the open chat's chatnumber, while the address is
		// the chatJID argument, which shadows the static field. Unlike sendmessage, this skips the
		// pending prefix and presenceuser, and any exception is swallowed.
		try {

			long timeago = new Date().getTime();
			Date d = new Date(timeago);
			SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM hh:mm aa");

			String fdate = sdf.format(d);
			Message msg = null;

			if (chatnumber.contains("conference.chat.example")) {

				msg = new Message(chatJID,
						Message.Type.groupchat);
				DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
			} else {

				msg = new Message(chatJID,
						Message.Type.chat);
				msg.setSubject("" + timeago);

				DeliveryReceiptManager.addDeliveryReceiptRequest(msg);

			}
			msg.setBody(Url);

			if (TymeApp.connection != null && TymeApp.connection.isConnected()) {

				if (chatnumber.contains("conference.chat.example")) {

					try {

						if (muc == null) {
							muc = new MultiUserChat(TymeApp.connection, chatnumber);
						}
						muc.sendMessage(msg);

					} catch (XMPPException e) {
						e.printStackTrace();
					}

				} else {

					TymeApp.connection.sendPacket(msg);

				}

				String messageID = msg.getPacketID();
				Log.d("REsending", chatJID + " : " + Url + " : " + messageID);
				String senderidfrom[] = chatJID.split("@");
				String sendfrom = chatnumber.contains("conference.chat.example") ? chatJID : senderidfrom[0];

				dbHelper.open();
				// chatnumber, fileurl, body, status, packetid
				dbHelper.insertMessage(sendfrom, "" + timeago, Url, "0", "1",
						messageID, "0");
				dbHelper.close();

				// The row is only listed when the argument matches the open chat's address. The
				// message is stored and the list scrolled either way.
				if (chatJID.equals(Chat.chatJID)) {

					if (Url.startsWith("%cc")) {

						try {
							mAdapter.add(new OneComment(false, Url, fdate, "0",
									"contact", "" + timeago));

						} catch (Exception e) {
						}
					} else {
						mAdapter.add(new OneComment(false, Url, fdate, "0",
								"text", "" + timeago));
					}
					mAdapter.notifyDataSetChanged();

				}

				scrollMyListViewToBottom();

			}

		} catch (Exception e) {

		}

	}

	public void sendmessage2(String Url, Context context) {

		// First queues undelivered stored rows, filtered as below, into Xmppclient.pendingMessages
		// and pendingRequests, then sends Url. A separate AppointmentsHelper on the given context
		// is used for both storage steps.
		AppointmentsHelper messagesHelper = new AppointmentsHelper(context);
		messagesHelper.open();
		messagesHelper.getChatMessages(chatnumber).close();
		try {

			Cursor messagescursor = messagesHelper.getUndeliveredMessages();

			if (messagescursor.getCount() > 0) {

				if (messagescursor.moveToFirst()) {
					while (true) {

						String address = messagescursor
								.getString(0);
						String requestid = messagescursor
								.getString(1);

						// Rows with an empty address or request id, or whose address contains
						// "@chat.example", are not queued.
						if (requestid.equals("") || address.equals("")
								|| address.contains("@chat.example") == true) {
						} else {
							Xmppclient.pendingMessages.add(address);
							Xmppclient.pendingRequests.add(requestid);
						}

						if (messagescursor.moveToNext()) {

						} else
							break;
					}

				}
			}
			messagescursor.close();

		} catch (Exception e) {
		}
		messagesHelper.close();

		if (Url.length() > 0) {

			try {

				if (Url.startsWith("#")) {
					pending = Url;
				} else if (pending.equals("") == false) {
					pending = pending + "*" + Url;
					Url = pending;
				}

				Log.i("XMPPClient", "Sending text [" + Url + "] to ["
						+ chatJID + "]");
				// Always sent as a one-to-one chat message, even when the open chat is a group.
				final Message msg = new Message(chatJID,
						Message.Type.chat);
				msg.setBody(Url);

				long timeago = new Date().getTime();
				Date d = new Date(timeago);
				SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM hh:mm aa");

				String fdate = sdf.format(d);

				msg.setSubject("" + timeago);

				DeliveryReceiptManager.addDeliveryReceiptRequest(msg);

				// A null TymeApp.connection throws NullPointerException here, which the catch at
				// the end swallows without a toast.
				if (!TymeApp.connection.isConnected()) {

					showToast("You have lost your connection!");

				} else {

					TymeApp.connection.sendPacket(msg);

					String messageID = msg.getPacketID();
					presenceuser();

					String senderidfrom[] = chatJID.split("@");
					String sendfrom = senderidfrom[0];

					AppointmentsHelper insertHelper = new AppointmentsHelper(
							context);
					insertHelper.open();
					// chatnumber, fileurl, body, status, packetid
					insertHelper.insertMessage(sendfrom, "" + timeago, Url, "0", "1",
							messageID, "0");
					insertHelper.close();

					mAdapter.add(new OneComment(false, Url, fdate, "0", "text",
							"" + timeago));

					mAdapter.notifyDataSetChanged();
					scrollMyListViewToBottom();

				}

			} catch (NullPointerException e) {

			}

		} else {

			showToast("Cant send a blank message");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("chat", "ONRESUME CALLED");
		if (returningFromContacts) {
			
			returningFromContacts = false;
		}

		prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

		// Marks this chat as in front again, after the group menu actions cleared the flags before
		// opening another screen.
		SharedPreferences.Editor editor0 = prefs.edit();
		editor0.putBoolean("active", true);
		editor0.putString("currentchat", chatnumber);
		 
		editor0.commit();

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("chat", "ONPAUSE CALLED");
		
		// Unless an options choice opened another screen, pausing clears the in-front flags and
		// finishes the activity, so coming back means starting the chat again.
		if (returningFromContacts == false) {

			prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor0 = prefs.edit();
			editor0.putBoolean("active", false);
			editor0.putString("currentchat", "");
			editor0.commit();
			finish();

		}

	}

	/**
	 * The header is an item before the first colon, a one-letter form type, then user and
	 * recipient. Type M has seven more items and any other type two, and each field after that
	 * takes eight colon-terminated items. For example, "F:u1:r1:x:y:T:name:Name:20:::::" gives
	 * formuser u1 and one text field with id "name", hint "Name" and a 20-character limit.
	 */
	public View buildForm(String get) {

		final ContextThemeWrapper themedcontext = new ContextThemeWrapper(this,
				R.style.formfields);

		// i counts parsed fields and indexes the eight parallel arrays.
		int i = 0;
		formfields = "";
		String labels[] = new String[25];
		String ids[] = new String[25];
		String values[] = new String[25];
		String types[] = new String[25];
		final String minlimit[] = new String[25];
		final String maxlimit[] = new String[25];
		String lengthlimit[] = new String[25];
		boolean igonrecase[] = new boolean[25];

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The form sits in a vertical layout inside a ScrollView, so long forms scroll within the
		// dialog.
		ScrollView sv = new ScrollView(themedcontext);

		sv.setFillViewport(false);
		sv.setLayoutParams(params);
		formlayout = new LinearLayout(themedcontext);
		formlayout.setLayoutParams(params);
		formlayout.setOrientation(LinearLayout.VERTICAL);
		formlayout.setGravity(Gravity.CENTER_VERTICAL);
		formlayout.setPadding(7, 5, 7, 5);

		// setBackground exists from JELLY_BEAN on; older versions get the same drawable through
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			Drawable mDrawable = getResources().getDrawable(
					R.drawable.drawer_layout_shape);
			sv.setBackground(mDrawable);

		} else {

			Drawable mDrawable = getResources().getDrawable(
					R.drawable.drawer_layout_shape);
			sv.setBackgroundDrawable(mDrawable);
		}
		// A definition starting with "M:" or "F:" gets a leading colon, so the type letter still
		// lands right after the first colon.
		if (get.startsWith("M:")) {

			get = ":" + get;

		}
		if (get.startsWith("F:")) {
			get = ":" + get;
		}
		int h = get.indexOf(":");
		String first = get.substring(0, h);
		String firstRemaining = get.substring(h + 1);

		// formType is the single character after the first colon; substring(2) skips it and its
		// colon.
		String formType = firstRemaining.substring(0, 1);
		firstRemaining = firstRemaining.substring(2);

		int form1 = firstRemaining.indexOf(':');
		formuser = firstRemaining.substring(0, form1);
		firstRemaining = firstRemaining.substring(form1 + 1);

		int form2 = firstRemaining.indexOf(':');
		String recipient = firstRemaining.substring(0, form2);
		firstRemaining = firstRemaining.substring(form2 + 1);

		if (formType.equals("M")) {

			int form31 = firstRemaining.indexOf(':');
			String status = firstRemaining.substring(0, form31);
			firstRemaining = firstRemaining.substring(form31 + 1);

			int form41 = firstRemaining.indexOf(':');
			String displayaccountname = firstRemaining.substring(0, form41);
			firstRemaining = firstRemaining.substring(form41 + 1);

			int form51 = firstRemaining.indexOf(':');
			String mydialog = firstRemaining.substring(0, form51);
			firstRemaining = firstRemaining.substring(form51 + 1);

			int form61 = firstRemaining.indexOf(':');
			String accounts = firstRemaining.substring(0, form61);
			firstRemaining = firstRemaining.substring(form61 + 1);

			int form71 = firstRemaining.indexOf(':');
			String sp1 = firstRemaining.substring(0, form71);
			firstRemaining = firstRemaining.substring(form71 + 1);

			int form81 = firstRemaining.indexOf(':');
			String gps = firstRemaining.substring(0, form81);
			firstRemaining = firstRemaining.substring(form81 + 1);

			int form91 = firstRemaining.indexOf(':');
			String media = firstRemaining.substring(0, form91);
			firstRemaining = firstRemaining.substring(form91 + 1);

		} else {

			int form3 = firstRemaining.indexOf(':');
			String remove = firstRemaining.substring(0, form3);
			firstRemaining = firstRemaining.substring(form3 + 1);

			int form4 = firstRemaining.indexOf(':');
			String alg = firstRemaining.substring(0, form4);
			firstRemaining = firstRemaining.substring(form4 + 1);

		}

		String newremaining = firstRemaining;

		// Each field: type:id:label:length:values:min:max:ignorecase:
		try {

			// A record missing a colon makes substring throw, which ends parsing with the fields
			// read so far. The 25 slots hold at most 25 fields, and a 26th throws the same way.
			while (newremaining.length() > 0) {

				int z = newremaining.indexOf(':');

				String mytype = newremaining.substring(0, z).trim();
				newremaining = newremaining.substring(z + 1);

				types[i] = mytype;

				// Get Next After Type
				int z1 = newremaining.indexOf(':');
				String myname = newremaining.substring(0, z1).trim();
				newremaining = newremaining.substring(z1 + 1);
				ids[i] = myname;

				int z2 = newremaining.indexOf(':');
				String newmychkname = newremaining.substring(0, z2).trim();
				newremaining = newremaining.substring(z2 + 1);
				labels[i] = newmychkname;

				int z3 = newremaining.indexOf(':');
				String lengthLmitvar = newremaining.substring(0, z3);
				newremaining = newremaining.substring(z3 + 1);
				lengthlimit[i] = lengthLmitvar;

				int z4 = newremaining.indexOf(':');
				String values1 = newremaining.substring(0, z4);
				newremaining = newremaining.substring(z4 + 1);
				values[i] = values1;

				int z5 = newremaining.indexOf(':');
				String minvar = newremaining.substring(0, z5);
				newremaining = newremaining.substring(z5 + 1);
				minlimit[i] = minvar;

				int z6 = newremaining.indexOf(':');
				String maxvar = newremaining.substring(0, z6);
				newremaining = newremaining.substring(z6 + 1);
				maxlimit[i] = maxvar;

				int z7 = newremaining.indexOf(':');
				String ignoreCaseFlag = newremaining.substring(0, z7);
				newremaining = newremaining.substring(z7 + 1);
				// Only "1" sets ignore-case; any other value, empty included, clears it.
				if (ignoreCaseFlag.equals("1")) {

					igonrecase[i] = true;

				} else {
					igonrecase[i] = false;
				}

				// Number fields turn empty min and max limits into "0".
				if (types[i].equals("N")) {

					try {

						if (minlimit[i] == null || minlimit[i].equals("")) {
							minlimit[i] = "0";
						}
						if (maxlimit[i] == null || maxlimit[i].equals("")) {
							maxlimit[i] = "0";
						}

					} catch (Exception e) {
					}
				}

				i++;
				if (i > ids.length) {
					break;
				}

			}

		} catch (Exception e) {

			newremaining = "";

		}

		try {

			// Slots after the last parsed field hold null types, so types[j].equals throws at the
			// first of them and control moves to the catch below. That catch adds the OK button
			// and the scroll content. The OK code inside this try runs only when all 25 slots are
			// filled.
			for (int j = 0; j < ids.length; j++) {

				// L adds a 20 sp black label. It carries the field id as tag, but buttonPressed
				// reads only input views.
				if (types[j].equals("L")) {

					TextView WelcomeIntro = new TextView(Chat.this);
					WelcomeIntro.setText(labels[j]);
					WelcomeIntro.setTag(ids[j]);
					WelcomeIntro.setTextSize(20);
					WelcomeIntro.setTextColor(Color.BLACK);
					formlayout.addView(WelcomeIntro, LinearLayout.LayoutParams.WRAP_CONTENT);

				} else {
					if (types[j].equals("H")) {

						// Hidden fields add no view. They accumulate as "id:label:" in formfields
						// and are appended to this form's submission in buttonPressed.
						formfields = formfields + ids[j] + ":" + labels[j]
								+ ":";

					} else {

						// B adds a submit button wired to ButtonPressedClickListener; the value
						// "-ExitElma-" is shown as "-Exit-".
						if (types[j].equals("B")) {

							Button btnTest = new Button(Chat.this);
							btnTest.setText(values[j]);

							if (values[j].equals("-ExitElma-")) {
								btnTest.setText("-Exit-");
							}

							btnTest.setOnClickListener(new ButtonPressedClickListener(this));
							btnTest.setTag(ids[j]);

							TableLayout.LayoutParams cparams = new TableLayout.LayoutParams(
									TableLayout.LayoutParams.MATCH_PARENT,
									TableLayout.LayoutParams.WRAP_CONTENT);
							cparams.setMargins(10, 5, 10, 5);
							btnTest.setLayoutParams(cparams);
							btnTest.setTypeface(null, Typeface.BOLD);

							if (themecolor != 0) {

								btnTest.setBackgroundDrawable(getResources()
										.getDrawable(themecolor).mutate());
								btnTest.setTextColor(Color.WHITE);

							}

							formlayout.addView(btnTest);

						} else if (types[j].equals("E")) {

							// E takes "id-label" entries: "1-Yes,2-No" gives buttons Yes tagged 1
							// and No tagged 2. Entries of two characters or fewer are skipped, and
							// these buttons get no listener here.
							String multilabels[] = splitString(values[j], ",");
							try {

								if (multilabels.length != 0) {

									for (int a = 0; a < multilabels.length; a++) {

										if (multilabels[a].length() > 2) {
											int p = multilabels[a].indexOf('-');
											String objid = multilabels[a]
													.substring(0, p);
											String objlabel = multilabels[a]
													.substring(p + 1);

											Button optionButton = new Button(
													themedcontext);
											optionButton.setTag(objid);
											optionButton.setText(objlabel);
											formlayout.addView(optionButton);

										}

									}

								}

							} catch (Exception z) {

								z.printStackTrace();
							}

						}

						// This chain is separate from the B/E chain above, so every type is tested
						// against both, and each type letter matches at most one branch.
						if (types[j].equals("T")) {

							// An empty length limit becomes 50 characters.
							if (lengthlimit[j].equals("")) {
								lengthlimit[j] = "50";
							}
							if (lengthlimit[j].equals(null)) {
								lengthlimit[j] = "50";
							}
							EditText textField = new EditText(themedcontext);
							textField.setText(values[j]);
							textField.setTag(ids[j]);

							textField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									Integer.parseInt(lengthlimit[j])) });
							Log.d("TEXTFIELD TEXT LIMIT", "HELLO "
									+ lengthlimit[j]);
							textField.setHint(labels[j]);
							formlayout.addView(textField);

						} else if (types[j].equals("N")) {

							EditText numberField = new EditText(themedcontext);
							numberField.setText(values[j]);
							numberField.setInputType(InputType.TYPE_CLASS_NUMBER);
							numberField.setTag(ids[j]);
							numberField.setHint(labels[j]);
							if (lengthlimit[j].equals("") == false) {
								numberField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
										Integer.parseInt(lengthlimit[j])) });
							}
							formlayout.addView(numberField);

						} else if (types[j].equals("P")) {

							EditText passw = new EditText(themedcontext);
							passw.setText("");
							passw.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							passw.setTag(ids[j]);
							passw.setHint(labels[j]);
							formlayout.addView(passw);

						} else if (types[j].equals("D")) {

							try {

								TextView WelcomeIntro = new TextView(
										themedcontext);
								WelcomeIntro.setText(labels[j]);

								WelcomeIntro.setTextSize(20);
								WelcomeIntro.setTextColor(Color.BLACK);

								formlayout.addView(WelcomeIntro);

								// The picker's tag carries the field id that buttonPressed reads
								// back with the picked date.
								DatePicker dp = new DatePicker(themedcontext);
								dp.setTag(ids[j]);
								formlayout.addView(dp);
							} catch (Exception w) {

								w.printStackTrace();
							}

						} else if (types[j].equals("C")) {

							String multilabels[] = splitString(values[j], ",");
							try {

								if (multilabels.length != 0) {

									TextView WelcomeIntro = new TextView(
											themedcontext);
									WelcomeIntro.setText(labels[j]);

									WelcomeIntro.setTextSize(20);
									WelcomeIntro.setTextColor(Color.BLACK);

									formlayout.addView(WelcomeIntro);

									Spinner mySpinner = new Spinner(
											themedcontext);
									// C shows the label and a spinner over the comma list;
									// buttonPressed sends the selected entry.
									mySpinner.setTag(ids[j]);
									try {
										mySpinner.setPrompt(labels[j]);

									} catch (Exception e) {
									}

									ArrayAdapter<String> aa = new ArrayAdapter(
											this,
											android.R.layout.simple_spinner_dropdown_item,
											multilabels);
									mySpinner.setAdapter(aa);

									formlayout.addView(mySpinner);

								}

							} catch (Exception z) {

								z.printStackTrace();
							}

						} else if (types[j].equals("R")) {

							String multilabels[] = splitString(values[j], ",");
							try {

								if (multilabels.length != 0) {

									TextView WelcomeIntro = new TextView(
											themedcontext);
									WelcomeIntro.setTextSize(20);
									WelcomeIntro.setText(labels[j]);
									WelcomeIntro.setTextColor(Color.BLACK);
									formlayout.addView(WelcomeIntro);

									// Every radio button carries the field id as tag, so whichever
									// is checked supplies both id and value in buttonPressed.
									RadioGroup radioGroup = new RadioGroup(
											themedcontext);
									// add one RadioButton per option
									for (int q = 0; q < multilabels.length; q++) {

										RadioButton radioButton = new RadioButton(
												themedcontext);

										radioButton.setTextColor(Color.BLACK);
										radioButton.setText(multilabels[q]);
										radioButton.setTag(ids[j]);
										radioGroup.addView(radioButton);

									}

									formlayout.addView(radioGroup);

								}

							} catch (Exception z) {

								z.printStackTrace();
							}

						} else if (types[j].equals("X")) {

							String multilabels[] = splitString(values[j], ",");
							try {

								if (multilabels.length != 0) {

									for (int q = 0; q < multilabels.length; q++) {

										// X adds one checkbox per option, each tagged with the
										// field id; buttonPressed sends one id:text pair per
										// checked box.
										CheckBox cb = new CheckBox(themedcontext);
										cb.setText(multilabels[q]);
										cb.setTag(ids[j]);
										formlayout.addView(cb);

									}

								}

							} catch (Exception z) {

								z.printStackTrace();
							}

						}

					}

				}
			} // for

			if (showOkBtn) {

				Button btnOk = new Button(Chat.this);
				btnOk.setText("OK");
				btnOk.setOnClickListener(new DismissPopupClickListener(this));

				TableLayout.LayoutParams cparams = new TableLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT,
						TableLayout.LayoutParams.WRAP_CONTENT);
				// The 50 px top margin sets the OK button apart from the fields.
				cparams.setMargins(10, 50, 10, 5);
				btnOk.setLayoutParams(cparams);
				btnOk.setTypeface(null, Typeface.BOLD);

				if (themecolor != 0) {

					btnOk.setBackgroundDrawable(getResources().getDrawable(
							themecolor).mutate());
					btnOk.setTextColor(Color.WHITE);

				}

				formlayout.addView(btnOk);
			}

			sv.addView(formlayout);
			 
		} catch (Exception mr) {

			if (showOkBtn) {

				Button btnOk = new Button(Chat.this);
				btnOk.setText("OK");
				// This is the usual path, as the loop above explains. The OK button here uses
				// DismissPopupAltClickListener, and the form views built so far are kept.
				btnOk.setOnClickListener(new DismissPopupAltClickListener(this));

				TableLayout.LayoutParams cparams = new TableLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT,
						TableLayout.LayoutParams.WRAP_CONTENT);
				cparams.setMargins(10, 50, 10, 5);
				btnOk.setLayoutParams(cparams);
				btnOk.setTypeface(null, Typeface.BOLD);

				if (themecolor != 0) {

					btnOk.setBackgroundDrawable(getResources().getDrawable(
							themecolor).mutate());
					btnOk.setTextColor(Color.WHITE);

				}

				formlayout.addView(btnOk);
			}

			sv.addView(formlayout);

		}

		// Returns the ScrollView; formlayout stays in the field so buttonPressed can read its
		// views later.
		return sv;

	}

	/**
	 * Same as showformdialog. The window is sized after show() to 6/7 of the screen width and 5/7
	 * of its height, so 1080x1920 gives 925x1371. The dialog is kept so that buttonPressed can
	 * dismiss it.
	 */
	public void showresultdialog(String get) {

		// Display Size
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		ContextThemeWrapper themedcontext = new ContextThemeWrapper(this,
				R.style.formfields);

		Dialog dialog = new Dialog(themedcontext, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setTitle("Please fill the form");
		View elmaview = buildForm(get);

		dialog.setContentView(elmaview);

		dialog.show();

		this.dialog = dialog;
		dialog.getWindow().setLayout(screenWidth * 6 / 7, screenHeight * 5 / 7);

	}

	/**
	 * Shows the form passed from Chat$GetForms; the stored dialog is the one buttonPressed later
	 * dismisses.
	 */
	public void showformdialog(String get) {

		// Display Size

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		ContextThemeWrapper themedcontext = new ContextThemeWrapper(this,
				R.style.formfields);

		Dialog dialog = new Dialog(themedcontext, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setTitle("Please fill the form");
		View elmaview = buildForm(get);

		dialog.setContentView(elmaview);

		dialog.show();

		this.dialog = dialog;
		dialog.getWindow().setLayout(screenWidth * 6 / 7, screenHeight * 5 / 7);

	}

	/**
	 * Walks formlayout's direct children in order and builds "formuser:id:value:...": formuser u1
	 * with a text field "name" holding Ann gives "u1:name:Ann:". An empty EditText shows an alert
	 * and sends nothing.
	 */
	public void buttonPressed() {

		showOkBtn = true;
		String sendfield = formuser + ":";

		for (int i = 0; i < formlayout.getChildCount(); i++) {

			if (formlayout.getChildAt(i) instanceof EditText) {

				EditText edittexttool1 = (EditText) formlayout.getChildAt(i);
				String reactid = edittexttool1.getTag().toString();

				if (edittexttool1.getText().toString().equals("")) {

					new AlertDialog.Builder(this)
							.setTitle("Error")
							.setMessage("Dear Customer, all Fields are Required.")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									}).create().show();
					return;

				} else {
					sendfield = sendfield + reactid + ":"
							+ edittexttool1.getText().toString() + ":";
				}

			} else if (formlayout.getChildAt(i) instanceof RadioGroup) {

				// RadioGroup is tested before its superclass LinearLayout, so radio fields don't
				// fall into the LinearLayout branch. Only the checked button adds an id:value
				// pair.
				RadioGroup radioGroup = (RadioGroup) formlayout.getChildAt(i);
				int count = radioGroup.getChildCount();

				for (int j = 0; j < count; j++) {
					View o = radioGroup.getChildAt(j);
					if (o instanceof RadioButton) {

						RadioButton clicked = (RadioButton) o;
						if (clicked.isChecked()) {

							String id1 = (String) clicked.getTag();

							sendfield = sendfield + id1 + ":"
									+ clicked.getText() + ":";

						}

					}
				}

			} else if (formlayout.getChildAt(i) instanceof Spinner) {

				Spinner spinner1 = (Spinner) formlayout.getChildAt(i);
				// Sends the spinner's selected text under its field id.
				String spinnervalue = (String) spinner1.getSelectedItem();
				String key3 = (String) spinner1.getTag();
				sendfield = sendfield + key3 + ":" + spinnervalue + ":";

			} else if (formlayout.getChildAt(i) instanceof DatePicker) {

				DatePicker dp = (DatePicker) formlayout.getChildAt(i);

				int day = dp.getDayOfMonth();
				// getMonth is zero-based, hence the + 1. The date goes out as day/month/year
				// without padding.
				int month = dp.getMonth() + 1;
				int year = dp.getYear();

				String datestr = day + "/" + month + "/" + year;
				String key4 = (String) dp.getTag();

				sendfield = sendfield + key4 + ":" + datestr + ":";

			} else if (formlayout.getChildAt(i) instanceof TimePicker) {

				TimePicker timePicker = (TimePicker) formlayout.getChildAt(i);

				String minstr = "" + timePicker.getCurrentMinute();
				// Minutes are padded to two digits, so 9:5 becomes 9:05; hours are not padded.
				if (minstr.length() < 2) {

					minstr = "0" + minstr;
				}
				String timerstr = timePicker.getCurrentHour() + ":" + minstr;
				String key5 = (String) timePicker.getTag();

				sendfield = sendfield + key5 + ":" + timerstr + ":";

			} else if (formlayout.getChildAt(i) instanceof CheckBox) {

				CheckBox checkBox = (CheckBox) formlayout.getChildAt(i);
				checkBox.getTag();
				Boolean value6 = checkBox.isChecked();
				if (value6) {

					sendfield = sendfield + (String) checkBox.getTag() + ":" + checkBox.getText() + ":";

				}

			} else if (formlayout.getChildAt(i) instanceof LinearLayout) {

				// A nested layout counts only when its first child is an EditText, and that value
				// is sent even when empty.
				LinearLayout l = (LinearLayout) formlayout.getChildAt(i);
				View firstChild = l.getChildAt(0);

				if (firstChild instanceof EditText) {

					EditText edittexttool1 = (EditText) firstChild;
					String reactid = edittexttool1.getTag().toString();

					sendfield = sendfield + reactid + ":"
							+ edittexttool1.getText().toString() + ":";

				}

			}

		}

		// Hidden fields from buildForm go last, after all visible values.
		if (formfields.equals("") == false) {

			sendfield = sendfield + formfields;

		}

		String sendresult = sendfield;

		String skey = new CreateRandomKey().generateRandomKey();
		// Two layers: the field string is encoded and placed after crypt, the customer id and
		// "::". The whole line is then encoded again, and HttpGetTask receives it with "l" in
		// front.
		String encodedfrm = encodeBase64(sendresult, skey);
		String encodedresult = crypt + ":"
				+ Elma.allMethods.getCustomerID() + "::"
				+ encodedfrm;
		String encoded = encodeBase64(encodedresult, crypt);

		try {

			// The dialog is dismissed before sending; a missing dialog only lands in the empty
			// catch.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		} catch (Exception e) {

		}

		try {

			HttpGetTask sendfrms = new HttpGetTask(this);
			sendfrms.execute("l" + encoded);

		} catch (Exception e) {

			new AlertDialog.Builder(this)
					.setTitle("Error")
					.setMessage("There was an error")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create().show();

		}

	}

	/**
	 * Only messages for the open chat number are added, always as incoming rows. Unlike
	 * loadMessages, there is no "%cc" or profile handling here, so such bodies are shown as text.
	 */
	@SuppressLint("SimpleDateFormat")
	public void newmessage(String latestmesssage, String phone, Long receiveDate) {

		// Show the incoming message if it belongs to the open chat
		if (chatnumber.equals(phone)) {

			Date df = new Date(receiveDate);
			SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM hh:mm aa");

			String sf = sdf.format(df);
			if (latestmesssage.length() > 5) {

				char ichar = latestmesssage.charAt(0);
				char ichar1 = latestmesssage.charAt(1);
				char ichar2 = latestmesssage.charAt(2);

				Log.d("filefirst", Character.toString(ichar));
				if (Character.toString(ichar).equals("%")
						&& Character.toString(ichar1).equals("%")
						&& Character.toString(ichar2).equals("%")) {

					// Here every "%" is removed with replaceAll, then fields are read at the same
					// positions as in loadMessages. A "%%%" body whose kind isn't "File" adds no
					// row.
					latestmesssage = latestmesssage.replaceAll("%", "");

					Log.d("savingmsg1", latestmesssage);

					String[] chatmessage = latestmesssage.split(":");

					String chatvar = chatmessage[0];
					String sender5 = fieldAt(chatmessage, 4);
					String filename = fieldAt(chatmessage, 6);
					String filetype = fieldAt(chatmessage, 8);

					String extraType = "";
					String tempBody = "";

					try {
						extraType = chatmessage[9];
						tempBody = chatmessage[12];

					} catch (Exception e) {

					}

					if (chatvar.equals("File")) {

						if (extraType.equals("base64")) {

							filename = fieldAt(chatmessage, 10);
							filetype = "base64image";

						} else if (extraType.equals("video")) {

							filename = fieldAt(chatmessage, 10);
							filetype = "video64";

						}
						if (tempBody.equals("")) {

						} else {
							sf = tempBody + "|" + sf;
						}

						mAdapter.add(new OneComment(true, filename, sf,
								sender5, filetype, "" + receiveDate.longValue()));

					}

				} else {

					if (latestmesssage.startsWith("form:")) {
						mAdapter.add(new OneComment(true, latestmesssage, sf,
								"0", "form", "" + receiveDate.longValue()));

					} else {
						mAdapter.add(new OneComment(true, latestmesssage, sf,
								"0", "text", "" + receiveDate.longValue()));

					}
				}

			} else {
				if (latestmesssage.startsWith("form:")) {
					mAdapter.add(new OneComment(true, latestmesssage, sf, "0",
							"form", "" + receiveDate.longValue()));

				} else {
					mAdapter.add(new OneComment(true, latestmesssage, sf, "0",
							"text", "" + receiveDate.longValue()));

				}

			}

			// Scrolls to the newest row, then steps smoothScrollToPosition through every list
			// position, header included.
			int count = mAdapter.getCount() - 1;

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
				messageList.smoothScrollToPosition(count);
			}
			int countMainList = messageList.getCount();
			for (int x = 0; x < countMainList; x++) {

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					messageList.smoothScrollToPosition(x);
				}
			}

		}

	}

	public void setConnection(XMPPConnection connection) {

	}

	/**
	 * Available presence shows "Online". Otherwise the idle seconds from LastActivity give the
	 * last-seen time: 90 seconds idle means 90000 ms before now. That shows as "Last seen today"
	 * plus the time when it falls on today's date, or "Last seen" plus the date otherwise. A
	 * failed lookup shows "offline", and a lost connection "Offline".
	 */
	public void presenceuser() {
		if (TymeApp.connection.isConnected()) {

			if (TymeApp.connection.getRoster()
					.getPresence(chatnumber + "@chat.example")
					.getType() == Presence.Type.available) {

				statustext.setText("Online");

			} else {

				Long lastactivitytime = null;
				try {
					// Asks for the idle time of the number's Mobile resource; any failure leaves
					// lastactivitytime null.
					lastactivitytime = LastActivity.getLastActivity(TymeApp.connection,
							chatnumber + "@chat.example/Mobile").getIdleTime();

				// Smack casts an error reply (e.g. forbidden for a number not in the roster) before
				// checking it, so a failed lookup can also be a ClassCastException.
				} catch (Exception e1) {

				}

				String checkedstatus = "";

				if (lastactivitytime != null) {

					Long nowtime = System.currentTimeMillis();
					Long timedef = (nowtime - (lastactivitytime * 1000));

					SimpleDateFormat date = new SimpleDateFormat("MMM dd,yyyy");
					SimpleDateFormat date1 = new SimpleDateFormat("hh:mm a");
					SimpleDateFormat date2 = new SimpleDateFormat("MMM dd,yyyy");

					Date tdate = new Date(timedef);

					Date nowdate = new Date(System.currentTimeMillis());

					String tdatef = date2.format(tdate);
					String nowdatef = date2.format(nowdate);

					if (nowdatef.equals(tdatef)) {
						checkedstatus = "Last seen today " + date1.format(tdate);
					} else {
						checkedstatus = "Last seen " + date.format(tdate);
					}

					statustext.setText(checkedstatus);

				} else {

					checkedstatus = "offline";
					statustext.setText(checkedstatus);
				}

			}

		} else {

			statustext.setText("Offline");

		}

	}

}
