package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.FileHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Wraps a regular file. The readable date is fixed at construction, while the size, date value and
 * icon are read from disk on each call.
 */
public class FileItemFile implements FileItem {

    private File mFile;
    private String mLastModifiedDate;
    private IconProvider mIconProvider;
    private CategoryProvider mCategoryProvider;
    private Context mContext;
    private String mCategory;

    public FileItemFile(@NonNull File file, @NonNull Context context, @NonNull IconProvider iconProvider,
                        @NonNull CategoryProvider categoryProvider) {
        mFile = file;
        mContext = context;
        mIconProvider = iconProvider;
        mCategoryProvider = categoryProvider;

        // Formatted once here, so the readable date can lag behind getDate, which re-reads the
        // file on every call.
        formatLastModifiedDate();
    }

    private void formatLastModifiedDate () {
        try {
            // Day and month names follow the device's default locale.
            SimpleDateFormat formatter = new SimpleDateFormat("EEE d MMM yyyy, HH:mm:ss", Locale.getDefault());
            mLastModifiedDate = formatter.format(new Date(mFile.lastModified()));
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
        // The extension is dropped from both the shown name and the name used for sorting.
        return FileHelper.getNameWithoutExtension(mFile.getName());
    }

    /***
     * Returns file/folder path
     *
     * @return path
     */
    @Override
    public String getPath() {
        return mFile.getPath();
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
        return mFile.lastModified();
    }

    /**
     * Returns file/folder type
     */
    @Override
    public FileItemType getType() {
        return FileItemType.FILE;
    }

    @Override
    public String getTypeAsReadableString() {
        // If the provider returns null, nothing is cached and the lookup is repeated on the next
        // call. The generic file label is shown meanwhile.
        if (mCategory == null) {
            //load the category just once (it is related with heavy processing)
            mCategory = mCategoryProvider.provideCategory(mContext, mFile);
        }

        return mCategory == null ?
                mContext.getResources().getString(R.string.workorder_txt_files_list_item_type_file) : mCategory;
    }

    @Override
    public int getDrawableResId() {
        return mIconProvider.provideIconResId(mContext, mFile);
    }

    /**{@inheritDoc}*/
    @Override
    public long getDescriptionForComparison() {
        // Size in bytes. File.length gives 0 for a missing file, so such an entry sorts as empty.
        return mFile.length();
    }

    /**{@inheritDoc}*/
    @Override
    public String getDescription() {
        return FileHelper.getHumanReadableSize(mContext, mFile.length());
    }
}
