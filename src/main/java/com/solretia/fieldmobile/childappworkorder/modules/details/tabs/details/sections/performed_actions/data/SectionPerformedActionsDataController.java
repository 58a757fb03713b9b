/*
 * Declares the single write operation for the performed-actions text, which takes the new value as
 * a string.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.performed_actions.data;

public interface SectionPerformedActionsDataController
{
    void updatePerformedActions(String newValue);
}
