/*
 * Opens the SQLite database named Appointments at schema version 1 and creates its single
 * tymecontacts table, whose number, image and status text columns are all required. An upgrade
 * drops that table and rebuilds it empty, so any stored rows are lost.
 */
package com.quaroro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AppointmentsDbHelper extends SQLiteOpenHelper {
		
			
		public AppointmentsDbHelper(Context context) {
		super(context, "Appointments", null, 1);
	}
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE tymecontacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT NOT NULL, image TEXT NOT NULL, status TEXT NOT NULL);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS tymecontacts");
			onCreate(db);
		}

	}
