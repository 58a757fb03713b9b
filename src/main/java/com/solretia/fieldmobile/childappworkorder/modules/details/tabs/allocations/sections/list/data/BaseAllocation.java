/*
 * Abstract row model for one allocation in a section. The constructor works out every display
 * value once, through five abstract hooks that subclasses supply, and the getters only return the
 * stored results. The start timestamp and the raw value string feed the date, both times, the
 * formatted amount, the checked flag and the numeric amount, which Section sums into its total.
 * Because the hooks run from the superclass constructor, a subclass's own fields are not yet set
 * when they run, so hooks should rely only on their arguments.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;

import java.io.Serializable;

/**
 * KISS - When displaying a list of allocations within a section on the Allocations tab,
 * additional data must be computed and stored so that we always access formatted data in the view layer
 */
public abstract class BaseAllocation
        implements Serializable
{

    private static final long serialVersionUID = 3662052617804484793L;

    private int mDatabaseId;
    private String mEmployee;

    private String mFormattedDate;
    private String mFormattedStartTime;
    private String mFormattedEndTime;

    private String mFormattedAmount;
    private double mAmount; //summed into the section totals

    /**
     * Boxed so that null can mean no checked state; BooleanAllocation gives null for an absent or
     * non-integer value, and DecimalAllocation always gives null.
     */
    private Boolean mIsChecked;
    private boolean mHasNote;

    protected BaseAllocation(int dbId, String employee, boolean hasNote, Long startTimeLong, String value, Context context) {
        this.mDatabaseId = dbId;
        this.mEmployee = employee;
        this.mHasNote = hasNote;

        // A missing start time becomes -1 and is still passed to the date formatter and both time
        // hooks, so they must cope with -1.
        Long dateTimeLong = startTimeLong == null ? -1 : startTimeLong;
        mFormattedDate = DateTimeHelper.getFormattedDateForAllocation(dateTimeLong);
        mFormattedStartTime = formatStartTime(dateTimeLong, value);
        mFormattedEndTime = formatEndTime(dateTimeLong, value);
        mFormattedAmount = formatAmount(value, context);
        mIsChecked = getIsChecked(value);
        mAmount = getAmountInternal(value);
    }

    public int getDatabaseId() {
        return mDatabaseId;
    }

    public String getEmployee() {
        return mEmployee;
    }

    public boolean isHasNote() {
        return mHasNote;
    }

    public String getFormattedDate() {
        return mFormattedDate;
    }

    public String getFormattedStartTime() {
        return mFormattedStartTime;
    }

    public String getFormattedEndTime() {
        return mFormattedEndTime;
    }

    public String getFormattedAmount() {
        return mFormattedAmount;
    }

    public Boolean getChecked() {
        return mIsChecked;
    }

    public double getAmount() {
        return mAmount;
    }

    /**
     * The second argument is the raw value string, not a separate start time; both time hooks
     * receive the same value.
     */
    protected abstract String formatStartTime(long startDateMillis, String startTime);

    protected abstract String formatEndTime(long startDateMillis, String endTime);

    protected abstract String formatAmount(String amount, Context context);

    protected abstract Boolean getIsChecked(String value);

    protected abstract double getAmountInternal(String value);

}
