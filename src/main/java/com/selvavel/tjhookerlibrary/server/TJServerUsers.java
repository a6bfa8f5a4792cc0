/*
 * Talks to the server about users: fetching and searching client records, reporting security
 * usage, checking whether a geocaching name is locked and reading a registration id. Request
 * methods put fields into a JSONObject (or a JSONArray of names), send it through JSONParser or
 * SendJSONObjectAsync and return the JSON reply. createContactArrayFromJSON and
 * createLogArrayFromJSON turn a reply's "items" into Contacts. The two match… methods then combine
 * those Contacts with TJCacheLogInfo entries by comparing geocaching names without regard to case.
 * isUserLocked also shows a dialog on the given Activity and can end the process.
 */
package com.selvavel.tjhookerlibrary.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.selvavel.tjhookerlibrary.R;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlibrary.types.TJCacheLogInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TJServerUsers {

	public JSONObject getUserDataFromDB(long userID, String programmname, String gcnickname) throws Exception	
	{
		JSONObject data = new JSONObject();
		JSONParser p = new JSONParser();
		
		try
		{
			data.put("clientid", userID);
			// trim() on a null name throws inside the try, so it is logged and rethrown wrapped
			// like a network failure.
			data.put("gcnickname", gcnickname.trim());
			
			JSONObject us = p.sendJson("https://www.tjserver.example/APP_tjhooker/json/tjh_get_client_parser.php", data);
			
			return us;
		}
		catch (Exception e)
		{
			Log.e(programmname, "TJServerUsers->getUserDataFromDB: " + e.getLocalizedMessage());
			throw new Exception(e);
		}
	}	

	public JSONObject getSearchUserDataFromDB(ArrayList<TJCacheLogInfo> arrOnline, String programmname) throws Exception
	{
		ArrayList<String> liste = new ArrayList<String>();

		try
		{
			// Every finder name is trimmed and collected into one JSON array, so a single request
			// searches all names; the three-argument sendJson sends that array instead of an
			// object, and an empty list sends an empty array.
			for (TJCacheLogInfo item : arrOnline)
			{
				liste.add(item.getFinder().trim());
			}
			
			JSONArray jsArray = new JSONArray(liste);
			
			JSONParser p = new JSONParser();
			
			JSONObject us = p.sendJson("https://www.tjserver.example/APP_tjhooker/json/tjh_searchall_gcnames_parser.php", jsArray, programmname);
			
			return us;
		}
		catch (Exception e)
		{
			Log.e(programmname, "TJServerUsers->getSearchUserDataFromDB: " + e.getLocalizedMessage());
			throw new Exception(e);
		}
	}	

	public JSONObject getSearchUserDataFromDB(String gcnickname, String programmname) throws Exception
	{
		JSONObject data = new JSONObject();
		JSONParser p = new JSONParser();
		
		try
		{
			data.put("gcnickname", gcnickname);
			
			JSONObject us = p.sendJson("https://www.tjserver.example/APP_tjhooker/json/tjh_search_client_parser.php", data);
			
			return us;
		}
		catch (Exception e)
		{
			Log.e(programmname, "TJServerUsers->getSearchUserDataFromDB: " + e.getLocalizedMessage());
			throw new Exception(e);
		}
	}

	public ArrayList<Contacts> createContactArrayFromJSON(JSONObject mJSONObject) throws JSONException
	{
		ArrayList<Contacts> arr = new ArrayList<Contacts>();
		
		if (mJSONObject ==null || !mJSONObject.has("items")) return arr;
		
		JSONArray items = mJSONObject.getJSONArray("items");
	
		//alle Entries bearbeiten
		for(int i = 0; i < items.length(); i++){
			
			//Zunächst einen neuen Eintrag erzeugen
			Contacts con = new Contacts();
			JSONObject jso = items.getJSONObject(i);
			 
			con.setID(jso.getString("clientid"));
			
			con.setFirstName(jso.getString("firstname").trim());
			con.setLastName(jso.getString("lastname").trim());
			con.setGCName(jso.getString("gcnickname").trim());
			con.setPhoneNumber(jso.getString("telephone"));
			// hasPhoneNumber is "1" only when the trimmed telephone is non-empty, e.g. "  " gives
			// "0", while the untrimmed value is still stored as the number.
			if (jso.getString("telephone").trim().length() > 0)
			{
				con.setHasPhoneNumber("1");
			}
			else
			{
				con.setHasPhoneNumber("0");
			}
			con.setEMail(jso.getString("email"));
			con.setCountry(jso.getString("land"));
				
			//Den letzten erzeugten Eintrag hinzufügen
			arr.add(con);
		}
		return arr;
	}

	public ArrayList<Contacts> createLogArrayFromJSON(JSONObject mJSONObject, String sortorder) throws JSONException
	{
		ArrayList<Contacts> arrLog = new ArrayList<Contacts>();
		
		if (mJSONObject ==null || !mJSONObject.has("items")) return arrLog;
		
		JSONArray items = mJSONObject.getJSONArray("items");
	
		//alle Entries bearbeiten
		for(int i = 0; i < items.length(); i++){
			
			//Zunächst einen neuen Eintrag erzeugen
			Contacts con = new Contacts();
			JSONObject jso = items.getJSONObject(i);
			
			// Only the exact string "Name, Vorname" gives last name first: firstname "Jane" and
			// lastname "Doe" become "Doe, Jane", and any other value gives "Jane Doe"; a null
			// sortorder throws NullPointerException.
			if (sortorder.equals("Name, Vorname"))
			{
				con.setDisplayName(jso.getString("lastname").trim() + ", " + jso.getString("firstname").trim());
			}
			else
			{
				con.setDisplayName(jso.getString("firstname").trim() + " " + jso.getString("lastname").trim());
			}
			con.setFirstName(jso.getString("firstname").trim());
			con.setLastName(jso.getString("lastname").trim());
			con.setEMail(jso.getString("email"));
			con.setGCName(jso.getString("gcnickname").trim());
			// A null telephone leaves both phone number and hasPhoneNumber unset; unlike
			// createContactArrayFromJSON, "0" is never written here.
			if (!jso.isNull("telephone"))
			{
				con.setPhoneNumber(jso.getString("telephone"));
				con.setHasPhoneNumber("1");
			}
			// A missing or null online value counts as offline (0).
			if (!jso.isNull("online"))
			{
				con.setIsOnline(jso.getInt("online"));
			}
			else
			{
				con.setIsOnline(0);
			}
			//Den letzten erzeugten Eintrag hinzufügen
			arrLog.add(con);
		}
		return arrLog;
	}
	
	public ArrayList<Contacts> matchOnlineCacheLogInfoArray(ArrayList<Contacts> arrayOfDBUser, ArrayList<TJCacheLogInfo> arrayOfGCLogUser, ArrayList<TJCacheLogInfo>  arrayOfLocalContacs) throws JSONException
	{
		ArrayList<Contacts> arr = new ArrayList<Contacts>();
		boolean notLocal;
		
		// For each database user, data is copied from the first log entry whose finder equals the
		// user's GC name ignoring case, with no trimming in this comparison; found date, id, owner
		// name and owner flag come from the log, the rest from the user.
		for (Contacts item : arrayOfDBUser)
		{
			Contacts con = new Contacts();
			notLocal = true;
			
			//take over the data of the first log entry with the same geocaching name
			for (TJCacheLogInfo itemLog : arrayOfGCLogUser)
			{
				if (item.getGCName().toUpperCase().equals(itemLog.getFinder().toUpperCase()))
				{
					con.setDisplayName(item.getDisplayName().trim());
					con.setEMail(item.getEMail());
					con.setFoundDate(itemLog.getFoundDate());
					con.setGCName(item.getGCName().trim());
					con.setID(itemLog.getTJNickId());
					con.setFirstName(item.getFirstName().trim());
					con.setLastName(item.getLastName().trim());
					con.setOwnerName(itemLog.getOwner());
					con.setPhoneNumber(item.getPhoneNumber());
					con.setIsOnline(item.getIsOnline());
					con.setIsOwner(itemLog.getIsOwner());
					con.setHasPhoneNumber(item.getHasPhoneNumber());
					break;
				}
			}
			// weiterhin prüfen, ob dieser user bereits im personenverzeichnis aufgenommen wurde
			// sollten daher nur die hinzufügen, die eben zusätzlich online sind
			for (TJCacheLogInfo itemLog : arrayOfLocalContacs)
			{
				// Users already present among the local contacts are dropped, so the result holds
				// only logged users that aren't local contacts yet.
				if (item.getGCName().toUpperCase().equals(itemLog.getFinder().toUpperCase()))
				{
					notLocal = false;
					break;
				}
			}
			
			// con's GC name is set only inside the log match above, so this check leaves out
			// database users with no matching log entry.
			if (notLocal && con.getGCName() != null) 
			{
				arr.add(con);
			}
		}	

		return arr;
    }

	public ArrayList<Contacts> matchLocalContactLogInfoArray(ArrayList<Contacts> arrayOfDBUser,  ArrayList<TJCacheLogInfo> arrayOfLocalContacs) throws JSONException
	{
		ArrayList<Contacts> arr = new ArrayList<Contacts>();
		int isonline = 0;
		String phonenr = "";
		
		// Local contacts are walked in order. Entries with isOwner 0 are added, with phone number
		// and online flag taken from the database user whose trimmed GC name matches ignoring
		// case, or "" and 0 when none matches. The first entry with isOwner 1 is added and ends
		// the loop, so later entries are skipped, and other isOwner values are ignored.
		for (TJCacheLogInfo itemLog : arrayOfLocalContacs)
		{
			//prüfen ob reiner infoeintrag oder reale nachricht
			if (itemLog.getIsOwner()==0)
			{
				//scheinbar reale nachricht, daher nachschauen, ob dieser user ein tjhooker ist
				phonenr = "";
				// Reset for each entry so a phone number or online flag from an earlier match
				// doesn't carry over.
				isonline = 0;
				
				for (Contacts item : arrayOfDBUser)
				{
					if (item.getGCName().trim().toUpperCase().equals(itemLog.getFinder().trim().toUpperCase()))
					{
						phonenr = item.getPhoneNumber();
						isonline = item.getIsOnline();
						break;
					}
				}
				Contacts con = new Contacts();
				con.setDisplayName(itemLog.getUsername().trim());
				con.setEMail(itemLog.getEmail());
				con.setFoundDate(itemLog.getFoundDate());
				con.setGCName(itemLog.getNickname().trim());
				con.setID(itemLog.getTJNickId());
				con.setOwnerName(itemLog.getOwner().trim());
				con.setPhoneNumber(phonenr);
				con.setIsOnline(isonline);
				con.setIsOwner(itemLog.getIsOwner());
				con.setHasPhoneNumber(itemLog.getHasPhoneNumber());
				con.setPhoto(itemLog.getPhoto());
				arr.add(con);
			}
			else if (itemLog.getIsOwner()==1) //ist owner Eintrag
			{
				Contacts con = new Contacts();
				con.setDisplayName(itemLog.getUsername().trim());
				con.setEMail(itemLog.getEmail());
				con.setFoundDate(itemLog.getFoundDate());
				con.setGCName(itemLog.getNickname().trim());
				con.setID(itemLog.getTJNickId());
				con.setOwnerName(itemLog.getOwner().trim());
				con.setPhoneNumber(itemLog.getHasPhoneNumber());
				// Owner entries are always marked offline, without any database lookup.
				con.setIsOnline(0);
				con.setHasPhoneNumber(itemLog.getHasPhoneNumber());
				con.setIsOwner(itemLog.getIsOwner());
				con.setPhoto(itemLog.getPhoto());
				arr.add(con);
				//oberste Eintrag finden
				break;
			}
		}	

		return arr;
    }
	
	public JSONObject sendSecurity(long id, int index, String programmname) throws Exception
	{
		JSONObject data = new JSONObject();
		JSONParser p = new JSONParser();
		
		try
		{
			data.put("clientid", id);
			// index is sent unchanged as the securityusage value.
			data.put("securityusage", index);
			
			JSONObject us = p.sendJson("https://www.tjserver.example/APP_tjhooker/json/tjh_send_securityusage_parser.php", data);
			
			return us;
		}
		catch (Exception e)
		{
			Log.e(programmname, "TJServerUsers->sendSecurity: " + e.getLocalizedMessage());
			throw new Exception(e);
		}
	}
	
	public boolean isUserLocked(Activity act, String programmname, String gcname)
	{
		boolean result = false;
		String lockedtxt = "";
		
		try
		{		
			JSONObject data = new JSONObject();
			data.put("gcnickname", gcname.trim());
			
	    	JSONParser p = new JSONParser();
			
	    	JSONObject resultOfDB =  p.sendJson("https://www.tjserver.example/APP_tjhooker/json/tjh_is_client_locked_parser.php", data);
	    	
	    	// The lock flag arrives as a string and is parsed; a null reply, a missing field or
	    	// non-numeric text throws and is swallowed below, leaving the result false.
	    	int sperrkz = Integer.parseInt(resultOfDB.getString("sperrkennzeichen"));
	    	
	    	// Any positive value counts as locked; 1 and 2 pick their own message text, while
	    	// other positive values show the title with an empty message.
	    	if (sperrkz>0)
	    	{
	    		result = true;
	    		
	    		switch (sperrkz)
	    		{
	    		case 1:
	    			lockedtxt = act.getResources().getString(R.string.mainUserLockedText);
	    			break;
	    		case 2:
	    			lockedtxt = act.getResources().getString(R.string.mainUserLockedText1);
	    			break;
	    		}
	    		
	    		AlertDialog.Builder dialog = new AlertDialog.Builder(act)
				.setTitle(act.getResources().getString(R.string.mainUserLockedTitle)).setMessage(lockedtxt);
		
	    		dialog.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				
	    			@Override
	    			public void onClick(DialogInterface dialog, int id) {
					
							// Pressing OK on a lock of type 1 ends the app: finalization runs, the
							// process kills itself and System.exit(0) follows, while type 2 only
							// closes the dialog.
							switch (sperrkz)
				    		{
				    		case 1:
					    		System.runFinalization();
					    		int pid = android.os.Process.myPid();
					    		android.os.Process.killProcess(pid);
					    		System.exit(0);
					    		break;
				    		case 2:
				    			break;
				    		}
					}
	    		});
	
	    		dialog.show();
	    	}
		}
		catch (Exception ex)
		{
			
		}
		
    	// The dialog is shown without waiting for it, so true is returned before the user presses
    	// OK.
    	return result;
	}
	
	public JSONObject getRegistrationIDFromDB(String programmname, String gcname)
	{
		JSONObject data = new JSONObject();
		
		JSONObject resultJSON = null;
		
		try
		{
			data.put("gcnickname", gcname.trim());
			
			SendJSONObjectAsync fetch = new SendJSONObjectAsync("https://www.tjserver.example/APP_tjhooker/json/tjh_get_registrationid_parser.php", programmname);
			// get() waits for the async request; any failure is logged and null is returned
			// instead of thrown.
			resultJSON = fetch.execute(data).get();
		}
		catch (Exception e)
		{
			Log.e(programmname, "TJServerUsers->getRegistrationIdFromDB: " + e.getLocalizedMessage());
		}
		
		return resultJSON;
	}
	
	public String getRegistrationIdFromJSON(JSONObject mJSONObject) 
	{
		String erg = "";
		
		try
		{
			// Returns "" for a null reply, a missing "registrationid" key or any read error, and
			// otherwise the trimmed id.
			if (mJSONObject !=null)
			{
				if (mJSONObject.has("registrationid"))
				{
					erg = mJSONObject.getString("registrationid").trim();
				}
			}
		}
		catch (Exception e)
		{
		
		}
		
		return erg;
	}
}
