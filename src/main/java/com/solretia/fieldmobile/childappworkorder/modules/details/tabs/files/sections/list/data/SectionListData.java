package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data;

import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.OrderingValueType;

/**
 * A read-only view of the folder currently shown and the sort column and direction.
 */
public interface SectionListData {

    /**
     * Returns current base (root) path regarding navigation between folders
     * @return current base path
     */
    String getCurrentPath ();

    /***
     * Returns order by target according to last modification of data (swiping of a view etc.)
     * @return order by target
     */
    OrderingValueType getOrderingValueType();

    /**Returns true in case if files are ordered ASC and false if DESC*/
    boolean isAscending();
}
