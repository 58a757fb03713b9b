/*
 * Carries the external ids of changed records in one event object; the single-id constructor wraps
 * its id in a one-element list, while the list constructor keeps the caller's list itself.
 */
package com.solretia.fieldmobile.childappworkorder.modules.events;

import java.util.ArrayList;

public class DataChangedEvent {

    private ArrayList<String> mModifiedExternalIds;


    public DataChangedEvent(String modifiedExternalId) {
        mModifiedExternalIds = new ArrayList<String>(1);
        mModifiedExternalIds.add(modifiedExternalId);
    }

    public DataChangedEvent(ArrayList<String> modifiedExternalIds) {
        mModifiedExternalIds = modifiedExternalIds;
    }

    public ArrayList<String> getModifiedExternalIds() {
        return mModifiedExternalIds;
    }

}
