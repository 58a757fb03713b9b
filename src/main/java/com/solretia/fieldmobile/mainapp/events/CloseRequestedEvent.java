/*
 * Signals a close request and records whether it happens at logout.
 */
package com.solretia.fieldmobile.mainapp.events;

public class CloseRequestedEvent {

    private boolean mIsAtLogout;

    public CloseRequestedEvent(boolean isAtLogout) {
        mIsAtLogout = isAtLogout;
    }

    public boolean isAtLogout() {
        return mIsAtLogout;
    }
}
