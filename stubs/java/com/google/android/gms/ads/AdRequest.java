/*
 * Stand-in for the Google Mobile Ads request (com.google.android.gms.ads.AdRequest and its Builder),
 * which no registry serves here. Only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
