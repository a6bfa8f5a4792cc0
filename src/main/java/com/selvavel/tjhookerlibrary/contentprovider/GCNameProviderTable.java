/*
 * Holds the SQL text for creating, dropping, upgrading and clearing the contact table, built from
 * the column names in GCNameProviderColumns.
 */
package com.selvavel.tjhookerlibrary.contentprovider;

/**
 * Tabellenklasse mit SQL Befehlen für den ContentProvider
 *
 */
public final class GCNameProviderTable
{

		private GCNameProviderTable()
		{
		}

		public static final String TABLE_NAME = "GCNameContact";

		public static final String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

		public static final String SQL_CREATE =
						"CREATE TABLE " + TABLE_NAME + " ("
							+ GCNameProviderColumns.GCNameProviderColumn.CONTACT_ID + " INTEGER, "
							+ GCNameProviderColumns.GCNameProviderColumn.GCNAME + " TEXT"
							+", "
							+ GCNameProviderColumns.GCNameProviderColumn.LOOKUPKEY + " TEXT"
							+ " )"+";";

		/**
		 * This upgrade step adds the lookup key column to tables created before it existed, giving
		 * them the same columns SQL_CREATE makes.
		 */
		public static final String SQL_ALTERTABLE_VERSION2 =
						"ALTER TABLE " + TABLE_NAME + " ADD " + GCNameProviderColumns.GCNameProviderColumn.LOOKUPKEY + " TEXT";
		
		public static final String STMT_SETTINGS_DELETE = "DELETE FROM " + TABLE_NAME;

		public static final String STMT_SETTINGS_DELETE_BY_ID = STMT_SETTINGS_DELETE
						+ " WHERE " + GCNameProviderColumns.GCNameProviderColumn.CONTACT_ID + " = ?";

		/**
		 * This selection string for provider calls yields "_id =?", with the id passed as a
		 * selection argument.
		 */
		public static final String WHERE_ID_EQUALS =
						GCNameProviderColumns.GCNameProviderColumn.CONTACT_ID +"" + " =?" ;

}
