package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.events;

import com.solretia.fieldmobile.childappworkorder.modules.details.events.DatePickedEvent;

/**
 * A date pick event for the date field of the allocation dialog.
 */
public class SaveDialogDateChangedEvent extends DatePickedEvent {
}
