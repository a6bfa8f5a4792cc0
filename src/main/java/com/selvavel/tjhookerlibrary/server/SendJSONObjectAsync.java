package com.selvavel.tjhookerlibrary.server;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

/**
 * Schickt ein JSON Objekt im Hintergrund an den TJ Server; get() liefert die Antwort (bei Fehler null)
 */
public class SendJSONObjectAsync extends AsyncTask<JSONObject, Void, JSONObject>
{
	private String url;
	private String programmname;

	public SendJSONObjectAsync(String url, String programmname)
	{
		this.url = url;
		this.programmname = programmname;
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params)
	{
		try
		{
			return new JSONParser().sendJson(url, params[0]);
		}
		catch (Exception e)
		{
			Log.e(programmname, "SendJSONObjectAsync: " + e.getLocalizedMessage());
			return null;
		}
	}
}
