package com.solretia.fieldmobile.modulecommon.customviews;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.R;
import com.solretia.fieldmobile.modulecommon.helpers.AnimationHelper;

import java.io.File;
import java.io.IOException;

/**
 * A view holder that provides select folder from local storage functionality for a dialog.
 */
public class SelectFolderDialogViewHolder implements AdapterView.OnItemClickListener {

    /**
     * Constant that identifies Android log content that is part of this class.
     */
    private static final String TAG = "SelectFolderDialog";

    /**
     * Holds the view for the View that allows creating a new folder.
     */
    private View mActionAddView;

    /**
     * Holds the cancel action button for when the user is trying to create a new folder.
     */
    private View mActionCancelView;

    /**
     * Holds the save action button for when the user is trying to create a new folder.
     */
    private View mActionSaveView;

    /**
     * Holds the adapter that is used to display the data model for this view holder.
     */
    private SelectFolderDialogListAdapter mAdapter;

    /**
     * Holds the {@link View} that contains the views that are used to create a new folder in the current {@link File}
     * path being shown by this view holder.
     */
    private View mAddNewFolderContainer;

    /**
     * Holds the {@link Context} for this view holder.
     */
    private final Context mContext;

    /**
     * Holds the Views for the list view.
     */
    private ListView mFoldersListView;

    /**
     * Holds the view that contains the view to provide a new folder name.
     */
    private AutoCompleteTextView mNewFolderNameView;

    /**
     * Holds the {@link OnFolderChangeListener} instance for when there is a path change.
     */
    private OnFolderChangeListener mOnFolderChangeListener;

    /**
     * Holds the {@link View} tree for the dialog.
     */
    private final View mView;

    /**
     * Creates a new Select Folder view holder with the provided {@link Context}.
     * @param context The {@link Context} to be used to create the {@link View} in the view holder. Cannot be
     *                {@code null}.
     * @param path The current selected path in the file browser.
     * @param rootFolderPath The current root folder path in the file browser.
     */
    public SelectFolderDialogViewHolder(Context context, String path, String rootFolderPath) {
        // setupList must run before setCurrentPath, which uses mAdapter.
        super();
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_select_folder, null);
        setupAddNewFolderView();
        setupList(rootFolderPath);
        setCurrentPath(path);
    }

    // -----------------------------------------
    // Add Folder
    // -----------------------------------------

    /**
     * Configures the add new folder views and their behaviours.
     */
    private void setupAddNewFolderView() {
        setupActionAdd();
        setupActionSave();
        setupActionCancel();
        setupFolderNameView();
        mAddNewFolderContainer = mView.findViewById(R.id.foldersAddNewFolderContainer);
    }

    /**
     * Configures the "Add" action button.
     */
    private void setupActionAdd() {
        mActionAddView = mView.findViewById(R.id.foldersActionAddNewFolder);
        mActionAddView.setClickable(true);
        mActionAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Configure suggested name.
                String folderName = getFolderName();
                // The suggestion depends on the adapter's current path. The cursor is placed at
                // the end of the text.
                mNewFolderNameView.setText(folderName);
                mNewFolderNameView.setSelection(folderName.length());
                showAddFolderContainer();
            }
        });
    }

    /**
     * Configures the "Save" action button.
     */
    private void setupActionSave() {
        mActionSaveView = mView.findViewById(R.id.foldersAddNewFolderActionSave);
        mActionSaveView.setClickable(true);
        mActionSaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Trimmed, so surrounding spaces never reach the folder name or the existence
                    // check.
                    String folderName = mNewFolderNameView.getText().toString().trim();

                    // Check if folder name is valid.
                    if (isFolderNameValid(folderName)) {
                        // Everything is fine, go ahead and create the folder.
                        if (!new File(mAdapter.getPath() + File.separator + folderName).mkdirs()) {
                            throw new IOException("Folder was not created: " + folderName);
                        }
                        // Reloads the same path so the new folder appears in the list. A folder
                        // that is not created leads to the error toast.
                        setCurrentPath(mAdapter.getPath());
                        // Reached only for a valid name. An invalid name keeps the add elements
                        // open after its toast.
                        hideAddFolderContainer();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onSaveClicked", e);
                    Toast.makeText(mContext, R.string.common_dialog_select_folder_error_could_not_make, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    /**
     * Configures the "Cancel" action button.
     */
    private void setupActionCancel() {
        mActionCancelView = mView.findViewById(R.id.foldersAddNewFolderActionCancel);
        mActionCancelView.setClickable(true);
        mActionCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAddFolderContainer();
            }
        });
    }

    /**
     * Configures the {@link android.widget.EditText} view associated with the new folder creation functionality.
     */
    private void setupFolderNameView() {
        mNewFolderNameView = (AutoCompleteTextView) mView.findViewById(R.id.foldersAddNewFolderName);
        mNewFolderNameView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mNewFolderNameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean retval = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Perform save action.
                    mActionSaveView.performClick();
                    retval = true;
                }
                return retval;
            }
        });
        mNewFolderNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus drives the keyboard: the delayed focus request in showAddFolderContainer
                // opens it, and losing focus hides it.
                if (hasFocus) {
                    DeviceUtil.showKeyboard(v);
                } else {
                    DeviceUtil.hideKeyboard(mView);
                }
            }
        });
    }

    /**
     * Validates a folder name input by the user.
     * @param folderName The folderName provided by the user, to be used as the folder name. If there is an error
     *                   this shows the message to the user and {@code false} is returned.
     * @return {@code true} if and only if the folder name is valid to be used as a folder name by the system;
     *         {@code false} otherwise.
     */
    private boolean isFolderNameValid(String folderName) {
        boolean retval = false;
        // The checks run in order: empty, contains a separator, already exists. "." and ".." pass
        // the separator check but are rejected as existing, because they resolve to folders that
        // exist.
        if (folderName == null || folderName.trim().isEmpty()) {
            // Empty.
            Toast.makeText(mContext, R.string.common_dialog_select_folder_error_name_empty, Toast.LENGTH_SHORT).show();
        } else if (folderName.contains(File.separator)) {
            // Contains a folder separator.
            Toast.makeText(mContext, R.string.common_dialog_select_folder_error_name_invalid, Toast.LENGTH_SHORT)
                    .show();
        } else if (new File(mAdapter.getPath() + File.separator + folderName).exists()) {
            // Already exists.
            Toast.makeText(mContext, R.string.common_dialog_select_folder_error_already_exists, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Valid, software wise. The file system may still reject the name when the folder is made.
            retval = true;
        }
        return retval;
    }

    /**
     * Returns a unique folder name that is used as the default folder name the user provides for the new
     * folder.
     * @return The unique, default folder name to be provided as a default folder name for the folder the user needs
     *         to define.
     */
    private String getFolderName() {
        // If the base name is taken, numbered suffixes are tried from 1 upward, and the first free
        // one is returned. For example, with "Name" and "Name (1)" taken, the result is "Name
        // (2)".
        String baseFolderName = mContext.getResources()
                .getString(R.string.common_dialog_select_folder_default_new_folder_name);

        if (!doesNotExist(baseFolderName)) {
            // Default folder name is already taken, so look for a free numbered suffix.
            int i = 1;
            boolean repeat;
            do {
                repeat = false;
                // String.format uses the default locale, so the digits follow that locale.
                String nameToTest = new StringBuilder(baseFolderName)
                        .append(String.format(" (%d)", i))
                        .toString();
                if (!doesNotExist(nameToTest)) {
                    repeat = true;
                    i++;
                } else {
                    baseFolderName = nameToTest;
                }
            } while (repeat);
        }

        return baseFolderName;
    }

    /**
     * Checks whether the provided {@code folderName} does not exist yet.
     * @param folderName The {@code folderName} to be checked to see if it already exists, or not.
     * @return {@code true} if the provided {@code folderName} does not exist in the current folder path;
     *         {@code false} otherwise.
     */
    private boolean doesNotExist(String folderName) {
        // Builds the path the same way as the validation and the folder creation, so all three
        // agree on the target.
        return !new File(new StringBuilder(mAdapter.getPath())
                .append(File.separator)
                .append(folderName)
                .toString()).exists();
    }

    /**
     * Shows the "Add" folder user interface element, so the user can add another folder to the current folder.
     */
    private void showAddFolderContainer() {
        AnimationHelper.animateOpenSlideInBottom(mAddNewFolderContainer);
        AnimationHelper.animateCloseSlideOutTop(mActionAddView);

        // Wait a bit until the view is ready.
        mNewFolderNameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after the slide-in starts so the field can take focus, which also
                // shows the keyboard.
                mNewFolderNameView.requestFocusFromTouch();
            }
        }, 300L);
    }

    /**
     * Hides the "Add" folder user interface element, so the user can navigate among folders without being blocked by
     * the add new folder interface elements.
     */
    private void hideAddFolderContainer() {
        // The reverse of showAddFolderContainer.
        AnimationHelper.animateOpenSlideInTop(mActionAddView);
        AnimationHelper.animateCloseSlideOutBottom(mAddNewFolderContainer);
    }

    // -----------------------------------------
    // List
    // -----------------------------------------

    /**
     * Sets up the list view components for the folder list.
     * @param rootFolderPath The root folder path for this dialog.
     */
    private void setupList(String rootFolderPath) {
        mFoldersListView = (ListView) mView.findViewById(R.id.foldersListView);
        mAdapter = new SelectFolderDialogListAdapter(mContext, rootFolderPath);
        mFoldersListView.setAdapter(mAdapter);
        mFoldersListView.setOnItemClickListener(this);
    }

    /**
     * Sets the current path for the folder list.
     * @param currentPath The path to display in the folder list of the folder change dialog.
     */
    private void setCurrentPath(String currentPath) {
        mAdapter.updateFromPath(currentPath);
    }

    /**
     * Returns the selected path for the current list.
     * @return The path being navigated.
     */
    public String getSelectedPath() {
        return mAdapter.getPath();
    }

    /**
     * Sets the {@link OnFolderChangeListener} instance associated with this
     * {@link SelectFolderDialogViewHolder} view holder.
     * @param listener The {@link OnFolderChangeListener} associated with this view holder.
     */
    public void setOnFolderChangeListener(OnFolderChangeListener listener) {
        mOnFolderChangeListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sort of like navigating to another folder.
        String folderPath = mAdapter.getItem(position).mPath;

        // The ".." entry navigates up through its absolute path, like any other folder.
        onPathChanged(folderPath);
        // Navigating always closes the add-folder elements. The typed name stays in the field.
        hideAddFolderContainer();
    }

    /**
     * Notifies {@link OnFolderChangeListener} to accept and process the newly selected file.
     * @param folderPath The newly selected folder path.
     */
    private void onPathChanged(String folderPath) {
        // The list is updated before the listener is called, so getSelectedPath already returns
        // the new path inside the callback.
        setCurrentPath(folderPath);
        if (mOnFolderChangeListener != null) {
            mOnFolderChangeListener.onFolderChanged(folderPath);
        }
    }

    /**
     * The interface that provides a way to react to a folder change in this dialog.
     */
    public interface OnFolderChangeListener {
        /**
         * Performs selected tasks from the provided {@code folderPath} that was just selected.
         * @param folderPath The newly selected folder path.
         */
        void onFolderChanged(String folderPath);
    }

    /**
     * Returns the view associated with this view holder.
     * @return The view associated with this view holder.
     */
    public View getView() {
        return mView;
    }

    /**
     * Returns the temporary folder being added by the user. If the value returned is {@code null} there is
     * no temporary folder being added.
     * @return The name of the folder being added, or {@code null} otherwise.
     */
    public String getTempFolderName() {
        // The add state is read from the container's visibility, so a name is returned only while
        // it is VISIBLE.
        boolean isAdding = mAddNewFolderContainer.getVisibility() == View.VISIBLE;
        return isAdding ? mNewFolderNameView.getText().toString() : null;
    }

    /**
     * Restores the temporary folder name being added by the user and shows the add folder interface elements.
     * Nothing happens if the provided value is {@code null}.
     * @param value The folder name to restore, or {@code null}.
     */
    public void setTempFolderName(String value) {
        // null means no folder was being added, mirroring getTempFolderName.
        if (value != null) {
            mNewFolderNameView.setText(value);
            mNewFolderNameView.setSelection(value.length());
            showAddFolderContainer();
        }
    }

    /**
     * Returns the position in the list the is first visible.
     * @return The position in the list the is first visible.
     * @see ListView#getFirstVisiblePosition()
     */
    public int getFirstVisiblePositionInList() {
        return mFoldersListView.getFirstVisiblePosition();
    }

    /**
     * Sets the firstVisiblePositionInList in the list the is first visible.
     * @param firstVisiblePositionInList The firstVisiblePositionInList in the list the is first visible.
     * @see ListView#setSelection(int)
     */
    public void setFirstVisiblePositionInList(int firstVisiblePositionInList) {
        mFoldersListView.setSelection(firstVisiblePositionInList);
    }
}
