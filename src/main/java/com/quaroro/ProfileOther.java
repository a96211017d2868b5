package com.quaroro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;
import java.util.Date;

import org.jivesoftware.smack.packet.Message;

public class ProfileOther extends SherlockActivity
{
	
	AllMethods allMethods;
	public SharedPreferences prefs;
	
	/**
	 * Every reader here and in the async tasks follows the same pattern: open the helper, query,
	 * close cursors, close the helper.
	 */
	AppointmentsHelper dbHelper;
	
	ListView commentsListView;
	
	Typeface boldFont;
	Typeface lightFont;
	Typeface regularFont;
	Typeface lightItalicFont;
	
	TextView nameText;
	TextView statusText;
	TextView dislikesText;
	TextView likesText;
	TextView commentsText;
	TextView numberText;

	ImageView profileImage;
	ImageView commentBoxImage;
	ImageView commentIcon;
	ImageView thumbUpButton;
	ImageView thumbDownButton;
	
	EditText commentInput;
	
	Button sendButton;
	
	RelativeLayout commentBox;
	
	ProgressBar progressBar;
	
	/**
	 * Shown by updateViews and written by onCreate, GetdbDataAsync and the comment loaders.
	 */
	int likesCount;
	int dislikesCount;
	int commentsCount;
	
	String profileNumber;
	String myStatus;
	
	/**
	 * Starts at 100 and is replaced in onCreate by 50 scaled by screen density, so a density of
	 * 3.0 gives 150 pixels.
	 */
	int avatarSize = 100;
	
	String commentDraft = "";
	String likeValue = "0";
	String dislikeValue = "0";
	
	String profilePicture = "";
	String displayName = "";
	String status = "";
	
	Bitmap placeholderBitmap;
	
	ArrayList comments;
	ProfileOther$TymeContactListViewAdapter listAdapter;
	
    String lastComment = "";
    
    String myNumber = "";
    
    /**
     * Flipped on every call to opencommentbox, which uses it to decide whether to open or close
     * the box.
     */
    Boolean commentBoxOpen = false;
    
    Boolean isThumbUp = false;
    Boolean isThumbDown = false;
    
    /**
     * prepareLikeStatusQuery fills this and fetchPreparedLikeStatus sends it, so the first must
     * run before the second or an empty query is sent.
     */
    String encodedLikeQuery = "";
    
    // The status dialog's vote labels and the values last chosen there.
    TextView okLabel, noLabel;
    String okValue = "0", noValue = "0";
	    
    String imagePath;
    String username;
    /**
     * Loaded from shared preferences; picture is shown in the comment box, in rows marked You and
     * on the viewer's own profile, and NoImage or null there means the placeholder.
     */
    String picture;
    
    @Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
 
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// Only the Up button is handled, by closing the screen; false is returned for every item,
		// including Up.
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				finish();
		}
		return false;
	}
	
	/**
	 * Both receivers hold this activity; onCreate registers them and onDestroy unregisters them.
	 */
	private final BroadcastReceiver commentsClearedReceiver = new CommentsClearedReceiver(this);
	 
	private final BroadcastReceiver pullCommentsReceiver = new PullCommentsReceiver(this);
	
	/**
	 * Example: a 2000x1500 image and a 100x100 request give halves of 1000 and 750, the factor
	 * goes 1, 2, 4, 8, and it stops at 8 because 750/8 is 93. An image already within the request
	 * in either dimension keeps 1.
	 */
	public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    if (height > reqHeight || width > reqWidth) {
        final int halfHeight = height / 2;
        final int halfWidth = width / 2;

        // Largest power of two that keeps both halves above the requested size
        while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
            inSampleSize *= 2;
        }
    }
    return inSampleSize;
}
	/**
	 * The Base64 string is decoded into bytes once; the bounds-only pass reads the dimensions and
	 * the second pass reuses the same array with the computed sample size.
	 */
	public static Bitmap decodeSampledBitmap(Resources res, String pathName,
            int reqWidth, int reqHeight) {

    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    options.inPurgeable=true;
    byte[] decodedString1 = Base64Utility.decode(pathName, 0);
    BitmapFactory.decodeByteArray(decodedString1, 0, decodedString1.length, options);

    // Calculate inSampleSize
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    options.inPurgeable=true;
    return BitmapFactory.decodeByteArray(decodedString1, 0, decodedString1.length, options);
}
	
	/**
	 * applyTypefaces reads these fields, so the fonts take effect only if this has run before it.
	 */
	final void loadFonts()
	{
		boldFont = Typeface.createFromAsset(getAssets(),  "fonts/Roboto-Bold.ttf");
		lightFont = Typeface.createFromAsset(getAssets(),  "fonts/Roboto-Light.ttf");
		regularFont = Typeface.createFromAsset(getAssets(),  "fonts/Roboto-Regular.ttf");
		lightItalicFont = Typeface.createFromAsset(getAssets(),  "fonts/Roboto-LightItalic.ttf");	
	}
	
	/**
	 * Enabling requests focus for the field; disabling also hides the soft keyboard for the
	 * field's window.
	 */
	void setEditTextFocus(EditText editText, boolean isFocused) {
	  editText.setCursorVisible(isFocused);
	  editText.setFocusable(isFocused);
	  editText.setFocusableInTouchMode(isFocused);
	  if (isFocused) {
	      editText.requestFocus();
	  }
	  else {
		  InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		  inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	  }
	}
	
	/**
	 * The dialog's two vote labels are stored in the activity fields so code outside this method
	 * can reach them. A null status leaves the dialog's default text, and an empty status shows No
	 * Status.
	 */
	void showStatusDialog(Boolean type)
	{
		final Dialog dialog = new Dialog(this, R.style.TymeDialogTheme);
		
		dialog.setContentView(R.layout.statusdialog);
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.statuslayout);
		
		ImageView photo = (ImageView) dialog.findViewById(R.id.imageView2);
		
		ImageButton onlineButton = (ImageButton)dialog.findViewById(R.id.statusonlinebutton);
		ImageButton offlineButton = (ImageButton)dialog.findViewById(R.id.statusofflinebutton);
		ImageButton closeButton = (ImageButton)dialog.findViewById(R.id.statusclosebutton);
		
		TextView statusText = (TextView)dialog.findViewById(R.id.statustextviewt);
		okLabel = (TextView)dialog.findViewById(R.id.statusoklabel);
		noLabel = (TextView)dialog.findViewById(R.id.statusnolabel);
		
		
		setProfileImage(profilePicture, photo);
	
		
		if(status != null)
		{
		if(status.length() < 1)
		{
		statusText.setText("No Status");
		}
		
		else
		{
		statusText.setText(status);
		}
		}
		
		photo.setOnClickListener(new EmptyProfileOtherClickListener(this));
		statusText.setOnClickListener(new ProfileOtherStatusNoOpListener(this));
		
		onlineButton.setOnClickListener(new ProfileOtherOnlineStatusListener(this, onlineButton, offlineButton));
		offlineButton.setOnClickListener(new ProfileOtherOfflineStatusListener(this, onlineButton, offlineButton));
		
		closeButton.setOnClickListener(new CommentDialogOpenListener(this, dialog));
		
		layout.setOnClickListener(new DialogDismissListener(this, dialog));
		
		dialog.show();
		
	}

	void showToast(String message) 
	{
		Context context = getApplicationContext();
		CharSequence text = message;
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	
	/**
	 * Sends a vote or comment twice: once as a Base64-encoded colon-delimited query through
	 * SendComment, and once as a chat message to the profile owner. The two flags travel as one
	 * field, so up 1 and down 0 become 1,0.
	 */
	@SuppressLint("NewApi")
	final void sendLikeStatus(String messageFrom, String messageTo, String messageLikeUp, String messageLikeDown, String messageText, String messageDate, String messageType)
	{
		String customerID = allMethods.getCustomerID();
		
		String messageLikes = messageLikeUp+","+messageLikeDown;
		
		String queryString = "SAVELIKESTATUS:"+customerID+":CUSTOMERID:"+customerID+":MESSAGEFROM:"+messageFrom+":MESSAGELIKES:"+messageLikes+":MESSAGETO:"+messageTo+":MESSAGETEXT:"+messageText+":";

		String authString = "";
		
		try
        	{
          
        	// android.util.Base64 exists from SDK 8, so older devices use Base64Utility instead;
        	// if encoding throws, an empty string is sent.
        	if (Build.VERSION.SDK_INT >= 8)
        	{
            	authString = android.util.Base64.encodeToString(queryString.getBytes(), android.util.Base64.DEFAULT);
        	}
        
        	else
        	{
            	authString = Base64Utility.encodeToString(queryString.getBytes(), 0);
        	}
          
        	}
        
        	catch(Exception e)
        	{
        	
        	}
		
		
		new SendComment(this).execute(new String[] { authString });
		
		
		long ts = new Date().getTime();
		
		String profileSite = "@chat.example";
		String to = messageTo+profileSite;
		
		
		Message msg = new Message(to, Message.Type.chat);
		
		
		// The send time in milliseconds goes in the subject.
		msg.setSubject(Long.toString(ts));
		
		
		// The body follows the flags: an up flag of 1 wins, then a down flag of 1, and otherwise
		// the text is sent as a comment.
		if(messageLikeUp.equals("1"))
		{
		msg.setBody("%PROFILECOMMENT%LIKE");
		}
		
		else if (messageLikeDown.equals("1"))
		{
		msg.setBody("%PROFILECOMMENT%DISLIKE");	
		}
		
		else
		{
		msg.setBody("%PROFILECOMMENT%COMMENT:"+messageText);
		}
		
		
		// Notify the profile owner over chat when connected
		if(TymeApp.connection != null && TymeApp.connection.isConnected())
		{
						
			Log.d("sendingchatcomment", "-"+to+"-"+ts);
			TymeApp.connection.sendPacket(msg);
			
				
		}
		
		else
		{
		Log.d("sendingchatcommentnot", "-"+to+"-"+ts);	
		}
		
	}
	
	/**
	 * loadBitmap starts a new load only when this returns true, meaning no task was tied to the
	 * view or the tied task was for another url and has been cancelled.
	 */
	public static boolean cancelPotentialDownload(String url, ImageView imageView) {
        ImageLoadTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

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
	 * A running load is found through the AsyncProfileDrawable placeholder set on the view. For any
	 * other drawable, or a null view, this returns null.
	 */
	static ImageLoadTask getBitmapWorkerTask(ImageView imageView) {
	   if (imageView != null) {
	       final Drawable drawable = imageView.getDrawable();
	       if (drawable instanceof AsyncProfileDrawable) {
	           final AsyncProfileDrawable downloadedDrawable = (AsyncProfileDrawable)drawable;
	           return downloadedDrawable.getTask();
	       }
	    }
	    return null;
	}
	
	/**
	 * Runs the same query and filtering as ProfileOther$GetdbDCommentsAsync, but entirely on the
	 * calling thread, then attaches the adapter and hides the progress bar. Each call replaces
	 * comments and listAdapter with new objects.
	 */
	final void loadComments()
	{
		commentsListView=(ListView)findViewById(R.id.CommentListView01);
		comments = new ArrayList();
		comments.clear();
		
		dbHelper.open();
        
        Cursor cursor = dbHelper.getPendingComments(profileNumber);
        
        commentsCount = 0;
        
        if(cursor.getCount() > 0)
        {
        	if (cursor.moveToFirst()) 
        	{
        		String username = null;
        		String usernumber;
        		String userimage = null;
        		
            do
            {
            		usernumber = cursor.getString(1);
          
            		Cursor contactCursor = dbHelper.getContactRaw(usernumber);
            		
            		if (contactCursor.getCount() > 0)
            		{
            			if (contactCursor.moveToFirst()) 
            			{
                			do
                			{
            					String p = contactCursor.getString(1);
            	            	username = p;
                    			userimage = contactCursor.getString(3);
                			}
        				while(contactCursor.moveToNext());
                			}
                		}
            		else
            		{
            		
            	            	username = cursor.getString(1);
            	            	userimage = "";
            		}
            		
            		contactCursor.close();
            		
        			String usercomment = cursor.getString(5);
        			String userdate = cursor.getString(8);
        			
        			if(usercomment.length() > 1)
        			{
        			CommentsAdapter uC = new CommentsAdapter(userimage, username, usernumber, userdate, usercomment);
        			comments.add(uC);
        			commentsCount++;
        			}
            }
         while(cursor.moveToNext());
        	}
        
        }
        
        cursor.close();
        dbHelper.close();
        listAdapter = new ProfileOther$TymeContactListViewAdapter(this, this, comments);
		commentsListView.setAdapter(listAdapter);
		commentsListView.invalidate();
		progressBar.setVisibility(View.INVISIBLE);
		
		
	}
	
	/**
	 * Null and the NoImage marker both show the placeholder; any other value is decoded as Base64
	 * at full size, without the sampling done in decodeSampledBitmap.
	 */
	private void setProfileImage(String imagePath, ImageView img)
	{
		if(imagePath != null)
		{
			
		if("NoImage".equals(imagePath))
		{
		img.setImageResource(R.drawable.noimage);
		}
		
		else
		{
			byte[] decodedString1 = Base64Utility.decode(imagePath, 0);
        	Bitmap bitmap1 = BitmapFactory.decodeByteArray(decodedString1, 0, decodedString1.length);
        	Resources res = getApplicationContext().getResources();
  
            Drawable dr = new BitmapDrawable(res, bitmap1);
            img.setImageDrawable(dr);
		}

		}
		
		else
		{
		img.setImageResource(R.drawable.noimage);
		}
	}
    
    /**
     * Builds, encodes and sends the like-status query for profileNumber in one step, giving
     * GetComment this activity.
     */
    final void fetchLikeStatus()
	{
		String YOUR_CUSTOMER_ID = allMethods.getCustomerID();
		String queryString = "GETLIKESTATUS:"+YOUR_CUSTOMER_ID+":CUSTOMERID:"+YOUR_CUSTOMER_ID+":MYMOBILENUMBER:"+profileNumber;

		String authString = "";
		
		
		try
        {
          
        if (Build.VERSION.SDK_INT >= 8)
        {
            authString = android.util.Base64.encodeToString(queryString.getBytes(), android.util.Base64.DEFAULT);
        }
        
        else
        {
            authString = Base64Utility.encodeToString(queryString.getBytes(), 0);
        }
          
        }
        
        catch(Exception e)
        {
        	
        }
        
        new GetComment(this).execute(new String[] { authString });
       
	}
    
    /**
     * Does only the encoding half of fetchLikeStatus and keeps the result in encodedLikeQuery; an
     * encoding failure leaves the previous value.
     */
    final void prepareLikeStatusQuery()
	{
		String YOUR_CUSTOMER_ID = allMethods.getCustomerID();
		String queryString = "GETLIKESTATUS:"+YOUR_CUSTOMER_ID+":CUSTOMERID:"+YOUR_CUSTOMER_ID+":MYMOBILENUMBER:"+profileNumber;
		
		try
        {
          
        if (Build.VERSION.SDK_INT >= 8)
        {
            encodedLikeQuery = android.util.Base64.encodeToString(queryString.getBytes(), android.util.Base64.DEFAULT);
        }
        
        else
        {
            encodedLikeQuery = Base64Utility.encodeToString(queryString.getBytes(), 0);
        }
          
        }
        
        catch(Exception e)
        {
        	
        }
        
	}
    
    final void fetchPreparedLikeStatus()
    {
    	// Unlike fetchLikeStatus, this hands GetComment the application context.
    	new GetComment(getApplicationContext()).execute(new String[] { encodedLikeQuery });
    }
    
    
    private void loadPreferences()
	{
		// imagepath defaults to empty, while username and picture default to null.
		prefs = this.getSharedPreferences(Elma.prefsName, Context.MODE_PRIVATE);
		imagePath = prefs.getString("imagepath", "");
		username = prefs.getString("username", null);
		picture = prefs.getString("picture", null);
	}
    
    /**
     * Must run after setContentView, because the ids are looked up in the current layout.
     */
    private void findViews()
    {
    	commentBox = (RelativeLayout)findViewById(R.id.profilecommentbox);
    	sendButton = (Button)findViewById(R.id.commentsendbutton);
    	commentInput = (EditText)findViewById(R.id.commenttext);
    	nameText = (TextView)findViewById(R.id.tymeusernameview);
    	statusText = (TextView)findViewById(R.id.tymeuserstatusview);
    	numberText = (TextView)findViewById(R.id.tymephonenumberview);
    	likesText = (TextView)findViewById(R.id.thumbupcounter);
    	dislikesText = (TextView)findViewById(R.id.thumbdowncounter);
    	commentsText = (TextView)findViewById(R.id.commentcounter);
    	profileImage = (ImageView)findViewById(R.id.profileimage);
    	commentBoxImage = (ImageView)findViewById(R.id.commentboximage);
    	thumbUpButton = (ImageView)findViewById(R.id.thumbup);
    	thumbDownButton = (ImageView)findViewById(R.id.thumbdown);
    	commentIcon = (ImageView)findViewById(R.id.commentview);
    	progressBar = (ProgressBar)findViewById(R.id.progressBar01);
    }
    
    final void applyTypefaces()
    {
    	nameText.setTypeface(boldFont);
    	statusText.setTypeface(lightFont);
    	numberText.setTypeface(lightItalicFont);
    	likesText.setTypeface(regularFont);
    	dislikesText.setTypeface(regularFont);
    	commentsText.setTypeface(regularFont);
    }
    
    /**
     * On the viewer's own profile, the shown picture comes from the stored picture, the name from
     * the viewer's number and the status from the stored username.
     */
    private void copyProfileData()
    {
    	profilePicture = picture;
		displayName = myNumber;
		status = username;
    }
    
    final void updateViews()
    {
    	// isThumbUp is checked before isThumbDown, so if both are set the up state is shown.
    	if(isThumbUp)
		{
    	thumbUpButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.thumb_like_active));
    	thumbDownButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.thumb_like_off));
		}	
		
    	else if (isThumbDown)
    	{
    	thumbUpButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.thumb_dislike_off));
        thumbDownButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.thumb_dislike_active));	
    	}
    	else
    	{
    	thumbUpButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.thumb_dislike_off));
        thumbDownButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.thumb_like_off));		
    	}
    			
    	
    	nameText.setText(displayName);
    	// A null status leaves the previous text in place; an empty status shows No Status.
    	if(status != null)
		{
		if(status.length() < 1)
		{
		statusText.setText("No Status");
		}
		
		else
		{
		statusText.setText(status);
		}
		}
    	
    	numberText.setText(profileNumber);
    	likesText.setText(Integer.toString(likesCount));
    	dislikesText.setText(Integer.toString(dislikesCount));
    	commentsText.setText(Integer.toString(commentsCount));
    	
		setProfileImage(profilePicture, profileImage);
		
		// opencommentbox toggles, so this opens the box only if commentBoxOpen is still false at
		// this point.
		if (commentsCount <= 0)
    	{
    	 opencommentbox();	
    	}
    	
    }
    /**
     * The placeholder drawable holding the task is set before the task starts, so a later call for
     * the same view can find it through getBitmapWorkerTask and cancel it.
     */
    public void loadBitmap(String str, ImageView imageView) {
        if (cancelPotentialDownload(str, imageView)) {
            final ImageLoadTask task = new ImageLoadTask(this, imageView);
            final AsyncProfileDrawable downloadedDrawable = new AsyncProfileDrawable(getResources(), placeholderBitmap, task);
            imageView.setImageDrawable(downloadedDrawable);
            task.execute(new String[] { str });
        }
    }
    
         
    @Override
	public void onBackPressed() 
    {
       // Back first closes a visible comment box and hides the keyboard; only when the box is not
       // shown does it close the screen.
       if (commentBox.isShown())
       {
    	   setEditTextFocus(commentInput, false);   
    	   commentBox.setVisibility(View.GONE);
       }
       else
       {
    	   this.finish();
       }
     
     	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        com.actionbarsherlock.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        // The layout must be set before findViews and every later view lookup.
        setContentView(R.layout.verticalprofile);
        setTitle("Profile");
        
        allMethods = new AllMethods(this);

        placeholderBitmap =BitmapFactory.decodeResource(getResources(), R.drawable.noimage);
        
        try
        {
        	// Avatar size scaled to the device's pixel density.
        	DisplayMetrics metrics = new DisplayMetrics();
        	getWindowManager().getDefaultDisplay().getMetrics(metrics);
        	avatarSize = (int) Math.ceil(metrics.density * 50);
        }
        
        catch(Exception e)
        {
        	
        }
 
        
        dbHelper = new AppointmentsHelper(this);
        
        profileNumber = getIntent().getStringExtra("number");
        myNumber = allMethods.getMyMobile();
        myStatus = allMethods.getMyStatus();

        
        this.registerReceiver(this.commentsClearedReceiver, new IntentFilter("commentsreceived"));
        this.registerReceiver(this.pullCommentsReceiver, new IntentFilter("commentssent"));

        loadPreferences();
        findViews();
        
        // When the number is the viewer's own, the profile comes from preferences and the vote
        // data is read synchronously; otherwise GetdbDataAsync fills it in the background.
        if(profileNumber.equals(myNumber))
        {	
        copyProfileData();
        	
        dbHelper.open();
        
        isThumbDown = dbHelper.hasThumbsDown(myNumber, myNumber);
        isThumbUp = dbHelper.hasThumbsUp(myNumber, myNumber);
        	
        Cursor thumbupCursor = dbHelper.getProfileComments("pthumbup", myNumber);
        Cursor thumbdownCursor = dbHelper.getProfileComments("pthumbdown", myNumber);
        
        likesCount = thumbupCursor.getCount();
        dislikesCount = thumbdownCursor.getCount();
        
        thumbupCursor.close();
        thumbdownCursor.close();
        
        dbHelper.close();
        }
        
        else
        {
       new ProfileOther$GetdbDataAsync(this).execute();
        }
        
        // Comments load synchronously here whichever path was taken above.
        loadComments();
        
        new BackgroundPostTask(this).execute(new String[] { "" });
        
        commentIcon.setOnClickListener(new ProfileOtherCommentListener(this));
        numberText.setOnClickListener(new CallButtonListener(this));
        sendButton.setOnClickListener(new CommentSubmitListener(this));
        thumbUpButton.setOnClickListener(new LikeClickListener(this));
        thumbDownButton.setOnClickListener(new DislikeClickListener(this));
        profileImage.setOnClickListener(new CommentBoxToggleListener(this));
        nameText.setOnClickListener(new CommentListToggleListener(this));
        statusText.setOnClickListener(new TymeBringUpStatusDialogListener(this));
        
        com.actionbarsherlock.app.ActionBar supportActionBar = getSupportActionBar();
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		
		SharedPreferences prefs = getSharedPreferences("myColors", Context.MODE_PRIVATE);
		int colorId = prefs.getInt("COLOR", 0);
		
		// A stored colour of 0 means none was chosen and the action bar is left as it is.
		if(colorId != 0)
		{
			
		try
		{
		// The platform's action_bar_title id is used when it exists; otherwise the library's own
		// id is used, and any failure leaves the title unstyled.
		int resId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");

		
		int resId2 = 0;
		
		if (resId == 0)
		{
		resId2 = R.id.action_bar_title;	
		}
		
		else
		{
		resId2 = resId;	
		}
		
		TextView titleTextView = (TextView) findViewById(resId2);
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setTypeface(Typeface.SERIF, Typeface.BOLD);	
		
		}

		catch(Exception f)
		{
		}

		
		try
		{
		// colorId is used as a drawable resource id; if it cannot be loaded, the preference is
		// reset to 0 so later launches of this screen skip the attempt.
		supportActionBar.setBackgroundDrawable(this.getResources().getDrawable(colorId).mutate());
		}
		
		catch(Exception f)
		{
	      SharedPreferences.Editor editor = prefs.edit();
	      editor.putInt("COLOR", 0);
	      editor.commit(); 
		}	
			
		}
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(commentsClearedReceiver);
        unregisterReceiver(pullCommentsReceiver);
    }
	            
	         /**
	          * Opening shows the viewer's picture, reveals the box and focuses the input; closing
	          * clears focus, hides the keyboard and hides the box.
	          */
	         public void opencommentbox()
	    	    	{
	    	    		  
	    	    		  if(commentBoxOpen == false)
	    	    		  {
	    	    			  setProfileImage(picture, commentBoxImage);
	    	    			  commentBox.setVisibility(View.VISIBLE);
	    	    			  setEditTextFocus(commentInput, true);
	    	    			  
	    	    			  commentBoxOpen = true;
	    	    		  }
	    	    		  
	    	    		  else 
	    	    		  {
	    	    			  setEditTextFocus(commentInput, false);
	    	    			  commentBox.setVisibility(View.GONE);
	    	    			  commentBoxOpen = false;
	    	    		  }
	    	    		  
	    	    		    
	    	    	  }
}
