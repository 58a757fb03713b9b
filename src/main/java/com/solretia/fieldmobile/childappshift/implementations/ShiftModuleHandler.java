/*
 * Runs the shift module's screen inside the host activity. start shows the main fragment, carrying
 * the module id, when FragmentHelper.noFragmentVisible reports true for its tag. clearUserData
 * removes stored shift data on a background thread. mContext must be an AppCompatActivity, and
 * setModuleId should be called before start so the fragment receives the id.
 */
package com.solretia.fieldmobile.childappshift.implementations;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.solretia.fieldmobile.childappshift.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappshift.modules.main.MainFragment;
import com.solretia.fieldmobile.childappshift.modules.main.MainFragment_;
import com.solretia.fieldmobile.modulecommon.helpers.FragmentHelper;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ShiftModuleHandler implements IModuleHandler {

    @RootContext
    Context mContext;

    private String mModuleId;

    @Override
    public void start() {
        showDefaultFragment();
    }

    @Override
    @Background
    public void clearUserData() {
        SharedPreferencesOperations.getInstance(mContext).removeUserData();
    }

    @Override
    public void notifyClosing() {

    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

    public void showDefaultFragment() {
        // Throws ClassCastException if the context is not an AppCompatActivity, for example an
        // application context.
        AppCompatActivity activityContext = (AppCompatActivity)mContext;
        if (FragmentHelper.noFragmentVisible(activityContext, getMainFragmentTag()))
            showMainFragment(activityContext);
    }

    private void showMainFragment(AppCompatActivity activityContext) {
        MainFragment fragment = getMainFragmentInstance();
        fragment.setModuleId(mModuleId);
        String fragmentTag = getMainFragmentTag();

        FragmentHelper.showFragment(activityContext, fragment, fragmentTag);
    }

    private MainFragment getMainFragmentInstance() {
        return MainFragment_.builder().build();
    }

    private String getMainFragmentTag() {
        // The same tag is used both for the visibility check and for showing the fragment, so the
        // two must stay equal.
        return "Shift_MainFragment";
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }
}
