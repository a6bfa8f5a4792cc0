/*
 * Checks two start-up paths. Settings written through TJHookerSettingsLayer must be copied into
 * the static Properties fields when the application's onCreate runs. A screen's help button must
 * start MainHelpActivity with the id of a raw help page, and that page's HTML must end up in the
 * help WebView.
 */
package com.selvavel.tjhookerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import com.selvavel.tjhookerlibrary.database.TJHookerSettingsLayer;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.notices.NoticesViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What every screen rests on: the settings loaded at start and the help pages. */
@RunWith(RobolectricTestRunner.class)
public class AppBaseTest {

	@Test
	public void startLoadsTheSavedSettingsIntoProperties() {
		TJHookerLiteApplication app = (TJHookerLiteApplication) RuntimeEnvironment.getApplication();
		// The runner creates the application before the test runs, so getInstance must already
		// return that same object.
		assertEquals(app, TJHookerLiteApplication.getInstance());
		TJHookerSettingsLayer layer = new TJHookerSettingsLayer(app, "tjhookerlite.db", "TJHookerLite");
		layer.updateSettingsAccessToken("0", "Hooker1", "token-hooker1", "Premium");
		layer.updateSettings("0", "Anna", "Berg", "anna@example.org", "Deutschland", "0171234567");
		layer.updateSettings("0", "17");
		layer.updateSettings("0", "OSM", "/sdcard/berlin.map", 1);
		// Overwrites the nickname so that the check below can only pass if onCreate reads it back
		// from the database.
		Properties.setGCName("");

		app.onCreate();
		assertEquals("Hooker1", Properties.getGCName());
		assertEquals("token-hooker1", Properties.getGCAccessToken());
		assertEquals("Premium", Properties.getMemberType());
		assertEquals("Berg", Properties.getNachname());
		// The client id was written as the string "17" and is read back here as a number.
		assertEquals(17, Properties.getServerClientID());
		assertEquals(2, Properties.getSicherheit());
		assertEquals("/sdcard/berlin.map", Properties.getMapFile());
		assertEquals(1, Properties.getMapSelect());
		assertEquals("TJHookerLite", Properties.getProgramname());
	}

	@Test
	public void helpButtonShowsTheScreensHelpPage() {
		NoticesViewActivity notices = Robolectric.buildActivity(NoticesViewActivity.class).setup().get();
		notices.findViewById(R.id.titlehelp).performClick();
		// Robolectric records started activities without launching them, so the intent is taken
		// from the shadow and handed to MainHelpActivity by hand.
		Intent help = shadowOf(notices).getNextStartedActivity();
		assertEquals(R.raw.help_news, help.getIntExtra("helpid", 0));
		MainHelpActivity page = Robolectric.buildActivity(MainHelpActivity.class, help).setup().get();
		ShadowWebView web = Shadow.extract(page.findViewById(R.id.help_contents));
		// ShadowWebView keeps the last loadDataWithBaseURL call. The page is passed as the failure
		// message so that a mismatch prints the HTML.
		String html = web.getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<h2>Benachrichtigungen</h2>"));
	}
}
