/*
 * Holds the SQL constants for the settings table. They are the table name, a CREATE statement with
 * sixteen columns, a DROP statement, a one-row default insert, and delete statements for all rows
 * or by ID. Column names come from TJHookerSettingsColumns, which this class implements.
 */
package com.selvavel.tjhookerlibrary.database;

public final class TJHookerSettingsTables implements TJHookerSettingsColumns
{
	public static final String TABLE_NAME = "TJHookersettings";
	/**
	 * This is a selection string with one placeholder, for APIs that take the WHERE clause and its
	 * arguments separately.
	 */
	public static final String WHERE_ID_EQUALS = TJHookerSettingsColumns.ID + " =?";
	
	/**
	 * The projection names only ID and the two map columns, which are the ones
	 * ladeSettings(Cursor) reads.
	 */
	public static final String[] ALL_COLUMNS = new String[]
	{
       TJHookerSettingsColumns.ID,
       TJHookerSettingsColumns.MAPSOURCE,
       TJHookerSettingsColumns.MAPFILE
	};
	
	public static final String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	/**
	 * ID is a plain INTEGER with no key or unique constraint, so several rows can share the same
	 * ID.
	 */
	public static final String SQL_CREATE = "CREATE TABLE " + TJHookerSettingsTables.TABLE_NAME + " ("
		+ TJHookerSettingsColumns.ID + " INTEGER, "
		+ TJHookerSettingsColumns.MAPSOURCE + " TEXT, "
		+ TJHookerSettingsColumns.MAPFILE + " TEXT, "
		+ TJHookerSettingsColumns.GCNAME + " TEXT, "
		+ TJHookerSettingsColumns.VORNAME + " TEXT, "
		+ TJHookerSettingsColumns.NACHNAME + " TEXT, "
		+ TJHookerSettingsColumns.EMAIL + " TEXT, "
		+ TJHookerSettingsColumns.LAND + " TEXT, "
		+ TJHookerSettingsColumns.TELEPHONE + " TEXT, "
		+ TJHookerSettingsColumns.NUTZUNG + " TEXT, "
		+ TJHookerSettingsColumns.SICHERHEIT + " INTEGER, "
		+ TJHookerSettingsColumns.SERVERCLIENTID + " INTEGER, "
		+ TJHookerSettingsColumns.ACCESSTOKEN + " TEXT, "
		+ TJHookerSettingsColumns.MEMBERTYPE + " TEXT, "
		+ TJHookerSettingsColumns.DISPLAYMAP + " INTEGER, "
		+ TJHookerSettingsColumns.CONTACTORDER + " TEXT );";
	
	/**
	 * The fifteen listed columns pair by position with the fifteen literals, so the row gets ID 0
	 * and 'GoogleMaps' as its map source. CONTACTORDER is not listed and stays NULL. Adding a
	 * column means adding a value in the same place.
	 */
	public static final String STMT_MIN_INSERT = "INSERT INTO "
		+ TJHookerSettingsTables.TABLE_NAME + " ("
		+ TJHookerSettingsColumns.ID + ", "
		+ TJHookerSettingsColumns.MAPSOURCE + ", "
		+ TJHookerSettingsColumns.MAPFILE + ", "
		+ TJHookerSettingsColumns.GCNAME + ", "
		+ TJHookerSettingsColumns.ACCESSTOKEN + ", "
		+ TJHookerSettingsColumns.VORNAME + ", "
		+ TJHookerSettingsColumns.NACHNAME + ", "
		+ TJHookerSettingsColumns.EMAIL + ", "
		+ TJHookerSettingsColumns.LAND + ", "
		+ TJHookerSettingsColumns.TELEPHONE + ", "
		+ TJHookerSettingsColumns.NUTZUNG + ", "
		+ TJHookerSettingsColumns.SICHERHEIT + ", "
		+ TJHookerSettingsColumns.SERVERCLIENTID + ", "
		+ TJHookerSettingsColumns.MEMBERTYPE + ", "
		+ TJHookerSettingsColumns.DISPLAYMAP+ ") VALUES (0,'GoogleMaps','','','','','','','','',0,2,0,'',0)";
	
	public static final String STMT_SETTINGS_DELETE = "DELETE FROM " + TABLE_NAME;
	/**
	 * This adds an ID placeholder to STMT_SETTINGS_DELETE, so it removes only the rows whose ID
	 * matches the bound value.
	 */
	public static final String STMT_SETTINGS_DELETE_BY_ID = STMT_SETTINGS_DELETE + " WHERE " + TJHookerSettingsColumns.ID + " = ?";
	
	/**
	 * The private constructor means the class holds only constants and cannot be instantiated.
	 */
	private TJHookerSettingsTables()
	{
	}
}
