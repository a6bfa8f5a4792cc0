/*
 * Exercises ContactsViewPagerActivity, which opens the tab given in the "item" extra. The tests
 * use 0 for the nickname search, 1 for the new-TJ form, 2 for the TJs in the phone book and 3 for
 * all contacts. They also cover Geocaches44SearchTJActivity, which gets its rows in a "listen"
 * list, and ContactSaveActivity, which gets a scanned MECARD in "contents". Results are checked in
 * three places: the phone book through PhoneBook, the nicknames through GCNameManager on
 * GCNameProvider's URI, and the TJ server through TJServerNotices and StandIns.client. setUp
 * empties the phone book and sets this user's nickname before anything is built.
 */
package com.selvavel.tjhookerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavel.PhoneBook;
import com.selvavel.Screens;
import com.selvavel.StandIns;
import com.selvavel.tjhookerlibrary.contentprovider.GCNameManager;
import com.selvavel.tjhookerlibrary.general.SharedPrefs;
import com.selvavel.tjhookerlibrary.server.TJServerNotices;
import com.selvavel.tjhookerlibrary.server.TJServerOnline;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlite.contentprovider.GCNameProvider;
import com.selvavel.tjhookerlite.defaults.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The contacts screens (ContactsViewPagerActivity's four tabs, the search result, the scanned contact). */
@RunWith(RobolectricTestRunner.class)
public class ContactsScreensTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Reads the nickname stored for a phone-book contact id. The tests pass it the id that
	 * PhoneBook.idOf returns.
	 */
	private final GCNameManager names = new GCNameManager(GCNameProvider.CONTENT_URI, "TJHookerLite");
	private String me;

	@Before
	public void setUp() throws Exception {
		PhoneBook.reset();
		me = StandIns.nickname("Ich");
		Properties.setGCName(me);
	}

	private ContactsViewPagerActivity open(int item) {
		// The "item" extra picks the tab the pager opens on.
		Intent i = new Intent(ctx, ContactsViewPagerActivity.class).putExtra("item", item);
		return Robolectric.buildActivity(ContactsViewPagerActivity.class, i).setup().get();
	}

	private static ListView list(Activity a, int id, int rows) throws Exception {
		final ListView list = (ListView) a.findViewById(id);
		// The list is captured in a final local so the lambda can poll it. Only row views that
		// have been laid out are counted.
		Screens.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == rows);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns an empty string when no dialog has been shown, so assertions fail with a
		// readable difference instead of a NullPointerException.
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	@Test
	public void findTJsOnTheServerAndSendAContactRequest() throws Exception {
		String other = StandIns.nickname("Gesucht");
		// The searched nickname must exist as a server client for the search to find it.
		StandIns.saveClient(other, "Gerd", "Gesucht", "0304444", "gerd@example.org");
		ContactsViewPagerActivity a = open(0);
		((EditText) a.findViewById(R.id.edtGCname)).setText(other);
		a.findViewById(R.id.button1).performClick();
		// The search runs in the background. The result screen is only started once the server has
		// answered.
		Screens.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent result = shadowOf(a).getNextStartedActivity();
		assertEquals(Geocaches44SearchTJActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("TJ Suche", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())); // no error after it

		// The recorded intent is fed to the result screen so that it shows what the search found.
		Geocaches44SearchTJActivity found = Robolectric.buildActivity(Geocaches44SearchTJActivity.class, result).setup().get();
		ListView rows = list(found, R.id.tjservercontactlist, 1);
		assertEquals(other, text(rows.getChildAt(0), R.id.gcname_entry));
		rows.getChildAt(0).findViewById(R.id.gc41_anfrage).performClick();
		TJServerNotices server = new TJServerNotices();
		// Polls the count for the searched TJ. It reaches 1 once the single contact request has
		// been stored.
		Screens.idleUntil(() -> server.getCountNotificationFromJSON(server.getCountNotificationsFromDB(other)) == 1);
		assertEquals(me, server.createNotificationsArrayFromJSON(server.getNotificationsDataFromDB(other, "TJHookerLite")).get(0).getGCName());
	}

	@Test
	public void nicknameSearchWithTheServerDownGivesOnlyTheError() throws Exception {
		ContactsViewPagerActivity a = open(0);
		((EditText) a.findViewById(R.id.edtGCname)).setText("Irgendwer");
		StandIns.down(true);
		try {
			a.findViewById(R.id.button1).performClick();
			// Only the error dialog is awaited here. The switch is reset in finally before the
			// final check runs.
			Screens.idleUntil(() -> "Fehler".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		} finally {
			StandIns.down(false);
		}
		Screens.settle();
		// Null means the failed search started no result screen.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void leavingTheSearchResultSetsMeOffline() throws Exception {
		// The saved client's id is stored as this user's server id, so SetOnline and the Home-key
		// handling both act on the same record.
		long id = StandIns.saveClient(me, "Ida", "Ich", "0300000", "ich@example.org");
		Properties.setServerClientID(id);
		new TJServerOnline().SetOnline(id, "TJHookerLite");
		// Confirms the client starts out online, so the change to "0" below comes from leaving the
		// screen.
		assertEquals("1", StandIns.client(me).getString("online"));
		// An empty list is enough here. Leaving the screen does not depend on its rows.
		Intent i = new Intent(ctx, Geocaches44SearchTJActivity.class).putParcelableArrayListExtra("listen", new ArrayList<Contacts>());
		Robolectric.buildActivity(Geocaches44SearchTJActivity.class, i).setup().userLeaving(); // the Home key
		assertEquals("0", StandIns.client(me).getString("online"));
	}

	@Test
	public void pagesComeBackWhenTheScreenIsRecreated() throws Exception {
		PhoneBook.addTJ(ctx, "Anna1", "Anna", "Berg", "0302", null);
		Intent i = new Intent(ctx, ContactsViewPagerActivity.class).putExtra("item", 2);
		org.robolectric.android.controller.ActivityController<ContactsViewPagerActivity> c =
				Robolectric.buildActivity(ContactsViewPagerActivity.class, i).setup();
		// The list on tab 2 must be filled again in the recreated activity.
		c.recreate();
		assertEquals("Anna1", text(list(c.get(), R.id.conlisttjlist1, 1).getChildAt(0), R.id.gcname_entry));
		assertTrue(c.get().findViewById(R.id.coneditGCNick) != null); // the page beside it is the new-TJ form again
	}

	@Test
	public void contactRequestFromARecycledRowGoesToThatRowsTJ() throws Exception {
		ArrayList<Contacts> found = new ArrayList<Contacts>();
		// Thirty rows are more than fit on screen, so scrolling reuses row views. Only the last
		// nickname exists on the server.
		for (int i = 0; i < 30; i++) {
			Contacts c = new Contacts();
			c.setGCName(StandIns.nickname("Viele" + i));
			c.setDisplayName("TJ " + i);
			c.setHasPhoneNumber("0");
			found.add(c);
		}
		String last = found.get(29).getGCName();
		StandIns.saveClient(last, "Letzte", "Zeile", "", "letzte@example.org");
		Intent i = new Intent(ctx, Geocaches44SearchTJActivity.class).putParcelableArrayListExtra("listen", found);
		Geocaches44SearchTJActivity a = Robolectric.buildActivity(Geocaches44SearchTJActivity.class, i).setup().get();
		ListView rows = (ListView) a.findViewById(R.id.tjservercontactlist);
		Screens.idleUntil(() -> rows.getChildCount() > 0);
		// Scrolls in 100-pixel steps and runs the main looper after each step, until position 29
		// has been laid out.
		while (rows.getLastVisiblePosition() < 29) { // scrolled as a finger does, so rows are recycled
			rows.scrollListBy(100);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		// getChildAt counts from the first visible row, so the list position is turned into a
		// child index.
		View row = rows.getChildAt(29 - rows.getFirstVisiblePosition());
		assertEquals(last, text(row, R.id.gcname_entry));
		// The request must go to the TJ shown in the recycled row. The poll below only succeeds if
		// the last nickname receives it.
		row.findViewById(R.id.gc41_anfrage).performClick();
		TJServerNotices server = new TJServerNotices();
		Screens.idleUntil(() -> server.getCountNotificationFromJSON(server.getCountNotificationsFromDB(last)) == 1);
	}

	@Test
	public void unknownNicknameGivesTheNotFoundDialog() throws Exception {
		Intent i = new Intent(ctx, Geocaches44SearchTJActivity.class).putParcelableArrayListExtra("listen", new ArrayList<Contacts>());
		// With an empty "listen" list the screen shows the not-found dialog as it opens.
		Robolectric.buildActivity(Geocaches44SearchTJActivity.class, i).setup();
		assertEquals("Es wurde kein TJ mit diesem Nickname gefunden.", dialogMessage());
	}

	private ContactsViewPagerActivity fillNewTJ(String nick, String phone, String email) {
		// Returns right after the save click without waiting, so callers check the dialog or the
		// finishing state themselves.
		ContactsViewPagerActivity a = open(1);
		((EditText) a.findViewById(R.id.coneditGCNick)).setText(nick);
		((EditText) a.findViewById(R.id.conedit_vorname)).setText("Nina");
		((EditText) a.findViewById(R.id.conedit_nachname)).setText("Neu");
		((EditText) a.findViewById(R.id.conedit_email)).setText(email);
		((EditText) a.findViewById(R.id.conedit_telefon)).setText(phone);
		a.findViewById(R.id.btn_done).performClick();
		return a;
	}

	@Test
	public void createATJSavesContactAndNickname() throws Exception {
		// The phone number contains a space and is still accepted.
		ContactsViewPagerActivity a = fillNewTJ("NinaTJ", "0175 123456", "nina@example.org");
		assertTrue(a.isFinishing());
		// The contact is looked up by first and last name, in that order, and its nickname must be
		// stored under that id.
		long id = PhoneBook.idOf(ctx, "Nina Neu");
		assertTrue(id > 0);
		assertEquals("NinaTJ", names.getGCName(ctx, id));
	}

	@Test
	public void createATJWithoutPhoneSavesItToo() throws Exception {
		// An empty phone field does not stop the save.
		fillNewTJ("OhneTel", "", "ohne@example.org");
		assertEquals("OhneTel", names.getGCName(ctx, PhoneBook.idOf(ctx, "Nina Neu")));
	}

	@Test
	public void badEmailOrPhoneGivesItsErrorAndSavesNothing() throws Exception {
		// Each call opens a fresh screen. A bad mail is checked here first, then a bad phone.
		ContactsViewPagerActivity a = fillNewTJ("Falsch", "0175 123456", "keine-mail");
		assertEquals("Die E-Mail Adresse ist ungültig.", dialogMessage());
		assertTrue(!a.isFinishing());
		fillNewTJ("Falsch", "abc", "nina@example.org");
		assertEquals("Die Telefonnummer ist ungültig.", dialogMessage());
		// -1 means neither failed attempt stored a contact.
		assertEquals(-1, PhoneBook.idOf(ctx, "Nina Neu"));
	}

	@Test
	public void myTJsAreSortedByNicknameAndATapCallsOne() throws Exception {
		// Of the three contacts only the two with a nickname are listed. Anna1 comes first even
		// though it was added after Zorro.
		PhoneBook.addTJ(ctx, "Zorro", "Zoe", "Zett", "0301", null);
		PhoneBook.addTJ(ctx, "Anna1", "Anna", "Berg", "0302", "anna@example.org");
		PhoneBook.add(ctx, "Ohne", "Nick", "0303", null);
		ContactsViewPagerActivity a = open(2);
		ListView rows = list(a, R.id.conlisttjlist1, 2);
		assertEquals("Anna1", text(rows.getChildAt(0), R.id.gcname_entry));
		// The name column shows the last name first, separated by a comma.
		assertEquals("Berg, Anna", text(rows.getChildAt(0), R.id.name_entry));
		assertEquals("Zorro", text(rows.getChildAt(1), R.id.gcname_entry));

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Screens.settle();
		DialogFragment call = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dlg_edit_name");
		View dialog = call.getView();
		// Opens the number list inside the call dialog. It holds Anna's one number.
		dialog.findViewById(R.id.dfcall_phone).performClick();
		ListView numbers = (ListView) dialog.findViewById(R.id.dfcall_list);
		Screens.idleUntil(() -> numbers.getChildCount() == 1);
		assertEquals("0302", text(numbers.getChildAt(0), R.id.lbl_number_entry));
		numbers.performItemClick(numbers.getChildAt(0), 0, 0);
		// Choosing a number starts a call intent with a tel: URI built from that number.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:0302", dial.getDataString());
	}

	@Test
	public void longTapEditsTheNicknameAndTheRowShowsIt() throws Exception {
		long anna = PhoneBook.addTJ(ctx, "Anna1", "Anna", "Berg", "0302", null);
		ContactsViewPagerActivity a = open(2);
		ListView rows = list(a, R.id.conlisttjlist1, 1);
		// The long-click listener is called directly, since it opens the same tagged dialog as a
		// tap.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		Screens.settle();
		DialogFragment edit = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dlg_edit_name");
		edit.getView().findViewById(R.id.dfcontacts_nickname).performClick();
		Intent editIntent = shadowOf(a).getNextStartedActivity();
		// The edit screen is built from the intent the dialog started.
		MainEditGCNickNameActivity e = Robolectric.buildActivity(MainEditGCNickNameActivity.class, editIntent).setup().get();
		((EditText) e.findViewById(R.id.edit_gcnickname)).setText("AnnaNeu");
		e.findViewById(R.id.btn_done).performClick();
		assertTrue(e.isFinishing());
		assertEquals("AnnaNeu", names.getGCName(ctx, anna));

		// The edit screen was built on its own, so its result is handed to the dialog by hand. The
		// row must then show the new nickname.
		edit.onActivityResult(0, Activity.RESULT_OK, shadowOf(e).getResultIntent());
		assertEquals("AnnaNeu", text(rows.getChildAt(0), R.id.gcname_entry));
	}

	@Test
	public void allContactsWithPhoneOrMailFollowTheNameOrderSetting() throws Exception {
		PhoneBook.addTJ(ctx, "Zorro", "Zoe", "Zett", "0301", null);
		// Only contacts with a phone or a mail address are listed: Bert has a mail, Zorro a phone,
		// and the third contact has neither.
		PhoneBook.add(ctx, "Bert", "Alt", null, "bert@example.org");
		PhoneBook.add(ctx, "Kein", "Kontaktweg", null, null);
		// "VornameName" puts the first name before the last name. The nickname column shows
		// "unbekannt" for a contact without a nickname.
		new SharedPrefs().saveSharedPrefs(ctx, "TJHookerLite", "ContactOrder", "VornameName");
		ContactsViewPagerActivity a = open(3);
		ListView rows = list(a, R.id.conlistalllist2, 2);
		assertEquals("Bert Alt", text(rows.getChildAt(0), R.id.gcname_entry));
		assertEquals("unbekannt", text(rows.getChildAt(0), R.id.name_entry));
		assertEquals("Zoe Zett", text(rows.getChildAt(1), R.id.gcname_entry));
		assertEquals("Zorro", text(rows.getChildAt(1), R.id.name_entry));
	}

	@Test
	public void scannedMecardIsSavedAsContact() throws Exception {
		// The N field gives the last name first, followed by the first name after the comma.
		Intent i = new Intent(ctx, ContactSaveActivity.class)
				.putExtra("contents", "MECARD:N:Scan,Sina;NICKNAME:SinaQR;EMAIL:sina@example.org;TEL:0309999;;");
		ContactSaveActivity a = Robolectric.buildActivity(ContactSaveActivity.class, i).setup().get();
		// The nickname field is filled from the card's NICKNAME entry before anything is saved.
		assertEquals("SinaQR", ((EditText) a.findViewById(R.id.coneditGCNick)).getText().toString());
		a.findViewById(R.id.btn_done).performClick();
		assertTrue(a.isFinishing());
		// default name order: name first
		assertEquals("SinaQR", names.getGCName(ctx, PhoneBook.idOf(ctx, "Scan Sina")));

		// a phone without its contacts store: the error shows and the screen stays
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY, null);
		// Same intent as before. With the contacts provider removed the save must fail.
		ContactSaveActivity b = Robolectric.buildActivity(ContactSaveActivity.class, i).setup().get();
		b.findViewById(R.id.btn_done).performClick();
		assertEquals("Der Kontakt konnte nicht gespeichert werden.", dialogMessage());
		assertTrue(!b.isFinishing());
	}

	@Test
	public void contactKeepsPhoneAndCallTypeThroughAParcel() {
		Contacts c = new Contacts();
		c.setGCName("Anna1");
		c.setPhoneType("Mobile");
		c.setCallType("SMS");
		android.os.Parcel p = android.os.Parcel.obtain();
		c.writeToParcel(p, 0);
		// Rewinds the parcel. Without this the read would start at the end of the written data.
		p.setDataPosition(0);
		Contacts back = Contacts.CREATOR.createFromParcel(p);
		assertEquals("Anna1", back.getGCName());
		assertEquals("Mobile", back.getPhoneType());
		assertEquals("SMS", back.getCallType());
	}
}
