package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

public class CheckImage extends
        SherlockActivity implements AdapterView.OnItemSelectedListener{
    private DecimalFormat df;
    Spinner acc;
    String side = "", back64 = "", front64 = "";
    TextView summary;
    Button proceed;
    EditText chequenox, branchx, Amountax, resultx;
    ImageView backp, frontp, img, img2;
    ProgressDialog progressDialog;
    int bgcol;

    String en_key = "3PRlMSYYhLbQCK6iY7+ccfEr0eT/bIqJ1csKFCwOj8Xq74PljDkpHyNf7AN9ArSr18oJ9A8JhStpAGuDfKDk5g==";
    String selItem = "", mob = "", cusID = "";
    String amount = "", depositData = "";
    String[] accs;

    int selInd = 0;
    ArrayAdapter<String> adapter;
    AllMethods allMethods = new AllMethods(CheckImage.this);

    private String replace(String beautify, String pretty, char ugly) {
        String tmp = "";

        for(int k = 0; k < beautify.length(); k++) {

            if(beautify.charAt(k) != ugly) {
                tmp = tmp + beautify.charAt(k);
            }
            else {
                tmp = tmp + pretty;
            }
        }

        return tmp;
    }

    private String encodeUrl(String beautifulString) {
        // french characters
        beautifulString = replace(beautifulString, "%E0", 'à');
        beautifulString = replace(beautifulString, "%E8", 'è');
        beautifulString = replace(beautifulString, "%E9", 'é');
        beautifulString = replace(beautifulString, "%EC", 'ì');
        beautifulString = replace(beautifulString, "%F2", 'ò');
        beautifulString = replace(beautifulString, "%F9", 'ù');
        // special characters
        beautifulString = replace(beautifulString, "%24", '$');
        beautifulString = replace(beautifulString, "%23", '#');
        beautifulString = replace(beautifulString, "%A3", '£');
        beautifulString = replace(beautifulString, "%40", '@');
        beautifulString = replace(beautifulString, "%27", '\'');
        beautifulString = replace(beautifulString, "%60", '`');
        // general characters
        beautifulString = replace(beautifulString, "%20", ' ');

        return beautifulString;

    }

    private String decodeNFront(String Message, String key) {
        try {
            byte[] decodedBytes = Base64.decode(Message.toCharArray());
            Message = new String(decodedBytes);
            Message = Message.replace('\u0000', ' ').trim();
        } catch (Exception err) {
            err.printStackTrace();
        }

        return Message;
    }

    private void SaveImage(Bitmap finalBitmap) {
        try {
            FileOutputStream fos = openFileOutput("result.jpg", 0);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        }catch(Exception e) {
            Log.e("CheckImage", "Could not save image", e);
            return;
        }

        File myDir = getFilesDir();

        String fname = "result.jpg";

        File file = new File (myDir, fname);

        Uri uriA = Uri.fromFile(file);
        String stringUriA = uriA.toString();
        Uri imageUri = Uri.parse(stringUriA);

        if (side.equalsIgnoreCase("front")){
            frontp.setVisibility(View.INVISIBLE);
            img2.setImageURI(null);
            img2.setImageURI(imageUri);
        }else{
            backp.setVisibility(View.INVISIBLE);
            img.setImageURI(null);
            img.setImageURI(imageUri);
        }

    }

    /**
     * Hands the encoded deposit to the poster, which sends cusID as field "l", and returns the
     * URL it is posted to.
     */
    String prepareData(String url) {
        cusID = depositData;
        return url.trim();
    }

    public String getAccounts(){
        SharedPreferences sharedPreferences = getSharedPreferences("mySharedPreferences", MODE_PRIVATE);
        String accounts = sharedPreferences.getString("MYACCOUNTS", "");
        Log.d("MYACCOUNTS", accounts);
        return accounts;
    }

    public String getCustomerID(){
        SharedPreferences sharedPreferences= getSharedPreferences("mySharedPreferences", MODE_PRIVATE);
        String cus = sharedPreferences.getString("CUSTOMERID", "");

        if(!cus.equals("")){
            cus = decodeNFront(cus, "");
        }

        return cus;
    }

    public String getMobile() {
        SharedPreferences sharedPreferences = getSharedPreferences("mySharedPreferences", MODE_PRIVATE);
        String number = sharedPreferences.getString("MYMOBILENUMBER", "");
        Log.d("MYMOBILE", number);
        return number;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1:
                if (resultCode != RESULT_CANCELED) {
                    if (resultCode == RESULT_OK) {
                        Bitmap thumbnail = (intent != null && intent.getExtras() != null)
                                ? (Bitmap) intent.getExtras().get("data") : null;
                        if (thumbnail == null)
                            break;
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        byte[] image = bos.toByteArray();
                        if (side.equals("front"))
                            front64 = ImageBase64Encoder.encodeBytes(image);
                        else
                            back64 = ImageBase64Encoder.encodeBytes(image);

                        if (thumbnail != null){
                            try {
                                SaveImage(thumbnail);}catch (Exception e){

                            }
                        }
                    }

                }
                break;

        }

    }

    public void onClickAbout(View view) {
        String version = getResources().getString(R.string.app_name);
        new AlertDialog.Builder(this)
                .setTitle("About " + version)
                .setMessage("Developed By Example Software")
                .setPositiveButton(
                        "Ok",
                        new CheckDialogDismissListener(this)).create().show();
    }

    /*
    Method to handle click on Exit button
     */
    public void onClickExit(View view) {

        finish();
    }

    public void onClickHome(View view) {
        finish();
    }

    public void onClickTheme(View view) {
        Intent intent = new Intent(this, Settings.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_deposit);

        setTitle("Cheque Deposit");

        en_key = allMethods.enae(en_key);

        df = new DecimalFormat("#.##");
        Resources res = getResources();
        summary = (TextView) findViewById(R.id.txtsummary);
        chequenox = (EditText) findViewById(R.id.txtCheckNo);
        branchx = (EditText) findViewById(R.id.txtbranch);
        Amountax = (EditText) findViewById(R.id.txtamount);
        resultx = (EditText) findViewById(R.id.txtDate);
        bgcol = res.getColor(R.color.app_bg);
        String accounter = getAccounts();
        try {
            accs = accounter.split(",");
        }catch (Exception e) {

        }

        acc = (Spinner) findViewById(R.id.spinner);
        acc.setOnItemSelectedListener(this);
        adapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_dropdown_item, accs);

        acc.setAdapter(adapter);
        proceed = (Button) findViewById(R.id.btnProceed);

        img2 = (ImageView) findViewById(R.id.imageView);
        img = (ImageView) findViewById(R.id.imageView2);
        frontp = (ImageView) findViewById(R.id.textView445);
        backp = (ImageView) findViewById(R.id.txtmyloca);

        img2.setOnClickListener(new FrontPhotoClickListener(this));
        img.setOnClickListener(new BackPhotoClickListener(this));
        proceed.setOnClickListener(new DepositChequeClickListener(this));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        selItem = (String)adapter.getItem(pos);
        selInd = pos;

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        selItem = (String)adapter.getItem(0);
        selInd = 0;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId){
            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }

    public void takePhoto(String mside) {
        side = mside;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent chooser = Intent.createChooser(intent, "Take report picture");


        startActivityForResult(chooser, 1);
    }

}
