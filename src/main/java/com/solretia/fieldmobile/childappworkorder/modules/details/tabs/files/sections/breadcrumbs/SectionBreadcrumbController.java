/*
 * Drives the files tab's breadcrumb bar. Once views are bound, it listens for item clicks and
 * hands each clicked item's path to the files data controller. When asked to update, or when a
 * PathChangedEvent arrives, it rebuilds the bar from the base and current paths supplied by the
 * breadcrumb data provider. Drawing reads only the provider and never the workorder argument, so
 * any caller can trigger a redraw.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs;

import android.os.Bundle;
import android.support.annotation.MainThread;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.WorkorderDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.events.PathChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.customviews.BreadcrumbItem;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.customviews.BreadcrumbListener;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.customviews.BreadcrumbView;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.data.SectionBreadcrumbData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.data.SectionBreadcrumbDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.data.SectionBreadcrumbDataProvider;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class SectionBreadcrumbController extends SingleOrderFragmentSectionController {

    @ViewById(resName = "singleOrder_fFiles_breadcrumbs")
    BreadcrumbView mBreadcrumbView;

    @Bean(SectionBreadcrumbDataProvider.class)
    protected WorkorderDataProvider<SectionBreadcrumbData> mDataProvider;

    /**
     * Receives the path of a clicked breadcrumb; the field is declared as the breadcrumb data
     * controller type but filled with the files view data controller bean.
     */
    @Bean(FilesViewDataController.class)
    protected SectionBreadcrumbDataController mDataController;



    @AfterViews
    void setBreadcrumbListener() {
        mBreadcrumbView.setBreadcrumbListener(new BreadcrumbListener() {
            @Override
            public void onBreadcrumbItemClick(BreadcrumbItem item) {
                final String path = item.getItemPath();
                // This only updates the data controller; the bar itself is redrawn later through
                // updateWithData, for instance when a PathChangedEvent is delivered.
                mDataController.setCurrentPath(path);
            }
        });
    }

    @Override
    public void applyConfiguration(ConfigTab configTab) {

    }

    @Override
    public void setViewsEnabled() {
    }

    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void updateWithData(WorkOrderDataObject workorder) {
        // The view stays null until views are bound, so an early update is dropped rather than
        // crashing.
        if (mBreadcrumbView != null) {
            SectionBreadcrumbData data = mDataProvider.provide();
            // With no provider data, the previously drawn breadcrumb is left as it is.
            if (data != null) {
                mBreadcrumbView.changeBreadcrumbPath(data.getBasePath(), data.getCurrentPath());
            }
        }
    }

    @Override
    public boolean needsToReceiveEvents() {
        // Returns true so this section counts as an event receiver, which matches the
        // PathChangedEvent handler below.
        return true;
    }

    @Override
    public void saveState(Bundle outState) {
        // nothing to save
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // nothing to restore
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PathChangedEvent event) {
        // Passing null works because updateWithData reads only from the data provider.
        updateWithData(null);
    }
}
