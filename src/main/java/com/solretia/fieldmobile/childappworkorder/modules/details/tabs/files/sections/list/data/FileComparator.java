/*
 * Supplies a Comparator over FileItem for a chosen ordering key and direction, used to sort
 * directory listings.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.OrderingValueType;

import java.util.Comparator;

public interface FileComparator {

    Comparator<FileItem> getComparator (@NonNull OrderingValueType orderingValueType, boolean isAscending);
}
