/*
 * Settings screen: it applies the saved theme color to the root layout, fills the list with four
 * fixed labels and routes item clicks to SettingsItemClickListener. The View-taking onClick
 * methods are click handlers. Home, Exit and exitapp all just finish the activity, and About shows
 * a dialog closed through SettingsCancelListener.
 */
package com.quaroro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

public class Settings extends Activity {

    LinearLayout rootLayout;
    ListView menuList;
    /**
     * Resource colors are read once in onCreate and kept on the activity, which the listeners
     * built with this activity receive.
     */
    int colorDefault, colorPrimary, colorAccent, colorText, colorSecondary, colorBackground, colorDivider, colorHighlight, colorShadow;

    /**
     * Label order fixes each item's position in the list.
     */
    String[] colorItems = {"Change Theme", "My profile",
            "Chat", "Settings"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings);

        rootLayout = (LinearLayout) findViewById(R.id.setting_layout);
        menuList = (ListView) findViewById(R.id.setting_list);

        Resources resources = getResources();
        colorDefault = resources.getColor(R.color.holo_blue_dark);
        colorPrimary = resources.getColor(R.color.holo_blue_bright);
        colorAccent = resources.getColor(R.color.holo_blue_light);
        colorText = resources.getColor(R.color.black);
        colorSecondary = resources.getColor(R.color.holo_green_light);
        colorBackground = resources.getColor(R.color.white);
        colorDivider = resources.getColor(R.color.holo_orange_light);
        colorHighlight = resources.getColor(R.color.holo_red_light);
        colorShadow = resources.getColor(R.color.gray_light);

        SharedPreferences themePref = getSharedPreferences("myColors", MODE_PRIVATE);

        // 0 means no saved color, so a stored 0 (fully transparent) is also treated as unset and
        // gets holo_blue_dark.
        int theColor = themePref.getInt("COLOR", 0);
        if (theColor == 0) {

            rootLayout.setBackgroundColor(colorDefault);


        } else {

            rootLayout.setBackgroundColor(theColor);

        }

        MySimpleArrayAdapter adapter = new MySimpleArrayAdapter(this, colorItems);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new SettingsItemClickListener(this));


    }

    public void onClickTheme(View view) {


    }

    public void onClickHome(View view) {

        finish();
    }

    public void onClickAbout(View view) {

        new AlertDialog.Builder(this)
                .setTitle("About " + getResources().getString(R.string.app_name))
                .setMessage(
                        "Developed By Example Labs")
                .setPositiveButton("Ok", new SettingsCancelListener(this)).create().show();


    }

    public void onClickExit(View view) {

        finish();

    }

    public void exitapp() {

        finish();

    }


}
