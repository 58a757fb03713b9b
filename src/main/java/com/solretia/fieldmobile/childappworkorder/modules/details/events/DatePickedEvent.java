package com.solretia.fieldmobile.childappworkorder.modules.details.events;

import java.io.Serializable;
import java.util.GregorianCalendar;

/**
 * This is the event that will be delivered to this module contexts via the EventBus.
 * This is the helper class, could be used for different map UIElements to prevent error prone duplication.
 */
public class DatePickedEvent implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after edits to this class;
     * change it only to break compatibility.
     */
    private static final long serialVersionUID = 7222748530516581640L;

    private GregorianCalendar mCalendar;

    public GregorianCalendar getCalendar() {
        return mCalendar;
    }

    public void setCalendar(GregorianCalendar calendar) {
        mCalendar = calendar;
    }
}
