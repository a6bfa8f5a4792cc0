/*
 * Runs the app's server calls against the HTTP services that StandIns reaches. StandIns registers
 * clients and reads backend state directly, and the test then checks what the app's server classes
 * send and parse. Backend state persists between tests, so each test uses fresh nicknames from
 * StandIns.nickname to stay independent. noticesOf, finders and request wrap the calls the tests
 * repeat.
 */
package com.selvavel.tjhookerlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.selvavel.StandIns;
import com.selvavel.tjhookerlibrary.server.JSONParser;
import com.selvavel.tjhookerlibrary.server.StoreGCMRegIDinDB;
import com.selvavel.tjhookerlibrary.server.TJServerFeedback;
import com.selvavel.tjhookerlibrary.server.TJServerNotices;
import com.selvavel.tjhookerlibrary.server.TJServerOnline;
import com.selvavel.tjhookerlibrary.server.TJServerUsers;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlibrary.types.News;
import com.selvavel.tjhookerlibrary.types.Notifications;
import com.selvavel.tjhookerlibrary.types.TJCacheLogInfo;
import com.selvavel.tjhookerlite.cloud.ServerUtilities;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.feedback.Feedback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The TJ server calls of the app against the TJ backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TJServerTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final TJServerUsers users = new TJServerUsers();
	private final TJServerNotices notices = new TJServerNotices();

	/**
	 * Fetches and parses one nickname's notices in a single step.
	 */
	private List<Notifications> noticesOf(String nick) throws Exception {
		return notices.createNotificationsArrayFromJSON(notices.getNotificationsDataFromDB(nick, "TJHookerLite"));
	}

	/**
	 * Each finder entry carries the nickname in both its name fields, with 0 or "0" elsewhere.
	 */
	private ArrayList<TJCacheLogInfo> finders(String... nicks) {
		ArrayList<TJCacheLogInfo> list = new ArrayList<TJCacheLogInfo>();
		for (String n : nicks)
			list.add(new TJCacheLogInfo("0", n, 0, n));
		return list;
	}

	/**
	 * Sends a contact request from one nickname to another with a fixed date, and returns the
	 * server's JSON reply.
	 */
	private JSONObject request(String from, String to) throws Exception {
		JSONObject data = new JSONObject();
		data.put("notice_from", from);
		data.put("notice_to", to);
		data.put("notice_date", "2026-12-01 10:00:00");
		return notices.sendNotificationsToDB(data, "TJHookerLite");
	}

	@Test
	public void clientIsSavedAndReadBack() throws Exception {
		String nick = StandIns.nickname("Anna");
		long id = StandIns.saveClient(nick, "Anna", "Berg", "0171234567", "anna@example.org");
		// Saving the same nickname again returns the same id and replaces the last name, so the
		// second save updates the client rather than adding one.
		assertTrue(id > 0);
		JSONObject user = users.getUserDataFromDB(id, "TJHookerLite", nick);
		assertEquals("Anna", user.getString("firstname"));
		assertEquals("anna@example.org", user.getString("email"));
		assertEquals(id, StandIns.saveClient(nick, "Anna", "Berg-Tal", "0171234567", "anna@example.org"));
		assertEquals("Berg-Tal", users.getUserDataFromDB(id, "TJHookerLite", nick).getString("lastname"));
	}

	@Test
	public void nicknameSearchFindsTheClientAndUnknownFindsNobody() throws Exception {
		String nick = StandIns.nickname("Suche");
		StandIns.saveClient(nick, "Sven", "Sucher", "", "sven@example.org");
		List<Contacts> found = users.createContactArrayFromJSON(users.getSearchUserDataFromDB(nick, "TJHookerLite"));
		assertEquals(1, found.size());
		assertEquals("Sven", found.get(0).getFirstName());
		// An empty phone string comes back as HasPhoneNumber "0".
		assertEquals("0", found.get(0).getHasPhoneNumber());
		assertTrue(users.createContactArrayFromJSON(users.getSearchUserDataFromDB("niemand-" + nick, "TJHookerLite")).isEmpty());
		// Id 0 with an unknown nickname yields a JSON object without a firstname field rather than
		// an error.
		assertFalse(users.getUserDataFromDB(0, "TJHookerLite", "niemand-" + nick).has("firstname"));
	}

	@Test
	public void contactRequestReachesTheOtherSideAndIsAnsweredAndDeleted() throws Exception {
		String a = StandIns.nickname("Anfrager"), b = StandIns.nickname("Empfaenger");
		StandIns.saveClient(a, "Alf", "Anfrager", "0301111", "alf@example.org");
		StandIns.saveClient(b, "Bea", "Empfang", "0302222", "bea@example.org");
		assertTrue(noticesOf(b).isEmpty());
		assertEquals(0, notices.getCountNotificationFromJSON(notices.getCountNotificationsFromDB(b)));

		// After one request the recipient's count is 1 and the notice carries the sender's name
		// and phone. Accepted state 1 marks the request as open, and the sender has no notice.
		request(a, b);
		assertEquals(1, notices.getCountNotificationFromJSON(notices.getCountNotificationsFromDB(b)));
		Notifications n = noticesOf(b).get(0);
		assertEquals(a, n.getGCName());
		assertEquals("Alf", n.getFirstName());
		assertEquals("0301111", n.getTelephone());
		assertEquals(1, n.getAccepted());
		assertTrue(noticesOf(a).isEmpty());

		// accept as the notices screen does
		JSONObject answer = new JSONObject();
		answer.put("notice_from", a);
		answer.put("notice_to", b);
		answer.put("notice_accepted_date", "2026-12-01 11:00:00");
		// Accepting sets both the accepted and inquiry states to 2, as the reread notice then
		// shows.
		answer.put("notice_accepted", 2);
		answer.put("notice_inquiry", 2);
		new JSONParser().sendJson("https://www.server.example/APP_tjhooker/json/tjh_send_notibutton.php", answer);
		n = noticesOf(b).get(0);
		assertEquals(2, n.getAccepted());
		assertEquals(2, n.getInquiry());

		// The same JSON object identifies the notice to delete.
		new JSONParser().sendJson("https://www.server.example/APP_tjhooker/json/tjh_delete_notification.php", answer);
		assertTrue(noticesOf(b).isEmpty());
	}

	@Test
	public void requestToAnUnknownNicknameIsRefused() throws Exception {
		JSONObject r = request(StandIns.nickname("A"), StandIns.nickname("Unbekannt"));
		// A success value of 0 means the request was refused because the recipient is unknown.
		assertEquals(0, r.getInt("success"));
	}

	@Test
	public void onlineStateShowsInTheFinderSearch() throws Exception {
		String nick = StandIns.nickname("Online");
		long id = StandIns.saveClient(nick, "Olli", "Online", "0303333", "olli@example.org");
		new TJServerOnline().SetOnline(id, "TJHookerLite");
		// The list also holds a nickname that was never registered, and the search drops it,
		// leaving 1 result. The format "Name, Vorname" puts the last name first, as in "Online,
		// Olli".
		List<Contacts> found = users.createLogArrayFromJSON(
				users.getSearchUserDataFromDB(finders(nick, StandIns.nickname("KeinTJ")), "TJHookerLite"), "Name, Vorname");
		assertEquals(1, found.size());
		assertEquals("Online, Olli", found.get(0).getDisplayName());
		assertEquals(1, found.get(0).getIsOnline());

		new TJServerOnline().SetOffline(id, "TJHookerLite");
		// Going offline clears the online flag to 0, and the format "Vorname Name" gives first
		// name then last name.
		found = users.createLogArrayFromJSON(users.getSearchUserDataFromDB(finders(nick), "TJHookerLite"), "Vorname Name");
		assertEquals("Olli Online", found.get(0).getDisplayName());
		assertEquals(0, found.get(0).getIsOnline());
	}

	@Test
	public void securityLevelAndLockFlagAreKeptPerClient() throws Exception {
		String nick = StandIns.nickname("Sicher");
		long id = StandIns.saveClient(nick, "Sina", "Sicher", "", "sina@example.org");
		users.sendSecurity(id, 3, "TJHookerLite");
		// The level sent by sendSecurity is stored in the client's securityusage field.
		assertEquals(3, StandIns.client(nick).getInt("securityusage"));
		// tjdata.json locks GesperrtGerd (1: the program ends) and PausePaula (2: for a while)
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// Lock state 2 returns true and shows the temporary-restriction message, while an unlocked
		// nickname returns false.
		assertTrue(users.isUserLocked(act, "TJHookerLite", "pausepaula"));
		assertEquals("Dein Zugang zum TJ Server ist vorübergehend eingeschränkt.",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertFalse(users.isUserLocked(act, "TJHookerLite", nick));
	}

	@Test
	public void newsComeInTheAppsLanguage() throws Exception {
		// The default locale is restored in finally so later tests keep their locale.
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			List<News> news = notices.createContactArrayFromJSON(notices.getNewsDataFromDB("TJHookerLite"));
			assertEquals(2, news.size());
			// The second news item, at index 1, is checked against its German title and date.
			assertEquals("Serverwartung", news.get(1).getTitle());
			assertEquals("2026-12-01", news.get(1).getDate());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void registrationIdIsStoredAndFetched() throws Exception {
		String nick = StandIns.nickname("Push");
		long id = StandIns.saveClient(nick, "Paul", "Push", "", "paul@example.org");
		// get blocks until the background task has stored the registration id, so the next read
		// sees it.
		new StoreGCMRegIDinDB(ctx, "TJHookerLite", id, "reg-1").execute().get();
		assertEquals("reg-1", users.getRegistrationIdFromJSON(users.getRegistrationIDFromDB("TJHookerLite", nick)));

		// register sends the client id from Properties, so it has to be set first.
		Properties.setServerClientID(id);
		assertTrue(ServerUtilities.register(ctx, "reg-2"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(ctx));
		assertEquals("reg-2", users.getRegistrationIdFromJSON(users.getRegistrationIDFromDB("TJHookerLite", nick)));
		// Unregistering clears the registered-on-server flag again.
		ServerUtilities.unregister(ctx, "reg-2");
		assertFalse(GCMRegistrar.isRegisteredOnServer(ctx));
	}

	@Test
	public void sosMessageReachesTheOnlineNicknames() throws Exception {
		String me = StandIns.nickname("Notfall"), other = StandIns.nickname("Helfer");
		StandIns.saveClient(other, "Hella", "Helfer", "", "hella@example.org");
		JSONObject sos = new JSONObject();
		sos.put("gccode", "GC1ABC");
		sos.put("notice_from", me);
		sos.put("notice_accepted", 10);
		sos.put("message", "Brauche Hilfe am Final");
		sos.put("telephone", "0171999");
		sos.put("email", "");
		// The nicknames go out as a JSON array in string form, not as a nested array.
		sos.put("nicknames", new JSONArray(Arrays.asList(other)).toString());
		notices.sendSOSMessageToDB(sos, "TJHookerLite");
		Notifications n = noticesOf(other).get(0);
		assertEquals(me, n.getGCName());
		// The notice text is the message prefixed with the cache code in square brackets, and
		// accepted value 10 is passed through unchanged.
		assertEquals("[GC1ABC] Brauche Hilfe am Final", n.getNoticeText());
		assertEquals("0171999", n.getTelephone());
		assertEquals(10, n.getAccepted());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		// The unique text lets this run's entries be found among earlier feedback. The check for
		// the text followed by a quote mark matches only the first entry's end, not the prefix of
		// the " (lib)" entry.
		String text = "Tolle App " + StandIns.nickname("");
		new Feedback().sendFeedback(ctx, 0, "fan@example.org", text, "TJHookerLite", "Hooker1");
		new TJServerFeedback().sendFeedback(ctx, 1, "fan@example.org", text + " (lib)", "TJHookerLite", "Hooker1");
		String all = StandIns.tjState().getJSONArray("feedback").toString();
		assertTrue(all.contains(text + "\""));
		assertTrue(all.contains(text + " (lib)"));
	}

	@Test
	public void callersFallBackWhenTheServerIsDown() throws Exception {
		// Every service answers 503 until the finally block brings them back, so later tests are
		// not affected.
		StandIns.down(true);
		try {
			// While the services are down, these calls return null, 0, an empty string or false
			// instead of throwing. isUserLocked needs no activity in this case.
			assertNull(notices.getCountNotificationsFromDB("Hooker1"));
			assertEquals(0, notices.getNumberOfNotifications("Hooker1"));
			assertNull(users.getRegistrationIDFromDB("TJHookerLite", "Hooker1"));
			assertEquals("", users.getRegistrationIdFromJSON(null));
			assertFalse(users.isUserLocked(null, "TJHookerLite", "Hooker1"));
			try {
				// The search is the one call here that throws while the services are down.
				users.getSearchUserDataFromDB("Hooker1", "TJHookerLite");
				fail("search must fail while the server is down");
			} catch (Exception expected) {
			}
		} finally {
			StandIns.down(false);
		}
	}
}
