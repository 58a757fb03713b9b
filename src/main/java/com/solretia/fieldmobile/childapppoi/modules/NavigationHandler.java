/*
 * Switches the host activity between a main fragment and a map fragment for one POI, and records
 * in PoiSharedPrefs which one is shown and for which POI id, so the choice can be restored.
 * showDefaultFragment reads those prefs, looks the POI up through PoiDatabaseManager_, then calls
 * showMapFragment or showMainFragment. Those two write the prefs before handing a new fragment and
 * its tag to FragmentHelper. handleBackPress uses the same tags to close the map, close the main
 * fragment's search view, or leave the press to the caller.
 */
package com.solretia.fieldmobile.childapppoi.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.solretia.fieldmobile.childapppoi.data_access.PoiSharedPrefOps;
import com.solretia.fieldmobile.childapppoi.data_access.db.PoiDatabaseManager_;
import com.solretia.fieldmobile.childapppoi.data_access.model.PoiDataObject;
import com.solretia.fieldmobile.childapppoi.modules.main.MainFragment;
import com.solretia.fieldmobile.childapppoi.modules.main.MainFragment_;
import com.solretia.fieldmobile.childapppoi.modules.map.MapFragment_;
import com.solretia.fieldmobile.modulecommon.helpers.FragmentHelper;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class NavigationHandler {
    @RootContext
    AppCompatActivity mActivityContext;

    @Bean
    PoiSharedPrefOps mSharedPrefs;

    public NavigationHandler() {
    }

    /**
     * Does nothing unless FragmentHelper.noFragmentVisible passes for both tags; then it reopens
     * the map only if the prefs say it was last shown and the saved id still finds a POI.
     */
    public void showDefaultFragment() {
        if (FragmentHelper.noFragmentVisible(mActivityContext, getMainFragmentTag(), getMapFragmentTag())) {
            if (mSharedPrefs.isMapFragmentVisible()) {
                PoiDatabaseManager_ currentDatabase = PoiDatabaseManager_.getInstance_(mActivityContext);
                PoiDataObject poi = currentDatabase.getPoi(mSharedPrefs.getMapPoiId());

                // A null result, such as for a POI deleted since its id was saved, falls through
                // to showMainFragment, which also clears the stale prefs.
                if (poi != null) {
                    showMapFragment(poi);

                    return;
                }
            }
            showMainFragment();
        }
    }

    /**
     * Guarded on the map tag alone; poi must be non-null because its id is read before showing.
     */
    public void showMapFragment(PoiDataObject poi) {
        if (FragmentHelper.noFragmentVisible(mActivityContext, getMapFragmentTag())) {
            mSharedPrefs.setMapFragmentVisible(true);
            mSharedPrefs.setMapPoiId(poi.getId());

            FragmentHelper.showFragment(mActivityContext, getMapFragmentInstance(poi), getMapFragmentTag());
        }
    }

    /**
     * Unguarded, so each call resets the prefs, with 0 as the no-POI id, and shows a fresh main
     * fragment.
     */
    public void showMainFragment() {
        mSharedPrefs.setMapFragmentVisible(false);
        mSharedPrefs.setMapPoiId(0);

        FragmentHelper.showFragment(mActivityContext, getMainFragmentInstance(), getMainFragmentTag());
    }

    private Fragment getMapFragmentInstance(PoiDataObject poi) {
        Fragment mapFragment;

        Bundle alertBundle = new Bundle();
        // The POI travels as a serialized argument under the Map_Poi key, so any reader must use
        // the same key.
        alertBundle.putSerializable("Map_Poi", poi);

        mapFragment = MapFragment_.builder().build();
        mapFragment.setArguments(alertBundle);

        return mapFragment;
    }

    private String getMapFragmentTag() {
        return "Poi_MapFragment";
    }

    private Fragment getMainFragmentInstance() {
        Fragment fragment;
        fragment = MainFragment_.builder().build();

        return fragment;
    }

    private String getMainFragmentTag() {
        return "POI_MainFragment";
    }

    /**
     * Returns true when back was consumed. With the map shown it swaps to the main fragment;
     * otherwise it consumes back only if an attached main fragment's hideSearchView returns true,
     * and false leaves it to the caller.
     */
    public boolean handleBackPress() {
        boolean handled = true;
        if (FragmentHelper.noFragmentVisible(mActivityContext, getMapFragmentTag())) {
            MainFragment mainFragment = (MainFragment) mActivityContext.getSupportFragmentManager().findFragmentByTag(this.getMainFragmentTag());
            if (mainFragment != null &&
                    mainFragment.isAdded() &&
                    mainFragment.hideSearchView()) {
                return handled;
            }
        } else {
            showMainFragment();
            return handled;
        }
        return false;
    }
}
