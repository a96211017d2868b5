package com.quaroro;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

public class StanbicMain extends Activity {
    Button atmButton, secondButton, thirdButton, fourthButton, fifthButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stanbic_main);

        atmButton = (Button) findViewById(R.id.btn_stanbic_first_button);
        secondButton = (Button) findViewById(R.id.btn_stanbic_third_button);
        thirdButton = (Button) findViewById(R.id.btn_stanbic_fourth_button);
        fourthButton = (Button) findViewById(R.id.btn_stanbic_second_button);
        fifthButton = (Button) findViewById(R.id.btn_stanbic_fifth_button);

        fifthButton.setOnClickListener(new MainPromoListener(this));
        secondButton.setOnClickListener(new MainPromoButtonListener(this));
        thirdButton.setOnClickListener(new MainCalcListener(this));
        fourthButton.setOnClickListener(new MainAtmListener(this));
        atmButton.setOnClickListener(new MainElmaListener(this));

    }

    final void showAtmNote() {

        String sdk_string = Build.VERSION.RELEASE;
        Log.d("sdk_string", sdk_string + "");
        String sdk_int2 = sdk_string.substring(0,
                Math.min(sdk_string.length(), 3));
        Log.d("sdk_int2", sdk_int2 + "");
        String sdk_int = "";

        if (sdk_int2.equals("1.0")) {

            sdk_int = "BASE";
        } else if (sdk_int2.equals("1.5")) {

            sdk_int = "Cupcake";

        } else if (sdk_int2.equals("1.6")) {

            sdk_int = "Donut";

        } else if (sdk_int2.equals("2.0")) {

            sdk_int = "Eclair";

        } else if (sdk_int2.equals("2.2")) {

            sdk_int = "Froyo";

        } else if (sdk_int2.equals("2.3")) {

            sdk_int = "Gingerbread";

        }

        Log.d("sdk_os", "" + sdk_int);

        String note;
        if (sdk_int.equals("")) {// We have no code for this version

            note = "Note: Your android version is " + sdk_int2
                    + ".\nMapping of the ATM Locations is recommended and only available on higher versions";

        } else {
            note = "Note: Your android version is " + sdk_int
                    + ".\nMapping of the ATM Locations is recommended and only available on higher versions";
        }

        showAlert("ATM Locations", note);

    }

    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message).setPositiveButton("Ok",
                new MainDialogCancelListener(this));

        builder.create().show();
    }
}
