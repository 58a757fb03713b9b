package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.events;

/*
 * The class is needed to process notification on content changing in Allocations section.
 */
public class AllocationsChangedEvent {
}
