/*
 * Names the columns of the contact table, for use in its SQL statements and provider queries.
 */
package com.selvavel.tjhookerlibrary.contentprovider;

import android.provider.BaseColumns;

/**
 * Klasse für die Spalten der Tabelle für den ContentProvider
 *
 */

public class GCNameProviderColumns {

		public static final class GCNameProviderColumn implements BaseColumns
		{
				private GCNameProviderColumn()
				{
				}

				/**
				 * The value "_id" equals BaseColumns._ID, the column Android cursor adapters
				 * require.
				 */
				public static final String CONTACT_ID = "_id";
			
				public static final String GCNAME = "GCName";
				
				public static final String LOOKUPKEY = "Lookupkey";
		}
}
