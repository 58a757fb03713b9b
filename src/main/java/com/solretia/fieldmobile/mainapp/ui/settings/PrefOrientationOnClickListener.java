/*
 * Handles a click on the orientation preference by opening a single-choice dialog that lists auto,
 * portrait and landscape, with the stored orientation preselected. The value stored in
 * UserPreferences is mapped to one of the three localized labels, and that label's position in the
 * list becomes the checked item. Picking an item is handled by
 * PrefOrientationDialogItemOnClickListener, which gets the same label array and context.
 * mIsDialogShown is set when the dialog opens and cleared by onDismiss, so clicks made while the
 * dialog is up open nothing new.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;

import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.constants.OrientationModeEnum;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PrefOrientationOnClickListener implements DialogInterface.OnDismissListener,
        Preference.OnPreferenceClickListener {

    /**
     * Used for resource lookup and as the dialog's context, so it must be set before the first
     * click.
     */
    @RootContext
    Context mContext;

    private AlertDialog mAlert;
    /**
     * True from the moment the dialog is built until it is dismissed; isDialogVisible reports it.
     */
    private boolean mIsDialogShown;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if(!mIsDialogShown) {
            showOrientationModeDialog();
        }
        // Returning true marks the click as handled, whether or not a dialog was opened.
        return true;
    }

    private void showOrientationModeDialog(){
        // show all orientation modes available for the application
        mIsDialogShown = true;

        UserPreferences userPrefs = UserPreferences.getInstance();

        String itemLandscape = mContext.getResources().getString(R.string.mainapp_dialog_orientation_change_landscape_item);
        String itemPortrait = mContext.getResources().getString(R.string.mainapp_dialog_orientation_change_portrait_item);
        String itemAuto = mContext.getResources().getString(R.string.mainapp_dialog_orientation_change_auto_item);

        // This order fixes the item indexes as auto 0, portrait 1 and landscape 2. The item
        // listener relies on the same array.
        final CharSequence[] orientationModeListVal = {itemAuto, itemPortrait, itemLandscape };

        int orientationModeChecked = 0;

        String orientationModeSaved = userPrefs.getOrientationModeForUser().getOrientation();

        // Any stored value other than auto or portrait is treated as landscape.
        if (orientationModeSaved.equals(OrientationModeEnum.AUTO.getOrientation())){
            orientationModeSaved = itemAuto;
        } else if (orientationModeSaved.equals(OrientationModeEnum.PORTRAIT.getOrientation())){
            orientationModeSaved = itemPortrait;
        } else {
            orientationModeSaved = itemLandscape;
        }

        // get the index of the orientation mode that is currently being used
        if (!orientationModeSaved.isEmpty()) {
            for (int descrIndx =0; descrIndx < orientationModeListVal.length; descrIndx ++) {
                String orientationModeDescr = orientationModeListVal[descrIndx].toString();

                // The first label contained in the mapped text wins. For example, a stored
                // portrait value maps to itemPortrait, which is found at index 1 unless the auto
                // label is a substring of it, so orientationModeChecked becomes 1. If nothing
                // matches, the index stays 0, which is auto.
                if (orientationModeSaved.contains(orientationModeDescr)) {
                    orientationModeChecked = descrIndx;
                    break;
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.mainapp_dialog_title_orientation_change));
        builder.setSingleChoiceItems(orientationModeListVal, orientationModeChecked, new PrefOrientationDialogItemOnClickListener(orientationModeListVal, mContext));
        // This registration is what clears mIsDialogShown; without it the dialog could never be
        // opened again.
        builder.setOnDismissListener(this);

        mAlert = builder.create();
        mAlert.setOnShowListener(new PreferenceOnShowListener(orientationModeChecked));
        mAlert.show();

        // Runs after show() so the dialog's view hierarchy, including parentPanel, is in place.
        OverrideFonts.overrideFonts(this.mContext, mAlert.findViewById(R.id.parentPanel));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mIsDialogShown = false;
    }

    public boolean isDialogVisible(){
        return mIsDialogShown;
    }
}
