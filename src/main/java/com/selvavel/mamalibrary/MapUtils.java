package com.selvavel.mamalibrary;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Hilfen für die Offline-Karten der MaMa Kartenverwaltung.
 * Kartendateien heißen &lt;gebiet&gt;[_&lt;jjjj-mm-tt&gt;].map und liegen im Ordner MaMa/maps
 */
public class MapUtils {

	/** Die externe Speicherkarte, null wenn keine eingebunden ist */
	public File GetExternalSDCard() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return null;
		return Environment.getExternalStorageDirectory();
	}

	/** Der Kartenordner von MaMa */
	public File GetMaMaFolder() {
		File sd = GetExternalSDCard();
		return new File(sd == null ? Environment.getExternalStorageDirectory() : sd, "MaMa/maps");
	}

	private String baseName(String fileName) {
		String name = new File(fileName).getName().replaceFirst("(?i)\\.map$", "");
		return name.replaceFirst("_\\d{4}-\\d{2}-\\d{2}$", "");
	}

	/** Anzeigename einer Karte: der Gebietsname aus den Strings, sonst der Dateiname ohne Datum */
	public String getMapName(String fileName, Context context) {
		String base = baseName(fileName);
		int id = context.getResources().getIdentifier(base.toLowerCase(), "string", context.getPackageName());
		return id != 0 ? context.getString(id) : base;
	}

	/** Stand einer Karte (das Datum im Dateinamen), sonst leer */
	public String getMapDate(String fileName) {
		String name = new File(fileName).getName().replaceFirst("(?i)\\.map$", "");
		String base = baseName(fileName);
		return name.length() > base.length() ? name.substring(base.length() + 1) : "";
	}

	/** Pfad der Karte: die Datei selbst, sonst die gleichnamige im MaMa Ordner, sonst leer */
	public String CheckMamaMap(String fileName, Context context) {
		if (new File(fileName).isFile())
			return fileName;
		File inFolder = new File(GetMaMaFolder(), new File(fileName).getName());
		return inFolder.isFile() ? inFolder.getAbsolutePath() : "";
	}
}
