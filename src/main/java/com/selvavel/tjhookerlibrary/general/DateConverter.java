package com.selvavel.tjhookerlibrary.general;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Datumsformat für die MySQL Datenbank des TJ Servers
 */
public class DateConverter
{
	public String GetMySQLDateString(Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY).format(date);
	}
}
