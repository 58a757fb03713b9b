package com.solretia.fieldmobile.childapppoi.modules.main;

import com.solretia.fieldmobile.childapppoi.PoiConstants;
import com.solretia.fieldmobile.childapppoi.data_access.PoiSharedPrefOps;
import com.solretia.fieldmobile.childapppoi.data_access.db.PoiDatabaseManager;
import com.solretia.fieldmobile.childapppoi.data_access.model.PoiDataObject;
import com.solretia.fieldmobile.childapppoi.modules.PoiLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Implements an object which fetches the data for {@link MainFragment}
 *
 */
@EBean
public class MainFragmentDataProvider {

    @Bean
    PoiDatabaseManager mPoiDatabaseManager;
    @Bean
    PoiSharedPrefOps mSharedPrefs;

    /**
     * Fetches the data from the database in the background then sends it to
     * {@link MainFragment} by broadcasting a
     * {@link MainFragmentDataRetrievedEvent} into the event loop.
     *
     * @param nrOfRecordsToRetrieve the number of records already shown,
     *                              or 0 for the initial load
     */
    @Background
    public void provideAsync(int nrOfRecordsToRetrieve) {
        try {
            // check to see if we have the initial amount on the screen or
            // we need get 20 more records
            if (nrOfRecordsToRetrieve != 0) {
                // A non-zero count reloads what is already shown plus 20 more in one query; for
                // example, 30 rows shown gives a limit of 50.
                nrOfRecordsToRetrieve += PoiConstants.POI_LIST_NR_INCREMENTAL_ITEMS_RETRIEVED;
            } else {
                // Zero means the first load, which asks for 30 rows.
                nrOfRecordsToRetrieve = PoiConstants.POI_LIST_NR_INITIAL_ITEMS_RETRIEVED;
            }
            final ArrayList<String> allGroups = mPoiDatabaseManager.getGroups();
            final ArrayList<String> selectedGroups =
                    mSharedPrefs.getCheckedGroups();
            // getEnumItem returns null for a stored position that matches no constant. A null mode
            // falls through to distance ordering below, and the event carries the null.
            final SortingPreferenceEnum sortingMode =
                    SortingPreferenceEnum.getEnumItem(
                            mSharedPrefs.getSortingModeSelectedPosition()
                    );
            String orderByColumnName;
            if (sortingMode == SortingPreferenceEnum.ALPHABETICALLY) {
                // These strings are passed to getPois as the ordering column.
                orderByColumnName = "name";
            } else {
                orderByColumnName = "distance_from_current_position";
            }

            // use this one to match on POI fields
            String searchQuery = mSharedPrefs.getSearchQuery();

            final ArrayList<PoiDataObject> pois =
                    mPoiDatabaseManager.getPois(
                            nrOfRecordsToRetrieve, searchQuery, selectedGroups,
                            orderByColumnName
                    );

            boolean mayHaveMore = false;
            // A full result means more rows may exist; a shorter one means the end was reached. If
            // exactly the limit remains, this still reports more, and the next request comes back
            // short.
            if (pois.size() == nrOfRecordsToRetrieve) {
                // we got nrOfRecordsToRetrieve records, there might be more
                mayHaveMore = true;
            }

            EventBus.getDefault().post(
                    new MainFragmentDataRetrievedEvent(
                            allGroups, selectedGroups, sortingMode, pois,
                            mayHaveMore
                    )
            );
        } catch (Exception ex) {
            // On any failure no event is posted, so the fragment receives nothing for this
            // request.
            PoiLogger.logException("ProcessData", ex);
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike provideAsync.
     */
    public ArrayList<PoiDataObject> sort(
            String text, ArrayList<String> checkedGroups,
            String sortBy, long nrOfPages, long items
    ) {
        return mPoiDatabaseManager.sortPois(
                text, checkedGroups, sortBy, nrOfPages, items
        );
    }

    public int update(ArrayList<PoiDataObject> model) {
        return mPoiDatabaseManager.updatePois(model);
    }

}
