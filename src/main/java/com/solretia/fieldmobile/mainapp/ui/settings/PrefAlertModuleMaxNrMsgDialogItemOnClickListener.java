/*
 * Handles a pick in the maximum-messages dialog. It parses the chosen entry as an int and stores
 * it in user preferences, then tells the owning settings fragment and applies the value to the
 * alert module's configuration.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.DialogInterface;

import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

class PrefAlertModuleMaxNrMsgDialogItemOnClickListener implements
        DialogInterface.OnClickListener {

    private String[] mChoiceList;
    private SettingsFragment mOwner;

    PrefAlertModuleMaxNrMsgDialogItemOnClickListener(String[] choiceList,
            SettingsFragment owner) {
        mChoiceList = choiceList;
        mOwner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes the same string array the dialog shows, so each entry must parse as an
        // integer or NumberFormatException is thrown.
        int selectedAmount = Integer.parseInt(mChoiceList[which]);
        UserPreferences.getInstance().setMaxNumberOfMessagesForAlertModule(selectedAmount);

        // The preference is written even when there is no owner; only the fragment update and the
        // module configuration need the owner.
        if (mOwner != null) {
            mOwner.manageAlertModuleMaxNrMsgChanged(selectedAmount);
            // apply the new limit to the alert module
            Module.Alert.getConfigurationHandler(mOwner.getActivity()).
                    setMaximumVisibleMessages(selectedAmount);
        }

        // One pick both saves the value and closes the dialog.
        dialog.cancel();
    }
}
