package com.solretia.fieldmobile.childappworkorder.modules.details.events;

/**
 * This is the event that is used to communicate that the selected child fragment has changed.
 */
public class SingleOrderSelectedFragmentChangedEvent {

    private Class mSelectedFragmentClass;

    /**
     * Carries the Class of the newly selected child fragment, not an instance of it.
     */
    public SingleOrderSelectedFragmentChangedEvent(Class selectedFragmentClass) {
        mSelectedFragmentClass = selectedFragmentClass;
    }

    public Class getSelectedFragmentClass() {
        return mSelectedFragmentClass;
    }
}
