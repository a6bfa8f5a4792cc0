package com.selvavel.LiveGeocachingAPILibrary;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * Sends a request to the Geocaching Live API and returns the body of its answer (JSON)
 */
public class GCHttpExecute {

	/** POST of the JSON request that is set as entity of httppost */
	public String Execute(HttpPost httppost) throws Exception {
		httppost.setHeader("Content-Type", "application/json");
		httppost.setHeader("Accept", "application/json");
		return execute(httppost);
	}

	/** GET of a method with its query string, e.g. ("https://.../Geocaching.svc/", "GetAPILimits?AccessToken=..&format=json") */
	public String Execute(String baseUrl, String methodAndQuery) throws Exception {
		HttpGet httpget = new HttpGet(baseUrl + methodAndQuery);
		httpget.setHeader("Accept", "application/json");
		return execute(httpget);
	}

	private String execute(HttpUriRequest request) throws Exception {
		HttpClient client = GCApiRequests.createHttpClient();
		try {
			HttpResponse response = client.execute(request);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
