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

   private static final UriMatcher sUriMatcher;

   // "GCNameContact" 内的 "_id" 列
   private static final String COLUMNGC_ID = "_id";
   // "GCNameContact" 内的 "GCName" 列
   private static final String COLUMNGC_NAME = "GCName";
   // "GCNameContact" 内的 "Lookupkey" 列
   private static final String COLUMN_LOOKUPKEY = "Lookupkey";

   private MainDatabaseHelper mOpenHelper;

   public void deleteTable()
   {
      if (this.mOpenHelper == null) {
         onCreate();
      }
      SQLiteDatabase localSQLiteDatabase = this.mOpenHelper.getWritableDatabase();
      localSQLiteDatabase.execSQL("Delete from GCNameContact");
   }

   private static final int GCNAME_TYPE_LIST = 1;
   private static final int GCNAME_TYPE_ONE = 2;

   public int delete(Uri paramUri, String paramString, String[] paramArryOfString)
   {
      SQLiteDatabase localSQLiteDatabase = this.mOpenHelper.getWritableDatabase();
      int count;
      switch (sUriMatcher.match(paramUri)) {
         case GCNAME_TYPE_LIST:
            count = localSQLiteDatabase.delete("GCNameContact", paramString, paramArryOfString);
            break;
         case GCNAME_TYPE_ONE:
            String str = (String)paramUri.getPathSegments().get(1);
            count = localSQLiteDatabase.delete("GCNameContact", "rowid = " + str +
               (!TextUtils.isEmpty(paramString) ? " AND (" + paramString + ")" : ""),
               paramArryOfString);
            break;
         default:
            throw new IllegalArgumentException("Unknown URI: " + paramUri);
      }

      getContext().getContentResolver().notifyChange(paramUri, null);
      return count;
   }

   public String getType(Uri paramUri)
   {
      return "vnd.android.cursor.dir/vnd.com.selvavel.tjhookerlite.contentprovider.gcnamecontact";
   }

   public Uri insert(Uri paramUri, ContentValues paramContentValues)
   {
      if (sUriMatcher.match(paramUri) != GCNAME_TYPE_LIST) {
         throw new IllegalArgumentException("[Insert](01)Unknown URI: " + paramUri);
      }

      SQLiteDatabase localSQLiteDatabase = this.mOpenHelper.getWritableDatabase();
      long l = localSQLiteDatabase.insert("GCNameContact", null, paramContentValues);

      if (l <= 0L) {
         throw new IllegalArgumentException("[Insert](02)Unknown URI: " + paramUri);
      }

      Uri localUri = ContentUris.withAppendedId(CONTENT_URI, l);
      getContext().getContentResolver().notifyChange(localUri, null);
      return localUri;
   }

   public boolean onCreate() {
      this.mOpenHelper = new MainDatabaseHelper(getContext());
      return true;
   }

   public Cursor query(Uri paramUri, String[] paramArryOfString1, String paramString1, String[] paramArryOfString2, String paramString2)
   {
      SQLiteQueryBuilder localSQLiteQueryBuilder = new SQLiteQueryBuilder();
      switch (sUriMatcher.match(paramUri)) {
         case GCNAME_TYPE_LIST:
            localSQLiteQueryBuilder.setTables("GCNameContact");
            localSQLiteQueryBuilder.setProjectionMap(sGCNameProjectionMap);
            break;
         case GCNAME_TYPE_ONE:
            localSQLiteQueryBuilder.setTables("GCNameContact");
            localSQLiteQueryBuilder.setProjectionMap(sGCNameProjectionMap);
            localSQLiteQueryBuilder.appendWhere("rowid = " +
               (String)paramUri.getPathSegments().get(1));
            break;
         default:
            throw new IllegalArgumentException("Unknown URI: " + paramUri);
      }

      SQLiteDatabase localSQLiteDatabase = this.mOpenHelper.getReadableDatabase();

      Cursor localCursor = localSQLiteQueryBuilder.query(localSQLiteDatabase,
         paramArryOfString1,
         paramString1,
         paramArryOfString2,
         null,
         null,
         paramString2);
      localCursor.setNotificationUri(getContext().getContentResolver(), paramUri);

      return localCursor;
   }

   public int update(Uri paramUri, ContentValues paramContentValues, String paramString, String[] paramArryOfString)
   {
      SQLiteDatabase localSQLiteDatabase = this.mOpenHelper.getWritableDatabase();

      switch (sUriMatcher.match(paramUri)) {
         case GCNAME_TYPE_LIST:
            int i = localSQLiteDatabase.update("GCNameContact",
               paramContentValues,
               paramString,
               paramArryOfString);
            getContext().getContentResolver().notifyChange(paramUri, null);
            return i;
         case GCNAME_TYPE_ONE:
            // Get the row id (as insert returns it) from the URI
            String idStr = paramUri.getPathSegments().get(1);

            int j = localSQLiteDatabase.update("GCNameContact",
               paramContentValues,
               "rowid = " +
                  idStr +
                   (!TextUtils.isEmpty(paramString) ? " AND (" + paramString + ")" : ""),
               paramArryOfString);
            getContext().getContentResolver().notifyChange(paramUri, null);
            return j;
         default:
            throw new IllegalArgumentException("Unknown URI: " + paramUri);
      }
   }

   private static final HashMap<String, String> sGCNameProjectionMap;
   private static final String AUTHORITY = "com.selvavel.tjhookerlite.contentprovider.GCNameProvider";
   public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/GCNameContact");

   protected static final class MainDatabaseHelper extends SQLiteOpenHelper {

      MainDatabaseHelper(Context paramContext)
      {
         super(paramContext, "GCNames.db", null, 2);
      }

      public void onCreate(SQLiteDatabase paramSQLiteDatabase)
      {
         paramSQLiteDatabase.execSQL("CREATE TABLE GCNameContact (_id INTEGER, GCName TEXT, Lookupkey TEXT );");
      }

      public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int oldVersion, int newVersion) {
         if (newVersion > oldVersion) {
            paramSQLiteDatabase.execSQL("ALTER TABLE GCNameContact ADD Lookupkey TEXT");
         }
      }
   }

   static
   {
      sUriMatcher = new UriMatcher(-1);

      sUriMatcher.addURI(AUTHORITY, "GCNameContact", GCNAME_TYPE_LIST);//批量(所有人)
      sUriMatcher.addURI(AUTHORITY, "GCNameContact/#", GCNAME_TYPE_ONE);//单个(某人)

      sGCNameProjectionMap = new HashMap<String,String>();
      sGCNameProjectionMap.put(COLUMNGC_ID, COLUMNGC_ID);
      sGCNameProjectionMap.put(COLUMNGC_NAME, COLUMNGC_NAME);
      sGCNameProjectionMap.put(COLUMN_LOOKUPKEY, COLUMN_LOOKUPKEY);
   }
}
