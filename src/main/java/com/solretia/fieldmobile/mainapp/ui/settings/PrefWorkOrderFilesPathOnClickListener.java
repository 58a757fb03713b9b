/*
 * Lets the user pick the folder for work-order files in a dialog. The dialog shows the stored
 * path, the path chosen so far and a folder browser supplied by SelectFolderDialogViewHolder. The
 * owning SettingsFragment, set through setOwner, provides the activity and resources, and
 * manageWorkOrderFilesPathChanged tells it when the positive button saves a new path. Folder
 * changes in the browser arrive through onFolderChanged, which keeps mCurrentPath and its label in
 * step. mAlertDialog is non-null from creation until dismissal, and saveHierarchyState and
 * restoreHierarchyState carry the browsed path, pending folder name and list scroll position
 * across a state save.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.customviews.SelectFolderDialogViewHolder;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import org.androidannotations.annotations.EBean;

@EBean
public class PrefWorkOrderFilesPathOnClickListener implements DialogInterface.OnDismissListener,
        Preference.OnPreferenceClickListener, SelectFolderDialogViewHolder.OnFolderChangeListener {
    /**
     * These Bundle keys are shared by saveHierarchyState and restoreHierarchyState and must not
     * clash with other keys written into the same container.
     */
    private static final String SAVE_STATE_CURRENT_PATH = "Main_Settings_WorkorderFolderPath_CurrentPath";
    private static final String SAVE_STATE_NEW_FOLDER_NAME = "Main_Settings_WorkorderFolderPath_NewFolderName";
    private static final String SAVE_STATE_VISIBLE_LIST_ITEM = "Main_Settings_WorkorderFolderPath_VisibleListItem";

    /**
     * Must be set through setOwner before any click, because every dialog step dereferences it.
     */
    private SettingsFragment mSettingsFragment;
    private SelectFolderDialogViewHolder mHolder;
    private AlertDialog mAlertDialog;
    private TextView mCurrentPathView;
    /**
     * The path shown as the new path. It starts as the restored or stored path and then follows
     * onFolderChanged.
     */
    private String mCurrentPath;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // A fresh click starts from the stored path, with no pending folder name and the list
        // scrolled to the top.
        showDialog(null, null, 0);
        return true;
    }

    private void showDialog(String folderPath, String tempFolderName, int firstVisiblePositionInList) {
        UserPreferences userPrefs = UserPreferences.getInstance();
        String oldPath = userPrefs.getWorkorderFilesPath();

        // A restored path takes precedence over the stored one. For example, restoring with a
        // saved path shows that path as the new path, while the old-path label still shows the
        // stored value.
        mCurrentPath = (folderPath == null) ? oldPath : folderPath;
        AlertDialog.Builder builder = new AlertDialog.Builder(mSettingsFragment.getActivity());
        builder.setTitle(mSettingsFragment.getResources().getString(R.string.mainapp_dialog_workorder_files_path_title));

        final LayoutInflater inflater = LayoutInflater.from(mSettingsFragment.getActivity());
        final View view = inflater.inflate(R.layout.mainapp_pref_dialog_select_workorder_files_path, null);

        ((TextView)view.findViewById(R.id.oldPath)).setText(oldPath);

        mCurrentPathView = (TextView)view.findViewById(R.id.newPath);
        mCurrentPathView.setText(mCurrentPath);

        // A new holder is built on every show and replaces any earlier one. The restored folder
        // name and scroll position are pushed into it before its view is attached.
        mHolder = new SelectFolderDialogViewHolder(mSettingsFragment.getActivity(), mCurrentPath, null);
        mHolder.setTempFolderName(tempFolderName);
        mHolder.setFirstVisiblePositionInList(firstVisiblePositionInList);
        mHolder.setOnFolderChangeListener(this);

        ((LinearLayout)view.findViewById(R.id.folderSelectionContainer)).addView(mHolder.getView());

        builder.setView(view);
        builder.setPositiveButton(R.string.mainapp_dialog_workorder_files_path_btn_pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The saved path comes from the holder's selection, not from mCurrentPath.
                String filesPath = mHolder.getSelectedPath();
                UserPreferences userPrefs = UserPreferences.getInstance();
                userPrefs.setWorkorderFilesPath(filesPath);
                mSettingsFragment.manageWorkOrderFilesPathChanged();
                dialog.dismiss();
            }
        });
        // With a null listener, the negative button only closes the dialog and the stored path
        // stays unchanged.
        builder.setNegativeButton(R.string.mainapp_dialog_workorder_files_path_btn_neg, null);
        // Dismissal resets mAlertDialog, and both isDialogVisible and saveHierarchyState depend on
        // that.
        builder.setOnDismissListener(this);
        mAlertDialog = builder.create();
        mAlertDialog.show();

        OverrideFonts.overrideFonts(mSettingsFragment.getActivity(), mAlertDialog.findViewById(R.id.parentPanel));
    }

    @Override
    public void onFolderChanged(String folderPath) {
        mCurrentPath = folderPath;
        mCurrentPathView.setText(mCurrentPath);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mAlertDialog = null;
    }

    public void setOwner(SettingsFragment settingsFragment){
        mSettingsFragment = settingsFragment;
    }

    public boolean isDialogVisible(){
        return mAlertDialog != null;
    }

    /**
     * cancel() also dismisses the dialog, so onDismiss runs and clears mAlertDialog.
     */
    public void cancelDialog() {
        if(mAlertDialog != null) {
            mAlertDialog.cancel();
        }
    }

    public void saveHierarchyState(Bundle container) {
        // Nothing is written when no dialog is open, so a later restore finds none of these keys.
        if (this.isDialogVisible()) {
            container.putString(SAVE_STATE_CURRENT_PATH, mCurrentPath);
            container.putString(SAVE_STATE_NEW_FOLDER_NAME, mHolder == null ? null : mHolder.getTempFolderName());
            container.putInt(SAVE_STATE_VISIBLE_LIST_ITEM, mHolder == null ? 0 : mHolder.getFirstVisiblePositionInList());
        }
    }

    /**
     * Always opens the dialog. When the keys are missing, getString gives null and getInt gives 0,
     * so the dialog behaves like a fresh click.
     */
    public void restoreHierarchyState(Bundle container) {
        String currentPath = container.getString(SAVE_STATE_CURRENT_PATH);
        String newFolderName = container.getString(SAVE_STATE_NEW_FOLDER_NAME);
        int firstVisiblePositionInList = container.getInt(SAVE_STATE_VISIBLE_LIST_ITEM);

        showDialog(currentPath, newFolderName, firstVisiblePositionInList);
    }
}
