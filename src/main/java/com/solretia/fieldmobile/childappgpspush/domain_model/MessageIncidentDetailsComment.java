/*
 * One timestamped comment inside an incident's details, parsed from a Comment element whose time
 * holds seconds since the epoch and whose content holds the text.
 */
package com.solretia.fieldmobile.childappgpspush.domain_model;

import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Comment", strict = false)
public class MessageIncidentDetailsComment implements Serializable {

    private static final long serialVersionUID = 6535874646888866043L;

    @Element(name = "time", required = false)
    private long mTime;

    @Element(name = "content", required = false)
    private String mMessage;


    public String getFormattedTime() {
        return getFormattedCommentDate(mTime);
    }

    /**
     * Multiplies the seconds by 1000 for the millisecond Date constructor: 90 becomes 90000 ms and
     * is shown in the device time zone. A zero or negative value yields the all-zero placeholder,
     * and so does an absent time element, which leaves the field at 0.
     */
    private String getFormattedCommentDate(long serverSeconds) {
        String formattedDate;
        if (serverSeconds > 0) {
            formattedDate = "00/00/00, 00:00:00";
            try {
                Date date = new Date(serverSeconds * 1000);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy, HH:mm:ss", Locale.ENGLISH);
                formattedDate = dateFormat.format(date);
            } catch (Exception e) {
                // Nothing to do here.
            }
        } else {
            formattedDate = "00/00/00, 00:00:00";
        }
        return formattedDate;
    }


    /**
     * Expects seconds, not milliseconds, since getFormattedTime multiplies the value by 1000.
     */
    public void setTime(long date) {
        mTime = date;
    }

    public String getMessage() {
        return StringHelper.isNullOrEmpty(mMessage) ? "-" : mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return "MessageIncidentDetailsComment [mTime=" + mTime + ", mMessage=" + mMessage + "]";
    }


}
