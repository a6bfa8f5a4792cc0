/*
 * Reports whether the package com.selvavel.spyme is installed: true when getPackageInfo finds it,
 * false when it throws NameNotFoundException. GET_ACTIVITIES only enlarges the ignored PackageInfo
 * result.
 */
package com.selvavel.tjhookerlibrary.installedapps;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SpyMeInstalled {

	public SpyMeInstalled()
	{
		
	}
	
	public boolean IsSpyMeInstalled(Activity con)
	{	
		PackageManager packageManager = con.getPackageManager();
		boolean app_installed;
		try
		{
			packageManager.getPackageInfo("com.selvavel.spyme",PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}
		
		return app_installed;
	}
}
