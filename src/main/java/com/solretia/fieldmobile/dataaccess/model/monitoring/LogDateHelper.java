package com.solretia.fieldmobile.dataaccess.model.monitoring;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**Contains needed date & time functionality to be used in the monitoring classes.*/
public class LogDateHelper
{
	/*Template in which to format the date*/
	private static final String dateFormatTemplate = "yyyy-MM-dd HH:mm:ss.SSS";
	
	public static String getCurrentDateInAcceptedFormat()
	{
		return getDateString(new Date());
	}
	
	/**
	 * Sets the correct format for a {@link Date} to be presented as accepted string.
	 * */
	public static String convertDateToAcceptedFormat(Date date)
	{
		return getDateString(date);
	}
	
	/**
	 * Formats a {@link Date} as a UTC string.
	 * */
	private static String getDateString(Date date)
	{
		// A new formatter is built on every call because SimpleDateFormat is not thread-safe.
		// Locale.US keeps the digits ASCII.
		DateFormat dateFormat = new SimpleDateFormat(dateFormatTemplate,
				Locale.US);
		// Uses UTC whatever the device zone. The output is always 23 characters long.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat.format(date);
	}
}
