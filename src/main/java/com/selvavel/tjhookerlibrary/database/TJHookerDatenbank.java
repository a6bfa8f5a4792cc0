/*
 * Opens a settings database under a caller-chosen name. On first creation it runs the create
 * statement and then the minimal insert statement from TJHookerSettingsTables.
 */
package com.selvavel.tjhookerlibrary.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TJHookerDatenbank extends SQLiteOpenHelper
{
	private static final String TAG = "TJHookerDatenbank";
	private static final int DATENBANK_VERSION = 1;
	
	public TJHookerDatenbank(Context context, String datenbank_name)
	{
		// A null factory gives the default cursor factory. The helper compares DATENBANK_VERSION
		// with the stored version to choose between onCreate and onUpgrade.
		super(context, datenbank_name, null, DATENBANK_VERSION);
	}
	 
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(TJHookerSettingsTables.SQL_CREATE);
		// This runs after the create statement because the insert needs the table to exist.
		db.execSQL(TJHookerSettingsTables.STMT_MIN_INSERT);
	}
	 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Only logs a warning and leaves the schema untouched.
		Log.w(TAG,"Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
	}
}
