package com.solretia.fieldmobile.childappworkorder.modules.details.events;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

/**
 * This is going to be the event that is fired when the data for the single order was loaded from the database
 */
public class SingleOrderDataRetrievedEvent {
    private WorkOrderDataObject mData;
    private boolean mIsAfterConfigChanges;
    private Class mFragmentClass;


    /**
     * StaticActionbarController reopens the saved dialog when isAfterConfigChanges is true and
     * closes open dialogs when false. fragmentClass goes to updateStaticActionBar.
     */
    public SingleOrderDataRetrievedEvent(WorkOrderDataObject data, boolean isAfterConfigChanges, Class fragmentClass) {
        mData = data;
        mIsAfterConfigChanges = isAfterConfigChanges;
        mFragmentClass = fragmentClass;
    }

    public WorkOrderDataObject getData() {
        return mData;
    }

    public Class getFragmentClass() {
        return mFragmentClass;
    }

    public boolean isAfterConfigChanges() {
        return mIsAfterConfigChanges;
    }
}
