/*
 * Holds one incident parsed from message XML and turns its raw fields into display text: an
 * Android colour int, a dispatch time in dd/MM/yy, HH:mm:ss form, and address lines. Unknown XML
 * elements are ignored, while name, latitude, longitude and priority must be present. The address
 * and zipcode getters share state: getFormattedAddress records whether street2 was used, and
 * getFormattedZipcode reads that record. The address must therefore be formatted first for the
 * city to move into the zipcode line. Parse failures are logged through IncidentLogger and
 * replaced by a fallback value instead of being thrown.
 */
package com.solretia.fieldmobile.childappgpspush.domain_model;

import android.graphics.Color;
import android.util.Log;

import com.solretia.fieldmobile.childappgpspush.IncidentLogger;
import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MessageIncident implements Serializable {

    private static final long serialVersionUID = -3104319009115435106L;

    @Element(name = "name", required = true)
    private String mName;

    @Element(name = "city", required = false)
    private String mCity;

    @Element(name = "street", required = false)
    private String mStreet;

    @Element(name = "number", required = false)
    private String mNumber;

    @Element(name = "street2", required = false)
    private String mStreet2;

    @Element(name = "zipcode", required = false)
    private String mZipcode;

    @Element(name = "latitude", required = true)
    private float mLatitude;

    @Element(name = "longitude", required = true)
    private float mLongitude;

    @Element(name = "incident_id", required = false)
    private String mIncidentId;

    @Element(name = "incident_color", required = false)
    private String mIncidentColor;

    @Element(name = "priority", required = true)
    private int mPriority;

    @Element(name = "dispatch_timestamp", required = false)
    private String mTimeDispatched;

    @Element(name = "Details", required = false)
    private MessageIncidentDetails mDetails;

    /**
     * Not mapped from XML. It is set only by formatAddress when street2 is shown, which tells
     * formatZipCode to carry the city instead.
     */
    private boolean mIsAddress2Used;

    public String getName() {
        return mName;
    }

    public float getLatitude() {
        return mLatitude;
    }

    public float getLongitude() {
        return mLongitude;
    }

    public String getIncidentId() {
        return mIncidentId;
    }

    public String getNumber() {
        return mNumber;
    }

    public int getIncidentColor() {
        return parseColor(mIncidentColor);
    }

    /**
     * A null colour returns black without logging. Any exception from adjusting or parsing the
     * string is logged and also yields black, so callers always get an ARGB int.
     */
    private int parseColor(String color) {
        int defaultIncidentColor = 0xFF000000;    // Default color is BLACK when not parsed
        int parsedColor = defaultIncidentColor;
        String parsedColorString = null;
        if (color != null) {
            try {
                parsedColorString = StringHelper.adjustColorString(color);
                parsedColor = Color.parseColor(parsedColorString);
            } catch (Exception e) {
                IncidentLogger.logException("ProcessData", "Could not parse color " + color + ". Using default (BLACK)");
            }
        }
        return parsedColor;
    }


    public int getIncidentPriority() {
        return mPriority;
    }

    public String getFormattedTimeDispatched() {
        return getFormattedTimeDispatched(mTimeDispatched);
    }

    /**
     * Null or empty input gives "-". Text that fails to parse is logged and returned unchanged, so
     * the user still sees the server value.
     */
    private String getFormattedTimeDispatched(String timeDispatched) {
        String formattedDate;
        if (StringHelper.isNullOrEmpty(timeDispatched)) {
            formattedDate = "-";
        } else {
            try {
                formattedDate = getFormattedDispatchedDate(timeDispatched);
            } catch (ParseException e) {
                IncidentLogger.logException("ProcessData", "Could not parse " + timeDispatched + ". " + Log.getStackTraceString(e));
                formattedDate = timeDispatched;    // In case of parsing exception, present the plain string
            }
        }
        return formattedDate;
    }

    private String getFormattedDispatchedDate(String serverDate) throws ParseException {
        SimpleDateFormat serverDateFormat;
        // The pattern is chosen by length: the millisecond form is exactly 23 characters (10 for
        // the date, 1 for T, 8 for the time, 4 for .SSS), and any other length uses the seconds
        // form. Because parse(String) ignores trailing text, a longer string still parses if it
        // starts with a valid timestamp.
        if (serverDate.length() == 23) {
            serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        } else {
            serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        }

        Date parsedDate = serverDateFormat.parse(serverDate);
        // Both formats use the device default time zone, so the clock digits normally pass through
        // unchanged and only the layout differs.
        SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yy, HH:mm:ss", Locale.ENGLISH);
        return displayDateFormat.format(parsedDate);
    }

    public MessageIncidentDetails getDetails() {
        return mDetails;
    }

    public String getFormattedAddress() {
        return formatAddress(mStreet, mStreet2, mCity);
    }

    /**
     * Returns null unless street has non-blank text, and street2 wins over city. With street,
     * street2 and city of "A", "B" and "C", the result is "A, B" and the flag is set; with a blank
     * street2 the result is "A, C".
     */
    private String formatAddress(String street, String street2, String city) {
        String formattedAdress = null;
        if (street != null && !street.trim().isEmpty()) {
            formattedAdress = street;
            if (street2 != null && !street2.trim().isEmpty()) {
                mIsAddress2Used = true;
                formattedAdress += ", " + street2;
            } else if (city != null && !city.trim().isEmpty()) {
                formattedAdress += ", " + city;
            }
        }
        return formattedAdress;
    }

    /**
     * Each null part becomes "-", but an empty string stays empty. A missing street with zipcode
     * "Z" gives "-, Z".
     */
    public String getFormattedSnippetAddress() {
        return String.format("%s, %s",
                mStreet == null ? "-" : mStreet,
                mZipcode == null ? "-" : mZipcode);
    }

    public String getFormattedZipcode() {
        return formatZipCode(mZipcode, mCity);
    }

    /**
     * When street2 pushed the city out of the address, the city leads this line: city "C" with
     * zipcode "1" gives "C, 1", and city "C" with no zipcode gives "C". Otherwise the zipcode is
     * returned as is, and any blank result becomes null.
     */
    private String formatZipCode(String zipcode, String city) {
        String formattedZipcode = zipcode;
        if (mIsAddress2Used && city != null && !city.trim().isEmpty()) {
            if (zipcode != null && !zipcode.trim().isEmpty()) {
                formattedZipcode = city + ", " + zipcode;
            } else {
                formattedZipcode = city;
            }
        }
        if (formattedZipcode == null || formattedZipcode.trim().isEmpty()) {
            formattedZipcode = null;
        }
        return formattedZipcode;
    }

    @Override
    public String toString() {
        return "MessageIncident{" +
                "mName='" + mName + '\'' +
                ", mCity='" + mCity + '\'' +
                ", mStreet='" + mStreet + '\'' +
                ", mNumber='" + mNumber + '\'' +
                ", mStreet2='" + mStreet2 + '\'' +
                ", mZipcode='" + mZipcode + '\'' +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", mIncidentId='" + mIncidentId + '\'' +
                ", mIncidentColor='" + mIncidentColor + '\'' +
                ", mPriority=" + mPriority +
                ", mTimeDispatched='" + mTimeDispatched + '\'' +
                ", mDetails=" + mDetails +
                '}';
    }
}
