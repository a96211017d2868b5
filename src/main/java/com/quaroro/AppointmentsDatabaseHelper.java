/*
 * Opens the local SQLite database named Appointments and defines its seven tables.
 * SQLiteOpenHelper calls onCreate on a fresh database and onUpgrade when the stored version is
 * lower than the one given to the constructor. The upgrade path drops every table and rebuilds it
 * through onCreate, so stored rows do not survive a version change.
 */
package com.quaroro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AppointmentsDatabaseHelper extends SQLiteOpenHelper {
	
 
    public AppointmentsDatabaseHelper(Context context) {
        // 8 is the schema version; raising it makes existing installs run onUpgrade, which empties
        // all tables. The null argument keeps the default cursor factory.
        super(context, "Appointments", null,8);
    }
    
    
    // CREATES TABLES //
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade reuse this method after its drops, and makes a repeated
        // call leave existing tables alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS phonecontacts (id INTEGER PRIMARY KEY AUTOINCREMENT, name " 
        		+ "TEXT, number TEXT);");	
        db.execSQL("CREATE TABLE IF NOT EXISTS newnoti (id INTEGER PRIMARY KEY AUTOINCREMENT, number " 
        		+ "TEXT, notiid TEXT);");
        // Every column here, flags included, is TEXT; subscribed gets the default 0 when an insert
        // omits it, while name, tymeuser and blocked must be supplied.
        db.execSQL("CREATE TABLE IF NOT EXISTS contacts (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT" 
                + " NOT NULL, number TEXT, image TEXT, status TEXT,tymeuser TEXT NOT NULL,blocked TEXT NOT NULL,subscribed TEXT DEFAULT 0, coverimage TEXT);");
        // From this table on, rows are keyed by _id rather than id, so queries against these
        // tables must use that column name.
        db.execSQL("CREATE TABLE IF NOT EXISTS messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        		+ "contactNumber TEXT NOT NULL, time TEXT NOT NULL, message TEXT NOT NULL, in_out TEXT NOT NULL, read TEXT NOT NULL, delivery_id TEXT NOT NULL, delivered TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS profilecomments (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        		+ "userFrom TEXT NOT NULL,userTo TEXT NOT NULL," 
        		+"pthumbup INTEGER NOT NULL, pthumbdown INTEGER NOT NULL, pcomment TEXT NOT NULL, pcomment_id TEXT NOT NULL, pcomment_previouspic TEXT NOT NULL, pdate TEXT NOT NULL" +
        		");");
        db.execSQL("CREATE TABLE IF NOT EXISTS recentchats (_id INTEGER PRIMARY KEY AUTOINCREMENT, number "
        		+ "TEXT NOT NULL,timestamp TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS groupdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupid "
        		+ "TEXT NOT NULL, participant TEXT NOT NULL, owner TEXT NOT NULL);");
    }
    
    // UPDATES TABLES //
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each of the seven tables has to be dropped here: onCreate skips any table that still
        // exists, so one left out would keep its old columns.
        db.execSQL("DROP TABLE IF EXISTS contacts");
        db.execSQL("DROP TABLE IF EXISTS messages");
        db.execSQL("DROP TABLE IF EXISTS newnoti");
        db.execSQL("DROP TABLE IF EXISTS phonecontacts");
        db.execSQL("DROP TABLE IF EXISTS profilecomments");
        db.execSQL("DROP TABLE IF EXISTS recentchats");
        db.execSQL("DROP TABLE IF EXISTS groupdata");
        // Recreates the whole schema empty at the current version.
        onCreate(db);
    }
    
}
