/*
 * Collects the nickname, Android release, program variant and app version name into a JSON object
 * and posts it to the current-user-data endpoint on AsyncTask's background thread. Any failure,
 * including a failed package lookup or a send error, is logged under the program name and
 * swallowed, so the caller gets no result.
 */
package com.selvavel.tjhookerlibrary.server;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.Patterns;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class StoreUserData extends AsyncTask<Void, Void, Void> 
{
	private Context context;
	private String programmname;
	private String gcnickname;

	public StoreUserData(Context context, String programmname, String GCNickname)
	{
		this.context = context;
		this.programmname=programmname;
		gcnickname = GCNickname;
	}

	@Override
	protected Void doInBackground(Void... params) 
	{
		try{

			String emailName;
			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			AccountManager manager = AccountManager.get(context);
			Account[] accounts = manager.getAccounts();

			// Logs each account whose name matches the email pattern and whose type is com.google.
			for(Account account: accounts)
			{
				if(emailPattern.matcher(account.name).matches() && account.type.equals("com.google"))
				{
					Log.i(programmname, "AmazeServerUsers->StoreUserData: account="+account.name+" type="+account.type);
					emailName=account.name;
				}
			}
			
			JSONObject jObj = new JSONObject();
			jObj.put("gcnickname", gcnickname);
			jObj.put("android_version",Build.VERSION.RELEASE);
			jObj.put("program_variante",programmname);
			// Looks up the hosting app's own package, so the version name is that of the app the
			// library is built into.
			jObj.put("program_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
			jObj.put("system", "Android");
			
			JSONParser jp = new JSONParser();
			jp.sendJson(TJServerConstants.URL_STORE_CURRENTUSERDATA, jObj);
		}
		catch(Exception e)
		{
			Log.e(programmname, "StoreUserData: " + e.getLocalizedMessage());
		}
		return null;
	}

}
