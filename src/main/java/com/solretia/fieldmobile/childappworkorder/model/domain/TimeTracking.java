package com.solretia.fieldmobile.childappworkorder.model.domain;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Time tracking of a work order as the server sends it. Both dates are company-time text
 * (yyyy-MM-dd'T'HH:mm:ss, optionally with .SSS), converted by DateTimeHelper.
 */
@Root(name = "TimeTracking", strict = false)
public class TimeTracking {
    @Element(name = "start_date", required = false)
    private String mStartDate;
    @Element(name = "end_date", required = false)
    private String mEndDate;

    public String getStartDate() {
        return mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }
}
