/*
 * Lists the offline map files in the MaMa maps folder that MapUtils resolves. Only regular files
 * ending in .map, in any letter case, are returned, in path order.
 */
package com.selvavel.mamalibrary;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Die Offline-Karten (.map) im Ordner der MaMa Kartenverwaltung
 */
public class MapManagerFolder {

	public ArrayList<File> GetMaMaMaps(Context context) {
		ArrayList<File> maps = new ArrayList<File>();
		File[] files = new MapUtils().GetMaMaFolder().listFiles();
		// listFiles returns null when the folder is missing or unreadable, and the result is then
		// an empty list.
		if (files != null) {
			Arrays.sort(files);
			for (File f : files)
				if (f.isFile() && f.getName().toLowerCase().endsWith(".map"))
					maps.add(f);
		}
		return maps;
	}
}
