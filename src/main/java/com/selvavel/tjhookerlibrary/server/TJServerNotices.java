/*
 * Wraps server requests for news, notifications, notification counts and SOS messages, and turns
 * the JSON replies into lists of News, Notifications and Contacts. Each fetch method puts its
 * fields into a JSONObject, hands it to a new JSONParser's sendJson and returns the reply. Most of
 * them log a failure under the given name and rethrow it wrapped in a new Exception. The
 * create…/get…FromJSON methods are the second step: they read the reply's "items" array and map
 * each element to one object, so a caller fetches first and then converts. No state is kept
 * between calls.
 */
package com.selvavel.tjhookerlibrary.server;

import android.util.Log;

import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlibrary.types.News;
import com.selvavel.tjhookerlibrary.types.Notifications;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TJServerNotices {

	/**
	 * Counts notifications in two steps, fetch then parse, and sends the program name as the
	 * gcname value; any exception from either step is logged and the count stays 0.
	 */
	public int getNumberOfNotifications(String programname)
	{
		int result = 0;
		try 
		{
			JSONObject jsonobject = this.getCountNotificationsFromDB(programname);
			result = getCountNotificationFromJSON(jsonobject);
		} catch (Exception e) 
		{
			Log.e(programname, "TJServerNotices->getNumberOfNotifications: " + e.getLocalizedMessage());
		}
		
		return result;
	}
	
	public JSONObject getNewsDataFromDB(String programname) throws Exception	
	{
		JSONObject data = new JSONObject();
		JSONParser p = new JSONParser();
		
		try
		{
			data.put("progname", programname);
			// The device's default locale goes along as a three-letter ISO 639 language code, e.g.
			// "deu" for German.
			data.put("language", Locale.getDefault().getISO3Language());

			JSONObject parserdata = p.sendJson("https://www.tjserver.example/APP_tjhooker/json/tjh_getnews_parser.php", data);
			
			return parserdata;
		}
		catch (Exception e)
		{
			Log.e(programname, "TJServerNotices->getNewsDataFromDB: " + e.getLocalizedMessage());
			throw new Exception(e);
		}
	}	
	
	public ArrayList<News> createContactArrayFromJSON(JSONObject mJSONObject) throws JSONException
	{
		ArrayList<News> arr = new ArrayList<News>();
		
		// A null reply or one without "items" gives an empty list, not null; a missing title,
		// notice or datum field in any item throws JSONException and the partial list is lost.
		if (mJSONObject ==null || !mJSONObject.has("items")) return arr;
		
		JSONArray items = mJSONObject.getJSONArray("items");
	
		//alle Entries bearbeiten
		for(int i = 0; i < items.length(); i++){
			
			News notice = new News();
			JSONObject jso = items.getJSONObject(i);
			
			notice.setTitle(jso.getString("title"));
			notice.setNews(jso.getString("notice"));
			notice.setDate(jso.getString("datum"));
			
			arr.add(notice);
		}
		return arr;
	}		
	
	public JSONObject getNotificationsDataFromDB(String GCName, String dbName) throws Exception	
	{
		JSONObject data = new JSONObject();
		JSONParser p = new JSONParser();
		
		try
		{
			data.put("gcname", GCName);
			
			JSONObject us = p.sendJson("https://www.tjserver.example/APP_tjhooker/json/tjh_get_notification.php", data);
			
			return us;
		}
		catch (Exception e)
		{
			Log.e(dbName, "TJServerNotices->getNotificationsDataFromDB: " + e.getLocalizedMessage());
			throw new Exception(e);
		}
	}	
	
	public ArrayList<Notifications> createNotificationsArrayFromJSON(JSONObject mJSONObject) throws JSONException
	{
		ArrayList<Notifications> arr = new ArrayList<Notifications>();
		
		if (mJSONObject ==null || !mJSONObject.has("items")) return arr;
		
		JSONArray items = mJSONObject.getJSONArray("items");
		
		//alle Entries bearbeiten
		for(int i = 0; i < items.length(); i++)
		{
		
			Notifications notice = new Notifications();
			
			JSONObject jso = items.getJSONObject(i);
			notice.setID(jso.getString("noticeid"));
			notice.setDate(jso.getString("noticedate"));
			notice.setGCName(jso.getString("noticefrom"));
			notice.setFirstName(jso.getString("noticefirstname"));
			notice.setLastName(jso.getString("noticelastname"));
			notice.setAcceptDate(jso.getString("noticeaccepteddate"));
			// noticeinquiry and noticeaccepted are read as ints, so a value that can't be
			// converted throws JSONException for the whole call.
			notice.setInquiry(jso.getInt("noticeinquiry"));
			notice.setAccepted(jso.getInt("noticeaccepted"));
			notice.setNoticeText(jso.getString("noticetext"));
			notice.setEmail(jso.getString("email"));
			notice.setTelephone(jso.getString("telephone"));
				
			arr.add(notice);
		}
		return arr;
	}
	
	public JSONObject getCountNotificationsFromDB(String GCName) throws Exception	
	{
		JSONObject data = new JSONObject();
		JSONParser p = new JSONParser();
		JSONObject us = null;
		
		try
		{
			data.put("gcname", GCName);
			
			// Unlike the other fetches, any failure here is swallowed and null is returned;
			// getCountNotificationFromJSON turns that null into a count of 0.
			us = p.sendJson("https://www.tjserver.example/APP_tjhooker/json/tjh_count_notification.php", data);
		}
		catch (Exception e)
		{
		}
		
		return us;
	}	
	
	public ArrayList<Contacts> getNotificationFromJSON(JSONObject mJSONObject) throws JSONException
	{
		ArrayList<Contacts> con = new ArrayList<Contacts>();
		
		// There are three outcomes: a null reply gives an empty list, a reply carrying a "Status"
		// key gives null, and a reply without "items" gives an empty list, so callers must check
		// for null as well as for empty.
		if (mJSONObject ==null) return con;
		if (mJSONObject.has("Status"))
		{
			con = null;
			return con;
		}
			
		if (mJSONObject ==null || !mJSONObject.has("items")) return con;
		
		JSONArray items = mJSONObject.getJSONArray("items");
		
		//alle Entries bearbeiten
		for(int i = 0; i < items.length(); i++){
		
			Contacts contact = new Contacts();
			
			JSONObject jso = items.getJSONObject(i);
			// The display name is first and last name joined by one space without trimming, e.g.
			// "Jane" and "Doe" give "Jane Doe".
			contact.setDisplayName(jso.getString("firstname") + " " + jso.getString("lastname"));
			contact.setID(jso.getString("clientid"));
			contact.setFirstName(jso.getString("firstname"));
			contact.setLastName(jso.getString("lastname"));
			contact.setEMail(jso.getString("email"));
			contact.setPhoneNumber(jso.getString("telephone"));
			contact.setGCName(jso.getString("gcnickname"));
				
			con.add(contact);
		}
		return con;
	}	
	
	/**
	 * The caller builds the whole request body; it is sent as given, and a failure is logged under
	 * dbName and rethrown wrapped.
	 */
	public JSONObject sendNotificationsToDB(JSONObject data, String dbName) throws Exception
	{
		try
		{
			JSONParser p = new JSONParser();
			
			JSONObject mJSON = p.sendJson("https://www.tjserver.example/APP_tjhooker/json/tjh_send_notification_neu.php", data);
			return mJSON;
		}
		catch (Exception e)
		{
			Log.e(dbName, "TJServerNotices->sendNotificationsToDB: " + e.getLocalizedMessage());
			throw new Exception(e);
		}
	}	

	public int getCountNotificationFromJSON(JSONObject mJSONObject) throws JSONException
	{
		int erg = 0;
		
		if (mJSONObject ==null) return erg;
		
		// getInt throws JSONException when "count" is missing or not numeric;
		// getNumberOfNotifications catches that and returns 0.
		erg = mJSONObject.getInt("count");
		
		return erg;
	}
	
	/**
	 * The caller builds the SOS payload, which is forwarded unchanged and answered with the
	 * server's JSON reply.
	 */
	public JSONObject sendSOSMessageToDB(JSONObject data, String dbName) throws Exception
	{
		try
		{
			JSONParser p = new JSONParser();
			
			JSONObject mJSON = p.sendJson("https://www.tjserver.example/APP_tjhooker/json/tjh_sosmessage_parser.php", data);
			return mJSON;
		}
		catch (Exception e)
		{
			Log.e(dbName, "TJServerNotices->sendSOSMessageToDB: " + e.getLocalizedMessage());
			throw new Exception(e);
		}
		
	}
	
}
