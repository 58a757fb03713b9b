/*
 * Builds a new HourTypeProcessor on every getInstance_ call and injects the database manager that
 * WorkOrderDatabaseManager_ provides for the given context.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;

public final class HourTypeProcessor_
        extends HourTypeProcessor {

    private Context context_;

    private HourTypeProcessor_(Context context) {
        context_ = context;
        init();
    }

    public static HourTypeProcessor_ getInstance_(Context context) {
        return new HourTypeProcessor_(context);
    }

    private void init() {
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
    }

    /**
     * Replaces the context and runs init again, so the database manager is fetched anew for the
     * new context.
     */
    public final void rebind(Context context) {
        context_ = context;
        init();
    }

}
