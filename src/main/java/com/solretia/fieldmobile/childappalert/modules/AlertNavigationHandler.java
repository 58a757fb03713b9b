/*
 * Switches the alert module's activity between a list fragment and a map fragment, recording in
 * AlertSharedPrefOps which one was last shown and for which alert id. showDefaultFragment restores
 * that choice only when neither fragment is visible, so it never replaces what is on screen.
 * showMainFragment and showMapFragment each show their fragment and then update both stored
 * values. handleBackPress turns a back press on the map into a return to the list.
 */
package com.solretia.fieldmobile.childappalert.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.solretia.fieldmobile.childappalert.data_access.AlertSharedPrefOps;
import com.solretia.fieldmobile.childappalert.modules.main.MainFragment_;
import com.solretia.fieldmobile.childappalert.modules.map.MapFragment_;
import com.solretia.fieldmobile.modulecommon.helpers.FragmentHelper;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class AlertNavigationHandler {

    @RootContext
    AppCompatActivity mActivityContext;

    @Bean
    AlertSharedPrefOps mSharedPreferences;

    /**
     * Does nothing when a fragment with either tag is already visible.
     */
    public void showDefaultFragment() {
        if (FragmentHelper.noFragmentVisible(mActivityContext, getMapFragmentTag(), getMainFragmentTag())) {
            if (mSharedPreferences.isMapFragmentVisible()) {
                showMapFragment(mSharedPreferences.getMapAlertId());
            } else {
                showMainFragment();
            }
        }
    }

    public void showMainFragment() {
        Fragment fragment = MainFragment_.builder().build();
        String tag = getMainFragmentTag();
        FragmentHelper.showFragment(mActivityContext, fragment, tag);

        mSharedPreferences.setMapFragmentVisible(false);
        // Clearing the id together with the flag keeps the stored pair consistent, so a later
        // restore does not reopen an old map.
        mSharedPreferences.setMapAlertId(0);
    }

    public void showMapFragment(int alertId) {
        Fragment fragment = getMapFragmentInstance(alertId);
        String tag = getMapFragmentTag();
        FragmentHelper.showFragment(mActivityContext, fragment, tag);

        mSharedPreferences.setMapFragmentVisible(true);
        mSharedPreferences.setMapAlertId(alertId);
    }

    /**
     * The alert id travels in the fragment arguments under the key "MapAlert", and Android keeps
     * those arguments when it recreates the fragment.
     */
    private Fragment getMapFragmentInstance(int alertId) {
        Bundle arguments = new Bundle();
        arguments.putInt("MapAlert", alertId);

        Fragment fragment = MapFragment_.builder().build();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * FragmentHelper finds the shown fragments by these tags; changing one would stop the
     * visibility checks from recognizing an existing fragment.
     */
    private String getMapFragmentTag() {
        return "Alert_MapFragment";
    }

    private String getMainFragmentTag() {
        return "Alert_MainFragment";
    }

    /**
     * Returns true when the press is consumed by moving from the map back to the list, and false
     * otherwise so the caller can apply its own back handling.
     */
    public boolean handleBackPress() {
        if (!FragmentHelper.noFragmentVisible(mActivityContext, getMapFragmentTag())) {
            showMainFragment();
            return true;
        } else {
            return false;
        }
    }
}
