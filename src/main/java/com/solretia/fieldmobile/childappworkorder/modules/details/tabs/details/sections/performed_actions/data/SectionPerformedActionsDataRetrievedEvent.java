/*
 * EventBus message that carries one SectionPerformedActionsData from the provider to subscribers.
 * Its payload is fixed at construction.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.performed_actions.data;

public class SectionPerformedActionsDataRetrievedEvent
{
    private SectionPerformedActionsData mData;

    public SectionPerformedActionsDataRetrievedEvent(SectionPerformedActionsData data)
    {
        mData = data;
    }

    public SectionPerformedActionsData getData()
    {
        return mData;
    }
}
