/*
 * Lets the user choose between work-order folders and project folders in a single-choice dialog
 * opened from the preference click. The structure id stored in UserPreferences decides which row
 * is preselected. Tapping a row stores the matching FolderStructureTypeEnum id, notifies the
 * owning SettingsFragment and closes the dialog. The owner must be set through setOwner before any
 * click, because it supplies the activity context. mAlertDialog is non-null from creation until
 * dismissal and is what isDialogVisible and cancelDialog check.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;

import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.constants.FolderStructureTypeEnum;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import org.androidannotations.annotations.EBean;

@EBean
public class PrefWorkOrderFolderStructureOnClickListener implements DialogInterface
        .OnClickListener, DialogInterface.OnDismissListener, Preference.OnPreferenceClickListener {

    private AlertDialog mAlertDialog;
    private SettingsFragment mOwner;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        showSelectionDialog();
        return true;
    }

    private void showSelectionDialog() {
        Context context = mOwner.getActivity();
        UserPreferences userPrefs = UserPreferences.getInstance();


        String workOrderFolders = context.getResources().getString(R.string.mainapp_dialog_workorder_folder_structure_option_workorder_folders);
        String projectFolders = context.getResources().getString(R.string.mainapp_dialog_workorder_folder_structure_option_project_folders);

        // onClick maps row indexes to the enum: 0 is work-order folders and 1 is project folders.
        final CharSequence[] choiceList = { workOrderFolders, projectFolders };
        int savedFolderStructureId = userPrefs.getWorkorderFolderStructureTypeId();
        // Any stored id other than the project-folders id, including an unknown one, preselects
        // row 0.
        int itemChecked = savedFolderStructureId == FolderStructureTypeEnum.PROJECT_FOLDERS.getId() ? 1 : 0;

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.mainapp_dialog_title_workorder_folder_structure));
        builder.setSingleChoiceItems(choiceList, itemChecked, this);
        builder.setOnDismissListener(this);
        mAlertDialog = builder.create();
        mAlertDialog.setOnShowListener(new PreferenceOnShowListener(itemChecked));
        mAlertDialog.show();
        OverrideFonts.overrideFonts(context, mAlertDialog.findViewById(R.id.parentPanel));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row index. For example, tapping the second row gives 1, which stores
        // the PROJECT_FOLDERS id.
        if(which == 1) {
            UserPreferences.getInstance().setWorkorderFolderStructureTypeId(FolderStructureTypeEnum.PROJECT_FOLDERS.getId());
        } else {
            UserPreferences.getInstance().setWorkorderFolderStructureTypeId(FolderStructureTypeEnum.WORKORDER_FOLDERS.getId());
        }

        if (mOwner != null) {
            mOwner.manageWorkOrderFolderStructureChanged();
        }
        // Cancelling right after storing means a single tap both applies the choice and closes the
        // dialog. cancel also triggers onDismiss, which clears mAlertDialog.
        dialog.cancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mAlertDialog = null;
    }

    public void setOwner(SettingsFragment settingsFragment){
        mOwner = settingsFragment;
    }

    public boolean isDialogVisible(){
        return mAlertDialog != null;
    }

    public void cancelDialog() {
        if(mAlertDialog != null) {
            mAlertDialog.cancel();
        }
    }
}
