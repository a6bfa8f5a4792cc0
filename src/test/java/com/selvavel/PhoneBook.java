/*
 * Creates and reads contacts in a contacts provider registered through Robolectric, and links a
 * contact to a nickname in the GC-name store. reset must run first in a test so the other calls
 * reach a provider under the contacts authority. add writes a raw contact and its data rows in one
 * batch. addTJ builds on add by also saving the nickname under the new id and the contact's lookup
 * key. lookupKey and idOf read values back through the same content resolver.
 */
package com.selvavel;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.selvavel.tjhookerlibrary.contentprovider.GCNameManager;
import com.selvavel.tjhookerlite.contentprovider.GCNameProvider;

import java.util.ArrayList;

import org.robolectric.Robolectric;

import stubs.contacts.ContactsProviderStandIn;

/** Test helper: the phone's contacts (the stand-in provider) and their GC nicknames. */
public final class PhoneBook {
	/**
	 * Every member is static, so the class is never instantiated.
	 */
	private PhoneBook() {
	}

	/** Registers a fresh contacts provider. */
	public static void reset() {
		// Registers a new instance of the provider class under the contacts authority, replacing
		// whatever was registered there before.
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
	}

	/** Adds a contact (phone and e-mail may be null); returns its id. */
	public static long add(Context ctx, String given, String family, String phone, String email) throws Exception {
		// The operations are applied as one batch, and index 0 is the raw-contact insert that
		// every later operation points back to.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).build());
		// The raw contact's id is unknown while the batch is built, so the back reference fills it
		// from the result of operation 0. The display name is the given and family names joined by
		// one space, for example "Ada" and "Lee" give "Ada Lee".
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, given + " " + family)
				.withValue(StructuredName.GIVEN_NAME, given).withValue(StructuredName.FAMILY_NAME, family).build());
		// A null phone adds no phone row at all, and a null e-mail below likewise adds no e-mail
		// row.
		if (phone != null)
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, phone).withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		if (email != null)
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
					.withValue(Email.DATA, email).withValue(Email.TYPE, Email.TYPE_HOME).build());
		// Result 0 belongs to the raw-contact insert, and parseId takes the number at the end of
		// its URI. The other helpers then query the Contacts table with this id.
		return ContentUris.parseId(ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops)[0].uri);
	}

	/** Adds a contact with its GC nickname in the GC-name store; returns its id. */
	public static long addTJ(Context ctx, String nickname, String given, String family, String phone, String email) throws Exception {
		// The contact is inserted first because the nickname is stored with the lookup key read
		// back from that row.
		long id = add(ctx, given, family, phone, email);
		// The id is stored as its decimal string.
		new GCNameManager(GCNameProvider.CONTENT_URI, "TJHookerLite").saveGCNickname(ctx, String.valueOf(id), nickname, lookupKey(ctx, id));
		return id;
	}

	/**
	 * Precondition: a contact with this id exists, since the first row is read right after
	 * moveToFirst.
	 */
	public static String lookupKey(Context ctx, long id) {
		Cursor c = ctx.getContentResolver().query(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id), null, null, null, null);
		c.moveToFirst();
		String key = c.getString(c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
		c.close();
		return key;
	}

	/** The id of the contact with this display name, or -1. */
	public static long idOf(Context ctx, String displayName) {
		// The display name must match exactly, and it is passed as a bound argument, so quotes in
		// it need no escaping.
		Cursor c = ctx.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
				ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[] { displayName }, null);
		// Reads the first column of the first matching row, or returns -1 when no row matches.
		long id = c.moveToFirst() ? c.getLong(0) : -1;
		c.close();
		return id;
	}
}
