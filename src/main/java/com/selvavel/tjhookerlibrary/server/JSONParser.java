/*
 * POSTs a JSON object or array as a UTF-8 body to a URL and parses the reply as a JSON object.
 * Both public methods go through post(), which creates a fresh client for each call and shuts its
 * connection manager down afterwards. The array variant also logs the error under the program name
 * before rethrowing it.
 */
package com.selvavel.tjhookerlibrary.server;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Schickt JSON Daten per POST an ein PHP Skript des TJ Servers und liefert die JSON Antwort
 */
public class JSONParser
{
	public JSONObject sendJson(String url, JSONObject json) throws Exception
	{
		return post(url, json.toString());
	}

	public JSONObject sendJson(String url, JSONArray json, String programmname) throws Exception
	{
		try
		{
			return post(url, json.toString());
		}
		catch (Exception e)
		{
			Log.e(programmname, "JSONParser->sendJson: " + e.getLocalizedMessage());
			throw e;
		}
	}

	private JSONObject post(String url, String body) throws Exception
	{
		DefaultHttpClient client = new DefaultHttpClient();
		try
		{
			HttpPost post = new HttpPost(url);
			StringEntity entity = new StringEntity(body, "UTF-8");
			entity.setContentType("application/json");
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			// The body is read before the status check so the error message can include the
			// server's text.
			String answer = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
			// Any status other than 200, including other 2xx codes, raises an exception.
			if (response.getStatusLine().getStatusCode() != 200)
				throw new Exception("HTTP " + response.getStatusLine().getStatusCode() + ": " + answer);
			// An empty reply becomes an empty object; a reply that parses to anything other than
			// an object makes the cast throw ClassCastException.
			return answer.length() == 0 ? new JSONObject() : (JSONObject) new JSONTokener(answer).nextValue();
		}
		finally
		{
			// Runs on success and on failure, so the connections are released either way.
			client.getConnectionManager().shutdown();
		}
	}
}
