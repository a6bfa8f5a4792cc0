/*
 * Checks the settings layer over its SQLite database: the seed row of a new database, an insert
 * after deleting, and each update method read back. Every test builds a new layer on the same
 * database name. The tests read columns straight from the returned cursor without moving it.
 */
package com.selvavel.tjhookerlibrary;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.selvavel.tjhookerlibrary.database.TJHookerSettingsLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsDatabaseTest {

	private TJHookerSettingsLayer layer() {
		return new TJHookerSettingsLayer(RuntimeEnvironment.getApplication(), "tjhookerlite.db", "TJHookerLite");
	}

	@Test
	public void newDatabaseHoldsTheSeedRow() {
		TJHookerSettingsLayer layer = layer();
		// On a new database the seed row is the only row, with map source "GoogleMaps", security
		// level 2 and an empty nickname.
		Cursor c = layer.ladeSettings();
		assertEquals(1, layer.anzahlWerte());
		assertEquals("GoogleMaps", c.getString(c.getColumnIndex("MapSource")));
		assertEquals(2, c.getInt(c.getColumnIndex("Sicherheitslevel")));
		assertEquals("", c.getString(c.getColumnIndex("GCName")));
	}

	@Test
	public void insertedRowIsFoundUnderItsId() {
		TJHookerSettingsLayer layer = layer();
		layer.deleteSettings();
		layer.insertSettings("OpenStreetMap", "/sdcard/b.map", "Hooker1", "Anna", "Berg", "anna@example.org", "Deutschland", "0171", 0, true);
		// The row inserted with id 0 is found by the string "0".
		Cursor c = layer.ladeSettings("0");
		assertEquals(1, c.getCount());
		assertEquals("OpenStreetMap", c.getString(c.getColumnIndex("MapSource")));
	}

	@Test
	public void updatesAreReadBack() {
		TJHookerSettingsLayer layer = layer();
		// Every update targets row "0", and each call changes only its own columns, so all the
		// values remain visible together afterwards.
		layer.updateSettingsAccessToken("0", "Hooker1", "token-1", "Premium");
		layer.updateSettings("0", "Anna", "Berg", "anna@example.org", "Deutschland", "0171234567");
		layer.updateSettings("0", "OSM", "/sdcard/b.map", 1);
		// This overload sets the client id, given as the string "42" and read back as the number
		// 42.
		layer.updateSettings("0", "42");
		layer.updateSettingsSicherheit("0", 3);

		// A new layer reads the values back, so they come from the database rather than the
		// instance that wrote them.
		Cursor c = layer().ladeSettings();
		assertEquals("Hooker1", c.getString(c.getColumnIndex("GCName")));
		assertEquals("token-1", c.getString(c.getColumnIndex("AccessToken")));
		assertEquals("Premium", c.getString(c.getColumnIndex("MemberType")));
		assertEquals("Berg", c.getString(c.getColumnIndex("Nachname")));
		assertEquals("0171234567", c.getString(c.getColumnIndex("Telephone")));
		assertEquals("/sdcard/b.map", c.getString(c.getColumnIndex("MapFile")));
		assertEquals(1, c.getInt(c.getColumnIndex("DisplayMap")));
		assertEquals(42, c.getLong(c.getColumnIndex("ClientID")));
		assertEquals(3, c.getInt(c.getColumnIndex("Sicherheitslevel")));
	}
}
