package com.solretia.fieldmobile.modulecommon.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A {@link BaseAdapter} that provides a list of folders for an Android {@link View}.
 */
class SelectFolderDialogListAdapter extends BaseAdapter {

    /**
     * Holds the {@link Context} with the {@link android.content.res.Resources} for this adapter.
     */
    private Context mContext;

    /**
     * Holds the list of folders for the model.
     */
    private List<Folder> mFolders;

    /**
     * Holds the current active path.
     */
    private String mPath;

    /**
     * Holds the path to the root folder. The user will not be able to navigate up the directory tree past this
     * point in the file system.
     */
    private String mRootFolderPath;

    /**
     * Creates a new {@link SelectFolderDialogListAdapter} for the provided {@link Context} and with the
     * provided root folder path.
     * @param context The {@link Context} to use as the main {@link Context} for the created {@link
     *                SelectFolderDialogListAdapter}.
     * @param rootFolderPath The path to the root folder bound by this adapter, or {@code null} for no bound.
     */
    public SelectFolderDialogListAdapter(Context context, String rootFolderPath) {
        super();
        mContext = context;
        mRootFolderPath = rootFolderPath;
    }

    @Override
    public int getCount() {
        // Zero until updateFromPath has been called for the first time.
        return mFolders == null ? 0 : mFolders.size();
    }

    @Override
    public Folder getItem(int position) {
        // Requires a prior updateFromPath call, because mFolders is null until then.
        return mFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialogListItemViewHolder viewHolder;
        // Fonts and view lookups happen only when a row is first inflated. Recycled rows keep them
        // through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.common_dialog_select_folder_item, null);

            viewHolder = new DialogListItemViewHolder();
            viewHolder.mTitleView = (TextView) convertView.findViewById(R.id.listItemTitle);
            viewHolder.mSubtitleView = (TextView) convertView.findViewById(R.id.listItemSubtitle);
            convertView.setTag(viewHolder);
            OverrideFonts.overrideFonts(mContext, convertView);
        } else {
            viewHolder = (DialogListItemViewHolder) convertView.getTag();
        }

        Folder folder = getItem(position);
        // The parent entry shows ".." and a fixed label instead of its own name and date.
        if (folder.mIsParentFolder) {
            viewHolder.mTitleView.setText("..");
            viewHolder.mSubtitleView.setText(
                    mContext.getResources().getString(R.string.common_dialog_select_folder_lbl_parent_folder));
        } else {
            viewHolder.mTitleView.setText(folder.mName);
            viewHolder.mSubtitleView.setText(folder.mDate);
        }

        return convertView;
    }

    /**
     * Updates the current data model from the provided system directory path. Hence this method refreshes the list
     * with the contents of the {@link Folder} that points to the provided path in the file system.
     * @param currentPath The path to the folder that is to be used as model data.
     */
    public void updateFromPath(String currentPath) {
        // The whole list is replaced and then observers are notified. getPath returns the new path
        // even if listing it fails.
        mPath = currentPath;
        mFolders = getFoldersFromPath(currentPath);
        notifyDataSetChanged();
    }

    /**
     * Creates a new {@link List} of {@link Folder} with the contents of the {@link File} represented by the provided
     * {@code currentPath} parameter.
     * @param currentPath The path to be parsed as model data.
     * @return The {@link List} of {@link Folder} with the contents of the directory represented by the provided
     *         {@code currentPath}.
     */
    private List<Folder> getFoldersFromPath(String currentPath) {
        List<Folder> list = new ArrayList<>();
        File currentFolder = new File(currentPath);
        // No parent entry is added at the configured root, or at a file-system root where
        // getParentFile returns null. When present, the parent entry is always first.
        if (!isRootFolder(currentFolder)) {
            File parentFolder = currentFolder.getParentFile();
            if (parentFolder != null) {
                list.add(new Folder(true, parentFolder));
            }
        }

        // listFiles returns null when the path is not a readable directory, leaving at most the
        // parent entry. Only directories are kept, in the order listFiles returns them, unsorted.
        File[] files = currentFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    list.add(new Folder(false, file));
                }
            }
        }

        return list;
    }

    /**
     * Checks whether the provided {@link File} is the root folder, or not.
     * @param currentFolder The {@link File} to be checked if it is the root {@link File} or not.
     * @return {@code true} if the {@link File} is equal to the root {@link File}; {@code false}
     *         otherwise, or if the root {@link File} is null.
     */
    private boolean isRootFolder(File currentFolder) {
        if (mRootFolderPath == null) {
            return false;
        }

        File rootFolder = new File(mRootFolderPath);
        // File.equals compares path strings, not canonical paths. A different spelling of the
        // root, such as a relative form or one containing "..", is not treated as the root.
        return rootFolder.equals(currentFolder);
    }

    /**
     * Returns the current path that is being used by this adapter.
     * @return The current path element being used as model data in this adapter.
     */
    public String getPath() {
        return mPath;
    }

    /**
     * A class that serves as the view holder for this adapter.
     */
    class DialogListItemViewHolder {
        TextView mSubtitleView;
        TextView mTitleView;
    }

    /**
     * A simple class that represents a folder and provides both the name and the
     * date for that {@link Folder}.
     */
    class Folder {

        /**
         * Informs whether this {@link Folder} is a parent path folder.
         */
        boolean mIsParentFolder;

        /**
         * The name of the {@link Folder}.
         */
        String mName;

        /**
         * The date of the {@link Folder}.
         */
        String mDate;

        /**
         * Holds the absolute path for this {@link Folder}.
         */
        String mPath;

        /**
         * Creates a new {@link Folder} instance with the provided {@link File} element.
         * @param isParentFolder Whether the provided folder is a parent folder, or not.
         * @param folder The actual {@link File} instance representing this {@link Folder}.
         */
        public Folder(boolean isParentFolder, File folder) {
            mIsParentFolder = isParentFolder;
            mName = folder.getName();
            try {
                // Formatted with the default locale. File.lastModified returns 0 for a missing
                // folder or an I/O error, which shows the epoch time rather than "-".
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE d MMM yyyy HH:mm", Locale.getDefault());
                mDate = dateFormat.format(new Date(folder.lastModified()));
            } catch (Exception e) {
                mDate = "-";
            }
            // The absolute path is what a click navigates to, including for the parent entry.
            mPath = folder.getAbsolutePath();
        }
    }
}
