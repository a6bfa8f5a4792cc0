/*
 * Keeps a static reference to the running Application. On start, it copies the first row of the
 * settings table in tjhookerlite.db into the static Properties fields. ladeProperties is public,
 * so it can run again after the settings were written to reload them, as the launch test does.
 */
package com.selvavel.tjhookerlite;

import android.app.Application;
import android.database.Cursor;

import com.selvavel.tjhookerlibrary.database.TJHookerSettingsLayer;
import com.selvavel.tjhookerlite.defaults.Properties;

/**
 * Die Application: lädt beim Start die gespeicherten Einstellungen in die Properties
 */
public class TJHookerLiteApplication extends Application
{
	private static TJHookerLiteApplication instance;

	public static TJHookerLiteApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set before loading so that getInstance already works during it. Before onCreate,
		// getInstance returns null.
		instance = this;
		ladeProperties();
	}

	/** Überträgt die Zeile der Settings Tabelle in die Properties */
	public void ladeProperties()
	{
		TJHookerSettingsLayer layer = new TJHookerSettingsLayer(this, "tjhookerlite.db", Properties.getProgramname());
		Cursor c = layer.ladeSettings();
		// With no cursor or an empty table, Properties keep their current values, which at start
		// are their defaults.
		if (c != null && c.moveToFirst())
		{
			Properties.setGCName(c.getString(c.getColumnIndex("GCName")));
			Properties.setVorname(c.getString(c.getColumnIndex("Vorname")));
			Properties.setNachname(c.getString(c.getColumnIndex("Nachname")));
			Properties.setEMailAdresse(c.getString(c.getColumnIndex("EMAIL")));
			Properties.setLand(c.getString(c.getColumnIndex("Land")));
			Properties.setTelephone(c.getString(c.getColumnIndex("Telephone")));
			Properties.setSicherheit(c.getInt(c.getColumnIndex("Sicherheitslevel")));
			Properties.setServerClientID(c.getLong(c.getColumnIndex("ClientID")));
			Properties.setGCAccessToken(c.getString(c.getColumnIndex("AccessToken")));
			Properties.setMemberType(c.getString(c.getColumnIndex("MemberType")));
			Properties.setMapSource(c.getString(c.getColumnIndex("MapSource")));
			Properties.setMapFile(c.getString(c.getColumnIndex("MapFile")));
			Properties.setMapSelect(c.getInt(c.getColumnIndex("DisplayMap")));
		}
		// The cursor is closed before the layer that produced it.
		if (c != null) c.close();
		layer.schliessen();
	}
}
