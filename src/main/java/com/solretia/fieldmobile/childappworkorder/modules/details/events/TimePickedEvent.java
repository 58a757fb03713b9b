package com.solretia.fieldmobile.childappworkorder.modules.details.events;

import java.io.Serializable;
import java.util.Calendar;

/**
 * This is the event that will be delivered via the EventBus, that is fired when the time is picked.
 */
public class TimePickedEvent implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible. Unlike DatePickedEvent, this
     * holds any Calendar.
     */
    private static final long serialVersionUID = 7798853045651481905L;

    private Calendar mCalendar;

    public Calendar getCalendar() {
        return mCalendar;
    }

    public void setCalendar(Calendar calendar) {
        mCalendar = calendar;
    }
}
