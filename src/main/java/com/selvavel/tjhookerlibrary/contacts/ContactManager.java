/*
 * Queries the Android contacts provider for one contact's phone numbers, e-mail addresses,
 * formatted name and photo, and reads GC nicknames from a content provider at a URI the caller
 * supplies. Each query method runs one query, copies the rows into the library's value types and
 * closes the cursor. A null cursor gives an empty list or the fallback value, so the list methods
 * never return null.
 */
package com.selvavel.tjhookerlibrary.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlibrary.types.ContactsPhone;
import com.selvavel.tjhookerlibrary.types.PhoneTypes;
import com.selvavel.tjhookerlibrary.types.TJNicknames;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Liest Daten der Kontakte aus dem Telefonbuch und die GC-Nicknames aus dem ContentProvider
 */
public class ContactManager {

	/** Alle gespeicherten GC-Nicknames mit Kontakt ID und LookupKey */
	public ArrayList<TJNicknames> GetNicknames(Context ctx, Uri contentUri) {
		ArrayList<TJNicknames> list = new ArrayList<TJNicknames>();
		// Reads every row of the nickname provider with no projection, selection or sort; each row
		// is expected to have the columns _id, GCName and Lookupkey.
		Cursor cur = ctx.getContentResolver().query(contentUri, null, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				TJNicknames nick = new TJNicknames();
				nick.addNickname(cur.getString(cur.getColumnIndex("_id")), cur.getString(cur.getColumnIndex("GCName")),
						cur.getString(cur.getColumnIndex("Lookupkey")));
				list.add(nick);
			}
			cur.close();
		}
		return list;
	}

	/** Alle Telefonnummern eines Kontakts */
	public ArrayList<ContactsPhone> getPhoneNumbers(Context ctx, String id) {
		ArrayList<ContactsPhone> list = new ArrayList<ContactsPhone>();
		// The contact id is bound as a selection argument rather than concatenated into the query.
		Cursor cur = ctx.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[] { id }, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				ContactsPhone phone = new ContactsPhone();
				phone.setID(id);
				phone.setPhoneNumber(cur.getString(cur.getColumnIndex(Phone.NUMBER)));
				// The numeric Phone.TYPE is converted with PhoneTypes.GetPhoneType before it is
				// stored.
				phone.setPhoneType(PhoneTypes.GetPhoneType(cur.getInt(cur.getColumnIndex(Phone.TYPE))));
				list.add(phone);
			}
			cur.close();
		}
		return list;
	}

	/** Alle E-Mail Adressen eines Kontakts */
	public ArrayList<Contacts> getEMailAdress(Context ctx, String id) {
		ArrayList<Contacts> list = new ArrayList<Contacts>();
		Cursor cur = ctx.getContentResolver().query(Email.CONTENT_URI, null, Email.CONTACT_ID + " = ?", new String[] { id }, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				String mail = cur.getString(cur.getColumnIndex(Email.DATA));
				// Null or whitespace-only addresses are dropped; for example, three mail rows with
				// one blank give a list of two.
				if (mail == null || mail.trim().length() == 0)
					continue;
				Contacts con = new Contacts();
				con.setID(id);
				con.setEMail(mail);
				// Email.TYPE goes through the same PhoneTypes helper that phone types use.
				con.setMailType(PhoneTypes.GetPhoneType(cur.getInt(cur.getColumnIndex(Email.TYPE))));
				list.add(con);
			}
			cur.close();
		}
		return list;
	}

	/** Name des Kontakts in der eingestellten Reihenfolge ("NameVorname" oder "VornameName") */
	public String getContactName(ContentResolver cr, long id, String order, String displayName) {
		String name = displayName;
		// Selects the contact's StructuredName data row; only the first row found is used.
		Cursor cur = cr.query(ContactsContract.Data.CONTENT_URI, null,
				ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(id), StructuredName.CONTENT_ITEM_TYPE }, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				String vorname = cur.getString(cur.getColumnIndex(StructuredName.GIVEN_NAME));
				String nachname = cur.getString(cur.getColumnIndex(StructuredName.FAMILY_NAME));
				// Both parts must be non-blank, otherwise displayName is returned unchanged. With
				// given name G and family name F, order "NameVorname" gives "F, G", and any other
				// order, including null, gives "G F".
				if (nachname != null && nachname.trim().length() > 0 && vorname != null && vorname.trim().length() > 0)
					name = "NameVorname".equals(order) ? nachname.trim() + ", " + vorname.trim() : vorname.trim() + " " + nachname.trim();
			}
			cur.close();
		}
		return name;
	}

	/** Foto des Kontakts oder null */
	public Bitmap getPhoto(ContentResolver cr, long id) {
		try {
			// Opens the contact's photo stream, which is null when the contact has no photo.
			InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(cr,
					ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
			if (in == null)
				return null;
			Bitmap photo = BitmapFactory.decodeStream(in);
			in.close();
			return photo;
		} catch (Exception e) {
			// Any failure while opening, decoding or closing gives null, the same result as no
			// photo.
			return null;
		}
	}
}
