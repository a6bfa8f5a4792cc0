/*
 * Robolectric tests that drive the first-start wizard from MainActivity through the install,
 * sign-in, registration, security level, map and contacts screens and back to MainActivity, and
 * then check single screens on their own, including their error cases and the preferences list.
 * Each screen hands over to the next by starting an activity; `step` catches that intent and
 * builds the next screen from it. The tests share static state: `Properties`, the settings row in
 * "tjhookerlite.db", the `StandIns` client records and server switch, and the phone book that
 * `setUp` resets. The assertions read these stores after a button click to see what each screen
 * saved.
 */
package com.selvavel.tjhookerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvavel.PhoneBook;
import com.selvavel.Screens;
import com.selvavel.StandIns;
import com.selvavel.tjhookerlibrary.database.TJHookerSettingsLayer;
import com.selvavel.tjhookerlibrary.general.CustomDialog;
import com.selvavel.tjhookerlibrary.general.SharedPrefs;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.settings.SettingsAnmeldungActivity;
import com.selvavel.tjhookerlite.settings.SettingsContactsActivity;
import com.selvavel.tjhookerlite.settings.SettingsExportImportActivity;
import com.selvavel.tjhookerlite.settings.SettingsGCOAuthLoginActivity;
import com.selvavel.tjhookerlite.settings.SettingsMapActivity;
import com.selvavel.tjhookerlite.settings.SettingsSecurityLevelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The set-up wizard of a first start and the settings screens. */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {
	/**
	 * The application context that every test uses to reach the settings database, the content
	 * providers, shared preferences and the shadowed account manager.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test. It resets the phone book and adds one Google account, whose address
	 * the wizard test expects as the client's "email"; `registrationNeedsAllFields` removes it to
	 * leave the e-mail field empty.
	 */
	@Before
	public void setUp() {
		PhoneBook.reset();
		shadowOf(AccountManager.get(ctx)).addAccount(new Account("neu@example.org", "com.google"));
	}

	/**
	 * Waits until `from` has started an activity, then takes that intent off the queue so a later
	 * `step` on the same screen sees the next one. It asserts the target class and fully sets up
	 * the target with the same intent, so extras such as "ComingFrom" carry over.
	 */
	private static <T extends Activity> T step(Activity from, Class<T> to) throws Exception {
		Screens.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(to, next).setup().get();
	}

	private static Cursor settingsRow(Context ctx) {
		return new TJHookerSettingsLayer(ctx, "tjhookerlite.db", "TJHookerLite").ladeSettings();
	}

	/** What the sign-in page does: the browser follows the authorize page to the callback. */
	private static String signInPage(SettingsGCOAuthLoginActivity login) throws Exception {
		// With redirects turned off, `getHeaderField` reads the Location header of the first
		// response instead of following it; the result is null if that response has none.
		HttpURLConnection page = (HttpURLConnection) new URL(login.requestUrl).openConnection();
		page.setInstanceFollowRedirects(false);
		return page.getHeaderField("Location");
	}

	@Test
	public void firstStartRunsTheWholeWizardToTheMainScreen() throws Exception {
		// Clears the stored access token before launch; the test then expects the launcher to open
		// the install screen first.
		Properties.setGCAccessToken("");
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		TJHookerInstallActivity welcome = step(launcher, TJHookerInstallActivity.class);
		welcome.findViewById(R.id.btn_forward).performClick();

		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add); // holds the background work until the screen is up
		SettingsGCOAuthLoginActivity login = step(welcome, SettingsGCOAuthLoginActivity.class);
		assertEquals("", login.requestUrl); // the request token comes in the background
		// Puts the default executor back before replaying the held runnables on the real thread
		// pool, then waits until the background work has filled `requestUrl`.
		ShadowPausedAsyncTask.overrideExecutor(null);
		background.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		Screens.idleUntil(() -> !login.requestUrl.isEmpty());
		WebView web = (WebView) login.findViewById(R.id.gal_WebView);
		// The callback URL is handed to the web view's client as if the browser had navigated
		// there; the asserts after it check that the name, member type and access token reached
		// both `Properties` and the settings row.
		String callback = signInPage(login);
		((ShadowWebView) Shadow.extract(web)).getWebViewClient().shouldOverrideUrlLoading(web, callback);
		assertEquals("Hooker1", Properties.getGCName());
		assertEquals("Premium", Properties.getMemberType());
		Cursor row = settingsRow(ctx);
		assertEquals("Hooker1", row.getString(row.getColumnIndex("GCName")));
		assertEquals(Properties.getGCAccessToken(), row.getString(row.getColumnIndex("AccessToken")));

		SettingsAnmeldungActivity register = step(login, SettingsAnmeldungActivity.class);
		// The registration screen shows saved data over its fields once loading ends, so text
		// typed before the progress dialog closes could be overwritten.
		savedDataLoaded();
		((EditText) register.findViewById(R.id.vorname)).setText("Nora");
		((EditText) register.findViewById(R.id.nachname)).setText("Neu");
		((EditText) register.findViewById(R.id.telefon)).setText("0170333");
		register.findViewById(R.id.btn_forward).performClick();
		SettingsSecurityLevelActivity security = step(register, SettingsSecurityLevelActivity.class);
		assertTrue(Properties.getServerClientID() > 0);
		assertEquals("Nora", StandIns.client("Hooker1").getString("firstname"));
		assertEquals("neu@example.org", StandIns.client("Hooker1").getString("email"));

		((RadioButton) security.findViewById(R.id.viewBestaetigung)).setChecked(true);
		security.findViewById(R.id.btn_forward).performClick();
		SettingsMapActivity map = step(security, SettingsMapActivity.class);
		// Checking viewBestaetigung stores level 1 in both the settings row and the server
		// record's "securityusage".
		assertEquals(1, settingsRow(ctx).getInt(settingsRow(ctx).getColumnIndex("Sicherheitslevel")));
		assertEquals(1, StandIns.client("Hooker1").getInt("securityusage"));

		((Spinner) map.findViewById(R.id.mapsourceSpinner)).setSelection(1);
		((RadioButton) map.findViewById(R.id.viewAlle)).setChecked(true);
		map.findViewById(R.id.btn_forward).performClick();
		SettingsContactsActivity contacts = step(map, SettingsContactsActivity.class);
		row = settingsRow(ctx);
		// Spinner position 1 is saved as "GoogleMaps", and viewAlle as DisplayMap 0.
		assertEquals("GoogleMaps", row.getString(row.getColumnIndex("MapSource")));
		assertEquals(0, row.getInt(row.getColumnIndex("DisplayMap")));

		contacts.findViewById(R.id.btn_forward).performClick();
		MainActivity main = step(contacts, MainActivity.class);
		assertFalse(main.isFinishing());
		assertNotNull(main.findViewById(R.id.drawer_layout));
	}

	@Test
	public void nicknameStepEditsAContactsNicknameAndShowsIt() throws Exception {
		// The contact is added with no nickname, so its list row is expected to show "unbekannt"
		// until one is set.
		long id = PhoneBook.add(ctx, "Anna", "Berg", "0302", null);
		Intent i = new Intent(ctx, SettingsContactsActivity.class).putExtra("ComingFrom", "StartUp");
		SettingsContactsActivity contacts = Robolectric.buildActivity(SettingsContactsActivity.class, i).setup().get();
		ListView rows = (ListView) contacts.findViewById(R.id.list1);
		// The list fills after setup, so the test waits for exactly one row before it reads it.
		Screens.idleUntil(() -> rows.getChildCount() == 1);
		assertEquals("unbekannt", ((TextView) rows.getChildAt(0).findViewById(R.id.name_entry)).getText().toString());
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// Lets the dialog fragment's transaction commit; otherwise `findFragmentByTag` could
		// return null.
		Screens.settle();
		DialogFragment edit = (DialogFragment) contacts.getSupportFragmentManager().findFragmentByTag("dlg_edit_name");
		edit.getView().findViewById(R.id.dfcontacts_nickname).performClick();
		// Robolectric does not run a started activity by itself, so the test builds the edit
		// screen from the same intent and returns its result intent through `receiveResult`.
		Intent editIntent = shadowOf(contacts).getNextStartedActivityForResult().intent;
		MainEditGCNickNameActivity e = Robolectric.buildActivity(MainEditGCNickNameActivity.class, editIntent).setup().get();
		((EditText) e.findViewById(R.id.edit_gcnickname)).setText("AnnaTJ");
		e.findViewById(R.id.btn_done).performClick();
		shadowOf(contacts).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(e).getResultIntent());
		// After the result, both the visible row and the stored nickname for contact `id` read
		// "AnnaTJ".
		assertEquals("AnnaTJ", ((TextView) rows.getChildAt(0).findViewById(R.id.name_entry)).getText().toString());
		assertEquals("AnnaTJ", new com.selvavel.tjhookerlibrary.contentprovider.GCNameManager(
				com.selvavel.tjhookerlite.contentprovider.GCNameProvider.CONTENT_URI, "TJHookerLite").getGCName(ctx, id));
	}

	/** The registration step loads the saved data in the background and shows it over the fields: wait until its progress dialog is gone. */
	private static void savedDataLoaded() throws Exception {
		// Takes whichever dialog is latest at call time, so it has to be called right after the
		// registration screen is set up, before any other dialog appears.
		Dialog loading = ShadowDialog.getLatestDialog();
		Screens.idleUntil(() -> !loading.isShowing());
	}

	/** The registration step of the wizard, signed in as Hooker1, with the first name filled in. */
	private SettingsAnmeldungActivity registration(String vorname) throws Exception {
		// Sets the name and member type that sign-in would have stored, and opens the screen with
		// "ComingFrom" = "StartUp", the mode in which these tests use `btn_forward`.
		Properties.setGCName("Hooker1");
		Properties.setMemberType("Premium");
		Intent i = new Intent(ctx, SettingsAnmeldungActivity.class).putExtra("ComingFrom", "StartUp");
		SettingsAnmeldungActivity register = Robolectric.buildActivity(SettingsAnmeldungActivity.class, i).setup().get();
		savedDataLoaded();
		((EditText) register.findViewById(R.id.vorname)).setText(vorname);
		return register;
	}

	@Test
	public void registrationNeedsAllFields() throws Exception {
		// An empty last name must bring up the fill-all-fields alert and keep the screen open.
		SettingsAnmeldungActivity register = registration("Nora");
		((EditText) register.findViewById(R.id.nachname)).setText("");
		register.findViewById(R.id.btn_forward).performClick();
		Screens.idleUntil(() -> "Bitte fülle alle Felder aus.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertFalse(register.isFinishing());

		// no account with an e-mail address: the e-mail field is empty
		shadowOf(AccountManager.get(ctx)).removeAllAccounts();
		// With no accounts, the e-mail field stays empty, so the same alert is expected even
		// though every typed field is filled.
		SettingsAnmeldungActivity noMail = registration("Nora");
		((EditText) noMail.findViewById(R.id.nachname)).setText("Neu");
		((EditText) noMail.findViewById(R.id.telefon)).setText("0170333");
		// Clears the earlier alert so the wait below cannot pass on the first one; after the reset
		// the latest alert is null until a new one is shown, hence the null check.
		ShadowAlertDialog.reset();
		noMail.findViewById(R.id.btn_forward).performClick();
		Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Bitte fülle alle Felder aus.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	@Test
	public void registrationWithTheServerDownGivesItsError() throws Exception {
		SettingsAnmeldungActivity register = registration("Nora");
		((EditText) register.findViewById(R.id.nachname)).setText("Neu");
		((EditText) register.findViewById(R.id.telefon)).setText("0170333");
		StandIns.down(true);
		try {
			register.findViewById(R.id.btn_forward).performClick();
			// A failed registration call shows an alert titled "Fehler", and the screen stays
			// open.
			Screens.idleUntil(() -> "Fehler".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		} finally {
			StandIns.down(false);
		}
		assertFalse(register.isFinishing());
	}

	@Test
	public void signInWithoutNetworkOrServerLoadsNoPage() throws Exception {
		Intent i = new Intent(ctx, SettingsGCOAuthLoginActivity.class).putExtra("ComingFrom", "StartUp");
		// Case one, server down: the load-error alert appears, no progress dialog is left showing,
		// and the web view has loaded no URL.
		StandIns.down(true);
		try {
			SettingsGCOAuthLoginActivity login = Robolectric.buildActivity(SettingsGCOAuthLoginActivity.class, i).setup().get();
			Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Die Anmeldung bei geocaching.com konnte nicht geladen werden."
					.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
			for (Dialog d : ShadowDialog.getShownDialogs())
				assertFalse(d instanceof ProgressDialog && d.isShowing());
			assertEquals(null, ((ShadowWebView) Shadow.extract(login.findViewById(R.id.gal_WebView))).getLastLoadedUrl());
		} finally {
			StandIns.down(false);
		}

		// Case two, no active network: right after setup the request URL is still empty and
		// nothing has been loaded, checked without waiting.
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SettingsGCOAuthLoginActivity login = Robolectric.buildActivity(SettingsGCOAuthLoginActivity.class, i).setup().get();
		assertEquals("", login.requestUrl);
		assertEquals(null, ((ShadowWebView) Shadow.extract(login.findViewById(R.id.gal_WebView))).getLastLoadedUrl());
	}

	@Test
	public void mapSourceThatNeedsAFileWithoutOneGivesTheError() throws Exception {
		Intent i = new Intent(ctx, SettingsMapActivity.class).putExtra("ComingFrom", "StartUp");
		SettingsMapActivity map = Robolectric.buildActivity(SettingsMapActivity.class, i).setup().get();
		((Spinner) map.findViewById(R.id.mapsourceSpinner)).setSelection(0);
		((EditText) map.findViewById(R.id.mapfile)).setText("");
		// Spinner position 0 with an empty map file must show the missing-file `CustomDialog`,
		// start no activity and leave the screen open.
		map.findViewById(R.id.btn_forward).performClick();
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(error instanceof CustomDialog);
		assertEquals("Für diese Kartenquelle fehlt die Kartendatei.", ((TextView) error.findViewById(R.id.DisplayText)).getText().toString());
		assertFalse(map.isFinishing()); // the step stays for the file
		assertEquals(null, shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void offlineMapIsChosenFromTheMamaListOrTheFilePicker() throws Exception {
		// The returned file's absolute path is what both the map field and the "MapFile" column
		// must hold afterwards.
		java.io.File mama = com.selvavel.Device.berlinMap("MaMa/maps/berlin_2015-01-01.map");
		Intent i = new Intent(ctx, SettingsMapActivity.class).putExtra("ComingFrom", "Preferences");
		SettingsMapActivity map = Robolectric.buildActivity(SettingsMapActivity.class, i).setup().get();
		((Spinner) map.findViewById(R.id.mapsourceSpinner)).setSelection(0);
		// Lets the spinner selection take effect before the select button is clicked.
		Screens.settle();
		map.findViewById(R.id.select_mapfile).performClick();
		// The map list opened by the select button is built from its intent; after one row loads
		// and is clicked, its result intent is returned to the map screen.
		Intent list = shadowOf(map).getNextStartedActivity();
		com.selvavel.tjhookerlite.mamalibrary.MapsListViewActivity maps =
				Robolectric.buildActivity(com.selvavel.tjhookerlite.mamalibrary.MapsListViewActivity.class, list).setup().get();
		ListView rows = (ListView) maps.findViewById(R.id.mainListView);
		Screens.idleUntil(() -> rows.getChildCount() == 1);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		shadowOf(map).receiveResult(list, Activity.RESULT_OK, shadowOf(maps).getResultIntent());
		assertEquals(mama.getAbsolutePath(), ((EditText) map.findViewById(R.id.mapfile)).getText().toString());
		// `btn_done` (opened from "Preferences") stores source "MaMa" together with the chosen
		// file.
		map.findViewById(R.id.btn_done).performClick();
		Cursor row = settingsRow(ctx);
		assertEquals("MaMa", row.getString(row.getColumnIndex("MapSource")));
		assertEquals(mama.getAbsolutePath(), row.getString(row.getColumnIndex("MapFile")));

		// the own OpenStreetMap file through the file picker
		java.io.File own = com.selvavel.Device.berlinMap("maps/eigene.map");
		SettingsMapActivity again = Robolectric.buildActivity(SettingsMapActivity.class, i).setup().get();
		((Spinner) again.findViewById(R.id.mapsourceSpinner)).setSelection(2);
		Screens.settle();
		// Spinner position 2 uses the file picker; the click handler is called directly with a
		// null view.
		again.searchMapButton_Click(null);
		Intent pick = shadowOf(again).getNextStartedActivity();
		com.selvavel.tjhookerlibrary.filepicker.FilePicker picker =
				Robolectric.buildActivity(com.selvavel.tjhookerlibrary.filepicker.FilePicker.class, pick).setup().get();
		// The picker's list is taken as the first child of its content view.
		ListView files = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		// Opens the "maps/" folder first; only after that does "eigene.map" appear in the adapter.
		pickItem(files, "maps/");
		pickItem(files, "eigene.map");
		shadowOf(again).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals(own.getAbsolutePath(), ((EditText) again.findViewById(R.id.mapfile)).getText().toString());
		again.findViewById(R.id.btn_done).performClick();
		row = settingsRow(ctx);
		assertEquals("OpenStreetMap", row.getString(row.getColumnIndex("MapSource")));
		assertEquals(own.getAbsolutePath(), row.getString(row.getColumnIndex("MapFile")));
	}

	/**
	 * Searches the adapter by position for an item equal to `name` and clicks that position with a
	 * null view. An AssertionError naming the missing entry ends the test if none matches.
	 */
	private static void pickItem(ListView list, String name) {
		for (int p = 0; p < list.getAdapter().getCount(); p++)
			if (name.equals(list.getAdapter().getItem(p))) {
				list.performItemClick(null, p, p);
				return;
			}
		throw new AssertionError(name + " is not listed");
	}

	@Test
	public void preferencesOpenEachScreenWithDoneAndDoneStores() throws Exception {
		PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		ListView entries = (ListView) prefs.findViewById(R.id.preflist);
		// The six entries map by position to `screens`. Each click's intent is taken off the queue
		// and checked, and "ComingFrom" must not be "StartUp" (a missing extra also passes).
		assertEquals(6, entries.getAdapter().getCount());
		Class<?>[] screens = { SettingsGCOAuthLoginActivity.class, SettingsAnmeldungActivity.class, SettingsSecurityLevelActivity.class,
				SettingsMapActivity.class, SettingsExportImportActivity.class, SettingsContactsActivity.class };
		for (int p = 0; p < 6; p++) {
			entries.performItemClick(null, p, p);
			Intent screen = shadowOf(prefs).getNextStartedActivity();
			assertEquals(screens[p].getName(), screen.getComponent().getClassName());
			assertFalse("StartUp".equals(screen.getStringExtra("ComingFrom")));
		}

		// With level 2, viewKeine starts checked. Choosing viewAlle and pressing done stores 0,
		// which completes the mapping viewAlle 0, viewBestaetigung 1, viewKeine 2.
		Properties.setSicherheit(2); // as a new settings row holds it
		entries.performItemClick(null, 2, 2);
		SettingsSecurityLevelActivity security = Robolectric.buildActivity(SettingsSecurityLevelActivity.class,
				shadowOf(prefs).getNextStartedActivity()).setup().get();
		assertNotNull(security.findViewById(R.id.btn_done));
		assertTrue(((RadioButton) security.findViewById(R.id.viewKeine)).isChecked());
		((RadioButton) security.findViewById(R.id.viewAlle)).setChecked(true);
		security.findViewById(R.id.btn_done).performClick();
		// Reads the row only after the screen is finishing, once done has had time to store.
		Screens.idleUntil(security::isFinishing);
		assertEquals(0, settingsRow(ctx).getInt(settingsRow(ctx).getColumnIndex("Sicherheitslevel")));
	}

	@Test
	public void exportImportAndTheNameOrderItSets() throws Exception {
		// Export writes the nickname out; the test then deletes every nickname row through the
		// provider, so only the import can bring "AnnaTJ" back for `id`.
		long id = PhoneBook.addTJ(ctx, "AnnaTJ", "Anna", "Berg", "0302", null);
		Properties.setSicherheit(1);
		Intent i = new Intent(ctx, SettingsExportImportActivity.class).putExtra("ComingFrom", "Preferences");
		SettingsExportImportActivity s = Robolectric.buildActivity(SettingsExportImportActivity.class, i).setup().get();
		s.findViewById(R.id.select_exportButton1).performClick();
		ctx.getContentResolver().delete(com.selvavel.tjhookerlite.contentprovider.GCNameProvider.CONTENT_URI, null, null);
		s.importButton_Click(null);
		assertEquals("AnnaTJ", new com.selvavel.tjhookerlibrary.contentprovider.GCNameManager(
				com.selvavel.tjhookerlite.contentprovider.GCNameProvider.CONTENT_URI, "TJHookerLite").getGCName(ctx, id));

		((RadioButton) s.findViewById(R.id.viewVornameName)).setChecked(true);
		// Done stores the chosen order "VornameName" under "ContactOrder". The level stays 1 as
		// set at the start, so this screen leaves it unchanged.
		s.findViewById(R.id.btn_done).performClick();
		assertEquals("VornameName", new SharedPrefs().getSharedPrefs(ctx, "TJHookerLite", "ContactOrder", ""));
		assertEquals(1, Properties.getSicherheit());
	}
}
