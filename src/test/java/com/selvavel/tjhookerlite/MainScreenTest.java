/*
 * Tests for program start and the main screen with a signed-in user. setUp writes the user's
 * token, profile and client id into the app's settings database, reloads Properties from it and
 * fixes the device location; each test then starts MainActivity and checks started intents,
 * dialogs, notifications and backend state. Results that come from the backend or a background
 * task are waited for with Screens.idleUntil, and peekNextStartedActivity is used when an intent
 * must be waited for without being consumed.
 */
package com.selvavel.tjhookerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.selvavel.Device;
import com.selvavel.PhoneBook;
import com.selvavel.Screens;
import com.selvavel.StandIns;
import com.selvavel.tjhookerlibrary.database.TJHookerSettingsLayer;
import com.selvavel.tjhookerlibrary.qrcode.QRCodeDecoder;
import com.selvavel.tjhookerlibrary.server.TJServerOnline;
import com.selvavel.tjhookerlibrary.server.TJServerUsers;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.dialogfragments.ChangeLogDialog;
import com.selvavel.tjhookerlite.feedback.FeedbackSelectionActivity;
import com.selvavel.tjhookerlite.inappbilling.InAppBillingActivity;
import com.selvavel.tjhookerlite.maininfopager.MainInfoViewPagerActivity;
import com.selvavel.tjhookerlite.maps.KarteAnzeigenActivity;
import com.selvavel.tjhookerlite.notices.NoticesViewActivity;
import com.selvavel.tjhookerlite.qrcode.QRShowDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.scanner.QRScannerStandIn;

/** The program's start and its main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Unique nickname of the signed-in user, also used to look up this user's client record in the
	 * backend.
	 */
	private String me;
	/**
	 * Backend id of the client record created for the user, used to set and read the online flag.
	 */
	private long clientId;

	@Before
	public void setUp() throws Exception {
		// Empties the device contacts so entries from earlier tests do not show up.
		PhoneBook.reset();
		me = StandIns.nickname("Haupt");
		clientId = StandIns.saveClient(me, "Mara", "Main", "0170222", "mara@example.org");
		// The settings are written through the database layer and it is closed before
		// ladeProperties, because that call reloads Properties from the stored settings; reversing
		// the order would load the old values.
		TJHookerSettingsLayer layer = new TJHookerSettingsLayer(ctx, "tjhookerlite.db", "TJHookerLite");
		layer.updateSettingsAccessToken("0", me, "token-hooker1", "Premium");
		layer.updateSettings("0", "Mara", "Main", "mara@example.org", "Germany", "0170222");
		layer.updateSettings("0", String.valueOf(clientId));
		layer.schliessen();
		((TJHookerLiteApplication) ctx).ladeProperties();
		// A known location lets the "around me" button search at once; the no-GPS test clears it
		// again.
		Device.location(ctx, 52.52, 13.405);
	}

	private MainActivity start() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Settles after setup so the background work started at launch has finished before the
		// test looks at the screen.
		Screens.settle();
		return a;
	}

	private static String activityOf(Intent i) {
		return i.getComponent().getClassName();
	}

	@Test
	public void signedInStartShowsTheMainScreenWithBadgeAndDrawer() throws Exception {
		// One notice addressed to the user is stored on the backend, so the badge should read "1"
		// once the main screen has fetched notices.
		JSONObject request = new JSONObject();
		request.put("notice_from", StandIns.nickname("Fremd"));
		request.put("notice_to", me);
		request.put("notice_date", "2026-12-01 10:00:00");
		new com.selvavel.tjhookerlibrary.server.TJServerNotices().sendNotificationsToDB(request, "TJHookerLite");

		MainActivity a = start();
		TextView badge = (TextView) a.findViewById(R.id.number);
		Screens.idleUntil(() -> "1".equals(badge.getText().toString()));
		assertNotNull(a.findViewById(R.id.adView1));
		ListView drawer = (ListView) a.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		// The drawer has six entries; index 2 is the settings entry, and
		// drawerEntriesOpenTheirScreens clicks positions 1 to 5.
		assertEquals(6, drawer.getAdapter().getCount());
		assertEquals("Einstellungen", drawer.getAdapter().getItem(2));
	}

	@Test
	public void toolbarOpensContactsNoticesAndTheQRHandshake() throws Exception {
		MainActivity a = start();
		a.findViewById(R.id.titleedit).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(ContactsViewPagerActivity.class.getName(), activityOf(edit));
		// The edit button opens the contacts pager on page 1, while Contact_Click below opens it
		// on page 2.
		assertEquals(1, edit.getIntExtra("item", 0));
		a.findViewById(R.id.number).performClick();
		assertEquals(NoticesViewActivity.class.getName(), activityOf(shadowOf(a).getNextStartedActivity()));

		a.findViewById(R.id.titlehandshake).performClick();
		// The first handshake click shows the QR dialog; its first entry renders the user's own
		// contact as a code into the image view.
		Dialog qr = ShadowDialog.getLatestDialog();
		assertTrue(qr instanceof QRShowDialog);
		ListView entries = (ListView) qr.findViewById(R.id.qr_list);
		Screens.idleUntil(() -> entries.getChildCount() == 2);
		entries.performItemClick(entries.getChildAt(0), 0, 0);
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image)).getDrawable()).getBitmap();

		// the scanner (stand-in) is pointed at the code another phone shows
		QRScannerStandIn.hold(code);
		a.findViewById(R.id.titlehandshake).performClick();
		Dialog read = ShadowDialog.getLatestDialog();
		ListView readEntries = (ListView) read.findViewById(R.id.qr_list);
		Screens.idleUntil(() -> readEntries.getChildCount() == 2);
		// The second entry starts the scanner; with the held bitmap it answers by starting
		// ContactSaveActivity with the decoded text in "contents".
		readEntries.performItemClick(readEntries.getChildAt(1), 1, 1);
		Intent scan = shadowOf(a).getNextStartedActivity();
		assertEquals(QRScannerStandIn.class.getName(), activityOf(scan));
		QRScannerStandIn scanner = Robolectric.buildActivity(QRScannerStandIn.class, scan).setup().get();
		Intent save = shadowOf(scanner).getNextStartedActivity();
		assertEquals(ContactSaveActivity.class.getName(), activityOf(save));
		Contacts decoded = new QRCodeDecoder().decodeMECARD(save.getStringExtra("contents"));
		// The decoded card holds the nickname, last name and phone written in setUp, so generating
		// and reading the code round-trips the contact.
		assertEquals(me, decoded.getGCName());
		assertEquals("Main", decoded.getLastName());
		assertEquals("0170222", decoded.getPhoneNumber());
		ContactSaveActivity filled = Robolectric.buildActivity(ContactSaveActivity.class, save).setup().get();
		assertEquals("mara@example.org", ((EditText) filled.findViewById(R.id.conedit_email)).getText().toString());
	}

	@Test
	public void mainButtonsOpenContactsGeocachesAndTheAreaAsListOrMap() throws Exception {
		MainActivity a = start();
		a.Contact_Click(null);
		assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("item", 0));
		a.GCButton_Click(null);
		assertEquals(Geocaches40Activity.class.getName(), activityOf(shadowOf(a).getNextStartedActivity()));

		a.UmkreisButton_Click(null);
		// The area search runs asynchronously; peek waits for the intent without consuming it, so
		// the next line can still take it.
		Screens.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(GeoAreaListActivity.class.getName(), activityOf(list));
		// The list screen receives the found caches under "listen"; the test expects three for the
		// location set in setUp.
		assertEquals(3, list.getParcelableArrayListExtra("listen").size());

		TJHookerSettingsLayer layer = new TJHookerSettingsLayer(ctx, "tjhookerlite.db", "TJHookerLite");
		// After this setting is written, the same button is expected to open the map screen
		// instead of the list.
		layer.updateSettings("0", "GoogleMaps", "", 1);
		layer.schliessen();
		a.UmkreisButton_Click(null);
		Screens.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(KarteAnzeigenActivity.class.getName(), activityOf(shadowOf(a).getNextStartedActivity()));
	}

	@Test
	public void aroundMeWithoutGpsFixAsksForTheLocationSettings() throws Exception {
		MainActivity a = start();
		// Clearing the location makes the button show a dialog asking for location settings and
		// start no screen.
		Device.location(ctx, null, null);
		a.UmkreisButton_Click(null);
		assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Der Standort ist nicht bekannt."));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void drawerEntriesOpenTheirScreens() throws Exception {
		MainActivity a = start();
		Class<?>[] screens = { InAppBillingActivity.class, PreferencesActivity.class, MainHelpActivity.class,
				MainInfoViewPagerActivity.class, FeedbackSelectionActivity.class };
		ListView drawer = (ListView) a.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		for (int position = 1; position <= 5; position++) {
			// Position p opens screens[p - 1]; position 0 is not clicked.
			drawer.performItemClick(null, position, position);
			assertEquals(screens[position - 1].getName(), activityOf(shadowOf(a).getNextStartedActivity()));
		}
	}

	@Test
	public void deviceRegistersForPushAndAPushedMessageIsShown() throws Exception {
		start();
		// the host runs the GCM service the receiver started
		Intent registration = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices())
			if (i.getStringExtra("registration_id") != null) registration = i;
		assertNotNull(registration);
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		String regId = GCMRegistrar.getRegistrationId(ctx);
		// Waits until the backend stores for this user the same registration id the device saved
		// locally.
		Screens.idleUntil(() -> regId.equals(new TJServerUsers().getRegistrationIdFromJSON(
				new TJServerUsers().getRegistrationIDFromDB("TJHookerLite", me))));
		assertTrue(GCMRegistrar.isRegisteredOnServer(ctx));

		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Neue Kontaktanfrage");
		// A pushed message must post a notification with the message text whose content intent
		// opens the notices screen, and also send a broadcast carrying the same message.
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 2);
		Screens.idleUntil(() -> !shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
		Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("Neue Kontaktanfrage", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertEquals(NoticesViewActivity.class.getName(), activityOf(shadowOf(n.contentIntent).getSavedIntent()));
		boolean shown = false;
		for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			shown |= "Neue Kontaktanfrage".equals(b.getStringExtra("message"));
		assertTrue(shown);
	}

	@Test
	public void changeLogOnceBackAsksAndLeavingSetsOffline() throws Exception {
		MainActivity a = start();
		// The change log shows on the first start only; the dialog record is reset so the second
		// start can be checked for it.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ChangeLogDialog);
		ShadowDialog.reset();
		start();
		assertFalse(ShadowDialog.getLatestDialog() instanceof ChangeLogDialog);

		// The user is set online first so the test can see the flag drop back to 0 on leaving.
		new TJServerOnline().SetOnline(clientId, "TJHookerLite");
		assertEquals(1, StandIns.client(me).getInt("online"));
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Back asks for confirmation; confirming finishes the activity, and after it is destroyed
		// the backend marks the client offline.
		c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Möchtest du TJ Hooker Lite beenden?", String.valueOf(shadowOf(exit).getMessage()));
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(c.get()::isFinishing);
		c.pause().stop().destroy();
		assertEquals(0, StandIns.client(me).getInt("online"));
	}
}
