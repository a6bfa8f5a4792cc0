/*
 * Appends text to a fixed note file in the external storage root and deletes files by name from
 * that root.
 */
package com.selvavel.tjhookerlibrary.general;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Schreibt Text in eine Datei auf der SD Karte und löscht Dateien dort
 */
public class WriteTextToSD
{
	private static final String NOTE_FILE = "TJHookerNotes.txt";

	public void generateNoteOnSD(String body)
	{
		try
		{
			// The true flag opens the file in append mode, so each call adds to the end; no
			// separator is inserted between calls.
			FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), NOTE_FILE), true);
			writer.append(body);
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public boolean deleteFile(String fileName)
	{
		// Returns false when the file does not exist or cannot be deleted.
		return new File(Environment.getExternalStorageDirectory(), fileName).delete();
	}
}
