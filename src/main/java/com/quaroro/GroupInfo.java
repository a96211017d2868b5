/*
 * Shows a group's details and member list. onCreate reads the group number, name, icon and status
 * from the launching intent, looks up the admin row in the local database, themes the action bar
 * from a saved color, decodes a Base64 group icon, then calls createViewFromList. That method
 * builds list entries for the members from the database, sends presence subscriptions while
 * connected, and wires the adapter, scroll and click listeners and a background presence thread.
 * getOnline paints presence icons on the rows currently on screen, and loadBitmap with its static
 * helpers keeps at most one cancellable image load per ImageView.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;

@SuppressLint("NewApi")
public class GroupInfo extends SherlockActivity {

    /**
     * Multi-user chat for this group, created in onCreate only when a connection exists; it stays
     * null otherwise.
     */
    MultiUserChat chat;
    /**
     * presenceStatus is overwritten for each row in getOnline, so it ends up holding the last
     * visited row's state.
     */
    String groupName, groupIcon, groupNumber, presenceStatus, unusedText, adminNumber, groupStatus, role;
    ImageView groupImage;
    TextView groupNameView, statusView;
    Button leaveButton;
    ListView memberList;
    /**
     * Set to the owned-group row count in onCreate, then reset to the member row count in
     * createViewFromList.
     */
    int memberCount, limit = 100;
    AllMethods utils;
    Dialog dialog;
    AppointmentsHelper dbHelper;
    ArrayList listItems;
    GroupInfo$TymeContactListViewAdapter adapter;

    /**
     * Passed to each AsyncContactDrawable created in loadBitmap.
     */
    Bitmap placeholderBitmap;

    /**
     * Returns false when the view already has a task for the same non-empty url, so that load
     * continues; otherwise any existing task is cancelled and true tells the caller to start a new
     * one. E.g. a task for "a" with a request for "b" cancels "a" and returns true; a view with no
     * task also returns true.
     */
    public static boolean cancelPreviousLoad(String url, ImageView imageView) {
        ContactImageLoadTask loadTask = getImageLoadTask(imageView);

        if (loadTask != null) {
            String bitmapUrl = loadTask.imageUrl;
            if (!bitmapUrl.equals("") && bitmapUrl.equals(url)) {
                return false;
            } else {
                loadTask.cancel(true);
            }
        }
        return true;
    }

    /**
     * A running load is found through the view's current drawable: loadBitmap installs an
     * AsyncContactDrawable holding the task, so any other drawable, or a null view, means no load.
     */
    static ContactImageLoadTask getImageLoadTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncContactDrawable) {
                AsyncContactDrawable downloadedDrawable = (AsyncContactDrawable) drawable;
                return downloadedDrawable.getImageTask();
            }
        }
        return null;
    }

    /**
     * Must run after dbHelper, utils and groupNumber are set, since it opens the database and
     * queries members by groupNumber; it closes the database itself at the end.
     */
    public void createViewFromList() {
        memberList = (ListView) findViewById(R.id.memberlist);
        listItems = new ArrayList();
        dbHelper.open();
        Cursor all_messages = dbHelper.getUnreadMessages();
        // get group members from database
        Cursor memberRows = dbHelper.getGroupData(groupNumber);
        memberCount = 0;
        if (memberRows.getCount() > 0) {
            memberCount = memberRows.getCount();
            Log.d("grouppartscount", "" + memberCount);
            if (memberRows.moveToFirst()) {
                do {
                    Log.d("grouppartsnumber", "" + memberRows.getString(2));

                    String participantNumber = memberRows.getString(2);
                    String role = memberRows.getString(3);
                    Boolean isContact = dbHelper.hasContact(participantNumber);
                    Log.d("grouppartshello", "am here");
                    // Defaults describe an unknown member; after the concatenation unread is the
                    // string "0".
                    String name = "", number = participantNumber, status = "", image = "NoImage", admin = "0", blocked = "1", user = "", unread = "";
                    unread = unread + 0;
                    Cursor contactRow = dbHelper.getContactDetails(participantNumber);

                    // Every contact-details row for the number adds one entry, and whether its
                    // fields come from that row or from fixed defaults depends only on hasContact.
                    if (contactRow.moveToFirst()) {
                        do {
                            if (isContact == true) {
                                name = contactRow.getString(1);
                                Log.d("grouppartsname", "existing number--->" + contactRow.getString(1));
                                status = contactRow.getString(4);
                                image = contactRow
                                        .getString(3);
                                user = contactRow.getString(6);
                                blocked = contactRow.getString(5);
                            } else {
                                Log.d("grouppartsname", "new number--->" + participantNumber);
                                status = "";
                                image = "NoImage";
                                user = "0";
                                blocked = "1";
                                name = participantNumber;
                            }
                            TymeContactListItemData item = new TymeContactListItemData(status, name, number, image, user, blocked, unread, role);
                            listItems.add(item);
                            // A presence subscription is sent for each added entry while the
                            // shared connection is up; any failure, including a null connection,
                            // is swallowed so the list still builds.
                            try {
                                if (TymeApp.connection.isConnected()) {
                                    Presence subscribe = new Presence(Presence.Type.subscribe);
                                    subscribe.setTo(participantNumber + "@chat.example");
                                    TymeApp.connection.sendPacket(subscribe);
                                }
                            } catch (Exception e) {
                            }
                        } while (contactRow.moveToNext());
                        contactRow.close();
                    } else {
                        contactRow.close();
                        Log.d("grouppartsname", "new number--->" + participantNumber);
                        // With no details row the device's own number is left out; the branch
                        // above does not filter it.
                        if (!number.equals(utils.getMyMobile())) {
                            status = "";
                            image = "NoImage";
                            user = "0";
                            blocked = "1";
                            name = participantNumber;
                            number = participantNumber;
                            TymeContactListItemData item = new TymeContactListItemData(status, name, number, image, user, blocked, unread, role);
                            listItems.add(item);
                            try {
                                if (TymeApp.connection.isConnected()) {
                                    Presence subscribe = new Presence(Presence.Type.subscribe);
                                    subscribe.setTo(participantNumber + "@chat.example");
                                    TymeApp.connection.sendPacket(subscribe);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } while (memberRows.moveToNext());

            }
        }
        memberRows.close();
        all_messages.close();
        // The adapter keeps the same list object, so later changes to listItems appear after
        // refreshlist.
        adapter = new GroupInfo$TymeContactListViewAdapter(this, GroupInfo.this, listItems);
        memberList.setAdapter(adapter);

        Thread presenceThread = new Thread(new GroupOnlineRunnable(this));
        presenceThread.start();

        // on scroll listener
        memberList.setOnScrollListener(new GroupScrollListener(this));

        // on item click listener
        memberList.setOnItemClickListener(new MemberItemClickListener(this));
        dbHelper.close();

    }

    public void endactivity() {
        this.finish();
    }

    /**
     * Only rows currently attached to the ListView are visited, so a single call does not update
     * off-screen members. Any exception, such as a null connection or a row lacking these views,
     * is only logged.
     */
    public void getOnline() {
        try {

            Roster roster = TymeApp.connection.getRoster();

            for (int i = 0; i < memberList.getChildCount(); i++) {

                View thisView = memberList.getChildAt(i);
                TextView nameText = (TextView) thisView.findViewById(R.id.name);
                TextView numberText = (TextView) thisView.findViewById(R.id.number);
                TextView statusText = (TextView) thisView.findViewById(R.id.status);
                ImageView presenceIcon = (ImageView) thisView.findViewById(R.id.presenceIcon);

                nameText.getText().toString();
                String number = numberText.getText().toString();
                String status = statusText.getText().toString();

                if (TymeApp.connection.isConnected()) {
                    // Presence is looked up by the row's number text plus the chat server domain;
                    // a blocked row keeps the plain icon even when the member is available.
                    if (roster.getPresence(number + "@chat.example").getType() == Presence.Type.available) {
                        presenceStatus = "Online";
                        if (status.equals("BLOCKED!")) {
                            presenceIcon.setImageResource(R.drawable.bat_width);
                        } else {
                            presenceIcon.setImageResource(R.drawable.bat_width_green);
                        }
                    } else {
                        presenceStatus = "Offline";
                        presenceIcon.setImageResource(R.drawable.bat_width);
                    }
                } else {
                    // Check if connected to server
                    presenceStatus = "Not Connected to Server";
                    presenceIcon.setImageResource(R.drawable.bat_width);
                }

            }
        } catch (Exception e) {
            Log.d("PresenceException", "" + e);
        }

    }

    /**
     * The placeholder drawable wraps the task and is set on the view before execute, so a later
     * call for the same view can find and cancel it through getImageLoadTask.
     */
    public void loadBitmap(String imageUrl, ImageView imageView) {
        if (cancelPreviousLoad(imageUrl, imageView)) {
            ContactImageLoadTask task = new ContactImageLoadTask(this, imageView);
            AsyncContactDrawable downloadedDrawable = new AsyncContactDrawable(getResources(), placeholderBitmap, task);
            imageView.setImageDrawable(downloadedDrawable);
            task.execute(imageUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turn on action bar toggle
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.grouplayout);
        setTitle("Group Info");

        dbHelper = new AppointmentsHelper(this);
        utils = new AllMethods(GroupInfo.this);
        // Dialog initialization
        dialog = new Dialog(this, R.style.PauseDialog);
        dialog.setContentView(R.layout.dialog_status);
        final EditText status = (EditText) dialog.findViewById(R.id.newStatus);
        ImageView closeDialog = (ImageView) dialog.findViewById(R.id.closeDialog);
        // The status dialog is prefilled with the group status passed in the intent.
        status.setText(getIntent().getStringExtra("groupstatus"));
        // Listener of image view to close dialog
        closeDialog.setOnClickListener(new GroupInfoDismissListener(this));
        // Listener for updating status
        Button updateStatus = (Button) dialog.findViewById(R.id.updateStatus);
        updateStatus.setOnClickListener(new GroupSubjectSaveListener(this, status));

        groupImage = (ImageView) findViewById(R.id.groupimage);
        groupNameView = (TextView) findViewById(R.id.groupname);
        statusView = (TextView) findViewById(R.id.groupstatus);
        leaveButton = (Button) findViewById(R.id.leavegroup);

        // get intent data
        Intent intent = getIntent();
        groupNumber = intent.getStringExtra("groupnumber");
        groupName = intent.getStringExtra("groupname");
        groupIcon = intent.getStringExtra("groupimage");
        groupStatus = intent.getStringExtra("groupstatus");

        if (TymeApp.connection != null) {
            chat = new MultiUserChat(TymeApp.connection, groupNumber);
        }

        leaveButton.setText("Leave the group");

        // get the admin
        dbHelper.open();
        Cursor confirmAdmin = dbHelper.getOwnedGroupData(groupNumber);

        // The last row's column 2 becomes adminNumber; with no rows adminNumber stays null.
        if (confirmAdmin.getCount() > 0) {

            memberCount = confirmAdmin.getCount();

            if (confirmAdmin.moveToFirst()) {
                do {
                    adminNumber = confirmAdmin.getString(2);
                } while (confirmAdmin.moveToNext());
            }
        }
        confirmAdmin.close();
        dbHelper.close();

        // set the intent data

        groupNameView.setText(groupName);
        statusView.setText(groupStatus);

        statusView.setOnClickListener(new GroupSubjectEditListener(this));

        groupImage.setOnClickListener(new GroupContactProfileListener(this));

        leaveButton.setOnClickListener(new LeaveGroupClickListener(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // COLOR holds a drawable resource id for the action bar background; 0 means no theme.
        SharedPreferences colors = getSharedPreferences("myColors", 0);
        int color = colors.getInt("COLOR", 0);
        if (color != 0) {
            try {
                // The platform's action bar title id is tried first and the app's own title id
                // used when it is absent; failures only skip the title styling.
                int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
                if (titleId == 0) {
                    titleId = R.id.title;
                }
                TextView title = (TextView) findViewById(titleId);
                title.setTextColor(Color.WHITE);
                title.setTypeface(Typeface.SERIF, Typeface.BOLD);
            } catch (Exception e) {
                // Do nothing
            }
            try {
                // If the saved id no longer resolves, it is reset to 0 so later launches skip
                // theming.
                getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(color).mutate());
            } catch (Exception e) {
                // Somehow the bar background has changed.
                SharedPreferences.Editor editor = colors.edit();
                editor.putInt("COLOR", 0);
                editor.commit();
            }
        }

        // groupIcon must be non-null here; an empty or NoImage value keeps the layout's default
        // image, and anything else is decoded as Base64 image bytes.
        if (!groupIcon.equals("") && !groupIcon.equals("NoImage")) {
            byte[] imageAsBytes = Base64Utility.decode(groupIcon, 0);
            Bitmap bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            Resources res = this.getResources();
            BitmapDrawable drawable = new BitmapDrawable(res, bmp);
            groupImage.setImageDrawable(drawable);
        }
        createViewFromList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.groupmenu, menu);
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Returns false even after handling home or the status item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menuStatus:
                dialog.show();
                break;
        }
        return false;
    }

    /**
     * Redraws rows from the current contents of listItems.
     */
    public void refreshlist() {
        adapter.notifyDataSetChanged();
    }

}
