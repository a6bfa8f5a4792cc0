/*
 * Reads and writes single string values in a named, app-private SharedPreferences file that the
 * caller chooses on each call.
 */
package com.selvavel.tjhookerlibrary.general;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lesen und Schreiben von Werten in einer SharedPreferences Datei
 */
public class SharedPrefs
{
	public String getSharedPrefs(Context context, String file, String key, String defaultValue)
	{
		// Returns defaultValue when the key is absent.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public void saveSharedPrefs(Context context, String file, String key, String value)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is stored when the method returns.
		editor.commit();
	}
}
