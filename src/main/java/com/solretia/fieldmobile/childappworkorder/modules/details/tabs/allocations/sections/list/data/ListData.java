/*
 * Holds what the allocation list shows: whether the work order may be edited, its sections,
 * whether the row limit was reached, and the default hour type code from preferences. The sections
 * list is stored and returned as given, not copied.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data;

import java.io.Serializable;
import java.util.List;

public class ListData
        implements Serializable
{

    private static final long serialVersionUID = -7314123456369933060L;

    private boolean mEditable;
    private List<Section> mSections;
    /**
     * True when the query returned exactly as many rows as were asked for, so a larger request may
     * find more.
     */
    private boolean mMayHaveMoreItems;
    private String mDefaultHourTypeCode;

    public ListData(boolean editable, List<Section> sections, boolean mayHaveMoreItems, String defaultHourTypeCode) {
        mEditable = editable;
        mSections = sections;
        mMayHaveMoreItems = mayHaveMoreItems;
        mDefaultHourTypeCode = defaultHourTypeCode;
    }

    public boolean isEditable() {
        return mEditable;
    }

    public List<Section> getSections() {
        return mSections;
    }

    public boolean mayHaveMoreItems() {
        return mMayHaveMoreItems;
    }

    public String getDefaultHourTypeCode() {
        return mDefaultHourTypeCode;
    }

}
