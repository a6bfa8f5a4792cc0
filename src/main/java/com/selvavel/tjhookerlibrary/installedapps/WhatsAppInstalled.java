/*
 * Reports whether the package com.whatsapp is installed: true when getPackageInfo finds it, false
 * when it throws NameNotFoundException. GET_ACTIVITIES only enlarges the ignored PackageInfo
 * result.
 */
package com.selvavel.tjhookerlibrary.installedapps;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class WhatsAppInstalled {

	public WhatsAppInstalled()
	{
		
	}
	
	public boolean IsWhatsAppInstalled(Activity con)
	{	
		PackageManager packageManager = con.getPackageManager();
		boolean app_installed;
		try
		{
			packageManager.getPackageInfo("com.whatsapp",PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}
		
		return app_installed;
	}
}
