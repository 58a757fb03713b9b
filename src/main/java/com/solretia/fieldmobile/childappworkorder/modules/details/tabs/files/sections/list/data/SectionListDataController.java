package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data;

/**
 * Changes which folder the files list shows.
 */
public interface SectionListDataController {

    /***
     * Sets new path as target for data displaying operating
     * @param destinationPath
     */
    void setCurrentPath (String destinationPath);
}
