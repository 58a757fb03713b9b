/*
 * Shows the currently selected work order on a map and offers center, layer and navigate buttons.
 * onCreate registers the fragment with EventBus, and onActivityCreated calls update, which asks
 * the data provider to load in the background. The provider answers with a
 * FragmentMapDataRetrievedEvent handled on the main thread: a null payload hides the map and
 * returns to the order list tabs, otherwise the data is stored in mData and the map is redrawn. A
 * DataChangedEvent naming the selected work order triggers the same reload. The base-class
 * callbacks and button handlers all read mData and do nothing or fall back to empty values while
 * it is still null.
 */
package com.solretia.fieldmobile.childappworkorder.modules.map;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.handlers.NavigationHandler;
import com.solretia.fieldmobile.childappworkorder.handlers.NavigationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.events.DataChangedEvent;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;
import com.solretia.fieldmobile.modulecommon.events.StartNavigationEvent;
import com.solretia.fieldmobile.modulecommon.modules.map.BaseMapFragment;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * Fragment for work orders map.
 */
@EFragment
public class FragmentMap extends BaseMapFragment {

    /**
     * Its provideAsync returns at once; the result comes back only as an event, never as a return
     * value.
     */
    @Bean
    FragmentMapDataProvider mDataProvider;
    /**
     * Null until the first successful load; readers copy it into a local before the null check, so
     * check and use see the same object.
     */
    private FragmentMapData mData;
    /**
     * Handed to NavigationHandler when no data is found; stays null unless setModuleId was called
     * before that event arrives.
     */
    private String mModuleId;

    private Activity getMainActivity() {
        return getActivity();
    }

    @Override
    protected int getMapId() {
        return R.id.map;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.workorder_fragment_map;
    }

    @Override
    protected int getZoomControlsId() {
        return R.id.mapZoomControls;
    }

    @Nullable
    @Override
    protected MarkerOptions getMarkerOptions(LatLng markerLatLng) {
        FragmentMapData data = mData;

        if (data == null) {
            // No marker options exist until data has been loaded.
            return null;
        }

        return new MarkerOptions()
                .position(markerLatLng)
                .title(data.getReference())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.common_map_marker64));
    }

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void setupMapButtons() {
        // mView comes from the base class, so the layout must already be inflated when this runs.
        View btnNavigateTo = mView.findViewById(R.id.mapBtnNavigate);
        View btnCenterMap = mView.findViewById(R.id.mapBtnCenterOnPoi);
        View btnLayer = mView.findViewById(R.id.mapBtnChooseMapLayer);

        btnCenterMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentMapData data = mData;

                if (data == null) {
                    return;
                }

                // Centers on the stored work order coordinates rather than on any marker the user
                // may have moved to.
                LatLng markerLatLng = new LatLng(data.getLatitude(), data.getLongitude());
                centerMapOnPOI(markerLatLng);
            }
        });

        btnLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLayersDialog();
            }
        });

        btnNavigateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentMapData selectedData = mData;

                if (selectedData == null) {
                    return;
                }

                // Navigation is not started here; whichever subscriber handles
                // StartNavigationEvent acts on these coordinates.
                EventBus.getDefault().post(new StartNavigationEvent(selectedData.getLatitude(), selectedData.getLongitude()));
            }
        });

    }

    @Nullable
    @Override
    protected LatLng getMapMarker() {
        FragmentMapData data = mData;

        if (data != null) {
            return new LatLng(data.getLatitude(), data.getLongitude());
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
        FragmentMapData data = mData;
        // Empty strings stand in for name and address before data arrives, so the adapter never
        // receives null text.
        return new MapInfoWindowAdapter(getMainActivity(), data == null ? "" : data.getName(), data == null ? "" : data.getFullFormattedAddress());
    }

    @Override
    public void update() {
        // Only queues the background load; the map changes later in onEventMainThread.
        mDataProvider.provideAsync();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here is paired with unregister in onDestroy, so events can reach the
        // fragment while it is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // First load waits until the activity exists, since the provider and preferences need it.
        update();
    }

    /**
     * Data changed listener.
     *
     * @param event data changed event
     */
    public void onEvent(DataChangedEvent event) {
        // Ignores events while detached, when getActivity would be null.
        if (!isAdded()) {
            return;
        }

        String selectedExtId = SharedPreferencesOperations_.getInstance_(getActivity()).getSelectedWorkOrderExternalId();

        // With modified ids [A, B] and B selected, the loop reloads once and stops; a null
        // selected id matches nothing, so no reload.
        for (String extId : event.getModifiedExternalIds()) {
            if (extId.equals(selectedExtId)) {
                update();
                break;
            }
        }
    }

    /**
     * Updates view with data retrieved from db.
     *
     * @param event data retrieved from db
     */
    public void onEventMainThread(FragmentMapDataRetrievedEvent event) {
        // Null means no selected id, no work order, or no point of interest for it.
        if (event.getData() == null) {
            // The map is marked not visible before switching to the list tabs.
            SharedPreferencesOperations_.getInstance_(getActivity()).setMapFragmentVisible(false);

            NavigationHandler navigationHandler = NavigationHandler_.getInstance_(getActivity());
            navigationHandler.setModuleId(mModuleId);
            navigationHandler.showOrdersListTabs();
        } else {
            // Stored before updateMapWithData so the base-class callbacks it triggers read the new
            // data.
            mData = event.getData();
            LatLng markerLatLng = new LatLng(mData.getLatitude(), mData.getLongitude());

            updateMapWithData(markerLatLng);
        }
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }

}
