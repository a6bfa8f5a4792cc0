/*
 * Reports whether a network connection is up, and the device's free and total memory as text.
 */
package com.selvavel.tjhookerlibrary.general;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Informationen über das Gerät (Netzwerk, Speicher)
 */
public class SystemInformation
{
	public boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline.
		return info != null && info.isConnected();
	}

	public static String getMemoryInfo(Context context)
	{
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
		// Bytes divided by 1048576 (1024 × 1024) give whole MB, truncated; for example, 1572864000
		// bytes shows as 1500.
		return "frei: " + mi.availMem / 1048576L + " MB, gesamt: " + mi.totalMem / 1048576L + " MB";
	}
}
