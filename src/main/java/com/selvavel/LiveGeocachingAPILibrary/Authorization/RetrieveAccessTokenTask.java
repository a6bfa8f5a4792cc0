/*
 * Finishes the OAuth 1.0a exchange off the UI thread by reading oauth_verifier from the callback
 * URL given to the constructor. The provider trades that verifier, together with the request token
 * already held by the consumer, for an access token. The consumer is updated in place, so the same
 * instance can sign later calls. The task result is the access token string, or null if retrieval
 * throws.
 */
package com.selvavel.LiveGeocachingAPILibrary.Authorization;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

/**
 * Class to Asynchronously read the access token
 *
 */
public class RetrieveAccessTokenTask extends AsyncTask<Uri, Void, String> {

	final String TAG = getClass().getName();
	    
	private CommonsHttpOAuthProvider provider;
	private CommonsHttpOAuthConsumer consumer;
    private String url;
	
	public RetrieveAccessTokenTask(Context context, CommonsHttpOAuthConsumer consumer, CommonsHttpOAuthProvider provider, String url) {
	    this.consumer = consumer;
	    this.provider = provider;
        this.url = url;
	}
	
	/**
     * Retrieve the oauth_verifier, and store the oauth and oauth_token_secret
     * for future API calls.
     */
    @Override
    protected String doInBackground(Uri... params)
    {

        String accessToken;
        final  Uri uri = Uri.parse(url);
        String oauthtoken = consumer.getToken();
        String oauthtokensecret = consumer.getTokenSecret();
        consumer.setTokenWithSecret(oauthtoken, oauthtokensecret);
            
        // Yields null when the callback URL carries no oauth_verifier parameter.
        final String oauth_verifier = uri.getQueryParameter("oauth_verifier");

        try
        {
            provider.setOAuth10a(true);
            // On success, signpost replaces the consumer's request token and secret with the
            // access token and secret.
            provider.retrieveAccessToken(consumer, oauth_verifier);

            consumer.setTokenWithSecret(consumer.getToken(), consumer.getTokenSecret());
            Log.i("LiveGeocachingAPILibrary", "OAuth - Access Token Retrieved");
            // Only the token is returned, and its secret stays on the consumer.
            accessToken = consumer.getToken();
        }
        catch (Exception e)
        {
            Log.e("LiveGeocachingAPILibrary", "OAuth - Access Token Retrieval Error", e);
            // Any failure, including a rejected verifier, produces null rather than an exception.
            accessToken = null;
        }
        return accessToken;
    }
}
