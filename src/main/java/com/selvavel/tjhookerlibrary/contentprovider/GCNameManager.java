package com.selvavel.tjhookerlibrary.contentprovider;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import com.selvavel.tjhookerlibrary.R;
import com.selvavel.tjhookerlibrary.general.WriteTextToSD;
import com.selvavel.tjhookerlibrary.types.GCNickname;
import com.selvavel.tjhookerlibrary.types.TJNicknames;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Klasse die das importieren und exportieren der Kontakte übernimmt
 *
 */
public class GCNameManager {
	/**
	 * Used only as the log tag for every message this class writes.
	 */
	private String _programmname;
	private Uri _contentUri;

	/**
	 * Konstruktor
	 * @param contentUri Uri für ContentProvider
	 * @param programmname Genaue Namen des Programms
	 */
	public GCNameManager(Uri contentUri, String programmname){
		_programmname = programmname;
		_contentUri = contentUri;
	}

	/**
	 * Replaces the whole table with the rows in TJHookerExport.tje, one "GCName;Lookupkey" line
	 * per row, as written by exportNicknames. Returns false and shows the failure toast on any
	 * exception. A missing file still returns true.
	 */
	public boolean importNicknames(Context ctx){
		try{
			File f = new File(Environment.getExternalStorageDirectory(), "TJHookerExport.tje");
			
			if (f.exists()==true){
				FileInputStream fileIS = new FileInputStream(f);
			    BufferedReader buf = new BufferedReader(new InputStreamReader(fileIS));
			    String readString;
			    
			    //Content Resolver für den Kontakte Provider
				ContentResolver cr = ctx.getContentResolver(); 
				
				//Tabelle leeren
				cr.delete(_contentUri, null, null);
				
				//Lese Nickname aus Datei und LookupKey aus Datei und suche ID
			    while((readString = buf.readLine()) != null){
			    	//Separator ist ;
			    	String[] separated = readString.split(";"); 
			    	
				    // The stored _id is not taken from the file. It is looked up from the lookup
				    // key, so each row gets the id of the matching contact on this device. Keys
				    // with no matching contact are skipped.
				    Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,separated[1]); //Verwende den lookup um die user id zu ermitteln
				    ContactsContract.Contacts.lookupContact(cr, lookupUri); 
				    Cursor cur = cr.query(lookupUri, null, null, null, null);
				    
				    if (cur != null && cur.moveToFirst()) {
				    	//Schreibe Nickname, Lookupkey in die DB			
				    	ContentValues val = new ContentValues();
						val.put("_id", cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts._ID)));      	
				        val.put("GCName", separated[0]);
				        val.put("Lookupkey", separated[1]);
				        cr.insert(_contentUri, val);
				    }
				    if (cur != null) cur.close();
			    }
			    buf.close();
			    Toast.makeText(ctx, ctx.getResources().getString(R.string.importOK), Toast.LENGTH_LONG).show();
			}
			else
			 {
				 Toast.makeText(ctx, String.format(ctx.getResources().getString(R.string.importFileFailed), Environment.getExternalStorageDirectory()) , Toast.LENGTH_LONG).show();
			}
		}
		catch (Exception ex){
		    Log.e(_programmname, "GCNameManager->Fehler in exportNicknames: " + ex.getLocalizedMessage());
			Toast.makeText(ctx, ctx.getResources().getString(R.string.importFailed), Toast.LENGTH_LONG).show();
			return false;		
		}
		return true;
	}
	
	/**
	 * Writes every row as "GCName;Lookupkey" lines, the format importNicknames reads back.
	 */
	public boolean exportNicknames(Context ctx){
		try{
			 File f = new File(Environment.getExternalStorageDirectory(), "TJHookerExport.tje");
			 
			 //Lösche erst die Exportdatei und erstelle sie neu
			 WriteTextToSD wt = new WriteTextToSD();
			 // The file is deleted and created fresh, so the append stream below always starts
			 // from an empty file.
			 wt.deleteFile("TJHookerExport.tje");
			 f.createNewFile();
			 
			 //Erstelle Append Stream
			 BufferedWriter buf = new BufferedWriter(new FileWriter(f, true)); 
			 
			 ContentResolver cr = ctx.getContentResolver();
			 Cursor cur = cr.query(_contentUri, null, null, null, null);

			 if(cur != null) {
			    while(cur.moveToNext()) {
			    	//Separator ist ;
			    	buf.append(cur.getString(cur.getColumnIndex("GCName")) + ";" + cur.getString(cur.getColumnIndex("Lookupkey")));
			    	buf.newLine();
			    }
			 }
			 buf.close();
			 cur.close();
			 Toast.makeText(ctx, ctx.getResources().getString(R.string.exportOK), Toast.LENGTH_LONG).show();
		 }
		 catch(Exception ex)
		 {
			 Log.e(_programmname, "GCNameManager->Fehler in exportNicknames: " + ex.getLocalizedMessage());
			 Toast.makeText(ctx, ctx.getResources().getString(R.string.exportFailed), Toast.LENGTH_LONG).show();
			 return false;
		 }
		return true;
	}
	
	/**
	 * Prüft nach ob ein Nickname für einen bestimmten Kontakt existiert
	 * @param ctx - Aktueller Context
	 * @param id - Kontakt ID
	 * @return Wenn Nickname vorhanden -> True sonst False
	 */
	public boolean isIdExists(Context ctx, long id) { 
		
		boolean ret = false; 
		int idcnt = 0;
		ContentResolver cr = ctx.getContentResolver(); 
		
		Cursor cur = cr.query(_contentUri, 
													null,
													"_id = ?", 		// select where id equals given contact id
													new String[] { String.valueOf(id) }, // contact id
													null);		
		if (cur != null)
		{
			if(!cur.moveToFirst())
			{
				cur.close();
				return false;
			}

			idcnt = cur.getInt(cur.getColumnIndex("_id"));
			
			if (idcnt > 0)
				ret = true;
			else
				ret =false;
			
			cur.close(); 
		}

		return ret; 
	}
	
	/**
	 * Returns the "unknown" resource string when there is no row or an error occurs. The save
	 * methods treat that string as "no nickname".
	 */
	public String getGCName(Context ctx, long id)
	{
		String retName = ctx.getResources().getString(R.string.unkown);
		try
		{
			ContentResolver cr = ctx.getContentResolver();
			
			Cursor cur = cr.query(_contentUri, 
										null,
										"_id = ?", 		// select where id equals given contact id
										new String[] { String.valueOf(id) }, // contact id
										null);	
			if(cur != null && cur.moveToFirst())
			{
				retName = cur.getString(cur.getColumnIndex("GCName"));
			}
			cur.close();
		}
		catch (Exception ex){
			Log.e(_programmname, "GCNameManager->Fehler in getGCName: " + ex.getLocalizedMessage());
		}
		return retName;
	}
	
	public String getAllGCName(Context ctx, String id)
	{
		String retName = ctx.getResources().getString(R.string.unkown);
		try
		{
			ContentResolver cr = ctx.getContentResolver();
			
			Cursor cur = cr.query(_contentUri, 
										null,
										"_id = ?",
										new String[] { id },
										null);	
			
			if(cur != null && cur.moveToFirst())
			{
				retName = cur.getString(cur.getColumnIndex("GCName"));
			}
			cur.close();
		}
		catch (Exception ex){
			Log.e(_programmname, "GCNameManager->Fehler in getAllGCName: " + ex.getLocalizedMessage());
		}
		return retName;
	}
	
	/**
	 * Returns an empty list when the table has no rows, and null when an exception is caught.
	 */
	public ArrayList<String> getAllGCName(Context ctx)
	{
		ArrayList<String> retArray = new ArrayList<String>();
		
		try
		{
			ContentResolver cr = ctx.getContentResolver();
			
			Cursor cur = cr.query(_contentUri, 
										null,
										null,			// select all
										null, 
										null);	
			if(cur != null) {
				while(cur.moveToNext()) {
					retArray.add(cur.getString(cur.getColumnIndex("GCName")));
				}	
			}
			cur.close();
		}
		catch (Exception ex)
		{
			Log.e(_programmname, "GCNameManager->Fehler in getAllGCName: " + ex.getLocalizedMessage());
			return null;
		}
		return retArray;
	}
	
	/**
	 * Removes every row with this name. Returns true even when nothing matched.
	 */
	public boolean deleteGCName(Context ctx, String name)
	{
		try
		{
			ContentResolver cr = ctx.getContentResolver();
			cr.delete(_contentUri, "GCName = ?", new String[]{name});
		}catch(Exception ex)
		{
			Log.e(_programmname, "GCNameManager->Fehler in deleteGCName: " + ex.getLocalizedMessage());
			return false;
		}
		return true;
	}

	/**
	 * Update von Nickname und Lookupkey
	 * @param id
	 * @param nickName
	 * @param lookupKey
	 * @param activity
	 * @return Anzahl der geänderten Zeilen, bei Fehler -1
	 */
	public int updateNickname(long id, String nickName, String lookupKey, Activity activity){
		int updateCount = -1;
		
		try{
			//Content Resolver für den Kontakte Provider
			ContentResolver cr = activity.getContentResolver(); 
			ContentValues args = new ContentValues();
			
			//hier kommt der neue Nickname rein
		    args.put("GCName", nickName);
		    args.put("Lookupkey", lookupKey);

		    updateCount = cr.update(_contentUri, args, "_id = ?", new String[]{String.valueOf(id)});
	
		}catch(Exception ex){
			Log.e(_programmname, "GCNamemanager->Fehler in UpdateNickname: " + ex.getLocalizedMessage());
		}

	    return updateCount;
	}
	
	/**
	 * Copies the row for this id into uriTo, keeping its _id and Lookupkey but using the new name.
	 * The source row stays. Returns 0 whether or not a row was found, and -1 on error.
	 */
	public int updateNicknameFromOldToNew(Uri uriTo, long id, String nickName, Activity activity){
		int inserted = -1;
		
		try{
			//Content Resolver für den Kontakte Provider
			ContentResolver cr = activity.getContentResolver(); 
	
			 Cursor cur = cr.query(_contentUri, 
					 									null,
					 									"_id = ?", 		// select where id equals given contact id
					 									new String[] { String.valueOf(id) }, // contact id
					 									null);	
			 
		   if (cur != null && cur.moveToFirst()) {
			 	//Schreibe Nickname, Lookupkey in die DB			
			 	ContentValues val = new ContentValues();
					val.put(ContactsContract.Contacts._ID , cur.getString(cur.getColumnIndexOrThrow("_id")));      	
			    val.put("GCName", nickName);
			    val.put("Lookupkey", cur.getString(cur.getColumnIndexOrThrow("Lookupkey")));
			    cr.insert(uriTo, val);
		 	}
		   
		   cur.close();
		   inserted = 0;
		}catch(Exception ex){
			Log.e(_programmname, "GCNamemanager->Fehler in UpdateNickname: " + ex.getLocalizedMessage());
		}

	    return inserted;
	}

	/**
	 * Nickname update
	 * @param ctx
	 * @param nick - TJ Nickname
	 * @return Wenn erfolgreich True, sonst False
	 */
	public boolean saveGCNickname(Context ctx, TJNicknames nick)
	{
		try
		{
			ContentResolver cr = ctx.getContentResolver();
			ContentValues values = new ContentValues();
			
			values.put("_id", nick.getTJNickId());
			values.put("Lookupkey", nick.getLookupKey());
			
			cr.update(_contentUri, values, "GCName = ?", new String[] { nick.getNickname()});
			
		}catch (Exception ex)
		{
			Log.e(_programmname, "GCNameManager->Fehler in saveGCNickName: " + ex.getLocalizedMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Returns 0 on delete or success, and -1 on error. An ID that does not parse as a long also
	 * gives -1.
	 */
	public int saveGCNickName(Context ctx, GCNickname nick)
	{
		int ret = 0;
		try
		{
			ContentResolver cr = ctx.getContentResolver();
			boolean isExists = isIdExists(ctx, Long.parseLong(nick.getID()));
			String unkown = ctx.getResources().getString(R.string.unkown);
			ContentValues values = new ContentValues();
			
			// Saving the "unknown" name for an existing id deletes that row instead of storing the
			// placeholder text.
			if (isExists && nick.getGCNickName().equals(unkown)) {
				Log.v(_programmname, "GCNameManager->saveGCNickName: Lösche = "+ nick.getGCNickName() +" aus GCName Tabelle");
				cr.delete(_contentUri, "_id = ?", new String[] { nick.getID()});
			}
			else
			{
				ret = saveGCNickname(ctx, nick.getID(), nick.getGCNickName(), nick.getLookupKey());
			}
		}
		catch (Exception ex)
		{
			Log.e(_programmname, "GCNameManager->Fehler in saveGCNickName: " + ex.getLocalizedMessage());
			ret = -1;
		}
		
		return ret;
	}
	
	/**
	 * 
	 * @param ctx
	 * @param id ID des TJ Kontakt
	 * @param gcname Name des TJ Kontakt
	 * @param lookupkey LookupKey des TJ Kontakts
	 * @return Neuer Nickname weggeschrieben Ok - 0
	 * 										Fehlgeschlagen -1
	 */
	public int saveGCNickname(Context ctx, String id, String gcname, String lookupkey) {
		int ret = 0;
		try {
			ContentResolver cr = ctx.getContentResolver();
			boolean isExists = isIdExists(ctx, Long.parseLong(id));
			String unkown = ctx.getResources().getString(R.string.unkown);
			ContentValues values = new ContentValues();

			// A row that does not exist yet is inserted even when its name is the "unknown" text.
			if (isExists && gcname.equals(unkown)==false) {
				Log.v(_programmname, "GCNameManager->saveGCNickName: Update ID = "+ id + " und Name = " + gcname + " in GCName Tabelle");
				values.put("GCName", gcname);
				values.put("Lookupkey", lookupkey);
				cr.update(_contentUri, values, "_id = ?", new String[]{id});
			} 
			else 
			{
				Log.v(_programmname, "GCNameManager->saveGCNickName:  Insert ID = "+ id + " und Name = " + gcname + " in GCName Tabelle");
				values.put("_id", id);
				values.put("GCName", gcname);
				values.put("Lookupkey", lookupkey);
				cr.insert(_contentUri, values);
			}

		} catch (Exception ex) {
			Log.e(_programmname, "GCNameManager->Fehler in realSaveGCNickName: "+ ex.getLocalizedMessage());
			ret = -1;
		}

		return ret;
	}



	
}
