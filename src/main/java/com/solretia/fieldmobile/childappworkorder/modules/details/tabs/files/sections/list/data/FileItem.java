package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data;

/**
 * A list entry for a file or folder. getDescriptionForComparison is in bytes for FileItemFile and
 * is a child-entry count for FileItemFolder. getDate is epoch milliseconds from File.lastModified,
 * which is 0 when unknown.
 */
public interface FileItem {

    /**Defines available file types*/
    public static enum FileItemType {FOLDER, FILE}

    /***
     * Returns file/folder name
     * @return name
     */
    String getName ();

    /***
     * Returns file/folder path
     * @return path
     */
    String getPath ();

    /***
     * Returns file/folder `last modified` date as a readable string
     * In case of error - returns "-"
     * @return date
     */
    String getDateAsReadableString ();

    /**Returns file/folder `last modified` date as a long*/
    long getDate ();

    /**Returns file/folder type*/
    FileItemType getType ();

    /**Returns file/folder type as a readable string*/
    String getTypeAsReadableString ();

    /**Returns id of a drawable (icon) which should be used to visualize current item*/
    int getDrawableResId();

    /**
     * getDescription () method is using to display special file/object details.
     * getDescriptionForComparison () method is using to provide a {@link Long} value matching
     * {@link #getDescription()} which can be used to compare one item with another (just like items count or file size)
     * @return value used to compare {@link FileItem} objects by their details
     */
    long getDescriptionForComparison();

    /**Returns file/folder details*/
    String getDescription();
}
