/*
 * One hour-type group in the allocation list, holding the HourType, its allocations, a cached
 * count and a formatted total. The constructor and removeAllocation recompute the count and total
 * together. The total sums each allocation's amount and formats it by content type, except that a
 * time section with any row lacking an end time shows a dash. Sections sort by hour type name,
 * ignoring case.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Section
        implements Serializable, Comparable<Section>
{

    private static final long serialVersionUID = 4448133567745583194L;

    private HourType mHourType;
    private List<BaseAllocation> mAllocations; //sub-list to be displayed for each Section - aka details
    private String mFormattedTotal;
    /**
     * Kept equal to the allocation count by adjustSize, which both the constructor and
     * removeAllocation call.
     */
    private int mSize;

    public Section(@NonNull HourType hourType, @Nullable List<BaseAllocation> allocations, Context context) {
        mHourType = hourType;
        mAllocations = allocations == null ? new ArrayList<BaseAllocation>(0) : allocations;
        adjustSize();
        computeTotalAmount(context);
    }

    @NonNull
    public HourType getHourType() {
        return mHourType;
    }

    /**
     * Cannot change a list that is returned
     */
    @NonNull
    public List<BaseAllocation> getAllocations() {
        // A read-only view over the live list, so removals made through removeAllocation show up
        // in it.
        return Collections.unmodifiableList(mAllocations);
    }

    private void adjustSize() {
        mSize = mAllocations.size();
    }

    private void computeTotalAmount(Context context) {
        double totalAmount = 0;
        // Set only for TIME sections, because NUMERIC and BOOLEAN allocations always have null end
        // times and would otherwise always show a dash.
        Boolean hasNullEnd = false;

        for (BaseAllocation alloc : mAllocations) {
            totalAmount += alloc.getAmount();
            if (getHourType().getContentType() == HourTypeContentType.TIME) {
                hasNullEnd = hasNullEnd || alloc.getFormattedEndTime() == null;
            }
        }

        // A time section whose rows sum to 90 with every end time set is formatted through
        // HourType; if any end time is null, the total is "-" whatever the sum.
        mFormattedTotal = hasNullEnd ? "-" : mHourType.formatTotalAmount(totalAmount, context);
    }

    public int getSize() {
        return mSize;
    }

    public String getFormattedTotal() {
        return mFormattedTotal;
    }

    /**
     * Removes the first element equal to itemToRemove from the list given to the constructor,
     * which must therefore support remove. If no element matches, nothing changes, but the count
     * and total are still recomputed.
     */
    public void removeAllocation(BaseAllocation itemToRemove, Context context) {
        mAllocations.remove(itemToRemove);
        adjustSize();
        computeTotalAmount(context);
    }

    @Override
    public int compareTo(Section another) {
        // Compares hour type names, not codes, ignoring case, so "labour" sorts before "Travel"; a
        // null name on either side gives -1.
        String code1 = mHourType == null ? null : mHourType.getName();
        String code2 = another.mHourType == null ? null : another.mHourType.getName();
        return (code1 != null && code2 != null) ? code1.compareToIgnoreCase(code2) : -1;
    }

}
