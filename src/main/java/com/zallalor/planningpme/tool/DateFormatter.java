/*
 * Formats instants as text with SimpleDateFormat or with the locale's short date and time styles.
 * Overloads without isUTC default to UTC, and those without a Locale use the default locale; all
 * of them end in the four-argument format. When isUTC is false the formatter keeps the device's
 * default time zone. formatDate and formatTime take their zone from the Calendar instead, so a
 * calendar set to another zone prints its own local date or time.
 */
package com.zallalor.planningpme.tool;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {
	/**
	 * UTC by default: format(0L, "yyyy-MM-dd HH:mm") gives "1970-01-01 00:00" on any device.
	 */
	public static String format(long pMillis, String pFormat) {
		return format(new Date(pMillis), pFormat, true);
	}

	public static String format(long pMillis, String pFormat,	boolean isUTC) {
		return format(new Date(pMillis), pFormat, isUTC);
	}
	
	public static String format(long pMillis, String pFormat, boolean isUTC, Locale pLocale) {
		return format(new Date(pMillis), pFormat, isUTC, pLocale);
	}

	public static String format(Date pDate, String pFormat) {
		return format(pDate, pFormat, true);
	}
	
	public static String format(Date pDate, String pFormat, boolean isUTC) {
		return format(pDate, pFormat, isUTC, Locale.getDefault());
	}

	public static String format(Date pDate, String pFormat, boolean isUTC,	Locale pLocale) {		
		// A new formatter is built on each call, so no formatter state is shared between calls.
		SimpleDateFormat sdf = new SimpleDateFormat(pFormat, pLocale);
		
		if (isUTC) {
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		
		return sdf.format(pDate);
	}
	
	public static String formatDate(Calendar pCalendar) {
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		dateFormat.setTimeZone(pCalendar.getTimeZone());

		return dateFormat.format(pCalendar.getTimeInMillis());
	}
	
	public static String formatTime(Calendar pCalendar) {
		DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
		dateFormat.setTimeZone(pCalendar.getTimeZone());
		
		return dateFormat.format(pCalendar.getTimeInMillis());
	}
}
