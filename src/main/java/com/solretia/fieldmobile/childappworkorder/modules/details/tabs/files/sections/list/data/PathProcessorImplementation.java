/*
 * Lists the entries of a directory as FileItem objects and opens a selected item. getFiles wraps
 * each child as a folder or file item, all sharing the same icon and category providers. It then
 * sorts the list with the comparator last set by setOrderBy; until that call the list keeps the
 * order listFiles returns. Collaborators come either from IocContainer or from the second
 * constructor.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.solretia.fieldmobile.childappworkorder.IocContainer;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.FileHelper;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.open.FileOpener;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.OrderingValueType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class provides functionality to process folders and files
 */
public class PathProcessorImplementation implements PathProcessor {

    private static final String TAG = "DirectoryProcessor";
    private Comparator<FileItem> mComparator;
    private IconProvider mIconProvider;
    private CategoryProvider mFileCategoryProvider;
    private FileOpener mFileOpener;
    private FileComparator mFileComparator;

    public PathProcessorImplementation() {
        IocContainer iocContainer = IocContainer.getInstance();
        mFileOpener = (FileOpener) iocContainer.locate(FileOpener.class);
        mFileCategoryProvider = (CategoryProvider) iocContainer.locate(CategoryProvider.class);
        mFileComparator = (FileComparator) iocContainer.locate(FileComparator.class);
        // The located IconProvider is cast to IconProviderImplementation, so the container must
        // hold that class for this key, or construction throws ClassCastException.
        mIconProvider = (IconProviderImplementation) iocContainer.locate(IconProvider.class);
    }

    public PathProcessorImplementation(FileOpener fileOpener, CategoryProvider fileCategoryProvider
                                        , IconProvider iconProvider, FileComparator fileComparator) {
        mFileOpener = fileOpener;
        mFileCategoryProvider = fileCategoryProvider;
        mIconProvider = iconProvider;
        mFileComparator = fileComparator;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBasePath() {
        return FileHelper.getFilesDirectoryPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<FileItem> getFiles(@NonNull Context context, String path) {
        List<FileItem> result = new ArrayList<>();

        try {
            File dir = new File(path);
            // A missing path, or one that is a regular file, yields an empty list; a null path
            // throws inside new File, is caught below and also returns an empty list.
            if (!dir.isDirectory()) {
                return result;
            }

            //retrieve list with files contained in a folder
            File[] files = dir.listFiles();
            if (files != null) {
                //convert files to appropriate objects
                for (File file : files) {
                    // Each FileItemFolder lists its own children and formats its date as it is
                    // built, so a listing with many folders reads each of them.
                    if (file.isDirectory()) {
                        //wrap folder
                        result.add(new FileItemFolder(file, context, mIconProvider));
                    } else {
                        //wrap file
                        result.add(new FileItemFile(file, context, mIconProvider, mFileCategoryProvider));
                    }
                }
            }
        } catch (Exception e) {
            // An exception partway through keeps the items added so far, and that partial list is
            // still sorted and returned.
            WorkOrderLogger.logException("ProcessData", e);
            Log.e(TAG, "getFiles", e);
        }

        //sort if required
        if (mComparator != null) {
            // A type sort calls getTypeAsReadableString on every file item, which resolves and
            // caches its category, so this step can probe 3GP media.
            Collections.sort(result, mComparator);
        }

        return result;
    }

    @Override
    public void onItemSelected(@NonNull Context context, @NonNull FileItem item) {
        String path = item.getPath();
        mFileOpener.openFile(context, path);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOrderBy(@NonNull OrderingValueType criterion, boolean isAscending) {
        // A criterion the factory does not handle yields null, which turns off sorting in
        // getFiles.
        mComparator = mFileComparator.getComparator(criterion, isAscending);
    }
}
