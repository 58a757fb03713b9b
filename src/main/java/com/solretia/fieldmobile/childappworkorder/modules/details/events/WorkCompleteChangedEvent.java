/*
 * Event with a single flag that says whether the work is now marked complete.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.events;

public class WorkCompleteChangedEvent {
    private boolean mWorkCompleted;

    public WorkCompleteChangedEvent(boolean workCompleted) {
        mWorkCompleted = workCompleted;
    }

    public boolean isWorkCompleted() {
        return mWorkCompleted;
    }
}
