/*
 * Builds an ItemsDataProvider around a Context and fills its database-manager and
 * shared-preferences fields from their getInstance_ factories. getInstance_ creates a new provider
 * on every call. rebind swaps the context and reruns init_, which replaces both dependencies.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

public final class ItemsDataProvider_
    extends ItemsDataProvider
{

    private Context context_;

    private ItemsDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static ItemsDataProvider_ getInstance_(Context context) {
        return new ItemsDataProvider_(context);
    }

    private void init_() {
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(context_);
    }

    /**
     * Both dependencies are fetched again for the new context, so neither keeps a reference tied
     * to the old one.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
