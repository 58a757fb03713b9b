/*
 * Replaces the fragment shown in the content_frame container and checks whether any fragment with
 * the given tags is currently added.
 */
package com.solretia.fieldmobile.modulecommon.helpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.solretia.fieldmobile.modulecommon.R;

public class FragmentHelper {
    public static void showFragment(AppCompatActivity activity, Fragment fragment, String tag) {
        // commitAllowingStateLoss permits the replace after the activity has saved its state,
        // though the change may be lost on restore.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag).commitAllowingStateLoss();
    }

    public static boolean noFragmentVisible(AppCompatActivity activity, String... tags) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        for (String tag : tags) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);

            if (fragment != null && fragment.isAdded())
                return false;
        }

        return true;
    }
}
