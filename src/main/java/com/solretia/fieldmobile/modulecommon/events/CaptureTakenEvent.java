/*
 * Event that carries the path of a saved capture; the path is set only in the constructor and read
 * back unchanged.
 */
package com.solretia.fieldmobile.modulecommon.events;

public class CaptureTakenEvent {

    private String mSavedCapturePath;

    public CaptureTakenEvent(String savedCapturePath) {
        mSavedCapturePath = savedCapturePath;
    }

    public String getSavedCapturePath() {
        return mSavedCapturePath;
    }
}
