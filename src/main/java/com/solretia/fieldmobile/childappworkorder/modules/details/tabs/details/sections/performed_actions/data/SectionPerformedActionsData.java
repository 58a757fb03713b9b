/*
 * Value holder for the performed-actions section. It carries the work order's external id, its
 * performed-actions text and whether it may be edited; all three are set once in the constructor
 * and have no setters.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.performed_actions.data;

public class SectionPerformedActionsData
{
    private String mExternalId;
    private String mPerformedActions;
    private boolean mEditable;

    public SectionPerformedActionsData(String externalId, String performedActions, boolean editable)
    {
        mExternalId = externalId;
        mPerformedActions = performedActions;
        mEditable = editable;
    }

    public String getExternalId()
    {
        return mExternalId;
    }

    public String getPerformedActions()
    {
        return mPerformedActions;
    }

    public boolean isEditable()
    {
        return mEditable;
    }
}
