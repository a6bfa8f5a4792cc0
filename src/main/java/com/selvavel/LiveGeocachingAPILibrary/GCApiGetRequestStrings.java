package com.selvavel.LiveGeocachingAPILibrary;

import android.util.Log;

/**
 * Class constructs all the JSON requests for the service
 */
public class GCApiGetRequestStrings {

    /**
     * Escapes backslashes and quotes so the value can be placed inside a JSON string
     */
    private static String escapeJson(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Builds and returns a request string to get more geocaches
     *
     * @param accessToken   Access Token to the service to access user data
     * @param startIndex    The starting number index number to start returning the results
     * @param maxPerPage    The number of geocache to return
     * @param isLite        the amount of data to return
     * @return Returns the request string to be sent to the service as a POST command
     */
    public String GetMoreGeocaches_RequestString(String accessToken, int startIndex, int maxPerPage, String isLite) {
        String request= null;
        try {
            request = "{";
            request += "\"AccessToken\":\"" + accessToken + "\",";
            request += "\"IsLite\":" + isLite + ",";
            request += "\"StartIndex\":" + String.valueOf(startIndex) + ",";
            request += "\"MaxPerPage\":" + String.valueOf(maxPerPage) + ",";
            request += "\"GeocacheLogCount\":0,";
            request += "\"TrackableLogCount\":0";

            request += "}";
        }
        catch(Exception ignored)
        {

        }
        return request;
    }

    /**
     * Builds and returns a request string to search an area for geocaches
     *
     * @param accessToken   Access Token to the service to access user data
     * @param mLongitude    the longitude of the new location to search from
     * @param mLatitude     The latitude of the new location to search from
     * @param mDistance     Distance from the new location to search for geocaches
     * @param mIsLite       the amount of data to return
     * @param mMaxPerPage   The number of geocache to return
     * @return Returns the request string to be sent to the service as a POST command
     */
    public String GetCacheByArea(String accessToken,
                                        double mLongitude,
                                        double mLatitude,
                                        String mDistance,
                                        String mIsLite,
                                        int mMaxPerPage) {
        String request = null;
        try {
            request = "{";

            // AcessToken
            request += "\"AccessToken\":\"" + accessToken + "\",";

            request += "\"IsLite\": " + mIsLite + ",";

            request += "\"MaxPerPage\":" + String.valueOf(mMaxPerPage) + ",";
            request += "\"GeocacheLogCount\":0,";
            request += "\"TrackableLogCount\":0,";

            request += "\"PointRadius\":{";

            // Distance
            request += "\"DistanceInMeters\":" + mDistance + ",";

            request += "\"Point\":{";

            // Latitude
            request += "\"Latitude\":" + String.valueOf(mLatitude) + ",";

            // Longitude
            request += "\"Longitude\":" + String.valueOf(mLongitude);

            request += "}";

            request += "},";

            // Archived
            request += "\"GeocacheExclusions\":{";
            request += "\"Archived\":" + GCApiConstants.ARCHIVED;
            request += "}";
            request += "}";
        }
        catch(Exception ignored)
        {

        }
        return request;
    }

    /**
     * Builds and returns a request string to search for a geocache
     *
     * @param accessToken   Access Token to the service to access user data
     * @param name          The name of the geocache to search for
     * @param maxPerPage    The number of geocache to return
     * @param longitude     the longitude of the new location to search from
     * @param latitude      The latitude of the new location to search from
     * @return Returns the request string to be sent to the service as a POST command
     */
    public String GetCacheByNameFullDetail(String accessToken, String name,
                                                    final int maxPerPage,
                                                    double longitude,
                                                    double latitude) {
        String request = "{";
        try {
            request += "\"AccessToken\":\"" + accessToken + "\",";
            request += "\"IsLite\": " + "false" + ",";
            request += "\"MaxPerPage\":" + String.valueOf(maxPerPage) + ",";

            request += "\"GeocacheLogCount\":0,";
            request += "\"TrackableLogCount\":0,";

            request += "\"PointRadius\":{";
            // Distance
            request += "\"DistanceInMeters\":" + GCApiConstants.DISTANCE_BY_NAME + ",";

            request += "\"Point\":{";

            // Latitude
            request += "\"Latitude\":" + String.valueOf(latitude) + ",";

            // Longitude
            request += "\"Longitude\":" + String.valueOf(longitude);

            request += "}";

            request += "},";

            // Name
            request += "\"GeocacheName\":{";
            request += "\"GeocacheName\":\"" + escapeJson(name.trim()) + "\"";
            request += "},";

            // Archived
            request += "\"GeocacheExclusions\":{";
            request += "\"Archived\":" + GCApiConstants.ARCHIVED;
            request += "}";

            request += "}";
        }
        catch(Exception ignored)
        {
            request = null;
        }
        return request;
    }

    /**
     * Builds and returns a request string to get all geocaches of a another profile
     *
     * @param accessToken   Access Token to the service to access user data
     * @param maxPerPage    The number of geocache to return
     * @param userName      The name of the user to get their geocaches
     * @param sync          The flag, do a full sync, partial sync or incremental sync
     * @param latitude      The latitude of the new location to search from
     * @param longitude     the longitude of the new location to search from
     * @param isLite        the amount of data to return
     * @param mDistance     Distance from the new location to search for geocaches
     * @return Returns the request string to be sent to the service as a POST command
     */
    public String GetCacheHiddenByUserFullDetail(String accessToken,
                                                    int maxPerPage,
                                                    String userName,
                                                    boolean sync,
                                                    String latitude,
                                                    String longitude,
                                                    String isLite,
                                                    String mDistance) {
        String request;
        try {
            request = "{";

            // AcessToken
            request += "\"AccessToken\":\"" + accessToken + "\",";

            request += "\"IsLite\": " + isLite + ",";

            request += "\"MaxPerPage\":" + String.valueOf(maxPerPage) + ",";
            request += "\"GeocacheLogCount\":0,";
            request += "\"TrackableLogCount\":0,";

            request += "\"PointRadius\":{";
            request += "\"DistanceInMeters\": " + mDistance + ",";

            request += "\"Point\":{";

            // Latitude
            request += "\"Latitude\":" + latitude + ",";

            // Longitude
            request += "\"Longitude\":" + longitude;

            request += "}";

            request += "},";

            // Archived
            request += "\"GeocacheExclusions\":{";
            request += "\"Archived\":" + GCApiConstants.OWNARCHIVED + "";
            request += "},";

            // Hidden by
            request += "\"HiddenByUsers\":{";
            // Name
            request += "\"UserNames\":[\"" + escapeJson(userName) + "\"]";

            request += "}";

            // End request
            request += "}";
        } catch (Exception ex) {
            Log.e("LiveGeocachingAPILibrary", "getCacheHiddenByUserFullDetail: " + ex.getLocalizedMessage());
            request = null;
        }

        return request;
    }

    /**
     * Builds and returns a request string to get full details about a geocache
     *
     * @param accessToken   Access Token to the service to access user data
     * @param myCaches      Array of geocache codes
     * @param maxPerPage    The number of geocache to return
     * @return Returns the request string to be sent to the service as a POST command,
     *         an empty string when no codes are given
     */
    public String GetCacheByGCCodeFullDetails(String accessToken, String[] myCaches, int maxPerPage) {
        String request = "";
        try {
            if (myCaches.length > 0) { // Only build a request when codes are given
                String gccode = "";
                for (int i = 0; i < myCaches.length; i++) {
                    if (i > 0) {
                        gccode += "," + "\"" + escapeJson(myCaches[i]) + "\"";
                    } else {
                        gccode += "\"" + escapeJson(myCaches[i]) + "\"";
                    }
                }

                request = "{";
                request += "\"AccessToken\":\"" + accessToken + "\",";
                request += "\"IsLite\": " + "false" + ",";
                request += "\"MaxPerPage\":" + String.valueOf(maxPerPage) + ",";
                request += "\"GeocacheLogCount\":0,";
                request += "\"TrackableLogCount\":0,";
                request += "\"CacheCode\":{";
                request += "\"CacheCodes\":[" + gccode + "]}";
                request += "}";
            }
        }
        catch(Exception ex)
        {
            request = null;
            Log.e("LiveGeocachingAPILibrary", "GetCacheByGCCodeFullDetails: " + ex.getLocalizedMessage());
        }
        return request;
    }
}
