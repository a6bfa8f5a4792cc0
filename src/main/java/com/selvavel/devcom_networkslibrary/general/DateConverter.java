package com.selvavel.devcom_networkslibrary.general;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Anzeige eines Datums (Millisekunden) als Text
 */
public class DateConverter
{
	/** Gleiches Format wie LiveGeocachingAPILibrary.util.DateConverter.DateToLong */
	public String LongToDate(long date)
	{
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date(date));
	}
}
