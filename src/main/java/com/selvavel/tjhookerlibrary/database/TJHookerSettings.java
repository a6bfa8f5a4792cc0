/*
 * Holds one settings record in public fields that mirror the constant names of
 * TJHookerSettingsColumns.
 */
package com.selvavel.tjhookerlibrary.database;

public class TJHookerSettings
{
	/**
	 * The default of zero marks a record not yet stored, so istNeu returns true until an id is
	 * assigned.
	 */
	public long _id;
	public String MAPSOURCE;
	public String MAPFILE;
	public String GCNAME;
	public String VORNAME;
	public String NACHNAME;
	public String EMAIL;
	public String LAND;
	public String NUTZUNG;
	public String TELEPHONE;
	public int SICHERHEIT;
	public String MEMBERTYPE;
	public String ACCESSTOKEN;
	public long SERVERCLIENTID;
	
	public static final String ID = "_id";
	
	public boolean istNeu()
	{
		return this._id == 0;
	}
	
	public void startWerteSetzen()
	{
		//zurzeit keine
	}
}
