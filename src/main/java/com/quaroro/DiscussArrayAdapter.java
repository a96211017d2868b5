/*
 * Binds chat entries to rows of a list, choosing by each entry's type whether a row shows a text
 * bubble, a media or file thumbnail with caption and size views, a contact card, or a fixed
 * four-field form. getView drives the work: it refreshes the static density values, copies the
 * entry's payload into base64Data, and then calls loadThumbnail, which decodes images through
 * calculateInSampleSize and decodeSampledBitmap or falls back to bundled drawables. Entries live
 * in a private list fed by add, and getCount, getItem and getComment all read that list. Received
 * files are looked up in a fixed folder under external storage to decide which size and progress
 * views stay visible. createForm separately parses a ':'-delimited spec into a vertical layout of
 * input widgets.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Raw ArrayAdapter subclass that keeps its own list of entries alongside the superclass list, with
 * counting and lookup going through its own list. Several fields carry the state of the row being
 * bound from getView into loadThumbnail.
 */
public class DiscussArrayAdapter extends ArrayAdapter {

    /**
     * Payload of the row being bound. getView sets it before calling loadThumbnail, which decodes
     * it as Base64 for incoming images whose file is missing and for incoming videos. Because it
     * is a field, it keeps the last bound row's payload until the next assignment.
     */
    String base64Data = "";
    public static int thumbnailDpi;
    /**
     * Screen densityDpi, refreshed by updateDensity on every getView call. It is used as both the
     * requested width and the requested height, in pixels, when thumbnails are downsampled. It is
     * static, so all adapter instances share it.
     */
    public static int screenDpi;
    /**
     * Density written into BitmapFactory.Options.inDensity when no downsampling happens.
     * updateDensity derives it from screenDpi.
     */
    public static int bitmapDensity;

    /**
     * Backing list that getCount, getItem and getComment read. add writes to it and to the
     * superclass list, while clearthis empties only this one.
     */
    private List comments = new ArrayList();
    private Boolean selected = false;
    /**
     * Size text such as "2.4MB", derived in getView from the label. It is reset to empty for each
     * file row and shown in sizeText while a received file is not yet on disk.
     */
    String fileSize = "";
    /**
     * Thumbnail for the row being bound. loadThumbnail produces it and getView hands it straight
     * to thumbnailView.
     */
    Bitmap currentBitmap = null;
    /**
     * Caption for file rows. getView starts it as the full label and replaces it with the name
     * part when the label splits into a size and a name.
     */
    String fileLabel = "";
    /**
     * Day of week from the last calendar() call, as Calendar's 1-based constant, where Sunday is
     * 1. It is static, so every instance shares it.
     */
    public static int dayOfWeek;
    /**
     * Holder of the row last bound. getView reassigns it on every call, so it refers to the
     * current row only during that call.
     */
    DiscussArrayAdapter.ViewHolder holder;

    /**
     * Returns the power-of-two sampling factor for BitmapFactory. The factor doubles while
     * dividing both half-dimensions by it still leaves them above the request. Example: a
     * 1500x2000 image with a 320x320 request gives halves of 750 and 1000. Factor 1 passes
     * (1000>320, 750>320), factor 2 passes (500, 375), and factor 4 fails (250), so 4 is returned
     * and the decoded image is 375x500. options must already hold outWidth and outHeight from a
     * bounds-only decode.
     */
    public static int calculateInSampleSize(

            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        Log.d("reqHeight", "" + reqHeight);
        Log.d("height", "" + height);

        // An image within the request in both dimensions keeps factor 1. If only one dimension is
        // over the request, the loop condition fails at once because both halves must exceed it,
        // so the factor also stays 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Decodes the file at path in two passes. The first pass reads only the dimensions, and the
     * second decodes the pixels with the sampling factor computed from them. decodeFile returns
     * null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels, and calculateInSampleSize needs exactly those values.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        if (options.inSampleSize <= 1) // no downsampling: decode with the adjusted density
        {
            options.inDensity = bitmapDensity;
        }
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The same options object is reused, so the bounds flag has to be cleared first; otherwise
        // this second pass would again return no bitmap.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Picks the bitmap for a row's thumbnail, and only images and videos get real pixels. Incoming
     * images come from the saved file or else the Base64 payload in base64Data, and outgoing
     * images from the path in data2. Incoming videos come from base64Data, and outgoing videos
     * from a frame taken by ThumbnailUtils. Every other type gets a bundled icon from the first
     * test that matches, so the order counts: a name containing "apk" gets the apk icon even when
     * the type is audio.
     */
    @SuppressLint("NewApi")
    private Bitmap loadThumbnail(String type, String data2, Boolean incoming) {

        Bitmap myBitmap = null;
        Log.d("TYPE", type);
        Log.d("TYPE2", data2);
        if (type.contains("image")) {
            // For incoming rows data2 is a bare file name, looked up in the fixed folder under
            // external storage.
            if (incoming) {
                String dataPath = Environment.getExternalStorageDirectory().toString() + "/Elma/" + data2;
                File file = new File(dataPath);
                // check if file exist
                if (file.exists()) {
                    myBitmap = decodeSampledBitmap(dataPath, screenDpi, screenDpi);
                } else {
                    try {

                        // The payload comes from the field base64Data, not from a parameter, so it
                        // is right only when getView has just assigned it for this row.
                        byte[] decodedString = Base64Utility.decode(base64Data, 0);

                        BitmapFactory.Options optionsdecodedString = new BitmapFactory.Options();
                        optionsdecodedString.inJustDecodeBounds = true;

                        // Bounds-only pass over the decoded bytes. It follows the same two-pass
                        // scheme as decodeSampledBitmap, but on a byte array.
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, optionsdecodedString);

                        // args are options, reqWidth, reqHeight
                        optionsdecodedString.inSampleSize = calculateInSampleSize(optionsdecodedString, screenDpi, screenDpi);
                        if (optionsdecodedString.inSampleSize <= 1) // no downsampling: decode with the adjusted density
                        {
                            optionsdecodedString.inDensity = bitmapDensity;
                        }
                        optionsdecodedString.inJustDecodeBounds = false;

                        myBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, optionsdecodedString);

                    } catch (Exception exception) {
                        // Any exception thrown along the Base64 path lands here and shows the
                        // camera icon.
                        myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.camera);
                    }
                }
            } else {
                // Outgoing rows pass a full path, so no folder is prefixed.
                File file = new File(data2);
                // check if file exist
                if (file.exists()) {
                    myBitmap = decodeSampledBitmap(data2, screenDpi, screenDpi);
                } else {
                    // A path that no longer exists shows the camera icon instead of an empty
                    // thumbnail.
                    myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.camera);
                }
            }

        } else if (type.contains("video")) {

            if (incoming) {
                try {

                    // An empty payload skips decoding and uses the video icon directly.
                    if (!base64Data.equals("")) {
                        byte[] decodedString = Base64Utility.decode(base64Data, 0);

                        BitmapFactory.Options optionsdecodedString = new BitmapFactory.Options();
                        optionsdecodedString.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, optionsdecodedString);

                        optionsdecodedString.inSampleSize = calculateInSampleSize(optionsdecodedString, screenDpi, screenDpi);
                        if (optionsdecodedString.inSampleSize <= 1) // no downsampling: decode with the adjusted density
                        {
                            optionsdecodedString.inDensity = bitmapDensity;
                        }
                        optionsdecodedString.inJustDecodeBounds = false;
                        myBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, optionsdecodedString);

                    } else {
                        myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_video);
                    }
                } catch (Exception exception) {
                    // Any exception during the incoming video decode falls back to the video icon.
                    myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_video);
                }

            } else {

                if (type.contains("video")) {
                    // Frame extraction through ThumbnailUtils runs only on API levels above 7.
                    if (Build.VERSION.SDK_INT > 7) {
                        try {
                            // MINI_KIND asks for a reduced-size frame. If no frame can be taken
                            // the result is null, the compress call below throws, and the catch
                            // shows the video icon.
                            myBitmap = ThumbnailUtils.createVideoThumbnail(data2, MediaStore.Images.Thumbnails.MINI_KIND);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            // The frame is re-encoded as PNG bytes so it can go through the same
                            // bounds pass and sampled decode as the other byte sources. PNG is
                            // lossless, so the quality value 100 has no effect.
                            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                            byte[] decodedString = bytes.toByteArray();

                            BitmapFactory.Options optionsdecodedString = new BitmapFactory.Options();
                            optionsdecodedString.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, optionsdecodedString);


                            optionsdecodedString.inSampleSize = calculateInSampleSize(optionsdecodedString, screenDpi, screenDpi);
                            if (optionsdecodedString.inSampleSize <= 1) // no downsampling: decode with the adjusted density
                            {
                                optionsdecodedString.inDensity = bitmapDensity;
                            }
                            optionsdecodedString.inJustDecodeBounds = false;
                            myBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, optionsdecodedString);


                        } catch (Exception exception) {
                            myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_video);
                        }
                    } else {
                        myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_video);
                    }
                }

            }

        } else if (type.contains("pdf")) {
            // From here on only bundled icons are used. type is tested for pdf, audio and contact,
            // while data2 is tested for apk, .doc, .ppt and zip, interleaved in the order written.
            myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.file_pdf);
        } else if (data2.contains("apk")) {
            myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.apk);
        } else if (data2.contains(".doc")) {
            myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ios8_file_word);
        } else if (data2.contains(".ppt")) {
            myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.file_powerpoint);
        } else if (type.contains("audio")) {
            myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_audio);
        } else if (data2.contains("zip")) {
            myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_zip);
        } else if (type.contains("contact")) {
            myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.contact);
        } else {
            // Anything that matches none of the tests above gets the generic icon.
            myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_other);
        }

        return myBitmap;
    }

    /**
     * Casts the entry at index. An index outside the local list throws IndexOutOfBoundsException.
     */
    public OneComment getComment(int index) {
        return (OneComment) comments.get(index);
    }

    /**
     * Splits on every occurrence of delim, which is a plain string and not a regex, and trims each
     * part. Example: "a * b*" with "*" gives "a", "b" and "", because the text after the last
     * delimiter always becomes a final element. A null input gives an empty array, and an empty
     * input gives one empty element.
     */
    public String[] splitString(String toBeSplit, String delim) {
        String real_rows[];
        if (toBeSplit == null) {
            real_rows = new String[0];
        } else {
            Vector temp = new Vector();
            // Each pass cuts off the part before the first delimiter together with the delimiter
            // itself, so the loop ends once no delimiter remains.
            while (toBeSplit.indexOf(delim) != -1) {
                String part = toBeSplit.substring(0, toBeSplit.indexOf(delim));
                temp.addElement(part.trim());
                toBeSplit = toBeSplit.substring(toBeSplit.indexOf(delim) + delim.length());
            }
            temp.addElement(toBeSplit.trim());
            real_rows = new String[temp.size()];
            temp.copyInto(real_rows);
        }
        return real_rows;
    }


    String formField1;
    String formField2;
    String formField3;
    String formField4;
    String formField5;
    String formField6;
    String formField7;

    /**
     * Current date and time parts, filled in by calendar(). month is Calendar's 0-based value, so
     * January is 0.
     */
    int year;
    int month;
    int dayOfMonth;
    int minute;
    int hourOfDay;

    /**
     * Appends to both the local list and the superclass list, keeping them in the same order, but
     * getCount reads only the local one.
     */
    public void add(OneComment object) {
        comments.add(object);
        super.add(object);
    }

    /**
     * Routes untyped adds to the typed overload. Anything that is not a OneComment throws
     * ClassCastException at the cast.
     */
    @Override
    public void add(Object object) {
        add((OneComment) object);
    }

    public DiscussArrayAdapter() {
        super(null, 0);
    }

    /**
     * textViewResourceId is passed on to ArrayAdapter, but getView inflates its own row layout.
     */
    public DiscussArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    /**
     * Refreshes screenDpi and bitmapDensity from the current display metrics, with bitmapDensity
     * being screenDpi shifted by an amount picked from the density factor. Example: a factor of
     * 2.0 with densityDpi 320 gives 320 - 80 = 240, and a factor of 1.0 with densityDpi 160 gives
     * 280. The factor is compared exactly, so any value other than the six listed takes the +100
     * branch.
     */
    private void updateDensity() {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        float pixelDensity = metrics.density;
        // densityDpi is the screen's dots per inch, 160 at a factor of 1.0. The same number also
        // serves as the pixel bound for thumbnails.
        screenDpi = metrics.densityDpi;

        if (pixelDensity == 4.0) {
            //it is xxxhdpi
            bitmapDensity = screenDpi - 250;
        } else if (pixelDensity == 3.0) {
            //it is xxhdpi
            bitmapDensity = screenDpi - 200;
        } else if (pixelDensity == 2.0) {
            //it is xhdpi
            bitmapDensity = screenDpi - 80;
        } else if (pixelDensity == 1.5) {
            //it is hdpi
            bitmapDensity = screenDpi;
        } else if (pixelDensity == 1.0) {
            //it is mdpi
            bitmapDensity = screenDpi + 120;
        } else if (pixelDensity == 0.75) {
            //it is ldpi
            bitmapDensity = screenDpi + 100;

        } else {
            bitmapDensity = screenDpi + 100;
        }

    }

    /**
     * Copies the current local time into the fields above and into the static dayOfWeek. All
     * values come from one Calendar instance, so they agree with each other.
     */
    public void calendar() {
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Empties only the local list, so getCount then returns 0, while entries added to the
     * superclass list stay there.
     */
    public void clearthis() {
        comments.clear();
    }

    /**
     * Parses a form spec and builds a vertical LinearLayout of widgets from it. The text before
     * the first ':' is the form type, and the rest is a run of fields. Each field has eight
     * ':'-terminated values: column code, name, display text, size, options, value list, on-values
     * and a required flag. The per-field arrays hold up to 25 fields.
     */
    public void createForm(final String form) {
        int commaIndex;

        String formType;
        // Parallel arrays indexed by field number, where slot i of each array holds one value of
        // field i.
        String[] formColumn = new String[25];
        String[] formDisplay = new String[25];
        String[] formName = new String[25];
        String[] formSize = new String[25];
        String[] autoKind = new String[25];
        String[] onValues = new String[25];
        String[] valueList = new String[25];
        boolean[] required = new boolean[25];
        int i = 0;

        // A spec without any ':' makes indexOf return -1, and the substring then throws
        // StringIndexOutOfBoundsException, which nothing in this method catches.
        commaIndex = form.indexOf(':'); // try xml readers instead
        formType = form.substring(0, commaIndex).trim();
        String formBuffer = form.substring(commaIndex + 1);
        // Every widget below is added to this container in field order.
        LinearLayout ll = new LinearLayout(getContext());
        ll.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);

        // each field consists of eight ':'-terminated values
        while (formBuffer.length() > 0) {
            try {
                int index;
                // Each step finds the next ':' and keeps the text before it. Example:
                // "T:email:Email:30::::1:" gives column T, name email, display Email and size 30.
                // The options, value list and on-values are empty, and required is true.
                index = formBuffer.indexOf(':');
                formColumn[i] = formBuffer.substring(0, index).trim();
                String formBuffer2 = formBuffer.substring(index + 1);
                index = formBuffer2.indexOf(':');
                formName[i] = formBuffer2.substring(0, index).trim();
                String formBuffer3 = formBuffer2.substring(index + 1);
                index = formBuffer3.indexOf(':');
                formDisplay[i] = formBuffer3.substring(0, index).trim();
                String formBuffer4 = formBuffer3.substring(index + 1);
                index = formBuffer4.indexOf(':');
                // Unlike the first three values, the size, options, value list and on-values are
                // kept untrimmed.
                formSize[i] = formBuffer4.substring(0, index);
                String formBuffer5 = formBuffer4.substring(index + 1);
                index = formBuffer5.indexOf(':');
                autoKind[i] = formBuffer5.substring(0, index);
                String formBuffer6 = formBuffer5.substring(index + 1);
                index = formBuffer6.indexOf(':');
                valueList[i] = formBuffer6.substring(0, index);
                String formBuffer7 = formBuffer6.substring(index + 1);
                index = formBuffer7.indexOf(':');
                onValues[i] = formBuffer7.substring(0, index);
                String formBuffer8 = formBuffer7.substring(index + 1);
                index = formBuffer8.indexOf(':');
                // Only the exact string "1" marks a field as required.
                required[i] = formBuffer8.substring(0, index).equals("1");
                // The buffer shrinks by one whole field per pass, so the loop ends when the text
                // is used up.
                formBuffer = formBuffer8.substring(index + 1);
            } catch (Exception e) {
                // A field with fewer than eight ':' makes indexOf return -1 and substring throw.
                // Clearing the buffer ends the loop, and any values already stored for that
                // partial field stay in their slots.
                formBuffer = "";
                continue;
            }

            try {
                // Numeric fields get "0" in place of a missing or empty value list or on-values.
                boolean isNumeric = formColumn[i].equals("N");
                if (isNumeric) {
                    if (valueList[i] == null) {
                        valueList[i] = "0";
                    } else if (valueList[i].equals("")) {
                        valueList[i] = "0";
                    }
                    if (onValues[i] == null) {
                        onValues[i] = "0";
                    } else if (onValues[i].equals("")) {
                        onValues[i] = "0";
                    }
                }
            } catch (Exception e) {
            }

            if (++i > formDisplay.length)
                break;
        }

        int j, k;
        String[] dirs;

        String hiddenFields = "";

        try {
            // Walks all 25 slots. Slots past the last parsed field hold null, so
            // formColumn[j].equals throws and the outer catch ends the walk. The same catch also
            // ends it on any other exception, such as a non-numeric size.
            for (j = 0; j < formName.length; j++) {

                // Column codes: L label, H hidden, B and E buttons, T text, N number, P password,
                // D date, C drop-down, R radio group and X check boxes. Any other code adds
                // nothing.
                if (formColumn[j].equals("L")) {
                    TextView tv = new TextView(getContext());
                    tv.setText(formDisplay[j]);
                    tv.setTag(formName[j]);
                    tv.setTextSize(20);
                    ll.addView(tv, LinearLayout.LayoutParams.WRAP_CONTENT);
                } else if (formColumn[j].equals("H")) {
                    // Hidden fields create no view. They only append "name:display:" to hiddenFields.
                    hiddenFields += formName[j] + ":" + formDisplay[j] + ":";
                } else if (formColumn[j].equals("B")) {
                    // Each option has the form "tag-label". For example, "ok-Confirm*no-Cancel"
                    // gives the buttons Confirm and Cancel, tagged ok and no.
                    dirs = splitString(autoKind[j], "*"); // options separated by '*'
                    String name = formName[j];
                    try {
                        if (dirs.length == 0)
                            break;
                        for (k = 0; k < dirs.length; k++) {
                            String dir = dirs[k];
                            // Options of two characters or fewer are skipped. An option without
                            // '-' makes substring(0, -1) throw, and the catch below then skips the
                            // rest of this field's options.
                            if (dir.length() > 2) {
                                int index = dir.indexOf('-');
                                String tag = dir.substring(0, index);
                                String label = dir.substring(index + 1);
                                Button b = new Button(getContext());
                                b.setTag(tag);
                                b.setText(label);
                                ll.addView(b);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (formColumn[j].equals("E")) {
                    // Built the same way as the B column, with one button per "tag-label" option.
                    dirs = splitString(autoKind[j], "*"); // options separated by '*'
                    String name = formName[j];
                    try {
                        if (dirs.length == 0)
                            break;
                        for (k = 0; k < dirs.length; k++) {
                            String dir = dirs[k];
                            if (dir.length() > 2) {
                                int index = dir.indexOf('-');
                                String tag = dir.substring(0, index);
                                String label = dir.substring(index + 1);
                                Button b = new Button(getContext());
                                b.setTag(tag);
                                b.setText(label);
                                ll.addView(b);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (formColumn[j].equals("T")) {
                    // An empty size falls back to a 50-character limit.
                    if (formSize[j].equals(""))
                        formSize[j] = "50";

                    if (formSize[j].equals(null))
                        formSize[j] = "50";

                    EditText et = new EditText(getContext());
                    et.setText(autoKind[j]);
                    et.setTag(formName[j]);
                    InputFilter[] filters = new InputFilter[1];
                    // LengthFilter caps how many characters can be typed. A non-numeric size
                    // throws NumberFormatException, which the outer handler catches, so no later
                    // fields are built.
                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(formSize[j]));
                    et.setFilters(filters);
                    Log.d("TEXTFIELD TEXT LIMIT", "HELLO " + formSize[j]);
                    et.setHint(formDisplay[j]);
                    ll.addView(et);
                } else if (formColumn[j].equals("N")) {
                    EditText et = new EditText(getContext());
                    et.setText(autoKind[j]);
                    // TYPE_CLASS_NUMBER brings up a numeric keyboard. As in the T column, the
                    // options value is prefilled as the initial text.
                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    et.setTag(formName[j]);
                    et.setHint(formDisplay[j]);

                    // Unlike the T column, an empty size here means no length limit.
                    if (!formSize[j].equals("")) {
                        InputFilter[] filters = new InputFilter[1];
                        filters[0] = new InputFilter.LengthFilter(Integer.parseInt(formSize[j]));
                        et.setFilters(filters);
                    }
                    ll.addView(et);
                } else if (formColumn[j].equals("P")) {
                    EditText et = new EditText(getContext());
                    et.setText("");
                    // The password variation masks typed characters, and no initial text is set.
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et.setTag(formName[j]);
                    et.setHint(formDisplay[j]);
                    ll.addView(et);
                } else if (formColumn[j].equals("D")) {
                    try {
                        TextView tv = new TextView(getContext());
                        tv.setText(formDisplay[j]);
                        tv.setTextSize(20);
                        ll.addView(tv);
                        // The picker starts at the device's current date and is preceded by a
                        // label with the display text.
                        DatePicker dp = new DatePicker(getContext());
                        dp.setTag(formName[j]);
                        ll.addView(dp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (formColumn[j].equals("C")) {
                    try {
                        // Options are separated by '*', and each becomes one entry of the
                        // drop-down, shown with the platform's simple dropdown item layout.
                        dirs = splitString(autoKind[j], "*"); // options separated by '*'
                        if (dirs.length != 0) {
                            TextView tv = new TextView(getContext());
                            tv.setText(formDisplay[j]);
                            tv.setTextSize(20);
                            ll.addView(tv);

                            Spinner s = new Spinner(getContext());
                            s.setTag(formName[j]);
                            try {
                                s.setPrompt(formDisplay[j]);
                            } catch (Exception e) {
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, dirs);
                            s.setAdapter(adapter);
                            ll.addView(s);
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (formColumn[j].equals("R")) {
                    try {
                        dirs = splitString(autoKind[j], "*"); // options separated by '*'
                        if (dirs.length != 0) {
                            TextView tv = new TextView(getContext());
                            tv.setTextSize(20);
                            tv.setText(formDisplay[j]);
                            ll.addView(tv);
                            RadioGroup rgp = new RadioGroup(getContext());
                            // One radio button per option, all in one RadioGroup so that only one
                            // can be checked. Each button carries the field name as its tag.
                            for (int x = 0; x < dirs.length; x++) {
                                RadioButton b = new RadioButton(getContext());
                                b.setText(dirs[x]);
                                b.setTag(formName[j]);
                                rgp.addView(b);
                            }
                            ll.addView(rgp);
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (formColumn[j].equals("X")) {
                    try {
                        // Unlike the R column, check boxes are independent, so several options can
                        // be chosen. Each is tagged with the field name.
                        dirs = splitString(autoKind[j], "*"); // options separated by '*'
                        if (dirs.length != 0) {
                            for (k = 0; k < dirs.length; k++) {
                                CheckBox cb = new CheckBox(getContext());
                                cb.setText(dirs[k]);
                                cb.setTag(formName[j]);
                                ll.addView(cb);
                            }
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int index) {
        return getComment(index);
    }

    /**
     * Binds one entry to a row. A new row view is inflated only when convertView is null, and its
     * holder, tags and form listeners are set up at that point. A first branch on type then
     * prepares the thumbnail, file URI and label for file entries. A second branch sets visibility
     * and content for image, video, application, audio, contact, form or plain message rows. The
     * tick or clock status icon is chosen last for every row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OneComment comment = getComment(position);
        // Recycled rows keep the views, tags and listeners from when they were created, and only
        // the bindings after this block are redone on each call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_chat_singlemessage, parent, false);
            // The holder caches every child lookup, so recycled rows skip findViewById.
            holder = new DiscussArrayAdapter.ViewHolder();
            holder.messageContainer = (LinearLayout) convertView.findViewById(R.id.messageContainer);
            holder.messageText = (TextView) convertView.findViewById(R.id.messageText);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.statusIcon);
            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.sizeText = (TextView) convertView.findViewById(R.id.size);
            holder.downloadIcon = (ImageView) convertView.findViewById(R.id.downloadIcon);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.playIcon);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.captionText = (TextView) convertView.findViewById(R.id.caption);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.shareIcon);
            holder.formLayout = (LinearLayout) convertView.findViewById(R.id.formLayout);
            holder.formTitle = (TextView) convertView.findViewById(R.id.form_title);
            holder.formInput1 = (EditText) convertView.findViewById(R.id.name_input);
            holder.formInput2 = (EditText) convertView.findViewById(R.id.nic_input);
            holder.formInput3 = (EditText) convertView.findViewById(R.id.appointment_time);
            holder.formInput4 = (EditText) convertView.findViewById(R.id.contact_input);
            holder.firstButton = (Button) convertView.findViewById(R.id.form_button1);
            holder.secondButton = (Button) convertView.findViewById(R.id.form_button2);
            // Stored as the row's tag so the else branch below can recover the holder.
            convertView.setTag(holder);
            // These tags are set only here, at creation, so they hold the entry of the position
            // this row view was first built for.
            OneComment stored = (OneComment) comments.get(position);
            holder.progressBar.setTag(stored);
            holder.downloadIcon.setTag(stored);
            holder.playIcon.setTag(stored);
            holder.messageContainer.setTag(stored);
            holder.messageText.setTag(stored);
            holder.sizeText.setTag(stored);
            holder.thumbnailView.setTag(stored);
            holder.statusIcon.setTag(stored);
            holder.shareIcon.setTag(stored);
            holder.captionText.setTag(stored);
            // Listeners for the fixed form widgets receive the adapter itself and are attached
            // once per row view.
            holder.firstButton.setOnClickListener(new ChatItemClickListener(this));
            holder.secondButton.setOnClickListener(new ChatNoopClickListener(this));
            holder.formInput2.setOnClickListener(new ChatDatePickerOpener(this));
            holder.formInput4.setOnClickListener(new ChatTimePickerOpener(this));

        } else {
            holder = (DiscussArrayAdapter.ViewHolder) convertView.getTag();
        }

        ImageView downloadIcon = holder.downloadIcon;
        ImageView playIcon = holder.playIcon;
        ImageView thumbnailView = holder.thumbnailView;
        ProgressBar progressBar = holder.progressBar;
        TextView timeText = holder.timeText;
        TextView sizeText = holder.sizeText;
        TextView captionText = holder.captionText;
        ImageView shareIcon = holder.shareIcon;
        ImageView statusIcon = holder.statusIcon;


        SpannableString ss = new SpannableString(comment.b);
        int start_pos = comment.b.length() - 20;
        int end_pos = comment.b.length();
        try {
            ss.setSpan(new ForegroundColorSpan(Color.GRAY), start_pos, end_pos, 0);
            ss.setSpan(new RelativeSizeSpan(0.80f), start_pos, end_pos, 0);
        } catch (Exception exception) {
        }

        // Must run before loadThumbnail, which reads screenDpi and bitmapDensity for its sampling
        // request and density.
        updateDensity();
        thumbnailDpi = 160;

        final String type = comment.d;
        final String data = comment.b;
        // loadThumbnail decodes base64Data rather than a parameter, so this assignment must come
        // before any call to it.
        base64Data = comment.b;
        final String fileName = comment.c;


        // This first branch only prepares state. Text rows hide the media and form views, and
        // contact rows are prepared later in the second branch. Form rows hide everything here,
        // and the second branch shows the form layout again.
        if (type.equals("text")) {

            holder.formLayout.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            captionText.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.GONE);

        } else if (type.equals("contact")) {
            // contacts are set up further below

        } else if (type.equals("form")) {

            playIcon.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            captionText.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            holder.formLayout.setVisibility(View.GONE);
            holder.messageText.setVisibility(View.GONE);
        } else {

            // Every other type is treated as a file: its thumbnail, open target and caption are
            // prepared here for use in the second branch.
            Boolean incoming = comment.a;
            if (incoming) {
                // When comment.a is true the thumbnail is looked up by the file name, and
                // otherwise by data, which then holds a path.
                currentBitmap = loadThumbnail(type, fileName, incoming);
            } else {
                currentBitmap = loadThumbnail(type, data, incoming);
            }

            // The URI points at the copy in the fixed external-storage folder when comment.a is
            // true, and otherwise at the path in data. It is handed to the thumbnail's click
            // listener together with the type.
            Uri uri = null;
            if (incoming) {
                File file = new File(Environment.getExternalStorageDirectory() + "/Elma/", fileName);
                uri = Uri.fromFile(file);
            } else {
                uri = Uri.parse("file://" + data);
            }
            fileLabel = comment.e;
            fileSize = "";
            try {
                // A label of the form "size|name" is split. For example, "2.4|report.pdf" gives
                // fileSize "2.4MB" and the caption "report.pdf". fileSize is a field and is
                // reassigned only when there are exactly two parts, so otherwise it stays empty.
                String fileLabelTokens[] = splitString(fileLabel, "|");
                if (fileLabelTokens.length == 2) {
                    fileSize = fileLabelTokens[0] + "MB";
                    fileLabel = fileLabelTokens[1];
                }
            } catch (Exception e) {
            }

            thumbnailView.setOnClickListener(new ChatAttachmentOpenListener(this, type, uri));
        }

        // The second branch matches with contains, so types such as "base64image" and "video64"
        // land in the image and video cases. The order matters: a type containing both "image" and
        // "video" is handled as an image.
        if (type.contains("image")) {
            holder.messageText.setVisibility(View.GONE);
            holder.formLayout.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            statusIcon.setVisibility(View.GONE);
            captionText.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            captionText.setText(fileLabel);

            thumbnailView.setVisibility(View.VISIBLE);

            // The bubble background follows comment.a: chat_bubble_out when it is true and
            // chat_bubble_in when it is false.
            thumbnailView.setBackgroundResource(comment.a ? R.drawable.chat_bubble_out : R.drawable.chat_bubble_in);
            thumbnailView.setImageBitmap(currentBitmap);

            if (comment.a) {
                // Only base64image entries check the disk. While the file is missing from the
                // fixed folder, the size text stays visible showing fileSize. Once the file
                // exists, the download icon, progress bar and size text are hidden.
                if (type.contains("base64image")) {
                    String dataPath = Environment.getExternalStorageDirectory().toString() + "/Elma/" + fileName;
                    File myFile = new File(dataPath);
                    if (myFile.exists()) {
                        downloadIcon.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        sizeText.setVisibility(View.GONE);
                    } else {
                        sizeText.setVisibility(View.VISIBLE);
                        sizeText.setText(fileSize);
                    }
                } else {
                    downloadIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    sizeText.setVisibility(View.GONE);
                }
                // The listener receives this row's download icon, size text and progress bar. It
                // is attached to every image row where comment.a is true, whether or not the file
                // exists.
                holder.sizeText.setOnClickListener(new ChatFileDownloadListener(this, comment, downloadIcon, sizeText, progressBar));
            } else {
                downloadIcon.setVisibility(View.GONE);
                sizeText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

        } else if (type.contains("video")) {

            // Video rows mirror the image case but also show the play icon.
            holder.formLayout.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            holder.messageText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            statusIcon.setVisibility(View.GONE);
            captionText.setVisibility(View.VISIBLE);
            captionText.setText(fileLabel);
            thumbnailView.setVisibility(View.VISIBLE);

            thumbnailView.setBackgroundResource(comment.a ? R.drawable.chat_bubble_out : R.drawable.chat_bubble_in);
            thumbnailView.setImageBitmap(currentBitmap);

            if (comment.a) {

                // Only video64 entries depend on whether the file is already saved. Other video
                // types hide the size, download icon and progress views.
                if (type.contains("video64")) {
                    String dataPath = Environment.getExternalStorageDirectory().toString() + "/Elma/" + fileName;
                    File myFile = new File(dataPath);
                    if (myFile.exists()) {
                        downloadIcon.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        sizeText.setVisibility(View.GONE);
                    } else {
                        sizeText.setVisibility(View.VISIBLE);
                        sizeText.setText(fileSize);
                    }
                } else {
                    downloadIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    sizeText.setVisibility(View.GONE);
                }
                holder.sizeText.setOnClickListener(new ChatFileRetryListener(this, comment, downloadIcon, sizeText, progressBar));
            } else {
                downloadIcon.setVisibility(View.GONE);
                sizeText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

        } else if (type.contains("application")) {

            // Application rows always check the fixed folder when comment.a is true, with no
            // subtype test. Otherwise they share the image layout, with no play icon.
            holder.formLayout.setVisibility(View.GONE);
            holder.messageText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            statusIcon.setVisibility(View.GONE);
            captionText.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            captionText.setText(fileLabel);

            thumbnailView.setVisibility(View.VISIBLE);

            thumbnailView.setBackgroundResource(comment.a ? R.drawable.chat_bubble_out : R.drawable.chat_bubble_in);
            thumbnailView.setImageBitmap(currentBitmap);

            if (comment.a) {
                String dataPath = Environment.getExternalStorageDirectory().toString() + "/Elma/" + fileName;
                File myFile = new File(dataPath);

                if (myFile.exists()) {
                    downloadIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    sizeText.setVisibility(View.GONE);
                } else {
                    sizeText.setVisibility(View.VISIBLE);
                    sizeText.setText(fileSize);
                }
                holder.sizeText.setOnClickListener(new ChatFileDownloadToggleListener(this, comment, downloadIcon, sizeText, progressBar));
            } else {
                downloadIcon.setVisibility(View.GONE);
                sizeText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

        } else if (type.contains("audio")) {

            // Audio rows follow the application case and differ only in the listener attached to
            // the size text.
            holder.formLayout.setVisibility(View.GONE);
            holder.messageText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            statusIcon.setVisibility(View.GONE);
            captionText.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            captionText.setText(fileLabel);

            thumbnailView.setVisibility(View.VISIBLE);

            thumbnailView.setBackgroundResource(comment.a ? R.drawable.chat_bubble_out : R.drawable.chat_bubble_in);
            thumbnailView.setImageBitmap(currentBitmap);

            if (comment.a) {
                String dataPath = Environment.getExternalStorageDirectory().toString() + "/Elma/" + fileName;
                File myFile = new File(dataPath);

                if (myFile.exists()) {
                    downloadIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    sizeText.setVisibility(View.GONE);
                } else {
                    sizeText.setVisibility(View.VISIBLE);
                    sizeText.setText(fileSize);
                }
                holder.sizeText.setOnClickListener(new ChatFileTransferListener(this, comment, downloadIcon, sizeText, progressBar));
            } else {
                downloadIcon.setVisibility(View.GONE);
                sizeText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }


        } else if (type.equals("contact")) {
            // Contact rows use the thumbnail view as a tappable card, and the caption comes
            // straight from comment.e instead of fileLabel.
            holder.formLayout.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            Boolean incoming = comment.a;
            // contact payload is "name:number", optionally marked with %cc
            String[] contactParts = comment.b.replace("%cc", "").split(":");
            // Without a ':' after "%cc" is removed, the number is empty. For example,
            // "Ann:555%cc" gives the name "Ann" and the number "555".
            final String str_contact_name = contactParts[0];
            // split(":") drops trailing empty strings, so "Ann:" yields a single part and the
            // number is empty.
            final String str_contact_number = contactParts.length > 1 ? contactParts[1] : "";

            // The thumbnail is loaded here because the first branch skipped contacts, and
            // loadThumbnail's contact test gives the contact icon.
            if (incoming) {
                currentBitmap = loadThumbnail(type, fileName, incoming);
            } else {
                currentBitmap = loadThumbnail(type, data, incoming);
            }

            holder.messageText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            statusIcon.setVisibility(View.GONE);
            captionText.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            captionText.setText(comment.e);
            thumbnailView.setVisibility(View.VISIBLE);

            thumbnailView.setBackgroundResource(comment.a ? R.drawable.chat_bubble_out : R.drawable.chat_bubble_in);
            thumbnailView.setImageBitmap(currentBitmap);

            downloadIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
            // Tapping the card passes the parsed number and name to the listener.
            thumbnailView.setOnClickListener(new ChatContactAddListener(this, str_contact_number, str_contact_name));
        } else if (type.equals("form")) {

            // Form rows show only the fixed form layout with its four inputs, on the same bubble
            // background choice as other rows.
            playIcon.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            captionText.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            holder.messageText.setVisibility(View.GONE);
            holder.formLayout.setVisibility(View.VISIBLE);
            holder.formLayout.setBackgroundResource(comment.a ? R.drawable.chat_bubble_out : R.drawable.chat_bubble_in);

            try {
                // The payload is split on ':', and parts 2 to 5 fill the four inputs. Example:
                // "x:y:Ann:Lee:123:555" puts Ann, Lee, 123 and 555 in order. With fewer than six
                // parts the index throws, and the catch leaves the inputs as they were, which on a
                // recycled row means the previous row's text.
                String dataSplit[] = data.split(":");
                String first_name = dataSplit[2];
                String last_name = dataSplit[3];
                String gov_id = dataSplit[4];
                String phone = dataSplit[5];
                holder.formTitle.setText("Appointment");
                holder.formInput1.setText(first_name);
                holder.formInput2.setText(last_name);
                holder.formInput3.setText(gov_id);
                holder.formInput4.setText(phone);

            } catch (Exception exception) {
            }

        } else {
            // Every other type, including "text", becomes a message bubble with a time and a
            // status icon. "text" rows already had their media views hidden by the first branch.
            holder.messageText.setBackgroundResource(comment.a ? R.drawable.chat_bubble_out : R.drawable.chat_bubble_in);
            downloadIcon.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            holder.messageText.setVisibility(View.VISIBLE);
            captionText.setVisibility(View.GONE);
            timeText.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.GONE);

            holder.messageText.setText(comment.b + "\n");
            try {
                // The message view's tag is replaced with comment.f here, overriding the entry set
                // when the row was created.
                holder.messageText.setTag(comment.f);
            } catch (Exception exception) {
            }
            holder.timeText.setText(comment.e);
        }

        // Applied to every row: links in the message become clickable, and this background
        // replaces the one set in the branch above with the same out/in choice.
        holder.messageText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.messageText.setBackgroundResource(comment.a ? R.drawable.chat_bubble_out : R.drawable.chat_bubble_in);
        // Rows where comment.a is true align to the left, and all others to the right.
        holder.messageContainer.setGravity(comment.a ? Gravity.LEFT : Gravity.RIGHT);

        // When comment.c is "1", a single tick is drawn, gray when comment.a is false, and image
        // rows draw it on the share icon instead of the status icon. Otherwise a clock is drawn
        // when comment.a is false and a tick when it is true.
        if (comment.c.equals("1")) {
            if (!comment.a) {
                if (type.contains("image")) {
                    shareIcon.setBackgroundResource(R.drawable.one_tick_gray);
                } else {
                    holder.statusIcon.setBackgroundResource(R.drawable.one_tick_gray);
                }
            } else {
                if (type.contains("image")) {
                    shareIcon.setBackgroundResource(R.drawable.one_tick);
                } else {
                    holder.statusIcon.setBackgroundResource(R.drawable.one_tick);
                }
            }
        } else {
            if (!comment.a) {
                holder.statusIcon.setBackgroundResource(R.drawable.clock);
            } else {
                holder.statusIcon.setBackgroundResource(R.drawable.one_tick);
            }
        }
        // The returned view is either the newly inflated row or the recycled convertView, now
        // bound to this entry.
        return convertView;
    }

    /**
     * Caches the child views of one inflated row. getView stores it as the row's tag and recovers
     * it when the row is recycled.
     */
    public class ViewHolder {
        public LinearLayout messageContainer;
        public TextView messageText;
        public TextView timeText;
        ImageView downloadIcon;
        public TextView sizeText;
        ImageView playIcon;
        ProgressBar progressBar;
        ImageView statusIcon;
        ImageView shareIcon;
        public TextView captionText;
        ImageView thumbnailView;
        LinearLayout formLayout;
        TextView formTitle;
        EditText formInput1;
        EditText formInput2;
        EditText formInput3;
        EditText formInput4;
        Button firstButton;
        Button secondButton;
    }
}
