/*
 * Converts the three timestamp shapes found in CAD messages into the display form dd/MM/yy,
 * HH:mm:ss, using the English locale and the device's default time zone. The dispatch converter
 * passes parse errors on to its caller. The comment and creation-date converters log failures and
 * return a zero placeholder instead.
 */
package com.solretia.fieldmobile.childappintercad.helpers;

import android.util.Log;

import com.solretia.fieldmobile.childappintercad.CadLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class DateTimeHelper {

    public static String getFormattedDispatchedDate(String date) throws ParseException {
        if (date != null && !date.isEmpty()) {
            SimpleDateFormat format;
            // Exactly 23 characters means 19 for the date and time plus a dot and three
            // millisecond digits. Any other length is parsed without milliseconds, and parse
            // ignores any unread trailing text.
            if (date.length() == 23) {
                format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
            } else {
                format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            }
            Date serverSentDate = format.parse(date);
    
            SimpleDateFormat formattedFormat = new SimpleDateFormat("dd/MM/yy, HH:mm:ss", Locale.ENGLISH);
            date = formattedFormat.format(serverSentDate);
        }
        
        // Null or empty input is returned unchanged.
        return date;
    }

    public static String getFormattedCommentDate(long longTime) {
        // Zero or negative values, including the 0 used for a missing comment time, go straight to
        // the placeholder.
        if (longTime > 0) {
            try {
                Date date = new Date(longTime * 1000); //time received in seconds, Date needs milliseconds
                SimpleDateFormat formattedFormat = new SimpleDateFormat("dd/MM/yy, HH:mm:ss", Locale.ENGLISH);
                return formattedFormat.format(date);
            } catch (Exception e) {
                CadLogger.logException("ProcessData", "Could not parse " + longTime + ". " + Log.getStackTraceString(e));
                return "00/00/00, 00:00:00";
            }
        } else return "00/00/00, 00:00:00";
    }

    public static String getFormattedEventCreationDate(String txAdded) {
        if (txAdded != null && !txAdded.isEmpty()) {
            try {
                // Fourteen digits with no separators: year, month, day, hour, minute and second in
                // that order.
                SimpleDateFormat eventCreationDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                Date eventCreationDate = eventCreationDateFormat.parse(txAdded);
                SimpleDateFormat formattedFormat = new SimpleDateFormat("dd/MM/yy, HH:mm:ss", Locale.ENGLISH);
                return formattedFormat.format(eventCreationDate);
            } catch (Exception e) {
                CadLogger.logException("ProcessData", "Could not parse " + txAdded + ". " + Log.getStackTraceString(e));
                return "00/00/00, 00:00:00";
            }
        } else return "00/00/00, 00:00:00";
    }
}
