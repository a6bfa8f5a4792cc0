package com.selvavel.tjhookerlibrary.sendlogs;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Sammelt die Logzeilen des Programms (logcat) für eine Fehlermeldung
 */
public class LogCollector
{
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private ArrayList<String> lines = new ArrayList<String>();

	public LogCollector(Context context)
	{
	}

	/** Liest die Logzeilen mit dem Tag; false, wenn kein logcat läuft */
	public boolean collect(String tag)
	{
		lines.clear();
		try
		{
			Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "time", tag + ":V", "*:S" });
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null)
				lines.add(line);
			reader.close();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** Die gesammelten Zeilen unter der Überschrift */
	public String createLog(String header)
	{
		StringBuilder log = new StringBuilder(header);
		for (String line : lines)
			log.append(LINE_SEPARATOR).append(line);
		return log.toString();
	}
}
