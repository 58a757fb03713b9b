/*
 * Chooses and shows one of three top-level fragments in the host activity: the work-order lists
 * pager, the single work-order details pager or the map. Each show method builds its fragment,
 * passes it the module id stored through setModuleId, and hands it to FragmentHelper under a fixed
 * tag; the same tags are later used to find fragments again. Saved preferences decide which
 * fragment showDefaultFragment restores, and showMapFragment records that the map is visible.
 * setModuleId has to be called before any show method, otherwise the fragments are given null.
 */
package com.solretia.fieldmobile.childappworkorder.handlers;

import android.support.v7.app.AppCompatActivity;

import com.solretia.fieldmobile.childappworkorder.modules.details.FragmentWithWorkorderDetailsPager;
import com.solretia.fieldmobile.childappworkorder.modules.details.FragmentWithWorkorderDetailsPager_;
import com.solretia.fieldmobile.childappworkorder.modules.listview.FragmentWithListsPager;
import com.solretia.fieldmobile.childappworkorder.modules.listview.FragmentWithListsPager_;
import com.solretia.fieldmobile.childappworkorder.modules.map.FragmentMap;
import com.solretia.fieldmobile.childappworkorder.modules.map.FragmentMap_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.helpers.FragmentHelper;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class NavigationHandler {

    @RootContext
    AppCompatActivity mActivityContext;

    @Bean
    SharedPreferencesOperations mSharedPreferences;

    /**
     * Kept only in this instance; the generated subclass's rebind re-runs injection but leaves
     * this value untouched.
     */
    private String mModuleId;

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showDefaultFragment() {
        // Acts only when none of the three tagged fragments is visible. In that case, a null
        // selected work-order id leads to the lists, and otherwise the saved map flag chooses
        // between the map and the details pager.
        if (FragmentHelper.noFragmentVisible(mActivityContext, getOrdersListTabsFragmentTag(), getSingleOrderTabsFragmentTag(), getMapFragmentTag())) {
            if (mSharedPreferences.getSelectedWorkOrderExternalId() == null) {
                showOrdersListTabs();
            } else {
                if (mSharedPreferences.isMapFragmentVisible()) {
                    showMapFragment();
                } else {
                    showSingleOrderTabs();
                }
            }
        }
    }

    private String getOrdersListTabsFragmentTag() {
        return "WorkOrder_OrdersListTabsFragment";
    }

    private String getSingleOrderTabsFragmentTag() {
        return "WorkOrder_SingleOrderTabsFragment";
    }

    private String getMapFragmentTag() {
        return "WorkOrder_MapFragment";
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showOrdersListTabs() {
        FragmentWithListsPager fragment = FragmentWithListsPager_.builder().build();
        fragment.setModuleId(mModuleId);
        String fragmentTag = getOrdersListTabsFragmentTag();
        FragmentHelper.showFragment(mActivityContext, fragment, fragmentTag);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showSingleOrderTabs() {
        FragmentWithWorkorderDetailsPager fragment = FragmentWithWorkorderDetailsPager_.builder().build();
        fragment.setModuleId(mModuleId);
        String fragmentTag = getSingleOrderTabsFragmentTag();
        FragmentHelper.showFragment(mActivityContext, fragment, fragmentTag);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showMapFragment() {

        FragmentMap fragment = FragmentMap_.builder().build();
        fragment.setModuleId(mModuleId);
        String fragmentTag = getMapFragmentTag();
        FragmentHelper.showFragment(mActivityContext, fragment, fragmentTag);

        // Saved after showing so showDefaultFragment can restore the map; no method in this class
        // sets the flag back to false.
        mSharedPreferences.setMapFragmentVisible(true);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void notifySingleOrderFragments(boolean isAfterConfigChanges) {

        // The details pager is checked first, and the map is refreshed only when no details pager
        // is attached; if neither is found nothing happens. These literal tags equal those from
        // getSingleOrderTabsFragmentTag and getMapFragmentTag, so both places must change
        // together.
        FragmentWithWorkorderDetailsPager fragmentDetailsPager =
                (FragmentWithWorkorderDetailsPager) mActivityContext.getSupportFragmentManager().findFragmentByTag("WorkOrder_SingleOrderTabsFragment");

        if (fragmentDetailsPager != null) {
            fragmentDetailsPager.notifySingleOrderFragmentsThatWorkorderChanged();
        } else {
            FragmentMap fragmentMap = (FragmentMap) mActivityContext.getSupportFragmentManager().findFragmentByTag("WorkOrder_MapFragment");
            if (fragmentMap != null) {
                fragmentMap.update();
            }
        }
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }

    public String getModuleId() {
        return mModuleId;
    }
}
