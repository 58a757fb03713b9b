/*
 * Holds one time allocation, where the duration text is a whole number of minutes. It passes the
 * raw values to BaseAllocation and overrides its formatting hooks to show a start time, an end
 * time (start plus duration) and a localized duration. The amount is the raw minute count. Any
 * parse failure is logged and gives null, or 0 for the amount.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;

public class TimeAllocation extends BaseAllocation {

    public TimeAllocation(int id, String employee, boolean hasNote, Long startTime,
                          String durationText, Context context) {
        super(id, employee, hasNote, startTime, durationText, context);
    }

    @Override
    protected String formatStartTime(long startTime, String durationText) {
        return DateTimeHelper.getFormattedTimeForAllocation(startTime);
    }

    @Override
    protected String formatEndTime(long startTime, String durationText) {
        // A start of -1 means there is no start, so no end can be computed. For example, a start
        // of 1,000,000 ms and a duration of "30" gives 30*60*1000 = 1,800,000, so the end is
        // 2,800,000 ms.
        if (durationText != null && startTime != -1) {
            try {
                int durationMinutes = Integer.parseInt(durationText);
                long endTime = startTime + durationMinutes * 60 * 1000;
                return DateTimeHelper.getFormattedTimeForAllocation(endTime);
            } catch (Exception e) {
                WorkOrderLogger.logException("ProcessData", e);
            }
        }
        return null;
    }

    @Override
    protected String formatAmount(String durationText, Context context) {
        if (durationText != null) {
            try {
                int durationMinutes = Integer.parseInt(durationText);
                return DateTimeHelper.getFormattedDurationForAllocation(durationMinutes, context);
            } catch (Exception e) {
                WorkOrderLogger.logException("ProcessData", e);
            }
        }
        return null;
    }

    @Override
    protected Boolean getIsChecked(String durationText) {
        return null;
    }

    @Override
    protected double getAmountInternal(String durationText) {
        if (durationText != null) {
            try {
                // The amount is the minute count widened to double. Text that is not an integer,
                // such as "1.5", throws and the amount falls back to 0.
                return Integer.parseInt(durationText);
            } catch (Exception e) {
                WorkOrderLogger.logException("ProcessData", e);
            }
        }
        return 0;
    }
}
