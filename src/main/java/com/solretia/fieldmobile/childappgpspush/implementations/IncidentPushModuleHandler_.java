/*
 * Generated subclass that injects the navigation handler and database manager from their own
 * factories and moves clearUserData onto a BackgroundExecutor task. getInstance_ creates a new
 * object on each call.
 */
package com.solretia.fieldmobile.childappgpspush.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappgpspush.data_access.db.IncidentDatabaseManager_;
import com.solretia.fieldmobile.childappgpspush.modules.IncidentNavigationHandler_;

import org.androidannotations.api.BackgroundExecutor;

public final class IncidentPushModuleHandler_
    extends IncidentPushModuleHandler
{

    private Context context_;

    private IncidentPushModuleHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static IncidentPushModuleHandler_ getInstance_(Context context) {
        return new IncidentPushModuleHandler_(context);
    }

    private void init_() {
        mIncidentDatabaseManager = IncidentDatabaseManager_.getInstance_(context_);
        mNavigationHandler = IncidentNavigationHandler_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void clearUserData() {
        // Returns at once while the deletion runs later on a background thread, so callers cannot
        // assume the store is empty afterwards.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    IncidentPushModuleHandler_.super.clearUserData();
                } catch (Throwable e) {
                    // Any error from the delete goes to the default uncaught-exception handler
                    // instead of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
