/*
 * Builds the list of visible phone-book contacts that have a phone number or at least one
 * non-blank e-mail address. For each contact row, ContactManager supplies the e-mail, formatted
 * name and photo, and GCNameManager supplies the stored GC nickname, which together fill a
 * Contacts object. The content URI and program name given to the constructor are only passed on to
 * GCNameManager.
 */
package com.selvavel.tjhookerlibrary.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.selvavel.tjhookerlibrary.contentprovider.GCNameManager;
import com.selvavel.tjhookerlibrary.types.Contacts;

import java.util.ArrayList;

/**
 * Alle sichtbaren Kontakte des Telefonbuchs mit Telefonnummer oder Mailadresse
 * und ihrem GC-Nickname (sonst "unbekannt")
 */
public class ContactArray {
	private Uri _contentUri;
	private String _programmname;

	public ContactArray(Uri ContentUri, String Programmname) {
		this._contentUri = ContentUri;
		this._programmname = Programmname;
	}

	public ArrayList<Contacts> displayContacts(Context ctx, String order) {
		ArrayList<Contacts> arr = new ArrayList<Contacts>();
		ContentResolver cr = ctx.getContentResolver();
		ContactManager util = new ContactManager();
		GCNameManager gcl = new GCNameManager(_contentUri, _programmname);

		// Only contacts in a visible group are read, with IN_VISIBLE_GROUP bound to "1"; a null
		// sort order leaves the order to the provider.
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				ContactsContract.Contacts.IN_VISIBLE_GROUP + "= ? ", new String[] { "1" }, null);
		// A null cursor yields an empty list instead of an exception.
		if (cur == null)
			return arr;
		while (cur.moveToNext()) {
			long id = cur.getLong(cur.getColumnIndex(ContactsContract.Contacts._ID));
			String hasPhoneNumber = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			String emailadress = null;
			// Es wird immer nur die zuletzt gefundene Mailadresse verwendet.
			for (Contacts cont : util.getEMailAdress(ctx, String.valueOf(id)))
				emailadress = cont.getEMail();

			// HAS_PHONE_NUMBER is the string "1" when a number exists; a contact with neither a
			// number nor a non-blank mail address is skipped.
			if ("1".equals(hasPhoneNumber) || emailadress != null) {
				Contacts contact = new Contacts();
				contact.setID(String.valueOf(id));
				// Falls back to the cursor's DISPLAY_NAME unless both given and family name are
				// stored.
				contact.setDisplayName(util.getContactName(cr, id, order,
						cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))));
				contact.setGCName(gcl.getGCName(ctx, id));
				contact.setHasPhoneNumber(hasPhoneNumber);
				contact.setEMail(emailadress);
				contact.setPhoto(util.getPhoto(cr, id));
				contact.setLookupKey(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)));
				arr.add(contact);
			}
		}
		cur.close();
		return arr;
	}
}
