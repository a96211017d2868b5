package com.quaroro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A helper class used to access a database
 * 
 */
public class ElmaDatabase extends SQLiteOpenHelper
{

	/**
	 * Constructs a new instance of <code>ElmaDatabase</code>
	 * 
	 * @param context
	 *            The context
	 */
	public ElmaDatabase(Context context)
	{
		super(context, "Elma", null, 2);
	}

	/**
	 * Creates a table
	 * 
	 * @param db
	 *            The database
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE ElmaMenus (RowID integer primary key autoincrement, InMessage TEXT, OutMessage TEXT, UsageCount INTEGER)");
	}

	/**
	 * Upon upgrading database version; does nothing
	 * 
	 * @param db
	 *            The database
	 * @param oldVersion
	 *            The old version
	 * @param newVersion
	 *            The new version
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

}
