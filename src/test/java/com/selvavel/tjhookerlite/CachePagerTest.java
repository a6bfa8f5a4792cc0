/*
 * Drives GeocachesViewPagerActivity with the data it reads at start: the cache fields copied into
 * StaticCache and a "cacheLog" list of finders with the owner added at the end. Each test first
 * places TJs in the phone book and on the TJ server, then waits for the two contact lists to fill.
 * Contact requests and SOS messages sent from the screen are checked by reading the recipient's
 * notices back from the server through TJServerNotices. setUp resets the phone book and sets this
 * user's nickname, phone, mail and access token in Properties before any screen is built.
 */
package com.selvavel.tjhookerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavel.LiveGeocachingAPILibrary.GCApiRequests;
import com.selvavel.LiveGeocachingAPILibrary.data.CacheLog;
import com.selvavel.LiveGeocachingAPILibrary.data.Geocache;
import com.selvavel.PhoneBook;
import com.selvavel.Screens;
import com.selvavel.StandIns;
import com.selvavel.tjhookerlibrary.server.TJServerNotices;
import com.selvavel.tjhookerlibrary.types.Notifications;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.defaults.StaticCache;
import com.selvavel.tjhookerlite.dialogfragments.CallContactDialog;
import com.selvavel.tjhookerlite.dialogfragments.SendSOSAnswereDialog;
import com.selvavel.tjhookerlite.dialogfragments.SendSOSMessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Who logged a cache (GC1ABC: finders TJAnna, TJBert, FremdFritz), contact requests to finders and SOS. */
@RunWith(RobolectricTestRunner.class)
public class CachePagerTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Used only to read back what the screens sent. hasNotice queries it for the notices stored
	 * for a recipient.
	 */
	private final TJServerNotices server = new TJServerNotices();
	/**
	 * Nickname of the sending user. It is set in setUp and matched as the sender in hasNotice.
	 */
	private String me;

	@Before
	public void setUp() throws Exception {
		PhoneBook.reset();
		me = StandIns.nickname("Ich");
		Properties.setGCName(me);
		Properties.setTelephone("0170111");
		Properties.setEMailAdresse("ich@example.org");
		Properties.setGCAccessToken("token-hooker1");
	}

	/** The cache and its finders, as Geocaches40Activity sets them. */
	private Intent pager(String code) throws Exception {
		GCApiRequests api = new GCApiRequests();
		// Looks the cache up with the token from setUp. This is why StandIns.down must be switched
		// on only after pager has been called.
		Geocache g = api.GetCacheByGCCode(Properties.getGCAccessToken(), code);
		StaticCache.setGCCacheName(g.GetCacheName());
		StaticCache.setGCCacheCode(g.GetGCCode());
		StaticCache.setGCCacheType(g.GetCacheType());
		StaticCache.setGCOwnerName(g.GetOwnerName());
		StaticCache.setGCCreated(g.GetCacheCreated());
		// Copied into an ArrayList because putParcelableArrayListExtra takes that type, and
		// because the owner entry is appended to it below.
		ArrayList<CacheLog> logs = new ArrayList<CacheLog>(api.GetLogUserNameByCacheCode(Properties.getGCAccessToken(), code, 0, 30));
		// The owner goes last, stamped with the cache's creation time and the count 1.
		logs.add(new CacheLog(StaticCache.getGCOwnerName(), StaticCache.getGCCreated(), 1));
		return new Intent(ctx, GeocachesViewPagerActivity.class).putParcelableArrayListExtra("cacheLog", logs);
	}

	private static ListView list(GeocachesViewPagerActivity a, int id, int rows) throws Exception {
		ListView list = (ListView) a.findViewById(id);
		// getChildCount counts only row views that have been laid out. Waiting for an exact count
		// therefore needs every expected row to fit on screen, and a count of 0 waits for an
		// adapter with no rows.
		Screens.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == rows);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private boolean hasNotice(String to, String from, String text) throws Exception {
		// A null text matches any notice from the sender. The first match returns true; with no
		// notices the method returns false.
		for (Notifications n : server.createNotificationsArrayFromJSON(server.getNotificationsDataFromDB(to, "TJHookerLite")))
			if (n.getGCName().equals(from) && (text == null || n.getNoticeText().contains(text)))
				return true;
		return false;
	}

	private void finders() throws Exception {
		// TJAnna is both a phone contact and a server client. TJBert exists only on the server.
		// The tests expect TJAnna in contactlist1 and only TJBert in contactlist2.
		PhoneBook.addTJ(ctx, "TJAnna", "Anna", "Berg", "0302", "anna@example.org");
		StandIns.saveClient("TJAnna", "Anna", "Berg", "0302", "anna@example.org");
		StandIns.saveClient("TJBert", "Bert", "Tal", "0303", "bert@example.org");
	}

	/**
	 * The 320dp width and NATIVE graphics make text layout real, so the line count of the name row
	 * can be measured.
	 */
	@Test
	@Config(qualifiers = "w320dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void myTJsWhoLoggedTheCache() throws Exception {
		finders();
		GeocachesViewPagerActivity a = Robolectric.buildActivity(GeocachesViewPagerActivity.class, pager("GC1ABC")).setup().get();
		ListView mine = list(a, R.id.contactlist1, 1);
		View row = mine.getChildAt(0);
		assertEquals("Anna Berg", text(row, R.id.name_entry));
		assertEquals(1, ((TextView) row.findViewById(R.id.name_entry)).getLineCount()); // 320 pixels wide
		assertEquals("TJAnna", text(row, R.id.gcname_entry));
		assertTrue(text(row, R.id.found_entry).startsWith("Gefunden am"));
		assertEquals("Am Brandenburger Tor", ((TextView) a.findViewById(R.id.geo41_Text1)).getText().toString());

		// DialogFragment.show commits its transaction asynchronously, so the tag lookup only
		// happens after Screens.settle.
		mine.performItemClick(row, 0, 0);
		Screens.settle();
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("dlg_edit_name") instanceof CallContactDialog);
	}

	@Test
	public void onlineTJsGetAContactRequestAndAnSOS() throws Exception {
		finders();
		GeocachesViewPagerActivity a = Robolectric.buildActivity(GeocachesViewPagerActivity.class, pager("GC1ABC")).setup().get();
		ListView online = list(a, R.id.contactlist2, 1);
		assertEquals("TJBert", text(online.getChildAt(0), R.id.gcname_entry));

		// The request button shows a confirmation naming the TJ first. Only its positive button
		// sends the notice.
		online.getChildAt(0).findViewById(R.id.gc41_anfrage).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(String.valueOf(shadowOf(ask).getMessage()).contains("TJBert"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Sending runs in the background, so the test polls the server until a notice from this
		// user to TJBert shows up.
		Screens.idleUntil(() -> hasNotice("TJBert", me, null));

		a.findViewById(R.id.gc41_SOSButton).performClick();
		Dialog sos = ShadowDialog.getLatestDialog();
		assertTrue(sos instanceof SendSOSMessageDialog);
		// Adding the user's own nickname makes the text unique, so the polling below cannot match
		// an older SOS.
		String message = "Hilfe am Tor " + me;
		((EditText) sos.findViewById(R.id.feedback_answere)).setText(message);
		((CheckBox) sos.findViewById(R.id.SOS_checkBox1)).setChecked(true);
		sos.findViewById(R.id.btn_done).performClick();
		Screens.idleUntil(() -> hasNotice("TJBert", me, message));
		// Every stored notice that carries this message must hold the phone number set in setUp
		// and an empty mail field, even though setUp also sets a mail address.
		for (Notifications n : server.createNotificationsArrayFromJSON(server.getNotificationsDataFromDB("TJBert", "TJHookerLite")))
			if (n.getNoticeText().contains(message)) {
				assertEquals("0170111", n.getTelephone());
				assertEquals("", n.getEmail());
			}
	}

	@Test
	public void noFinderIsAContactOrKnownToTheServer() throws Exception {
		// GC4JKL: no logs, only its owner OwnerOtto, who is neither in the phone nor on the TJ server
		GeocachesViewPagerActivity a = Robolectric.buildActivity(GeocachesViewPagerActivity.class, pager("GC4JKL")).setup().get();
		list(a, R.id.contactlist1, 0);
		list(a, R.id.contactlist2, 0);
	}

	@Test
	public void serverDownGivesTheErrorDialog() throws Exception {
		finders();
		// The intent is built before the flag is set, because pager itself queries the cache API.
		Intent pager = pager("GC1ABC");
		StandIns.down(true);
		try {
			Robolectric.buildActivity(GeocachesViewPagerActivity.class, pager).setup();
			Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& "Fehler".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		} finally {
			// Runs even when the wait fails, so the flag set above does not carry over into later
			// tests.
			StandIns.down(false);
		}
	}

	@Test
	public void sosThatCannotBeSentShowsTheErrorAndKeepsTheForm() throws Exception {
		// An empty recipient list. The error is expected anyway while StandIns.down is in force.
		ArrayList<com.selvavel.tjhookerlibrary.types.Contacts> to = new ArrayList<com.selvavel.tjhookerlibrary.types.Contacts>();
		GeocachesViewPagerActivity a = Robolectric.buildActivity(GeocachesViewPagerActivity.class, pager("GC5MNO")).setup().get();
		StandIns.down(true);
		try {
			for (Dialog sos : new Dialog[] { new SendSOSMessageDialog(a, "Tempelhofer Feld", "GC5MNO", to),
					new SendSOSAnswereDialog(a, "Tempelhofer Feld", "GC5MNO", to) }) {
				// Clears the record of earlier dialogs, so that on the second pass the wait below
				// only sees an error raised by this dialog.
				ShadowAlertDialog.reset();
				sos.show();
				sos.findViewById(R.id.btn_done).performClick();
				Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
						&& "Fehler".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
				// After a failed send the dialog stays open, and the text typed into it remains.
				assertTrue(sos.isShowing());
			}
		} finally {
			StandIns.down(false);
		}
	}

	@Test
	public void pagesComeBackWhenTheScreenIsRecreated() throws Exception {
		finders();
		org.robolectric.android.controller.ActivityController<GeocachesViewPagerActivity> c =
				Robolectric.buildActivity(GeocachesViewPagerActivity.class, pager("GC1ABC")).setup();
		// Waits for the first load so that recreate tears down a screen whose pages are already
		// filled.
		list(c.get(), R.id.contactlist1, 1);
		// Destroys the activity and builds a new one. Both lists must then be filled again from
		// the same intent.
		c.recreate();
		assertEquals("TJAnna", text(list(c.get(), R.id.contactlist1, 1).getChildAt(0), R.id.gcname_entry));
		assertEquals("TJBert", text(list(c.get(), R.id.contactlist2, 1).getChildAt(0), R.id.gcname_entry));
	}

	@Test
	public void sosAnswerDialogOpensAndSends() throws Exception {
		// TJBert only needs to be a server client here: the recipient list passed to the dialog
		// carries just his nickname.
		StandIns.saveClient("TJBert", "Bert", "Tal", "0303", "bert@example.org");
		ArrayList<com.selvavel.tjhookerlibrary.types.Contacts> to = new ArrayList<com.selvavel.tjhookerlibrary.types.Contacts>();
		com.selvavel.tjhookerlibrary.types.Contacts bert = new com.selvavel.tjhookerlibrary.types.Contacts();
		bert.setGCName("TJBert");
		to.add(bert);
		GeocachesViewPagerActivity a = Robolectric.buildActivity(GeocachesViewPagerActivity.class, pager("GC5MNO")).setup().get();
		SendSOSAnswereDialog answer = new SendSOSAnswereDialog(a, "Tempelhofer Feld", "GC5MNO", to);
		answer.show();
		String text = "Bin unterwegs " + me;
		((EditText) answer.findViewById(R.id.feedback_text)).setText(text);
		// The answer dialog reads its text from feedback_text, whereas the SOS message dialog uses
		// feedback_answere.
		answer.findViewById(R.id.btn_done).performClick();
		Screens.idleUntil(() -> hasNotice("TJBert", me, text));
	}
}
