/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Android holds
 * and Robolectric does not. A plain provider on a small SQLite store: raw contacts (one contact each)
 * and their data rows (name, phone, e-mail, nickname, photo). It answers the URIs the app calls:
 * raw_contacts and data inserts (applyBatch with back references), contacts (all, by id, by lookup
 * key through CONTENT_LOOKUP_URI / getLookupUri, photo), data, data/phones and data/emails.
 * The start class and the tests register it with Robolectric.setupContentProvider(..., "com.android.contacts").
 */
package stubs.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.List;

public class ContactsProviderStandIn extends ContentProvider {

    private SQLiteDatabase db;

    /**
     * Each raw contact is its own contact in this stub, with none of the system provider's
     * aggregation, and in_visible_group and send_to_voicemail are fixed at 1 and 0.
     */
    private static final String CONTACTS_VIEW = "CREATE VIEW contacts AS SELECT r._id AS _id,"
            + " (SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "') AS display_name,"
            + " 'lookup-' || r._id AS lookup,"
            + " CAST(EXISTS (SELECT 1 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + Phone.CONTENT_ITEM_TYPE + "' AND IFNULL(data1, '') <> '') AS INTEGER) AS has_phone_number,"
            + " CAST(1 AS INTEGER) AS in_visible_group, CAST(0 AS INTEGER) AS send_to_voicemail,"
            + " (SELECT _id FROM data WHERE raw_contact_id = r._id AND mimetype = 'vnd.android.cursor.item/photo') AS photo_id"
            + " FROM raw_contacts r WHERE r.deleted = 0";

    private static final String DATA_VIEW = "CREATE VIEW data_view AS SELECT d.*, d.raw_contact_id AS contact_id,"
            + " c.display_name AS display_name, c.lookup AS lookup, c.has_phone_number AS has_phone_number, c.in_visible_group AS in_visible_group"
            + " FROM data d JOIN contacts c ON c._id = d.raw_contact_id";

    @Override
    public boolean onCreate() {
        // In-memory database: unlike the phone's persistent store, all contacts are lost when the
        // provider is recreated.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, account_name TEXT, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data15 BLOB)");
        db.execSQL(CONTACTS_VIEW);
        db.execSQL(DATA_VIEW);
        return true;
    }

    private static String and(String where, String more) {
        return where == null || where.trim().isEmpty() ? more : "(" + where + ") AND " + more;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String table;
        if (path.get(0).equals("contacts")) {
            table = "contacts";
            if (path.size() >= 3 && path.get(1).equals("lookup")) {
                selection = and(selection, "lookup = " + android.database.DatabaseUtils.sqlEscapeString(path.get(2)));
            } else if (path.size() >= 2) {
                selection = and(selection, "_id = " + Long.parseLong(path.get(1)));
                if (path.size() == 3 && path.get(2).equals("photo")) {
                    return db.rawQuery("SELECT data15 FROM data WHERE raw_contact_id = ? AND mimetype = 'vnd.android.cursor.item/photo'",
                            new String[] {path.get(1)});
                }
            }
        } else if (path.get(0).equals("data")) {
            table = "data_view";
            if (path.size() == 2 && path.get(1).equals("phones")) selection = and(selection, "mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
            else if (path.size() == 2 && path.get(1).equals("emails")) selection = and(selection, "mimetype = '" + Email.CONTENT_ITEM_TYPE + "'");
        } else if (path.get(0).equals("raw_contacts")) {
            table = "raw_contacts";
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor c = db.query(table, projection, selection, args, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String first = uri.getPathSegments().get(0);
        if (values == null) values = new ContentValues();
        if (first.equals("raw_contacts")) {
            ContentValues v = new ContentValues();
            v.put("account_type", values.getAsString("account_type"));
            v.put("account_name", values.getAsString("account_name"));
            return ContentUris.withAppendedId(uri, db.insert("raw_contacts", null, v));
        }
        if (first.equals("data")) {
            ContentValues v = new ContentValues(values);
            if (StructuredName.CONTENT_ITEM_TYPE.equals(v.getAsString("mimetype")) && v.getAsString("data2") == null) {
                // split the display name into given and family name, as the provider does
                String name = String.valueOf(v.getAsString("data1")).trim();
                int space = name.lastIndexOf(' ');
                v.put("data2", space < 0 ? name : name.substring(0, space));
                v.put("data3", space < 0 ? "" : name.substring(space + 1));
            }
            long id = db.insert("data", null, v);
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, id);
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String first = uri.getPathSegments().get(0);
        // No change notification is sent here, unlike data inserts and the system provider.
        if (first.equals("data")) return db.update("data", values, selection, args);
        if (first.equals("raw_contacts")) return db.update("raw_contacts", values, selection, args);
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("data")) return db.delete("data", selection, args);
        if (path.get(0).equals("raw_contacts") || path.get(0).equals("contacts")) {
            String where = path.size() == 2 ? and(selection, "_id = " + Long.parseLong(path.get(1))) : selection;
            // Rows are removed outright here, whereas the system provider only marks raw contacts
            // deleted unless the caller is a sync adapter.
            int n = db.delete("raw_contacts", where, args);
            db.execSQL("DELETE FROM data WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)");
            return n;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub; the system provider returns a MIME type for each URI.
        return null;
    }
}
