/*
 * Converts between date strings and millisecond longs. The two parsing methods catch any exception
 * and return 0 instead of throwing.
 */
package com.selvavel.LiveGeocachingAPILibrary.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * DateConvert
 */
public class DateConverter
{

	// convert Date as JSON to long
	public long UTC2Date(String date)
	{
		long result = 0;

		try
		{

			String newDate;

			// Example: "/Date(1300000000000-0700)/" yields 1300000000000, and the text after the
			// minus is dropped. A string without the marker is parsed whole as a number.
			int startIndex = date.indexOf("/Date(");

			if (startIndex >= 0)
			{
				newDate = (String) date.subSequence(startIndex + 6, date.length());

				int endIndex;

				// Requiring an index above 0 lets a leading minus stay as the sign of a negative
				// timestamp.
				if (newDate.indexOf("-") > 0)
				{
					endIndex = newDate.indexOf("-");
				} else
				{
					endIndex = newDate.indexOf(")/");
				}

				String timestamp = (String) newDate.subSequence(0, endIndex);

				result = Long.valueOf(timestamp);
			} else
			{
				result = Long.valueOf(date);
			}

		} catch (Exception e)
		{

		}

		return result;
	}

	public long DateToLong(String str_date)
	{
		long result = 0;
		try
		{
			// Parses to midnight in the default time zone; text that does not parse gives 0.
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			Date date = formatter.parse(str_date);
			result = date.getTime();
		} catch (Exception e)
		{
		}

		return result;
	}

	public String GetSystemDate()
	{
		String formattedDate;

		Calendar c = Calendar.getInstance(); // Zeit vom jetzigen Zeitpunkt

		// Uses the same pattern as DateToLong, so its output parses back to today's midnight.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

		formattedDate = df.format(c.getTime());

		return formattedDate;
	}
}
