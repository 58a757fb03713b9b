/*
 * Applies the screen orientation picked in the orientation dialog by comparing the tapped label
 * with resource strings and calling the matching DeviceHelper method.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;
import android.content.DialogInterface;

import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.mainapp.helpers.DeviceHelper;

class PrefOrientationDialogItemOnClickListener implements
        DialogInterface.OnClickListener {

    private CharSequence mChoiceList[];
    private Context mContext;

    public PrefOrientationDialogItemOnClickListener(CharSequence choiceList[], Context context) {
        mChoiceList = choiceList;
        mContext = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty label or the auto item selects auto, and the portrait item selects portrait;
        // any other label, including an unknown one, falls through to landscape.
        String orientationSelected = mChoiceList[which].toString();

        // set orientation
        if (orientationSelected.length() == 0 || orientationSelected.equals(mContext.getResources().
                getString(R.string.mainapp_dialog_orientation_change_auto_item))) {
            DeviceHelper.changeOrientationToAuto(mContext);
        } else {
            if (orientationSelected.equals(mContext.getResources().
                    getString(R.string.mainapp_dialog_orientation_change_portrait_item))) {
                DeviceHelper.changeOrientationToPortrait(mContext);

            } else {
                DeviceHelper.changeOrientationToLandscape(mContext);
            }
        }

        // One pick both applies the orientation and closes the dialog.
        dialog.cancel();
    }
}
