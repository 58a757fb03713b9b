/*
 * Carries the allocation sections that provideAllocationsAsync reloads and posts on the default
 * EventBus. The list is null when the allocations tab is not available.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.check.data;

import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.Section;

import java.util.List;

public class SectionCheckAllocationsRetrievedEvent {

    private List<Section> mAllocationSections;

    public SectionCheckAllocationsRetrievedEvent(List<Section> allocationSections) {
        mAllocationSections = allocationSections;
    }

    public List<Section> getAllocationSections() {
        return mAllocationSections;
    }
}
