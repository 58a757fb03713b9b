/*
 * Allocation for numeric hour types: the value string is parsed as a double, shown with exactly
 * two decimals and added to the section total unchanged; it has no times and no checked state.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;

import java.text.DecimalFormat;

/**
 * Decimal allocation item
 */
public class DecimalAllocation
        extends BaseAllocation
{

    public DecimalAllocation(int dbId, String employee, boolean hasNote, Long timeStampString, String value, Context context) {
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

    /**
     * "3.456" becomes "3.46" and "2" becomes "2.00", using the default locale's decimal separator;
     * a null or unparseable amount is logged and gives null text.
     */
    @Override
    protected String formatAmount(String amount, Context context) {
        String formattedAmt = null;
        if (amount != null) {
            try {
                double amountValue = Double.parseDouble(amount);
                DecimalFormat df = new DecimalFormat("0.00");
                formattedAmt = df.format(amountValue);
            } catch (Exception e) {
                WorkOrderLogger.logException("ProcessData", e);
            }
        }
        return formattedAmt;
    }

    @Override
    protected Boolean getIsChecked(String value) {
        return null;
    }

    @Override
    protected double getAmountInternal(String value) {
        double amount = 0;
        if (value != null) {
            try {
                amount = Double.parseDouble(value);
            } catch (Exception e) {
                WorkOrderLogger.logException("ProcessData", e);
            }
        }
        return amount;
    }

}
