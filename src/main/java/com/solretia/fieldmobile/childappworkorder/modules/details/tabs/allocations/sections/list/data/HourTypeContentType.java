/*
 * Lists the content types an hour type can have. Each pairs the numeric id used in the data with
 * string resources for its total label and its header amount label, and locate maps an id back to
 * its constant.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data;

import com.solretia.fieldmobile.childappworkorder.R;

public enum HourTypeContentType
{

    TIME(1, R.string.workorder_lbl_allocations_hourType_time_totalLabel,
            R.string.workorder_lbl_allocations_hourType_time_headerAmountLabel),
    NUMERIC(2, R.string.workorder_lbl_allocations_hourType_numeric_totalLabel,
            R.string.workorder_lbl_allocations_hourType_numeric_headerAmountLabel),
    BOOLEAN(3, R.string.workorder_lbl_allocations_hourType_boolean_totalLabel,
            R.string.workorder_lbl_allocations_hourType_boolean_headerAmountLabel);

    /**
     * Read only by locate; no getter exposes it.
     */
    private int mServerId;
    private int mTotalLabelResource;
    private int mHeaderAmountLabelResource;

    HourTypeContentType(int serverId, int totalLabelResource, int headerAmountLabelResource) {
        mServerId = serverId;
        mTotalLabelResource = totalLabelResource;
        mHeaderAmountLabelResource = headerAmountLabelResource;
    }

    public final int getTotalLabelResource() {
        return mTotalLabelResource;
    }

    public final int getHeaderAmountLabelResource() {
        return mHeaderAmountLabelResource;
    }

    /**
     * Scans the three constants in turn: id 2 gives NUMERIC. Any other id, such as 0 or 4, throws
     * a RuntimeException instead of returning null, and that exception propagates out of the
     * HourType constructor.
     */
    public static HourTypeContentType locate(int serverId) {
        for (HourTypeContentType type : HourTypeContentType.values()) {
            if (type.mServerId == serverId) {
                return type;
            }
        }
        throw new RuntimeException("Could not locate content type with id " + serverId);
    }

}
