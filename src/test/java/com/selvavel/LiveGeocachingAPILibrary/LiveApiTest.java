/*
 * Runs the app's GCApiRequests calls under Robolectric and checks their answers. The tests cover
 * membership and member name; search by code, name and area; paged finder logs; API limits; the
 * OAuth sign-in from request token to access token; refusal of an unknown token; profiles, counts
 * and type lists; full details through a Parcel; writing logs and favorite points; and searches
 * sent as raw JSON bodies. Each test instance gets its own GCApiRequests.
 */
package com.selvavel.LiveGeocachingAPILibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.selvavel.LiveGeocachingAPILibrary.Authorization.OAuthRequestTokenTask;
import com.selvavel.LiveGeocachingAPILibrary.Authorization.RetrieveAccessTokenTask;
import com.selvavel.LiveGeocachingAPILibrary.data.APILimite;
import com.selvavel.LiveGeocachingAPILibrary.data.CacheLog;
import com.selvavel.LiveGeocachingAPILibrary.data.Geocache;
import com.selvavel.LiveGeocachingAPILibrary.data.GeocacheDetails;
import com.selvavel.LiveGeocachingAPILibrary.data.UsersGeocacheLogs;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** GCApiRequests as the app calls it, against the Live API stand-in (user Hooker1 is Premium, Sparfuchs Basic). */
@RunWith(RobolectricTestRunner.class)
public class LiveApiTest {
	/**
	 * Two access tokens, one for a premium member and one for a basic member.
	 */
	private static final String PREMIUM = "token-hooker1", BASIC = "token-basic";
	private static final double LAT = 52.52, LON = 13.405;
	private final GCApiRequests api = new GCApiRequests();

	private static List<String> codes(List<? extends Geocache> caches) {
		List<String> l = new ArrayList<String>();
		for (Geocache g : caches) l.add(g.GetGCCode());
		return l;
	}

	@Test
	public void membershipAndMemberName() throws Exception {
		// MemberName is a field on this object that GetMembershipType sets, so each check reads it
		// straight after its call.
		assertEquals("Premium", api.GetMembershipType(PREMIUM));
		assertEquals("Hooker1", api.MemberName);
		assertEquals("Basic", api.GetMembershipType(BASIC));
		assertEquals("Sparfuchs", api.MemberName);
	}

	@Test
	public void searchByCode() throws Exception {
		// The lowercase code still finds the cache, and an unknown code gives null rather than an
		// exception.
		Geocache g = api.GetCacheByGCCode(PREMIUM, "gc1abc");
		assertEquals("Am Brandenburger Tor", g.GetCacheName());
		assertEquals("OwnerOtto", g.GetOwnerName());
		assertEquals("2", g.GetCacheType());
		assertEquals(1262304000000L, g.GetCacheCreated());
		assertNull(api.GetCacheByGCCode(PREMIUM, "GC0NONE"));
	}

	@Test
	public void searchByNameNearAPoint() throws Exception {
		// Longitude comes before latitude in the arguments. A name with no match throws with "not
		// found" instead of returning an empty list.
		List<Geocache> found = api.GetCacheByName(PREMIUM, "mystery", 10, LON, LAT, "true");
		assertEquals(java.util.Arrays.asList("GC3GHI"), codes(found));
		try {
			api.GetCacheByName(PREMIUM, "Gibt es nicht", 10, LON, LAT, "true");
			fail("a name that matches nothing is reported");
		} catch (Exception expected) {
			assertTrue(expected.getMessage().contains("not found"));
		}
	}

	@Test
	public void searchByAreaKeepsToTheRadiusAndSortsByDistance() throws Exception {
		// The radius is passed as the text "5000", and the expected order is by distance from the
		// centre. Around a point with no caches the result is null, not an empty list.
		List<Geocache> found = api.GetCacheByArea(PREMIUM, LON, LAT, "5000", 20, "true");
		// GC5MNO lies 5.2 km away, GC4JKL 19 km, GC6PQR is archived
		assertEquals(java.util.Arrays.asList("GC3GHI", "GC1ABC", "GC2DEF"), codes(found));
		assertNull(api.GetCacheByArea(PREMIUM, 11.0, 48.0, "5000", 20, "true"));
	}

	@Test
	public void findersOfACacheAcrossPages() throws Exception {
		List<String> finders = new ArrayList<String>();
		// Start indexes 0, 2 and 4, with two logs per page, read up to six logs in three requests.
		// The finders from all pages are checked as one list.
		for (int start = 0; start < 6; start += 2)
			for (CacheLog log : api.GetLogUserNameByCacheCode(PREMIUM, "GC1ABC", start, 2))
				finders.add(log.getFinder());
		// the note of TJCarla is no find, OldOskar's find is older than three years
		assertEquals(java.util.Arrays.asList("TJAnna", "TJBert", "FremdFritz"), finders);
	}

	@Test
	public void apiLimitsFollowTheMembership() throws Exception {
		// Limits come back as text, and the basic member's cache limit is far lower than the
		// premium one.
		APILimite premium = api.GetAPILimits(PREMIUM);
		assertEquals("6000", premium.getCacheLimit());
		assertEquals("24", premium.getInHours());
		assertEquals("3", api.GetAPILimits(BASIC).getCacheLimit());
	}

	@Test
	public void signInFromRequestTokenToAccessToken() throws Exception {
		String url = "https://www.geocaching.com/OAuth/mobileoauth.ashx";
		// The same URL serves as the request token, access token and authorize endpoint.
		CommonsHttpOAuthProvider provider = new CommonsHttpOAuthProvider(url, url, url);
		CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
		String authorize = new OAuthRequestTokenTask(consumer, provider).execute().get();
		assertTrue(authorize, authorize.startsWith(url + "?oauth_token="));

		// the sign-in page sends the browser on to the callback
		HttpURLConnection page = (HttpURLConnection) new URL(authorize).openConnection();
		// With redirects not followed, the 302 and its Location header stay visible, and that
		// header is the callback the access token task needs.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		String callback = page.getHeaderField("Location");
		assertTrue(callback.startsWith(GCApiConstants.CALLBACK));

		// The token it returns must work for the next API call and belong to the premium member.
		String accessToken = new RetrieveAccessTokenTask(RuntimeEnvironment.getApplication(), consumer, provider, callback).execute().get();
		assertNotNull(accessToken);
		assertEquals("Premium", api.GetMembershipType(accessToken));
		assertEquals("Hooker1", api.MemberName);

		// a verifier is good only once
		assertNull(new RetrieveAccessTokenTask(RuntimeEnvironment.getApplication(), consumer, provider, callback).execute().get());
	}

	@Test
	public void unknownAccessTokenIsRefused() throws Exception {
		for (int call = 0; call < 3; call++) {
			try {
				if (call == 0) api.GetMembershipType("token-unknown");
				if (call == 1) api.GetAPILimits("token-unknown");
				if (call == 2) api.GetCacheByGCCode("token-unknown", "GC1ABC");
				// fail throws an AssertionError, which catch (Exception) does not catch, so a call
				// that returns normally fails the test.
				fail("call " + call + " must fail");
			} catch (Exception expected) {
				assertTrue(expected.getMessage(), expected.getMessage().contains("StatusCode = 2"));
			}
		}
	}

	@Test
	public void profilesCountsAndTypes() throws Exception {
		// GetYourUserProfile takes an Activity, so one is built here.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("Hooker1", api.GetYourUserProfile(PREMIUM, activity, false).GetUsername());
		assertEquals("TJAnna", api.GetAnotherUsersProfile(PREMIUM, "2001", false).GetUsername());
		assertEquals(3, api.GetUsersCacheCounts(PREMIUM, "TJAnna", false).get(0).getCacheFinds());
		assertEquals(2, api.GetAttributeTypesData(PREMIUM).size());
		assertEquals("Found it", api.GetWptLogTypes(PREMIUM).get(0).getWptLogTypeName());
		// Only called, to check that it does not throw.
		api.GetGeocacheTypes(PREMIUM);
	}

	@Test
	public void fullDetailsLogsAndFavorites() throws Exception {
		GeocacheDetails d = api.GetCacheByGCCodeFullDetails(PREMIUM, "GC1ABC", true);
		assertEquals("Ein Klassiker am Tor.", d.GetLongDescription());
		assertEquals(2, d.GetAttributes().size());
		// through a Parcel, as an intent carries it
		d.SetMemberTypeName("Premium");
		com.selvavel.LiveGeocachingAPILibrary.data.WayPoint parking = new com.selvavel.LiveGeocachingAPILibrary.data.WayPoint();
		parking.setName("Parkplatz");
		d.SetWaypoints(new java.util.ArrayList<>(java.util.Arrays.asList(parking)));
		// setDataPosition(0) rewinds the parcel after writing; without it the read would start
		// past the data.
		android.os.Parcel p = android.os.Parcel.obtain();
		d.writeToParcel(p, 0);
		p.setDataPosition(0);
		GeocacheDetails back = GeocacheDetails.CREATOR.createFromParcel(p);
		assertEquals("Premium", back.GetMemberTypeName());
		assertEquals("Parkplatz", back.GetWayPoints().get(0).getName());
		assertEquals(2, back.GetAttributes().size());

		long now = System.currentTimeMillis();
		// Both bounds lie one day (86400000 ms) on either side of now, so the log written next
		// falls inside the window.
		List<UsersGeocacheLogs> earlier = api.GetUsersGeocacheLogs(BASIC, "2", "Sparfuchs", 0, now + 86400000L, now - 86400000L, 100, false);
		int logged = earlier == null ? 0 : earlier.size(); // null: no logs yet
		// The call must return an empty string, and the next query must show one more log, with
		// the newest one last.
		assertEquals("", api.setCacheLogData(BASIC, "GC2DEF", "2", now, "Gefunden mit TJ Hooker"));
		List<UsersGeocacheLogs> logs = api.GetUsersGeocacheLogs(BASIC, "2", "Sparfuchs", 0, now + 86400000L, now - 86400000L, 100, false);
		assertEquals(logged + 1, logs.size());
		assertEquals("GC2DEF", logs.get(logs.size() - 1).getCacheCode());

		// Adding and then removing a favorite point must bring the count back to where it was,
		// leaving the cache as it was found.
		long before = api.GetCacheByGCCodeFullDetails(BASIC, "GC5MNO", false).GetFavoritePoints();
		api.setFavoritePoint(BASIC, "GC5MNO");
		assertEquals(before + 1, api.GetCacheByGCCodeFullDetails(BASIC, "GC5MNO", false).GetFavoritePoints());
		api.removeFavoritePoint(BASIC, "GC5MNO");
		assertEquals(before, api.GetCacheByGCCodeFullDetails(BASIC, "GC5MNO", false).GetFavoritePoints());

		// Search bodies go to the API as raw JSON, and MaxPerPage 1 limits the owner search to one
		// cache.
		String search = "{\"AccessToken\":\"" + PREMIUM + "\",\"IsLite\":false,\"MaxPerPage\":1,\"GeocacheLogCount\":0,\"TrackableLogCount\":0,"
				+ "\"HiddenByUsers\":{\"UserNames\":[\"OwnerOtto\"]},\"GeocacheExclusions\":{\"Archived\":false}}";
		assertEquals(1, api.GetCacheHiddenByUser(search, "OwnerOtto", false, false).size());
		// StartIndex 1 skips the first cache, so the next page of up to five holds two, beginning
		// with GC2DEF.
		String more = "{\"AccessToken\":\"" + PREMIUM + "\",\"IsLite\":false,\"StartIndex\":1,\"MaxPerPage\":5,\"GeocacheLogCount\":0,\"TrackableLogCount\":0}";
		List<GeocacheDetails> next = api.GetMoreGeocaches(more, false);
		assertEquals(2, next.size());
		assertEquals("GC2DEF", next.get(0).GetGCCode());
		// The full-detail search with the same body must find something.
		assertFalse(api.SearchForGeocaches_FullDetail(search, false).isEmpty());
	}
}
