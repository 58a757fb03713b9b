/*
 * Loads the items of the currently selected work order. provide() reads the selected external id
 * from shared preferences, fetches that order's items from the database manager and wraps both in
 * an anonymous WorkorderItemsData. It returns null when no id is selected, when the database
 * returns a null list, or when an Exception is thrown, which is logged under "UpdateView". An
 * empty list still produces a non-null result. Both dependencies are fields set by
 * ItemsDataProvider_.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.data;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ItemDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.WorkorderDataProvider;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class ItemsDataProvider implements WorkorderDataProvider<WorkorderItemsData> {
    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    @Bean
    SharedPreferencesOperations mSharedPreferences;

    @Override
    public WorkorderItemsData provide() {
        WorkorderItemsData o = null;
        try {
            // With no selected work order the database is never queried and provide() returns
            // null.
            final String externalId = mSharedPreferences.getSelectedWorkOrderExternalId();
            if (externalId != null) {
                final List<ItemDataObject> items = mDatabaseManager.getWorkorderItems(externalId);
                if (items != null) {
                    // The anonymous object captures the final locals, so every call returns the
                    // same list reference and id that were read here.
                    o = new WorkorderItemsData() {
                        @Override
                        public List<ItemDataObject> getWorkorderItems() {
                            return items;
                        }

                        @Override
                        public String getExternalId() {
                            return externalId;
                        }
                    };
                }
            }
        } catch (Exception e) {
            // Any failure in the preference read or the query is logged and swallowed, so callers
            // see null instead of an exception.
            WorkOrderLogger.logException("UpdateView", e);
        }
        return o;
    }
}
