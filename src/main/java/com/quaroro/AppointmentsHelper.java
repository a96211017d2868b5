/*
 * Wraps one SQLite connection for a chat app and offers single-statement helpers over its tables:
 * messages, contacts, groupdata, recentchats, profilecomments, phonecontacts and newnoti. The
 * connection sits in a static field, so all instances work through whichever connection the latest
 * open() stored. open() must run at least once before the other methods, because most of them
 * first call checkifdbclosed(), which reopens a closed connection but reads the field directly.
 * Insert-or-skip methods query for an existing row, close the cursor, then insert. Query methods
 * hand the open Cursor to the caller, who must close it, while updates and deletes return affected
 * row counts.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

@SuppressLint("SimpleDateFormat")
public class AppointmentsHelper {
    /**
     * Used only to build the database helper the first time this instance opens.
     */
    private final Context context;
    /**
     * Created lazily by open() and reused for later reopens; null until then.
     */
    private AppointmentsDatabaseHelper dbHelper;
    /**
     * Static, so one connection is shared by all instances; it stays null until some instance
     * calls open(), and checkifdbclosed() throws NullPointerException on it before that.
     */
    private static SQLiteDatabase database;

    public AppointmentsHelper(Context c) {
        context = c;
    }

    /**
     * Removes the rows of all the group's members at once and returns how many rows were deleted;
     * processGroupAction uses this for its delete action.
     */
    public int deleteGroupData(String groupId) {
        checkifdbclosed();
        return database.delete("groupdata", "groupid = ?", new String[] { groupId });
    }

    /**
     * Covers all participants of the group whatever their owner value; the caller owns the
     * returned cursor and must close it.
     */
    public Cursor getGroupData(String groupId) {
        checkifdbclosed();
        String query = "select * from groupdata where groupid=?";
        return database.rawQuery(query, new String[] { String.valueOf(groupId) });
    }

    /**
     * Matches owner 1 only, so rows set to 0 by clearGroupOwner or resetGroupOwner and to 2 by
     * setGroupOwnerTwo are left out.
     */
    public Cursor getOwnedGroupData(String groupId) {
        checkifdbclosed();
        String query = "select * from groupdata where groupid=? AND owner=1";
        return database.rawQuery(query, new String[] { String.valueOf(groupId) });
    }

    /**
     * Records a number in recentchats only when it has no row yet; an existing row keeps its old
     * timestamp. For example, a first call with timestamp 1000 inserts a row, and a repeat call
     * with 2000 returns 0 while the stored value stays 1000. Otherwise it returns the new row id,
     * or -1 if SQLite's insert reports failure.
     */
    public long insertRecentChat(String number, long timestamp) {
        checkifdbclosed();
        long rowId = 0;
        String query = "SELECT * FROM recentchats WHERE number=?";
        Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(number) });
        if (cursor.getCount() > 0) {
            // Both branches only close the cursor, and rowId is still 0, so any positive count,
            // six or more or fewer, returns 0 with no write.
            if (cursor.getCount() >= 6) {
                cursor.close();
                return rowId;
            } else {
                cursor.close();
            }
        } else {
            ContentValues recentchats_values = new ContentValues();
            recentchats_values.put("number", number);
            recentchats_values.put("timestamp", timestamp);
            cursor.close();
            rowId = database.insert("recentchats", null, recentchats_values);
        }

        return rowId;
    }

    /**
     * Inserts with no existence check, so calling it twice with the same pair writes two rows
     * unless the table's schema rejects the second.
     */
    public long insertPhoneContact(String contactperson, String contacttophone) {
        checkifdbclosed();
        ContentValues phonecontacts_values = new ContentValues();
        phonecontacts_values.put("name", contactperson);
        phonecontacts_values.put("number", contacttophone);
        return database.insert("phonecontacts", null, phonecontacts_values);
    }

    /**
     * Deduplicates on pcomment_id: if a row with that id exists, nothing is written and 0 is
     * returned, otherwise the new row id or -1 on insert failure. Each new row gets
     * pcomment_previouspic "0", the value getPendingComments selects on.
     */
    public long insertProfileComment(String userFrom, String userTo, int pthumbup, int pthumbdown, String pcomment,
            String pcomment_id, String pdate) {
        checkifdbclosed();
        long rowId = 0;
        String query = "SELECT * FROM profilecomments WHERE pcomment_id=?";
        Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(pcomment_id) });
        if (cursor.getCount() > 0) {
            cursor.close();
        } else {
            ContentValues profilecomments_values = new ContentValues();
            profilecomments_values.put("userFrom", userFrom);
            profilecomments_values.put("userTo", userTo);
            profilecomments_values.put("pthumbup", pthumbup);
            profilecomments_values.put("pthumbdown", pthumbdown);
            profilecomments_values.put("pcomment", pcomment);
            profilecomments_values.put("pcomment_id", pcomment_id);
            profilecomments_values.put("pcomment_previouspic", "0");
            profilecomments_values.put("pdate", pdate);
            cursor.close();
            rowId = database.insert("profilecomments", null, profilecomments_values);
        }
        return rowId;
    }

    /**
     * Plain insert with no duplicate check; processGroupAction makes that check before calling it
     * for a new member.
     */
    public long insertGroupMember(String groupid, String participant, String owner) {
        checkifdbclosed();
        ContentValues groupdata_values = new ContentValues();
        groupdata_values.put("groupid", groupid);
        groupdata_values.put("participant", participant);
        groupdata_values.put("owner", owner);
        return database.insert("groupdata", null, groupdata_values);
    }

    /**
     * Writes one contacts row with no duplicate check; the IfMissing variants guard it. The
     * subscribed and coverimage columns are not set here.
     */
    public long insertContact(String name, String number, String image, String status, String tymeuser, String blocked) {
        checkifdbclosed();
        ContentValues contact_values = new ContentValues();
        contact_values.put("name", name);
        contact_values.put("number", number);
        contact_values.put("image", image);
        contact_values.put("status", status);
        contact_values.put("tymeuser", tymeuser);
        contact_values.put("blocked", blocked);
        return database.insert("contacts", null, contact_values);
    }

    /**
     * Returns the new row id, -1 if SQLite reports a failed insert, or 0 if an exception is thrown
     * while the row is built or inserted.
     */
    public long insertMessage(String contactNumber, String time, String message, String in_out, String read,
            String delivery_id, String delivered) {
        checkifdbclosed();
        long l = 0;
        try {
            ContentValues message_values = new ContentValues();
            message_values.put("contactNumber", contactNumber);
            message_values.put("time", time);
            message_values.put("message", message);
            message_values.put("in_out", in_out);
            message_values.put("read", read);
            message_values.put("delivery_id", delivery_id);
            message_values.put("delivered", delivered);
            l = database.insert("messages", null, message_values);
        } catch (Exception e) {
            // insert failures are ignored, 0 is returned
        }

        return l;
    }

    /**
     * Builds the helper once per instance, then replaces the shared connection only when it is
     * null or closed, so an open connection made by another instance is reused. Returns this so a
     * call can be chained with a query.
     */
    public AppointmentsHelper open() {
        if (dbHelper == null) {
            dbHelper = new AppointmentsDatabaseHelper(context);
        }
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        } else {
            if (!database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
        }
        return this;
    }

    /**
     * Does nothing, so the static connection stays open for every instance after this call.
     */
    public void close() {

    }

    /**
     * True when at least one contacts row has this number; the cursor is closed on both paths.
     * hasContact runs the same query.
     */
    public boolean contactExists(String phone) {
        checkifdbclosed();
        String query = "select * from contacts where number = ?";
        Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(phone) });
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * The group id is looked up as a number in contacts, so the group is acted on only if such a
     * contact row exists; otherwise nothing changes and false is returned. With that row present,
     * "new" adds the participant only if the pair is absent, "delete" removes all the group's
     * rows, "reject" removes just that participant, and any other action changes nothing; true is
     * returned in each case.
     */
    public boolean processGroupAction(String groupid, String participant, String owner, String action) {
        checkifdbclosed();
        boolean groupExists = false;
        String query = "SELECT * FROM contacts WHERE number=?";
        Cursor cursor1 = database.rawQuery(query, new String[] { String.valueOf(groupid) });
        if (cursor1.getCount() > 0) {
            groupExists = true;
            // checkifdbclosed already ran at entry; this reopens the connection if it was closed
            // between the two queries.
            if (!database.isOpen()) {
                open();
            }
            String query2 = "SELECT * FROM groupdata WHERE groupid=? AND participant=?";
            Cursor cursor2 = database.rawQuery(query2,
                    new String[] { String.valueOf(groupid), String.valueOf(participant) });

            if (action.equals("new")) {
                if (cursor2.getCount() < 1) {
                    insertGroupMember(groupid, participant, owner);
                }
            } else if (action.equals("delete")) {
                deleteGroupData(groupid);
            } else if (action.equals("reject")) {
                deleteGroupMember(groupid, participant);
            }

            cursor2.close();
            cursor1.close();
        } else {
            cursor1.close();
        }

        return groupExists;
    }

    /**
     * Sets delivered to "1" on all messages with this delivery id and returns how many changed, 0
     * when none has it; those rows then drop out of getUndeliveredMessages.
     */
    public long markMessageDelivered(String deliverycounter) {
        checkifdbclosed();
        ContentValues message_values = new ContentValues();
        message_values.put("delivered", "1");
        String whereclause = "delivery_id = ?";
        String[] whereargs = new String[] { deliverycounter };
        return database.update("messages", message_values, whereclause, whereargs);
    }

    /**
     * Appends a notification row with no duplicate check; deleteNotification later removes all
     * rows for the sender number.
     */
    public long insertNewNotification(String from, String notiid) {
        checkifdbclosed();
        ContentValues notification_values = new ContentValues();
        notification_values.put("number", from);
        notification_values.put("notiid", notiid);
        return database.insert("newnoti", null, notification_values);
    }

    /**
     * Only rows with read 0 qualify, so messages marked by markMessageRead are excluded.
     */
    public Cursor getUnreadMessages() {
        checkifdbclosed();
        return database.rawQuery("select * from messages where read=0", null);
    }

    /**
     * The third argument fills the participant slot and myid the owner slot, so the bind order
     * differs from the parameter order.
     */
    public Cursor getGroupMember(String groupId, String myid, String participant) {
        checkifdbclosed();
        String query = "select * from groupdata where groupid=? AND participant=? AND owner=?";
        return database.rawQuery(query,
                new String[] { String.valueOf(groupId), String.valueOf(participant), String.valueOf(myid) });
    }

    /**
     * Returns true when the number already had a contacts row, with nothing written, and false
     * when a row was just inserted; the result does not show whether that insert succeeded.
     */
    public boolean insertContactIfMissing(String name, String number, String image, String status, String tymeuser,
            String blocked) {
        checkifdbclosed();
        boolean contactExists = true;
        String query = "SELECT * FROM contacts WHERE    number=?";
        Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(number) });
        // if it already exists in contacts, return true
        if (cursor.getCount() > 0) {
            cursor.close();
        } else {
            contactExists = false;
            // insert into table
            insertContact(name, number, image, status, tymeuser, blocked);
            cursor.close();
        }
        return contactExists;
    }

    /**
     * Sets owner on one groupid and participant pair and returns rows changed, 0 if the pair is
     * absent.
     */
    public int updateGroupOwner(String groupid, String participant, String owner) {
        checkifdbclosed();
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        return database.update("groupdata", values, "groupid = ? AND participant= ?",
                new String[] { groupid, participant });
    }

    /**
     * Sets subscribed to "1" on all rows with this number; getSubscribedContacts lists them and
     * resetSubscriptions clears the flag again.
     */
    public long markContactSubscribed(String number) {
        checkifdbclosed();
        ContentValues contact_values = new ContentValues();
        contact_values.put("subscribed", "1");
        String whereclause = "number = ?";
        String[] whereargs = new String[] { number };
        return database.update("contacts", contact_values, whereclause, whereargs);
    }

    /**
     * Renames all contacts rows that share this number and returns the count changed.
     */
    public long updateContactName(String name, String number) {
        checkifdbclosed();
        ContentValues args = new ContentValues();
        args.put("name", name);
        String whereclause = "number = ?";
        String[] whereargs = new String[] { number };
        return database.update("contacts", args, whereclause, whereargs);
    }

    /**
     * Only rows with in_out 0 and delivered 0 qualify; each row gives the contact number and the
     * delivery id that markMessageDelivered and retreiveUndeliveredChatmessage take.
     */
    public Cursor getUndeliveredMessages() {
        checkifdbclosed();
        return database.rawQuery("select contactNumber,delivery_id from messages where delivered=0 and in_out=0", null);
    }

    /**
     * Unlike insertContactIfMissing, the check counts only rows whose tymeuser is 3, so a number
     * stored with another tymeuser value gets a second row with the same number. The inserted row
     * uses the caller's tymeuser, which need not be 3. Returns true if a tymeuser-3 row existed,
     * false after inserting.
     */
    public boolean insertTymeContactIfMissing(String name, String number, String image, String status, String tymeuser,
            String blocked) {
        checkifdbclosed();
        boolean contactExists = true;
        String query = "SELECT * FROM contacts WHERE number=? AND tymeuser=3";
        Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(number) });
        // if it already exists in tyme contacts, return true
        if (cursor.getCount() > 0) {
            cursor.close();
        } else {
            contactExists = false;
            insertContact(name, number, image, status, tymeuser, blocked);
            cursor.close();
        }
        return contactExists;
    }

    /**
     * Compares each stored name for this number with the given name and, on a mismatch, calls
     * updateContactName, which rewrites the name on all rows for that number. Nothing changes when
     * no row has the number.
     */
    public void checkTymeContactName(String name, String number) {
        checkifdbclosed();
        String query = "SELECT name FROM contacts WHERE    number=?";
        Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(number) });
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String oldname = cursor.getString(0);
                    if (!oldname.equals(name)) {
                        updateContactName(name, number);
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
    }

    /**
     * Calls open() when the shared connection has been closed; a connection that is still open is
     * left as it is.
     */
    public void checkifdbclosed() {
        if (!database.isOpen()) {
            open();
        }
    }

    /**
     * Marks all messages with this contactNumber as read and returns the count;
     * getUnreadMessagesByContact then returns none for that contact.
     */
    public long markMessageRead(String contactNumber) {
        checkifdbclosed();
        ContentValues message_values = new ContentValues();
        message_values.put("read", "1");
        String whereclause = "contactNumber = ?";
        String[] whereargs = new String[] { contactNumber };
        return database.update("messages", message_values, whereclause, whereargs);
    }

    /**
     * The value is stored as given; isContactBlocked treats only 1 as blocked.
     */
    public long updateContactBlocked(String number, String blocked) {
        checkifdbclosed();
        ContentValues contact_values = new ContentValues();
        contact_values.put("blocked", blocked);
        String whereclause = "number = ?";
        String[] whereargs = new String[] { number };
        return database.update("contacts", contact_values, whereclause, whereargs);
    }

    /**
     * NOCASE ignores ASCII letter case, so "alice" and "Bob" sort as alice, Bob rather than Bob,
     * alice.
     */
    public Cursor getPhoneContacts() {
        checkifdbclosed();
        return database.rawQuery("select * from phonecontacts order by name COLLATE NOCASE", null);
    }

    /**
     * Empties phonecontacts and returns the number of rows removed.
     */
    public int deletePhoneContacts() {
        checkifdbclosed();
        return database.delete("phonecontacts", null, null);
    }

    /**
     * Matches on message text, so messages with identical text are all removed, across all
     * contacts.
     */
    public long deleteMessage(String message) {
        checkifdbclosed();
        return database.delete("messages", "message = ?", new String[] { message });
    }

    public long updateContactImage(String number, String image) {
        checkifdbclosed();
        ContentValues args = new ContentValues();
        args.put("image", image);
        String whereclause = "number = ?";
        String[] whereargs = new String[] { number };
        return database.update("contacts", args, whereclause, whereargs);
    }

    /**
     * Clears subscribed on each contact whose value is 1 and returns how many were cleared.
     */
    public long resetSubscriptions() {
        checkifdbclosed();
        ContentValues contact_values = new ContentValues();
        contact_values.put("subscribed", "0");
        return database.update("contacts", contact_values, "subscribed = ?", new String[] { "1" });
    }

    /**
     * Removes the whole conversation with this contact; deleteContactMessages runs the same
     * delete.
     */
    public long deleteMessagesByContact(String contactNumber) {
        checkifdbclosed();
        return database.delete("messages", "contactNumber = ?", new String[] { contactNumber });
    }

    /**
     * Writes the coverimage column that getCoverImage reads back.
     */
    public long updateContactCoverImage(String number, String image) {
        checkifdbclosed();
        ContentValues args = new ContentValues();
        args.put("coverimage", image);
        String whereclause = "number = ?";
        String[] whereargs = new String[] { number };
        return database.update("contacts", args, whereclause, whereargs);
    }

    /**
     * Matches the exact time string, so all messages with that value are removed whatever the
     * contact.
     */
    public long deleteMessageByTime(String time) {
        checkifdbclosed();
        return database.delete("messages", "time = ?", new String[] { time });
    }

    public long updateContactStatus(String number, String status) {
        checkifdbclosed();
        ContentValues args = new ContentValues();
        args.put("status", status);
        String whereclause = "number = ?";
        String[] whereargs = new String[] { number };
        return database.update("contacts", args, whereclause, whereargs);
    }

    /**
     * Returns only the number column of contacts whose tymeuser is 1; getTymeUserOneContactsList
     * returns full rows for the same filter.
     */
    public Cursor getTymeUserOneContacts() {
        checkifdbclosed();
        String[] selectargs = { "1" };
        String[] selectcolmns = { "number" };
        return database.query("contacts", selectcolmns, "tymeuser =?", selectargs, null, null, null);
    }

    /**
     * Returns column index 1 of the recentchats row with the largest timestamp, or an empty string
     * when the table is empty. The index is positional, so it depends on the table's column order;
     * with LIMIT 1 the loop body runs at most once.
     */
    public String get_newrecentChat() {
        checkifdbclosed();
        String number = "";
        String query = "select * from recentchats ORDER BY timestamp DESC LIMIT 1";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    number = cursor.getString(1);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return number;
    }

    /**
     * Full rows with the newest timestamp first; the caller closes the cursor.
     */
    public Cursor getTopRecentChats() {
        checkifdbclosed();
        return database.rawQuery("select * from recentchats ORDER BY timestamp DESC", null);
    }

    /**
     * Yields one row per distinct contact number that has messages.
     */
    public Cursor getChatContactNumbers() {
        checkifdbclosed();
        return database.rawQuery("SELECT contactNumber FROM messages GROUP BY contactNumber ORDER BY time DESC", null);
    }

    /**
     * Only these seven columns are selected, so subscribed and coverimage cannot be read from this
     * cursor.
     */
    public Cursor getContactByNumber(String number) {
        checkifdbclosed();
        String[] selectargs = { number };
        String[] selectcolmns = { "id", "name", "number", "image", "status", "tymeuser", "blocked" };
        return database.query("contacts", selectcolmns, "number =?", selectargs, null, null, null);
    }

    /**
     * feedback names a column, not a value: it is quoted by quoteIdentifier and tested with != 0,
     * so passing pthumbup returns rows for userid whose pthumbup is non-zero.
     */
    public Cursor getProfileComments(String feedback, String userid) {
        checkifdbclosed();
        return database.rawQuery("select * from profilecomments where " + quoteIdentifier(feedback) + "!=0 AND userTo=?",
                new String[] { String.valueOf(userid) });
    }

    /**
     * Wraps the name in double quotes and doubles any embedded quote so it is read as one SQL
     * identifier; for example pthumbup becomes "pthumbup" and a"b becomes "a""b". A null name
     * becomes the identifier "null".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    /**
     * All notification rows, unfiltered.
     */
    public Cursor getNewNotifications() {
        checkifdbclosed();
        return database.rawQuery("select * from newnoti", null);
    }

    public Cursor getUnreadMessagesByContact(String contactNumber) {
        checkifdbclosed();
        String query = "select * from messages where read=0 AND contactNumber=?";
        return database.rawQuery(query, new String[] { String.valueOf(contactNumber) });
    }

    /**
     * True if any profilecomments row from from to to has pthumbup exactly 1.
     */
    public boolean hasThumbsUp(String from, String to) {
        checkifdbclosed();
        String query = "SELECT * FROM profilecomments WHERE userFrom=? AND userTo=? AND pthumbup=1";
        Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(from), String.valueOf(to) });
        boolean contactExists;
        if (cursor.getCount() > 0) {
            cursor.close();
            contactExists = true;
        } else {
            contactExists = false;
            cursor.close();
        }
        return contactExists;
    }

    /**
     * Higher tymeuser values come first and ties sort by name, so tymeuser 3 rows precede 1, which
     * precede 0.
     */
    public Cursor getSortedContacts() {
        checkifdbclosed();
        String query = "select * from contacts order by tymeuser DESC, name ASC";
        return database.rawQuery(query, null);
    }

    /**
     * No ORDER BY is passed, so rows come in no stated order; a debug log line is written on each
     * call.
     */
    public Cursor getChatMessages(String contact) {
        checkifdbclosed();
        Log.d("xmpp getchatmessages", "sawa");
        String[] selectargs = { contact };
        String[] selectcolmns = { "_id", "contactNumber", "message", "time", "in_out", "delivery_id", "delivered" };
        return database.query("messages", selectcolmns, "contactNumber =?", selectargs, null, null, null);
    }

    /**
     * True if any profilecomments row from from to to has pthumbdown exactly 1.
     */
    public boolean hasThumbsDown(String from, String to) {
        checkifdbclosed();
        String query = "SELECT * FROM profilecomments WHERE userFrom=? AND userTo=? AND pthumbdown=1";
        Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(from), String.valueOf(to) });
        boolean contactExists;
        if (cursor.getCount() > 0) {
            cursor.close();
            contactExists = true;
        } else {
            contactExists = false;
            cursor.close();
        }
        return contactExists;
    }

    /**
     * Removes all notification rows for this number and returns the count.
     */
    public long deleteNotification(String number) {
        checkifdbclosed();
        return database.delete("newnoti", "number = ?", new String[] { number });
    }

    /**
     * Same update as updateContactStatus, but status is the first argument and number the second.
     */
    public long setContactStatusByNumber(String status, String number) {
        checkifdbclosed();
        ContentValues args = new ContentValues();
        args.put("status", status);
        String whereclause = "number = ?";
        String[] whereargs = new String[] { number };
        return database.update("contacts", args, whereclause, whereargs);
    }

    /**
     * Lists contacts flagged by markContactSubscribed.
     */
    public Cursor getSubscribedContacts() {
        checkifdbclosed();
        String query = "select * from contacts where subscribed =1";
        return database.rawQuery(query, null);
    }

    /**
     * Removes one participant from a group; processGroupAction's reject action calls it.
     */
    public int deleteGroupMember(String groupId, String participant) {
        checkifdbclosed();
        return database.delete("groupdata", "groupid = ? AND participant= ?", new String[] { groupId, participant });
    }

    public Cursor getTymeUserOneContactsList() {
        checkifdbclosed();
        String query = "select * from contacts where tymeuser=1";
        return database.rawQuery(query, null);
    }

    public Cursor getContactRow(String contactNumber) {
        checkifdbclosed();
        String query = "select * from contacts where number = ?";
        return database.rawQuery(query, new String[] { String.valueOf(contactNumber) });
    }

    /**
     * Sets owner to "0" on the pair; resetGroupOwner performs the same update.
     */
    public int clearGroupOwner(String groupid, String participant) {
        checkifdbclosed();
        ContentValues values = new ContentValues();
        values.put("owner", "0");
        return database.update("groupdata", values, "groupid = ? AND participant= ?",
                new String[] { groupid, participant });
    }

    /**
     * One row per contact number that has at least one unread message.
     */
    public Cursor getUnreadContactNumbers() {
        checkifdbclosed();
        return database.rawQuery("select distinct contactNumber from messages where read=0", null);
    }

    /**
     * A cursor with the single coverimage column, read at index 0.
     */
    public Cursor getCoverImage(String number) {
        checkifdbclosed();
        String query = "select coverimage from contacts where number=?";
        return database.rawQuery(query, new String[] { String.valueOf(number) });
    }

    /**
     * Removes all contacts whose tymeuser is 2 and returns how many were deleted.
     */
    public int deleteTymeUserTwoContacts() {
        checkifdbclosed();
        return database.delete("contacts", "tymeuser = ?", new String[] { "2" });
    }

    /**
     * Sets owner to "2", a value that getOwnedGroupData, which matches owner 1, leaves out.
     */
    public int setGroupOwnerTwo(String groupid, String participant) {
        checkifdbclosed();
        ContentValues values = new ContentValues();
        values.put("owner", "2");
        return database.update("groupdata", values, "groupid = ? AND participant= ?",
                new String[] { groupid, participant });
    }

    /**
     * Same query and result as contactExists.
     */
    public boolean hasContact(String number) {
        checkifdbclosed();
        String query = "SELECT * FROM contacts WHERE    number=?";
        Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(number) });
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    public int resetGroupOwner(String groupid, String participant) {
        checkifdbclosed();
        ContentValues values = new ContentValues();
        values.put("owner", "0");
        return database.update("groupdata", values, "groupid = ? AND participant= ?",
                new String[] { groupid, participant });
    }

    /**
     * The ORDER BY matters only when several rows share the number.
     */
    public Cursor getContactDetails(String number) {
        checkifdbclosed();
        String query = "select * from contacts WHERE number=? order by tymeuser DESC, name ASC";
        return database.rawQuery(query, new String[] { String.valueOf(number) });
    }

    /**
     * Clears recentchats; get_newrecentChat then returns an empty string.
     */
    public int deleteRecentChats() {
        checkifdbclosed();
        return database.delete("recentchats", null, null);
    }

    /**
     * True when at least one message is stored for this contact number.
     */
    public boolean hasMessagesFrom(String num) {
        checkifdbclosed();

        String query = "SELECT * FROM messages WHERE  contactNumber=?";
        Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(num) });
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    public Cursor getTymeUserThreeContacts() {
        checkifdbclosed();
        String query = "SELECT * FROM contacts WHERE tymeuser=3";
        return database.rawQuery(query, null);
    }

    /**
     * True only when a row for the number has blocked equal to 1; a missing contact or any other
     * value gives false.
     */
    public boolean isContactBlocked(String contact) {
        checkifdbclosed();
        String query = "SELECT * FROM contacts WHERE number=? AND blocked=1";
        Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(contact) });
        boolean contactExists;
        if (cursor.getCount() > 0) {
            cursor.close();
            contactExists = true;
        } else {
            contactExists = false;
            cursor.close();
        }
        return contactExists;
    }

    public int deleteContactMessages(String number) {
        checkifdbclosed();
        return database.delete("messages", "contactNumber = ?", new String[] { number });
    }

    /**
     * All rows except tymeuser 3, in the same order as getSortedContacts.
     */
    public Cursor getNonTymeUserContacts() {
        checkifdbclosed();
        String query = "select * from contacts where tymeuser!=3 order by tymeuser DESC, name ASC";
        return database.rawQuery(query, null);
    }

    /**
     * Returns the message text for this delivery id, the last row read if several share it, or an
     * empty string if none does.
     */
    public String retreiveUndeliveredChatmessage(String delivery_number) {
        checkifdbclosed();
        String message = "";
        String query = "select message from messages where delivery_id=?";
        Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(delivery_number) });
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    message = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return message;
    }

    public int deleteContact(String number) {
        checkifdbclosed();
        return database.delete("contacts", "number = ?", new String[] { number });
    }

    public Cursor getContactRecord(String contactNumber) {
        checkifdbclosed();
        String query = "select * from contacts  where number = ?";
        return database.rawQuery(query, new String[] { String.valueOf(contactNumber) });
    }

    /**
     * Skips checkifdbclosed and uses the shared connection as it is, so it needs the connection
     * already open. The boxed result is never null because it starts as false.
     */
    public Boolean hasRecentChat(String to) {
        Boolean exists = false;
        String query = "SELECT * FROM recentchats WHERE number=?";
        Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(to) });
        if (cursor.getCount() > 0) {
            exists = true;
        }
        cursor.close();
        return exists;
    }

    /**
     * Deletes the number's row, then reports whether any recent chat is left: the LIMIT 1 query
     * gives 1 if a row remains and 0 if the table is empty. It does not return the number of rows
     * deleted.
     */
    public int removeRecentChat(String number) {
        checkifdbclosed();
        String where = "number=?";
        String[] whereArgs = { number };
        database.delete("recentchats", where, whereArgs);
        String query = "select * from recentchats ORDER BY timestamp DESC LIMIT 1";
        Cursor cursor = database.rawQuery(query, null);
        int length = cursor.getCount();
        cursor.close();
        return length;
    }

    /**
     * Selects comments to userid whose pcomment_previouspic is still 0, the value
     * insertProfileComment sets on each new row; no method here changes it.
     */
    public Cursor getPendingComments(String userid) {
        checkifdbclosed();
        String query = "select * from profilecomments where userTo=? AND pcomment_previouspic=0";
        return database.rawQuery(query, new String[] { String.valueOf(userid) });
    }

    /**
     * Same query as getContactRow but without checkifdbclosed, so the connection must already be
     * open.
     */
    public Cursor getContactRaw(String num) {
        String query = "select * from contacts where number=?";
        return database.rawQuery(query, new String[] { String.valueOf(num) });
    }

    /**
     * Only the tymeuser-3 rows for this number.
     */
    public Cursor getTymeUserThreeContact(String number) {
        checkifdbclosed();
        String query = "SELECT * FROM contacts WHERE tymeuser=3 AND number=?";
        return database.rawQuery(query, new String[] { String.valueOf(number) });
    }

    /**
     * Picks the row with the highest _id for this contact.
     */
    public Cursor getLatestMessage(String contactNumber) {
        checkifdbclosed();
        String query = "SELECT * FROM messages WHERE contactNumber=? ORDER BY _id DESC LIMIT 1";
        return database.rawQuery(query, new String[] { String.valueOf(contactNumber) });
    }

}
