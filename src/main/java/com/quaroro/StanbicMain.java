/*
 * Home menu activity: it binds five buttons to listener classes that each receive this activity.
 * It also offers showAtmNote, which turns the OS release string into a short note shown in an
 * alert. The field names do not follow the view ids in order, so check the id when changing a
 * button's action.
 */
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

        String release = Build.VERSION.RELEASE;
        Log.d("sdk_string", release + "");
        // The first three characters pick the version. "2.3.6" gives "2.3" and so Gingerbread, and
        // "2.2.1" gives Froyo. "4.4.2" gives "4.4", which matches nothing and leaves codeName
        // empty. A release shorter than three characters is kept whole.
        String shortRelease = release.substring(0,
                Math.min(release.length(), 3));
        Log.d("sdk_int2", shortRelease + "");
        String codeName = "";

        if (shortRelease.equals("1.0")) {

            codeName = "BASE";
        } else if (shortRelease.equals("1.5")) {

            codeName = "Cupcake";

        } else if (shortRelease.equals("1.6")) {

            codeName = "Donut";

        } else if (shortRelease.equals("2.0")) {

            codeName = "Eclair";

        } else if (shortRelease.equals("2.2")) {

            codeName = "Froyo";

        } else if (shortRelease.equals("2.3")) {

            codeName = "Gingerbread";

        }

        Log.d("sdk_os", "" + codeName);

        String note;
        if (codeName.equals("")) {// We have no code for this version

            note = "Note: Your android version is " + shortRelease
                    + ".\nMapping of the ATM Locations is recommended and only available on higher versions";

        } else {
            // A matched release is shown by its code name, e.g. "Gingerbread" instead of "2.3".
            note = "Note: Your android version is " + codeName
                    + ".\nMapping of the ATM Locations is recommended and only available on higher versions";
        }

        showAlert("ATM Locations", note);

    }

    /**
     * The OK button uses MainDialogCancelListener, built with this activity.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message).setPositiveButton("Ok",
                new MainDialogCancelListener(this));

        builder.create().show();
    }
}
