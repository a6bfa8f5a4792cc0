/*
 * Covers cache lookup on Geocaches40Activity: by GC code, and by name only once the in-app
 * purchase handled by InAppBillingGCNameActivity and PlayBillingStandIn has been bought. It also
 * covers the list and map screens that show caches around the device position, the compass sensor
 * registration and the offline-map folder list. setUp sets a premium member with a token and
 * nickname and puts the device at 52.52, 13.405. Screens hand data on through intent extras such
 * as "listen", "cacheLog", "comingfrom" and "map", while the chosen cache's code is read back from
 * StaticCache. tearDown undoes the purchase, so a test that buys it does not unlock name search
 * for later tests.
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
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavel.Device;
import com.selvavel.Screens;
import com.selvavel.StandIns;
import com.selvavel.LiveGeocachingAPILibrary.GCApiRequests;
import com.selvavel.LiveGeocachingAPILibrary.data.CacheLog;
import com.selvavel.LiveGeocachingAPILibrary.data.Geocache;
import com.selvavel.tjhookerlibrary.database.TJHookerSettingsLayer;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.defaults.StaticCache;
import com.selvavel.tjhookerlite.inappbilling.InAppBillingGCNameActivity;
import com.selvavel.tjhookerlite.mamalibrary.MapsListViewActivity;
import com.selvavel.tjhookerlite.maps.KarteAnzeigenActivity;
import com.selvavel.tjhookerlite.maps.Marker;
import com.selvavel.tjhookerlite.maps.OpenStreetActivity;
import com.selvavel.tjhookerlite.maps.SelectCacheDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.layer.Layer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.billing.PlayBillingStandIn;

/** Finding caches: by code, by name (a paid feature), around me as list or map, and the offline maps. */
@RunWith(RobolectricTestRunner.class)
public class FindCachesTest {
	/**
	 * Product id of the name-search purchase. It is stored under "InAppProduct_GCNAME" in the
	 * default preferences once bought.
	 */
	private static final String GCNAME = "com.selvavel.tjhookerlite_gcname_1";
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Properties.setGCAccessToken("token-hooker1");
		Properties.setMemberType("Premium");
		Properties.setGCName("Hooker1");
		Device.location(ctx, 52.52, 13.405);
	}

	@After
	public void tearDown() {
		PlayBillingStandIn.setBoughtForTest(GCNAME, false);
	}

	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	/**
	 * Peeking does not consume the intent. The wait only ends once a screen has been started, and
	 * the following get then takes that intent.
	 */
	private static Intent next(android.app.Activity a) throws Exception {
		Screens.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Collects each finder in "cacheLog" order. The owner entry is last, so the list's size minus
	 * one is the owner's index.
	 */
	private static List<String> finders(Intent pager) {
		List<String> names = new ArrayList<String>();
		for (Object log : pager.getParcelableArrayListExtra("cacheLog"))
			names.add(((CacheLog) log).getFinder());
		return names;
	}

	@Test
	public void searchByCodeOpensTheCachePagerAgainAndAgain() throws Exception {
		Geocaches40Activity a = Robolectric.buildActivity(Geocaches40Activity.class).setup().get();
		TextView limits = (TextView) a.findViewById(R.id.gc40_text1);
		// The membership line is filled once the limits have been loaded, so the test waits for
		// non-empty text.
		Screens.idleUntil(() -> limits.getText().length() > 0);
		assertEquals("Mitgliedschaft: Premium, Abfragen: 6000 in 24 Stunden", limits.getText().toString());

		// The lower-case code is accepted and stored in upper case. Searching a second time must
		// open the pager again.
		for (String code : new String[] { "gc1abc", "GC3GHI" }) {
			((EditText) a.findViewById(R.id.gc40_editText1)).setText(code);
			// The click handler is called directly with a null view.
			a.GC40_ClickByCode(null);
			Intent pager = next(a);
			assertEquals(GeocachesViewPagerActivity.class.getName(), pager.getComponent().getClassName());
			assertEquals(code.toUpperCase(), StaticCache.getGCCacheCode());
			assertTrue(finders(pager).contains("TJAnna"));
		}
	}

	@Test
	public void unknownOrShortCodeGivesNoCache() throws Exception {
		Geocaches40Activity a = Robolectric.buildActivity(Geocaches40Activity.class).setup().get();
		((EditText) a.findViewById(R.id.gc40_editText1)).setText("GC1");
		// The short code starts no screen. The unknown code below gets the no-cache dialog
		// instead.
		a.GC40_ClickByCode(null);
		Screens.settle();
		assertNull(shadowOf(a).getNextStartedActivity());
		((EditText) a.findViewById(R.id.gc40_editText1)).setText("GC0NONE");
		a.GC40_ClickByCode(null);
		Screens.idleUntil(() -> dialogMessage().equals("Zu diesem GC-Code gibt es keinen Cache."));
	}

	@Test
	public void searchByNameIsAPurchaseUntilBought() throws Exception {
		Geocaches40Activity a = Robolectric.buildActivity(Geocaches40Activity.class).setup().get();
		// The name field stays disabled until the purchase is stored.
		assertFalse(a.findViewById(R.id.gc40_editText2).isEnabled());
		a.GC40_ClickByName(null);
		Intent purchase = shadowOf(a).getNextStartedActivity();
		assertEquals(InAppBillingGCNameActivity.class.getName(), purchase.getComponent().getClassName());
		// Without a purchase the billing screen reports the payment as missing and stores nothing.
		InAppBillingGCNameActivity unpaid = Robolectric.buildActivity(InAppBillingGCNameActivity.class, purchase).setup().get();
		assertEquals("Der Kauf wurde nicht bezahlt.", ((TextView) unpaid.findViewById(R.id.inapp_status)).getText().toString());
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(ctx).getString("InAppProduct_GCNAME", ""));

		PlayBillingStandIn.setBoughtForTest(GCNAME, true);
		// The same intent is built again, now bought, and this time the product id is saved.
		Robolectric.buildActivity(InAppBillingGCNameActivity.class, purchase).setup();
		assertEquals(GCNAME, PreferenceManager.getDefaultSharedPreferences(ctx).getString("InAppProduct_GCNAME", ""));

		// A new screen is needed because the field's enabled state is read from the preferences
		// when the screen is built.
		Geocaches40Activity b = Robolectric.buildActivity(Geocaches40Activity.class).setup().get();
		assertTrue(b.findViewById(R.id.gc40_editText2).isEnabled());
		((EditText) b.findViewById(R.id.gc40_editText2)).setText("a");
		// A term matching several caches opens the list screen.
		b.GC40_ClickByName(null);
		Intent list = next(b);
		assertEquals(Geocaches43Activity.class.getName(), list.getComponent().getClassName());
		assertTrue(list.getParcelableArrayListExtra("listen").size() > 1);

		((EditText) b.findViewById(R.id.gc40_editText2)).setText("Mystery");
		// "Mystery" instead opens the pager for GC3GHI directly.
		b.GC40_ClickByName(null);
		Intent pager = next(b);
		assertEquals(GeocachesViewPagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals("GC3GHI", StaticCache.getGCCacheCode());
	}

	@Test
	public void nameSearchWithoutGpsFixAsksForTheLocationSettings() throws Exception {
		PlayBillingStandIn.setBoughtForTest(GCNAME, true);
		// Building the billing screen while the flag is set stores the purchase before the search
		// screen opens.
		Robolectric.buildActivity(InAppBillingGCNameActivity.class).setup();
		Device.location(ctx, null, null);
		Geocaches40Activity a = Robolectric.buildActivity(Geocaches40Activity.class).setup().get();
		((EditText) a.findViewById(R.id.gc40_editText2)).setText("Mystery");
		a.GC40_ClickByName(null);
		assertTrue(dialogMessage().startsWith("Der Standort ist nicht bekannt."));
	}

	private ArrayList<Geocache> aroundMe() throws Exception {
		// Longitude comes before latitude here, in the reverse of the order used for the device
		// position.
		return new GCApiRequests().GetCacheByArea("token-hooker1", 13.405, 52.52, "5000", 50, "true");
	}

	/** The list of the caches around me, as the main screen opens it, with its three rows shown. */
	private GeoAreaListActivity areaList() throws Exception {
		Intent i = new Intent(ctx, GeoAreaListActivity.class).putParcelableArrayListExtra("listen", aroundMe())
				.putExtra("comingfrom", "MainArea").putExtra("map", "OpenStreetMap").putExtra("latitude", 52.52).putExtra("longitude", 13.405);
		GeoAreaListActivity a = Robolectric.buildActivity(GeoAreaListActivity.class, i).setup().get();
		ListView rows = (ListView) a.findViewById(R.id.selectcachelist);
		Screens.idleUntil(() -> rows.getChildCount() == 3);
		return a;
	}

	@Test
	public void resultListShowsDistancesAndATapOpensThePager() throws Exception {
		GeoAreaListActivity a = areaList();
		ListView rows = (ListView) a.findViewById(R.id.selectcachelist);
		View first = rows.getChildAt(0);
		assertEquals("Alex Mystery", ((TextView) first.findViewById(R.id.geo43_name_entry)).getText().toString());
		assertEquals("TJCarla", ((TextView) first.findViewById(R.id.geo43_owner_entry)).getText().toString());
		// The two rows show both distance formats: 595 as whole metres, 1.90 in kilometres.
		assertEquals("595m", ((TextView) first.findViewById(R.id.geo43_distance)).getText().toString());
		assertEquals("1.90km", ((TextView) rows.getChildAt(1).findViewById(R.id.geo43_distance)).getText().toString());

		rows.performItemClick(first, 0, 0);
		Intent pager = next(a);
		assertEquals("GC3GHI", StaticCache.getGCCacheCode());
		// the owner's entry carries the cache's creation day
		CacheLog owner = (CacheLog) pager.getParcelableArrayListExtra("cacheLog").get(finders(pager).size() - 1);
		assertEquals("TJCarla", owner.getFinder());
		// The creation day is parsed in the default time zone, so it matches a date that was
		// stored the same way.
		assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").parse("01/01/2014").getTime(), owner.getCreated());
	}

	@Test
	public void logsThatCannotBeLoadedGiveTheErrorAndNoPager() throws Exception {
		GeoAreaListActivity a = areaList();
		ListView rows = (ListView) a.findViewById(R.id.selectcachelist);
		StandIns.down(true);
		try {
			rows.performItemClick(rows.getChildAt(0), 0, 0);
			// The flag is only on while the tap loads the logs. The error must stop the pager from
			// being started.
			Screens.idleUntil(() -> "Fehler".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		} finally {
			StandIns.down(false);
		}
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void searchResultListShowsWithoutNetwork() throws Exception {
		Intent i = new Intent(ctx, Geocaches43Activity.class).putParcelableArrayListExtra("listen", aroundMe());
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the list must still show the three caches passed in and close its
		// progress dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		Geocaches43Activity a = Robolectric.buildActivity(Geocaches43Activity.class, i).setup().get();
		Screens.settle();
		assertEquals(3, ((ListView) a.findViewById(R.id.selectcachelist)).getAdapter().getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog
	}

	@Test
	public void nothingAroundGivesTheNotFoundDialog() throws Exception {
		Intent i = new Intent(ctx, GeoAreaListActivity.class).putParcelableArrayListExtra("listen", new ArrayList<Geocache>())
				.putExtra("comingfrom", "MainArea").putExtra("map", "OpenStreetMap");
		Robolectric.buildActivity(GeoAreaListActivity.class, i).setup();
		// An empty area list reuses the same not-found message as the nickname search.
		assertEquals("Es wurde kein TJ mit diesem Nickname gefunden.", dialogMessage());
	}

	private void mapSettings(String source, String file) {
		TJHookerSettingsLayer layer = new TJHookerSettingsLayer(ctx, "tjhookerlite.db", "TJHookerLite");
		// Writes the map source and file path to the settings database that the map screen reads.
		layer.updateSettings("0", source, file, 1);
		layer.schliessen();
	}

	private Intent mapIntent(Class<?> screen) throws Exception {
		// The same extras serve both map screens. "comingfrom" is "MainArea" here.
		return new Intent(ctx, screen).putParcelableArrayListExtra("listen", aroundMe()).putExtra("comingfrom", "MainArea")
				.putExtra("latitude", 52.52).putExtra("longitude", 13.405);
	}

	@Test
	public void offlineMapShowsTheCachesInsideItsAreaAndATapSelectsOne() throws Exception {
		mapSettings("OpenStreetMap", Device.berlinMap("maps/berlin.map").getAbsolutePath());
		OpenStreetActivity a = Robolectric.buildActivity(OpenStreetActivity.class, mapIntent(OpenStreetActivity.class)).setup().get();
		List<Marker> markers = new ArrayList<Marker>();
		// Only the cache markers are counted. The map's other layers are skipped.
		for (Layer l : a.mapView.getLayerManager().getLayers())
			if (l instanceof Marker) markers.add((Marker) l);
		assertEquals(3, markers.size());
		// A fully opaque pixel shows that a cache-type icon was drawn into the marker bitmap.
		assertEquals(0xFF, android.graphics.Color.alpha(org.mapsforge.map.android.graphics.AndroidGraphicFactory
				.getBitmap(markers.get(0).getBitmap()).getPixel(12, 12))); // the cache's type shows on the map

		Point p = new Point(100, 100);
		// A tap on a marker is handled (returns true) and opens the selection dialog for that
		// cache.
		assertTrue(markers.get(0).onTap(markers.get(0).getLatLong(), p, p));
		Dialog select = ShadowDialog.getLatestDialog();
		assertTrue(select instanceof SelectCacheDialog);
		select.findViewById(R.id.submitbutton).performClick();
		assertEquals(GeocachesViewPagerActivity.class.getName(), next(a).getComponent().getClassName());

		a.findViewById(R.id.listbutton).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(GeoAreaListActivity.class.getName(), list.getComponent().getClassName());
		// The map screen sets "comingfrom" to "MapArea" on the list intent, even though it was
		// opened with "MainArea".
		assertEquals("MapArea", list.getStringExtra("comingfrom"));
	}

	@Test
	public void offlineMapWithoutMapFileGivesTheMapErrorAndCloses() throws Exception {
		// With no map file path set, the map screen reports the missing offline map.
		mapSettings("OpenStreetMap", "");
		OpenStreetActivity a = Robolectric.buildActivity(OpenStreetActivity.class, mapIntent(OpenStreetActivity.class)).setup().get();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Es ist keine Offline-Karte eingestellt.", String.valueOf(shadowOf(error).getMessage()));
		// Closing the error finishes the map screen.
		error.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Screens.idleUntil(a::isFinishing);
	}

	@Test
	public void offlineMapFileThatCannotBeReadGivesItsError() throws Exception {
		java.io.File broken = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "maps/kaputt.map");
		broken.getParentFile().mkdirs();
		// Writes text instead of map data, so the file exists but cannot be read as a map.
		java.nio.file.Files.write(broken.toPath(), "keine Karte".getBytes("UTF-8"));
		mapSettings("OpenStreetMap", broken.getAbsolutePath());
		OpenStreetActivity a = Robolectric.buildActivity(OpenStreetActivity.class, mapIntent(OpenStreetActivity.class)).setup().get();
		assertEquals("Karte", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		// Unlike the missing-file case, an unreadable file leaves the screen open.
		assertFalse(a.isFinishing());
	}

	@Test
	public void compassListensToTheOrientationSensor() {
		android.hardware.SensorManager sm = (android.hardware.SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		// Registers an orientation sensor, so that creating the compass can register itself as its
		// listener.
		android.hardware.Sensor orientation = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ORIENTATION);
		shadowOf(sm).addSensor(orientation);
		com.selvavel.tjhookerlite.compass.CompassUtils compass = new com.selvavel.tjhookerlite.compass.CompassUtils(ctx);
		assertTrue(shadowOf(sm).hasListener(compass, orientation));
	}

	@Test
	public void googleMapScreenOpensAndItsListButtonShowsTheList() throws Exception {
		KarteAnzeigenActivity a = Robolectric.buildActivity(KarteAnzeigenActivity.class, mapIntent(KarteAnzeigenActivity.class)).setup().get();
		a.findViewById(R.id.listbutton).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(GeoAreaListActivity.class.getName(), list.getComponent().getClassName());
		// The Google map screen sets "map" to "GoogleMaps", while the offline path uses
		// "OpenStreetMap".
		assertEquals("GoogleMaps", list.getStringExtra("map"));
	}

	@Test
	public void mamaMapListShowsTheFolderAndReturnsTheChosenMap() throws Exception {
		// The file name carries both the map name and the date that the row shows in two separate
		// fields.
		java.io.File map = Device.berlinMap("MaMa/maps/berlin_2015-01-01.map");
		MapsListViewActivity a = Robolectric.buildActivity(MapsListViewActivity.class).setup().get();
		ListView rows = (ListView) a.findViewById(R.id.mainListView);
		Screens.idleUntil(() -> rows.getChildCount() == 1);
		assertEquals("berlin", ((TextView) rows.getChildAt(0).findViewById(R.id.rowTextView)).getText().toString());
		assertEquals("2015-01-01", ((TextView) rows.getChildAt(0).findViewById(R.id.rowTextViewDate)).getText().toString());
		// Choosing the row finishes the screen and returns the full path along with a short name.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertTrue(a.isFinishing());
		assertEquals(map.getAbsolutePath(), shadowOf(a).getResultIntent().getStringExtra("Path"));
		assertNotNull(shadowOf(a).getResultIntent().getStringExtra("Shortname"));
	}
}
