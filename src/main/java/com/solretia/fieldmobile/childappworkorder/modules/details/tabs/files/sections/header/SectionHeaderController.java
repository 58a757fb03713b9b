/*
 * Drives the header row of the order's file list, where tapping one of four columns (name, date,
 * type, details) sorts the list and each column can show an ascending or descending icon. A tap
 * only asks the data controller to change the ordering. The icons change only through
 * notifyOrderingChanged, reached either from updateWithData, which reads the current ordering from
 * the data provider, or from an OrderingValueTypeChangedEvent. Both paths hide every icon, then
 * show the one for the active column.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.ImageView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.WorkorderDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.events.OrderingValueTypeChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.OrderingValueType;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.SectionHeaderData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.SectionHeaderDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.SectionHeaderDataProvider;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class SectionHeaderController
    extends SingleOrderFragmentSectionController {

    /**
     * Supplies the current ordering column and direction read in updateWithData.
     */
    @Bean(SectionHeaderDataProvider.class)
    protected WorkorderDataProvider<SectionHeaderData> mDataProvider;

    /**
     * Receives the sort requests from the column taps; the injected FilesViewDataController serves
     * here as a SectionHeaderDataController.
     */
    @Bean(FilesViewDataController.class)
    protected SectionHeaderDataController mDataController;

    /**
     * Sort-direction icons, one per column; notifyOrderingChanged touches all four, so all must be
     * bound before it runs.
     */
    @ViewById(resName = "fileListHeaderColDetailsOrderIcon")
    ImageView mColumnDetailsOrderingView;

    @ViewById(resName = "fileListHeaderColDateOrderIcon")
    ImageView mColumnDateOrderingView;

    @ViewById(resName = "fileListHeaderColTypeOrderIcon")
    ImageView mColumnTypeOrderingView;

    @ViewById(resName = "fileListHeaderColNameOrderIcon")
    ImageView mColumnNameOrderingView;

    /**
     * Tappable column areas; each has a click handler below that requests ordering by that column.
     */
    @ViewById(resName = "fileListHeaderColName")
    View mColumnNameView;

    @ViewById(resName = "fileListHeaderColDate")
    View mColumnDateView;

    @ViewById(resName = "fileListHeaderColType")
    View mColumnTypeView;

    @ViewById(resName = "fileListHeaderColDetails")
    View mColumnDetailsView;

    @Override
    public void setViewsEnabled() {

    }

    @Override
    public void applyConfiguration(ConfigTab config) {

    }

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void updateWithData(WorkOrderDataObject workorder) {
        // A null result means there is no ordering data yet, and the icons are left as they are.
        final SectionHeaderData headerData = mDataProvider.provide();
        if (headerData != null) {
            notifyOrderingChanged(headerData.getOrderingValueType(), headerData.isAscending());
        }
    }

    @Override
    public boolean needsToReceiveEvents() {
        // Reports that this section takes events; the ordering event is handled in
        // onEventMainThread.
        return true;
    }

    @Override
    public void saveState(Bundle outState) {

    }

    @Override
    public void restoreState(Bundle savedData) {

    }

    /**
     * Each tap handler only passes its column to the data controller; it does not touch the icons
     * itself.
     */
    @Click(resName = "fileListHeaderColName")
    void orderByName() {
        mDataController.changeOrdering(OrderingValueType.NAME);
    }

    @Click(resName = "fileListHeaderColDate")
    void orderByDate() {
        mDataController.changeOrdering(OrderingValueType.DATE);
    }

    @Click(resName = "fileListHeaderColType")
    void orderByType() {
        mDataController.changeOrdering(OrderingValueType.TYPE);
    }

    @Click(resName = "fileListHeaderColDetails")
    void orderByDetails() {
        mDataController.changeOrdering(OrderingValueType.DETAILS);
    }

    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void notifyOrderingChanged(OrderingValueType valueType, boolean ascending) {
        // Hiding all four first keeps at most one icon visible, and a null type or a type with no
        // case below leaves all of them hidden. For example, DATE with ascending false shows only
        // the date icon, set to the descending drawable.
        hideAllOrderingIcons();
        if (valueType == null) {
            return;
        }
        switch (valueType) {
            case NAME:
                updateOrderingIcon(mColumnNameOrderingView, ascending);
                break;
            case DATE:
                updateOrderingIcon(mColumnDateOrderingView, ascending);
                break;
            case TYPE:
                updateOrderingIcon(mColumnTypeOrderingView, ascending);
                break;
            case DETAILS:
                updateOrderingIcon(mColumnDetailsOrderingView, ascending);
                break;
        }
    }

    private void hideAllOrderingIcons() {
        mColumnNameOrderingView.setVisibility(View.GONE);
        mColumnDateOrderingView.setVisibility(View.GONE);
        mColumnTypeOrderingView.setVisibility(View.GONE);
        mColumnDetailsOrderingView.setVisibility(View.GONE);
    }

    /**
     * Shows the icon and picks the ascending or descending drawable; the suppression covers the
     * deprecated Resources.getDrawable(int) call.
     */
    @SuppressWarnings("deprecation")
    private static void updateOrderingIcon(ImageView imageView, boolean ascending) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(
            imageView.getContext().getResources().getDrawable(
                (ascending) ? R.drawable.workorder_ic_sort_asc : R.drawable.workorder_ic_sort_desc)
        );
    }

    /**
     * Applies an ordering change announced by an event through the same path as updateWithData.
     */
    public void onEventMainThread(OrderingValueTypeChangedEvent event) {
        notifyOrderingChanged(event.getOrderingValueType(), event.isAscending());
    }

}
