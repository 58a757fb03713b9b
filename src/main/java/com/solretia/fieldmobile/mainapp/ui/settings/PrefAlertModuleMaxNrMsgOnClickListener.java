/*
 * Opens a single-choice dialog for the alert module's maximum number of messages when its
 * preference is clicked, with the saved value preselected. Picks go to
 * PrefAlertModuleMaxNrMsgDialogItemOnClickListener. This object is the dismiss listener and clears
 * mAlertDialog, so isDialogVisible and cancelDialog follow the dialog's life. setOwner must be
 * called before the first click, because showDialog reads the activity from the owner.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;

import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import org.androidannotations.annotations.EBean;

@EBean
public class PrefAlertModuleMaxNrMsgOnClickListener implements
        DialogInterface.OnDismissListener, Preference.OnPreferenceClickListener {

    private AlertDialog mAlertDialog;
    private SettingsFragment mOwner;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        showDialog();
        return true;
    }

    private void showDialog() {
        Context context = mOwner.getActivity();
        UserPreferences userPrefs = UserPreferences.getInstance();
        // Index 0 stays selected when the saved number is not in the array; for example, with
        // entries "5", "10", "20" and a saved 10, the match at i = 1 is preselected.
        int selected = 0;
        int savedNrOfMessages = userPrefs.getMaxNumberOfMessagesForAlertModule();
        String[] choices = context.getResources().getStringArray(
                R.array.mainapp_alert_module_number_of_messages_array);
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].equals(String.valueOf(savedNrOfMessages))) {
                selected = i;
                break;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().
                getString(R.string.mainapp_dialog_title_alert_module_number_of_messages));
        // The same array resource is shown here and loaded into choices, so the index the item
        // listener receives lines up with its copy.
        builder.setSingleChoiceItems(R.array.mainapp_alert_module_number_of_messages_array,
                selected, new PrefAlertModuleMaxNrMsgDialogItemOnClickListener(choices, mOwner));
        builder.setOnDismissListener(this);
        mAlertDialog = builder.create();
        mAlertDialog.setOnShowListener(new PreferenceOnShowListener(selected));
        mAlertDialog.show();
        OverrideFonts.overrideFonts(context, mAlertDialog.findViewById(R.id.parentPanel));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mAlertDialog = null;
    }

    public void setOwner(SettingsFragment settingsFragment) {
        this.mOwner = settingsFragment;
    }

    public boolean isDialogVisible() {
        // Non-null from create until dismissal; cancel also dismisses, so this resets after
        // cancelDialog too.
        return (mAlertDialog != null);
    }

    public void cancelDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
        }
    }
}
