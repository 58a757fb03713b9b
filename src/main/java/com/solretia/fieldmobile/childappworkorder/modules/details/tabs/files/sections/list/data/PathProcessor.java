package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.OrderingValueType;

import java.util.List;

/**
 * Lists a folder's entries as FileItem objects in a chosen order and opens selected entries.
 */
public interface PathProcessor {
    /**
     * Sets order target for the list of files
     *
     * @param criterion
     */
    void setOrderBy(@NonNull OrderingValueType criterion, boolean isAscending);

    /**
     * Returns root folder for all files
     *
     * @return base path
     */
    String getBasePath();

    /**
     * Returns a list with files located in appropriated directory
     *
     * @param context
     * @param path
     */
    List<FileItem> getFiles(@NonNull Context context, String path);

    /**
     * Hands the item's path to the opener. Folders take the same route as files.
     */
    void onItemSelected (@NonNull Context context, @NonNull FileItem item);
}
