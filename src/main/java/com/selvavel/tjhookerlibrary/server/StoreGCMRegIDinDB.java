/*
 * Posts the client ID and GCM registration ID as JSON to the GCM-save endpoint on a background
 * thread. Failures are logged under the program name and otherwise dropped.
 */
package com.selvavel.tjhookerlibrary.server;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public class StoreGCMRegIDinDB extends AsyncTask<Void, Void, Void> {

	private Context context;
	private String programmname;
	private String regID;
	private long clientID;

	public StoreGCMRegIDinDB(Context context,String programmname, long clientID, String regID)
	{
		this.context = context;
		this.programmname = programmname;
		this.clientID = clientID;
		this.regID = regID;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("clientid", clientID);
			jObj.put("gcm_regId", regID);
			// This runs on AsyncTask's worker thread, so the send to the server does not block the
			// UI thread.
			JSONParser jp = new JSONParser();
			jp.sendJson(TJServerConstants.URL_GCMSAVE, jObj);

		} catch (Exception e) {
			Log.e(programmname, "StoreGCMRegIDinDB: " + e.getLocalizedMessage());
		}
		return null;
	}

}
