/*
 * Wires MapDataProvider to an IncidentDatabaseManager for a given Context and moves loadAsync onto
 * BackgroundExecutor. getInstance_ returns a new provider on every call. rebind replaces the
 * Context and fetches the database manager again. The overridden loadAsync returns immediately,
 * and the superclass read-and-post runs later on a background thread.
 */
package com.solretia.fieldmobile.childappgpspush.modules.map;

import android.content.Context;

import com.solretia.fieldmobile.childappgpspush.data_access.db.IncidentDatabaseManager_;

import org.androidannotations.api.BackgroundExecutor;

public final class MapDataProvider_
    extends MapDataProvider
{

    private Context context_;

    private MapDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static MapDataProvider_ getInstance_(Context context) {
        return new MapDataProvider_(context);
    }

    private void init_() {
        mIncidentDatabaseManager = IncidentDatabaseManager_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void loadAsync() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                // Errors from the load are handed to the default uncaught-exception handler.
                try {
                    MapDataProvider_.super.loadAsync();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
