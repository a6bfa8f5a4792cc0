/*
 * Tests the notices screen and adding a contact from a notice against the TJ backend. setUp
 * creates three backend clients with unique nicknames and makes the first the signed-in user;
 * helpers store contact requests for that user, open the screen and wait for its rows, and read
 * the notices back from the server. The accepted value of a notice tracks its state: the tests
 * expect 2 after accepting, 3 after declining and 4 after the sender has been added as a contact.
 */
package com.selvavel.tjhookerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavel.Screens;
import com.selvavel.StandIns;
import com.selvavel.tjhookerlibrary.contentprovider.GCNameManager;
import com.selvavel.tjhookerlibrary.server.TJServerNotices;
import com.selvavel.tjhookerlibrary.types.Notifications;
import com.selvavel.tjhookerlite.contentprovider.GCNameProvider;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.notices.NoticesViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import com.selvavel.PhoneBook;

/** The notices screen and adding a contact from a notice, against the TJ backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
	private String me, alf, bea;
	/**
	 * Shared by the helpers to store notices and to read them back for the user.
	 */
	private final TJServerNotices server = new TJServerNotices();

	@Before
	public void setUp() throws Exception {
		// Empties the device contacts, which revertTellsTheServerAndSavesNothing relies on when it
		// expects zero contacts.
		PhoneBook.reset();
		me = StandIns.nickname("Ich");
		alf = StandIns.nickname("Alf");
		bea = StandIns.nickname("Bea");
		Properties.setGCName(me);
		// The signed-in user's own client id is stored in Properties alongside the nickname.
		Properties.setServerClientID(StandIns.saveClient(me, "Ida", "Ich", "0300000", "ich@example.org"));
		StandIns.saveClient(alf, "Alf", "Anfrager", "0301111", "alf@example.org");
		StandIns.saveClient(bea, "Bea", "Berg", "0302222", "bea@example.org");
	}

	private void request(String from) throws Exception {
		JSONObject data = new JSONObject();
		data.put("notice_from", from);
		data.put("notice_to", me);
		data.put("notice_date", "2026-12-01 10:00:00");
		// Stores an unanswered contact request from the given sender to the user.
		server.sendNotificationsToDB(data, "TJHookerLite");
	}

	/** A contact request from the sender that was accepted, as the notices screen answers it. */
	private void acceptedRequest(String from) throws Exception {
		request(from);
		// Sends the same answer the screen sends on accept, with accepted and inquiry both set to
		// 2, so the notice is in the accepted state before the screen opens.
		JSONObject answer = new JSONObject();
		answer.put("notice_from", from);
		answer.put("notice_to", me);
		answer.put("notice_accepted", 2);
		answer.put("notice_inquiry", 2);
		new com.selvavel.tjhookerlibrary.server.JSONParser().sendJson("https://www.server.example/APP_tjhooker/json/tjh_send_notibutton.php", answer);
	}

	private List<Notifications> serverNotices() throws Exception {
		// The tests assume the server returns notices in the order they were stored, so the first
		// request is at index 0.
		return server.createNotificationsArrayFromJSON(server.getNotificationsDataFromDB(me, "TJHookerLite"));
	}

	/**
	 * The activity comes back through the one-element array while the list is returned; the wait
	 * ends only when the adapter is set and exactly the given number of rows is laid out, so 0
	 * waits for an empty list.
	 */
	private ListView open(NoticesViewActivity[] out, final int rows) throws Exception {
		out[0] = Robolectric.buildActivity(NoticesViewActivity.class).setup().get();
		final ListView list = (ListView) out[0].findViewById(R.id.notificationlist1);
		Screens.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == rows);
		return list;
	}

	private static int visibility(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert dialog has been shown yet, so wait conditions can poll it safely.
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	@Test
	public void noticesAreListedAndAnsweredOnTheirOwnRow() throws Exception {
		request(alf);
		request(bea);
		NoticesViewActivity[] a = new NoticesViewActivity[1];
		ListView list = open(a, 2);
		View first = list.getChildAt(0), second = list.getChildAt(1);
		// A row shows the sender's nickname followed by the full name from the backend client
		// record.
		assertTrue(((TextView) first.findViewById(R.id.notification_text)).getText().toString().startsWith(alf + " (Alf Anfrager)"));
		assertEquals("Kontaktanfrage", ((TextView) first.findViewById(R.id.notification_title)).getText().toString());
		assertEquals(View.VISIBLE, visibility(first, R.id.notification_annehmen));
		assertEquals(View.INVISIBLE, visibility(first, R.id.notification_hinzufugen));

		first.findViewById(R.id.notification_annehmen).performClick();
		// Accepting sends the answer, shows a confirmation dialog, sets accepted to 2 on the
		// server and hides the accept button on that row only.
		Screens.idleUntil(() -> "Die Anfrage wurde an den TJ Server geschickt.".equals(dialogMessage()));
		assertEquals(2, serverNotices().get(0).getAccepted());
		assertEquals(View.INVISIBLE, visibility(first, R.id.notification_annehmen));
		// the other row still waits for its answer
		assertEquals(View.VISIBLE, visibility(second, R.id.notification_annehmen));
		assertEquals(View.VISIBLE, visibility(second, R.id.notification_ablehnen));

		second.findViewById(R.id.notification_ablehnen).performClick();
		// Declining the second row is expected to set its notice to 3.
		Screens.idleUntil(() -> serverNotices().get(1).getAccepted() == 3);
	}

	@Test
	public void acceptedNoticeIsDeleted() throws Exception {
		acceptedRequest(alf);
		NoticesViewActivity[] a = new NoticesViewActivity[1];
		ListView list = open(a, 1);
		View row = list.getChildAt(0);
		// An accepted notice shows add and delete buttons instead of accept.
		assertEquals(View.VISIBLE, visibility(row, R.id.notification_hinzufugen));
		assertEquals(View.VISIBLE, visibility(row, R.id.notification_delete));
		assertEquals(View.INVISIBLE, visibility(row, R.id.notification_annehmen));
		row.findViewById(R.id.notification_delete).performClick();
		Screens.idleUntil(() -> serverNotices().isEmpty());
	}

	private ContactActivity addFromAcceptedNotice() throws Exception {
		acceptedRequest(alf);
		NoticesViewActivity[] a = new NoticesViewActivity[1];
		ListView list = open(a, 1);
		list.getChildAt(0).findViewById(R.id.notification_hinzufugen).performClick();
		Intent next = shadowOf(a[0]).getNextStartedActivity();
		assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());
		// Clicking add opens ContactActivity; it is built from that intent so it gets the sender's
		// data.
		return Robolectric.buildActivity(ContactActivity.class, next).setup().get();
	}

	@Test
	public void addingTheSenderSavesContactAndNicknameAndTellsTheServer() throws Exception {
		ContactActivity c = addFromAcceptedNotice();
		assertEquals(alf, ((EditText) c.findViewById(R.id.coneditGCNick)).getText().toString());
		assertEquals("0301111", ((EditText) c.findViewById(R.id.conedit_telefon)).getText().toString());

		c.findViewById(R.id.btn_done).performClick();
		// Saving marks the notice 4 on the server, then closes the form and returns to the notices
		// screen.
		Screens.idleUntil(() -> serverNotices().get(0).getAccepted() == 4);
		Screens.idleUntil(c::isFinishing);
		assertEquals(NoticesViewActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

		Cursor cur = c.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
				ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[] { "Alf Anfrager" }, null);
		assertTrue(cur.moveToFirst());
		long id = cur.getLong(cur.getColumnIndex(ContactsContract.Contacts._ID));
		// The saved contact is found by display name with its phone number, and the nickname is
		// stored against the contact id.
		assertEquals("1", cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
		cur.close();
		assertEquals(alf, new GCNameManager(GCNameProvider.CONTENT_URI, "TJHookerLite").getGCName(c, id));
	}

	@Test
	public void revertTellsTheServerAndSavesNothing() throws Exception {
		ContactActivity c = addFromAcceptedNotice();
		c.findViewById(R.id.btn_revert).performClick();
		Screens.idleUntil(c::isFinishing);
		// Reverting closes the form, leaves the notice at 2 and adds no device contact.
		assertEquals(2, serverNotices().get(0).getAccepted());
		Cursor cur = c.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		assertEquals(0, cur.getCount());
	}

	@Test
	public void contactWithoutNameIsNotSaved() throws Exception {
		ContactActivity c = addFromAcceptedNotice();
		((EditText) c.findViewById(R.id.conedit_vorname)).setText("");
		((EditText) c.findViewById(R.id.conedit_nachname)).setText("");
		c.findViewById(R.id.btn_done).performClick();
		Screens.settle();
		assertFalse(c.isFinishing());
		assertEquals(2, serverNotices().get(0).getAccepted());
	}

	@Test
	public void noNoticesGiveAnEmptyListAndServerDownAnError() throws Exception {
		NoticesViewActivity[] a = new NoticesViewActivity[1];
		// With no notices the list is empty but its adapter is still set.
		ListView list = open(a, 0);
		assertEquals(0, list.getAdapter().getCount());

		// With the backend down the screen must show an error dialog; finally restores the
		// backend.
		StandIns.down(true);
		try {
			Robolectric.buildActivity(NoticesViewActivity.class).setup();
			Screens.idleUntil(() -> "Fehler".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
			assertNotNull(dialogMessage());

			// the screen is closed before the answer comes: nothing shows on it any more
			ShadowAlertDialog.reset();
			Robolectric.buildActivity(NoticesViewActivity.class).create().destroy();
			Screens.settle();
			AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
			assertFalse(progress.isShowing());
			assertEquals("Benachrichtigungen", shadowOf(progress).getTitle().toString());
		} finally {
			StandIns.down(false);
		}
	}
}
