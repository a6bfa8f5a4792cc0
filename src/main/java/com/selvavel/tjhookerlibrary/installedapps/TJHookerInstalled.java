package com.selvavel.tjhookerlibrary.installedapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.selvavel.tjhookerlibrary.R;
import com.selvavel.tjhookerlibrary.contentprovider.GCNameManager;

/**
 * Presence checks for the three app variants, plus an import of stored nickname rows from the Lite
 * or full variant's provider into uriTo.
 */
public class TJHookerInstalled {

	public TJHookerInstalled()
	{
		
	}
	
	public boolean IsTJHookerInstalled(Activity con)
	{	
		PackageManager packageManager = con.getPackageManager();
		boolean app_installed;
		try
		{
			packageManager.getPackageInfo("com.selvavel.tjhooker",PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}
		
		return app_installed;
	}
	
	public boolean IsTJHookerLiteInstalled(Activity con)
	{	
		PackageManager packageManager = con.getPackageManager();
		boolean app_installed;
		try
		{
			packageManager.getPackageInfo("com.selvavel.tjhookerlite",PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}
		
		return app_installed;
	}
	
	public boolean IsTJHookerProInstalled(Activity con)
	{	
		PackageManager packageManager = con.getPackageManager();
		boolean app_installed;
		try
		{
			packageManager.getPackageInfo("com.selvavel.tjhookerpro",PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}
		
		return app_installed;
	}
	
	/**
	 * Does nothing when the Lite package is absent, otherwise asks the user first. contact_id,
	 * name and lookupkey are column names, used both to read the source cursor and as keys of the
	 * inserted values.
	 */
	public void InsertFromTJHookerLite(Activity act,final Uri uri,final String contact_id,final String name,final String lookupkey,final String programname)
	{
		if(IsTJHookerLiteInstalled(act))
			doInsert(act, uri,contact_id, name, lookupkey, "content://com.selvavel.tjhookerlite.contentprovider.GCNameProvider/GCNameContact",R.string.FoundMessageLite,programname);
	}
	
	public void InsertFromTJHooker(Activity act,final Uri uri,final String contact_id,final String name,final String lookupkey,final String programname)
	{
		if(IsTJHookerInstalled(act))
			doInsert(act,uri, contact_id, name, lookupkey, "content://com.selvavel.tjhooker.contentprovider.GCNameProvider/GCNameContact",R.string.FoundMessage,programname);
	}
	
	
	/**
	 * adress is the source provider URI and uriTo receives the rows. The import runs inside
	 * onClick, which is on the main thread.
	 */
	private void doInsert(final Activity act, final Uri uriTo, final String contact_id, final String name, final String lookupkey, final String adress, int MessageID,final String programname)
	{
		Resources res = act.getResources();
		AlertDialog.Builder dialog = new AlertDialog.Builder(act).setTitle(
				res.getString(R.string.question)).setMessage(res.getString(MessageID));
		dialog.setPositiveButton(res.getString(R.string.yes), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				try {
					ContentResolver cr = act.getContentResolver();
					ContentValues val = null;
					Uri uriFrom = Uri.parse(adress);
					Cursor gcname_cur = cr.query(uriFrom, null, null, null, null);
					// A null or empty cursor imports nothing, but the success toast is still
					// shown.
					if (gcname_cur != null && gcname_cur.moveToFirst()) {
						// With three columns the rows are copied as they are. Any other column
						// count goes through GCNameManager, which takes the old client id and
						// nickname of each row.
						if(gcname_cur.getColumnCount()==3){ // bedeutet es sind nur 3 Spalten vorhanden
							do {
								val = new ContentValues();
								val.put(contact_id, gcname_cur.getLong(gcname_cur.getColumnIndex(contact_id)));
								val.put(name, gcname_cur.getString(gcname_cur.getColumnIndex(name)));
								val.put(lookupkey, gcname_cur.getString(gcname_cur.getColumnIndex(lookupkey)));
								// No check for existing rows is made before inserting, so
								// importing twice inserts every row twice.
								cr.insert(uriTo, val);
							} while (gcname_cur.moveToNext());
						}else{
							GCNameManager man = new GCNameManager(uriTo, programname);
							do {
								long oldclientid = gcname_cur.getLong(gcname_cur.getColumnIndex(contact_id));
								String gcnickname = gcname_cur.getString(gcname_cur.getColumnIndex(name));
								man.updateNicknameFromOldToNew(uriTo, oldclientid, gcnickname,act);
							} while (gcname_cur.moveToNext());
						}
					}
					if (gcname_cur != null) gcname_cur.close();
					Toast.makeText(act,
							act.getResources().getString(R.string.importOtherOK),
							Toast.LENGTH_LONG).show();
				} catch (Exception ex) {
					Toast.makeText(act,act.getResources().getString(R.string.importOtherFailed), Toast.LENGTH_LONG).show();
					Log.e(programname, "TJHookerInstalled->doInsert: "+ex.getMessage());
				}
				// Closes the dialog after either outcome, success or failure.
				dialog.cancel();
			}
		});
		dialog.setNegativeButton(res.getString(R.string.no),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		dialog.show();
	}
}
