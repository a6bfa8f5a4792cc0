/*
 * Column names of the settings table, as string constants, so that every access uses the same
 * spelling.
 */
package com.selvavel.tjhookerlibrary.database;

public interface TJHookerSettingsColumns
{
	/**
	 * Android cursor adapters expect a key column named exactly _id.
	 */
	public static final String ID = "_id";
	public static final String MAPSOURCE = "MapSource";
	public static final String MAPFILE = "MapFile";
	public static final String GCNAME = "GCName";
	public static final String VORNAME = "Vorname";
	public static final String NACHNAME = "Nachname";
	public static final String EMAIL = "EMAIL";
	public static final String LAND = "Land";
	public static final String TELEPHONE = "Telephone";
	public static final String NUTZUNG = "Nutzung";
	/**
	 * The column name differs from the constant name, and the matching TJHookerSettings field is
	 * an int.
	 */
	public static final String SICHERHEIT = "Sicherheitslevel";
	/**
	 * The column is stored as ClientID, so derive no column name from the constant name.
	 */
	public static final String SERVERCLIENTID = "ClientID";
	public static final String ACCESSTOKEN = "AccessToken";
	public static final String MEMBERTYPE = "MemberType";
	public static final String CONTACTORDER = "ContactOrder";
	public static final String DISPLAYMAP = "DisplayMap";
}
