/*
 * Routes a tap on the menu list by the entry's text: a leading '#' launches the class named by the
 * rest, QuickToMobile opens TymeContactListView for a transfer, and any other entry becomes an
 * encrypted request sent through GetServerData.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final Elma activity;

    MenuItemClickListener(Elma screen) {
        activity = screen;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The old previousItem moves to selectedItem, so selectedItem always lags one tap behind.
        activity.clickCount++;
        String selectedTitle = activity.previousItem;
        activity.previousItem = activity.menuItems[position];
        activity.selectedItem = selectedTitle;
        if (activity.previousItem.startsWith("#")) {
            // Removes every '#' and trims, so "# Foo" becomes "Foo".
            String className = activity.previousItem.replace("#", "").trim();
            // Any failure to find or start the class is swallowed, so the tap then does nothing
            // visible.
            try {
                Class classRef = Class.forName(activity.getPackageName() + className);
                Intent intent = new Intent(activity, classRef);
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        } else if (activity.previousItem.equalsIgnoreCase("QuickToMobile")) {
            Intent intent = new Intent(activity, TymeContactListView.class);
            intent.putExtra("fromwhere", "transfer");
            activity.startActivity(intent);
        } else {
            activity.pendingAction = "";
            if (activity.pendingAction.equals("")) {
                String str;
                activity.lastAction = activity.previousItem;
                selectedTitle = activity.previousItem;
                // An empty accountId encrypts the item text with appCode; otherwise fallbackCode
                // is the key.
                if (activity.accountId.equals("")) {
                    str = activity.appCode + ":" + activity.accountId + ":" + activity.encryptText(activity.previousItem, activity.appCode) + ":SESSIONID:" + activity.sessionId;
                } else {
                    str = activity.appCode + ":" + activity.accountId + ":" + activity.encryptText(activity.previousItem, activity.fallbackCode) + ":SESSIONID:" + activity.sessionId;
                }
                activity.requestData = str;
                // The whole colon-joined string is encrypted again with appCode and sent with a
                // leading "q".
                activity.requestData = activity.encryptText(activity.requestData, activity.appCode);
                activity.GetServerData("q" + activity.requestData);
                return;
            }
            activity.constructAndShowObject(activity.pendingAction);
        }
    }
}
