package com.selvavel.LiveGeocachingAPILibrary;

/**
 * Class to hold important strings for the things the library requires
 */
public class GCApiConstants {
    /**
     * Callback URL used by the OAuth activity
     */
    public static final String CALLBACK = "x-oauthflow://callback/";

    /**
     * Base URL for Geocaching.com Live Service
     */
    public static final String LIVE_API_URL = "https://api.groundspeak.com/LiveV6/Geocaching.svc/";


    /**
     * URL for the Web API OAuth Authorization service
     */
    public static final String OAUTH_URL = "https://www.geocaching.com/OAuth/mobileoauth.ashx";

    /**
     * The host domain name
     */
    public static final String HOST_URL = "www.geocaching.com";

    /**
     * The search distance in meters
     */
    public static String DISTANCE = "50000";

    /**
     * The search distance in meters used when searching by name
     */
    public static String DISTANCE_BY_NAME = "100000";

    /**
     * Override Archived flag to allot for searching for an named Archived geocache
     */
    public static String ARCHIVED = "false";

    /**
     * Override Archived flag to allot for searching for an named Archived geocache for a owned geocache search
     */
    public static String OWNARCHIVED = "false";

    /**
     * Provide the Async search the ability to search only available geocaches
     */
    public static  String AVAILABLE = "true";

    /**
     * Number of years back from current year to search
     */
    public static int YEARBACK = 3;

    /**
     * The Google API used for geocoding an address
     */
    public static final String GEOCODE_URL = "http://maps.googleapis.com/maps/api/geocode/";

    ////////////////////////////////////////////////////
    // Prevents instantiation
    ////////////////////////////////////////////////////
    private GCApiConstants(){

    }
}
