/*
 * An event that carries the allocation that was removed, set once at construction, so a receiver
 * can read it through getItemDeleted.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.events;

import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.BaseAllocation;

public class AllocationDeletedEvent {
    private BaseAllocation mItemDeleted;

    public AllocationDeletedEvent(BaseAllocation deletedItem) {
        mItemDeleted = deletedItem;
    }

    public BaseAllocation getItemDeleted() {
        return mItemDeleted;
    }
}
