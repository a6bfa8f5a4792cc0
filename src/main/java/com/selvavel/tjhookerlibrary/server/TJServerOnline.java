/*
 * Reports a client's online or offline status to the server, stamped with the current time as
 * formatted by DateConverter's MySQL date string. Both methods send the same four fields to the
 * same endpoint and differ only in the online flag and the transport: SetOnline calls
 * JSONParser.sendJson directly, while SetOffline runs SendJSONObjectAsync and waits on get().
 */
package com.selvavel.tjhookerlibrary.server;

import android.util.Log;

import com.selvavel.tjhookerlibrary.general.DateConverter;

import java.util.Date;

import org.json.JSONObject;

public class TJServerOnline 
{
	private DateConverter dc = new DateConverter();
	
	public void SetOnline(long clientid, String dbName) throws Exception
	{
		// Client ids of 0 or below are ignored with no request and no error.
		if (clientid > 0)
		{
			JSONObject data = new JSONObject();
			
			try
			{
				Date now = new Date();
				
				data.put("clientid", clientid);
				data.put("progname", dbName);
				data.put("onlinedate",  dc.GetMySQLDateString(now));
				data.put("online",  true);
				
				JSONParser p = new JSONParser();
				
				p.sendJson("https://www.tjserver.example/APP_tjhooker/json/tjh_setonline_parser.php", data);
			}
			catch (Exception e)
			{
				Log.e(dbName,"TJServerOnline->SetOnline: " + e.getLocalizedMessage());
				throw new Exception(e);
			}
		}
	}
	
	public void SetOffline(long clientid, String dbName) throws Exception
	{
		if (clientid > 0)
		{
			
			JSONObject data = new JSONObject();
			
			try
			{
				Date now = new Date();
				
				data.put("clientid", clientid);
				data.put("progname", dbName);
				data.put("onlinedate",  dc.GetMySQLDateString(now));
				data.put("online",  false);
				
				SendJSONObjectAsync fetch = new SendJSONObjectAsync("https://www.tjserver.example/APP_tjhooker/json/tjh_setonline_parser.php", dbName);
				// get() waits for the task's result, so SetOffline returns only after the request
				// ends, and failures from the task land in the catch below.
				fetch.execute(data).get();
			}
			catch (Exception e)
			{
				Log.e(dbName,"TJServerOnline->SetOffline: " + e.getLocalizedMessage());
				throw new Exception(e);
			}
		}
		
	}	
}
