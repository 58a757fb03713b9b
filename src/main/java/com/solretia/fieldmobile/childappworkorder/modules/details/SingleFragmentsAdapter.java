/*
 * Supplies the pages of the single-work-order pager, one per tab enabled in configuration. The
 * constructor asks ConfigurationHandler about six tabs in a fixed order and fills two parallel
 * lists: fragment classes and title string ids. The page count is taken from that list once and
 * does not change. getItem maps a position to its class, then to a fresh fragment from that
 * class's builder, stamped with the current module id. Titles are resolved through the owner
 * activity's resources at the same position. setModuleId affects only fragments created after it
 * is called.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.SingleOrderAllocationsFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.SingleOrderAllocationsFragment_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.SingleOrderDetailsFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.SingleOrderDetailsFragment_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.SingleOrderFilesFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.SingleOrderFilesFragment_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.SingleOrderHeaderFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.SingleOrderHeaderFragment_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.SingleOrderItemsFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.SingleOrderItemsFragment_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.SingleOrderSignatureFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.SingleOrderSignatureFragment_;

import java.util.ArrayList;
import java.util.List;

public class SingleFragmentsAdapter extends FragmentStatePagerAdapter {

    /**
     * Module id handed to every fragment this adapter creates; null until setModuleId is called.
     */
    private String mModuleId;
    /**
     * Index i of this list and index i of singleWorkorderFragmentsTitleIds describe the same tab,
     * because each add method appends to both lists together.
     */
    private List<Class> mFragmentClasses;
    private List<Integer> singleWorkorderFragmentsTitleIds;

    /**
     * Fixed at construction, so a later change in tab availability does not change the page count
     * of this adapter.
     */
    private int mCount;
    private Activity mOwner;

    public SingleFragmentsAdapter(FragmentManager fm, Activity owner) {
        super(fm);
        mOwner = owner;
        // Also fills singleWorkorderFragmentsTitleIds as a side effect, so getPageTitle can only
        // work after this call.
        mFragmentClasses = initFragmentClasses(mOwner);
        mCount = mFragmentClasses.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Example: with header and items disabled, position 0 is details, 1 allocations, 2 files
        // and 3 signature.
        return getFragment(getFragmentClass(position));
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside the lists throws IndexOutOfBoundsException from List.get.
        return mOwner.getResources().getString(getSingleFragmentTitleResId(position));
    }

    public int getSingleFragmentTitleResId(int position) {
        return singleWorkorderFragmentsTitleIds.get(position);
    }

    public Class getFragmentClass(int fragmentPosition) {
        return mFragmentClasses.get(fragmentPosition);
    }

    private List<Class> initFragmentClasses(Activity owner) {

        ConfigurationHandler configurationHandler = ConfigurationHandler_.getInstance_(owner);

        // The initial capacity of 5 is only a size hint; the lists grow if all six tabs are
        // enabled.
        List<Class> fragmentClasses = new ArrayList<Class>(5);
        singleWorkorderFragmentsTitleIds = new ArrayList<>(5);

        // The order of these checks sets the tab order, and allocations comes before items here.
        if (configurationHandler.isTabAvailable("header")) {
            addHeaderFragmentClass(fragmentClasses);
        }
        if (configurationHandler.isTabAvailable("details")) {
            addDetailsFragmentClass(fragmentClasses);
        }
        if (configurationHandler.isTabAvailable("allocations")) {
            addAllocationsFragmentClass(fragmentClasses);
        }
        if (configurationHandler.isTabAvailable("items")) {
            addItemsFragmentClass(fragmentClasses);
        }
        if (configurationHandler.isTabAvailable("files")) {
            addFilesFragmentClass(fragmentClasses);
        }
        if (configurationHandler.isTabAvailable("signature")) {
            addSignatureFragmentClass(fragmentClasses);
        }

        return fragmentClasses;
    }

    private Fragment getFragment(Class fragmentClass) {
        // Compares Class objects by identity; each of the six classes the add methods use has a
        // branch, and any other class yields null.
        return fragmentClass == SingleOrderHeaderFragment.class ? getHeaderFragment() :
                fragmentClass == SingleOrderDetailsFragment.class ? getDetailsFragment() :
                        fragmentClass == SingleOrderItemsFragment.class ? getItemsFragment() :
                                fragmentClass == SingleOrderFilesFragment.class ? getFilesFragment() :
                                        fragmentClass == SingleOrderSignatureFragment.class ? getSignatureFragment() :
                                                fragmentClass == SingleOrderAllocationsFragment.class ? getAllocationsFragment() : null;
    }

    private void addHeaderFragmentClass(List<Class> fragmentClasses) {
        fragmentClasses.add(SingleOrderHeaderFragment.class);
        singleWorkorderFragmentsTitleIds.add(R.string.workorder_txt_order_header_fragment_title);
    }

    private void addDetailsFragmentClass(List<Class> fragmentClasses) {
        fragmentClasses.add(SingleOrderDetailsFragment.class);
        singleWorkorderFragmentsTitleIds.add(R.string.workorder_txt_order_details_fragment_title);
    }

    private void addItemsFragmentClass(List<Class> fragmentClasses) {
        fragmentClasses.add(SingleOrderItemsFragment.class);
        singleWorkorderFragmentsTitleIds.add(R.string.workorder_txt_order_items_fragment_title);
    }

    private void addFilesFragmentClass(List<Class> fragmentClasses) {
        fragmentClasses.add(SingleOrderFilesFragment.class);
        singleWorkorderFragmentsTitleIds.add(R.string.workorder_txt_order_files_fragment_title);
    }

    private void addSignatureFragmentClass(List<Class> fragmentClasses) {
        fragmentClasses.add(SingleOrderSignatureFragment.class);
        singleWorkorderFragmentsTitleIds.add(R.string.workorder_txt_order_signature_fragment_title);
    }

    private void addAllocationsFragmentClass(List<Class> fragmentClasses) {
        fragmentClasses.add(SingleOrderAllocationsFragment.class);
        singleWorkorderFragmentsTitleIds.add(R.string.workorder_txt_order_allocations_fragment_title);
    }

    private Fragment getHeaderFragment() {
        // Each call builds a new instance and gives it the module id held at that moment.
        BaseSingleOrderFragment fragment = SingleOrderHeaderFragment_.builder().build();
        fragment.setModuleId(mModuleId);
        return fragment;
    }

    private Fragment getDetailsFragment() {
        BaseSingleOrderFragment fragment = SingleOrderDetailsFragment_.builder().build();
        fragment.setModuleId(mModuleId);
        return fragment;
    }

    private Fragment getItemsFragment() {
        BaseSingleOrderFragment fragment = SingleOrderItemsFragment_.builder().build();
        fragment.setModuleId(mModuleId);
        return fragment;
    }

    private Fragment getFilesFragment() {
        BaseSingleOrderFragment fragment = SingleOrderFilesFragment_.builder().build();
        fragment.setModuleId(mModuleId);
        return fragment;
    }

    private Fragment getSignatureFragment() {
        BaseSingleOrderFragment fragment = SingleOrderSignatureFragment_.builder().build();
        fragment.setModuleId(mModuleId);
        return fragment;
    }

    private Fragment getAllocationsFragment() {
        BaseSingleOrderFragment fragment = SingleOrderAllocationsFragment_.builder().build();
        fragment.setModuleId(mModuleId);
        return fragment;
    }

    /**
     * Fragments already built keep the id they received when created.
     */
    public void setModuleId(String moduleId) {
        this.mModuleId = moduleId;
    }
}
