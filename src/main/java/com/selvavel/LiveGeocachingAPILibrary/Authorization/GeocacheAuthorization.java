package com.selvavel.LiveGeocachingAPILibrary.Authorization;

import android.net.Uri;

import com.selvavel.LiveGeocachingAPILibrary.GCApiConstants;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Class does the OAUth authentication
 */
public class GeocacheAuthorization {

    /**
     * Get Request Token
     *
     * @param provider   CommonsHttpOauthProvider used for connecting up to the server
     * @param consumer   CommonsHttpOauthConsumer used for connecting up to the server
     * @return String    The Request Token for the authoization
     * @throws Exception If any authorization issues arise
     */
    public String getRequestToken(CommonsHttpOAuthProvider provider, CommonsHttpOAuthConsumer consumer) throws Exception{

        // Sets up the HTTP client for the provider
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();

        // Clear any stored credentials
        defaultHttpClient.getCredentialsProvider().clear();

        // Disable redirects
        HttpClientParams.setRedirecting(defaultHttpClient.getParams(), false);

        // Disable the client's own authentication and rely on OAuth instead
        HttpClientParams.setAuthenticating(defaultHttpClient.getParams(), false);

        provider.setHttpClient(defaultHttpClient);

        provider.setOAuth10a(true);

        String authUrl;

        try{
            authUrl = provider.retrieveRequestToken(consumer, GCApiConstants.CALLBACK);
        }
        catch(OAuthMessageSignerException ex)
        {
            throw new Exception(ex);
        }
        catch(OAuthNotAuthorizedException ex)
        {
            throw new Exception(ex);
        }
        catch(OAuthExpectationFailedException ex)
        {
            throw new Exception(ex);
        }
        catch(OAuthCommunicationException ex)
        {
            throw new Exception(ex);
        }
        return authUrl;
    }

    /**
     * Get Access Token
     *
     * @param provider   CommonsHttpOauthProvider used for connecting up to the server
     * @param consumer   CommonsHttpOauthConsumer used for connecting up to the server
     * @param authUrl    the Authorization URL
     * @return String    The Access Token for the authoization service
     * @throws Exception If any authorization issues arise
     */
    public String getAccessToken(CommonsHttpOAuthProvider provider, CommonsHttpOAuthConsumer consumer, String authUrl) throws Exception
    {
        // Gets the Oauth Verifier token
        final Uri uri = Uri.parse(authUrl);
        final String oauth_verifier = uri.getQueryParameter("oauth_verifier");

        String oauthtoken = consumer.getToken();
        String oauthtokensecret = consumer.getTokenSecret();
        consumer.setTokenWithSecret(oauthtoken, oauthtokensecret);

        try
        {
            provider.setOAuth10a(true);
            provider.retrieveAccessToken(consumer, oauth_verifier);
            // returns the token.
            return consumer.getToken();
        }
        catch(OAuthMessageSignerException ex)
        {
            throw new Exception(ex);
        }
        catch(OAuthNotAuthorizedException ex)
        {
            throw new Exception(ex);
        }
        catch(OAuthExpectationFailedException ex)
        {
            throw new Exception(ex);
        }
        catch(OAuthCommunicationException ex)
        {
            throw new Exception(ex);
        }
    }
}
