/*
 * Chooses which of two fragments fills the activity's content frame: the map fragment when the
 * data handler returns an event, otherwise the no-messages fragment. Each fragment is added under
 * a fixed tag. Those tags are how noFragmentVisible detects a fragment that is already there and
 * how onDataChanged learns which kind the caller is. showDefaultFragment serves the first display
 * and onDataChanged reacts to new data; both read mDataProvider.provide() at the moment they are
 * called.
 */
package com.solretia.fieldmobile.childappintercad.modules;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.solretia.fieldmobile.childappintercad.R;
import com.solretia.fieldmobile.childappintercad.modules.map.MapFragmentDataHandler;
import com.solretia.fieldmobile.childappintercad.modules.map.MapFragment_;
import com.solretia.fieldmobile.childappintercad.modules.nomessage.NoMessagesFragment_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CadNavigationHandler {

    /**
     * Activity whose support fragment manager holds the fragments; every show and check method
     * dereferences it, so it has to be set before they run.
     */
    @RootContext
    AppCompatActivity mActivityContext;

    @Bean
    MapFragmentDataHandler mDataProvider;

    public void showDefaultFragment() {
        // Does nothing when either tagged fragment is already present, so a fragment the fragment
        // manager restored is not replaced.
        if(noFragmentVisible()) {
            if (mDataProvider.provide() != null) {
                showMapFragment();
            } else {
                showEmptyFragment();
            }
        }
    }

    public void showEmptyFragment() {
        final Fragment fragment = NoMessagesFragment_.builder().build();
        final String fragmentTag = getEmptyFragmentTag();

        showFragment(fragment, fragmentTag);
    }

    public void showMapFragment() {
        final Fragment fragment = MapFragment_.builder().build();
        final String fragmentTag = getMapFragmentTag();

        showFragment(fragment, fragmentTag);
    }

    @NonNull
    private String getEmptyFragmentTag() {
        return "CadIncidentPush_NoMessagesFragment";
    }

    @NonNull
    private String getMapFragmentTag() {
        return "FM_Module_CadIncidentPush_MapFragment";
    }

    /**
     * replace removes whatever sits in content_frame; commitAllowingStateLoss lets this run even
     * after the activity saved its state, at the cost that the change may be lost when the
     * activity is restored.
     */
    private void showFragment(Fragment fragment, String fragmentTag) {
        mActivityContext.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment, fragmentTag)
                        .commitAllowingStateLoss();
    }

    public boolean noFragmentVisible() {
        FragmentManager fm = mActivityContext.getSupportFragmentManager();

        Fragment mapFragment   = fm.findFragmentByTag(getMapFragmentTag());
        Fragment emptyFragment = fm.findFragmentByTag(getEmptyFragmentTag());

        return mapFragment == null && emptyFragment == null;
    }

    /**
     * Returns true when the caller's tag already matches what the data calls for, and false after
     * swapping fragments. Example: map tag with provide() null shows the empty fragment and
     * returns false; map tag with an event changes nothing and returns true.
     */
    public boolean onDataChanged(@NonNull String fragmentTag) {
        boolean areFragmentTypesTheSame = true;

        if (mDataProvider.provide() != null) {
            if (!fragmentTag.equals(getMapFragmentTag())) {
                showMapFragment();

                areFragmentTypesTheSame = false;
            }
        } else {
            if (!fragmentTag.equals(getEmptyFragmentTag())) {
                showEmptyFragment();

                areFragmentTypesTheSame = false;
            }
        }

        return areFragmentTypesTheSame;
    }
}
