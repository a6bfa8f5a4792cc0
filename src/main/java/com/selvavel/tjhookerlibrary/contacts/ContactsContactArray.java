/*
 * Resolves saved nickname entries against the phone's contacts and builds the list of contacts to
 * show. For each nickname it looks up the contact by its saved id and lookup key, and writes the
 * current id and lookup key back through GCNameManager. It then collects the name, phone flag,
 * last e-mail found and photo via ContactManager, keeping only contacts that have a phone number
 * or an e-mail address.
 */
package com.selvavel.tjhookerlibrary.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.selvavel.tjhookerlibrary.contentprovider.GCNameManager;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlibrary.types.TJNicknames;

import java.util.ArrayList;

// Zu einem Nicknamen werden alle hinterlegten Informationen zurückgegeben.

public class ContactsContactArray {

	/**
	 * Content URI and program name are only handed on to each GCNameManager created while
	 * refreshing nickname entries.
	 */
	private Uri _contentUri;
	private String _programmname;

	public ContactsContactArray(Uri ContentUri, String Programmname) {
		this._contentUri = ContentUri;
		this._programmname = Programmname;
	}

	// displayContacts holt alle zu einem GC-Nicknamen zugewiesenen Daten der
	// Kontakte aus dem Telefonbuch.
	public ArrayList<Contacts> displayContacts(Context ctx,
			ArrayList<TJNicknames> nicknames, String order) {
		ArrayList<Contacts> arr = new ArrayList<Contacts>();
		ContentResolver cr = ctx.getContentResolver();
		ContactManager util = new ContactManager();

		if (nicknames != null) {
			// Alle Kontakte werden in einem direkten Zugriff durchlaufen
			for (TJNicknames item : nicknames) {
				// The lookup URI combines the saved row id with the lookup key, so the query can
				// still find a contact whose row id has changed; a saved id that is not a number
				// makes parseLong throw out of the method.
				Uri lookupUri = ContactsContract.Contacts.getLookupUri(
						Long.parseLong(item.getTJNickId()), item.getLookupKey());
				Cursor cur = cr.query(lookupUri, null, null, null, null);

				Log.i("ContactsContactArray",
						"ID: " + item.getTJNickId() + " Name:"
								+ item.getNickname() + " Found entry:"
								+ String.valueOf(cur == null ? 0 : cur.getCount()));
				// A nickname whose contact no longer resolves yields no row and is left out of the
				// result.
				if (cur != null && cur.moveToFirst()) {
					Contacts contact = new Contacts();
					long id = cur
							.getLong(cur
									.getColumnIndex(ContactsContract.Contacts._ID));
					String lookupkey = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
					String name = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					// The row's display name is only the fallback; ContactManager builds the name
					// according to the requested order.
					name = util.getContactName(cr, id, order, name);
					String hasPhoneNumber = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					String emailadress = null;
					String gcname = item.getNickname();

					// Update von ID und LookupKey
					item.setLookupKey(lookupkey);
					item.setTJNickId(String.valueOf(id));
					// The refreshed id and lookup key are stored at once, so the next lookup
					// starts from the contact's current values.
					GCNameManager gcl = new GCNameManager(this._contentUri,
							_programmname);
					gcl.saveGCNickname(ctx, item);
					for (Contacts cont : util.getEMailAdress(ctx,
							String.valueOf(id))) {
						// Es wird immer nur eine Mailadresse verwendet, und
						// zwar die zuletzt gefundene.
						emailadress = cont.getEMail();
					}

					// Es werden nur die Kontakte angezeigt, die eine
					// Telefonnummer oder eine Mailadresse hinterlegt haben.
					if (hasPhoneNumber.equals("1") || emailadress != null) {
						contact.setEMail(emailadress);
						contact.setID(String.valueOf(id));
						contact.setDisplayName(name);
						contact.setGCName(gcname);
						contact.setHasPhoneNumber(hasPhoneNumber);
						contact.setPhoto(util.getPhoto(cr, id));
						contact.setLookupKey(lookupkey);
						arr.add(contact);
					}
				}
				if (cur != null) cur.close();
			}

			return arr;
		} else {
			// With no nicknames the same empty list is returned, never null.
			return arr;
		}
	}

}
