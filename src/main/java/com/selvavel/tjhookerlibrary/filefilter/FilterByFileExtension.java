/*
 * Accepts every directory, so a browser can descend into it, and any file whose name ends with the
 * extension, compared in lower case on both sides.
 */
package com.selvavel.tjhookerlibrary.filefilter;

import java.io.File;
import java.io.FileFilter;

/**
 * Zeigt Ordner und die Dateien mit der Endung
 */
public class FilterByFileExtension implements FileFilter
{
	private String extension;

	public FilterByFileExtension(String extension)
	{
		this.extension = extension.toLowerCase();
	}

	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
	}
}
