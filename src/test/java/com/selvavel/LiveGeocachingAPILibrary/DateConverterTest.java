/*
 * Checks that UTC2Date takes the milliseconds from the /Date(...)/ form, with or without a zone
 * suffix, and gives 0 for a plain dd/MM/yyyy date.
 */
package com.selvavel.LiveGeocachingAPILibrary;

import static org.junit.Assert.assertEquals;

import com.selvavel.LiveGeocachingAPILibrary.util.DateConverter;

import org.junit.Test;

public class DateConverterTest {

	@Test
	public void apiDateGivesItsMilliseconds() {
		DateConverter dc = new DateConverter();
		assertEquals(1300000000000L, dc.UTC2Date("/Date(1300000000000-0700)/"));
		assertEquals(1300000000000L, dc.UTC2Date("/Date(1300000000000)/"));
		assertEquals(0L, dc.UTC2Date("01/02/2013"));
	}
}
