/*
 * Shows the work order's point-of-interest name and address and handles the show-on-map and
 * navigate buttons. updateWithData asks PoiDataProvider to load asynchronously. The
 * WorkorderPoiDataRetrievedEvent that follows is handled on the main thread, which caches the data
 * in mData and shows or hides the info block. Both button handlers read that cached mData, so taps
 * before the first event or after a null payload do nothing. The configuration decides whether the
 * whole section is visible.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.poi;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.handlers.NavigationHandler;
import com.solretia.fieldmobile.childappworkorder.handlers.NavigationHandler_;
import com.solretia.fieldmobile.childappworkorder.model.WorkOrderConstants;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.poi.data.PoiDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.poi.data.WorkorderPoiData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.poi.data.WorkorderPoiDataRetrievedEvent;
import com.solretia.fieldmobile.modulecommon.events.StartNavigationEvent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class SectionPoiController extends SingleOrderFragmentSectionController {

    @Bean
    PoiDataProvider mDataProvider;

    @ViewById(resName = "singleOrder_fHeader_sPoi_root")
    LinearLayout rootContainer;
    @ViewById(resName = "singleOrder_fHeader_sPoi_poiInfoRL")
    RelativeLayout poiLayoutContainer;
    @ViewById(resName = "singleOrder_fHeader_sPoi_PoiNameTV")
    TextView poiName;
    @ViewById(resName = "singleOrder_fHeader_sPoi_ShowOnMapIB")
    ImageButton poiShowOnMap;
    @ViewById(resName = "singleOrder_fHeader_sPoi_NavigateIB")
    ImageButton poiNavigate;
    @ViewById(resName = "singleOrder_fHeader_sPoi_PoiAddressTV")
    TextView poiAddress;

    /**
     * Holds the last payload received; it is null until the first event and again whenever a null
     * payload arrives, which silences both buttons.
     */
    private WorkorderPoiData mData;

    @Click(resName = "singleOrder_fHeader_sPoi_ShowOnMapIB")
    void onShowOnMapBtnClicked() {
        // With no data yet the tap is ignored, without any message.
        if (mData != null) {
            // Both coordinates must differ from the invalid sentinel. For example, a usable
            // latitude paired with the sentinel longitude still shows the invalid-coordinates
            // toast.
            if (isCoordinateValid(mData) && mData.getLongitude() != WorkOrderConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE) {
                // A handler is obtained for the owner's activity and given the owner's module id
                // before the map is shown and the single-order fragments are notified.
                NavigationHandler navigationHandler = NavigationHandler_
                        .getInstance_(mOwner.getActivity());
                navigationHandler.setModuleId(mOwner.getModuleId());
                navigationHandler.showMapFragment();
                navigationHandler.notifySingleOrderFragments(false);
            } else {
                Toast.makeText(mOwner.getActivity(),
                        R.string.workorder_txt_header_section_msg_invalid_coordinates,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Click(resName = "singleOrder_fHeader_sPoi_NavigateIB")
    void onNavigateBtnClicked() {
        if (mData != null) {
            // Uses the same checks as the map button. When they pass, the coordinates go out on
            // the default EventBus as a StartNavigationEvent for whichever subscriber handles it.
            if (isCoordinateValid(mData) && mData.getLongitude() != WorkOrderConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE) {
                //Send request a navigation to orchestration module
                EventBus.getDefault().post(new StartNavigationEvent(
                        mData.getLatitude(), mData.getLongitude()
                ));
            } else {
                Toast.makeText(mOwner.getActivity(),
                        R.string.workorder_txt_header_section_msg_invalid_coordinates,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks the latitude only; both callers add the longitude test themselves.
     */
    private static boolean isCoordinateValid(WorkorderPoiData mData) {
        return mData.getLatitude() != WorkOrderConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE;
    }

    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void applyConfiguration(ConfigTab configTab) {
        // A null configTab shows the section. Otherwise the section is VISIBLE only when the
        // configuration has the "header_poi" section, and GONE, taking no space, when it doesn't.
        rootContainer.setVisibility(configTab == null ? View.VISIBLE
                : (configTab.hasSection("header_poi") ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setViewsEnabled() {

    }

    @Override
    public void updateWithData(WorkOrderDataObject workorder) {
        mDataProvider.provideAsync(workorder);
    }

    @Override
    public boolean needsToReceiveEvents() {
        return true;
    }

    @Override
    public void saveState(Bundle outState) {
        //TODO: define a way to save the data in case of activity re-creation
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WorkorderPoiDataRetrievedEvent event) {
        WorkorderPoiData data = event.getData();
        // The payload is stored before the views are touched, so the buttons act on what is shown.
        mData = data;
        // A null payload hides only the info block; the root container's visibility, set by
        // applyConfiguration, is left as it was.
        if (data != null) {
            poiLayoutContainer.setVisibility(View.VISIBLE);
            poiName.setText(data.getName());
            poiAddress.setText(data.getFullFormattedAddress());
        } else {
            poiLayoutContainer.setVisibility(View.GONE);
        }
    }

}
