/*
 * Immutable message that pairs a sort criterion with a direction, so a receiver learns both the
 * chosen ordering value type and whether to sort ascending.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.events;

import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.OrderingValueType;

public class OrderingValueTypeChangedEvent {

    private OrderingValueType mOrderingValueType;
    /**
     * True means ascending order and false means descending.
     */
    private boolean mIsAscending;

    public OrderingValueTypeChangedEvent(OrderingValueType orderingValueType, boolean isAscending) {
        mOrderingValueType = orderingValueType;
        mIsAscending = isAscending;
    }

    public OrderingValueType getOrderingValueType() {
        return mOrderingValueType;
    }

    public boolean isAscending() {
        return mIsAscending;
    }
}
