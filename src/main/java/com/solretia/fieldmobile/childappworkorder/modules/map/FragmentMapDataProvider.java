/*
 * Loads the selected work order's map data off the UI thread and reports it through EventBus. It
 * reads the selected external id from preferences, fetches the work order and its point of
 * interest, and combines coordinates, name and address from the point of interest with the
 * reference from the work order. It posts one event with that data, or one with null when any step
 * finds nothing; if an exception is thrown it is logged and no event is posted.
 */
package com.solretia.fieldmobile.childappworkorder.modules.map;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderPoiDataObject;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Provides data for work order map fragment, asynchronously, out of UI thread.
 */
@EBean
public class FragmentMapDataProvider {

    @Bean
    SharedPreferencesOperations mSharedPreferences;

    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    /**
     * Callers get no return value; FragmentMap listens for the posted event instead.
     */
    @Background
    public void provideAsync() {
        try {
            String externalId = mSharedPreferences.getSelectedWorkOrderExternalId();

            // A null id skips both database reads and falls through to the null event.
            if (externalId != null) {
                WorkOrderDataObject dataObject = mDatabaseManager.getWorkorder(externalId);

                if (dataObject != null) {
                    WorkOrderPoiDataObject poiDataObject = mDatabaseManager.getPoi(externalId);

                    if (poiDataObject != null) {
                        FragmentMapData data = new FragmentMapData(retrieveLatitude(poiDataObject),
                                retrieveLongitude(poiDataObject),
                                retrieveName(poiDataObject),
                                retrieveReference(dataObject),
                                retrieveFullFormattedAddress(poiDataObject));

                        EventBus.getDefault().post(new FragmentMapDataRetrievedEvent(data));

                        // Returning here keeps the null event below from following a successful
                        // one.
                        return;
                    }
                }
            }

            EventBus.getDefault().post(new FragmentMapDataRetrievedEvent(null));
        }
        catch (Exception e) {
            // After a failure no event is posted, so the map keeps whatever data it showed before.
            WorkOrderLogger.logException("UpdateView", e);
        }
    }

    private static float retrieveLatitude(@NonNull WorkOrderPoiDataObject dataObject) {
        return dataObject.getLatitude();
    }

    private static float retrieveLongitude(@NonNull WorkOrderPoiDataObject dataObject) {
        return dataObject.getLongitude();
    }

    private static String retrieveName(@NonNull WorkOrderPoiDataObject dataObject) {
        return dataObject.getName();
    }

    private static String retrieveFullFormattedAddress(@NonNull WorkOrderPoiDataObject dataObject) {
        return dataObject.getFullFormattedAddress();
    }

    private static String retrieveReference(@NonNull WorkOrderDataObject dataObject) {
        return dataObject.getReference();
    }
}
