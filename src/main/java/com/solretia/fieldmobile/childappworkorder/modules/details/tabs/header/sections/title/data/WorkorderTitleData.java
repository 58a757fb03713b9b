/*
 * Holds the three pieces shown in the title section, as produced by TitleDataProvider: the
 * formatted title, the date-and-time text and the order's stored error messages.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title.data;

import com.solretia.fieldmobile.childappworkorder.data_access.model.ErrorMessagesDataObject;

import java.util.List;

/**
 * Value object for workorder title obtained using {@link TitleDataProvider}
 */
public class WorkorderTitleData {

    String mFormattedTitle;
    /**
     * Kept as the CharSequence returned by the date helper, without converting it to a String.
     */
    CharSequence mFormattedDateAndTime;
    /**
     * Null when the database lookup threw, so readers must check it before iterating.
     */
    List<ErrorMessagesDataObject> mErrorMessages;

    public WorkorderTitleData(String formattedTitle, CharSequence formattedDateAndTime, List<ErrorMessagesDataObject> errorMessages) {
        mFormattedTitle = formattedTitle;
        mFormattedDateAndTime = formattedDateAndTime;
        mErrorMessages = errorMessages;
    }

    public String getFormattedTitle() {
        return mFormattedTitle;
    }

    public CharSequence getFormattedDateAndTime() {
        return mFormattedDateAndTime;
    }

    public List<ErrorMessagesDataObject> getErrorMessages() {
        return mErrorMessages;
    }

}
