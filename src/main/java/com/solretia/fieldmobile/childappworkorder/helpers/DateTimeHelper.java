/*
 * Converts between server date strings, epoch milliseconds and display text for work orders, time
 * tracking, free fields, signatures and allocations. Server times are read as wall-clock values in
 * a company time zone. That zone is built from a whole-hour UTC offset in user preferences, and
 * the parsed times are kept as epoch millis. Commit strings go the other way, formatting millis in
 * that company zone. Several parsers subtract an hour when the device's default zone is in
 * daylight time at the parsed instant, and getCompanyTimezone(Context, Date) adds an hour under
 * the same condition. The value -1 marks an absent millis value, both as input and as output, and
 * display helpers use the device's default zone and locale.
 */
package com.solretia.fieldmobile.childappworkorder.helpers;

import android.content.Context;
import android.util.Log;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.model.TimeTrackingDataObject;
import com.solretia.fieldmobile.childappworkorder.model.WorkOrderConstants;
import com.solretia.fieldmobile.childappworkorder.model.domain.TimeTracking;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Declared abstract with only static members, so it cannot be instantiated directly and serves as
 * a namespace.
 */
public abstract class DateTimeHelper
{
	/**
	 * Parses a dd-MM-yyyy string in the device's zone and returns that day's full weekday name in
	 * the default locale, with its first letter upper-cased. Null or empty input is returned as
	 * is, and an unparseable string throws ParseException to the caller.
	 */
	public static String getDayForWorkordersListSectionHeader(String dateStr) throws ParseException {
        if (dateStr == null || dateStr.isEmpty()) {
            return dateStr;
        }

		Calendar calendar = Calendar.getInstance();
		// A new format is built on each call because SimpleDateFormat keeps mutable state while
		// parsing and is not thread-safe.
		SimpleDateFormat databaseDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		databaseDateFormat.setTimeZone(TimeZone.getDefault());
		calendar.setTime(databaseDateFormat.parse(dateStr));

		String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
		// Some locales give lower-case weekday names, so only the first character is raised and
		// the rest keeps the locale's casing.
		return Character.toUpperCase(dayOfWeek.charAt(0)) + dayOfWeek.substring(1);
	}

    /**
     * Returns null for a null ttObject. Otherwise start and end are parsed independently, so a
     * missing, wrongly sized or unparseable value leaves only its own fields at -1, the value
     * retrieveStartDateCalendar and retrieveEndDateCalendar read as absent.
     */
    public static TimeTrackingDataObject getTimeTrackingDataObject(Context context, TimeTracking ttObject) {
		TimeTrackingDataObject ttDataObject = null;
		
		if (ttObject != null) {
            // This is a fixed-offset zone with no daylight hour; each parser below applies its own
            // daylight adjustment instead.
            TimeZone companyTimezone = getCompanyTimezone(context);

			//set defaults
			ttDataObject = new TimeTrackingDataObject(null, -1, -1, -1, -1);

            tryParseStartDate(ttObject, companyTimezone, ttDataObject);

            tryParseEndDate(ttObject, companyTimezone, ttDataObject);
		}

		return ttDataObject;
	}

    /**
     * Follows the same steps as tryParseStartDate but writes the end fields of ttDataObject.
     */
    private static void tryParseEndDate(TimeTracking ttObject, TimeZone companyTimezone, TimeTrackingDataObject ttDataObject) {
        if (ttObject.getEndDate() != null && !ttObject.getEndDate().isEmpty())
        {
            //Parse date
            SimpleDateFormat dateFormat = null;
            // Picks the format whose pattern, less two characters, has the same length as the
            // input; for example, a 21-character pattern accepts only a 19-character string. Input
            // matching neither length is skipped without logging.
            if (ttObject.getEndDate().length() == (WorkOrderConstants.getServerTimeTrackingStartEndDateFormat().toPattern().length() - 2)) {
                dateFormat = WorkOrderConstants.getServerTimeTrackingStartEndDateFormat();
            } else if (ttObject.getEndDate().length() == (WorkOrderConstants.getServerTimeTrackingStartEndDateFormatV2().toPattern().length() - 2)) {
                dateFormat = WorkOrderConstants.getServerTimeTrackingStartEndDateFormatV2();
            }

            if (dateFormat != null) {
                try {
                    // The server string is wall-clock time in the company zone, so the zone must
                    // be set before parsing; it is set on the object the getter returns.
                    dateFormat.setTimeZone(companyTimezone);
                    Date parsedDate = dateFormat.parse(ttObject.getEndDate());

                    //workaround for daylight saving time fix
                    if (TimeZone.getDefault().inDaylightTime(parsedDate))
                    {
                        // The hour is taken off only when the device's own zone, not the company
                        // zone, is in daylight time at the parsed instant; for example, a parsed
                        // 10:00 UTC becomes 09:00 UTC.
                        long shiftUTCTimezoneOffset = parsedDate.getTime() - 60*60*1000;
                        parsedDate = new Date(shiftUTCTimezoneOffset);
                    }

                    Calendar calendar = Calendar.getInstance();
                    // A calendar's zone changes only its field values, not its instant, so
                    // getTimeInMillis returns parsedDate's epoch millis.
                    calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                    calendar.setTime(parsedDate);
                    // Date and time receive the same millis; retrieveEndDateCalendar later takes
                    // the day from the first and the hour and minute from the second.
                    ttDataObject.setEndDateInMillis(calendar.getTimeInMillis());
                    ttDataObject.setEndTimeInMillis(calendar.getTimeInMillis());
                } catch (ParseException e) {
                    // The exception is logged and not rethrown, so the end fields stay at their -1
                    // defaults.
                    WorkOrderLogger.logException("ProcessData", "Could not parse " + ttObject.getEndDate() + ". " + Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Fills the start fields of ttDataObject from ttObject's start string. Nothing is written when
     * that string is null, empty or of an unrecognised length.
     */
    private static void tryParseStartDate(TimeTracking ttObject, TimeZone companyTimezone, TimeTrackingDataObject ttDataObject) {
        if (ttObject.getStartDate() != null && !ttObject.getStartDate().isEmpty())
        {
            //Parse date
            SimpleDateFormat dateFormat = null;
            if (ttObject.getStartDate().length() == (WorkOrderConstants.getServerTimeTrackingStartEndDateFormat().toPattern().length() - 2)) {
                dateFormat = WorkOrderConstants.getServerTimeTrackingStartEndDateFormat();
            } else if (ttObject.getStartDate().length() == (WorkOrderConstants.getServerTimeTrackingStartEndDateFormatV2().toPattern().length() - 2)) {
                dateFormat = WorkOrderConstants.getServerTimeTrackingStartEndDateFormatV2();
            }

            if (dateFormat != null) {
                try {
                    dateFormat.setTimeZone(companyTimezone);
                    Date parsedDate = dateFormat.parse(ttObject.getStartDate());

                    //workaround for daylight saving time fix
                    if (TimeZone.getDefault().inDaylightTime(parsedDate))
                    {
                        long shiftUTCTimezoneOffset = parsedDate.getTime() - 60*60*1000;
                        parsedDate = new Date(shiftUTCTimezoneOffset);
                    }

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                    calendar.setTime(parsedDate);
                    // Both start fields get the same instant, to be split into day and clock time
                    // by retrieveStartDateCalendar.
                    ttDataObject.setStartDateInMillis(calendar.getTimeInMillis());
                    ttDataObject.setStartTimeInMillis(calendar.getTimeInMillis());

                } catch (ParseException e) {
                    WorkOrderLogger.logException("ProcessData", "Could not parse " + ttObject.getStartDate() + ". " + Log.getStackTraceString(e));
                }
            }
        }
    }

	/**
	 * A null calendar gives an empty string rather than a placeholder.
	 */
	public static String getFormattedDateForDateFreeField(Calendar calendar)
	{
		return calendar == null ? "" : WorkOrderConstants.getDateFreeFieldStartEndDateFormat().format(calendar.getTime());
	}
	
	/**
	 * A null calendar gives "-". Otherwise the capitalised weekday name is followed directly by
	 * the constants' date format, with no separator added here.
	 */
	public static String getFormattedDateForTimeTrackingDate(Calendar calendar)
	{
		if (calendar == null) {
			return "-";
		} else {
			String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
			return Character.toUpperCase(dayOfWeek.charAt(0)) + dayOfWeek.substring(1) + WorkOrderConstants.getTimeTrackingStartEndDateFormat().format(calendar.getTime());
		}
	}
	
	public static String getFormattedTimeForTimeTrackingTime(Calendar calendar)
	{
		return calendar == null ? "" : WorkOrderConstants.getTimeTrackingStartEndTimeFormat().format(calendar.getTime());
	}

    /**
     * The strings only decide whether each side is present; the shown values come from the millis,
     * read in the device's zone. For example, with no start and no end the result is "-, -- - --".
     */
    public static CharSequence getFormattedDateAndTimeForHeader(String startDate, String endDate, long startDateInMillis, long endDateInMillis) {
		String finalStartDate = "-";
		String finalStartTime = "--";
		if (startDate == null || startDate.isEmpty()) {
			finalStartDate = "-";
			finalStartTime = "--";
		} else {
			Date date = new Date(startDateInMillis);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

			finalStartDate = Character.toUpperCase(dayOfWeek.charAt(0)) + dayOfWeek.substring(1) + WorkOrderConstants.getWorkorderHeaderStartDateFormat().format(date);
			finalStartTime = WorkOrderConstants.getWorkorderHeaderStartTimeFormat().format(date);
		}

		String finalEndTime = "--";
		if (endDate == null || endDate.isEmpty()) {
			finalEndTime = "--";
		} else {
			Date date = new Date(endDateInMillis);
			// The end time reuses the header start-time format so that both ends print alike.
			finalEndTime = WorkOrderConstants.getWorkorderHeaderStartTimeFormat().format(date);
		}

		return finalStartDate + ", " + finalStartTime + " - " + finalEndTime;
	}


	/**
	 * An input of -1 yields "", mirroring the sentinel used elsewhere here.
	 */
	public static String getDatabaseFormattedDateUtc(long dateInMillisUTC) {
		return dateInMillisUTC == -1 ? "" : WorkOrderConstants.getDatabaseStartEndDateFormat().format(new Date(dateInMillisUTC));
	}


    /**
     * The offset is in whole hours, and one hour is added when the device's zone is in daylight
     * time at aDate. For example, offset 1 under daylight time gives "GMT+2", and offset -3 gives
     * "GMT-3", with the minus coming from the number itself.
     */
    private static TimeZone getCompanyTimezone(Context ctx, Date aDate) {
        int offset = UserPreferences.getInstance().getCompanyTimezoneUTCOffset();
        if (TimeZone.getDefault().inDaylightTime(aDate))
            offset += 1;
        // Only non-negative offsets need an explicit "+", so an offset of zero gives "GMT+0".
        return TimeZone.getTimeZone("GMT" + ((offset < 0) ? "" : "+") + offset);
    }

    /**
     * Same zone without the daylight adjustment; the server-string parsers use it and subtract
     * their own hour.
     */
    private static TimeZone getCompanyTimezone(Context ctx) {
        int offset = UserPreferences.getInstance().getCompanyTimezoneUTCOffset();
        return TimeZone.getTimeZone("GMT" + ((offset < 0) ? "" : "+") + offset);
    }

	/**
	 * Prints the instant as company wall-clock time to the second, with the zone's hour chosen
	 * from that instant's daylight state.
	 */
	public static String getSignatureDateForCommit(Context ctx, long date) {
        TimeZone companyTimezone = getCompanyTimezone(ctx, new Date(date));

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
		return convertBetweenTimezonesApplyFormat(date, TimeZone.getTimeZone("UTC"), companyTimezone, dateformat);
	}
	
	/**
	 * Formats in the device's default zone; the calendar must be non-null.
	 */
	public static String getFormattedSignedDate(Calendar calendar)
	{
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
		return dateformat.format(calendar.getTime());
	}


	public static String getFreeFieldDateFormattedDate(Calendar calendar)
	{
		return calendar == null ? "" : WorkOrderConstants.getFreeFieldDateFormat().format(calendar.getTime());
	}


    /**
     * A string containing "T" uses the first free-field format and any other string the second.
     * Null, empty or unparseable input returns null, and an unparseable string is logged first.
     */
    public static Calendar getFreeFieldDateCalendar(String dbDate) {
        Calendar calendar = null;
        if (dbDate != null && !dbDate.isEmpty()) {
            try {
                Date parsedDate;
                if(dbDate.contains("T")) {
                    parsedDate = WorkOrderConstants.getFreeFieldDateFormat().parse(dbDate);
                } else {
                    parsedDate = WorkOrderConstants.getFreeFieldDateFormat2().parse(dbDate);
                }
                calendar = Calendar.getInstance();
                calendar.setTime(parsedDate);
            } catch (ParseException e) {
                WorkOrderLogger.logException("ProcessData", "Could not parse " + dbDate + ". " + Log.getStackTraceString(e));
            }
        }

        return calendar;
    }


    /**
     * Returns -1 for null, empty or unparseable input. Otherwise it returns the instant of the
     * company wall-clock string, less the same daylight hour the time-tracking parsers subtract.
     */
    public static long getWorkorderSignedDateInMillis(Context ctx, String workorderSignedTime) {
        long result = -1;

        if (workorderSignedTime != null && !workorderSignedTime.isEmpty())
        {
            try {
                TimeZone companyTimezone = getCompanyTimezone(ctx);

                SimpleDateFormat dateFormat = WorkOrderConstants.getWorkorderSignedServerDateFormat();
                dateFormat.setTimeZone(companyTimezone);
                Date parsedDate = dateFormat.parse(workorderSignedTime);

                //workaround for daylight saving time fix
                if (TimeZone.getDefault().inDaylightTime(parsedDate))
                {
                    long shiftUTCTimezoneOffset = parsedDate.getTime() - 60*60*1000;
                    parsedDate = new Date(shiftUTCTimezoneOffset);
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                calendar.setTime(parsedDate);

                result = calendar.getTimeInMillis();
            } catch (ParseException e) {
                WorkOrderLogger.logException("ProcessData", "Could not parse " + workorderSignedTime + ". " + Log.getStackTraceString(e));
            }
        }

        return result;
    }

    /**
     * Follows the steps of tryParseStartDate for work order dates. A length matching neither
     * format returns -1 at once, and a parse failure also leaves -1.
     */
    public static long getUtcDateFromCompanyDate(Context ctx, String date) {
        long result = -1;

        if (date != null && !date.isEmpty()) {

            TimeZone companyTimezone = getCompanyTimezone(ctx);

            SimpleDateFormat dateFormat = null;
            if (date.length() == (WorkOrderConstants.getServerWorkorderStartEndDateFormat().toPattern().length() - 2)) {
                dateFormat = WorkOrderConstants.getServerWorkorderStartEndDateFormat();
            } else if (date.length() == (WorkOrderConstants.getServerWorkorderStartEndDateFormatV2().toPattern().length() - 2)) {
                dateFormat = WorkOrderConstants.getServerWorkorderStartEndDateFormatV2();
            } else {
                return result;
            }

            try {
                dateFormat.setTimeZone(companyTimezone);
                Date parsedDate = dateFormat.parse(date);

                //workaround for daylight saving time fix
                if (TimeZone.getDefault().inDaylightTime(parsedDate))
                {
                    long shiftUTCTimezoneOffset = parsedDate.getTime() - 60*60*1000;
                    parsedDate = new Date(shiftUTCTimezoneOffset);
                }

                //transform returned time to UTC
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Formatting and then parsing in the same zone keeps the instant but drops any
                // precision the pattern cannot print. The format is left set to UTC afterwards.
                String dateInUTC = dateFormat.format(parsedDate);

                result = dateFormat.parse(dateInUTC).getTime();
            } catch (ParseException e) {
                WorkOrderLogger.logException("ProcessData", "Could not parse " + date + ". " + Log.getStackTraceString(e));
            }
        }

        return result;
    }

    /**
     * Shifts an instant by the offset difference between the zones: its wall-clock text in
     * toTimezone is read back as if it were in fromTimezone. For example, converting 10:00 UTC
     * from UTC to GMT+2 prints 12:00, which parses as 12:00 UTC, so the result is two hours later.
     * Milliseconds are lost because the pattern stops at seconds.
     */
    public static long convertBetweenTimezones(long date, TimeZone fromTimezone, TimeZone toTimezone) {
        long convertedDate = date;
        try {
            Calendar calendar = Calendar.getInstance(fromTimezone);
            calendar.setTimeInMillis(date);

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy:HH:mm:ss", Locale.US);
            format.setTimeZone(toTimezone);
            String formattedDate = format.format(calendar.getTime());
            format.setTimeZone(fromTimezone);
            Date parsedDate = format.parse(formattedDate);

            // Changing the calendar's zone and then setting its time keeps the parsed instant
            // unchanged.
            calendar.setTimeZone(toTimezone);
            calendar.setTime(parsedDate);
            convertedDate = calendar.getTimeInMillis();
        } catch (Exception e) {
            WorkOrderLogger.logException("ProcessData", "Could not convert " + date + " from " + fromTimezone.getDisplayName() + " to " + toTimezone.getDisplayName() + ". " + Log.getStackTraceString(e));
        }
        return convertedDate;
    }

    /**
     * The Calendar's zone does not alter the instant, so the result is that instant printed as
     * toTimezone wall-clock text. The call overwrites the zone of dateNewFormat.
     */
    public static String convertBetweenTimezonesApplyFormat(long date, TimeZone fromTimezone, TimeZone toTimezone, SimpleDateFormat dateNewFormat) {
        String convertedDate = "";

        Calendar calendar = Calendar.getInstance(fromTimezone);
        calendar.setTimeInMillis(date);

        dateNewFormat.setTimeZone(toTimezone);
        convertedDate = dateNewFormat.format(calendar.getTime());

        return convertedDate;
    }

	/**
	 * Returns null for the -1 sentinel. Otherwise it gives the same text as
	 * getSignatureDateForCommit, using Locale.US.
	 */
	public static String getFormattedDatetimeForCommit(Context ctx, long date) {
		if (date == -1)
			return null;

        TimeZone companyTimezone = getCompanyTimezone(ctx, new Date(date));

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        convertBetweenTimezonesApplyFormat(date, TimeZone.getTimeZone("UTC"), companyTimezone, dateformat);

        // The company zone and its daylight hour were fixed above for this instant, and the output
        // is second-precision text with no zone suffix.
        return convertBetweenTimezonesApplyFormat(date, TimeZone.getTimeZone("UTC"), companyTimezone, dateformat);
    }

    /**
     * Returns null for -1; otherwise the date is shown in the device's default zone.
     */
    public static String getFormattedDateForAllocation(long date) {
        if (date == -1)
            return null;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        return WorkOrderConstants.getAllocationsDateFormat().format(calendar.getTime());
    }

    /**
     * Returns null for -1; otherwise the time is shown in the device's default zone.
     */
    public static String getFormattedTimeForAllocation(long time) {
        if (time == -1)
            return null;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        return WorkOrderConstants.getAllocationsTimeFormat().format(calendar.getTime());
    }

    /**
     * Splits the minutes into hours and a remainder, each zero-padded to two digits. For example,
     * 135 gives 2 and 15, printed as "02" plus the hour label, then " 15" plus the minute label.
     */
    public static String getFormattedDurationForAllocation(int durationInMinutes, Context context) {
        int hours = durationInMinutes / 60;
        int minutes = durationInMinutes % 60;

        String hourLabel = context.getResources().getString(R.string.workorder_allocation_amount_time_hours_short_label);
        String minsLabel = context.getResources().getString(R.string.workorder_allocation_amount_time_minutes_short_label);

        return String.format("%02d"+hourLabel+" %02d"+minsLabel, hours, minutes);
    }

    /**
     * Both calendars must be non-null. Each is printed as 24-hour HH:mm in the default zone, and
     * the two are joined with " - ".
     */
    public static String getFormatedTimeForProcessedTab(Calendar serverActualStartTimeMillis, Calendar serverActualEndTimeMillis) {
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");

        String serverActualStartTimeString = dateformat.format(serverActualStartTimeMillis.getTime());
        String serverActualEndTimeString = dateformat.format(serverActualEndTimeMillis.getTime());

        return serverActualStartTimeString + " - " + serverActualEndTimeString;
    }

    /**
     * Returns null when the date is -1. Otherwise the day, seconds and millis come from the date
     * value, and the hour and minute come from the time value unless it is -1. For example, a date
     * at 00:00:30 and a time at 14:45 give 14:45:30 on that day, both read in the device's zone.
     */
    public static Calendar retrieveStartDateCalendar(long ttStartDateInMilis, long ttStartTimeInMilis) {
        Calendar finalDate = null;
        if (ttStartDateInMilis != -1) {
            finalDate = Calendar.getInstance();
            finalDate.setTimeInMillis(ttStartDateInMilis);

            if (ttStartTimeInMilis != -1) {
                Calendar timeCalendar = Calendar.getInstance();
                timeCalendar.setTimeInMillis(ttStartTimeInMilis);

                finalDate.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
                finalDate.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
            }
        }
        return finalDate;
    }

    /**
     * Combines the end values in the same way retrieveStartDateCalendar combines the start values.
     */
    public static Calendar retrieveEndDateCalendar(long ttEndDateInMilis, long ttEndTimeInMilis) {
        Calendar finalDate = null;
        if (ttEndDateInMilis != -1) {
            finalDate = Calendar.getInstance();
            finalDate.setTimeInMillis(ttEndDateInMilis);

            if (ttEndTimeInMilis != -1) {
                Calendar timeCalendar = Calendar.getInstance();
                timeCalendar.setTimeInMillis(ttEndTimeInMilis);

                finalDate.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
                finalDate.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
            }
        }

        return finalDate;
    }
}
