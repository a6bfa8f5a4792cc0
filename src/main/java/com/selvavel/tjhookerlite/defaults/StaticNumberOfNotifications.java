/*
 * Process-wide static count of open notifications, starting at 0; SetNumberOfNotifications writes
 * it before it updates the badge.
 */
package com.selvavel.tjhookerlite.defaults;

/**
 * Statischer Speicher der Anzahl offener Benachrichtigungen
 */
public class StaticNumberOfNotifications
{
	private static int numberOfNotifications = 0;

	public static int getNumberOfNotifications() { return numberOfNotifications; }
	public static void setNumberOfNotifications(int value) { numberOfNotifications = value; }
}
