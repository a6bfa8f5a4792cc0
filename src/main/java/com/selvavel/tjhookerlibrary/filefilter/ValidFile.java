/*
 * Accepts a file only if its first bytes, read as US-ASCII, equal MAGIC; short, missing or
 * unreadable files are rejected instead of throwing.
 */
package com.selvavel.tjhookerlibrary.filefilter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;

/**
 * Lässt nur lesbare Kartendateien zu (mapsforge Kopf "mapsforge binary OSM")
 */
public class ValidFile implements FileFilter
{
	private static final String MAGIC = "mapsforge binary OSM";

	@Override
	public boolean accept(File file)
	{
		byte[] head = new byte[MAGIC.length()];
		try
		{
			FileInputStream in = new FileInputStream(file);
			int read = in.read(head);
			in.close();
			// One read may return fewer bytes than requested, and anything short of the full
			// header length counts as invalid.
			return read == head.length && MAGIC.equals(new String(head, "US-ASCII"));
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
