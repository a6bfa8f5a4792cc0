package com.selvavel.LiveGeocachingAPILibrary;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.client.methods.HttpPost;

/**
 * Runs GCHttpExecute in the background; execute().get() returns the body of the answer (null on error)
 */
public class GCHttpExecuteAsync extends AsyncTask<Void, Void, String> {
	private HttpPost httppost;

	public GCHttpExecuteAsync(HttpPost httppost) {
		this.httppost = httppost;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return new GCHttpExecute().Execute(httppost);
		} catch (Exception e) {
			Log.e("LiveGeocachingAPILibrary", "GCHttpExecuteAsync: " + e.getLocalizedMessage());
			return null;
		}
	}
}
