package com.quaroro;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * New group form: name, description and an optional photo (camera or gallery, then a crop app).
 * Request code 1 is a camera shot, 3 a gallery pick and 2 the crop result, saved as
 * Elma/Images/imageFileName on external storage. The create button (NewGroupCreateClickListener)
 * hands over to AddGroupMembers.
 */
public class NewGroup extends SherlockActivity implements DialogInterface.OnClickListener {

	EditText groupNameInput, groupDescriptionInput;
	/** Set by NewGroupCreateClickListener: name, description, image path and Base64 image. */
	String groupSubject, groupKey, groupNote, groupTag;
	/** Name of the cropped photo in Elma/Images; null until a crop result is saved. */
	String imageFileName;
	/** The picture being cropped: the camera's output file or the gallery item. */
	Uri cropImageUri;
	ImageView photoView;

	/** Scales the bitmap so that its longer side equals wantedWidth. */
	Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth) {
		int w = wantedWidth, h = wantedWidth;
		if (bitmap.getWidth() < bitmap.getHeight()) {
			w = (int) (wantedWidth * ((float) bitmap.getWidth() / bitmap.getHeight()));
		}
		if (bitmap.getHeight() < bitmap.getWidth()) {
			h = (int) (wantedWidth * ((float) bitmap.getHeight() / bitmap.getWidth()));
		}
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * Sends cropImageUri to a crop app: none gives a toast, one is started directly under code 2,
	 * several are offered in a chooser.
	 */
	void doCrop() {
		ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
		if (list.size() == 0) {
			Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
			return;
		}
		intent.setData(cropImageUri);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		if (list.size() == 1) {
			Intent i = new Intent(intent);
			ResolveInfo res = list.get(0);
			i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			startActivityForResult(i, 2);
		} else {
			for (ResolveInfo res : list) {
				CropOption co = new CropOption();
				co.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
				co.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
				co.appIntent = new Intent(intent);
				co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				cropOptions.add(co);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Choose Crop App");
			builder.setAdapter(new CropOptionAdapter(getApplicationContext(), cropOptions),
					new CropOptionClickListener(this, cropOptions));
			builder.setOnCancelListener(new NewGroupCancelListener(this));
			builder.create().show();
		}
	}

	/** The image source dialog: item 0 takes a photo, item 1 picks one from the gallery. */
	@Override
	public void onClick(DialogInterface dialog, int item) {
		if (item == 0) {
			cropImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					"tmp_group_" + System.currentTimeMillis() + ".jpg"));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "Complete action using"), 3);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			doCrop();
			break;
		case 3:
			cropImageUri = data.getData();
			doCrop();
			break;
		case 2:
			Bundle extras = data != null ? data.getExtras() : null;
			if (extras != null) {
				Bitmap bitmap = extras.getParcelable("data");
				photoView.setImageBitmap(bitmap);
				File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Elma/Images");
				folder.mkdirs();
				File file;
				do {
					imageFileName = "Image-" + new Random().nextInt(10000) + ".jpg";
					file = new File(folder, imageFileName);
				} while (file.exists());
				if (file.exists()) {
					file.delete();
				}
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// The camera's temporary file is removed once cropped; a picked picture stays.
			File f = new File(cropImageUri.getPath());
			if (f.exists() && f.getName().startsWith("tmp_group_")) {
				f.delete();
			}
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cropImageUri", cropImageUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cropImageUri = savedInstanceState.getParcelable("cropImageUri");
		}
		setContentView(R.layout.newgroup);
		setTitle("New Group");

		String[] sources = { "Take from camera", "Select from gallery" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Image");
		builder.setAdapter(new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, sources), this);
		AlertDialog dialog = builder.create();

		photoView = (ImageView) findViewById(R.id.iv_photo2);
		TextView selectImage = (TextView) findViewById(R.id.txt_crop2);
		groupNameInput = (EditText) findViewById(R.id.groupname);
		groupDescriptionInput = (EditText) findViewById(R.id.groupstatus);
		Button createButton = (Button) findViewById(R.id.btnnewgroup);

		photoView.setOnClickListener(new NewGroupAlertShowListener(this, dialog));
		selectImage.setOnClickListener(new NewGroupSelectImageTextListener(this, dialog));
		createButton.setOnClickListener(new NewGroupCreateClickListener(this));
	}
}
