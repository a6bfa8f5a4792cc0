/*
 * Named string keys for the groups a cache can be placed in by its attributes. Each constant is a
 * fixed identifier string, and the class only bundles these static finals, with no logic or
 * instances.
 */
package com.selvavel.LiveGeocachingAPILibrary.Enums;

/**
 * Gruppen, denen ein Cache nach seinen Attributen zugeordnet wird
 */
public class CacheGroups
{
	public static final String CACHEGROUP_BESTOF = "BestOf";
	public static final String CACHEGROUP_TOGO = "CacheToGo";
	public static final String CACHEGROUP_SIGNIFIKANTHIKE = "SignifikantHike";
	public static final String CACHEGROUP_SCIENICVIEW = "ScenicView";
	public static final String CACHEGROUP_FAMILYCACHE = "FamilyCache";
	public static final String CACHEGROUP_HIKE = "Hike";
	public static final String CACHEGROUP_NIGHTCACHE = "NightCache";
	public static final String CACHEGROUP_CLIMBINGCACHE = "ClimbingCache";
	public static final String CACHEGROUP_LOSTPLACE = "LostPlace";
}
