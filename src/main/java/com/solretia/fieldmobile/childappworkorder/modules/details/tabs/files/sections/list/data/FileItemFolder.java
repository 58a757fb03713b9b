/*
 * Presents a directory as a FileItem in the files list. The entry count and the formatted
 * modification date are computed once in the constructor. getDate, by contrast, reads the
 * directory's timestamp on every call, so a date sort can see a newer value than the displayed
 * string. The entry count also serves as the comparison value when sorting by details.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileItemFolder implements FileItem {

    private File mDir;
    private Context mContext;
    private String mLastModifiedDate;
    private int mItemsCount;
    private IconProvider mIconProvider;

    public FileItemFolder(@NonNull File dir, @NonNull Context context, @NonNull IconProvider iconProvider) {
        mDir = dir;
        mContext = context;
        mIconProvider = iconProvider;

        // The count is taken once, so entries added later show only in a new instance.
        countItems();
        formatLastModifiedDate();
    }

    private void countItems () {
        String[] list = mDir.list();
        // list() returns null when the path is not a readable directory, and that case counts as
        // 0.
        mItemsCount = (list == null) ? 0 : list.length;
    }

    private void formatLastModifiedDate () {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("EEE d MMM yyyy, HH:mm:ss", Locale.getDefault());
            mLastModifiedDate = formatter.format(new Date(mDir.lastModified()));
        } catch (Exception e) {
            //in case of exception, display a dash
            mLastModifiedDate = "-";
        }
    }

    /***
     * Returns file/folder name
     *
     * @return name
     */
    @Override
    public String getName() {
        return mDir.getName();
    }

    /***
     * Returns file/folder path
     *
     * @return path
     */
    @Override
    public String getPath() {
        return mDir.getPath();
    }

    /***
     * Returns file/folder `last modified` date as a readable string
     * In case of error - returns "-"
     *
     * @return date
     */
    @Override
    public String getDateAsReadableString() {
        return mLastModifiedDate;
    }

    /**
     * Returns file/folder `last modified` date as a long
     */
    @Override
    public long getDate() {
        return mDir.lastModified();
    }

    /**
     * Returns file/folder type
     */
    @Override
    public FileItemType getType() {
        return FileItemType.FOLDER;
    }

    @Override
    public String getTypeAsReadableString() {
        return mContext.getResources().getString(R.string.workorder_txt_files_list_item_type_folder);
    }

    @Override
    public int getDrawableResId() {
        return mIconProvider.provideIconResId(mContext, mDir);
    }

    /**{@inheritDoc}*/
    @Override
    public long getDescriptionForComparison() {
        // For example, a folder with 3 entries compares as 3, so a descending details sort puts it
        // before a folder with 1 entry.
        return mItemsCount;
    }

    /**{@inheritDoc}*/
    @Override
    public String getDescription() {
        // With 3 entries this gives "3 " followed by the items label; String.format uses the
        // default locale for the number.
        return String.format("%d %s", mItemsCount,
                mContext.getResources().getString(R.string.workorder_txt_files_list_item_type_folder_items));
    }
}
