/*
 * Describes one hour type that heads a section (icon bytes, name, code and content type) and
 * formats that section's summed amount. The constructor turns the numeric content-type id into a
 * HourTypeContentType, so an unknown id throws there. formatTotalAmount then picks the format from
 * that type.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;

import java.io.Serializable;
import java.text.DecimalFormat;

public class HourType
        implements Serializable
{

    private static final long serialVersionUID = 5951081022132953501L;

    private byte[] mIconBytes;
    private String mName;
    private HourTypeContentType mContentType;
    private String mCode;

    public HourType(byte[] iconBytes, String name, int contentTypeId, String code) {
        mIconBytes = iconBytes;
        mName = name;
        mCode = code;
        mContentType = HourTypeContentType.locate(contentTypeId);
    }

    public byte[] getIconBytes() {
        return mIconBytes;
    }

    public String getName() {
        return mName;
    }

    public HourTypeContentType getContentType() {
        return mContentType;
    }

    public String getCode() {
        return mCode;
    }

    public String formatTotalAmount(double amount, Context context) {
        String formattedAmount;
        switch (mContentType) {
            case TIME:
                // The time total is cast to int, dropping any fraction, before DateTimeHelper
                // formats it as a duration.
                formattedAmount = DateTimeHelper.getFormattedDurationForAllocation((int) amount, context);
                break;
            case NUMERIC:
                // Uses pattern 0.00, so a total of 7.5 shows as "7.50".
                DecimalFormat df = new DecimalFormat("0.00");
                formattedAmount = df.format(amount);
                break;
            case BOOLEAN:
                // Boolean totals are sums of 1s and 0s, so the cast loses nothing: 3.0 shows as
                // "3".
                long amtInt = (long) amount;
                formattedAmount = Long.toString(amtInt);
                break;
            default:
                // Reached only if HourTypeContentType gains a constant that has no case here.
                throw new RuntimeException("Unknown type");
        }
        return formattedAmount;
    }

}
