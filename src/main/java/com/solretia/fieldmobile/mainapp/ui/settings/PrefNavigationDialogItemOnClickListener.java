/*
 * Stores the navigation app chosen in the navigation dialog as a user preference. The tapped label
 * is compared with each known item string and mapped to its package id. Any label that matches
 * none, including the default item, is stored as "google.navigation".
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;
import android.content.DialogInterface;

import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

class PrefNavigationDialogItemOnClickListener implements DialogInterface.OnClickListener {

    private CharSequence[] mChoiceList;
    private Context mContext;

    PrefNavigationDialogItemOnClickListener(CharSequence[] choiceList, Context context) {
        mChoiceList = choiceList;
        mContext = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // choiceList is the label array the dialog shows, so which is a valid index into it.
        String nav = mChoiceList[which].toString();
        final UserPreferences userPrefs = UserPreferences.getInstance();
        // Every branch below replaces the label written here, so the stored value always ends as
        // one of the six package ids.
        userPrefs.setNavigationSoftwareForUser(nav);

        if (nav.equals(mContext.getResources().getString(R.string.mainapp_dialog_sygic_navigation_item))) {
            userPrefs.setNavigationSoftwareForUser("com.sygic.aura");
        } else { if (nav.equals(mContext.getResources().getString(R.string.mainapp_dialog_sygic_voucher_navigation_item))) {
                userPrefs.setNavigationSoftwareForUser("com.sygic.aura_voucher");
            } else { if (nav.equals(mContext.getResources().getString(R.string.mainapp_dialog_sygic_truck_navigation_item))) {
                    userPrefs.setNavigationSoftwareForUser("com.sygic.truck");
                } else { if (nav.equals(mContext.getResources().getString(R.string.mainapp_dialog_sygic_business_navigation_item))) {
                        userPrefs.setNavigationSoftwareForUser("com.sygic.fleet");
                    } else { if (nav.equals(mContext.getResources().getString(R.string.mainapp_dialog_waze_navigation_item))) {
                            userPrefs.setNavigationSoftwareForUser("com.waze");
                        } else {
                            // For example, tapping the default label matches no comparison above,
                            // so this fallback is stored.
                            userPrefs.setNavigationSoftwareForUser("google.navigation");
                        }
                    }
                }
            }
        }

        // One tap both saves the choice and closes the dialog.
        dialog.cancel();
    }
}
