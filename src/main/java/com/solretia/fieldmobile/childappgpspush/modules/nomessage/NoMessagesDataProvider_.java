/*
 * Supplies the provider's database manager and runs loadAsync on AndroidAnnotations'
 * BackgroundExecutor. Each getInstance_ call returns a new instance.
 */
package com.solretia.fieldmobile.childappgpspush.modules.nomessage;

import android.content.Context;

import com.solretia.fieldmobile.childappgpspush.data_access.db.IncidentDatabaseManager_;

import org.androidannotations.api.BackgroundExecutor;

public final class NoMessagesDataProvider_
    extends NoMessagesDataProvider
{

    private Context context_;

    private NoMessagesDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static NoMessagesDataProvider_ getInstance_(Context context) {
        return new NoMessagesDataProvider_(context);
    }

    private void init_() {
        mIncidentDatabaseManager = IncidentDatabaseManager_.getInstance_(context_);
    }

    /**
     * Replaces the context and fetches the database manager again for it.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void loadAsync() {
        // The task has an empty id, zero delay and an empty serial, so it is queued to run at
        // once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NoMessagesDataProvider_.super.loadAsync();
                } catch (Throwable e) {
                    // Any failure, including one from the database count, goes to the process-wide
                    // default uncaught exception handler. It is not lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
