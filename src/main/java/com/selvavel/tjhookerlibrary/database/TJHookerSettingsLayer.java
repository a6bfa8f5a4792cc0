/*
 * Keeps one settings table in SQLite, going through the helper held in mDb, which is opened once
 * in the constructor and then asked for a readable or writable database on each call. The two read
 * methods return a cursor already moved to its first row, or null after logging an error.
 * ladeSettings(Cursor) then turns the cursor's current row into a TJHookerSettings object. Every
 * write binds its values as parameters and picks the row by ID. A failed insert is logged and
 * rethrown, while failed updates and deletes are only logged.
 */
package com.selvavel.tjhookerlibrary.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class TJHookerSettingsLayer
{
	/**
	 * Shared by every method, and schliessen closes it, so nothing that reads or writes the
	 * database should be called after that.
	 */
	private TJHookerDatenbank mDb = null;
	private String _programmname;

	public TJHookerSettingsLayer(Context context, String datenbank_name, String programmname)
	{
		_programmname = programmname;
		mDb = new TJHookerDatenbank(context, datenbank_name);
		// oeffnen has no catch, so a failure while opening the database is thrown from the
		// constructor rather than from the first query.
		oeffnen();
	}

	/**
	 * The caller owns the returned cursor and must close it. On an empty table the cursor is still
	 * returned, so check getCount() before reading a row.
	 */
	public Cursor ladeSettings()
	{
		Cursor c = null;
		try
		{
			SQLiteDatabase db = mDb.getReadableDatabase();
			String sql = "Select * from " + TJHookerSettingsTables.TABLE_NAME + ";";
			c = db.rawQuery(sql, null);
			// The result of moveToFirst is ignored, so a non-null cursor does not mean a row
			// exists.
			c.moveToFirst();
		}
		catch (SQLiteException e)
		{
			Log.e(_programmname, "TJHookerSettingsLayer->ladeSettings: " + e.getLocalizedMessage());
			return null;
		}
		catch (Exception e)
		{
			Log.e(_programmname, "TJHookerSettingsLayer->ladeSettings: " + e.getLocalizedMessage());
			return null;
		}
		return c;
	}

	/**
	 * ID is bound to the placeholder rather than joined into the SQL text, so quotes in it cannot
	 * change the statement.
	 */
	public Cursor ladeSettings(String ID)
	{
		Cursor c = null;
		try
		{
			SQLiteDatabase db = mDb.getReadableDatabase();
			String sql = "Select * from " + TJHookerSettingsTables.TABLE_NAME + " Where " + TJHookerSettingsTables.ID + " = ?;";
			c = db.rawQuery(sql, new String[] { ID });
			c.moveToFirst();
		}
		catch (SQLiteException e)
		{
			Log.e(_programmname, "TJHookerSettingsLayer->ladeSettings: " + e.getLocalizedMessage());
			return null;
		}
		catch (Exception e)
		{
			Log.e(_programmname, "TJHookerSettingsLayer->ladeSettings: " + e.getLocalizedMessage());
			return null;
		}
		return c;
	}

	/**
	 * Reads only MAPSOURCE and MAPFILE from the row the cursor is on now. The cursor must be on a
	 * row, as it is after ladeSettings(id) finds a match, and must not be null.
	 */
	public TJHookerSettings ladeSettings(Cursor c)
	{
		TJHookerSettings werte = new TJHookerSettings();
		werte.MAPSOURCE = c.getString(c.getColumnIndex(TJHookerSettingsTables.MAPSOURCE));
		werte.MAPFILE = c.getString(c.getColumnIndex(TJHookerSettingsTables.MAPFILE));
		
		return werte;
	}

	/**
	 * The ID is always written as the literal 0, and the nine placeholders take the array values
	 * in order, so nutzer goes into the NUTZUNG column. A second call adds another row with ID 0.
	 */
	public void insertSettings(String mapSource, String mapfile, String gcname, String vorname, String nachname, String email, String land, String telefon, int nutzer, boolean bestimmung)
	{
		try
		{
			String sql = "INSERT INTO " + TJHookerSettingsTables.TABLE_NAME + " (" + TJHookerSettingsTables.ID + "," + TJHookerSettingsTables.MAPSOURCE + "," + TJHookerSettingsTables.MAPFILE + "," + TJHookerSettingsTables.GCNAME + "," + TJHookerSettingsTables.VORNAME + "," + TJHookerSettingsTables.NACHNAME + "," + TJHookerSettingsTables.EMAIL + "," + TJHookerSettingsTables.LAND + "," + TJHookerSettingsTables.TELEPHONE + "," + TJHookerSettingsTables.NUTZUNG + ")" + "VALUES (" + "0, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
			mDb.getWritableDatabase().execSQL(sql, new Object[] { mapSource, mapfile, gcname, vorname, nachname, email, land, telefon, nutzer });
		}
		catch (SQLiteException e)
		{
			Log.e(_programmname, "TJHookerSettingsLayer->insertSettings: " + e.getLocalizedMessage());
			// Rethrown, unlike in the update methods, so a caller can tell that the insert failed.
			throw e;
		}
	}
	
	/**
	 * The parameter list puts id third, but in the bound array id comes last, matching the WHERE
	 * placeholder. If no row has that id, nothing changes and no error is raised.
	 */
	public void updateSettings(String mapSource, String mapfile, String id, String gcname, String vorname, String nachname, String email, String land, String telefon, int nutzung)
	{
		try
		{
			String sql = "Update " + TJHookerSettingsTables.TABLE_NAME + " set " + TJHookerSettingsTables.MAPSOURCE + " = ?, " + TJHookerSettingsTables.MAPFILE + " = ?, " + TJHookerSettingsTables.GCNAME + " = ?, " + TJHookerSettingsTables.VORNAME + " = ?, " + TJHookerSettingsTables.NACHNAME + " = ?, " + TJHookerSettingsTables.EMAIL + " = ?, " + TJHookerSettingsTables.LAND + " = ?, " + TJHookerSettingsTables.TELEPHONE + " = ?, " + TJHookerSettingsTables.NUTZUNG + " = ?  WHERE " + TJHookerSettingsTables.ID + " = ?;";
			mDb.getWritableDatabase().execSQL(sql, new Object[] { mapSource, mapfile, gcname, vorname, nachname, email, land, telefon, nutzung, id });
		}
		catch (SQLiteException e)
		{
			Log.e(_programmname, "TJHookerSettingsLayer->updateSettings: " + e.getLocalizedMessage());
		}
	}
	
	/**
	 * Changes only the five contact columns and leaves the map and account columns as they are.
	 */
	public void updateSettings(String id, String vorname, String nachname, String email, String land, String telefon)
	{
		try
		{
			String sql = "Update " + TJHookerSettingsTables.TABLE_NAME + " set " + TJHookerSettingsTables.VORNAME + " = ?, " + TJHookerSettingsTables.NACHNAME + " = ?, " + TJHookerSettingsTables.EMAIL + " = ?, " + TJHookerSettingsTables.LAND + " = ?, " + TJHookerSettingsTables.TELEPHONE + " = ?  WHERE " + TJHookerSettingsTables.ID + " = ?;";
			mDb.getWritableDatabase().execSQL(sql, new Object[] { vorname, nachname, email, land, telefon, id });
		}
		catch (SQLiteException e)
		{
			Log.e(_programmname, "TJHookerSettingsLayer->updateSettings: " + e.getLocalizedMessage());
		}
	}
	
	/**
	 * Changes the map columns and DISPLAYMAP, and binds displaymap as an integer.
	 */
	public void updateSettings(String id, String mapSource, String mapfile, int displaymap)
	{
		try
		{
			String sql = "Update " + TJHookerSettingsTables.TABLE_NAME + " set " + TJHookerSettingsTables.MAPSOURCE + " = ?, " + TJHookerSettingsTables.MAPFILE + " = ?, " + TJHookerSettingsTables.DISPLAYMAP + " = ?  WHERE " + TJHookerSettingsTables.ID + " = ?;";
			mDb.getWritableDatabase().execSQL(sql, new Object[] { mapSource, mapfile, displaymap, id });
		}
		catch (SQLiteException e)
		{
			Log.e(_programmname, "TJHookerSettingsLayer->updateSettings: " + e.getLocalizedMessage());
		}
	}
	
	/**
	 * Changes only SERVERCLIENTID for the matching row.
	 */
	public void updateSettings(String id, String SERVERCLIENTID)
	{
		try
		{
			String sql = "Update " + TJHookerSettingsTables.TABLE_NAME + " set " + TJHookerSettingsTables.SERVERCLIENTID + " = ?  WHERE " + TJHookerSettingsTables.ID + " = ?;";
			mDb.getWritableDatabase().execSQL(sql, new Object[] { SERVERCLIENTID, id });
		}
		catch (SQLiteException e)
		{
			Log.e(_programmname, "TJHookerSettingsLayer->updateSettings: " + e.getLocalizedMessage());
		}
	}
	
	/**
	 * nutzung is a String here, while the other methods that write NUTZUNG take an int.
	 */
	public void updateSettingsNutzung(String id, String nutzung)
	{
		try
		{
			String sql = "Update " + TJHookerSettingsTables.TABLE_NAME + " set " + TJHookerSettingsTables.NUTZUNG + " = ?  WHERE " + TJHookerSettingsTables.ID + " = ?;";
			mDb.getWritableDatabase().execSQL(sql, new Object[] { nutzung, id });
		}
		catch (SQLiteException e)
		{
			Log.e(_programmname, "TJHookerSettingsLayer->updateSettingsNutzung: " + e.getLocalizedMessage());
		}
	}
	
	/**
	 * Changes only SICHERHEIT for the matching row.
	 */
	public void updateSettingsSicherheit(String id, int sicherheit)
	{
		try
		{
			String sql = "Update " + TJHookerSettingsTables.TABLE_NAME + " set " + TJHookerSettingsTables.SICHERHEIT + " = ?  WHERE " + TJHookerSettingsTables.ID + " = ?;";
			mDb.getWritableDatabase().execSQL(sql, new Object[] { sicherheit, id });
		}
		catch (SQLiteException e)
		{
			Log.e(_programmname, "TJHookerSettingsLayer->updateSettingsSicherheit: " + e.getLocalizedMessage());
		}
	}
	
	/**
	 * The array order (accessToken, user, memberType, id) follows the SET clause, not the
	 * parameter order, so user is written to GCNAME.
	 */
	public void updateSettingsAccessToken(String id, String user, String accessToken, String memberType)
	{
		try
		{
			String sql = "Update " + TJHookerSettingsTables.TABLE_NAME + " set " + TJHookerSettingsTables.ACCESSTOKEN + " = ?, " + TJHookerSettingsTables.GCNAME + " = ?, " + TJHookerSettingsTables.MEMBERTYPE + " = ?  WHERE " + TJHookerSettingsTables.ID + " = ?;";
			mDb.getWritableDatabase().execSQL(sql, new Object[] { accessToken, user, memberType, id });
		}
		catch (SQLiteException e)
		{
			Log.e(_programmname, "TJHookerSettingsLayer->updateSettingsAccessToken: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Removes every row whose ID matches. Because insertSettings always writes 0, deleting "0"
	 * removes all rows that came from it.
	 */
	public void deleteSettings(String id)
	{
		try
		{
			String sql = "Delete from " + TJHookerSettingsTables.TABLE_NAME + " WHERE " + TJHookerSettingsTables.ID + " = ?;";
			mDb.getWritableDatabase().execSQL(sql, new Object[] { id });
		}
		catch (SQLiteException e)
		{
			Log.e(_programmname, "TJHookerSettingsLayer->deleteSettings: " + e.getLocalizedMessage());
		}
	}
	
	/**
	 * Empties the table but keeps its structure. anzahlWerte then returns 0.
	 */
	public void deleteSettings()
	{
		try
		{
			String sql = "Delete from " + TJHookerSettingsTables.TABLE_NAME + ";";
			mDb.getWritableDatabase().execSQL(sql);
		}
		catch (SQLiteException e)
		{
			Log.e(_programmname, "TJHookerSettingsLayer->deleteSettings: " + e.getLocalizedMessage());
		}
	}
	
	public void schliessen()
	{
		mDb.close();
	}
	
	public void oeffnen()
	{
		mDb.getReadableDatabase();
	}
	
	/**
	 * count(*) always returns exactly one row, so the else branch is the normal path. For example,
	 * an empty table gives 0, and two inserts give 2. Unlike the other methods, this one does not
	 * catch SQLite errors.
	 */
	public int anzahlWerte()
	{
		int count = 0;
        SQLiteDatabase db = mDb.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from " + TJHookerSettingsTables.TABLE_NAME, null);
        
        if (!cursor.moveToFirst())
        {
                cursor.close();
        }
        else
        {
        	count = cursor.getInt(0);
        	cursor.close();
        }
        
        return count;
	}
}
