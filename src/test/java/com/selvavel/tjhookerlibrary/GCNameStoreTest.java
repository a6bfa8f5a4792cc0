/*
 * Exercises the GC-name content provider and its manager under Robolectric. The tests cover
 * insert, query, update and delete by selection and by row URI, sorting, and the raw SQL constants
 * of the tables. They also cover the manager's save and read calls, export to and import from a
 * file on external storage, and copying a nickname under its lookup key. Rows are written by
 * insert with explicit _id, GCName and Lookupkey values, and nameOf reads a name back by _id, so
 * most checks compare names by known ids. The export test first resets the phone book so real
 * lookup keys exist for import to resolve.
 */
package com.selvavel.tjhookerlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.selvavel.tjhookerlibrary.contentprovider.GCNameManager;
import com.selvavel.tjhookerlite.contentprovider.GCNameProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.selvavel.PhoneBook;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Robolectric supplies the application, its content resolver and SQLite, so no device is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class GCNameStoreTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final ContentResolver cr = ctx.getContentResolver();

	/**
	 * The explicit _id lets tests address rows by a known number, and the lookup key can be any
	 * string here.
	 */
	private void insert(long id, String name, String lookup) {
		ContentValues v = new ContentValues();
		v.put("_id", id);
		v.put("GCName", name);
		v.put("Lookupkey", lookup);
		cr.insert(GCNameProvider.CONTENT_URI, v);
	}

	/**
	 * Returns null when no row has the id, which the tests use to confirm a delete.
	 */
	private String nameOf(long id) {
		Cursor c = cr.query(GCNameProvider.CONTENT_URI, null, "_id = ?", new String[] { String.valueOf(id) }, null);
		String name = c.moveToFirst() ? c.getString(c.getColumnIndex("GCName")) : null;
		c.close();
		return name;
	}

	@Test
	public void providerInsertsQueriesUpdatesAndDeletes() {
		insert(7, "Hooker1", "lk7");
		insert(8, "Hooker2", "lk8");

		assertEquals("Hooker1", nameOf(7));
		Cursor byName = cr.query(GCNameProvider.CONTENT_URI, null, "GCName = ?", new String[] { "Hooker2" }, null);
		assertTrue(byName.moveToFirst());
		assertEquals(8, byName.getLong(byName.getColumnIndex("_id")));
		byName.close();

		ContentValues v = new ContentValues();
		v.put("GCName", "Hooker1b");
		// The update by selection must report exactly one changed row.
		assertEquals(1, cr.update(GCNameProvider.CONTENT_URI, v, "_id = ?", new String[] { "7" }));
		assertEquals("Hooker1b", nameOf(7));

		// This delete selects by name rather than id, so the provider has to pass any where clause
		// through.
		assertEquals(1, cr.delete(GCNameProvider.CONTENT_URI, "GCName = ?", new String[] { "Hooker2" }));
		assertEquals(null, nameOf(8));
	}

	@Test
	public void providerSortsAndReachesARowThroughTheUriInsertGave() {
		insert(7, "Zorro", "lk7");
		insert(8, "Anna1", "lk8");
		// Sorting on GCName is ascending, so "Anna1" comes before "Zorro" even though it was
		// inserted second.
		Cursor sorted = cr.query(GCNameProvider.CONTENT_URI, null, null, null, "GCName");
		assertTrue(sorted.moveToFirst());
		assertEquals("Anna1", sorted.getString(sorted.getColumnIndex("GCName")));
		sorted.close();

		ContentValues v = new ContentValues();
		v.put("_id", 9L);
		v.put("GCName", "Hooker9");
		// The URI returned by insert addresses one row, and the query, update and delete through
		// it each affect exactly that row.
		android.net.Uri row = cr.insert(GCNameProvider.CONTENT_URI, v);
		Cursor one = cr.query(row, null, null, null, null);
		assertEquals(1, one.getCount());
		one.close();
		v.put("GCName", "Hooker9neu");
		assertEquals(1, cr.update(row, v, null, null));
		assertEquals("Hooker9neu", nameOf(9));
		assertEquals(1, cr.delete(row, null, null));
		assertEquals(null, nameOf(9));
	}

	@Test
	public void deleteStatementsOfTheTablesRun() {
		// Passing null to create opens an in-memory database, so the SQL constants run here
		// without the provider.
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.create(null);
		db.execSQL(com.selvavel.tjhookerlibrary.contentprovider.GCNameProviderTable.SQL_CREATE);
		db.execSQL("INSERT INTO GCNameContact (_id, GCName) VALUES (5, 'Hooker5'), (6, 'Hooker6')");
		// The delete-by-id statement takes the id as its only bind argument, so removing id 5
		// leaves 1 of the 2 rows.
		db.execSQL(com.selvavel.tjhookerlibrary.contentprovider.GCNameProviderTable.STMT_SETTINGS_DELETE_BY_ID, new Object[] { 5 });
		assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "GCNameContact"));
		db.execSQL(com.selvavel.tjhookerlibrary.database.TJHookerSettingsTables.SQL_CREATE);
		db.execSQL(com.selvavel.tjhookerlibrary.database.TJHookerSettingsTables.STMT_MIN_INSERT);
		// The settings delete must remove every row, including the one the minimal insert just
		// added.
		db.execSQL(com.selvavel.tjhookerlibrary.database.TJHookerSettingsTables.STMT_SETTINGS_DELETE);
		assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "TJHookersettings"));
	}

	@Test
	public void managerSavesUpdatesAndDropsUnknownNickname() {
		GCNameManager m = new GCNameManager(GCNameProvider.CONTENT_URI, "TJHookerLite");
		// Both the first save and the save under an existing id return 0, and the second save
		// replaces the name.
		assertEquals(0, m.saveGCNickname(ctx, "5", "Hooker5", "lk5"));
		assertTrue(m.isIdExists(ctx, 5));
		assertEquals(0, m.saveGCNickname(ctx, "5", "Hooker5neu", "lk5"));
		assertEquals("Hooker5neu", m.getGCName(ctx, 5));
		assertEquals(Arrays.asList("Hooker5neu"), m.getAllGCName(ctx));
		// An id with no row gives the fixed text "unbekannt" rather than null.
		assertEquals("unbekannt", m.getGCName(ctx, 6));
	}

	@Test
	public void exportWritesTheFileAndImportReadsItBackUnderTheContactsCurrentIds() throws Exception {
		// A fresh contacts provider gives the new contacts their lookup keys for import to
		// resolve.
		PhoneBook.reset();
		GCNameManager m = new GCNameManager(GCNameProvider.CONTENT_URI, "TJHookerLite");
		long anna = PhoneBook.add(ctx, "Anna", "Berg", null, null), bert = PhoneBook.add(ctx, "Bert", "Tal", null, null);
		// the store still holds old ids: import looks the contacts up by their lookup keys
		insert(91, "Hooker1", PhoneBook.lookupKey(ctx, anna));
		insert(92, "Hooker2", PhoneBook.lookupKey(ctx, bert));

		assertTrue(m.exportNicknames(ctx));
		File f = new File(Environment.getExternalStorageDirectory(), "TJHookerExport.tje");
		// Export writes one line per row as name, semicolon, lookup key, in the order shown.
		assertEquals(Arrays.asList("Hooker1;" + PhoneBook.lookupKey(ctx, anna), "Hooker2;" + PhoneBook.lookupKey(ctx, bert)),
				Files.readAllLines(f.toPath(), StandardCharsets.UTF_8));

		// A null selection deletes every row, so import starts from an empty store.
		cr.delete(GCNameProvider.CONTENT_URI, null, null);
		// Import maps each lookup key to the contact's current id, so the names come back under
		// those ids and old id 91 stays empty.
		assertTrue(m.importNicknames(ctx));
		assertEquals("Hooker1", nameOf(anna));
		assertEquals("Hooker2", nameOf(bert));
		assertFalse(m.isIdExists(ctx, 91));
	}

	@Test
	public void nicknameIsCopiedUnderItsLookupKey() {
		insert(4, "Hooker4", "lk4");
		GCNameManager m = new GCNameManager(GCNameProvider.CONTENT_URI, "TJHookerLite");
		// The call returns 0, and the row with the new name keeps the old row's lookup key.
		assertEquals(0, m.updateNicknameFromOldToNew(GCNameProvider.CONTENT_URI, 4, "Hooker4neu",
				Robolectric.buildActivity(android.app.Activity.class).get()));
		Cursor c = cr.query(GCNameProvider.CONTENT_URI, null, "GCName = ?", new String[] { "Hooker4neu" }, null);
		assertTrue(c.moveToFirst());
		assertEquals("lk4", c.getString(c.getColumnIndex("Lookupkey")));
		c.close();
	}

	@Test
	public void importWithoutExportFileChangesNothing() {
		// With the export file removed, import still reports success and leaves existing rows
		// untouched.
		new File(Environment.getExternalStorageDirectory(), "TJHookerExport.tje").delete();
		insert(3, "Hooker3", "lk3");
		assertTrue(new GCNameManager(GCNameProvider.CONTENT_URI, "TJHookerLite").importNicknames(ctx));
		assertEquals("Hooker3", nameOf(3));
	}
}
