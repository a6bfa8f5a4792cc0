/*
 * Holds the current user's identity, Live API access token, server client id and map settings in
 * static fields shared by the whole process. Every String field starts non-null and every String
 * setter passes its value through notNull, so no String getter returns null. The Application's
 * ladeProperties fills these fields from the settings table.
 */
package com.selvavel.tjhookerlite.defaults;

/**
 * Statischer Speicher des aktuellen Benutzers und seiner Einstellungen
 * (wird beim Start aus der Settings Tabelle geladen)
 */
public class Properties
{
	private static String programname = "TJHookerLite";
	private static String gcName = "";
	private static String gcAccessToken = "";
	private static String memberType = "";
	private static String vorname = "";
	private static String nachname = "";
	private static String eMailAdresse = "";
	private static String telephone = "";
	private static String land = "";
	/**
	 * Starts at 0 and is filled from the ClientID column of the settings table.
	 */
	private static long serverClientID = 0;
	/**
	 * Starts at 0 and is filled from the Sicherheitslevel column.
	 */
	private static int sicherheit = 0;
	private static String mapFile = "";
	private static String mapSource = "";
	private static int mapSelect = 0;

	/**
	 * Turns null into the empty string, so setGCName(null) followed by getGCName() gives "".
	 */
	private static String notNull(String value)
	{
		return value == null ? "" : value;
	}

	public static String getProgramname() { return programname; }
	/**
	 * The program name is also what the Application hands to the settings layer and what the
	 * nickname screen hands to GCNameManager, so changing it changes what they receive.
	 */
	public static void setProgramname(String value) { programname = notNull(value); }

	public static String getGCName() { return gcName; }
	public static void setGCName(String value) { gcName = notNull(value); }

	public static String getGCAccessToken() { return gcAccessToken; }
	public static void setGCAccessToken(String value) { gcAccessToken = notNull(value); }

	public static String getMemberType() { return memberType; }
	public static void setMemberType(String value) { memberType = notNull(value); }

	public static String getVorname() { return vorname; }
	public static void setVorname(String value) { vorname = notNull(value); }

	public static String getNachname() { return nachname; }
	public static void setNachname(String value) { nachname = notNull(value); }

	public static String getEMailAdresse() { return eMailAdresse; }
	public static void setEMailAdresse(String value) { eMailAdresse = notNull(value); }

	public static String getTelephone() { return telephone; }
	public static void setTelephone(String value) { telephone = notNull(value); }

	public static String getLand() { return land; }
	public static void setLand(String value) { land = notNull(value); }

	/**
	 * Sets the five contact fields one by one, each through notNull, so any argument may be null.
	 */
	public static void setLogin(String vorname, String nachname, String email, String land, String telephone)
	{
		setVorname(vorname);
		setNachname(nachname);
		setEMailAdresse(email);
		setLand(land);
		setTelephone(telephone);
	}

	public static long getServerClientID() { return serverClientID; }
	public static void setServerClientID(long value) { serverClientID = value; }

	public static int getSicherheit() { return sicherheit; }
	public static void setSicherheit(int value) { sicherheit = value; }

	public static String getMapFile() { return mapFile; }
	public static void setMapFile(String value) { mapFile = notNull(value); }

	public static String getMapSource() { return mapSource; }
	public static void setMapSource(String value) { mapSource = notNull(value); }

	/** Liste oder Karte (Spalte DisplayMap der Settings Tabelle) */
	public static int getMapSelect() { return mapSelect; }
	public static void setMapSelect(int value) { mapSelect = value; }
}
