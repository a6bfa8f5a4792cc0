/*
 * Holds at most one wake lock that wakes the device and turns the screen on. acquire releases a
 * lock still held before taking a new one, and release clears the field.
 */
package com.selvavel.tjhookerlite.cloud;

import android.content.Context;
import android.os.PowerManager;

/**
 * Weckt das Gerät, wenn eine Nachricht kommt
 */
public abstract class WakeLocker
{
	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context)
	{
		if (wakeLock != null)
			wakeLock.release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "TJHookerLite:WakeLock");
		wakeLock.acquire();
	}

	public static void release()
	{
		if (wakeLock != null)
			wakeLock.release();
		wakeLock = null;
	}
}
