/*
 * Builds a feedback report from the caller's topic, email and text, adds device details and the
 * app's version name, and posts it as JSON to the feedback endpoint. The device details are
 * architecture, the os.version property, SDK, release, build display, model, memory info and
 * language. Unlike the AsyncTask senders, this runs on the calling thread. After logging, it
 * rethrows any failure wrapped in a new Exception.
 */
package com.selvavel.tjhookerlibrary.server;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.selvavel.tjhookerlibrary.general.SystemInformation;

import java.util.Locale;

import org.json.JSONObject;

public class TJServerFeedback 
{
	public void sendFeedback(Context con, int thema, String EmailAdresse, String TextFeedback, String programname, String gcName) throws Exception
	{
		// An unknown package leaves the version empty instead of aborting the report.
		String versionName = "";
		try {
			PackageInfo pInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
			versionName = pInfo.versionName; 
		} catch (PackageManager.NameNotFoundException e) {
		}

		JSONObject jObj = new JSONObject();
		try {
			jObj.put("progname", programname);
			jObj.put("architecture", System.getProperty("os.arch"));
			jObj.put("android_version", System.getProperty("os.version"));
			jObj.put("android_sdk", Build.VERSION.SDK);
			jObj.put("android_release", Build.VERSION.RELEASE);
			jObj.put("display", Build.DISPLAY);
			jObj.put("model", Build.MODEL);
			jObj.put("memory", SystemInformation.getMemoryInfo(con));
			jObj.put("gcname", gcName);
			jObj.put("thema", thema);
			jObj.put("version", versionName);
			jObj.put("language", Locale.getDefault().getDisplayLanguage());
			jObj.put("emailadress", EmailAdresse);
			jObj.put("textmessage", TextFeedback);
			JSONParser jp = new JSONParser();
			jp.sendJson(TJServerConstants.URL_SEND_FEEDBACK, jObj);
		} catch (Exception e) 
		{
			Log.e(programname,"TJServerFeedback->sendFeedback: "+e.getLocalizedMessage());
			throw new Exception(e);
		}
	}
}
