/*
 * Supplies WorkOrderProcessor instances whose inherited dependencies are filled from a context.
 * The constructor and rebind both run init_, which assigns the database manager, configuration
 * handler, shared preferences and context.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

public final class WorkOrderProcessor_ extends WorkOrderProcessor {

    private Context context_;

    private WorkOrderProcessor_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Creates a new instance on every call; nothing is cached here.
     */
    public static WorkOrderProcessor_ getInstance_(Context context) {
        return new WorkOrderProcessor_(context);
    }

    private void init_() {
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
        mConfigurationHandler = ConfigurationHandler_.getInstance_(context_);
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Replaces the context and re-runs init_, so all four inherited fields are reassigned from the
     * new context.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
