/*
 * Handles Google Cloud Messaging callbacks for the app. Registration and unregistration ids go to
 * ServerUtilities. Each incoming message and each error id is handed to
 * CommonUtilities.displayMessage, and a message additionally raises a notification that opens
 * NoticesViewActivity.
 */
package com.selvavel.tjhookerlite;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.selvavel.tjhookerlite.cloud.CommonUtilities;
import com.selvavel.tjhookerlite.cloud.ServerUtilities;
import com.selvavel.tjhookerlite.notices.NoticesViewActivity;

/**
 * Empfängt die GCM Registrierung und die Push-Nachrichten des TJ Servers
 */
public class GCMIntentService extends GCMBaseIntentService
{
	public GCMIntentService()
	{
		// The sender id that the base service registers with.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId)
	{
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId)
	{
		ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		// The payload is read from the "message" extra; if that extra is absent, null is passed on
		// unchanged.
		String message = intent.getStringExtra("message");
		CommonUtilities.displayMessage(context, message);
		generateNotification(context, message);
	}

	@Override
	protected void onError(Context context, String errorId)
	{
		CommonUtilities.displayMessage(context, errorId);
	}

	/** Eine Benachrichtigung, die die Benachrichtigungen der App öffnet */
	private static void generateNotification(Context context, String message)
	{
		// NEW_TASK is needed because the activity is started from outside an activity context.
		Intent notices = new Intent(context, NoticesViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with no update flag, so every notification reuses the same PendingIntent.
		PendingIntent open = PendingIntent.getActivity(context, 0, notices, PendingIntent.FLAG_IMMUTABLE);
		// Auto-cancel removes the notification when it is tapped; posting with the fixed id 0
		// replaces the previous one, so only the latest message is shown.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(open)
				.setAutoCancel(true);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, builder.build());
	}
}
