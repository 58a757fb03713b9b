/*
 * Lets the user choose a navigation app from a single-choice dialog opened by a preference click.
 * The dialog lists the default entry plus one entry for each known package found installed. A
 * parallel list of package ids is used to find and preselect the saved choice. The labels go to
 * PrefNavigationDialogItemOnClickListener, which saves the pick. As the dismiss listener, this
 * object clears mAlertDialog, so isDialogVisible and cancelDialog follow the open dialog.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;

import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.mainapp.helpers.DeviceHelper;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PrefNavigationOnClickListener implements
        DialogInterface.OnDismissListener, Preference.OnPreferenceClickListener {

    /**
     * Context used for resources, package checks and building the dialog; the constructor sets it
     * and the subclass's init_ sets it again.
     */
    @RootContext
    Context mContext;

    private AlertDialog mAlertDialog;

    public PrefNavigationOnClickListener(Context context) {
        mContext = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        showNavigationDialog();

        return true;
    }

    private void showNavigationDialog() {

        String defaultNavigation = mContext.getResources().getString(
                R.string.mainapp_dialog_default_navigation_item);
        // strings and packNames grow together, so index i in one always belongs to index i in the
        // other; a new entry has to be added to both lists and to the item listener's mapping.
        List<String> strings = new ArrayList<>();
        List<String> packNames = new ArrayList<>();
        strings.add(defaultNavigation);
        packNames.add("google.navigation");
        // Each check is independent, so with none of these packages installed the dialog lists
        // only the default entry.
        if (DeviceHelper.isPackageNameInstalled(mContext, "com.sygic.aura")) {
            strings.add(mContext.getResources().getString(R.string.mainapp_dialog_sygic_navigation_item));
            packNames.add("com.sygic.aura");
        }
        if (DeviceHelper.isPackageNameInstalled(mContext, "com.sygic.aura_voucher")) {
            strings.add(mContext.getResources().getString(R.string.mainapp_dialog_sygic_voucher_navigation_item));
            packNames.add("com.sygic.aura_voucher");
        }
        if (DeviceHelper.isPackageNameInstalled(mContext, "com.sygic.truck")) {
            strings.add(mContext.getResources().getString(R.string.mainapp_dialog_sygic_truck_navigation_item));
            packNames.add("com.sygic.truck");
        }
        if (DeviceHelper.isPackageNameInstalled(mContext, "com.sygic.fleet")) {
            strings.add(mContext.getResources().getString(R.string.mainapp_dialog_sygic_business_navigation_item));
            packNames.add("com.sygic.fleet");
        }
        if (DeviceHelper.isPackageNameInstalled(mContext, "com.waze")) {
            strings.add(mContext.getResources().getString(R.string.mainapp_dialog_waze_navigation_item));
            packNames.add("com.waze");
        }

        CharSequence choiceList[] = strings.toArray(new String[strings.size()]);
        int selected = 0;

        final UserPreferences userPrefs = UserPreferences.getInstance();
        String navigationForUser = userPrefs.getNavigationSoftwareForUser();
        // An empty or unmatched saved value leaves the default entry selected; for example, with
        // one extra package installed the lists are [default label, its label] and
        // ["google.navigation", its id], so a saved value equal to that id selects index 1.
        if (!navigationForUser.isEmpty()) {
            for (int i = 0; i < packNames.size(); i++) {
                if (navigationForUser.equals(packNames.get(i))) {
                    selected = i;
                    break;
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(
                R.string.mainapp_dialog_title_navigation_software));
        // The item listener gets the same array, so which indexes the labels as shown.
        builder.setSingleChoiceItems(choiceList, selected, new PrefNavigationDialogItemOnClickListener(
                choiceList, mContext));
        builder.setOnDismissListener(this);
        mAlertDialog = builder.create();
        // The selected index is handed to the show listener, and fonts are overridden only after
        // show, when the parent panel exists.
        mAlertDialog.setOnShowListener(new PreferenceOnShowListener(selected));
        mAlertDialog.show();
        OverrideFonts.overrideFonts(mContext, mAlertDialog.findViewById(R.id.parentPanel));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mAlertDialog = null;
    }

    public boolean isDialogVisible() {
        // Non-null from create until the dialog is dismissed or cancelled.
        return (mAlertDialog != null);
    }

    public void cancelDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
        }
    }
}
