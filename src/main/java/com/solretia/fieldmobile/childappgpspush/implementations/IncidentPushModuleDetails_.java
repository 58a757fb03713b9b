/*
 * Generated factory for IncidentPushModuleDetails that builds a new instance on each call and sets
 * its context and database manager in init_.
 */
package com.solretia.fieldmobile.childappgpspush.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappgpspush.data_access.db.IncidentDatabaseManager_;

public final class IncidentPushModuleDetails_
    extends IncidentPushModuleDetails
{

    private Context context_;

    private IncidentPushModuleDetails_(Context context) {
        context_ = context;
        init_();
    }

    public static IncidentPushModuleDetails_ getInstance_(Context context) {
        return new IncidentPushModuleDetails_(context);
    }

    private void init_() {
        mIncidentDatabaseManager = IncidentDatabaseManager_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Swaps the context and re-runs init_, which also fetches a database manager for the new
     * context.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
