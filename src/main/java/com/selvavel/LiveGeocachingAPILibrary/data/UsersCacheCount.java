/*
 * Plain mutable holder for one user's name, user ID and counts of caches found and hidden, filled
 * through its setters after construction with the no-argument constructor.
 */
package com.selvavel.LiveGeocachingAPILibrary.data;

/**
 * Data Container for the UserFoundCount
 */
public class UsersCacheCount {

    private String _Username;
    private String _UserID;
    /**
     * Until their setters are called, the find and hide counts read as 0 and the username and ID
     * as null.
     */
    private int _CacheFinds;
    private int _CacheHides;

    public UsersCacheCount(){}

    public int getCacheFinds() {
        return _CacheFinds ;
    }
    public int getCacheHides() {
        return _CacheHides ;
    }
    public String getUsername() {
        return _Username;
    }
    public String getUserID() {
        return _UserID ;
    }

    public void setCacheFinds(int CacheFinds) {
         _CacheFinds = CacheFinds ;
    }
    public void setCacheHides(int CacheHides) {
         _CacheHides = CacheHides ;
    }
    public void setUsername(String Username) {
         _Username = Username;
    }
    public void setUserID(String UserID) {
         _UserID = UserID ;
    }

}
