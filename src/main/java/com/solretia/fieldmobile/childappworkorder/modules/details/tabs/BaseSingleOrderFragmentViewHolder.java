/*
 * Holds a tab's views and a list of section controllers, and passes each lifecycle step on to
 * every section. initializeSections must run before configure. configure looks up the root
 * container and loading view, fetches this tab's ConfigTab and configures the sections.
 * applySectionsConfiguration, updateSectionsWithData, destroyView, applyState and saveState then
 * loop over the same list in array order. Scroll and keyboard requests are posted to the root
 * container, so they run later on the UI thread rather than at once.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.helpers.ViewHelper;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigurationData;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseSingleOrderFragmentViewHolder {

    protected String mModuleId;
    protected BaseSingleOrderFragment mOwner;
    /**
     * Stays null when no configuration data is available, and every section then receives null.
     */
    private ConfigTab configTab;
    private ViewGroup rootContainer;
    private View mLoadingView;

    /**
     * Null until initializeSections runs. Every loop below dereferences it, so no other method may
     * be called before that.
     */
    private List<SingleOrderFragmentSectionController> mSections;

    public BaseSingleOrderFragmentViewHolder() {

    }

    public void configure(BaseSingleOrderFragment owner, View ownerView) {
        this.mOwner = owner;
        findViews(ownerView);
        // The lookup uses the owner's activity, so the owner must already be attached when
        // configure is called.
        ConfigurationData configData = ConfigurationHandler_.getInstance_(mOwner.getActivity()).getConfig();
        if (configData != null) {
            configTab = configData.getTab(getConfigTabId());
        }
        configureSections();
    }

    public void applySectionsConfiguration() {
        for (SingleOrderFragmentSectionController section : mSections) {
            section.applyConfiguration(configTab);
        }
    }

    public void updateSectionsWithData(WorkOrderDataObject workorder) {
        for (SingleOrderFragmentSectionController section : mSections) {
            section.updateWithData(workorder);
            // Each section is enabled right after it is filled, one section at a time, rather than
            // all sections after all updates.
            section.setViewsEnabled();
        }
    }

    public void destroyView() {
        for (SingleOrderFragmentSectionController section : mSections) {
            section.unregister();
        }
    }

    public int getPageScrollY() {
        return rootContainer.getScrollY();
    }

    public void scrollPageToView(final View rootView, final View newFocus) {
        // Only a ScrollView root can be scrolled to a child view. With any other container the
        // request does nothing.
        if (rootContainer instanceof ScrollView) {
            rootContainer.post(new Runnable() {
                @Override
                public void run() {
                    ViewHelper.scrollToView((ScrollView) rootContainer, rootView, newFocus);
                }
            });
        }
    }

    public void scrollPageToPosition(final int scrollPositionY) {
        // Unlike scrollPageToView, this works on any ViewGroup. Posting defers the scroll until
        // the UI thread has finished its current work, such as filling the sections.
        rootContainer.post(new Runnable() {
            @Override
            public void run() {
                rootContainer.scrollTo(0, scrollPositionY);
            }
        });
    }

    protected abstract int getRootContainerId();

    protected abstract int getLoadingViewId();

    @NonNull
    protected abstract String getConfigTabId();

    @NonNull
    protected abstract SingleOrderFragmentSectionController[] getSections(Context context);

    public void showKeyboard(final View viewWithFocus) {
        rootContainer.post(new Runnable() {
            @Override
            public void run() {

                DeviceUtil.showKeyboard(viewWithFocus);
            }
        });
    }

    public void setLoadingViewVisible(boolean isVisible) {
        // The loading view and the content are shown one at a time. true shows the loading view
        // and sets the root container to GONE; false does the reverse.
        mLoadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        rootContainer.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
    }

    private void findViews(View ownerView) {
        rootContainer = (ViewGroup) ownerView.findViewById(getRootContainerId());
        mLoadingView = ownerView.findViewById(getLoadingViewId());

    }

    public final void initializeSections(String moduleId, Activity supportActivity) {
        mModuleId = moduleId;
        SingleOrderFragmentSectionController[] sections = getSections(supportActivity);
        // 4 is only the starting capacity. All sections from the array are copied in order; the
        // allocations tab supplies one.
        List<SingleOrderFragmentSectionController> sectionsList = new ArrayList<>(4);
        Collections.addAll(sectionsList, sections);
        mSections = sectionsList;
    }

    private void configureSections() {
        for (SingleOrderFragmentSectionController section : mSections) {
            section.configure(mOwner, configTab);
        }
    }

    public void scrollPageBy(final int scrollPositionY) {
        rootContainer.post(new Runnable() {
            @Override
            public void run() {
                rootContainer.scrollBy(0, scrollPositionY);
            }
        });
    }

    public void applyState(Bundle savedInstanceState) {
        for (SingleOrderFragmentSectionController section : mSections) {
            section.restoreState(savedInstanceState);
        }
    }

    public void saveState(Bundle outState) {
        for (SingleOrderFragmentSectionController section : mSections) {
            section.saveState(outState);
        }
    }
}
