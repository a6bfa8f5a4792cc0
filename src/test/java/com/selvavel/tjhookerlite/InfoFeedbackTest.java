/*
 * Robolectric tests drive the drawer's info pager, the feedback screens and the in-app purchase
 * screen, checking what each shows, which intents it starts and what the backend state from
 * StandIns.tjState() holds afterwards. Purchase state is switched only through
 * PlayBillingStandIn.setBoughtForTest and is cleared after every test, so the ad-free flag set in
 * one test cannot hide the ads in another. Helpers build a screen, act on it, then wait with
 * Screens.settle or Screens.idleUntil before reading results that arrive asynchronously.
 */
package com.selvavel.tjhookerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvavel.Screens;
import com.selvavel.StandIns;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.feedback.FeedbackFormularActivity;
import com.selvavel.tjhookerlite.feedback.FeedbackMessageActivity;
import com.selvavel.tjhookerlite.feedback.FeedbackSelectionActivity;
import com.selvavel.tjhookerlite.inappbilling.InAppBillingActivity;
import com.selvavel.tjhookerlite.maininfopager.MainInfoViewPagerActivity;
import com.selvavel.tjhookerlite.maps.OpenStreetActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import stubs.billing.PlayBillingStandIn;

/** The drawer's info pages, feedback, and the purchase that removes the ads. */
@RunWith(RobolectricTestRunner.class)
public class InfoFeedbackTest {
	/**
	 * Product id of the ad-removal purchase, used both to mark it bought and to compare with the
	 * value the app stores in preferences.
	 */
	private static final String ADS = "com.selvavel.tjhookerlite_werbung_1";
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Runs even after a failed assertion, so removeAdsOnlyAfterAPaidPurchase cannot leave the
	 * product marked as bought for later tests.
	 */
	@After
	public void tearDown() {
		PlayBillingStandIn.setBoughtForTest(ADS, false);
	}

	/** The texts the pager's web views show after each page was visited. */
	private static String pages(ViewPager pager, int count) throws Exception {
		StringBuilder shown = new StringBuilder();
		for (int item = 0; item < count; item++) {
			// Each index is selected and settled before reading, so the page and its web view have
			// been created and loaded.
			pager.setCurrentItem(item);
			Screens.settle();
			// Reads every child the pager currently holds, not just the selected one, so a
			// neighbouring page's text can be appended more than once; the callers only test with
			// contains, so duplicates do no harm.
			for (int i = 0; i < pager.getChildCount(); i++) {
				View web = pager.getChildAt(i).findViewById(R.id.webviewInfo);
				// Children without the web view, such as the membership page, are skipped.
				if (web != null)
					shown.append(((ShadowWebView) Shadow.extract(web)).getLastLoadDataWithBaseURL().data);
			}
		}
		return shown.toString();
	}

	@Test
	public void infoPagesShowTheirTextsAndTheMembership() throws Exception {
		// Membership and token are set before the activity is built, so the membership page can
		// read them when it fills its title.
		Properties.setMemberType("Premium");
		Properties.setGCAccessToken("token-hooker1");
		MainInfoViewPagerActivity a = Robolectric.buildActivity(MainInfoViewPagerActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.myfivepanelpager);
		assertEquals("Du benutzt TJ Hooker Lite in der Version 1.0", ((TextView) a.findViewById(R.id.histversion)).getText().toString());
		// The first five pages are web pages; the membership page at index 5 is checked separately
		// below.
		String shown = pages(pager, 5);
		for (String title : new String[] { "Historie", "Impressum", "Lizenzvereinbarung", "Datenschutz", "Copyrights" })
			assertTrue(title, shown.contains("<h2>" + title + "</h2>"));

		pager.setCurrentItem(5);
		TextView membership = (TextView) a.findViewById(R.id.mbtitle);
		// The membership text is filled asynchronously, so the test waits until it is non-empty
		// before comparing.
		Screens.idleUntil(() -> membership.getText().length() > 0);
		assertEquals("Mitgliedschaft: Premium, Abfragen: 6000 in 24 Stunden", membership.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.outlineTextView1).getVisibility());
	}

	private FeedbackFormularActivity form(String text) {
		// Registers a Google account so the form has a sender address; serverHasFeedback matches
		// entries on exactly this address.
		shadowOf(AccountManager.get(ctx)).addAccount(new Account("fan@example.org", "com.google"));
		FeedbackFormularActivity f = Robolectric.buildActivity(FeedbackFormularActivity.class).setup().get();
		((EditText) f.findViewById(R.id.feedback_text)).setText(text);
		// Returns right after the click without waiting, so each caller chooses what to wait for:
		// finishing, an error dialog or nothing.
		f.findViewById(R.id.btn_done).performClick();
		return f;
	}

	private static boolean serverHasFeedback(String text) throws Exception {
		JSONArray all = StandIns.tjState().getJSONArray("feedback");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("textmessage").startsWith(text)
					&& all.getJSONObject(i).getString("emailadress").equals("fan@example.org"))
				return true;
		return false;
	}

	@Test
	public void feedbackFormSendsTextAndLogsToTheServer() throws Exception {
		FeedbackSelectionActivity s = Robolectric.buildActivity(FeedbackSelectionActivity.class).setup().get();
		s.Feedback_ClickProblemApp(null);
		assertEquals(FeedbackFormularActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		// The nickname suffix makes the text unique, so an entry left from an earlier run cannot
		// satisfy serverHasFeedback.
		String text = "Absturz beim Start " + StandIns.nickname("");
		FeedbackFormularActivity f = form(text);
		// The form closes itself only after a successful send, so finishing is the signal that the
		// request completed.
		Screens.idleUntil(f::isFinishing);
		assertTrue(serverHasFeedback(text));
		JSONArray all = StandIns.tjState().getJSONArray("feedback");
		// Takes the last array entry as the one just sent and checks the log text was appended
		// after the user's text.
		String sent = all.getJSONObject(all.length() - 1).getString("textmessage");
		assertTrue(sent, sent.startsWith(text) && sent.contains("Start logfile"));
	}

	@Test
	public void feedbackThatCannotBeSentKeepsTheFormWithTheError() throws Exception {
		// Makes the backend unreachable; the finally block restores it so later tests can reach
		// the server.
		StandIns.down(true);
		try {
			FeedbackFormularActivity f = form("Geht nicht raus");
			Screens.idleUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null && "Fehler".equals(
					String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
			// After a failed send the form stays open, keeping the typed text for another try.
			assertFalse(f.isFinishing());
		} finally {
			StandIns.down(false);
		}
	}

	@Test
	public void emptyFeedbackIsNotSent() throws Exception {
		// A single space counts as empty: after settling, the form must still be open, meaning
		// nothing was sent.
		FeedbackFormularActivity f = form(" ");
		Screens.settle();
		assertFalse(f.isFinishing());
	}

	@Test
	public void feedbackMessageButtonsFireTheirIntents() {
		FeedbackSelectionActivity s = Robolectric.buildActivity(FeedbackSelectionActivity.class).setup().get();
		s.Feedback_ClickGefalltApp(null);
		Intent message = shadowOf(s).getNextStartedActivity();
		// The intent the selection screen started is passed to the message screen so it gets the
		// same extras.
		FeedbackMessageActivity m = Robolectric.buildActivity(FeedbackMessageActivity.class, message).setup().get();

		m.findViewById(R.id.butFeedbackMail).performClick();
		// Each click queues one started activity and getNextStartedActivity removes it, so each
		// later call sees only the intent of the following click.
		Intent mail = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getDataString().startsWith("mailto:"));

		m.findViewById(R.id.butFeedbackPlaystore).performClick();
		assertEquals("market://details?id=com.selvavel.tjhookerlite", shadowOf(m).getNextStartedActivity().getDataString());

		m.findViewById(R.id.butFeedbackShareWithFriend).performClick();
		Intent chooser = shadowOf(m).getNextStartedActivity();
		// Sharing is wrapped in a chooser; the actual send intent sits under EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.selvavel.tjhookerlite"));
	}

	@Test
	public void removeAdsOnlyAfterAPaidPurchase() {
		InAppBillingActivity unpaid = Robolectric.buildActivity(InAppBillingActivity.class).setup().get();
		// Without a purchase the status says the purchase was not paid and ad views stay visible.
		assertEquals("Der Kauf wurde nicht bezahlt.", ((TextView) unpaid.findViewById(R.id.inapp_status)).getText().toString());
		FeedbackSelectionActivity withAds = Robolectric.buildActivity(FeedbackSelectionActivity.class).setup().get();
		assertEquals(View.VISIBLE, withAds.findViewById(R.id.adView1).getVisibility());

		// After marking the product bought, a newly built billing screen stores the product id
		// under InAppProduct_ADS, and every screen built after that hides its ad view.
		PlayBillingStandIn.setBoughtForTest(ADS, true);
		InAppBillingActivity paid = Robolectric.buildActivity(InAppBillingActivity.class).setup().get();
		assertEquals("Vielen Dank für den Kauf!", ((TextView) paid.findViewById(R.id.inapp_status)).getText().toString());
		assertEquals(ADS, PreferenceManager.getDefaultSharedPreferences(ctx).getString("InAppProduct_ADS", ""));
		FeedbackSelectionActivity noAds = Robolectric.buildActivity(FeedbackSelectionActivity.class).setup().get();
		assertEquals(View.GONE, noAds.findViewById(R.id.adView1).getVisibility());
		// The map screen is given the extras it reads, an origin and an empty cache list, so it
		// can be set up just to check its ad view.
		Intent map = new Intent(ctx, OpenStreetActivity.class).putExtra("comingfrom", "MainArea")
				.putParcelableArrayListExtra("listen", new java.util.ArrayList<com.selvavel.LiveGeocachingAPILibrary.data.Geocache>());
		assertEquals(View.GONE, Robolectric.buildActivity(OpenStreetActivity.class, map).setup().get().findViewById(R.id.adView1).getVisibility());
	}
}
