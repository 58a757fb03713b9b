/*
 * Allocation for yes/no hour types. The value string is read as an integer: 1 means checked and
 * adds 1 to the section total, and any other integer means unchecked and adds 0. Times and the
 * formatted amount are left null.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;

/**
 * Boolean allocation item
 */
public class BooleanAllocation
        extends BaseAllocation
{

    public BooleanAllocation(int dbId, String employee, boolean hasNote, Long timeStampString, String value, Context context) {
        super(dbId, employee, hasNote, timeStampString, value, context);
    }

    @Override
    protected String formatStartTime(long startDateMillis, String startTime) {
        return null;
    }

    @Override
    protected String formatEndTime(long startDateMillis, String endTime) {
        return null;
    }

    @Override
    protected String formatAmount(String amount, Context context) {
        return null;
    }

    /**
     * A null value gives null; a non-integer such as "true" is logged and also gives null, so null
     * means unknown rather than false.
     */
    @Override
    protected Boolean getIsChecked(String value) {
        Boolean isChecked = null;
        if (value != null) {
            try {
                isChecked = Integer.parseInt(value) == 1;
            } catch (Exception e) {
                WorkOrderLogger.logException("ProcessData", e);
            }
        }
        return isChecked;
    }

    @Override
    protected double getAmountInternal(String value) {
        double amount = 0;
        if (value != null) {
            try {
                amount = Integer.parseInt(value) == 1 ? 1 : 0;
            } catch (Exception e) {
                WorkOrderLogger.logException("ProcessData", e);
            }
        }
        return amount;
    }

}
