/*
 * Runs the first OAuth 1.0a step off the UI thread by giving the signpost provider a fresh HTTP
 * client with redirects and built-in authentication turned off, then asking for a request token
 * with the supplied consumer and the callback constant. The string the provider returns becomes
 * the task result, or null if any step throws.
 */
package com.selvavel.LiveGeocachingAPILibrary.Authorization;

import android.os.AsyncTask;
import android.util.Log;

import com.selvavel.LiveGeocachingAPILibrary.GCApiConstants;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Class to asynchronously read the request token
 *
 */
public class OAuthRequestTokenTask extends AsyncTask<Void, Void, String> {

	private CommonsHttpOAuthConsumer consumer;
	private CommonsHttpOAuthProvider provider;

	public OAuthRequestTokenTask(CommonsHttpOAuthConsumer consumer, CommonsHttpOAuthProvider provider) {
		this.consumer = consumer;
		this.provider = provider;
	}

	@Override
	protected String doInBackground(Void... params) {
        String result;
		try {
            // Sets up the HTTP client for the provider
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
            // Clear any stored credentials
            defaultHttpClient.getCredentialsProvider().clear();
            // Disable redirects
            HttpClientParams.setRedirecting(defaultHttpClient.getParams(), false);
            // Disable the client's own authentication and rely on OAuth instead
            HttpClientParams.setAuthenticating(defaultHttpClient.getParams(), false);
            provider.setHttpClient(defaultHttpClient);

            // OAuth 1.0a mode sends the callback with this request and expects a verifier at the
            // access-token step.
            provider.setOAuth10a(true);

            Log.i("LiveGeocachingAPILibrary", "Retrieving request token from Google servers");

            // Signpost also stores the new request token and secret on the consumer, where the
            // access-token task reads them back.
            result = provider.retrieveRequestToken(consumer, GCApiConstants.CALLBACK);
		} catch (Exception e) {
			Log.e("LiveGeocachingAPILibrary", "Error during OAUth retrieve request token", e);
            // A null result is how callers learn that the request failed.
            result = null;
		}
        return  result;
	}
}
