/*
 * An Android activity for editing a user's status text and replacing a profile or cover photo. A
 * photo comes from the camera or the gallery into one temporary file. It passes through a crop
 * activity and is then shown, written as a JPEG under external storage, and flagged in
 * preferences. The static coverMode, set by whichever image was tapped, picks the crop ratio, the
 * target view and the folder, so it must be set before the chooser dialog opens. onCreate restores
 * the stored images and preferences, and the save button hands off to SaveProfileClickListener.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class Profile extends SherlockActivity implements AdapterView.OnItemSelectedListener  {


	/**
	 * Side length in pixels of the square output that doCrop asks the system crop app for when the
	 * photo is not a cover photo.
	 */
	private static final int IMAGE_PROFILE_HEIGHT = 200;

	/**
	 * Set to a fixed name on each profile crop result, so every new profile photo replaces the
	 * same file.
	 */
	public static String profilePhotoFileName;

	public  static String sharedValueE;
	public static String sharedValueF;

	public static String sharedValueG;

	public static String sharedValueH;

	public static String sharedValueI;

	public static String sharedValueJ;
	/**
	 * True after the cover image is tapped and false after the profile image is tapped. startCrop
	 * reads it for the aspect ratio and the crop-result branch reads it for the destination. Being
	 * static, its last value is shared by every instance.
	 */
	public static Boolean coverMode = false;
	public static String updateRequest, profileImagePath, profileImageData, coverImagePath,
			coverImageData, encodedRequest;

	/**
	 * One file shared by the camera output, the gallery copy and the crop input, and read again
	 * after cropping. Each new pick overwrites it. It is assigned in onCreate, so launching the
	 * camera or crop before that would find it null.
	 */
	private File tempPhotoFile;


	/**
	 * These codes tie each started activity to its case in onActivityResult. doCrop instead uses
	 * the literals 2 and 5. Since 2 equals CAMERA_REQUEST_CODE, its result is handled like a
	 * camera result, and 5 matches no case.
	 */
	private static final int CAMERA_REQUEST_CODE = 2;
	private static final int GALLERY_REQUEST_CODE = 1;
	private static final int CROP_REQUEST_CODE = 3;
	Spinner statusSpinner;
	EditText statusEditText;
	Button actionButton;
	/**
	 * Cleared by the first onItemSelected call, which the spinner makes while it is being set up.
	 */
	boolean firstSelection=true;
	/**
	 * Overwritten in onCreate from the preference keys cupdated and pupdated, with false when a
	 * key is absent. A crop result stores false under the matching key.
	 */
	boolean coverUpdated=true,profileUpdated=true;
	AllMethods helper=new AllMethods(this);
	String pictureData,imagePath,mobileNumber,phoneCode,imei;
	public SharedPreferences prefs;
	/**
	 * Spinner entries. Picking one copies its text into statusEditText.
	 */
	String[] statusOptions ={"Away","On standby","In a meeting","Busy","Driving","At the cinema","At home","Asleep"};
	String customerId="",coverFileName="";
	private ImageView coverImageView,profileImageView;
	Uri imageUri;
	/**
	 * Replaced in onCreate by the display width and one third of the display height. If the
	 * display lookup throws, these defaults stay.
	 */
	int screenWidth=600,coverHeight=200;
	String username;
	
	/**
	 * Returns a copy with 15-pixel rounded corners. It fills an opaque rounded rectangle on a
	 * transparent ARGB_8888 canvas of the same size, then draws the source over it with SRC_IN.
	 * Source pixels survive only where the rectangle is, so the corners come out transparent.
	 */
	public static Bitmap  roundCorners(Bitmap bitmap) { 
		Bitmap output = Bitmap.createBitmap(bitmap .getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888); 
		Canvas canvas = new Canvas(output); 
		final int color = 0xff424242; 
		final Paint paint = new Paint(); 
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 15; 
		paint.setAntiAlias(true); 
		canvas.drawARGB(0, 0, 0, 0); 
		paint.setColor(color); 
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint); paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
		canvas.drawBitmap(bitmap, rect, rect, paint); return output; 
	} 

	//  Helper to get the requested maximum scaled dimensions
	// maintaining the aspect ratio of the original dimensions

	Bitmap scaleBitmap(Bitmap bm, int maxSize) {
		int outWidth;
		int outHeight;
		int inHeight = bm.getHeight();
		int inWidth = bm.getWidth();
		// A square or landscape image gets maxSize as its width; a portrait image gets it as its
		// height. For example, 1200x800 with maxSize 600 gives 600x400, and 800x1200 gives
		// 400x600. The float cast keeps the ratio from being truncated to 0 by integer division.
		if (inWidth >= inHeight) {
			outWidth = maxSize;
			outHeight = (int) ((float) inHeight / inWidth * maxSize);
		} 
		else 
		{
			outHeight = maxSize;
			outWidth = (int) (maxSize * ((float) inWidth / inHeight));
		}

		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, outWidth, outHeight, true);
		return resizedBitmap;
	}
	
	/**
	 * Base64-decodes a stored value, turns NUL characters into spaces and trims the ends. If
	 * decoding throws, the input is returned unchanged, so a null input comes back as null.
	 */
	private String decodeString(String encoded, String defaultValue)
	{
		String decodedValue=encoded;
		try
		{
			byte[] temp = Base64.decode(encoded.toCharArray());
			decodedValue=new String(temp);
		}
		catch (Exception E)
		{
			E.printStackTrace();
			return decodedValue;
		}

		try
		{
			// Turning NULs into spaces lets the following trim strip them from the ends, since
			// trim only removes characters at or below a space.
			decodedValue=decodedValue.replace('\0', ' ');
		}
		catch (Exception E)
		{
			E.printStackTrace();
			return decodedValue;
		}

		try
		{
			decodedValue=decodedValue.trim();
		}
		catch (Exception E)
		{
			E.printStackTrace();
			return decodedValue;
		}

		return decodedValue;
	}

	/**
	 * The result returns under CAMERA_REQUEST_CODE, and that case goes straight to startCrop,
	 * which reads the photo from tempPhotoFile.
	 */
	final void launchCamera() {
		// open image capture activity
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		try {
			// With external storage mounted the camera writes straight into tempPhotoFile.
			// Otherwise it is handed InternalStorageContentProvider.CONTENT_URI.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri.fromFile(tempPhotoFile) : InternalStorageContentProvider.CONTENT_URI);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		} catch (ActivityNotFoundException ex) {
			// When no camera app exists, the failure is only logged and the user sees nothing.
			Log.d("Profile", "cannot take picture", ex);
		}
	}

	/**
	 * The picked image arrives as a content Uri under GALLERY_REQUEST_CODE, where it is copied
	 * into tempPhotoFile before cropping.
	 */
	final void launchGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, GALLERY_REQUEST_CODE );
	}
	
	private void startCrop() {
		// start the crop activity
		Intent intent = new Intent(this, CropImage.class);
		// After this activity returns, the crop-result branch decodes tempPhotoFile again rather
		// than the returned image-path, which it only checks for null.
		intent.putExtra("image-path", tempPhotoFile.getPath());
		intent.putExtra("scale", true);

		// square crop for the profile photo, 3:1 for the cover photo
		if (!coverMode)
		{
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		else
		{
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 1);	
		}
		// start activity
		startActivityForResult(intent, CROP_REQUEST_CODE);
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed, so the caller
	 * owns both.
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
	 * Offers the system crop action for imageUri. If no app handles it, a toast is shown and
	 * nothing else happens. One app is launched directly, and several are listed in a dialog with
	 * their label and icon. An aspX above 3 asks for a 600x200 (3:1) result under code 5; anything
	 * else, such as 1 or 3, asks for a 200x200 square under code 2.
	 */
	public void doCrop(final int aspX) {
		  final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
		  
		  Intent intent = new Intent("com.android.camera.action.CROP");
		  intent.setType("image/*");
		  
		  List<ResolveInfo> list = getPackageManager().queryIntentActivities( intent, 0 );
		  
		  int size = list.size();
		  
		  if (size == 0) {
		   
		   Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
		      
		   return;
		  } else {
		   intent.setData(imageUri);
		         
		   if (aspX>3)
		   {
			   intent.putExtra("outputX", 600);
			   intent.putExtra("outputY", 200);
			   intent.putExtra("aspectX", 3);
			   intent.putExtra("aspectY", 1);
			   intent.putExtra("scale", true);
			   intent.putExtra("return-data", true);		   
		   }
		   else
		   {
			   intent.putExtra("outputX", IMAGE_PROFILE_HEIGHT);
			   intent.putExtra("outputY", IMAGE_PROFILE_HEIGHT);
			   intent.putExtra("aspectX", 1);
			   intent.putExtra("aspectY", 1);
			   intent.putExtra("scale", true);
			   intent.putExtra("return-data", true);
		   }
		         
		   if (size == 1) {
		    // Each launch uses a copy, so the shared template intent never carries a component.
		    Intent i   = new Intent(intent);
		    ResolveInfo res = list.get(0);
		    
		    i.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
		    
		    if (aspX>3)
		    	startActivityForResult(i, 5);
		    else
		        startActivityForResult(i, 2);
		   } else {
		    for (ResolveInfo res : list) {
		     final CropOption cropOption = new CropOption();
		     
		     cropOption.title =  getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
		     cropOption.icon =  getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
		     cropOption.appIntent  = new Intent(intent);
		     cropOption.appIntent.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
		     
		     cropOptions.add(cropOption);
		    }
		    
		    CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(), cropOptions);
		    
		    AlertDialog.Builder builder = new AlertDialog.Builder( this );
		    builder.setTitle("Choose Crop App");
		    builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
		        public void onClick( DialogInterface dialog, int item ) {
		            if (aspX>3)
				    	startActivityForResult(cropOptions.get(item).appIntent, 5);
				    else
				        startActivityForResult(cropOptions.get(item).appIntent, 2);
		            
		        }
		    });
		    
		    builder.setOnCancelListener( new DialogInterface.OnCancelListener() {
		     @Override
		     public void onCancel( DialogInterface dialog ) {
		      
		      // Cancelling the chooser deletes the content behind imageUri and clears the field,
		      // so a second cancel deletes nothing.
		      if (imageUri != null) {
		       getContentResolver().delete(imageUri, null, null );
		       imageUri = null;
		      }
		     }
		    } );
		    
		    final AlertDialog alert = builder.create();
		    
		    alert.show();
		   }
		  }
		 }

	/**
	 * Reads CUSTOMERID from mySharedPreferences. An empty or absent value is returned as ""
	 * without decoding; any other value goes through decodeString.
	 */
	public String getCustomerID()
	{
		String customerId="";
		SharedPreferences mysp = getSharedPreferences("mySharedPreferences",MODE_PRIVATE);
		customerId = mysp.getString("CUSTOMERID", "");
		
		if (!customerId.equals(""))
			customerId=decodeString(customerId,"");
		
		return customerId;
	}

	
	/**
	 * Returns the stored MYMOBILENUMBER as is, or "" when absent, and logs it.
	 */
	public String getMobile()
	{
		String mobile="";
		SharedPreferences mysp = getSharedPreferences("mySharedPreferences",MODE_PRIVATE);
		mobile = mysp.getString("MYMOBILENUMBER", "");

		Log.d("MYMOBILE", mobile);
		return mobile;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, including a user cancel, returns here without calling
		// super.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		// Copies the picked image into tempPhotoFile and only then starts the crop. Any exception,
		// such as a null data intent, is logged and no crop starts. The finally block closes the
		// streams again, which has no effect on streams already closed.
		case GALLERY_REQUEST_CODE:

			// Copy the picked image into the temp file
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				inputStream = getContentResolver().openInputStream(data.getData());
				fileOutputStream = new FileOutputStream(tempPhotoFile);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				startCrop();
			} catch (Exception e) {
				Log.e("Profile", "Error while creating temp file", e);
			} finally {
				try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException e) { }
				try { if (inputStream != null) inputStream.close(); } catch (IOException e) { }
			}					
			break;
		case CAMERA_REQUEST_CODE:
			// The camera has already written the photo to tempPhotoFile through EXTRA_OUTPUT, so
			// cropping can start at once.
			startCrop();
			break;
		case CROP_REQUEST_CODE:
			String path = data.getStringExtra("image-path");
			// A crop result without image-path ends handling here, also skipping super.
			if (path == null) {
				return;
			}
			if (!coverMode)
			{
				SharedPreferences sp=getSharedPreferences(Elma.prefsName, MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();
				// Stores false under pupdated, the key onCreate reads into profileUpdated.
				editor.putBoolean("pupdated", false);
				editor.commit();


				// If the file cannot be decoded, bitmap is null. The view is then cleared, and the
				// compress call throws inside the try, where the exception is only printed.
				Bitmap bitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());

				profileImageView.setImageBitmap(bitmap);

				String path1 = Environment.getExternalStorageDirectory().toString();

				File file = new File(path1 + "/Elma/Images");
				file.mkdirs();
				Random gen = new Random();
				gen.nextInt(10000);
				profilePhotoFileName = "Image-profilephoto.jpg";

				File file2 = new File(file,profilePhotoFileName);

				// The file name is fixed, so the old photo is deleted and a new one written in its
				// place, at JPEG quality 90.
				if (file2.exists()) 
					file2.delete();


				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file2);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
					fos.close();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				finally
				{
					try { if (fos != null) fos.close(); } catch (IOException e) { }
				}

				Log.i("Profile", ""+file2);
				Log.i("Profile from", "-"+tempPhotoFile.getPath().toString());

			}
			else
			{
				SharedPreferences sp=getSharedPreferences(Elma.prefsName, MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();
				// Stores false under cupdated, the key onCreate reads into coverUpdated.
				editor.putBoolean("cupdated", false);
				editor.commit();

				Bitmap bitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());

				coverImageView.setImageBitmap(bitmap);

				String path1 = Environment.getExternalStorageDirectory().toString();

				File file = new File(path1 + "/Elma/CoverPhoto");
				file.mkdirs();

				Random gen = new Random();
				gen.nextInt(10000);
				coverFileName = "Image-coverphoto.jpg";
				File file2 = new File(file,coverFileName);

				if (file2.exists()) 
					file2.delete();

				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file2);

					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

					fos.flush();
					fos.close();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				finally
				{
					try { if (fos != null) fos.close(); } catch (IOException e) { }
				}

				Log.d("ProfileCovername",coverFileName);
				// The same editor, already committed once, is committed again so that onCreate can
				// rebuild the cover path from coverfilename.
				editor.putString("coverfilename",coverFileName);
				editor.commit();
			}

			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try
		{
			Display display = getWindowManager().getDefaultDisplay(); 
			screenWidth = display.getWidth();  // deprecated
			// For example, a 1080x1920 display gives screenWidth 1080 and coverHeight 640.
			coverHeight= display.getHeight();
			coverHeight=coverHeight/3;
		}
		catch (Exception E)
		{
		}
		setContentView(R.layout.activity_profile);

		customerId=helper.getCustomerID();
		
		prefs=getSharedPreferences(Elma.prefsName, Context.MODE_PRIVATE);	
		// Null when absent. onItemSelected then prefills the status text, and statusEditText
		// starts out showing this value.
		username= prefs.getString("username", null);
		pictureData=prefs.getString("picture",null);
		imagePath=prefs.getString("imagepath", "");
		coverImagePath=prefs.getString("imagecoverpath", "");
		coverFileName =prefs.getString("coverfilename","");

		coverUpdated=prefs.getBoolean("cupdated", false);
		profileUpdated=prefs.getBoolean("pupdated", false);
		 
		mobileNumber=getMobile();
		
		phoneCode = "7438437";
		 
		TelephonyManager tm = (TelephonyManager)(this.getSystemService(Context.TELEPHONY_SERVICE));
		 
		imei=Elma.phoneHelper.getIMEI();
		
		setTitle("Profile");
		
		statusEditText=(EditText) this.findViewById(R.id.etStatus);
		statusSpinner=(Spinner) this.findViewById(R.id.spStatus);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, statusOptions);
		adapter.setDropDownViewResource(android.R.layout.simple_selectable_list_item);
		statusSpinner.setAdapter(adapter);			
		statusSpinner.setOnItemSelectedListener(this);
		
		actionButton=(Button) this.findViewById(R.id.btnSave1);		
		SharedPreferences sharedPreferences = getSharedPreferences("myColors", MODE_PRIVATE);			
		// COLOR holds a drawable resource id; 0 means none is set, so the default button and bar
		// styling stays.
		int colorResId = sharedPreferences.getInt("COLOR", 0);
										
		if (colorResId!=0)
		{
			actionButton.setBackgroundResource(colorResId);
		}
		
		actionButton.setTextColor(getResources().getColor(R.color.white));
		actionButton.setTypeface(Typeface.SERIF, Typeface.BOLD);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		try
		{
			if(colorResId!=0)
			{
				// The platform title id is used when it exists, with the app's own
				// R.id.action_bar_title as the fallback. Any failure, such as no matching view, is
				// swallowed and the title keeps its style.
				int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
				if(titleId==0)
				{
					titleId=R.id.action_bar_title;
				}
				final TextView titleView =  (TextView) findViewById(titleId);
			
				titleView.setTextColor(Color.WHITE);	
				titleView.setTypeface(Typeface.SERIF, Typeface.BOLD);
			}
		}
		catch (Exception E)
		{

		}
		
		try
		{
			if(colorResId!=0)
			{
					getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(colorResId).mutate());	 
			}
		}
		catch (Exception E)
		{
			// A stored id that can't be loaded as a drawable is reset to 0, so later launches skip
			// it.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("COLOR", 0);	 
			editor.commit();			
		}
		String[] items = new String[] {"Take from camera", "Select from gallery"};
		ArrayAdapter adapter1 = new ArrayAdapter<String>(this,android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle("Select Image");
		builder.setAdapter(adapter1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) 
			{
				// Item 0 is the camera and item 1 the gallery, matching the order of items.
				if (item == 0)
					launchCamera();
				else
					launchGallery();
			}
		});
		
		final AlertDialog dialog = builder.create();
		// These inline options launch without setting coverMode, so they use whatever value it
		// last held, which is false by default.
		TextView cameraOption = (TextView) findViewById(R.id.tvCamera);
		TextView galleryOption = (TextView) findViewById(R.id.tvGallery);
		
		profileImageView = (ImageView) findViewById(R.id.imageView1);
		coverImageView = (ImageView) findViewById(R.id.ivCover);
		
		coverImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				coverMode=true;
				dialog.show();
			}
		});
		
		cameraOption.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launchCamera();
				dialog.dismiss();
			}
		});
		
		galleryOption.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launchGallery();
				dialog.dismiss();
			}
		});
		
		// The cover path is rebuilt from the stored file name written by the crop-result branch.
		String path = Environment.getExternalStorageDirectory().toString()+"/Elma/CoverPhoto/"+coverFileName;
		File imgFile = new  File(path);
		if(imgFile.exists())
		{
			Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			Resources resource = getApplicationContext().getResources();
			BitmapDrawable resourceDrawable = new BitmapDrawable(resource,myBitmap);	
			coverImageView.setImageDrawable(resourceDrawable);
		}
		
		String path2 = Environment.getExternalStorageDirectory().toString();
		// An empty imagePath gives a File that does not exist, which falls through to the inline
		// picture data.
		File imgFile2 = new File(imagePath);
		if(imgFile2.exists())
		{
			Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
			Bitmap b=roundCorners(myBitmap);
			profileImageView.setImageBitmap(b);

		}
		else if (!imgFile2.exists() && pictureData !=null && !"NoImage".equals(pictureData))
		{
			byte[] decodedString = Base64Utility.decode(pictureData, 0);
			Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0,decodedString.length);		
			profileImageView.setImageBitmap(bitmap);
		}

		try {

		    // ********
		    // * The File where the phone picture will be stored
		    // ********
		    // If the external storage is mounted we save the photo on it
		    // else we save it on the internal storage
			if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
				tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
			}else{ 
				 tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
		    }
		} catch (Exception e) {
		}
		
		statusEditText.setText(username);
		
		// Setting coverMode to false before the dialog opens makes the crop square and sends the
		// result to the profile view.
		profileImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					coverMode=false;
					dialog.show();
			}

		});
		
		// Only this button writes username back to the preferences and sends the changes;
		// leaving by back or home does not save the edited text.
		actionButton.setOnClickListener(new SaveProfileClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Nothing is inflated, so the menu holds only what super adds.
		getSupportMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, final int position, long id) {

		// Any later selection overwrites the text, even when a username is stored.
		if(firstSelection){
			// The first selection comes from setting up the spinner;
			// it only fills the status text when no username is stored
			firstSelection = false;
			try
			{
				// A null or empty username means none is stored, so the spinner text is applied.
				if (username == null || username.equals(""))
					statusEditText.setText(statusSpinner.getSelectedItem().toString());
			}
			catch (Exception E)
			{
				
			}
		}
		else{
			statusEditText.setText(statusSpinner.getSelectedItem().toString());
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) 
		{
		// Home closes the activity, and every item, home included, returns false.
		case android.R.id.home:
			finish(); // close this activity as oppose to navigating up
		}
		return false;
	}

}
