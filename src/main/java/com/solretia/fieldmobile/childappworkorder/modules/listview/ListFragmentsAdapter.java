/*
 * Supplies the order-list ViewPager with one page per tab enabled in the tab configuration. The
 * constructor loads an OrderListTabsConfiguration through ConfigurationProvider_, and
 * initFragmentClasses builds two parallel lists, fragment classes and title string ids, in a fixed
 * order: day, week, month, all, agenda, open, processed. getItem maps a position to its class and
 * then to a new fragment, and getPageTitle resolves the title id at the same position. Because
 * FragmentStatePagerAdapter may destroy and later re-request pages, getItem builds a fresh
 * fragment each time it is called.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.BaseOrderlistFragment;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.agenda.OrderlistListAgendaFragment;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.agenda.OrderlistListAgendaFragment_;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.day.OrderlistDayFragment;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.listall.OrderlistListFragment;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.listall.OrderlistListFragment_;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.month.OrderlistMonthFragment;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.open.OrderlistListOpenFragment;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.open.OrderlistListOpenFragment_;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.processed.OrderlistListProcessedFragment;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.processed.OrderlistListProcessedFragment_;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.week.OrderlistWeekFragment;

import java.util.ArrayList;
import java.util.List;

public class ListFragmentsAdapter
        extends FragmentStatePagerAdapter {

    /**
     * Index i here and in listFragmentsTitleIds describe the same tab, so both lists must always
     * be appended together.
     */
    private List<Class> mFragmentClasses;
    /**
     * Filled inside initFragmentClasses as a side effect, so it holds data only once the
     * constructor has finished.
     */
    private List<Integer> listFragmentsTitleIds;
    private Activity mOwner;
    /**
     * Copied into each fragment as getItem creates it; changing it later affects only pages
     * created afterwards.
     */
    private String mModuleId;


    private OrderListTabsConfiguration mConfigurationData;
    public ListFragmentsAdapter(Activity owner, FragmentManager fm) {
        super(fm);
        this.mOwner = owner;
        // The configuration is read once here, so the set of tabs stays fixed for the adapter's
        // lifetime.
        this.mConfigurationData = ConfigurationProvider_.getInstance_(owner).getConfiguration();
        this.mFragmentClasses = initFragmentClasses();
    }

    @Override
    public Fragment getItem(int i) {
        return getFragment(getFragmentClass(i));
    }

    @Override
    public int getCount() {
        // Ranges from zero to seven pages; when no configuration is loaded all seven appear.
        return mFragmentClasses.size();
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        // Example: with only week and processed enabled, position 1 resolves to the processed
        // title.
        return mOwner.getResources().getString(getListFragmentTitleResId(pos));
    }

    public Class getFragmentClass(int i) {
        return mFragmentClasses.get(i);
    }

    @SuppressWarnings("unchecked")
    private List<Class> initFragmentClasses() {
        // Six is only the starting capacity; all seven tabs can be added and the lists grow.
        List<Class> fragmentClasses = new ArrayList<Class>(6);
        listFragmentsTitleIds = new ArrayList<Integer>(6);

        // The append order fixes tab positions; with day and week hidden, month becomes position
        // 0.
        if (mConfigurationData.isShowTabDay()) {
            addDayFragment(fragmentClasses, mConfigurationData.getTabDayTitleRes());
        }
        if (mConfigurationData.isShowTabWeek()) {
            addWeekFragment(fragmentClasses, mConfigurationData.getTabWeekTitleRes());
        }
        if (mConfigurationData.isShowTabMonth()) {
            addMonthFragment(fragmentClasses, mConfigurationData.getTabMonthTitleRes());
        }
        if (mConfigurationData.isShowTabAll()) {
            addListFragment(fragmentClasses, mConfigurationData.getTabAllTitleRes());
        }
        if (mConfigurationData.isShowTabAgenda()) {
            addListAgendaFragment(fragmentClasses, mConfigurationData.getTabAgendaTitleRes());
        }
        if (mConfigurationData.isShowTabOpen()) {
            addListOpenFragment(fragmentClasses, mConfigurationData.getTabOpenTitleRes());
        }
        if (mConfigurationData.isShowTabProcessed()) {
            addListProcessedFragment(fragmentClasses, mConfigurationData.getTabProcessedTitleRes());
        }

        return fragmentClasses;
    }

    /**
     * Each add method appends one class and its title id, keeping both lists the same length.
     */
    @SuppressWarnings("unchecked")
    private void addListAgendaFragment(List<Class> fragmentClasses, int stringResourceIdByName) {
        fragmentClasses.add(OrderlistListAgendaFragment.class);
        listFragmentsTitleIds.add(stringResourceIdByName);
    }

    @SuppressWarnings("unchecked")
    private void addListOpenFragment(List<Class> fragmentClasses, int stringResourceIdByName) {
        fragmentClasses.add(OrderlistListOpenFragment.class);
        listFragmentsTitleIds.add(stringResourceIdByName);
    }

    @SuppressWarnings("unchecked")
    private void addListProcessedFragment(List<Class> fragmentClasses, int stringResourceIdByName) {
        fragmentClasses.add(OrderlistListProcessedFragment.class);
        listFragmentsTitleIds.add(stringResourceIdByName);
    }

    @SuppressWarnings("unchecked")
    private void addListFragment(List<Class> fragmentClasses, int stringResourceIdByName) {
        fragmentClasses.add(OrderlistListFragment.class);
        listFragmentsTitleIds.add(stringResourceIdByName);
    }

    @SuppressWarnings("unchecked")
    private void addMonthFragment(List<Class> fragmentClasses, int stringResourceIdByName) {
        fragmentClasses.add(OrderlistMonthFragment.class);
        listFragmentsTitleIds.add(stringResourceIdByName);
    }

    @SuppressWarnings("unchecked")
    private void addWeekFragment(List<Class> fragmentClasses, int stringResourceIdByName) {
        fragmentClasses.add(OrderlistWeekFragment.class);
        listFragmentsTitleIds.add(stringResourceIdByName);
    }

    @SuppressWarnings("unchecked")
    private void addDayFragment(List<Class> fragmentClasses, int stringResourceIdByName) {
        fragmentClasses.add(OrderlistDayFragment.class);
        listFragmentsTitleIds.add(stringResourceIdByName);
    }

    /**
     * Compares by identity against the plain classes stored in the list; a class matched by no
     * branch yields null.
     */
    private Fragment getFragment(Class fragmentClass) {
        if (fragmentClass == OrderlistListAgendaFragment.class) {
            return getOrderlistListAgendaFragment();
        }
        else if (fragmentClass == OrderlistListOpenFragment.class) {
            return getOrderlistListOpenFragment();
        }
        else if (fragmentClass == OrderlistListFragment.class) {
            return getOrderlistListFragment();
        }
        else if (fragmentClass == OrderlistMonthFragment.class) {
            return getOrderlistMonthFragment();
        }
        else if (fragmentClass == OrderlistWeekFragment.class) {
            return getOrderlistWeekFragment();
        }
        else if (fragmentClass == OrderlistDayFragment.class) {
            return getOrderlistDayFragment();
        }
        else if (fragmentClass == OrderlistListProcessedFragment.class) {
            return getOrderlistListProcessedFragment();
        }

        return null;
    }

    private Fragment getOrderlistListAgendaFragment() {
        // The agenda, open, processed and all-list tabs are built through their builders, and each
        // receives the current module id.
        BaseOrderlistFragment instance = OrderlistListAgendaFragment_.builder().build();
        instance.setModuleId(mModuleId);
        return instance;
    }

    private Fragment getOrderlistListOpenFragment() {
        BaseOrderlistFragment instance = OrderlistListOpenFragment_.builder().build();
        instance.setModuleId(mModuleId);
        return instance;
    }

    private Fragment getOrderlistListProcessedFragment() {
        BaseOrderlistFragment instance = OrderlistListProcessedFragment_.builder().build();
        instance.setModuleId(mModuleId);
        return instance;
    }

    private Fragment getOrderlistListFragment() {
        BaseOrderlistFragment instance = OrderlistListFragment_.builder().build();
        instance.setModuleId(mModuleId);
        return instance;
    }

    private Fragment getOrderlistMonthFragment() {
        // The month fragment comes from its static getInstance and receives the module id as well.
        BaseOrderlistFragment tabFragment = OrderlistMonthFragment.getInstance();
        tabFragment.setModuleId(mModuleId);
        return tabFragment;
    }

    /**
     * The week and day fragments are returned without a module id.
     */
    private static Fragment getOrderlistWeekFragment() {
        return OrderlistWeekFragment.getInstance();
    }

    private static Fragment getOrderlistDayFragment() {
        return OrderlistDayFragment.getInstance();
    }

    /**
     * Position i must be below getCount, or the list lookup throws IndexOutOfBoundsException.
     */
    public int getListFragmentTitleResId(int i) {
        return listFragmentsTitleIds.get(i);
    }

    /**
     * Only pages created after this call get the new id.
     */
    public void setModuleId(String moduleId) {
        this.mModuleId = moduleId;
    }


}
