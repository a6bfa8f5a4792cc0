/*
 * Checks the package manager for the Facebook app package, opens a Facebook wall through a
 * custom-scheme view intent, and logs every installed application with its launch intent through
 * WriteTextToSD. The public methods share no state and need no call order; each takes the caller's
 * Activity to reach the package manager or to start an activity.
 */
package com.selvavel.tjhookerlibrary.installedapps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.selvavel.tjhookerlibrary.general.WriteTextToSD;

import java.util.List;

public class FacebookInstalled {

	public FacebookInstalled()
	{
		
	}
	
	public boolean IsFacebookInstalled(Activity con)
	{	
		PackageManager packageManager = con.getPackageManager();
		boolean app_installed;
		try
		{
			// Only the thrown NameNotFoundException signals absence. The returned PackageInfo is
			// ignored, and flag 0 asks for no extra detail.
			packageManager.getPackageInfo("com.facebook.katana", 0);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}
		
		return app_installed;
	}
	
	public void startFacebook(Activity con)
	{
		
		String uri = "facebook://facebook.com/wall";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		con.startActivity(intent);
		
	}
	  
	
	// Writes every installed package with its launch intent to the SD card.
	public void isCallable(Activity con) {
		
		WriteTextToSD c = new WriteTextToSD();
		PackageManager pm = con.getPackageManager();
	
	List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
	for (ApplicationInfo packageInfo : packages) {
		c.generateNoteOnSD("Installed package :" + packageInfo.packageName +" ->  " + pm.getLaunchIntentForPackage(packageInfo.packageName) + "\n");
	}
	}
	
	
}
