package com.selvavel.tjhookerlibrary.contacts;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.selvavel.tjhookerlibrary.contentprovider.GCNameManager;
import com.selvavel.tjhookerlibrary.types.Contacts;

import java.util.ArrayList;

// Eintragen der Daten aus dem Kontakt, Herstellen der Verbindung zur GCID und
// eintragen des Nicknames

public class SaveContact {

	private ContentResolver _contentResolver;
	private boolean updateContact = false;
	private boolean updateNickname = false;
	private Uri _contentUri;
	private String _programmname;

	public SaveContact(Uri ContentUri, String Programmname) {
		this._contentUri = ContentUri;
		this._programmname = Programmname;
	}

	// InsertContact prüft zunächst, ob die ID für den Nicknamen und der
	// Kontakt selbst schon gespeichert sind. Dann werden die fehlenden Daten
	// über den GCNameManager gespeichert.
	public int InsertContact(Activity activity, Contacts contact) {
		// getContactID reads this field, so it has to be set here before
		// insertContactandGCNameinDB runs.
		_contentResolver = activity.getContentResolver();

		int myReturnStatus = 0;
		boolean flagContact = false;
		boolean flagNickname = false;
		long c_id = 0;
		String c_lookupkey = null;

		final Context ctx = activity.getBaseContext();

		this.updateContact = true;
		this.updateNickname = true;

		try {

			// Prüfen, ob Kontakt schon da ist
			String where = ContactsContract.Contacts.IN_VISIBLE_GROUP
					+ "= ? ";
			// Gibt alle Kontakte zurueck, die in einer sichtbaren Gruppe sind
			String[] selectionArgs = new String[] { "1" };
			// Alle Kontakte werden in einem direkten Zugriff durchlaufen
			Cursor cur = _contentResolver.query(
					ContactsContract.Contacts.CONTENT_URI, null, where,
					selectionArgs, null);
			// Only visible contacts are searched. A match needs the same trimmed, upper-cased
			// display name and a phone number. The first match wins because of the break.
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				do {
					String existName = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
							.trim().toUpperCase();

					// A null display name on the new contact throws here, and the catch below
					// turns that into -1.
					if (existName.equals(contact.getDisplayName().trim()
							.toUpperCase())
							&& cur.getString(
									cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
									.equals("1")) {
						c_id = cur
								.getLong(cur
										.getColumnIndex(ContactsContract.Contacts._ID));
						c_lookupkey = cur
								.getString(cur
										.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
						flagContact = true;
						Log.i(this._programmname,
								"SaveContact->InsertContact: Der angegebende Kontakt "
										+ String.valueOf(c_id)
										+ " existiert bereits.");

						// Wenn die ID gefunden wurde, wird wiederum intern
						// geprüft, ob dieser Kontakt schon verknüpft ist
						GCNameManager gcl = new GCNameManager(_contentUri,
								_programmname);
						// If the found id already has a nickname entry, neither branch below runs
						// and 0 is returned.
						if (gcl.isIdExists(ctx, c_id)) {
							flagNickname = true;
							Log.i(this._programmname,
									"SaveContact->InsertContact: Der Nickname zu dem angegebende Kontakt "
											+ String.valueOf(c_id)
											+ " existiert bereits.");
						}
						break;

					}
				} while (cur.moveToNext());
			}

			if (cur != null) cur.close();

			// Kontakt oder ein Teil sind schon gespeichert. Jetzt wird der
			// Nickname der Verbindungstabelle beigefügt
			if (flagContact && !flagNickname) {
				GCNameManager gc = new GCNameManager(_contentUri,
						_programmname);
				Log.i(this._programmname,
						"SaveContact->InsertContact: Nur Nickname "
								+ contact.getGCName() + " mit ID "
								+ String.valueOf(c_id)
								+ " wurde eingefügt für "
								+ contact.getDisplayName());
				myReturnStatus = gc.saveGCNickname(activity.getBaseContext(),
						String.valueOf(c_id), contact.getGCName(), c_lookupkey);
			}
			// Kontakt und Verknüpfung sind noch nicht da, gesamter Vorgang
			// wird durchgeführt.
			else if (!flagContact && !flagNickname) {
				Log.i(_programmname,
						"SaveContact->InsertContact: Kontakt und Nickname "
								+ contact.getGCName() + " mit ID "
								+ String.valueOf(c_id)
								+ " wurden eingefügt für "
								+ contact.getDisplayName());
				myReturnStatus = insertContactandGCNameinDB(contact, activity);
			}

		} catch (Exception ex) {
			Log.e(this._programmname, "SaveContact->Fehler in InsertContact: "
					+ ex.getLocalizedMessage());
			myReturnStatus = -1;
		}

		return myReturnStatus;
	}

	/*
	 * Speichern von Kontakt und GCName in die Datenbank mit Fehlerprüfung und
	 * Rückgabewert von 0, wenn Fehlerfrei durchgeführt
	 */
	private int insertContactandGCNameinDB(Contacts contact, Activity activity) {
		int myReturn = 0;

		try {

			// Write new contact

			// Neuer Kontakt wird der Kontaktdatenbank hinzugefügt
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

			// A null account type and name insert a device-local raw contact. The inserts below
			// take its new id by back reference to index 0, so this operation has to stay first in
			// the list.
			ops.add(ContentProviderOperation
					.newInsert(
							ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
					.build());

			// Kontaktname
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
							contact.getDisplayName()).build());

			// Telefonnummer
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.Phone.NUMBER,
							contact.getPhoneNumber())
					.withValue(
							ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Phone.TYPE_OTHER)
					.build());

			// E-Mail Adresse
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.DATA,
							contact.getEMail())
					.withValue(
							ContactsContract.CommonDataKinds.Email.TYPE,
							ContactsContract.CommonDataKinds.Email.TYPE_OTHER)
					.build());

			// The operations are applied as one batch, and a failure throws into the catch below,
			// which returns -1.
			ContentProviderResult[] res = _contentResolver.applyBatch(
					ContactsContract.AUTHORITY, ops);

			// für den Nicknamen Eintrag dieser Kontakt in der Datenbank
			// gesucht
			if (res != null && res[0] != null) {
				// The new contact's id is not taken from the batch result. It is looked up again
				// by display name, so the first visible contact with that name is used. If none is
				// found, both id and lookup key are null.
				String[] result = getContactID(contact.getDisplayName());

				GCNameManager gc = new GCNameManager(_contentUri,
						_programmname);
				myReturn = gc.saveGCNickname(activity.getBaseContext(),
						result[0], contact.getGCName(), result[1]);
			}
		} catch (Exception ex) {
			Log.e(this._programmname,
					"SaveContact->Fehler in insertContactandGCNameinDB: "
							+ ex.getLocalizedMessage());
			myReturn = -1;
		}
		return myReturn;
	}

	// Eine nicht verwendete Methode zum Aktualisieren eines Kontaktes.
	private int updateContact(Contacts contact, Activity activity) {

		ContentResolver cr = activity.getContentResolver();

		int myReturn = 0;

		String where = ContactsContract.Data.DISPLAY_NAME + " = ? AND "
				+ ContactsContract.Data.MIMETYPE + " = ? AND "
				+ ContactsContract.CommonDataKinds.Phone.TYPE + " = ? ";
		// Ermittlung der privaten Telefonnummer
		String[] params = new String[] { contact.getDisplayName(),
				ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
				String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_HOME) };

		Cursor phoneCur = activity.managedQuery(
				ContactsContract.Data.CONTENT_URI, null, where, params, null);

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// Telefonnummer
		ops.add(ContentProviderOperation
				.newUpdate(ContactsContract.Data.CONTENT_URI)
				.withSelection(where, params)
				.withValue(
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						contact.getPhoneNumber())
				.build());

		phoneCur.close();

		try {
			@SuppressWarnings("unused")
			ContentProviderResult[] res = cr.applyBatch(
					ContactsContract.AUTHORITY, ops);
		} catch (Exception ex) {
			Log.e(this._programmname, "SaveContact->Fehler in UpdateContact: "
					+ ex.getLocalizedMessage());
			myReturn = -1;
		}

		return myReturn;

	}

	// Der zum Kontaktname gehörende Kontakt wird aus der Datenbank ermittelt
	public String[] getContactID(String name) {
		// The result holds the contact id at index 0 and the lookup key at index 1. Both stay null
		// when there is no match or an error occurs. Unlike InsertContact, this match ignores
		// whether a phone number exists.
		String[] result = new String[2];
		String where = ContactsContract.Contacts.IN_VISIBLE_GROUP
				+ "= ? ";
		// Gibt alle Kontakte zurueck, die in einer sichtbaren Gruppe sind
		String[] selectionArgs = new String[] { "1" };

		try {
			// Alle Kontakte werden in einem direkten Zugriff durchlaufen
			Cursor cur = _contentResolver.query(
					ContactsContract.Contacts.CONTENT_URI, null, where,
					selectionArgs, null);

			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				do {
					String existName = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
							.trim().toUpperCase();

					if (existName.equals(name.trim().toUpperCase())) {
						result[0] = cur
								.getString(cur
										.getColumnIndex(ContactsContract.Contacts._ID));
						result[1] = cur
								.getString(cur
										.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
						break;
					}
				} while (cur.moveToNext());
			}

			cur.close();
		} catch (Exception ex) {
			Log.e(this._programmname, "SaveContact->Fehler in getContactID: "
					+ ex.getLocalizedMessage());
		}

		return result;
	}
}
