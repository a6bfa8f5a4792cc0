/*
 * Holds the selected cache's name, code, type, owner, member type and creation time in static
 * fields, so every screen in the process sees the same values until clear() resets them.
 */
package com.selvavel.tjhookerlite.defaults;

/**
 * Statischer Speicher des ausgewählten Caches
 */
public class StaticCache
{
	private static String gcCacheName = "";
	private static String gcCacheCode = "";
	private static String gcCacheType = "";
	private static String gcOwnerName = "";
	private static String gcMemberType = "";
	/**
	 * Both the initial value and the cleared value are 0.
	 */
	private static long gcCreated = 0;

	public static String getGCCacheName() { return gcCacheName; }
	public static void setGCCacheName(String value) { gcCacheName = value; }

	public static String getGCCacheCode() { return gcCacheCode; }
	public static void setGCCacheCode(String value) { gcCacheCode = value; }

	public static String getGCCacheType() { return gcCacheType; }
	public static void setGCCacheType(String value) { gcCacheType = value; }

	public static String getGCOwnerName() { return gcOwnerName; }
	public static void setGCOwnerName(String value) { gcOwnerName = value; }

	public static void setGCMemberType(String value) { gcMemberType = value; }

	public static long getGCCreated() { return gcCreated; }
	public static void setGCCreated(long value) { gcCreated = value; }

	/**
	 * Sets every field back to its initial value, using empty strings rather than null, so the
	 * getters never return null after this call.
	 */
	public static void clear()
	{
		gcCacheName = "";
		gcCacheCode = "";
		gcCacheType = "";
		gcOwnerName = "";
		gcMemberType = "";
		gcCreated = 0;
	}
}
