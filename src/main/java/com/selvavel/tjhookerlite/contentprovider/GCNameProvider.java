/*
 * Exposes an SQLite table GCNameContact (columns _id, GCName, Lookupkey) in GCNames.db through
 * content URIs. CONTENT_URI addresses the whole table and CONTENT_URI/<n> a single row by SQLite
 * rowid, not by the _id column. Every write notifies observers of the affected URI, and each query
 * cursor watches its query URI. onCreate must run before the CRUD methods, which use mOpenHelper
 * directly; only deleteTable creates the helper itself when missing.
 */
package com.selvavel.tjhookerlite.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class GCNameProvider extends ContentProvider {

   /**
    * Built in the static block; a URI of neither shape yields NO_MATCH, which delete, query and
    * update turn into IllegalArgumentException.
    */
   private static final UriMatcher sUriMatcher;

   // "GCNameContact" 内的 "_id" 列
   private static final String COLUMNGC_ID = "_id";
   // "GCNameContact" 内的 "GCName" 列
   private static final String COLUMNGC_NAME = "GCName";
   // "GCNameContact" 内的 "Lookupkey" 列
   private static final String COLUMN_LOOKUPKEY = "Lookupkey";

   private MainDatabaseHelper mOpenHelper;

   /**
    * Empties the table but keeps it, and unlike delete sends no change notification.
    */
   public void deleteTable()
   {
      if (this.mOpenHelper == null) {
         onCreate();
      }
      SQLiteDatabase db = this.mOpenHelper.getWritableDatabase();
      db.execSQL("Delete from GCNameContact");
   }

   private static final int GCNAME_TYPE_LIST = 1;
   private static final int GCNAME_TYPE_ONE = 2;

   public int delete(Uri uri, String selection, String[] selectionArgs)
   {
      SQLiteDatabase db = this.mOpenHelper.getWritableDatabase();
      int count;
      switch (sUriMatcher.match(uri)) {
         case GCNAME_TYPE_LIST:
            count = db.delete("GCNameContact", selection, selectionArgs);
            break;
         case GCNAME_TYPE_ONE:
            String rowId = uri.getPathSegments().get(1);
            count = db.delete("GCNameContact", "rowid = " + rowId +
               (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
               selectionArgs);
            break;
         default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
      }

      // Observers are notified even when no row was deleted.
      getContext().getContentResolver().notifyChange(uri, null);
      return count;
   }

   /**
    * Every URI, including single-row ones, reports the same directory type.
    */
   public String getType(Uri uri)
   {
      return "vnd.android.cursor.dir/vnd.com.selvavel.tjhookerlite.contentprovider.gcnamecontact";
   }

   public Uri insert(Uri uri, ContentValues values)
   {
      if (sUriMatcher.match(uri) != GCNAME_TYPE_LIST) {
         throw new IllegalArgumentException("[Insert](01)Unknown URI: " + uri);
      }

      SQLiteDatabase db = this.mOpenHelper.getWritableDatabase();
      long rowId = db.insert("GCNameContact", null, values);

      // SQLiteDatabase.insert returns -1 on failure, so a failed insert surfaces as the (02)
      // exception.
      if (rowId <= 0L) {
         throw new IllegalArgumentException("[Insert](02)Unknown URI: " + uri);
      }

      // The new URI carries the rowid, which single-row URIs match against.
      Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
      getContext().getContentResolver().notifyChange(rowUri, null);
      return rowUri;
   }

   public boolean onCreate() {
      this.mOpenHelper = new MainDatabaseHelper(getContext());
      return true;
   }

   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
   {
      SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
      switch (sUriMatcher.match(uri)) {
         case GCNAME_TYPE_LIST:
            queryBuilder.setTables("GCNameContact");
            // With a projection map set, the builder rejects requested columns outside these three
            // names.
            queryBuilder.setProjectionMap(sGCNameProjectionMap);
            break;
         case GCNAME_TYPE_ONE:
            queryBuilder.setTables("GCNameContact");
            queryBuilder.setProjectionMap(sGCNameProjectionMap);
            // appendWhere is ANDed with the caller's selection.
            queryBuilder.appendWhere("rowid = " +
               uri.getPathSegments().get(1));
            break;
         default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
      }

      SQLiteDatabase db = this.mOpenHelper.getReadableDatabase();

      Cursor cursor = queryBuilder.query(db,
         projection,
         selection,
         selectionArgs,
         null,
         null,
         sortOrder);
      // Lets loaders holding this cursor refresh when a write notifies the same URI.
      cursor.setNotificationUri(getContext().getContentResolver(), uri);

      return cursor;
   }

   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
   {
      SQLiteDatabase db = this.mOpenHelper.getWritableDatabase();

      switch (sUriMatcher.match(uri)) {
         case GCNAME_TYPE_LIST:
            int i = db.update("GCNameContact",
               values,
               selection,
               selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return i;
         // Same rowid clause as delete, combined with any caller selection.
         case GCNAME_TYPE_ONE:
            // Get the row id (as insert returns it) from the URI
            String rowId = uri.getPathSegments().get(1);

            int j = db.update("GCNameContact",
               values,
               "rowid = " +
                  rowId +
                   (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
               selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return j;
         default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
      }
   }

   private static final HashMap<String, String> sGCNameProjectionMap;
   private static final String AUTHORITY = "com.selvavel.tjhookerlite.contentprovider.GCNameProvider";
   public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/GCNameContact");

   protected static final class MainDatabaseHelper extends SQLiteOpenHelper {

      /**
       * Schema version 2: new installs get Lookupkey from onCreate directly.
       */
      MainDatabaseHelper(Context context)
      {
         super(context, "GCNames.db", null, 2);
      }

      public void onCreate(SQLiteDatabase db)
      {
         db.execSQL("CREATE TABLE GCNameContact (_id INTEGER, GCName TEXT, Lookupkey TEXT );");
      }

      /**
       * A version-1 file lacks Lookupkey, so the column is added and existing rows get null there.
       */
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         if (newVersion > oldVersion) {
            db.execSQL("ALTER TABLE GCNameContact ADD Lookupkey TEXT");
         }
      }
   }

   static
   {
      sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

      // "#" accepts only numeric segments, so GCNameContact/abc does not match.
      sUriMatcher.addURI(AUTHORITY, "GCNameContact", GCNAME_TYPE_LIST);//批量(所有人)
      sUriMatcher.addURI(AUTHORITY, "GCNameContact/#", GCNAME_TYPE_ONE);//单个(某人)

      // Maps each column name to itself, so queries can use only these names unchanged.
      sGCNameProjectionMap = new HashMap<String,String>();
      sGCNameProjectionMap.put(COLUMNGC_ID, COLUMNGC_ID);
      sGCNameProjectionMap.put(COLUMNGC_NAME, COLUMNGC_NAME);
      sGCNameProjectionMap.put(COLUMN_LOOKUPKEY, COLUMN_LOOKUPKEY);
   }
}
