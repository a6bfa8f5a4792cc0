/*
 * Wraps the Groundspeak Live API geocaching service for an Android app. Most public methods build
 * a JSON body or a query string by hand, send it through GCHttpExecute or GCHttpExecuteAsync,
 * parse the JSON reply with org.json, and map it into the data classes. Each reply is first
 * checked through its Status object, and a StatusCode other than 0 usually becomes an Exception
 * carrying the code, message and details. Cache search results pass through GetLiteDetails or
 * GetFullDetails, and DateConverter turns the service's date strings into millisecond longs. The
 * only instance state is MemberName, which GetMembershipType fills as a side effect.
 */
package com.selvavel.LiveGeocachingAPILibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.selvavel.LiveGeocachingAPILibrary.Enums.CacheGroups;
import com.selvavel.LiveGeocachingAPILibrary.data.APILimite;
import com.selvavel.LiveGeocachingAPILibrary.data.AttributeTypes;
import com.selvavel.LiveGeocachingAPILibrary.data.Attributes;
import com.selvavel.LiveGeocachingAPILibrary.data.CacheLog;
import com.selvavel.LiveGeocachingAPILibrary.data.GCLogTypes;
import com.selvavel.LiveGeocachingAPILibrary.data.Geocache;
import com.selvavel.LiveGeocachingAPILibrary.data.GeocacheDetails;
import com.selvavel.LiveGeocachingAPILibrary.data.LogImages;
import com.selvavel.LiveGeocachingAPILibrary.data.UsersCacheCount;
import com.selvavel.LiveGeocachingAPILibrary.data.UsersGeocacheLogs;
import com.selvavel.LiveGeocachingAPILibrary.data.WayPoint;
import com.selvavel.LiveGeocachingAPILibrary.data.YourUserProfile;
import com.selvavel.LiveGeocachingAPILibrary.util.DateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GCApiRequests {
	
	/**
	 * Get the membership type name of the user<br>
	 * Stores also the user name of the user in MemberName
	 * @param accessToken Holds the user accestoken
	 * @return the membership type name
	 */
	public String GetMembershipType(String accessToken) throws Exception{
		try {
			// response stays empty until the request returns, so a failure before parsing never
			// reaches the JSON code below.
			String response = "";
			
			// The profile request turns off favorite, public, geocache and trackable data because
			// only the User and MemberType parts of the reply are read below.
			HttpPost httppost = new HttpPost("https://api.groundspeak.com/LiveV6/Geocaching.svc/GetYourUserProfile?format=json");
			String requestString = "{";
			
			requestString += "\"AccessToken\":\"" + accessToken + "\",";
			requestString += "\"ProfileOptions\":{";
			
			requestString += "\"FavoritePointsData\":false,";
			requestString += "\"PublicProfileData\":false,";
			requestString += "\"GeocacheData\":false,";
			requestString += "\"TrackableData\":false},";
			
			// DeviceInfo is filled with fixed values, except manufacturer and device name from
			// Build and the memory figure from Runtime.totalMemory.
			requestString += "\"DeviceInfo\":{";
			requestString += "\"ApplicationCurrentMemoryUsage\":0,";
			requestString += "\"ApplicationPeakMemoryUsage\":0,";
			requestString += "\"ApplicationSoftwareVersion\":\"1.0\",";
			requestString += "\"DeviceManufacturer\":\"" + Build.MANUFACTURER + "\",";
			requestString += "\"DeviceName\":\"" + Build.DEVICE + "\",";
			requestString += "\"DeviceOperatingSystem\":\"Android\",";
			requestString += "\"DeviceTotalMemoryInMB\":" + String.valueOf(Runtime.getRuntime().totalMemory()) + ",";
			requestString += "\"DeviceUniqueId\":\"4f43902dcdd7f\",";
			requestString += "\"MobileHardwareVersion\":\"5.0.1\",";
			requestString += "\"WebBrowserVersion\":\"0\"}";
			
			requestString += "}";
			
			// The hand-built JSON is sent as UTF-8 bytes, and the call waits on get() until
			// GCHttpExecuteAsync hands back the response string.
			httppost.setEntity(new ByteArrayEntity(requestString.getBytes("UTF8")));
			GCHttpExecuteAsync httpExec = new GCHttpExecuteAsync(httppost);
			response = httpExec.execute().get();

			JSONTokener tokener;
			JSONObject jobj;
			
			try {
				tokener = new JSONTokener(response);
				jobj = (JSONObject) tokener.nextValue();
				
				// A non-zero StatusCode is logged and turned into an Exception whose message joins
				// the code, StatusMessage and ExceptionDetails on three lines, such as "StatusCode
				// = 5", then the message, then the details.
				JSONObject jobjStat = jobj.getJSONObject("Status");
				if (jobjStat.getInt("StatusCode") != 0)
				{
					String error = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					error += jobjStat.getString("StatusMessage") + "\n";
					error += jobjStat.getString("ExceptionDetails");
					Log.e("LiveGeocachingAPILibrary", "GetMembershipType: " + error);
					throw new Exception(error);  
				}
				JSONObject jobjProfile = jobj.getJSONObject("Profile");
				JSONObject jobjUser = jobjProfile.getJSONObject("User");
				JSONObject jobjMEM = jobjUser.getJSONObject("MemberType");

				String membershiptype = jobjMEM.getString("MemberTypeName");
				// MemberName is written only on success, so after a failed call it keeps whatever
				// an earlier call stored, or the empty initial value.
				MemberName = jobjUser.getString("UserName");
				return membershiptype;

			} catch (JSONException e) {
				// Parse errors and absent keys arrive here as JSONException and leave wrapped
				// once; a reply that is not a JSON object fails the cast with a ClassCastException
				// instead, which skips this catch.
				throw new Exception(e);
			}
		} catch (Exception e) {
			
			// The outer catch rethrows unchanged, so callers see either the wrapped JSONException
			// or the status Exception built above as it is.
			throw e;
		}
	}
	
	/**
	 * Get a Geocachecollection depent on namefilter<br>
	 * If search is successfull, collection will be filled up with geocaches<br>
	 * @param accessToken Holds the user accesstoken
	 * @param cacheName contains a String, depent of given Name, the search goaes on.
	 * @param maxPerPage define how many caches found, the result set will containing
	 * @param longitude Longitude 
	 * @param latitude Latitude
	 * @return ArrayList of Geocache Objects
	 */
	public ArrayList<Geocache> GetCacheByName(String accessToken, String cacheName, int maxPerPage, double longitude, double latitude, String isLite ) throws Exception
	{

		// Every failure in this method, from encoding to parsing, ends in the outer catch and is
		// wrapped there once more.
		try {
			ArrayList<Geocache> geocacheCollection = new ArrayList<Geocache>();
			// The search looks around the given point within GCApiConstants.DISTANCE_BY_NAME
			// meters, filtered by name and by the GCApiConstants.ARCHIVED exclusion flag, and asks
			// for no geocache or trackable logs.
			String requestString = "{";
			requestString += "\"AccessToken\":\"" + accessToken + "\",";
			requestString += "\"IsLite\":\"" + isLite + "\",";
			requestString += "\"MaxPerPage\":" + String.valueOf(maxPerPage) + ",";
			requestString += "\"GeocacheLogCount\":0,";
			requestString += "\"TrackableLogCount\":0,";
			requestString += "\"PointRadius\":{";
			requestString += "\"DistanceInMeters\":" + GCApiConstants.DISTANCE_BY_NAME + ",";
			requestString += "\"Point\":{";
			// Coordinates are written with String.valueOf as plain decimal text; the method takes
			// longitude before latitude, while the body lists latitude first.
			requestString += "\"Latitude\":" + String.valueOf(latitude) +",";
			requestString += "\"Longitude\":" + String.valueOf(longitude);
			requestString += "}";
			requestString += "},";
			requestString += "\"GeocacheName\":{";
			// Only the trimmed name goes through JSONObject.quote, which adds the surrounding
			// quotes and escapes quotes, backslashes and control characters, so a quote inside the
			// name cannot end the JSON string early; a null name fails at trim.
			requestString += "\"GeocacheName\":" + JSONObject.quote(cacheName.trim());
			requestString += "},";
			requestString += "\"GeocacheExclusions\":{";
			requestString += "\"Archived\":" + GCApiConstants.ARCHIVED;
			requestString += "}";
			requestString += "}";
			
			HttpPost httppost = new HttpPost("https://api.groundspeak.com/LiveV6/Geocaching.svc/SearchForGeocaches?format=json");
			httppost.setEntity(new ByteArrayEntity(requestString.getBytes("UTF8")));
			// This search runs the post through GCHttpExecute.Execute rather than the
			// GCHttpExecuteAsync wrapper that GetMembershipType uses.
			GCHttpExecute httpExec = new GCHttpExecute();
			String result = httpExec.Execute(httppost);

			JSONTokener tokener;
			JSONObject jobj;
			
			try {
				tokener = new JSONTokener(result);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");

				// Status 0 is the only success path; any other code is rebuilt into the three-line
				// message in the else branch.
				if  (jobjStat.getInt("StatusCode")==0)
				{
					JSONArray jarr = jobj.getJSONArray("Geocaches");
					JSONArray warnings = jobjStat.getJSONArray("Warnings");
					for (int k = 0; k < warnings.length(); k++)
					{
						JSONObject warning = warnings.getJSONObject(k);
						if  (warning.getInt("StatusCode")==0)
						{
							String error = "StatusCode = " + String.valueOf(warning.getInt("StatusCode")) + "\n";
							error += warning.getString("StatusMessage") + "\n";
							error += warning.getString("ExceptionDetails");
							
							throw new Exception(error);
						}
					}
					// Each result becomes a lite Geocache in reply order; an empty Geocaches array
					// is treated as a failure and raises "<name> not found.", which the outer
					// catch wraps again.
					if (jarr.length() > 0)
					{
						for (int i = 0; i < jarr.length(); i++)
						{
								JSONObject objCache = jarr.getJSONObject(i);
								geocacheCollection.add(GetLiteDetails(objCache));
						}
						return geocacheCollection;
					}
					else
					{
						//No Geocache found
						throw new Exception(cacheName + " not found.");
						
					}
				}
				else
				{
					String error = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					error += jobjStat.getString("StatusMessage") + "\n";
					error += jobjStat.getString("ExceptionDetails");
					throw new Exception(error);
				}
			} catch (JSONException e) {
				throw new Exception(e);
			}
		} catch (Exception ex) {
			// Every exception leaves wrapped in one more Exception, so its message is the inner
			// exception's toString, for example "java.lang.Exception: StatusCode = ..."; a
			// JSONException gets two layers, one from the inner catch and one from here.
			throw new Exception(ex);
		}			
		
	}
	
	/**
	 * Get a geocache depent on a GCCode<br>
	 * @param accessToken Holds the user accesstoken
	 * @param cacheCode the GC code of the geocache
	 * @return Geocache Object or null if cacge not found
	 */

	
	public Geocache GetCacheByGCCode(String accessToken, String cacheCode) throws Exception
	{		
		try {
			// The body selects one cache by code through CacheCodes, with MaxPerPage 1 and IsLite
			// true, so at most the first entry of Geocaches is used.
			String requestString = "{";
			requestString += "\"AccessToken\":\"" + accessToken + "\",";
			requestString += "\"IsLite\": true,";
			requestString += "\"MaxPerPage\":1,";
			requestString += "\"GeocacheLogCount\":0,";
			requestString += "\"TrackableLogCount\":0,";
			requestString += "\"CacheCode\":{";
			requestString += "\"CacheCodes\":[\"" + cacheCode + "\"]}";
			requestString += "}";
			
			HttpPost httppost = new HttpPost("https://api.groundspeak.com/LiveV6/Geocaching.svc/SearchForGeocaches?format=json");
			httppost.setEntity(new ByteArrayEntity(requestString.getBytes("UTF8")));
			GCHttpExecute httpExec = new GCHttpExecute();
			String result = httpExec.Execute(httppost);
			
			JSONTokener tokener;
			JSONObject jobj;
			// geocache stays null when the reply has no Geocaches entries, so an unknown code is
			// reported as a null return, not as an exception.
			Geocache geocache = null;
			try {
				tokener = new JSONTokener(result);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");
				
				// Here the status is tested before Geocaches is read, and a non-zero code throws
				// the same three-line message as the other methods.
				if (jobjStat.getInt("StatusCode") != 0)
				{
					String error = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					error += jobjStat.getString("StatusMessage") + "\n";
					error += jobjStat.getString("ExceptionDetails");
					throw new Exception(error);  
				}
				
				JSONArray warnings = jobjStat.getJSONArray("Warnings");
				for (int k = 0; k < warnings.length(); k++)
				{
					JSONObject warning = warnings.getJSONObject(k);
					if  (warning.getInt("StatusCode")==0)
					{
						String error = "StatusCode = " + String.valueOf(warning.getInt("StatusCode")) + "\n";
						error += warning.getString("StatusMessage") + "\n";
						error += warning.getString("ExceptionDetails");
						
						throw new Exception(error);
					}
				}
				
				JSONArray jarr = jobj.getJSONArray("Geocaches");
				if (jarr.length() > 0)
				{
						JSONObject objCache = jarr.getJSONObject(0);
						geocache = GetLiteDetails(objCache);
				}
			} catch (JSONException e) {
				throw new Exception(e);
			}
			
			// A status error or JSON error thrown inside reaches the outer catch and leaves
			// wrapped in one more Exception.
			return geocache;
			
		} catch (Exception ex) {
			throw new Exception(ex);
		}			
	}
	
	/**
	 * Get a geocache with full details depent on a GCCode<br>
	 * @param accessToken Holds the user accesstoken
	 * @param cacheCode the GC code of the geocache
	 * @param withDescription whether the long description is taken over
	 * @return GeocacheDetails Object or null if cacge not found
	 */

	
	public GeocacheDetails GetCacheByGCCodeFullDetails(String accessToken, String cacheCode, boolean withDescription) throws Exception
	{		
		try {
			// Same single-code request as GetCacheByGCCode, but with IsLite false, asking for the
			// full form whose fields GetFullDetails reads.
			String requestString = "{";
			requestString += "\"AccessToken\":\"" + accessToken + "\",";
			requestString += "\"IsLite\": false,";
			requestString += "\"MaxPerPage\":1,";
			requestString += "\"GeocacheLogCount\":0,";
			requestString += "\"TrackableLogCount\":0,";
			requestString += "\"CacheCode\":{";
			requestString += "\"CacheCodes\":[\"" + cacheCode + "\"]}";
			requestString += "}";
			
			HttpPost httppost = new HttpPost("https://api.groundspeak.com/LiveV6/Geocaching.svc/SearchForGeocaches?format=json");
			httppost.setEntity(new ByteArrayEntity(requestString.getBytes("UTF8")));
			GCHttpExecute httpExec = new GCHttpExecute();
			
			String result = httpExec.Execute(httppost);
			
			JSONTokener tokener;
			JSONObject jobj;
			GeocacheDetails geocache = null;
			try {
				tokener = new JSONTokener(result);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");
				
				if (jobjStat.getInt("StatusCode") != 0)
				{
					String error = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					error += jobjStat.getString("StatusMessage") + "\n";
					error += jobjStat.getString("ExceptionDetails");
					throw new Exception(error);  
				}
				
				JSONArray warnings = jobjStat.getJSONArray("Warnings");
				for (int k = 0; k < warnings.length(); k++)
				{
					JSONObject warning = warnings.getJSONObject(k);
					if  (warning.getInt("StatusCode")==0)
					{
						String error = "StatusCode = " + String.valueOf(warning.getInt("StatusCode")) + "\n";
						error += warning.getString("StatusMessage") + "\n";
						error += warning.getString("ExceptionDetails");
						
						throw new Exception(error);
					}
				}
				
				JSONArray jarr = jobj.getJSONArray("Geocaches");
				if (jarr.length() > 0)
				{
						JSONObject objCache = jarr.getJSONObject(0);
						// withDescription is passed through; when it is false, the long
						// description fields are stored as empty strings.
						geocache = GetFullDetails(objCache, withDescription);
				}
			} catch (JSONException e) {
				throw new Exception(e);
			}
			
			return geocache;
			
		} catch (Exception ex) {
			throw new Exception(ex);
		}			
	}
	
	
	public ArrayList<Geocache> GetCacheByArea(String accessToken, double longitude, double latitude, String distance, int maxPerPage, String isLite) throws Exception
	{
		try {
			ArrayList<Geocache> cacheCollection = new ArrayList<Geocache>();
			
			// distance is a caller-supplied String inserted unquoted as DistanceInMeters, so it
			// must already be numeric JSON text such as "5000".
			String requestString = "{";
			requestString += "\"AccessToken\":\"" + accessToken + "\",";
			requestString += "\"IsLite\":\"" + isLite + "\",";
			requestString += "\"MaxPerPage\":" + String.valueOf(maxPerPage) + ",";
			requestString += "\"GeocacheLogCount\":0,";
			requestString += "\"TrackableLogCount\":0,";
			requestString += "\"PointRadius\":{";
			requestString += "\"DistanceInMeters\":" + distance + ",";
			requestString += "\"Point\":{";
			requestString += "\"Latitude\":" + String.valueOf(latitude) + ",";
			requestString += "\"Longitude\":" + String.valueOf(longitude);
			requestString += "}";
			requestString += "},";
			requestString += "\"GeocacheExclusions\":{";
			requestString += "\"Archived\":" + GCApiConstants.ARCHIVED;
			requestString += "}";
			requestString += "}";
			
			HttpPost httppost = new HttpPost("https://api.groundspeak.com/LiveV6/Geocaching.svc/SearchForGeocaches?format=json");
			httppost.setEntity(new ByteArrayEntity(requestString.getBytes("UTF8")));
			GCHttpExecute httpExec = new GCHttpExecute();
			
			String result = httpExec.Execute(httppost);
			
			JSONTokener tokener;
			JSONObject jobj;
			
			try {
				tokener = new JSONTokener(result);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");

				// As in the other searches, the Geocaches array is read only after a status of 0.
				if  (jobjStat.getInt("StatusCode")==0)
				{
					JSONArray jarr = jobj.getJSONArray("Geocaches");
					JSONArray warnings = jobjStat.getJSONArray("Warnings");
					for (int k = 0; k < warnings.length(); k++)
					{
						JSONObject warning = warnings.getJSONObject(k);
						if  (warning.getInt("StatusCode")==0)
						{
							String error = "StatusCode = " + String.valueOf(warning.getInt("StatusCode")) + "\n";
							error += warning.getString("StatusMessage") + "\n";
							error += warning.getString("ExceptionDetails");
							
							throw new Exception(error);
						}
					}
					// Each returned cache is mapped with GetLiteDetails in reply order.
					if (jarr.length() > 0)
					{
						for (int i = 0; i < jarr.length(); i++)
						{
								JSONObject objCache = jarr.getJSONObject(i);
								cacheCollection.add(GetLiteDetails(objCache));
						}
						return cacheCollection;
					}
					else
					{
						// An empty result returns null here, whereas GetCacheByName throws in the
						// same case, so callers of this method must check for null.
						return null;
					}
				}
				else
				{
					String error = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					error += jobjStat.getString("StatusMessage") + "\n";
					error += jobjStat.getString("ExceptionDetails");
					throw new Exception(error);
				}
			} catch (JSONException e) {
				throw new Exception(e);
			}
		} catch (Exception ex) {
			throw new Exception(ex);
		}			
		
	}

	public ArrayList<GeocacheDetails> SearchForGeocaches_FullDetail(String params, boolean withDescription) throws Exception
	{
		try {
			ArrayList<GeocacheDetails> cacheCollection = new ArrayList<GeocacheDetails>();
			
			// params is the complete JSON request body prepared by the caller and is sent
			// unchanged, so the search criteria, paging and lite flag all come from it.
			HttpPost httppost = new HttpPost("https://api.groundspeak.com/LiveV6/Geocaching.svc/SearchForGeocaches?format=json");
			httppost.setEntity(new ByteArrayEntity(params.getBytes("UTF8")));
			GCHttpExecute httpExec = new GCHttpExecute();
			
			String result = httpExec.Execute(httppost);
			
			JSONTokener tokener;
			JSONObject jobj;
			
			try {
				tokener = new JSONTokener(result);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");

				if  (jobjStat.getInt("StatusCode")==0)
				{
					JSONArray jarr = jobj.getJSONArray("Geocaches");
					JSONArray warnings = jobjStat.getJSONArray("Warnings");
					for (int k = 0; k < warnings.length(); k++)
					{
						JSONObject warning = warnings.getJSONObject(k);
						if  (warning.getInt("StatusCode")==0)
						{
							String error = "StatusCode = " + String.valueOf(warning.getInt("StatusCode")) + "\n";
							error += warning.getString("StatusMessage") + "\n";
							error += warning.getString("ExceptionDetails");
							
							throw new Exception(error);
						}
					}
					// Every cache is mapped with GetFullDetails using the caller's withDescription
					// flag; the first entry that fails to map aborts the whole call.
					if (jarr.length() > 0)
					{
						for (int i = 0; i < jarr.length(); i++)
						{
								JSONObject objCache = jarr.getJSONObject(i);
								cacheCollection.add(GetFullDetails(objCache,withDescription));
						}
						return cacheCollection;
					}
					else
					{
						// An empty result returns null, not an empty list.
						return null;
					}
				}
				else
				{
					String error = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					error += jobjStat.getString("StatusMessage") + "\n";
					error += jobjStat.getString("ExceptionDetails");
					throw new Exception(error);
				}
			} catch (JSONException e) {
				throw new Exception(e);
			}
		} catch (Exception ex) {
			throw new Exception(ex);
		}			
		
	}

	
	public void GetGeocacheTypes(String accessToken) throws Exception
	{
		try {
			// getParams yields an encoded query string starting with '?', such as
			// "?AccessToken=abc", so appending it straight to the method name forms
			// "GetGeocacheTypes?AccessToken=abc&format=json".
			String params = getParams("AccessToken",accessToken);
			
			GCHttpExecute httpExec = new GCHttpExecute();
			
			// The two-argument Execute takes the service base and the method-plus-query part
			// separately.
			String result = httpExec.Execute("https://api.groundspeak.com/LiveV6/Geocaching.svc/", "GetGeocacheTypes" + params + "&format=json");
			
			JSONTokener tokener;
			JSONObject jobj;
			
			try {
				tokener = new JSONTokener(result);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");

				if  (jobjStat.getInt("StatusCode")==0)
				{
					JSONArray jarr = jobj.getJSONArray("GeocacheTypes");
					JSONArray warnings = jobjStat.getJSONArray("Warnings");
					for (int k = 0; k < warnings.length(); k++)
					{
						JSONObject warning = warnings.getJSONObject(k);
						if  (warning.getInt("StatusCode")==0)
						{
							String error = "StatusCode = " + String.valueOf(warning.getInt("StatusCode")) + "\n";
							error += warning.getString("StatusMessage") + "\n";
							error += warning.getString("ExceptionDetails");
							
							throw new Exception(error);
						}
					}
					// The types are not returned; each one is only written to the error log under
					// the tag CacheTypen as id, name and description.
					if (jarr.length() > 0)
					{
						for (int i = 0; i < jarr.length(); i++)
						{
								JSONObject objCache = jarr.getJSONObject(i);
								String desc = objCache.getString("Description");
								String id = objCache.getString("GeocacheTypeId");
								String name = objCache.getString("GeocacheTypeName");
								Log.e("CacheTypen", id + " " + name + " " + desc);
						}
					}
				}
				else
				{
					String error = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					error += jobjStat.getString("StatusMessage") + "\n";
					error += jobjStat.getString("ExceptionDetails");
					throw new Exception(error);
				}
			} catch (JSONException e) {
				throw new Exception(e);
			}
		} catch (Exception ex) {
			throw new Exception(ex);
		}			
		
	}

	
	
	public ArrayList<GeocacheDetails> GetCacheHiddenByUser(String params, String username,boolean sync,boolean withDescription) throws Exception
	{
		try
		{
			ArrayList<GeocacheDetails> cacheCollection = new ArrayList<GeocacheDetails>();
			
			HttpPost httppost = new HttpPost("https://api.groundspeak.com/LiveV6/Geocaching.svc/SearchForGeocaches?format=json");
			httppost.setEntity(new ByteArrayEntity(params.getBytes("UTF8")));
			String result;
			// When sync is true, the post goes through GCHttpExecuteAsync and the call waits on
			// get(); when it is false, GCHttpExecute.Execute runs it.
			if (sync)
			{
				GCHttpExecuteAsync httpExec = new GCHttpExecuteAsync(httppost);
				result = httpExec.execute().get();	
			}
			else
			{
				GCHttpExecute httpExec = new GCHttpExecute();
				result = httpExec.Execute(httppost);	
			}
			
			JSONTokener tokener;
			JSONObject jobj;
			
			try {
				tokener = new JSONTokener(result);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");

				if  (jobjStat.getInt("StatusCode")==0)
				{
					// result is cleared once the status is 0, so a JSONException raised after this
					// point logs an empty response, while one raised earlier logs the raw reply.
					result = "";
					JSONArray jarr = jobj.getJSONArray("Geocaches");
					JSONArray warnings = jobjStat.getJSONArray("Warnings");
					for (int k = 0; k < warnings.length(); k++)
					{
						JSONObject warning = warnings.getJSONObject(k);
						if  (warning.getInt("StatusCode")==0)
						{
							String error = "StatusCode = " + String.valueOf(warning.getInt("StatusCode")) + "\n";
							error += warning.getString("StatusMessage") + "\n";
							error += warning.getString("ExceptionDetails");
							
							throw new Exception(error);
						}
					}
					// Only caches whose owner UserName equals username ignoring case are kept, so
					// "abc" matches an owner "ABC"; with no hits the method returns an empty list,
					// never null.
					if (jarr.length() > 0)
					{
						for (int i = 0; i < jarr.length(); i++)
						{
								JSONObject objCache = jarr.getJSONObject(i);
								JSONObject owner = objCache.getJSONObject("Owner");
								if (owner.getString("UserName").equalsIgnoreCase(username))
								{
									// Matching caches are mapped with GetFullDetails, so each
									// entry must carry the full-detail fields that method reads.
									cacheCollection.add(GetFullDetails(objCache,withDescription));
								}
						}
						return cacheCollection;
					}
					else
					{
						return cacheCollection;
					}
				}
				else
				{
					result = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					result += jobjStat.getString("StatusMessage") + "\n";
					result += jobjStat.getString("ExceptionDetails");
					// The error is logged before it is thrown; the outer catch logs it a second
					// time and wraps it.
					Log.e("LiveGeocachingAPILibrary", "getCacheHiddenByUser: " + result);
					throw new Exception(result);
				}
			} catch (JSONException e) {
				Log.e("LiveGeocachingAPILibrary", "getCacheHiddenByUser: " + e + "\n" + result);
				throw new Exception(e);
			}
		} catch (Exception ex) {
			Log.e("LiveGeocachingAPILibrary", "getCacheHiddenByUser: " + ex);
			throw new Exception(ex);
		}			
		
	}

	
	public String setCacheLogData(String accessToken, String GCCode, String LogType, long limitedDate, String logText) throws Exception
	{
		// res is declared outside the try so both catch blocks can add the last warning text to
		// their log line and message.
		String res = "";
		
		try {
			String requestString = "{";
			requestString += "\"AccessToken\":\"" + accessToken + "\",";
			requestString += "\"CacheCode\":\"" + GCCode + "\",";
			requestString += "\"WptLogTypeId\":\"" + LogType + "\",";
			// The date goes out in the \/Date(ms)\/ form: a limitedDate of 1000 produces
			// "UTCDateLogged":"\/Date(1000)\/", and the escaped slash reads as a plain '/' once
			// parsed as JSON.
			requestString += "\"UTCDateLogged\":\"\\/Date(" + limitedDate + ")\\/\",";
			// The log text is encoded to UTF-8 and decoded back before JSONObject.quote escapes
			// it, so quotes and line breaks in the text stay inside one JSON string.
			byte[] utf8Bytes = logText.getBytes("UTF8");
			String logUTF8 = new String(utf8Bytes, "UTF8");
			requestString += "\"Note\":" + JSONObject.quote(logUTF8) + ",";
			// A single request creates the field note and promotes it to a published log, and the
			// cache is not favorited.
			requestString += "\"PromoteToLog\": true,";
			requestString += "\"FavoriteThisCache\": false";
			requestString += "}";
			
			HttpPost httppost = new HttpPost("https://api.groundspeak.com/LiveV6/Geocaching.svc/CreateFieldNoteAndPublish?format=json");
			httppost.setEntity(new ByteArrayEntity(requestString.getBytes("UTF8")));
			GCHttpExecute httpExec = new GCHttpExecute();
			
			String result = httpExec.Execute(httppost);
			
			JSONTokener tokener;
			JSONObject jobj;
			res = "";
			try {
				tokener = new JSONTokener(result);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");
				// Each warning overwrites res, so only the last warning's code, message and
				// details survive; with no warnings, res stays empty.
				JSONArray warnings = jobjStat.getJSONArray("Warnings");
				for (int k = 0; k < warnings.length(); k++)
				{
					JSONObject warning = warnings.getJSONObject(k);
					res = "StatusCode = " + String.valueOf(warning.getInt("StatusCode")) + "\n";
					res += warning.getString("StatusMessage") + "\n";
					res += warning.getString("ExceptionDetails");
				}
				// A non-zero status throws with res as the message, which is the last warning text
				// or empty. On status 0 that text is logged at info level and returned, so an
				// empty return means success without warnings.
				if (jobjStat.getInt("StatusCode") != 0)
				{
					Log.e("LiveGeocachingAPILibrary", "setCacheLogData: " + res);
					throw new Exception(res);
				}
				Log.i("LiveGeocachingAPILibrary", "setCacheLogData: " + res);
				return res;
			} catch (JSONException e) {
				Log.e("LiveGeocachingAPILibrary", "setCacheLogData: " + e + "\n" + res);
				throw new Exception(e + "\n" + res);
			}
		} catch (Exception ex) {
			Log.e("LiveGeocachingAPILibrary", "setCacheLogData: " + ex + "\n" + res);
			// Outer failures, including the status exception from the inner block, are logged and
			// rethrown with res appended, so the same warning text can appear twice in the final
			// message.
			throw new Exception(ex + "\n" + res);
		}
		
	}

	
	/**
	 * Get the finders of the found logs of a GeocacheCODE<br>
	 * Logs with a visit date are only taken if they are less than three years old<br>
	 * @param accessToken Holds the user accesstoken
	 * @param cacheCode the GC code of the geocache
	 * @param startIndex index of the first log
	 * @param maxPerPage maximum number of logs requested
	 * @return List of CacheLog Objects
	 */
	
	public List<CacheLog> GetLogUserNameByCacheCode(String accessToken, String cacheCode, int startIndex, int maxPerPage) throws Exception
	{
		List<CacheLog> logIDCollection = new ArrayList<CacheLog>();
		try {
			String params = getParams("AccessToken",accessToken);
			// Only the token goes through getParams' encoding; the upper-cased code and the two
			// paging numbers are appended as plain text, giving for example
			// "?AccessToken=abc&cacheCode=GC1&startIndex=0&maxPerPage=30".
			params += "&cacheCode=" + cacheCode.toUpperCase();
			params += "&startIndex=" + startIndex;
			params += "&maxPerPage=" + maxPerPage;
			// restliche Parameter sind nicht erforderlich
			
			GCHttpExecute httpExec = new GCHttpExecute();
			
			String result = httpExec.Execute("https://api.groundspeak.com/LiveV6/Geocaching.svc/", "GetGeocacheLogsByCacheCode" + params + "&format=json");
			
			JSONTokener tokener;
			JSONObject jobj;
			
			try {
				tokener = new JSONTokener(result);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");

				// This method reads Logs without looking at the Warnings array.
				if  (jobjStat.getInt("StatusCode")==0)
				{
						result = "";
						JSONArray jarr = jobj.getJSONArray("Logs");
						for (int i = 0; i < jarr.length(); i++)
						{
							JSONObject objCache = jarr.getJSONObject(i);
							JSONObject finder = objCache.getJSONObject("Finder");
							JSONObject logtype = objCache.getJSONObject("LogType");
							DateConverter dc = new DateConverter();
							// A converted VisitDate of 0 takes the else branch below, where the
							// finder is kept with a date of 0 and no age test.
							long ldate = dc.UTC2Date(objCache.getString("VisitDate"));
							if (ldate != 0)
							{

								Date crdate = new Date(ldate);
								
								//dieses Datum enthält die Funktion "getYear" 
								//und liefert das Jahr - 1900, also mit 2012 => 112 
								int tm_year = crdate.getYear();

								Date now = new Date();
								int now_year = now.getYear();

								// Only logs whose visit year lies fewer than 3 calendar years
								// before the current year pass: a getYear difference of 2 is kept
								// and 3 is dropped, whatever the month.
								if (now_year - tm_year < 3)
								{
									// Only WptLogTypeId "2" logs are collected; the finder's
									// UserName and the visit time go into a CacheLog, with 0 as
									// the third argument.
									if  (logtype.getString("WptLogTypeId").equals("2"))
									{
										CacheLog log = new CacheLog(finder.getString("UserName"), ldate,0);
										logIDCollection.add(log);
									}
								}
							}
							else
							{
								// Dateless logs of type "2" are kept with both numeric fields set
								// to 0.
								if (logtype.getString("WptLogTypeId").equals("2"))
								{
									CacheLog log = new CacheLog(finder.getString("UserName"),0,0);
									logIDCollection.add(log);
								}
								else if (logtype.getString("WptLogTypeId").equals("2"))
								{
									CacheLog log = new CacheLog(finder.getString("UserName"),0,0);
									logIDCollection.add(log);
								}
							}
							
						}

						// An empty Logs array returns an empty list, not null.
						return logIDCollection;

				}
				else
				{
					result = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					result += jobjStat.getString("StatusMessage") + "\n";
					result += jobjStat.getString("ExceptionDetails");
					Log.e("LiveGeocachingAPILibrary", "GetLogUserNameByCacheCode: " + result);
					throw new Exception(result);
				}
			} catch (Exception ex) {
				// Any failure inside, status error included, is logged with the current result
				// text and rethrown with only result as the message: the assembled error on the
				// status path, or the empty string after a status of 0.
				Log.e("LiveGeocachingAPILibrary", "GetLogUserNameByCacheCode: " + ex + "\n" + result);
				throw new Exception(result);
			}
		} catch (Exception ex) {
			Log.e("LiveGeocachingAPILibrary", "GetLogUserNameByCacheCode: " + ex);
			throw new Exception(ex);
		}			
		
	}
	
	/**
	 * Get the API Limits of the user account<br>
	 * @param accessToken Holds the user accesstoken
	 */

	public APILimite GetAPILimits(String accessToken) throws Exception
	{
		try {
			String params = getParams("AccessToken",accessToken);
			// restliche Parameter sind nicht erforderlich
			
			GCHttpExecute httpExec = new GCHttpExecute();
			
			String result = httpExec.Execute("https://api.groundspeak.com/LiveV6/Geocaching.svc/", "GetAPILimits" + params + "&format=json");
			
			JSONTokener tokener;
			JSONObject jobj;
			
			try {
				tokener = new JSONTokener(result);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");

				if  (jobjStat.getInt("StatusCode")==0)
				{
					//Leserechte				
					String cacheLimit = "";
					String inHours="";
					
					String liteInHours="";
					String liteCacheLimit = "";

					// Both arrays are walked, but each pass overwrites the same variables, so only
					// the last entry of CacheLimits and of LiteCacheLimits ends up in the result;
					// an empty array leaves its pair as empty strings.
					JSONObject jobjLimits = jobj.getJSONObject("Limits");
						JSONArray jarr = jobjLimits.getJSONArray("CacheLimits");
						for (int i = 0; i < jarr.length(); i++)
						{
							JSONObject objCache = jarr.getJSONObject(i);
							cacheLimit = objCache.getString("CacheLimit");
							String inMinutes = objCache.getString("InMinutes");
							// InMinutes becomes whole hours through integer division: 1440 gives
							// "24" and 90 gives "1". A non-integer string raises
							// NumberFormatException, which is wrapped like the other errors.
							inHours = String.valueOf(Integer.valueOf(inMinutes)/60);
							
						}
						
						JSONArray jarrLite = jobjLimits.getJSONArray("LiteCacheLimits");
						for (int i = 0; i < jarrLite.length(); i++)
						{
							JSONObject objCache = jarrLite.getJSONObject(i);
							liteCacheLimit = objCache.getString("CacheLimit");
							String inMinutes = objCache.getString("InMinutes");
							liteInHours = String.valueOf(Integer.valueOf(inMinutes)/60);
							
						}
						

					
					// APILimite receives the limits as strings, in the order full limit, full
					// hours, lite limit, lite hours.
					APILimite api = new APILimite(cacheLimit, inHours, liteCacheLimit,liteInHours);
					return api;

				}
				else
				{
					String error = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					error += jobjStat.getString("StatusMessage") + "\n";
					error += jobjStat.getString("ExceptionDetails");
					throw new Exception(error);
				}
			} catch (Exception ex) {
				// Because this inner catch takes any Exception, a status error is wrapped twice:
				// once here and once by the outer catch.
				throw new Exception(ex);
			}
		} catch (Exception ex) {
			throw new Exception(ex);
		}			
	}

	/**
	 * Get a List of Attributes<br>
	 * @param accessToken Holds the user accesstoken
	 * @return List of Attributes
	 */

	public ArrayList<AttributeTypes> GetAttributeTypesData(String accessToken) throws Exception{
		// The list is filled from the AttributeTypes array in reply order; an empty array returns
		// an empty list.
		ArrayList<AttributeTypes> attributeTypes = new ArrayList<AttributeTypes>();
		try {
			String params = getParams("AccessToken",accessToken);
			GCHttpExecute httpExec = new GCHttpExecute();
			
			String result = httpExec.Execute("https://api.groundspeak.com/LiveV6/Geocaching.svc/", "GetAttributeTypesData" + params + "&format=json");
			
			JSONTokener tokener;
			JSONObject jobj;
						
			try {
				tokener = new JSONTokener(result);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");

				if  (jobjStat.getInt("StatusCode")==0)
				{
					JSONArray jarr = jobj.getJSONArray("AttributeTypes");
					for (int i = 0; i < jarr.length(); i++)
					{
						JSONObject objAttributes = jarr.getJSONObject(i);
						AttributeTypes attType = new AttributeTypes();
						// Every field, the yes and no option flags included, is read with
						// getString, so booleans and numbers arrive in text form such as "true" or
						// "3".
						attType.setCategoryID(objAttributes.getString("CategoryID"));
						attType.setDescription(objAttributes.getString("Description"));
						attType.setHasNoOption(objAttributes.getString("HasNoOption"));
						attType.setHasYesOption(objAttributes.getString("HasYesOption"));
						attType.setIconName(objAttributes.getString("IconName"));
						attType.setID(objAttributes.getString("ID"));
						attType.setName(objAttributes.getString("Name"));
						attType.setNoIconName(objAttributes.getString("NoIconName"));
						attType.setNotChosenIconName(objAttributes.getString("NotChosenIconName"));
						attType.setYesIconName(objAttributes.getString("YesIconName"));
						attributeTypes.add(attType);
					}	
					return attributeTypes;
				}
				else
				{
					String error = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					error += jobjStat.getString("StatusMessage") + "\n";
					error += jobjStat.getString("ExceptionDetails");
					throw new Exception(error);
				}
			} catch (Exception ex) {
				// As in GetAPILimits, a status error passes through two wrapping catches before it
				// reaches the caller.
				throw new Exception(ex);
			}
		} catch (Exception ex) {
			throw new Exception(ex);
		}	
	}

	/**
	 * Returns one GCLogTypes per WptLogTypes entry, with every field copied as a string; a
	 * non-zero status is thrown and an empty array gives an empty list.
	 */
	public ArrayList<GCLogTypes> GetWptLogTypes(String accessToken) throws Exception{
		ArrayList<GCLogTypes> logTypes = new ArrayList<GCLogTypes>();
		try {
			String params = getParams("AccessToken",accessToken);
			GCHttpExecute httpExec = new GCHttpExecute();
			
			String result = httpExec.Execute("https://api.groundspeak.com/LiveV6/Geocaching.svc/", "GetWptLogTypes" + params + "&format=json");
			
			JSONTokener tokener;
			JSONObject jobj;
						
			try {
				tokener = new JSONTokener(result);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");

				if  (jobjStat.getInt("StatusCode")==0)
				{
					JSONArray jarr = jobj.getJSONArray("WptLogTypes");
					for (int i = 0; i < jarr.length(); i++)
					{
						JSONObject objLogType = jarr.getJSONObject(i);
						GCLogTypes logType = new GCLogTypes();
						logType.setAdminActionable(objLogType.getString("AdminActionable"));
						logType.setImageName(objLogType.getString("ImageName"));
						logType.setImageURL(objLogType.getString("ImageURL"));
						logType.setOwnerActionable(objLogType.getString("OwnerActionable"));
						logType.setWptLogTypeId(objLogType.getString("WptLogTypeId"));
						logType.setWptLogTypeName(objLogType.getString("WptLogTypeName"));
						logTypes.add(logType);
					}	
					return logTypes;
				}
				else
				{
					String error = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					error += jobjStat.getString("StatusMessage") + "\n";
					error += jobjStat.getString("ExceptionDetails");
					throw new Exception(error);
				}
			} catch (Exception ex) {
				throw new Exception(ex);
			}
		} catch (Exception ex) {
			throw new Exception(ex);
		}	
	}

	
	/**
	 * Maps one Geocaches entry onto a Geocache, using top-level fields plus the Owner, CacheType
	 * and ContainerType objects; any absent key raises JSONException, which is rewrapped, so the
	 * caller's loop stops at the first bad entry.
	 */
	private Geocache GetLiteDetails(JSONObject objCache) throws Exception
	{
		Geocache cacheObj = new Geocache();
		try {
			JSONObject owner = objCache.getJSONObject("Owner");
			JSONObject type = objCache.getJSONObject("CacheType");			
			JSONObject container = objCache.getJSONObject("ContainerType");
			
			cacheObj.SetOwnerName(owner.getString("UserName"));
			cacheObj.SetCacheName(objCache.getString("Name"));
			cacheObj.SetGCCode(objCache.getString("Code"));
			cacheObj.SetSize(container.getString("ContainerTypeName"));
			// The cache type is stored as its GeocacheTypeId, not a name, while the size is stored
			// as the container's name.
			cacheObj.SetCacheType(type.getString("GeocacheTypeId"));
			cacheObj.SetDifficulty(objCache.getString("Difficulty"));
			cacheObj.SetTerrain(objCache.getString("Terrain"));
			cacheObj.SetLatitude(objCache.getString("Latitude"));
			cacheObj.SetLongitude(objCache.getString("Longitude"));
			cacheObj.SetState(objCache.getString("State"));
			cacheObj.SetCountry(objCache.getString("Country"));
			// FavoritePoints is the only field read as a number; the rest are kept as strings, so
			// a Difficulty of 1.5 is stored as "1.5".
			cacheObj.SetFavoritePoints(objCache.getLong("FavoritePoints"));
			cacheObj.SetIsLocked(objCache.getString("IsLocked"));
			cacheObj.SetIsPremium(objCache.getString("IsPremium"));
			cacheObj.SetIsActive(objCache.getString("Available"));
			cacheObj.SetCanCacheBeFavorited(objCache.getString("CanCacheBeFavorited"));
			
			cacheObj.SetShortDescriptionIsHtml(objCache.getString("LongDescriptionIsHtml"));
			cacheObj.SetShortDescription(objCache.getString("LongDescription"));
			
			DateConverter dc = new DateConverter();

			// UTCPlaceDate is converted by DateConverter to a millisecond long before it is stored
			// as the creation time.
			long ldate = dc.UTC2Date(objCache.getString("UTCPlaceDate"));
			cacheObj.SetCacheCreated(ldate);
			return cacheObj;
		} catch (Exception ex) {
			throw new Exception(ex);
		}
	}
	
	/**
	 * Builds a GeocacheDetails from one full-detail Geocaches entry: the base fields of
	 * GetLiteDetails plus GUID, hints, archive and favorite flags, owner id and URL, then
	 * attributes and waypoints. From the attributes and the cache name it also derives one main
	 * group and several string flags, and it is public so callers holding raw JSON can reuse it.
	 */
	public GeocacheDetails GetFullDetails(JSONObject objCache, boolean withDescription) throws Exception
	{
		GeocacheDetails cacheObj = new GeocacheDetails();
		// The attribute and waypoint lists are built locally and attached at the end, so on a
		// failure midway the caller gets only the wrapped exception, never a partly filled object.
		ArrayList<WayPoint> wayPointList = new ArrayList<WayPoint>();
		ArrayList<Attributes> attributeList = new ArrayList<Attributes>();
		try {
			JSONObject owner = objCache.getJSONObject("Owner");
			JSONObject type = objCache.getJSONObject("CacheType");			
			JSONObject container = objCache.getJSONObject("ContainerType");
			
			cacheObj.SetGUID(objCache.getString("GUID"));
			cacheObj.SetOwnerName(owner.getString("UserName"));
			cacheObj.SetCacheName(objCache.getString("Name"));
			cacheObj.SetGCCode(objCache.getString("Code"));
			cacheObj.SetSize(container.getString("ContainerTypeName"));
			cacheObj.SetCacheType(type.getString("GeocacheTypeId"));
			cacheObj.SetDifficulty(objCache.getString("Difficulty"));
			cacheObj.SetTerrain(objCache.getString("Terrain"));
			cacheObj.SetLatitude(objCache.getString("Latitude"));
			cacheObj.SetLongitude(objCache.getString("Longitude"));
			cacheObj.SetState(objCache.getString("State"));
			cacheObj.SetCountry(objCache.getString("Country"));
			cacheObj.SetFavoritePoints(objCache.getLong("FavoritePoints"));
			cacheObj.SetIsLocked(objCache.getString("IsLocked"));
			cacheObj.SetIsPremium(objCache.getString("IsPremium"));
			cacheObj.SetIsActive(objCache.getString("Available"));
			cacheObj.SetCanCacheBeFavorited(objCache.getString("CanCacheBeFavorited"));
			
			if (withDescription)
			{
				// When withDescription is false, both long description fields are set to empty
				// strings rather than left unset.
				cacheObj.SetLongDescriptionIsHtml(objCache.getString("LongDescriptionIsHtml"));
				cacheObj.SetLongDescription(objCache.getString("LongDescription"));
			}
			else
			{
				cacheObj.SetLongDescriptionIsHtml("");
				cacheObj.SetLongDescription("");
				
			}
			
			cacheObj.SetHasbeenFavoritedbyUser(objCache.getString("HasbeenFavoritedbyUser"));
			cacheObj.SetHasbeenFoundbyUser(objCache.getString("HasbeenFoundbyUser"));
			cacheObj.SetHint(objCache.getString("EncodedHints"));
			cacheObj.SetIsArchived(objCache.getString("Archived"));
			cacheObj.SetSize(container.getString("ContainerTypeName"));
			cacheObj.SetOwnerUserId(owner.getString("Id"));
			cacheObj.SetUrl(objCache.getString("Url"));
			
			cacheObj.SetURLName("");

			// Defaults are CACHEGROUP_BESTOF as the main group, every category flag "false" and
			// both Zusatz values 0; the attribute loop below changes them only when an attribute
			// matches a rule.
			cacheObj.SetMainAttribute(CacheGroups.CACHEGROUP_BESTOF);
			cacheObj.SetKlettercache("false");
			cacheObj.SetFamilienfreundlich("false");
			cacheObj.SetErlebniscache("false");
			cacheObj.SetNachtcache("false");
			cacheObj.SetCachetogo("false");
			cacheObj.SetWandercache("false");
			cacheObj.SetPowerTrail("false");
			cacheObj.SetLostPlace("false");
			cacheObj.SetPowerTrailZusatz(0);
			cacheObj.SetWandercacheZusatz(0);
			cacheObj.SetIsCategorizedByOwner("false");

			DateConverter dc = new DateConverter();

			long ldate = dc.UTC2Date(objCache.getString("UTCPlaceDate"));
			cacheObj.SetCacheCreated(ldate);
			
			//Attribute übertragen
			JSONArray jarrAtt = objCache.getJSONArray("Attributes");
			// Each attribute is stored as it is, then tested against the rules below in a fixed
			// order. Every matching rule overwrites the main group, so within one attribute the
			// last matching rule wins and across attributes the last matching attribute in array
			// order wins; IDs 9 then 3, both on, end with CACHEGROUP_CLIMBINGCACHE while
			// Wandercache stays "true".
			if (jarrAtt.length() > 0)
			{
				for (int j = 0; j < jarrAtt.length(); j++)
				{
					JSONObject objAttributes = jarrAtt.getJSONObject(j);
					Attributes attribute = new Attributes();
					attribute.setAttributeTypeID(objAttributes.getInt("AttributeTypeID"));
					attribute.setIsOn(objAttributes.getString("IsOn"));
					attributeList.add(attribute);
					
					// The to-go rule needs GeocacheTypeId 2 and both Terrain and Difficulty at
					// most 3; getInt truncates, so a rating of 3.5 reads as 3 and still passes.
					if (type.getInt("GeocacheTypeId") == 2)
					{
						if (objCache.getInt("Terrain") <= 3 && objCache.getInt("Difficulty") <= 3)
						{
							// With those conditions met, attribute ID 7, 55 or 53 switched on
							// marks the cache as to-go.
							if ((objAttributes.getInt("AttributeTypeID") == 7 ||
									objAttributes.getInt("AttributeTypeID") == 55 ||
									objAttributes.getInt("AttributeTypeID") == 53))
							{
								// IsOn is compared after lower-casing its text, so "true" and
								// "True" both count, and any other value leaves the flags alone.
								if (objAttributes.getString("IsOn").toLowerCase().equals("true"))
								{
									cacheObj.SetCachetogo("true");
									cacheObj.SetMainAttribute(CacheGroups.CACHEGROUP_TOGO);
								}
							}
						}
					}
					if ((objAttributes.getInt("AttributeTypeID") == 9))
					{
						if (objAttributes.getString("IsOn").toLowerCase().equals("true"))
						{
							cacheObj.SetWandercache("true");
							// ID 9 sets the Wandercache flag with Zusatz 0 under its own group,
							// while ID 56 below gives Zusatz 10 and ID 57 gives Zusatz 0 under
							// CACHEGROUP_HIKE; if several are on, the last one in the array
							// decides the Zusatz value.
							cacheObj.SetWandercacheZusatz(0);
							cacheObj.SetMainAttribute(CacheGroups.CACHEGROUP_SIGNIFIKANTHIKE);
						}
					}
					if ((objAttributes.getInt("AttributeTypeID") == 8))
					{
						if (objAttributes.getString("IsOn").toLowerCase().equals("true"))
						{
							cacheObj.SetErlebniscache("true");
							cacheObj.SetMainAttribute(CacheGroups.CACHEGROUP_SCIENICVIEW);
						}
					}
					if ((objAttributes.getInt("AttributeTypeID") == 6))
					{
						// ID 6 counts only when Terrain, truncated by getInt, is at most 4, so 4.5
						// passes as 4 and 5 fails.
						if (objAttributes.getString("IsOn").toLowerCase().equals("true") && objCache.getInt("Terrain") <= 4)
						{
							cacheObj.SetFamilienfreundlich("true");
							cacheObj.SetMainAttribute(CacheGroups.CACHEGROUP_FAMILYCACHE);
						}
					}
					if ((objAttributes.getInt("AttributeTypeID") == 56))
					{
						if (objAttributes.getString("IsOn").toLowerCase().equals("true"))
						{
							cacheObj.SetWandercache("true");
							cacheObj.SetWandercacheZusatz(10);
							cacheObj.SetMainAttribute(CacheGroups.CACHEGROUP_HIKE);
						}
					}
					if ((objAttributes.getInt("AttributeTypeID") == 57))
					{
						if (objAttributes.getString("IsOn").toLowerCase().equals("true"))
						{
							cacheObj.SetWandercache("true");
							cacheObj.SetWandercacheZusatz(0);
							cacheObj.SetMainAttribute(CacheGroups.CACHEGROUP_HIKE);
						}
					}
					// The night rule also fires for any switched-on attribute when the upper-cased
					// name contains " NC ", "NIGHT CACHE " or "NIGHTCACHE ". The padding spaces
					// mean a name ending in "NC" does not match, and a cache with no switched-on
					// attributes never gets the flag from its name alone.
					if ((objAttributes.getInt("AttributeTypeID") == 52 || 
							objAttributes.getInt("AttributeTypeID") == 14 || 
							(objCache.getString("Name").toUpperCase()).contains(" NC ") || 
							(objCache.getString("Name").toUpperCase()).contains("NIGHT CACHE ") || 
							(objCache.getString("Name").toUpperCase()).contains("NIGHTCACHE ")))
					{
						if (objAttributes.getString("IsOn").toLowerCase().equals("true"))
						{
							cacheObj.SetNachtcache("true");
							cacheObj.SetMainAttribute(CacheGroups.CACHEGROUP_NIGHTCACHE);
						}
					}
					if ((objAttributes.getInt("AttributeTypeID") == 3 || 
							objAttributes.getInt("AttributeTypeID") == 10 || 
							objAttributes.getInt("AttributeTypeID") == 64))
					{
						if (objAttributes.getString("IsOn").toLowerCase().equals("true"))
						{
							cacheObj.SetKlettercache("true");
							cacheObj.SetMainAttribute(CacheGroups.CACHEGROUP_CLIMBINGCACHE);
						}
					}
					// Lost-place works the same way, with ID 54 or a name containing " LP ", "LOST
					// PLACE" or "LOSTPLACE"; as the last rule, it overrides every earlier group
					// for the same attribute.
					if ((objAttributes.getInt("AttributeTypeID") == 54 || 
							(objCache.getString("Name").toUpperCase()).contains(" LP ") || 
							(objCache.getString("Name").toUpperCase()).contains("LOST PLACE") || 
							(objCache.getString("Name").toUpperCase()).contains("LOSTPLACE")))
					{
						if (objAttributes.getString("IsOn").toLowerCase().equals("true"))
						{
							cacheObj.SetLostPlace("true");
							cacheObj.SetMainAttribute(CacheGroups.CACHEGROUP_LOSTPLACE);
						}
					}
					
				}
			}
			// trimToSize only shrinks the backing array; the list handed to SetAttribute holds
			// every attribute, whether it matched a rule or not.
			attributeList.trimToSize();
			cacheObj.SetAttribute(attributeList);

			//Wegpunkte übertragen
			JSONArray jarrWP = objCache.getJSONArray("AdditionalWaypoints");
			// Each AdditionalWaypoints entry becomes a WayPoint; Attributes and
			// AdditionalWaypoints must both be present even when empty, or getJSONArray throws and
			// the whole cache fails.
			for (int k = 0; k < jarrWP.length(); k++)
			{
				JSONObject objWayPoint = jarrWP.getJSONObject(k);
				WayPoint point = new WayPoint();
				point.setCode(objWayPoint.getString("Code"));
				point.setComment(objWayPoint.getString("Comment"));
				point.setDescription(objWayPoint.getString("Description"));
				point.setGUID(objWayPoint.getString("GUID"));
				point.setGeocacheCode(objWayPoint.getString("GeocacheCode"));
				point.setLatitude(objWayPoint.getString("Latitude"));
				point.setLongitude(objWayPoint.getString("Longitude"));
				point.setName(objWayPoint.getString("Name"));
				point.setType(objWayPoint.getString("Type"));
				// The waypoint's entered date goes through the same DateConverter instance as the
				// placement date.
				long ldate1 = dc.UTC2Date(objWayPoint.getString("UTCEnteredDate"));
				point.setUTCEnteredDate(ldate1);
				point.setWptTypeID(objWayPoint.getInt("WptTypeID"));
				wayPointList.add(point);
			}
			wayPointList.trimToSize();
			cacheObj.SetWaypoints(wayPointList);
			return cacheObj;
		} catch (Exception ex) {
			throw new Exception(ex);
		}
	}

	
	public ArrayList<GeocacheDetails> GetMoreGeocaches(String params, boolean withDescription) throws Exception
	{
		try {
			ArrayList<GeocacheDetails> cacheCollection = new ArrayList<GeocacheDetails>();
			
			// Posts the caller's JSON body unchanged to the GetMoreGeocaches method and maps every
			// returned cache with GetFullDetails.
			HttpPost httppost = new HttpPost("https://api.groundspeak.com/LiveV6/Geocaching.svc/GetMoreGeocaches?format=json");
			httppost.setEntity(new ByteArrayEntity(params.getBytes("UTF8")));
			GCHttpExecute httpExec = new GCHttpExecute();
			String result = httpExec.Execute(httppost);
			
			JSONTokener tokener;
			JSONObject jobj;
			
			try {
				tokener = new JSONTokener(result);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");

				if  (jobjStat.getInt("StatusCode")==0)
				{
					JSONArray jarr = jobj.getJSONArray("Geocaches");
					JSONArray warnings = jobjStat.getJSONArray("Warnings");
					for (int k = 0; k < warnings.length(); k++)
					{
						JSONObject warning = warnings.getJSONObject(k);
						if  (warning.getInt("StatusCode")==0)
						{
							String error = "StatusCode = " + String.valueOf(warning.getInt("StatusCode")) + "\n";
							error += warning.getString("StatusMessage") + "\n";
							error += warning.getString("ExceptionDetails");
							
							throw new Exception(error);
						}
					}
					if (jarr.length() > 0)
					{
						for (int i = 0; i < jarr.length(); i++)
						{
								if (i > 42)
									jarr.getJSONObject(i).getString("Name");

								JSONObject objCache = jarr.getJSONObject(i);
								// The withDescription flag is passed on, so dropping descriptions
								// here empties them for the whole page of results.
								cacheCollection.add(GetFullDetails(objCache,withDescription));
						}
						return cacheCollection;
					}
					else
					{
						return null;
					}
				}
				else
				{
					String error = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					error += jobjStat.getString("StatusMessage") + "\n";
					error += jobjStat.getString("ExceptionDetails");
					Log.e("LiveGeocachingAPILibrary", "GetMembershipType: " + error);
					// Here a non-zero status is logged and answered with null instead of an
					// exception, so null can mean either no caches or a failed request.
					return null;
				}
			} catch (JSONException e) {
				throw new Exception(e);
			}
		} catch (Exception ex) {
			throw new Exception(ex);
		}			
	}
	
	/**
	 * Get the profile of the user including the favorite points<br>
	 * Status code 2 and 3 are returned in the profile instead of being thrown<br>
	 * @param accessToken Holds the user accestoken
	 * @param activity Holds activity for DeviceInfo
	 * @param async whether the request is run through GCHttpExecuteAsync
	 * @return the profile of the user
	 */
	@SuppressLint("InlinedApi")
	public YourUserProfile GetYourUserProfile(String accessToken, Activity activity, boolean async) throws Exception
	{
		try {
			// The app's versionName from its PackageInfo becomes ApplicationSoftwareVersion; a
			// failed lookup ends the call with a wrapped exception before any request is sent.
			PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

			HttpPost httppost = new HttpPost("https://api.groundspeak.com/LiveV6/Geocaching.svc/GetYourUserProfile?format=json");
			String requestString = "{";
			
			requestString += "\"AccessToken\":\"" + accessToken + "\",";
			requestString += "\"ProfileOptions\":{";
			
			// FavoritePointsData is true here because the FavoritePoints object is read from the
			// reply below.
			requestString += "\"FavoritePointsData\":true,";
			requestString += "\"PublicProfileData\":false,";
			requestString += "\"GeocacheData\":false,";
			requestString += "\"TrackableData\":false},";
			
			requestString += "\"DeviceInfo\":{";
			requestString += "\"ApplicationCurrentMemoryUsage\":10,";
			requestString += "\"ApplicationPeakMemoryUsage\":10,";
			requestString += "\"ApplicationSoftwareVersion\":\"" + pinfo.versionName + "\",";
			requestString += "\"DeviceManufacturer\":\"" + Build.MANUFACTURER + "\",";
			requestString += "\"DeviceName\":\"" + Build.DEVICE + "\",";
			requestString += "\"DeviceOperatingSystem\":\"" + System.getProperty("os.name") + "\",";
			requestString += "\"DeviceTotalMemoryInMB\":" + String.valueOf(Runtime.getRuntime().totalMemory()) + ",";
			// DeviceUniqueId comes from Build.SERIAL and DeviceOperatingSystem from the os.name
			// system property.
			requestString += "\"DeviceUniqueId\":\"" + Build.SERIAL + "\",";
			requestString += "\"MobileHardwareVersion\":\"5.0.1\",";
			requestString += "\"WebBrowserVersion\":\"1.0\"}";
			
			requestString += "}";
			
			httppost.setEntity(new ByteArrayEntity(requestString.getBytes("UTF8")));
			
			String response = "";
			// async chooses between GCHttpExecuteAsync, with the call waiting on get(), and a
			// direct GCHttpExecute.Execute.
			if (async)
			{
				GCHttpExecuteAsync httpExec = new GCHttpExecuteAsync(httppost);
				response = httpExec.execute().get();
			}
			else
			{
				GCHttpExecute httpExec = new GCHttpExecute();
				response = httpExec.Execute(httppost);
			}
			
			JSONTokener tokener;
			JSONObject jobj;
			// The profile object exists before the status check so the branch for codes 2 and 3
			// can return it partly filled.
			YourUserProfile profileObject = new YourUserProfile();
			
			try {
				tokener = new JSONTokener(response);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");
				// Status 0 fills the favorite point counters, public GUID, find and hide counts,
				// avatar, user name and member type name.
				if (jobjStat.getInt("StatusCode") == 0)
				{
					JSONObject jobjProfile = jobj.getJSONObject("Profile");
					JSONObject jobjFavoriten = jobjProfile.getJSONObject("FavoritePoints");
					JSONObject jobjUser = jobjProfile.getJSONObject("User");
					JSONObject jobjMEM = jobjUser.getJSONObject("MemberType");
					profileObject.setPercentCompleteTowardsNextPoint(jobjFavoriten.getString("PercentCompleteTowardsNextPoint"));
					profileObject.setPointsAvailable(jobjFavoriten.getString("PointsAvailable"));
					profileObject.setTotalPoints(jobjFavoriten.getString("TotalPoints"));
					profileObject.setTotalUntilNextPoint(jobjFavoriten.getString("TotalUntilNextPoint"));
					profileObject.setGUUID(jobjUser.getString("PublicGuid"));
					profileObject.SetFindCount(jobjUser.getInt("FindCount"));
					profileObject.SetHideCount(jobjUser.getInt("HideCount"));
					profileObject.SetAvatarUrl(jobjUser.getString("AvatarUrl"));
					profileObject.SetUsername(jobjUser.getString("UserName"));
					profileObject.setMemberTypeName(jobjMEM.getString("MemberTypeName"));
				}
				else if (jobjStat.getInt("StatusCode") == 2 || jobjStat.getInt("StatusCode") == 3)
				{
					// Codes 2 and 3 leave every profile field at its default and set only the
					// status message and code, so callers must check the status code before
					// reading the rest.
					profileObject.SetStatus(jobjStat.getString("StatusMessage"));
					profileObject.SetStatusCode(jobjStat.getInt("StatusCode"));
				}
				else
				{
					String error = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					error += jobjStat.getString("StatusMessage") + "\n";
					error += jobjStat.getString("ExceptionDetails");
					throw new Exception(error);  
				}
				
				return profileObject;
				
			} catch (Exception e) {
				// Every exception is wrapped twice on the way out, once by this catch and once by
				// the outer one.
				throw new Exception(e);
			}

		} catch (Exception ex) {
			throw new Exception(ex);
		}

	}
	
	
	public YourUserProfile GetAnotherUsersProfile(String accessToken, String UserID, boolean async) throws Exception
	{
		try {
			HttpPost httppost = new HttpPost("https://api.groundspeak.com/LiveV6/Geocaching.svc/GetAnotherUsersProfile?format=json");
			
			String requestString = "{";
			requestString += "\"AccessToken\":\"" + accessToken +"\",";
			// UserID is inserted without quotes, so it must be numeric text such as "12345" for
			// the body to be valid JSON.
			requestString += "\"UserID\":" + UserID +",";
			// PublicProfileData is requested because LastVisit is read from the PublicProfile
			// object below.
			requestString += "\"ProfileOptions\":{";
			requestString += "\"ChallengesData\":false,";
			requestString += "\"FavoritePointsData\":true,";
			requestString += "\"GeocacheData\":false,";
			requestString += "\"PublicProfileData\":true,";
			requestString += "\"SouvenirData\":false,";
			requestString += "\"TrackableData\":false";
			requestString += "}";
			requestString += "}";
			
			httppost.setEntity(new ByteArrayEntity(requestString.getBytes("UTF8")));
			
			String response = "";
			if (async)
			{
				GCHttpExecuteAsync httpExec = new GCHttpExecuteAsync(httppost);
				response = httpExec.execute().get();
			}
			else
			{
				GCHttpExecute httpExec = new GCHttpExecute();
				response = httpExec.Execute(httppost);
			}
			JSONTokener tokener;
			JSONObject jobj;
			YourUserProfile profileObject = new YourUserProfile();
			
			try {
				tokener = new JSONTokener(response);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");
				// Only the counts, avatar, name, member type and last visit are filled, and the
				// favorite fields stay at their defaults. Unlike GetYourUserProfile, any non-zero
				// status, 2 and 3 included, is thrown.
				if (jobjStat.getInt("StatusCode") == 0)
				{

					JSONObject jobjProfile = jobj.getJSONObject("Profile");
					JSONObject jobjUser = jobjProfile.getJSONObject("User");
					JSONObject jobjMEM = jobjUser.getJSONObject("MemberType");
					JSONObject jobjCOR = jobjProfile.getJSONObject("PublicProfile");
					profileObject.SetFindCount(jobjUser.getInt("FindCount"));
					profileObject.SetHideCount(jobjUser.getInt("HideCount"));
					profileObject.SetAvatarUrl(jobjUser.getString("AvatarUrl"));
					profileObject.SetUsername(jobjUser.getString("UserName"));
					profileObject.setMemberTypeName(jobjMEM.getString("MemberTypeName"));
					DateConverter dc = new DateConverter();
					// LastVisit is converted to a millisecond long the same way as the other
					// service dates.
					long ldate = dc.UTC2Date(jobjCOR.getString("LastVisit"));
					profileObject.SetLastVisit(ldate);
					
				}
				else
				{
					String error = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					error += jobjStat.getString("StatusMessage") + "\n";
					error += jobjStat.getString("ExceptionDetails");
					throw new Exception(error);  
				}
				
				return profileObject;
				
			} catch (Exception e) {
				throw new Exception(e);
			}

		} catch (Exception ex) {
			throw new Exception(ex);
		}
	}
	
	
	public String setFavoritePoint(String accessToken, String gccode) throws Exception
	{
		try {

			// The query is built as "?AccessToken=...&CacheCode=..." with only the token encoded,
			// and sent as "AddFavoritePointToCache?...&format=json".
			String params = getParams("AccessToken",accessToken);
			params += "&CacheCode=" + gccode;
			GCHttpExecute httpExec = new GCHttpExecute();
			String result = httpExec.Execute("https://api.groundspeak.com/LiveV6/Geocaching.svc/", "AddFavoritePointToCache" + params + "&format=json");
			
			JSONTokener tokener;
			JSONObject jobj;
			
			try {
				tokener = new JSONTokener(result);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");

				// Status 47 is accepted like 0, and in both cases the return value is only
				// "StatusCode = n" plus a line break, such as "StatusCode = 47". Any other code
				// throws with its message and details.
				if  (jobjStat.getInt("StatusCode")==0 || jobjStat.getInt("StatusCode")==47)
				{
					return "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
				}
				else
				{
					result = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					result += jobjStat.getString("StatusMessage") + "\n";
					result += jobjStat.getString("ExceptionDetails");
					throw new Exception(result);
				}
			}
			catch (Exception ex)
			{
				throw new Exception(ex);
			}
		}
		catch (Exception e) 
		{
			throw new Exception(e);
		}
	}
	
	
	public String removeFavoritePoint(String accessToken, String gccode) throws Exception
	{
		try {
			// The '?' is written into the method part below because this query is assembled by
			// hand instead of through getParams.
			String params = "AccessToken=" + accessToken;
			params += "&CacheCode=" + gccode;
			GCHttpExecute httpExec = new GCHttpExecute();
			String result = httpExec.Execute("https://api.groundspeak.com/LiveV6/Geocaching.svc/", "RemoveFavoritePointFromCache?" + params + "&format=json");
			
			JSONTokener tokener;
			JSONObject jobj;
			
			try {
				tokener = new JSONTokener(result);
				jobj = (JSONObject) tokener.nextValue();
				JSONObject jobjStat = jobj.getJSONObject("Status");

				// Status 51 is accepted like 0 and returned as "StatusCode = 51" plus a line
				// break; any other code throws.
				if  (jobjStat.getInt("StatusCode")==0 || jobjStat.getInt("StatusCode")==51)
				{
					return "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
				}
				else
				{
					result = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
					result += jobjStat.getString("StatusMessage") + "\n";
					result += jobjStat.getString("ExceptionDetails");
					throw new Exception(result);
				}
			}
			catch (Exception ex)
			{
				throw new Exception(ex);
			}
		}
		catch (Exception e) 
		{
			throw new Exception(e);
		}
	}
	
	
	public ArrayList<UsersCacheCount> GetUsersCacheCounts(String accessToken, String usernames, boolean async) throws Exception
	{
		ArrayList<UsersCacheCount> cacheCounts = new ArrayList<UsersCacheCount>();
		HttpPost httppost = new HttpPost("https://api.groundspeak.com/LiveV6/Geocaching.svc/GetUsersCacheCounts?format=json");
				
		// The whole usernames string becomes the single element of the Usernames array, so "abc"
		// yields ["abc"]. The request is built and sent outside any try, so encoding and transport
		// errors propagate unwrapped, while errors after the response are wrapped once.
		String requestString = "{";
		requestString += "\"AccessToken\":\"" + accessToken +"\",";
		requestString += "\"Usernames\":[\"" + usernames +"\"]";		
		requestString += "}";
		
		httppost.setEntity(new ByteArrayEntity(requestString.getBytes("UTF8")));
		
		String result = "";
		if (async)
		{
			GCHttpExecuteAsync httpExec = new GCHttpExecuteAsync(httppost);
			result = httpExec.execute().get();
		}
		else
		{
			GCHttpExecute httpExec = new GCHttpExecute();
			result = httpExec.Execute(httppost);
		}
		
		JSONTokener tokener;
		JSONObject jobj;
		
		try {
			tokener = new JSONTokener(result);
			jobj = (JSONObject) tokener.nextValue();
			JSONObject jobjStat = jobj.getJSONObject("Status");

			if  (jobjStat.getInt("StatusCode")==0)
			{
				JSONArray jarr = jobj.getJSONArray("UserCacheCounts");
				JSONArray warnings = jobjStat.getJSONArray("Warnings");
				for (int k = 0; k < warnings.length(); k++)
				{
					JSONObject warning = warnings.getJSONObject(k);
					if  (warning.getInt("StatusCode")==0)
					{
						String error = "StatusCode = " + String.valueOf(warning.getInt("StatusCode")) + "\n";
						error += warning.getString("StatusMessage") + "\n";
						error += warning.getString("ExceptionDetails");
						
						throw new Exception(error);
					}
				}
				if (jarr.length() > 0)
				{
					// Each entry yields a UsersCacheCount with username, find and hide counts and
					// UserID.
					for (int i = 0; i < jarr.length(); i++)
					{
						UsersCacheCount ucount = new UsersCacheCount();
						ucount.setUsername(jarr.getJSONObject(i).getString("Username"));
						ucount.setCacheFinds(jarr.getJSONObject(i).getInt("CacheFinds"));
						ucount.setCacheHides(jarr.getJSONObject(i).getInt("CacheHides"));
						ucount.setUserID(jarr.getJSONObject(i).getString("UserID"));
						cacheCounts.add(ucount);
					}
					return cacheCounts;
				}
				else
				{
					// An empty UserCacheCounts array returns null, not an empty list.
					return null;
				}
			}
			else
			{
				String error = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
				error += jobjStat.getString("StatusMessage") + "\n";
				error += jobjStat.getString("ExceptionDetails");
				throw new Exception(error);
			}
		} catch (Exception e) {
			throw new Exception(e);
		}
	}
	
	public ArrayList<UsersGeocacheLogs> GetUsersGeocacheLogs(String accessToken, String logTypes, String usernames, int startIndex,long endDate,long startDate, int maxPerPage, boolean async) throws Exception
	{
		ArrayList<UsersGeocacheLogs> userLogs = new ArrayList<UsersGeocacheLogs>();
		HttpPost httppost = new HttpPost("https://api.groundspeak.com/LiveV6/Geocaching.svc/GetUsersGeocacheLogs?format=json");
				
		// StartDate and EndDate go out as millisecond values in the \/Date(ms)\/ form; the method
		// receives endDate before startDate.
		String requestString = "{";
		requestString += "\"AccessToken\":\"" + accessToken +"\",";
		requestString += "\"Username\":\"" + usernames +"\",";
		
		requestString += "\"Range\":{";
		requestString += "\"StartDate\":\"\\/Date(" + startDate + ")\\/\",";
		requestString += "\"EndDate\":\"\\/Date(" + endDate + ")\\/\"";
		requestString += "},";
		
		// logTypes is pasted between the brackets unchanged, so it must already be JSON array
		// content: "2,4" produces "LogTypes":[2,4].
		requestString += "\"LogTypes\":[" + logTypes + "],";
		
		// Archived caches are always excluded, and StartIndex with MaxPerPage pages through the
		// result.
		requestString += "\"ExcludeArchived\":true,";
		requestString += "\"StartIndex\":" + startIndex +",";		
		requestString += "\"MaxPerPage\":" + maxPerPage;		
		requestString += "}";
		
		httppost.setEntity(new ByteArrayEntity(requestString.getBytes("UTF8")));
		
		String result = "";
		if (async)
		{
			GCHttpExecuteAsync httpExec = new GCHttpExecuteAsync(httppost);
			result = httpExec.execute().get();
		}
		else
		{
			GCHttpExecute httpExec = new GCHttpExecute();
			result = httpExec.Execute(httppost);
		}
	 	
		JSONTokener tokener;
		JSONObject jobj;
		
		try {
			tokener = new JSONTokener(result);
			jobj = (JSONObject) tokener.nextValue();
			JSONObject jobjStat = jobj.getJSONObject("Status");

			if  (jobjStat.getInt("StatusCode")==0)
			{
				JSONArray jarr = jobj.getJSONArray("Logs");
				JSONArray warnings = jobjStat.getJSONArray("Warnings");
				for (int k = 0; k < warnings.length(); k++)
				{
					JSONObject warning = warnings.getJSONObject(k);
					if  (warning.getInt("StatusCode")==0)
					{
						String error = "StatusCode = " + String.valueOf(warning.getInt("StatusCode")) + "\n";
						error += warning.getString("StatusMessage") + "\n";
						error += warning.getString("ExceptionDetails");
						
						throw new Exception(error);
					}
				}
				if (jarr.length() > 0)
				{
					for (int i = 0; i < jarr.length(); i++)
					{
						// Each log is mapped with finder details, log type id, text, cache code,
						// URL, both dates through DateConverter, and its Images, where an empty
						// Images array gives an empty image list.
						UsersGeocacheLogs userLog = new UsersGeocacheLogs();
						JSONObject jobjFinder = jarr.getJSONObject(i).getJSONObject("Finder");
						JSONObject jobjLogType = jarr.getJSONObject(i).getJSONObject("LogType");
						
						userLog.SetWptLogTypeId(jobjLogType.getInt("WptLogTypeId"));
						userLog.SetUserName(jobjFinder.getString("UserName"));
						userLog.SetFinderID(jobjFinder.getString("Id"));
						userLog.SetFindCount(jobjFinder.getInt("FindCount"));
						userLog.SetHideCount(jobjFinder.getInt("HideCount"));
						userLog.SetLogText(jarr.getJSONObject(i).getString("LogText"));
						userLog.SetCacheCode(jarr.getJSONObject(i).getString("CacheCode"));
						userLog.SetUrl(jarr.getJSONObject(i).getString("Url"));

						DateConverter dc = new DateConverter();
						long ldate = dc.UTC2Date(jarr.getJSONObject(i).getString("UTCCreateDate"));
						userLog.SetUTCCreateDate(ldate);
						long vdate = dc.UTC2Date(jarr.getJSONObject(i).getString("VisitDate"));
						userLog.SetVisitDate(vdate);

						
						JSONArray images = jarr.getJSONObject(i).getJSONArray("Images");
						ArrayList<LogImages> imageList = new ArrayList<LogImages>();
						for (int k = 0; k < images.length(); k++)
						{
							JSONObject jobjImage = images.getJSONObject(k);
							LogImages image = new LogImages();
							image.SetDescribtion(jobjImage.getString("Description"));
							image.SetURL(jobjImage.getString("Url"));
							image.SetName(jobjImage.getString("Name"));
							image.SetMobileURL(jobjImage.getString("MobileUrl"));
							imageList.add(image);
						}
						userLog.SetImages(imageList);
						
						
						userLogs.add(userLog);
					}
					return userLogs;
				}
				else
				{
					// An empty Logs array returns null rather than an empty list.
					return null;
				}
			}
			else
			{
				String error = "StatusCode = " + String.valueOf(jobjStat.getInt("StatusCode")) + "\n";
				error += jobjStat.getString("StatusMessage") + "\n";
				error += jobjStat.getString("ExceptionDetails");
				throw new Exception(error);
			}
		} catch (Exception e) {
			throw new Exception(e);
		}
	}
	
	/*
     * Create a new HttpClient with some HttpParams for make it safe for
     * multi-threading
     */
    public static HttpClient createHttpClient() {
        // The returned client shares one ThreadSafeClientConnManager across threads, and its
        // parameters fix HTTP/1.1, ISO-8859-1 as the default content charset and the Expect:
        // 100-continue handshake.
        final HttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        HttpProtocolParams.setUseExpectContinue(params, true);

        // Plain http is registered on port 80 and https on port 443 with the SSLSocketFactory from
        // getSocketFactory.
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params,
                schReg);

        return new DefaultHttpClient(conMgr, params);
    }    	

    /**
     * Returns one encoded query parameter with a leading '?', so getParams("AccessToken", "a b")
     * gives "?AccessToken=a%20b"; callers append further "&" parts by hand.
     */
    public String getParams(String key, String value)
    {
		Uri.Builder builder = new Uri.Builder();
		builder.appendQueryParameter(key, value);
		return builder.toString();    	
    }
    
	/**
	 * User name stored by GetMembershipType on success and shared by every later call on this
	 * instance.
	 */
	public String MemberName = "";  
}
